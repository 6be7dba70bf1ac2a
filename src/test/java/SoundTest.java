import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

/** FIRE on a product with a sound plays, stops and resumes it; paging and Wróć close it. */
public class SoundTest {

    private static Player player() throws Exception {
        return (Player) Phone.field(Phone.catalogue, "player");
    }

    /** Presses a key and waits until the player has reported back. */
    private static void press(int key) throws Exception {
        Phone.key(key);
        Phone.waitFor(() -> !(Boolean) Phone.field(Phone.catalogue, "playerStopped"));
    }

    @Test
    public void previewPlaysStopsAndResumes() throws Exception {
        Phone.start();
        Phone.product(0, 3);
        press(Phone.FIRE);
        Player player = player();
        assertEquals(Player.STARTED, player.getState());
        press(Phone.FIRE);
        assertEquals(Player.PREFETCHED, player.getState());
        press(Phone.FIRE);
        assertEquals(Player.STARTED, player.getState());
        press(Phone.LEFT);
        assertEquals(Player.CLOSED, player.getState());
        assertEquals("Dzwonek IVR", Phone.title());
        press(Phone.RIGHT);
        press(Phone.FIRE);
        player = player();
        assertEquals(Player.STARTED, player.getState());
        press(Phone.RIGHT_SOFT);
        assertEquals(Player.CLOSED, player.getState());
        assertNull(player());
        assertEquals("Dzwonki", Phone.title());
    }
}
