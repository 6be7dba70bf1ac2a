import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private final GameCanvas canvas;

    RepaintTask(final GameCanvas parent) {       
        this.canvas = parent;
    }

    /**
     * counter wraps after 200 and resets fpsCounter along with it. repaint only requests a
     * paint.
     */
    public final void run() {

        canvas.counter++;
        if (canvas.counter > 200) {
        	canvas.counter = 0;
        	canvas.fpsCounter = 0;
        }

        canvas.repaint();
    }
    
}
