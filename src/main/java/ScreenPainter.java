/*
 * Theme that loads the skin images, computes where the title, list and soft-key bar sit, and
 * paints soft keys, framed boxes, background, focus frames and the title border. reset reads
 * titleHeight and bodyFont, so layout must run before it. The drawing methods need the images that
 * reset loaded. The span and tile fields are scratch values rewritten by each tiling method.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenPainter extends Theme {

    /**
     * These are set only by reset. fillBox, drawFramed and drawBorder read them directly.
     */
    private Image background, tile, cornerTopLeft, edgeTop, cornerTopRight,
            edgeLeft, edgeRight, cornerBottomLeft, edgeBottom,
            cornerBottomRight, focusFrame, focusFrameLarge;

    Image playIcon;
    /**
     * Working values for the current tiling loop; they carry no meaning between calls.
     */
    private int span, tileWidth, tileHeight;

    public ScreenPainter() {
        // A zero fill makes the interior of fillBox boxes black.
        this.bgFill = 0;
    }

    public final void layout(GameCanvas canvas) {
        // The bar is one body-font line plus 2 pixels, doubled on touch screens. A font height of
        // 14 gives 16, or 32 with pointer events. On a 320-pixel canvas that puts softkeyY at 304
        // or 288.
        softkeyHeight = bodyFont.getHeight() + 2;
        if (canvas.hasPointerEvents) {
            softkeyHeight <<= 1;
        }
        softkeyY = canvas.getHeight() - softkeyHeight;
        canvas.getWidth();

        padding = 0;
        listTop = padding + 0;
        // With zero padding the list runs from the top of the screen down to the soft-key bar.
        listHeight = softkeyY - listTop - 0;

        titleHeight = GameCanvas.theme.titleFont.getHeight() + 4;
        // Screens taller than 210 pixels get an extra half font height. A title font of 16 gives
        // 20, or 28 on a tall screen.
        if (canvas.getHeight() > 210)
            titleHeight += GameCanvas.theme.titleFont.getHeight() / 2;
    }

    public final void reset() {
        long start = System.currentTimeMillis();
        // A failed load jumps straight to the message. The images after the failing one keep their
        // previous values.
        try {
            background = Image.createImage("/" + "bg");
            focusFrame = Image.createImage("/" + "focus.png");
            tile = Image.createImage("/" + "t0.png");
            playIcon = Image.createImage("/" + "play.png");
            cornerTopLeft = Image.createImage("/" + "g11.png");
            edgeTop = Image.createImage("/" + "g12.png");
            cornerTopRight = Image.createImage("/" + "g13.png");
            edgeLeft = Image.createImage("/" + "g21.png");
            edgeRight = Image.createImage("/" + "g23.png");
            cornerBottomLeft = Image.createImage("/" + "g31.png");
            edgeBottom = Image.createImage("/" + "g32.png");
            cornerBottomRight = Image.createImage("/" + "g33.png");
        } catch (Exception ex) {

            System.out.println("B\u0142\u0105d krytyczny nie uda\u0142o si\u0119 za\u0142adowanie"
                    + " grafiki podstawowej");
        }
        // Both focus frames are derived from the original image, so the large one must be made
        // before focusFrame is replaced. The large one is 4 pixels narrower and 6 taller.
        focusFrameLarge = MenuController.scaleImage(focusFrame, focusFrame
                .getWidth() - 4, focusFrame.getHeight() + 6);
        // Division binds before the shift, so the height is the font height rounded down to even
        // and then doubled. A font height of 15 gives 7 << 2 = 28.
        focusFrame = MenuController.scaleImage(focusFrame, focusFrame.getWidth()
                - 4, bodyFont.getHeight() / 2 << 2);

        // Smooth rescale of the title tile: each channel is interpolated
        // quadratically over the 3x3 neighbourhood of the source pixel.
        Image source = tile;
        // Only the height changes, to the titleHeight that layout computed.
        int targetWidth = tile.getWidth();
        int targetHeight = titleHeight;
        Image scaled;
        if (source == null) {
            scaled = null;
        } else {
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();
            if (targetWidth == srcWidth && targetHeight == srcHeight) {
                scaled = source;
            } else {
                int[] src = new int[srcWidth * srcHeight];
                source.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                int[] dest = new int[targetWidth * targetHeight];
                int[][] samples = new int[9][4];
                int[] offsets = new int[9];
                int[] channels = new int[4];
                // Ratios are source pixels per target pixel, in thousandths. A 20-pixel source
                // scaled to 28 rows gives yRatio 714.
                int xRatio = srcWidth * 1000 / targetWidth;
                int yRatio = srcHeight * 1000 / targetHeight;
                for (int dx = 0; dx < targetWidth; dx++) {
                    for (int dy = 0; dy < targetHeight; dy++) {
                        int fx = dx * xRatio;
                        int fy = dy * yRatio;
                        int sx = fx / 1000;
                        int sy = fy / 1000;
                        // The fractional position, 0 to 999 thousandths, is halved to 0 to 499
                        // before it is passed as t.
                        int tx = (fx - sx * 1000) / 2;
                        int ty = (fy - sy * 1000) / 2;
                        // Neighbours are clamped at the image edges, so border pixels repeat their
                        // own value instead of indexing outside the array.
                        int left = sx > 0 ? sx - 1 : sx;
                        int top = sy > 0 ? sy - 1 : sy;
                        int right = sx >= srcWidth - 1 ? sx : sx + 1;
                        int bottom = sy >= srcHeight - 1 ? sy : sy + 1;
                        // Offsets form the 3x3 block in row-major order, with index 4 at the
                        // source pixel itself.
                        offsets[0] = top * srcWidth + left;
                        offsets[1] = top * srcWidth + sx;
                        offsets[2] = top * srcWidth + right;
                        offsets[3] = sy * srcWidth + left;
                        offsets[4] = sy * srcWidth + sx;
                        offsets[5] = sy * srcWidth + right;
                        offsets[6] = bottom * srcWidth + left;
                        offsets[7] = bottom * srcWidth + sx;
                        offsets[8] = bottom * srcWidth + right;
                        for (int n = 0; n < 9; n++) {
                            int pixel = src[offsets[n]];
                            // An unsigned shift keeps alpha in 0..255. A signed shift would make
                            // opaque pixels negative.
                            samples[n][3] = pixel >>> 24;
                            samples[n][0] = pixel >> 16 & 0xff;
                            samples[n][1] = pixel >> 8 & 0xff;
                            samples[n][2] = pixel & 0xff;
                        }
                        for (int ch = 0; ch < 4; ch++) {
                            // Each row is interpolated horizontally by tx, then the three row
                            // results are interpolated vertically by ty.
                            int value = MenuController.interpolate(
                                    MenuController.interpolate(samples[0][ch], samples[1][ch], samples[2][ch], tx),
                                    MenuController.interpolate(samples[3][ch], samples[4][ch], samples[5][ch], tx),
                                    MenuController.interpolate(samples[6][ch], samples[7][ch], samples[8][ch], tx),
                                    ty);
                            // The quadratic can overshoot. Samples 255, 0, 0 with t 500 give -127
                            // + 63 = -64, which is clamped to 0.
                            if (value < 0) {
                                value = 0;
                            }
                            if (value > 255) {
                                value = 255;
                            }
                            channels[ch] = value;
                        }
                        // Repacks the pixel as ARGB from channel slots 3 (alpha), 0 (red), 1
                        // (green) and 2 (blue).
                        dest[dy * targetWidth + dx] = channels[2] | channels[1] << 8
                                | channels[0] << 16 | channels[3] << 24;
                    }
                }
                System.gc();
                scaled = Image.createRGBImage(dest, targetWidth, targetHeight, true);
            }
        }
        // After this the title tile is titleHeight pixels tall, which is what drawBorder tiles
        // along its bottom edge.
        tile = scaled;
        System.out.println("Inicializacja grafik zaje\u0142a: " + (System.currentTimeMillis() - start) + " milisekund");
    }

    public final void paintSoftkeys(Graphics g, String left, String right,
            GameCanvas canvas, boolean leftPressed, boolean rightPressed) {
        // The bar is cleared to the background, then a dark grey line marks its top edge.
        g.setClip(0, softkeyY, canvas.getWidth(), softkeyHeight);
        fillBackground(g, 0, softkeyY, canvas.getWidth(), softkeyHeight);
        g.setColor(0x33, 0x33, 0x33);
        g.drawLine(0, softkeyY, canvas.getWidth() - 0, softkeyY);
        g.setFont(GameCanvas.theme.bodyFont);

        if (leftPressed) {
            g.setColor(selectedFgColor);
        } else {
            g.setColor(fgColor);
        }
        // Labels sit 2 pixels from each side and are centred vertically one pixel below the line.
        // A bar height of 32 and a font height of 14 put the text top at softkeyY + 10.
        g.drawString(left, 0 + 2,
          softkeyY + 1 + (softkeyHeight - bodyFont.getHeight())
                / 2, Graphics.LEFT | Graphics.TOP);

        if (rightPressed) {
            g.setColor(selectedFgColor);
        } else {
            g.setColor(fgColor);
        }
        g.drawString(right, canvas.getWidth() -  2
                - 0, softkeyY + 1
                + (softkeyHeight - bodyFont.getHeight()) / 2, Graphics.RIGHT
                | Graphics.TOP);
    }

    /**
     * Draws a nine-part frame: corners are drawn with the clip set to their own size, and edges
     * are tiled under a clip limited to the gap between corners. Returns the interior as {x, y,
     * width, height}.
     */
    public final int[] fillBox(Graphics g, int x, int y, int w, int h) {
        int[] offset = new int[4];
        int top = y;
        g.setClip(x, y, cornerTopLeft.getWidth(), cornerTopLeft.getHeight());
        g.drawImage(cornerTopLeft, x, y, Graphics.LEFT | Graphics.TOP);
        span = w;
        tileWidth = edgeTop.getWidth();
        tileHeight = edgeTop.getHeight();
        g.setClip(x + cornerTopLeft.getWidth(),
                y, w - (cornerTopLeft.getWidth() + cornerTopRight.getWidth()),
                tileHeight);
        // Tiles start at x and run the full width. The clip hides the parts that lie under the
        // corners.
        for (int i = 0; i < span; i += tileWidth) {
            g.drawImage(edgeTop, x + i, y, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(x + cornerTopLeft.getWidth()
                + (w - (cornerTopLeft.getWidth() + cornerTopRight.getWidth())),
                y,
                cornerTopRight.getWidth(),
                cornerTopRight.getHeight());
        g.drawImage(cornerTopRight, x + cornerTopLeft.getWidth()
                + (w - (cornerTopLeft.getWidth() + cornerTopRight.getWidth())),
                y, Graphics.LEFT | Graphics.TOP);
        // From here y is the top of the middle band, which is h minus the top and bottom corner
        // heights.
        y += cornerTopRight.getHeight();
        span = h;
        tileWidth = edgeLeft.getWidth();
        tileHeight = edgeLeft.getHeight();
        g.setClip(x,
                y,
                tileWidth, h - (cornerTopLeft.getHeight() + cornerBottomLeft.getHeight()));
        for (int i = 0; i < span; i += tileHeight) {
            g.drawImage(edgeLeft, x, y + i, Graphics.LEFT | Graphics.TOP);
        }

        // The clip is widened to the whole box so the interior fill is not limited to the left
        // edge strip.
        g.setClip(x, top, w, h);
        g.setColor(bgFill);
        g.fillRect(
                x + edgeLeft.getWidth(), y, w - (edgeRight.getWidth() + edgeLeft.getWidth()),
                h - (cornerTopLeft.getHeight() + cornerBottomLeft.getHeight()));
        this.span = h;
        this.tileWidth = edgeRight.getWidth();
        this.tileHeight = edgeRight.getHeight();
        g.setClip(x + edgeLeft.getWidth()
                + (w - (edgeRight.getWidth() + edgeLeft.getWidth())),
                y,
                tileWidth, h - (cornerTopRight.getHeight() + cornerBottomRight.getHeight()));
        for (int i = 0; i < this.span; i += this.tileHeight) {
            g.drawImage(edgeRight, x + edgeLeft.getWidth()
                    + (w - (edgeRight.getWidth() + edgeLeft.getWidth())),
                    y + i,
                    Graphics.LEFT | Graphics.TOP);
        }
        // When the corner heights match, this puts y at top + h minus the bottom corner height,
        // the start of the bottom row.
        y += h - (cornerBottomLeft.getHeight() + cornerTopLeft.getHeight());
        g.setClip(x,
                y,
                cornerBottomLeft.getWidth(), cornerBottomLeft.getHeight());
        g.drawImage(cornerBottomLeft, x,
                y, Graphics.LEFT | Graphics.TOP);
        this.span = w;
        this.tileWidth = edgeBottom.getWidth();
        this.tileHeight = edgeBottom.getHeight();
        g.setClip(x + cornerBottomLeft.getWidth(), y,
                w - (cornerBottomLeft.getWidth() + cornerBottomRight.getWidth()),
                tileHeight);
        for (int i = 0; i < span; i += tileWidth) {
            g.drawImage(edgeBottom, x + cornerBottomLeft.getWidth() + i, y, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(x + cornerBottomLeft.getWidth()
                + (w - (cornerBottomLeft.getWidth() + cornerBottomRight.getWidth())),
                y,
                cornerBottomRight.getWidth(),
                cornerBottomRight.getHeight());
        g.drawImage(cornerBottomRight,
                x + cornerBottomLeft.getWidth()
                + (w - (cornerBottomLeft.getWidth() + cornerBottomRight.getWidth())),
                y, Graphics.LEFT | Graphics.TOP);
        // For x 10, top 20, w 100, h 60 and 8x8 corners, the result is {18, 28, 84, 44}.
        offset[0] = x + cornerTopLeft.getWidth();
        offset[1] = top + cornerTopLeft.getHeight();
        offset[2] = w - (cornerTopLeft.getWidth() + cornerTopRight.getWidth());
        offset[3] = h - (cornerTopLeft.getHeight() + cornerBottomLeft.getHeight());
        return offset;
    }

    /**
     * The image is centred horizontally within width w and drawn at canvas y 0, not at x and y.
     * The clip keeps it within the rectangle.
     */
    public final void fillBackground(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        g.setColor(bgColor);
        g.fillRect(0 + x, y, w, h);
        if (background != null) {
            g.drawImage(background, 0 + (w - background.getWidth()) / 2, 0,
                    Graphics.LEFT | Graphics.TOP);

        }
    }

    /**
     * Note the argument order: clipY comes before clipX. A negative frameOffset means the frame
     * starts above the area, so the clip starts at clipY and is shortened by that offset. A frame
     * running past clipHeight is cut to clipHeight minus a positive offset. With frameHeight 28
     * and clipHeight 100, an offset of -10 gives height 18, and an offset of 90 gives height 10.
     */
    public final void drawFramed(Graphics g, int clipY, int clipX, int y,
            int clipWidth, int clipHeight, int frameHeight, int frameOffset) {
        g.setColor(0);
        g.setClip(clipX,
                frameOffset < 0 ? clipY : y,
                clipWidth,
                frameOffset + frameHeight > clipHeight ? clipHeight - (frameOffset > 0 ? frameOffset
                        : 0) : frameHeight
                        + (frameOffset < 0 ? frameOffset : 0));
        // The large frame is chosen only when the requested height matches its height exactly. Any
        // other height draws the small frame.
        if (frameHeight == focusFrameLarge.getHeight()) {
            g.drawImage(focusFrameLarge,
                    clipX,
                    y,
                    Graphics.LEFT | Graphics.TOP);

        } else {
            g.drawImage(focusFrame, clipX, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void drawBorder(Graphics g, int x, int y, int w, int h) {
        g.setColor(0, 0, 0);
        g.drawRect(x, y, w - 1, h);
        this.span = w;
        this.tileWidth = tile.getWidth();
        this.tileHeight = tile.getHeight();
        // Tiles are aligned by their bottoms on y + h and repeat until they cover the width.
        for (int i = 0; i < span; i += tileWidth) {
            g.drawImage(tile, x + i, y + h, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    public final void clearArea(Graphics g, int x, int y, int w, int h) {
        // Clears the w by h area at the canvas origin with the background.
        g.setClip(0, 0, w, h);
        fillBackground(g, 0, 0, w, h);
    }

    public final void drawCenteredText(Graphics g, String text, GameCanvas canvas) {
        // The box is a square whose side is the text width plus 30 pixels. A text width of 70
        // gives half 50, so a 100 by 100 box is centred on the screen.
        int half = (g.getFont().stringWidth(text) + 8 + 22) / 2;
        fillBox(g, canvas.canvasWidth / 2 - half, canvas.getHeight() / 2 - half, half << 1, half << 1);
        g.setColor(focusFgColor);
        // fillBox leaves the clip on its last corner, so it is reset to the full canvas before the
        // text is drawn.
        g.setClip(0, 0, canvas.canvasWidth, canvas.canvasHeight);
        g.drawString(text, canvas.canvasWidth / 2, canvas.getHeight() / 2 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

}
