/*
 * Drives the running catalogue MIDlet through the jobs a phone user does: browsing a category,
 * paging through products, ordering by SMS, link or call, picking album parts, the main-menu
 * hotline and link rows, sharing by SMS, the about screen, exit and touch input. Each test starts
 * from a fresh main menu through Phone.start, then presses keys or taps through Phone and reads
 * back titles, rows, soft-key labels, dialogs, printed SMS lines and platformRequest URLs. Sends
 * and requests finish on the MIDlet's own threads, so every check that follows one polls with
 * Phone.waitFor instead of asserting at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class JobsTest {

    /**
     * The MIDlet from Phone.start; tests compare screens against its alertForm and choiceList and
     * edit its product table in place.
     */
    private Catalogue catalogue;

    @Before
    public void start() throws Exception {
        // Phone.start destroys any earlier MIDlet, clears the recorded requests and output and
        // waits for the main menu, so no test sees another's state.
        catalogue = Phone.start();
    }

    @Test
    public void browseCategory() throws Exception {
        // Kept so the back key can be shown to return this same screen object, not a rebuilt one.
        Widget menu = Phone.screen();
        // The main menu rows are the empty hotline row, Dzwonki, Muzyka and so on, so row 2 opens
        // Muzyka.
        Phone.open(2);
        assertEquals("Muzyka", Phone.title());
        assertEquals(Arrays.asList("Utwór WAP", "Utwór IVR", "Zapowiedź", "Album"), Phone.rows());
        // The subtitle is the right soft-key label, here the back key.
        assertEquals("Wróć", Phone.screen().getSubtitle());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        // Two DOWN presses reaching index 2 show that a category list opens with row 0 selected.
        assertEquals(2, ((BaseScreen) Phone.screen()).getIndex());
        Phone.key(Phone.UP);
        assertEquals(1, ((BaseScreen) Phone.screen()).getIndex());
        // The right soft key, labelled Wróć, goes back.
        Phone.key(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.screen());
    }

    /**
     * Reads row i of the current screen's list to reach its image; it throws ClassCastException
     * when the screen or row is of another type.
     */
    private ImageTextItem row(int i) throws Exception {
        return (ImageTextItem) ((BaseScreen) Phone.screen()).manager.items.elementAt(i);
    }

    @Test
    public void viewProductAndPage() throws Exception {
        // Product 0 of Dzwonki has an image row with empty text above its description row.
        Phone.product(0, 0);
        assertEquals("Dzwonek SMS", Phone.title());
        assertEquals(Arrays.asList("", "Dzwonek polifoniczny zamawiany SMS-em."), Phone.rows());
        assertNotNull(row(0).image);
        // The title is the left soft-key label, which depends on how the product is ordered.
        assertEquals("Zamów", Phone.screen().getTitle());
        assertEquals("Wróć", Phone.screen().getSubtitle());
        // LEFT on the first product leaves it in place, so paging does not wrap.
        Phone.key(Phone.LEFT);
        assertEquals("Dzwonek SMS", Phone.title());
        Phone.key(Phone.RIGHT);
        assertEquals("Dzwonek WAP", Phone.title());
        assertNotNull(row(0).image);
        Phone.key(Phone.RIGHT);
        assertEquals("Dzwonek IVR", Phone.title());
        // This product shows a single description row and a different left label.
        assertEquals(Arrays.asList("Dzwonek zamawiany przez telefon."), Phone.rows());
        assertEquals("Więcej", Phone.screen().getTitle());
        Phone.key(Phone.RIGHT);
        assertEquals("Melodia SMS", Phone.title());
        // A playable product shows the theme's shared play icon in its first row.
        assertSame(((ScreenPainter) GameCanvas.theme).playIcon, row(0).image);
        assertEquals("Wyślij", Phone.screen().getTitle());
        // RIGHT on the last product of the category stays on it.
        Phone.key(Phone.RIGHT);
        assertEquals("Melodia SMS", Phone.title());
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Dzwonki", Phone.title());
    }

    @Test
    public void softKeysFollowTheActionType() throws Exception {
        // Each product of Muzyka carries its own left-key label as the test pages right; the third
        // shows an empty one.
        Phone.product(1, 0);
        assertEquals("Wejdź", Phone.screen().getTitle());
        Phone.key(Phone.RIGHT);
        assertEquals("Połącz", Phone.screen().getTitle());
        Phone.key(Phone.RIGHT);
        assertEquals("", Phone.screen().getTitle());
        Phone.key(Phone.RIGHT);
        assertEquals("Zamów", Phone.screen().getTitle());
    }

    @Test
    public void orderBySms() throws Exception {
        // Product 3 of Dzwonki, Melodia SMS, sends its SMS at once on the left key, with no cost
        // form.
        Phone.product(0, 3);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> "Sms został wysłany".equals(Phone.dialog()));
        assertTrue(Phone.printed().contains("SMS to sms://7123: KAT MEL1"));
        // The sent dialog closes by itself before the next key is pressed.
        Phone.waitFor(() -> Phone.dialog() == null);
        Phone.key(Phone.RIGHT_SOFT);
        // Dzwonek SMS instead opens the alert form with the product cost and a Wyślij key.
        Phone.open(0);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.screen() == catalogue.alertForm);
        assertTrue(Phone.rows().get(0).contains("Koszt produktu to 2,46 zł z VAT"));
        assertEquals("Wyślij", Phone.screen().getTitle());
        // Changed after the form is shown, so the dialog naming the SMS text and number shows the
        // number is read when sending.
        catalogue.products[0][0].smsNumbers[0] = "brak";
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.dialog() != null);
        assertTrue(Phone.dialog().endsWith("o treści: KAT DZW1 na numer: brak"));
    }

    @Test
    public void orderThroughLink() throws Exception {
        // Utwór WAP hands its link to platformRequest straight from the left key.
        Phone.product(1, 0);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/utwor"));
        // Two back presses go product to list to main menu, so product(0, 1) starts where
        // Phone.product expects.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.product(0, 1);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.screen() == catalogue.alertForm);
        // Dzwonek WAP first shows the alert form with a Pobierz key before the link is requested.
        assertEquals("Pobierz", Phone.screen().getTitle());
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/dzwonek"));
    }

    @Test
    public void orderByPhone() throws Exception {
        // Utwór IVR dials at once, while Dzwonek IVR below shows the per-minute cost form first.
        Phone.product(1, 1);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("tel:0700123457"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.product(0, 2);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.screen() == catalogue.alertForm);
        assertTrue(Phone.rows().get(0).contains("Koszt połączenia to 1,23 zł/min z VAT"));
        assertEquals("Połącz", Phone.screen().getTitle());
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.requests.contains("tel:0700123456"));
    }

    @Test
    public void albumParts() throws Exception {
        Phone.product(1, 3);
        Phone.key(Phone.LEFT_SOFT);
        // The album offers its parts in the choice list.
        Phone.waitFor(() -> Phone.screen() == catalogue.choiceList);
        assertEquals("Album", Phone.title());
        assertEquals(Arrays.asList("Fulltrack", "Dzwonek", "Muzyka na czekanie"), Phone.rows());
        // FIRE on Fulltrack sends its SMS; DOWN then FIRE on Dzwonek requests its link.
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.printed().contains("SMS to sms://7123: KAT ALB1"));
        Phone.waitFor(() -> Phone.dialog() == null);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/album"));
        Phone.key(Phone.RIGHT_SOFT);
        // Digit keys pick parts by number: 3 dials, 2 requests the album link again and 1 sends
        // the SMS again.
        Phone.key('3');
        Phone.waitFor(() -> Phone.requests.contains("tel:0700123458"));
        Phone.key('2');
        // The album link, the call and the album link again make 3 requests.
        Phone.waitFor(() -> Phone.requests.size() == 3);
        Phone.key('1');
        // Two KAT ALB1 SMS lines in the output split it into 3 pieces.
        Phone.waitFor(() -> Phone.printed().split("KAT ALB1").length == 3);
    }

    @Test
    public void mainMenuHotlineAndLink() throws Exception {
        // Row 0 dials the hotline and row 3 opens the WAP link.
        Phone.open(0);
        Phone.waitFor(() -> Phone.requests.contains("tel:+48221234567"));
        Phone.open(3);
        Phone.waitFor(() -> Phone.requests.contains("http://localhost:8765/wap"));
    }

    @Test
    public void tellAFriend() throws Exception {
        Phone.open(4);
        assertEquals("Powiedz znajomemu", Phone.title());
        assertEquals(Arrays.asList("Polecam katalog dzwonków i muzyki na telefon!"), Phone.rows());
        // The left key opens the system TextBox; OK sends the share text to the number typed
        // there.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.display().getCurrent() == Phone.canvas.textBox);
        Phone.canvas.textBox.setString("600100200");
        Phone.display().commandAction(Phone.canvas.okCommand, Phone.canvas.textBox);
        Phone.waitFor(() -> Phone.printed().contains("SMS to sms://600100200: Polecam katalog"));
        Phone.waitFor(() -> Phone.display().getCurrent() == Phone.canvas);
        Phone.waitFor(() -> Phone.dialog() == null);
        Phone.key(Phone.LEFT_SOFT);
        Phone.display().commandAction(Phone.canvas.okCommand, Phone.canvas.textBox);
        // This OK ends in the failure dialog, which the right key closes.
        Phone.waitFor(() -> "Wysłanie sms nie powiodło się.".equals(Phone.dialog()));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.dialog() == null);
        Phone.key(Phone.LEFT_SOFT);
        // Cancel returns to the canvas without sending.
        Phone.display().commandAction(Phone.canvas.cancelCommand, Phone.canvas.textBox);
        Phone.waitFor(() -> Phone.display().getCurrent() == Phone.canvas);
    }

    @Test
    public void about() throws Exception {
        Phone.open(6);
        assertEquals("O programie", Phone.title());
        // The second about row ends with the version in parentheses.
        assertTrue(Phone.rows().get(1).endsWith("(1.0.0)"));
    }

    @Test
    public void exit() throws Exception {
        // Only keyPressed is sent; either no display or another current displayable counts as the
        // MIDlet having left.
        Phone.display().keyPressed(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.display() == null || Phone.display().getCurrent() != Phone.canvas);
    }

    @Test
    public void touch() throws Exception {
        // (80, 80) hits the Dzwonki cell and (170, 215) the right soft-key area, which acts as
        // back.
        Phone.tap(80, 80);
        assertEquals("Dzwonki", Phone.title());
        Phone.tap(170, 215);
        assertEquals("Katalog", Phone.title());
        ScrollableList list = ((BaseScreen) Phone.screen()).manager;
        // Dragging up from y 180 to 60 one pixel a millisecond scrolls the list forward.
        Phone.drag(80, 180, 60);
        Phone.waitFor(() -> list.scrollPosition > 0);
        Phone.open(4);
        // (20, 215) is the left soft-key area, opening the share TextBox as the key would.
        Phone.tap(20, 215);
        Phone.waitFor(() -> Phone.display().getCurrent() == Phone.canvas.textBox);
        Phone.display().commandAction(Phone.canvas.okCommand, Phone.canvas.textBox);
        Phone.waitFor(() -> "Wysłanie sms nie powiodło się.".equals(Phone.dialog()));
        Phone.tap(170, 215);
        Phone.waitFor(() -> Phone.dialog() == null);
        // Soft keys on a screen with no panel do nothing, and taps go on reaching the screens.
        Widget share = Phone.screen();
        // A bare MainScreen is set directly; both taps must pass without error before the share
        // screen is restored.
        Phone.canvas.setCurrentScreen(new MainScreen());
        Phone.tap(20, 215);
        Phone.tap(170, 215);
        Phone.canvas.setCurrentScreen(share);
        // Back on the restored screen, a tap on the right area returns to the main menu.
        Phone.tap(170, 215);
        assertEquals("Katalog", Phone.title());
    }
}
