import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** "Sprawdź aktualizację" against an update server on this machine, at data.dat's base URL. */
public class UpdateTest {

    private static final String NEWER = "Dostępna jest nowa wersja katalogu, czy chcesz pobrać ją teraz?";
    private static final String NONE = "Brak dostępnych aktualizacji.";

    private HttpServer server;
    private volatile String version;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void check(String expected) throws Exception {
        Phone.open(5);
        Phone.waitFor(() -> expected.equals(Phone.dialog()));
        Phone.settle();
    }

    @Test
    public void findsANewerVersion() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/product.xml", exchange -> {
            byte[] body = ("<product><note>" + version + "</note></product>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Phone.start();
        version = "10001";
        check(NEWER);
        assertEquals("Tak", Phone.dialogs().leftLabel);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.dialog() == null);
        version = "10000";
        check(NONE);
        Phone.waitFor(() -> Phone.dialog() == null);
        version = "10001";
        check(NEWER);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/Katalog.jad"));
        Phone.waitFor(() -> Phone.display() == null || Phone.display().getCurrent() != Phone.canvas);
    }

    @Test
    public void reportsNoUpdateWhenTheServerIsDown() throws Exception {
        Phone.start();
        check(NONE);
        Phone.waitFor(() -> Phone.dialog() == null);
        assertSame(Phone.canvas, Phone.display().getCurrent());
    }
}
