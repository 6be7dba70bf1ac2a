public class ScreenController  {

//HOOKA NA ZDARZENIE - W ZALEZNOSCI OD SPLASHA MAM DZIALANIE

    public final MainMidlet host;
    public final MainMidlet midlet;
    
    public ScreenController(final MainMidlet host, final MainMidlet midlet) {
        super();
        this.host = host;
        this.midlet = midlet;
    }
    
    /**
     * Called when a splash ends: the first splash hands over to the loading splash, and the
     * loading splash hands over to the main canvas.
     */
    public void handleCommand(final SplashCanvas splash) {
        
        // Compared by identity with the host's fields, so any other splash is ignored.
        if (splash == host.splash1) {
//JEZELI WYSWIETLONY JEST SPLASH1 - NALEZY WYSWIETLIC SPLASH NUMER 2 NA CZAS LADOWANIA APLIKACJI
            host.splash1.finished = true;

            host.splash2 = new SplashCanvas("/splash2", this);
            host.splash2.message = host.loadingText;

            host.display.setCurrent(host.splash2);
        }
        else if (splash == host.splash2) {
            host.splash2.finished = true;

            // Relies on handleSplash for splash2 having already assigned MainMidlet.mainCanvas.
            host.display.setCurrent(MainMidlet.mainCanvas);
        }
    
    }

    /**
     * The first splash only holds the screen for about one second; the loading splash does the
     * real setup while it is shown.
     */
    public void handleSplash(final SplashCanvas splash) {

        if (splash == host.splash1) {
        	//ekran pozostaje z 1 przez okreslony czas

            try {
				Thread.sleep (1000);
			} catch (InterruptedException e) {
			}
			
        }
        else if (splash == host.splash2) {
			// Create Theme.
			Theme theme = midlet.createTheme();

			// Create MainCanvas.
			if (GameCanvas.instance == null)
			GameCanvas.instance = new GameCanvas(midlet, theme);

			// Assign it to MainMidlet and start its timer.
			MainMidlet.mainCanvas = GameCanvas.instance;
			// The canvas is created only once and reused on later passes, but startTimer is called
			// on every pass.
			MainMidlet.mainCanvas.startTimer(40);

			// Start app.
			//MUSI BYC IMPLEMENTACJA W KLASIE MIDLET
			host.startGame();

        }

        
    }

}
