/*
 * A MIDlet base that runs the splash sequence and holds the shared GameCanvas. startApp shows
 * /splash1 if that resource exists, and /splash2 with loadingText otherwise. ScreenController
 * handles the splash events, later creates the canvas and calls startGame, which subclasses
 * implement. getMainCanvas throws until that canvas is assigned.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class MainMidlet extends MIDlet {

    private ScreenController controller;

    public SplashCanvas splash1, splash2;

    public Display display;

    private boolean first = true;
    
    /**
     * Message shown on the second splash while the application loads.
     */
    public String loadingText = "uruchamianie";

    public static GameCanvas mainCanvas;
    
    public static GameCanvas getMainCanvas() {
    	
        if (mainCanvas == null)
        {
            throw new NullPointerException("MainCanvas is not initialized.");
        }
        return mainCanvas;
    }

    /**
     * Subclasses may override this to supply their own colours and fonts before the canvas is
     * created.
     */
    public Theme createTheme() {

        return new Theme();

    }

    public abstract void startGame(); //normalnie w Midlecie

    protected final void exitApp() {

          destroyApp(true);
    }

    protected void startApp() {

        // startApp can run again after a pause, so the controller, display and splash are set up
        // only on the first call.
        if (first) {

            controller = new ScreenController(this, this);
            display = Display.getDisplay(this);
            first = false;

            // The first splash is shown only if its resource exists; otherwise the app goes
            // straight to the loading splash. The stream opened for the check is closed again.
            InputStream splash1Stream = this.getClass().getResourceAsStream("/splash1");
            if( splash1Stream != null) {
                try {
                    splash1Stream.close();
                } catch (IOException e) {
                }

	            splash1 = new SplashCanvas("/splash1", controller);
	
				display.setCurrent( splash1 );
            }
            else {

	            splash2 = new SplashCanvas("/splash2", controller);
				splash2.message = loadingText;

				display.setCurrent( splash2 );

            }
        }

    }

    protected void pauseApp() {
    }

    /**
     * The canvas timer is stopped when a canvas exists, and then the platform is told the MIDlet
     * has ended.
     */
    protected void destroyApp(final boolean unconditional) {

        if( mainCanvas != null )
            mainCanvas.stopTimer();

        notifyDestroyed();

    }
    
}
