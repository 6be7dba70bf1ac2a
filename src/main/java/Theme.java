import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds colours, fonts and layout metrics for a GameCanvas, together with helpers that fill, frame
 * and label screen areas. layout derives the softkey bar, list area and title height from the
 * canvas size, fonts and pointer support, and the paint helpers read those values. Each paint
 * helper sets its own clip and colour, so callers must not rely on the Graphics state afterwards.
 */
public class Theme {

    public int bgColor = 0xffffff;
    public int fgColor = 0;
    public int selectedFgColor = 0;
    /**
     * Softkey fill when not pressed; selectedFill is used while a key is pressed.
     */
    private int normalFill = 0xffffff;
    private int selectedFill = 0xaaaaaa;
    public int shadowColor = 0;
    public int focusBgColor = 0xffffff;
    public int focusFgColor = 0;
    public int accentColor = 0;
    public int inactiveFill = 0xaaaaaa;
    public int borderWidth = 1;
    public int textShadowColor = 0;
    public int selectedText = 0;
    public int titleColor = 0xffffff;
    public int hoverFill = 0;
    public int pressedFill = 0;
    public int disabledColor = 0x777777;
    public int scrollColor = 0;
    public int bgFill = 0xffffff;
    public Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public int padding;
    public int listTop;
    public int listHeight;
    public int softkeyY;
    public int softkeyHeight;
    public int titleHeight;
    public int columns;
    public boolean layoutDirty;

    public void reset() {
    }

    /**
     * The title font is read from the shared GameCanvas.theme, which must be set before this runs.
     */
    public void layout(final GameCanvas canvas) {

        // Touch screens get a bar twice as tall. For example, a 16 px body font gives 18 px, or 36
        // px with pointer events.
        this.softkeyHeight = (this.bodyFont.getHeight() + 2);

        if (canvas.hasPointerEvents) this.softkeyHeight <<= 1;

        this.softkeyY = (canvas.getHeight() - this.softkeyHeight);

        // The padding is also the top of the list. For example, a canvas 240 wide and 320 high
        // with a 36 px bar gives listTop 32 and listHeight 284 - 32 = 252.
        if (canvas.getWidth() >= 200)
            this.padding = 32;

        else
            this.padding = 16;

        this.listTop = (0 + this.padding);

        this.listHeight = (this.softkeyY - this.listTop);

        this.titleHeight = (GameCanvas.theme.titleFont.getHeight() + 4);

        // Screens taller than 210 px add half a title-font height to the title bar.
        if (canvas.getHeight() > 210) {
            this.titleHeight += (GameCanvas.theme.titleFont.getHeight() / 2);
        }
    }

    public Theme() {

        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        this.layoutDirty = false;
        this.columns = 2;
    }

    /**
     * The bar is split into two equal halves. Each half is filled according to its pressed flag,
     * and its label is drawn in the matching foreground colour. The left label is left-aligned,
     * the right label right-aligned, and both are centred vertically.
     */
    public void paintSoftkeys(final Graphics g, final String leftLabel, final String rightLabel, final GameCanvas canvas, final boolean leftPressed, final boolean rightPressed) {

        g.setClip(0, this.softkeyY, canvas.getWidth(), this.softkeyHeight);

        if (leftPressed) {
            g.setColor(this.selectedFill);
        } else {
            g.setColor(this.normalFill);
        }

        g.fillRect(0, this.softkeyY, canvas.getWidth() / 2, this.softkeyHeight);

        if (rightPressed) {
            g.setColor(this.selectedFill);
        } else {
            g.setColor(this.normalFill);
        }

        g.fillRect(canvas.getWidth() / 2, this.softkeyY, canvas.getWidth() / 2, this.softkeyHeight);

        g.setColor(3355443);

        g.drawLine(0, this.softkeyY, canvas.getWidth(), this.softkeyY);

        g.setFont(GameCanvas.theme.bodyFont);

        if (leftPressed) g.setColor(this.selectedFgColor); else {
            g.setColor(this.fgColor);
        }
        g.drawString(leftLabel, 2, this.softkeyY + 1 + (this.softkeyHeight - this.bodyFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        if (rightPressed) g.setColor(this.selectedFgColor); else {
            g.setColor(this.fgColor);
        }
        g.drawString(rightLabel, canvas.getWidth() - 2, this.softkeyY + 1 + (this.softkeyHeight - this.bodyFont.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Fills the rectangle with bgFill and a black one-pixel frame. It returns x, y, w and h as a
     * four-element array.
     */
    public int[] fillBox(final Graphics g, final int x, final int y, final int w, final int h) {

        g.setClip(x, y, w, h);

        // Fill background.
        g.setColor(this.bgFill);
        g.fillRect(x, y, w, h);

        // Draw border
        g.setColor(0);
        g.drawRect(x, y, w - 1, h - 1);

        return new int[] {x,y,w,h};
    }

    public void fillBackground(final Graphics g, final int x, final int y, final int w, final int h) {

    	g.setClip(x, y, w, h);

    	g.setColor(this.bgColor);
    	g.fillRect(x, y, w, h);
    }


    /**
     * Clears from the origin using only w and h; x and y are not used.
     */
    public void clearArea(final Graphics g, final int x, final int y, final int w, final int h) {

        g.setClip(0, 0, w, h);

        fillBackground(g, 0, 0, w, h);
    }


    public void drawBorder(final Graphics g, final int x, final int y, final int w, final int h) {

        g.setColor(0);
        g.drawRect(x, y, w - 1, h);
    }

    /**
     * Draws a frame clipped to the visible list. clipH is h plus any negative listTop, capped at
     * listHeight minus any positive listTop. For example, listTop -10, h 50 and listHeight 200
     * give clipY panelY and clipH 40.
     */
    public void drawFramed(final Graphics g, final int panelY, final int x, final int y, final int w, final int listHeight, final int h, final int listTop) {

        g.setColor(0);

        int clipY = (listTop < 0) ? panelY : y;

        int clipH = (listTop + h > listHeight) ? listHeight - ((listTop > 0) ? listTop : 0) : h + ((listTop < 0) ? listTop : 0);

        g.setClip(x, clipY, w, clipH);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * Draws a 60 x 60 box centred on the canvas, with the text's top edge at its centre.
     */
    public void drawCenteredText(final Graphics g, final String text, final GameCanvas canvas) {

        fillBox(g, canvas.canvasWidth / 2 - 30, canvas.getHeight() / 2 - 30, 60, 60);

        g.drawString(text, canvas.canvasWidth / 2, canvas.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }
}
