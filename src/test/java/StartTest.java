import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsToTheMainMenuBuiltFromData() throws Exception {
        Phone.start();
        assertEquals("Katalog", Phone.title());
        assertEquals(Arrays.asList("", "Dzwonki", "Muzyka", "Nasz serwis WAP", "Powiedz znajomemu",
                "Sprawdź aktualizację", "O programie"), Phone.rows());
        assertEquals(1, ((BaseScreen) Phone.screen()).getIndex());
        assertEquals("Zakończ", Phone.screen().getSubtitle());
    }
}
