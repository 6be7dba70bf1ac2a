import javax.microedition.lcdui.Image;

/**
 * Soft-key handler for a menu overlay. It only reacts while mode is above zero, and it reports
 * soft-key choices through result and closing.
 */
public class MenuController {
    int mode = 0;
    boolean closing = false;
    boolean opening = false;
    ScrollableList view = null;

    GameCanvas canvas;
    Item item = null;

    int offsetY = 0;
    int pageIndex = 0;
    int timeLeft = 0;
    int dialogType = 0;
    String leftLabel;
    String rightLabel;
    Navigator listener;
    int result;

    String message;

    MenuController(GameCanvas g) {
        canvas = g;
    }

    public final boolean isActive() {
        if (mode > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Does nothing without a listener. In mode 1 a soft key maps the current dialogType to a result
     * code; steps with no case leave result and closing as they are.
     */
    public final void handleKey(int x) {
        if (listener != null) {
           if (mode == 1) {
                 if (x == canvas.leftSoftKey) {
                    switch (dialogType) {
                        // Unlike the other cases, this one clears the texts but does not set
                        // closing.
                        case 7:
                            leftLabel = "";
                            rightLabel = "";
                            break;
                        case 6:
                            result = 104;
                            closing = true;
                            break;
                        case 5:
                            result = 101;
                            closing = true;
                            break;
                        case 4:
                            result = 101;
                            closing = true;
                            break;
                    }
                }
                if (x == canvas.rightSoftKey) {
                    switch (dialogType) {
                        case 6:
                            result = 105;
                            closing = true;
                            break;
                        case 5:
                            result = 103;
                            closing = true;
                            break;
                        case 4:
                            result = 102;
                            closing = true;
                            break;
                        case 3:
                            result = 101;
                            closing = true;
                            break;
                        case 2:
                            result = 102;
                            closing = true;
                            break;
                        case 1:
                            result = 103;
                            closing = true;
                            break;
                    }
                }
            }
            // The mode 1 block never changes mode, so at most one of the two blocks runs per
            // key.
            if (mode == 2) {
                if (x == canvas.rightSoftKey) {
                    switch (dialogType) {
                        case 2:
                            // Passes the current dialogType as the second argument, so the listener sees
                            // which dialogType was confirmed.
                            listener.onDialogResult(pageIndex, 2);
                            canvas.needsRepaint = true;
                            return;
                        case 1:
                            listener.onDialogResult(pageIndex, 1);
                            canvas.needsRepaint = true;
                            break;
                    }
                }
            }
        }

    }

    /**
     * Not callable outside this class; instances are built with a GameCanvas.
     */
    private MenuController() {
    }

    // Quadratic interpolation through three samples a, b, c; t is given in thousandths.
    public static int interpolate(int a, int b, int c, int t) {
        // Returns b at t = 0. With a=0, b=0, c=100, t=500: 0 + 50 + 25 = 75. Samples of 0..255
        // with t up to 1000 stay well inside int range. The result can leave the sample range, so
        // callers clamp it.
        return b + ((c - a) * t / 1000) + ((a - 2 * b + c) * t * t / 1000000);
    }

    // Nearest-neighbour rescale using 10-bit fixed point ratios.
    public static Image scaleImage(Image i, int x, int y) {
        // A null image gives null, and a matching size returns the same instance. x and y must be
        // positive, or the ratio division throws ArithmeticException.
        if (i != null) {
            int w = i.getWidth();
            int h = i.getHeight();
            if ((x == w) && (y == h)) {
                return i;
            }
            int[] src = new int[w * h];
            i.getRGB(src, 0, w, 0, 0, w, h);
            int[] dest = new int[x * y];
            // Source step per target pixel, times 1024. For w=100 and x=50 this gives 2048, so
            // target column 3 reads source column 6. Because a < x, the source index stays below
            // w.
            int x_ratio = (w << 10) / x;
            int y_ratio = (h << 10) / y;
            for (int a = 0; a < x; a++) {
                for (int b = 0; b < y; b++) {
                    dest[b * x + a] = src[(b * y_ratio >> 10) * w + (a * x_ratio >> 10)];
                }
            }
            // Requests a collection before the second full-size pixel buffer is allocated for the
            // image.
            System.gc();
            return Image.createRGBImage(dest, x, y, true);
        }
        return null;
    }

}
