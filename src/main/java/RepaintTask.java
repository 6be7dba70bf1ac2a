import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private final GameCanvas canvas;

    RepaintTask(final GameCanvas parent) {       
        this.canvas = parent;
    }

    /**
     * frameCounter wraps after 200 and resets frameTicks along with it. repaint only requests a
     * paint.
     */
    public final void run() {

        canvas.frameCounter++;
        if (canvas.frameCounter > 200) {
        	canvas.frameCounter = 0;
        	canvas.frameTicks = 0;
        }

        canvas.repaint();
    }
    
}
