/*
 * Screen built on BaseScreen that adds direct control of the list's scroll position and selection,
 * and adds text items.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class MainScreen extends BaseScreen {

    public MainScreen() {
    }

    public MainScreen(Widget p) {
        super(p);
    }

    public final void resetScroll() {
        manager.scrollPosition = 0;
    }

    public final void setIndex(int i) {
        manager.selectedIndex = i;
    }

    public final void showText(String l) {
        manager.addItem(new MessageItem(l, 1));
    }

    /**
     * Unlike the inherited handler, this one scrolls only up and down. Left and right reach the
     * list only through manager.onKey.
     */
    protected final void onKeyPressed(int x, int b) {
        if (x != Canvas.KEY_NUM8 && canvas.getGameAction(x) == Canvas.DOWN)
            manager.scrollDown();
        if (x != Canvas.KEY_NUM2 && canvas.getGameAction(x) == Canvas.UP)
            manager.scrollUp();
        manager.onKey(x, b);
    }

    public final void showImage(String l, Image i) {
        super.addImagePage(l, i, true);
    }

}
