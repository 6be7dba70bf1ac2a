/*
 * Base for list items that cache a measured height and paint in two passes, image then text.
 * Subclasses compute the height in measureHeight, and updateHeight stores it whenever the width
 * changes.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Item {

    protected int width;
    protected int measuredHeight;
    protected boolean visible = true;

    protected abstract int measureHeight();

    public final void updateHeight()
    {
    	measuredHeight = measureHeight();
    }

    public final int getMeasuredHeight()
    {
        return measuredHeight;
    }

    public void setWidth(int w) {

    	// Measurement runs only when the width actually changes, so repeated calls with the same
    	// value cost nothing.
    	if( width != w )
    	{
    		width = w;
    		updateHeight();
    	}
    }

    protected final boolean isVisible() {

        return visible;
    }

    /**
     * Changing visibility does not remeasure; call updateHeight afterwards so the height matches
     * the new layout.
     */
    protected final void setVisible(final boolean has) {

    	visible = has;
    }

	public abstract void paintText(Graphics g, int x, int y, int w, boolean selected);
	public abstract void paintImage(Graphics g, int x, int y, int w);
}
