import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the catalogue as the README does (MicroEmulator headless, same arguments) in this JVM,
 * presses keys and taps the screen as a phone user would, and reads back what the program shows,
 * the SMS the stand-in sent and the URLs handed to platformRequest.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

    /** URLs the MIDlet handed to platformRequest, in order. */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Everything printed on standard output since the last start. */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static {
        Message.addListener((level, title, text, error) -> {
            if (text != null && text.startsWith(REQUEST)) {
                requests.add(text.substring(REQUEST.length()));
            }
        });
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
    }

    static Catalogue catalogue;
    static GameCanvas canvas;

    /** Starts the MIDlet and waits until the main menu is on screen. */
    static Catalogue start() throws Exception {
        if (catalogue != null) {
            catalogue.destroyApp(true);
        }
        GameCanvas.instance = null;
        MainMidlet.mainCanvas = null;
        requests.clear();
        synchronized (out) {
            out.reset();
        }
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "src/main/jad/Katalog.jad", "Catalogue"});
        waitFor(() -> MainMidlet.mainCanvas != null && display().getCurrent() == MainMidlet.mainCanvas);
        canvas = MainMidlet.mainCanvas;
        catalogue = (Catalogue) canvas.midlet;
        settle();
        return catalogue;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    static void drag(int x, int fromY, int toY) throws Exception {
        display().pointerPressed(x, fromY);
        for (int y = fromY; y != toY; y += Integer.signum(toY - fromY)) {
            display().pointerDragged(x, y);
            Thread.sleep(1);
        }
        display().pointerReleased(x, toY);
        settle();
    }

    /** Moves the selection of the list on screen to the given row and opens it. */
    static void open(int row) throws Exception {
        for (int i = 0; i < 20 && ((BaseScreen) screen()).getIndex() != row; i++) {
            key(((BaseScreen) screen()).getIndex() < row ? DOWN : UP);
        }
        key(FIRE);
    }

    /** Opens product p of category c from the main menu. */
    static void product(int c, int p) throws Exception {
        open(1 + c);
        open(p);
    }

    /** Waits until no slide runs and a sliding dialog has stopped moving. */
    static void settle() throws Exception {
        Thread.sleep(100);
        waitFor(() -> !(Boolean) field(canvas, "slideRight") && !(Boolean) field(canvas, "slideLeft")
                && (dialogs().mode != 1 || !dialogs().opening && !dialogs().closing));
    }

    static Widget screen() throws Exception {
        return (Widget) field(canvas, "currentScreen");
    }

    static String title() throws Exception {
        return (String) field(((BaseScreen) screen()).manager.header, "label");
    }

    /** The text of each row of the current screen. */
    static List<String> rows() throws Exception {
        return rows((BaseScreen) screen());
    }

    static List<String> rows(BaseScreen screen) {
        List<String> rows = new ArrayList<String>();
        for (Object item : screen.manager.items) {
            rows.add(((ImageTextItem) item).text);
        }
        return rows;
    }

    static MenuController dialogs() throws Exception {
        return (MenuController) field(canvas, "dialogs");
    }

    /** The text of the dialog on screen, or null when none is. */
    static String dialog() throws Exception {
        MenuController d = dialogs();
        if (!d.isActive()) {
            return null;
        }
        return d.mode == 1 ? ((ImageTextItem) d.item).text : d.message;
    }

    static String printed() {
        synchronized (out) {
            return new String(out.toByteArray());
        }
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
