import javax.microedition.lcdui.Graphics;

/**
 * Base for elements shown in a Navigator panel; subclasses do their own layout, painting and
 * pointer handling.
 */
public abstract class Widget {

    protected Widget parent;
    protected Navigator panel;
    private String title;
    private String subtitle;
    protected GameCanvas canvas;

    protected abstract void setBounds(int x, int y, int w, int h);

    protected abstract void layout(int x, int y, int w, int h);

    protected abstract void paint(Graphics g, int y, boolean selected);

    protected abstract void onPress(int x, int y);

    protected abstract void onRelease(int x, int y);

    protected void onPointerPressed(final int x, final int y) {
    }

    protected void onPointerReleased(final int x, final int y) {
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
     * Null becomes an empty string, so after this call getTitle and getSubtitle never return null.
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
     * Reads the shared canvas, so a widget built before MainMidlet.mainCanvas is assigned throws
     * NullPointerException.
     */
    public Widget() {

        this.canvas = MainMidlet.getMainCanvas();
    }

}
