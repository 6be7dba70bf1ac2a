/*
 * Tests the update check from the main menu against an HttpServer on localhost port 8765 that
 * serves product.xml with a version number in its note element, against a jar base URL, and with
 * no server at all. The check shows either the newer-version question or the no-update message;
 * the tests wait for that dialog text, then drive its soft keys. The last test shows that an
 * HttpDownloader refuses a new download while one is still running, and what its listener hears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;

import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

/** "Sprawdź aktualizację" against an update server on this machine, at data.dat's base URL. */
public class UpdateTest {

    private static final String NEWER = "Dostępna jest nowa wersja katalogu, czy chcesz pobrać ją teraz?";
    private static final String NONE = "Brak dostępnych aktualizacji.";

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test changes it.
     */
    private volatile String version;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void check(String expected) throws Exception {
        // Row 5 is Sprawdź aktualizację; settling lets the dialog finish sliding before keys are
        // pressed.
        Phone.open(5);
        Phone.waitFor(() -> expected.equals(Phone.dialog()));
        Phone.settle();
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/product.xml", exchange -> {
            // A request with a query is answered after a second, so that download stays busy long
            // enough to be overlapped.
            if (exchange.getRequestURI().getQuery() != null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            byte[] body = ("<product><note>" + version + "</note></product>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Test
    public void findsANewerVersion() throws Exception {
        serve();
        Phone.start();
        // 10001 counts as newer than the jad version, and 10000 below does not.
        version = "10001";
        check(NEWER);
        assertEquals("Tak", Phone.dialogs().leftLabel);
        // The right key declines and the dialog closes.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.dialog() == null);
        version = "10000";
        check(NONE);
        Phone.waitFor(() -> Phone.dialog() == null);
        // A MIDlet-Version with two numbers, "1.1", stands for 1.1.0.
        ((Manifest) Phone.field(MIDletBridge.getMicroEmulator(), "jad")).getMainAttributes().putValue("MIDlet-Version", "1.1");
        version = "10101";
        check(NEWER);
        // Accepting requests the jad at the same base URL, then the MIDlet leaves the screen.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/Katalog.jad"));
        Phone.waitFor(() -> Phone.display() == null || Phone.display().getCurrent() != Phone.canvas);
    }

    @Test
    public void reportsNoUpdateWhenTheServerIsDown() throws Exception {
        Phone.start();
        // With nothing listening, the check ends in the no-update message and the canvas stays
        // current.
        check(NONE);
        Phone.waitFor(() -> Phone.dialog() == null);
        assertSame(Phone.canvas, Phone.display().getCurrent());
    }

    @Test
    public void readsTheVersionFromTheJar() throws Exception {
        Phone.start();
        // A jar base without product.xml gives no update, while the jar root holds one that counts
        // as newer.
        Phone.catalogue.updateBaseUrl = "jar://brak/";
        check(NONE);
        Phone.waitFor(() -> Phone.dialog() == null);
        Phone.catalogue.updateBaseUrl = "jar://";
        check(NEWER);
    }

    @Test
    public void takesOneDownloadAtATime() throws Exception {
        serve();
        Phone.start();
        version = "1";
        final List<String> events = new Vector<String>();
        final HttpDownloader[] downloader = new HttpDownloader[1];
        downloader[0] = new HttpDownloader(new StreamListener() {
            public void onLoadFailed() {
                events.add("failed");
            }

            public void onFinished() {
                events.add("finished");
            }

            public void onLoaded(InputStreamReader reader) {
                // The first page asks for a slow one from its callback.
                if (!events.contains("loaded")) {
                    // The slow request sleeps a second, so it is still running when the third call
                    // below is made.
                    downloader[0].download(2, "http://localhost:8765/product.xml?wolno", false);
                }
                events.add("loaded");
            }

            public void onBytesLoaded(int id, byte[] bytes) {
            }
        });
        // download returns true when accepted; nothing listens on port 1, so this ends in
        // onLoadFailed.
        assertTrue(downloader[0].download(2, "http://localhost:1/product.xml", false));
        Phone.waitFor(() -> events.contains("failed"));
        assertTrue(downloader[0].download(2, "http://localhost:8765/product.xml", false));
        Phone.waitFor(() -> events.contains("loaded"));
        Thread.sleep(300);
        // The slow download from the callback is still running, so this call is refused with
        // false.
        assertFalse(downloader[0].download(2, "http://localhost:8765/product.xml", false));
        Phone.waitFor(() -> events.size() == 3);
        // onFinished is not heard in this run, and the refused call adds nothing.
        assertEquals("[failed, loaded, loaded]", events.toString());
    }
}
