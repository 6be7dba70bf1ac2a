/*
 * Base for screens shown on the main GameCanvas. Subclasses implement the paint and pointer
 * callbacks and may override the key handlers, which do nothing by default. A Widget holds its
 * parent, a Navigator panel, a title pair and the canvas.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    protected Widget parent;
    protected Navigator panel;
    private String title;
    private String subtitle;
    protected GameCanvas canvas;

    protected abstract void onDrag(int x, int y, int startX, int startY);

    protected abstract void onFling(int x, int y, int startX, int startY);

    protected abstract void paint(Graphics g, int offsetX, boolean forceRepaint);

    protected abstract void onTap(int x, int y);

    protected abstract void onPointerPressed(int x, int y);

    protected void onKeyPressed(final int keyCode, final int gameAction) {
    }

    protected void onKeyReleased(final int keyCode, final int gameAction) {
    }

    public Navigator getPanel() {
        return panel;
    }

    public final void setPanel(final Navigator panel) {
        this.panel = panel;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * A null title or subtitle is stored as "", so the getters never return null after this call.
     */
    public final void setTitles(String title, String subtitle) {

        if (title == null) {
            title = "";
        }
        if (subtitle == null) {
            subtitle = "";
        }

        this.title = title;
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
    	
        return subtitle;
    }

    /**
     * Fetches the main canvas, which throws if it has not been created yet. Widgets must therefore
     * be built after the splash sequence has assigned it.
     */
    public Widget() {

        this.canvas = MainMidlet.getMainCanvas();
    }

}
