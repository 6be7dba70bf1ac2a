import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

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
        assertEquals(1, ((BaseScreen) Phone.screen()).getIndex());
        assertEquals("Zakończ", Phone.screen().getSubtitle());
    }
}
