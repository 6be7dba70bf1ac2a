/*
 * Screen widget that hands everything to one ScrollableList called manager: page-adding methods
 * append items to it, and touch, key and paint calls are forwarded to it. The list is created at
 * the canvas width. Painting is confined to the band between the theme's list top and the soft-key
 * bar.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseScreen extends Widget {

    protected ScrollableList manager;

    public BaseScreen() {
        // A screen built without a parent acts as its own parent.
        parent = this;
        // The canvas is read here, so it must be available before any screen is constructed.
        manager = new ScrollableList(canvas.canvasWidth);
    }

    public BaseScreen(Widget p) {
        parent = p;
        manager = new ScrollableList(canvas.canvasWidth);
    }

    public final void addPage(String message, boolean border) {
        manager.addItem(new ImageTextItem(message, null));
    }

    public void showImage(String message, Image i) {
        addImagePage(message, i, true);
    }

    public final void addImagePage(String message, Image i, boolean border) {
        manager.addItem(new ImageTextItem(message, i));
    }

    public final void loadScreen(String l) {
        manager.setTitle(l);
    }

    public final int getIndex() {
        return manager.selectedIndex;
    }

    protected final void onTap(int x, int y) {
        manager.onTap(x, y);
    }

    protected final void onPointerPressed(int x, int y) {
        manager.findItemAt(x, y);
    }

    protected final void onFling(int x, int y, int startX, int startY) {
        manager.onFling(x, y, startX, startY);
    }

    protected final void onDrag(int x, int y, int startX, int startY) {
        manager.onDrag(x, y, startX, startY);
    }

    protected final void onKeyReleased(int keyCode, int gameAction) {
        System.out.println("screen-GuzikUp" + keyCode);
        manager.onKey(keyCode, gameAction);
    }

    /**
     * Directions come from game actions, but the digit keys 2, 4, 6 and 8 are excluded, so those
     * keys reach only manager.onKey. Every key, including the arrows, is forwarded afterwards.
     */
    protected void onKeyPressed(int x, int b) {
        if (x != Canvas.KEY_NUM8 && canvas.getGameAction(x) == Canvas.DOWN)
            manager.scrollDown();
        if (x != Canvas.KEY_NUM2 && canvas.getGameAction(x) == Canvas.UP)
            manager.scrollUp();
        if (x != Canvas.KEY_NUM4
                && canvas.getGameAction(x) == Canvas.LEFT)
            manager.selectPrevious();
        if (x != Canvas.KEY_NUM6 && canvas.getGameAction(x) == Canvas.RIGHT)
            manager.selectNext();
        manager.onKey(x, b);

    }

    protected final void paint(Graphics g, int offsetX, boolean forceRepaint) {
        // Clip height stops one pixel above the soft-key bar, so the list cannot overwrite it. For
        // example, listTop 0 and softkeyY 288 give a clip height of 287.
        g.setClip(offsetX, GameCanvas.theme.listTop, canvas.getWidth(),
                GameCanvas.theme.softkeyY - GameCanvas.theme.listTop - 1);
        manager.paint(g, offsetX, GameCanvas.theme.listTop, canvas.getWidth(),
                GameCanvas.theme.listHeight, forceRepaint);
    }

    public final void clearBusy() {
        manager.wrapAround = false;
    }

    public final Navigator getPanel() {
        if (manager.selectedIndex < manager.items.size()
                && manager.items.elementAt(manager.selectedIndex) != null) {
            manager.items.elementAt(manager.selectedIndex);
        }
        return panel;
    }
}
