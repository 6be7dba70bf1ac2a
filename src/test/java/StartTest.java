/*
 * Checks the start-up: both splash screens finish and the main menu built from data.dat shows its
 * seven rows with row 1 selected, and a missing splash image or data file is still reported to its
 * listener.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsToTheMainMenuBuiltFromData() throws Exception {
        Catalogue catalogue = Phone.start();
        assertTrue(catalogue.splash1.finished && catalogue.splash2.finished);
        assertEquals("Katalog", Phone.title());
        assertEquals(Arrays.asList("", "Dzwonki", "Muzyka", "Nasz serwis WAP", "Powiedz znajomemu",
                "Sprawdź aktualizację", "O programie"), Phone.rows());
        assertNotNull(((ImageTextItem) ((BaseScreen) Phone.screen()).manager.items.elementAt(0)).image);
        // Row 1 is selected, so the empty image row at 0 starts unselected.
        assertEquals(1, ((BaseScreen) Phone.screen()).getIndex());
        // The right soft key on the main menu is labelled Zakończ.
        assertEquals("Zakończ", Phone.screen().getSubtitle());
    }

    /** A missing splash image or data file is reported, so the start goes on or says it failed. */
    @Test
    public void missingResourcesAreReported() throws Exception {
        Catalogue catalogue = Phone.start();
        final List<String> events = new Vector<String>();
        // The splash still calls handleCommand when its image is missing.
        new SplashCanvas("/brak", new ScreenController(catalogue, catalogue) {
            public void handleCommand(SplashCanvas splash) {
                events.add("splash");
            }
        });
        Downloader loader = new Downloader();
        loader.setListener(new StreamListener() {
            public void onLoadFailed() {
                events.add("failed");
            }

            public void onFinished() {
            }

            public void onLoaded(InputStreamReader reader) {
            }

            public void onBytesLoaded(int id, byte[] bytes) {
            }
        });
        // A missing jar resource ends in onLoadFailed.
        loader.download(1, "jar://brak.dat", true);
        Phone.waitFor(() -> events.contains("splash") && events.contains("failed"));
    }
}
