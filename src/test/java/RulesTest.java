/*
 * Checks the rules the jobs rest on inside the running MIDlet: which order action showProduct
 * picks from a product's numbers, links and flags; which channel each album part uses; how the
 * main-menu indices follow the optional rows in the loaded data; how text is wrapped and truncated
 * to a width; painting a grid whose last item is hidden; and what result each dialog type gives
 * for each soft key. Most tests edit MIDlet state in place after Phone.start, then press keys so
 * the MIDlet reads the edited values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the jobs rest on, driven through the running MIDlet. */
public class RulesTest {

    /**
     * An empty string marks that channel as absent for the part, as the preference tests below use
     * it.
     */
    private static void set(TrackInfo t, int part, String sms, String url, String phone) {
        t.smsNumbers[part] = sms;
        t.urls[part] = url;
        t.phoneNumbers[part] = phone;
    }

    /** Opens the first product of the open category and returns the action showProduct chose. */
    private static int actionOf(Catalogue c, boolean playable, int type) throws Exception {
        // The flags are set before FIRE so showProduct reads them as the product opens.
        c.products[0][0].playable = playable;
        c.products[0][0].type = type;
        Phone.key(Phone.FIRE);
        // Read while the product screen is up, just after showProduct has set it.
        int action = c.actionType;
        // Going back leaves the list on the same row, so each call opens the same product.
        Phone.key(Phone.RIGHT_SOFT);
        return action;
    }

    @Test
    public void showProductPrefersPhoneOverLinkOverSms() throws Exception {
        Catalogue c = Phone.start();
        // The menu starts on row 1, so FIRE opens Dzwonki.
        Phone.key(Phone.FIRE);
        TrackInfo t = c.products[0][0];
        set(t, 0, "7123", "http://localhost/x", "0700");
        // All three channels give 6, or 7 when playable; without the phone 4 and 5; with SMS only
        // 3 and 1; with nothing, a playable product gives 2.
        assertEquals(6, actionOf(c, false, 1));
        assertEquals(7, actionOf(c, true, 1));
        set(t, 0, "7123", "http://localhost/x", "");
        assertEquals(4, actionOf(c, false, 1));
        assertEquals(5, actionOf(c, true, 1));
        set(t, 0, "7123", "", "");
        assertEquals(3, actionOf(c, false, 1));
        assertEquals(1, actionOf(c, true, 1));
        set(t, 0, "", "", "");
        assertEquals(2, actionOf(c, true, 1));
        // One shared array of three empty strings leaves every part without any channel; with type
        // 3 this gives 8.
        t.smsNumbers = new String[] {"", "", ""};
        t.urls = t.smsNumbers;
        t.phoneNumbers = t.smsNumbers;
        assertEquals(8, actionOf(c, false, 3));
    }

    @Test
    public void albumPartPrefersPhoneOverLinkOverSms() throws Exception {
        Catalogue c = Phone.start();
        // Parts 1 and 2 have a phone and a link respectively as their best channel, and part 3 has
        // none.
        TrackInfo album = c.products[1][3];
        set(album, 0, "7123", "http://localhost/a", "0700111");
        set(album, 1, "7123", "http://localhost/b", "");
        set(album, 2, "", "", "");
        // Row 2 is Muzyka, whose list opens on row 0, so three DOWN presses reach the album at row
        // 3.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        // Digit keys pick parts 1 to 3 straight from the album screen.
        Phone.key('1');
        Phone.key('2');
        Phone.key('3');
        // No event marks the end, so a fixed pause lets requests arrive: part 1 dials, part 2
        // takes its link, part 3 does nothing and no SMS is sent.
        Thread.sleep(500);
        assertEquals(Arrays.asList("tel:0700111", "http://localhost/b"), Phone.requests);
        assertFalse(Phone.printed().contains("SMS to"));
    }

    /**
     * Builds the byte stream onBytesLoaded reads, in its field order: strings T and empty, a phone
     * flag followed by a tel URL only when set, the share text, the update URL, one link L, five
     * zero ints, two names A and B, then two zero ints.
     */
    private static byte[] data(boolean phone, String share, String update) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeUTF("T");
        d.writeUTF("");
        d.writeBoolean(phone);
        if (phone) {
            d.writeUTF("tel:1");
        }
        d.writeUTF(share);
        d.writeUTF(update);
        d.writeInt(1);
        d.writeUTF("L");
        d.writeUTF("http://localhost/l");
        for (int i = 0; i < 5; i++) {
            d.writeInt(0);
        }
        d.writeInt(2);
        d.writeUTF("A");
        d.writeUTF("B");
        d.writeInt(0);
        d.writeInt(0);
        return bytes.toByteArray();
    }

    /** Loads the given data into a fresh main menu and checks that each index names its row. */
    private static void checkMenu(boolean phone, String share, String update, List<String> expected) throws Exception {
        Catalogue c = Phone.start();
        // A fresh menu and a false hasShare are set by reflection, so the rows come from this data
        // alone.
        java.lang.reflect.Field menu = Catalogue.class.getDeclaredField("mainMenu");
        menu.setAccessible(true);
        MainScreen fresh = new MainScreen();
        menu.set(c, fresh);
        java.lang.reflect.Field hasShare = Catalogue.class.getDeclaredField("hasShare");
        hasShare.setAccessible(true);
        hasShare.set(c, false);
        // Called directly on the test thread with id 1.
        c.onBytesLoaded(1, data(phone, share, update));
        List<String> rows = Phone.rows(fresh);
        assertEquals(expected, rows);
        // Each stored index must land on its own row, whichever optional rows exist.
        assertEquals("A", rows.get((Integer) Phone.field(c, "phoneOffset")));
        assertEquals("L", rows.get((Integer) Phone.field(c, "linkStart")));
        assertEquals("O programie", rows.get((Integer) Phone.field(c, "aboutIndex")));
        if (!share.equals("")) {
            assertEquals("Powiedz znajomemu", rows.get((Integer) Phone.field(c, "shareIndex")));
        }
        if (!update.equals("")) {
            assertEquals("Sprawdź aktualizację", rows.get((Integer) Phone.field(c, "updateIndex")));
        }
    }

    @Test
    public void mainMenuIndicesFollowTheOptionalRows() throws Exception {
        // With all optional rows there are 7, led by an empty row, so phoneOffset is 1 and
        // aboutIndex 6; without them 4 remain, giving 0 and 3.
        checkMenu(true, "s", "http://localhost:1",
                Arrays.asList("", "A", "B", "L", "Powiedz znajomemu", "Sprawdź aktualizację", "O programie"));
        checkMenu(false, "", "", Arrays.asList("A", "B", "L", "O programie"));
    }

    @Test
    public void textIsWrappedAndTruncatedToTheWidth() throws Exception {
        Phone.start();
        Font font = GameCanvas.theme.bodyFont;
        // Text that fits is returned unchanged.
        assertEquals("krótki", TextUtil.truncate("krótki", 100, font));
        String cut = TextUtil.truncate("bardzo długi tekst, który się nie zmieści", 100, font);
        assertTrue(cut.endsWith("..."));
        // The cut text with its ellipsis stays strictly below 100.
        assertTrue(font.stringWidth(cut) < 100);

        // What was measured for a narrower font at the same width does not carry over.
        TextUtil.wrapText("", GameCanvas.theme.titleFont, 100);
        // A run of 24 P's with no space must still be broken so its first line fits 100.
        String wide = TextUtil.wrapText("PPPPPPPPPPPPPPPPPPPPPPPP", font, 100)[0];
        assertTrue(wide, font.stringWidth(wide) <= 100);
        // Each newline forces a break, and a trailing one yields a last empty line.
        assertEquals(Arrays.asList("raz", "dwa", ""), Arrays.asList(TextUtil.wrapText("raz\ndwa\n", font, 100)));
        String text = "Aby zamówić ten produkt wybierz Wyślij, koszt zgodnie z cennikiem posiadanej oferty.";
        String[] lines = TextUtil.wrapText(text, font, 100);
        assertTrue(lines.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 100);
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        // Every line fits, and joining with single spaces restores the text, so breaks fall only
        // on single spaces and nothing is lost.
        assertEquals(text, joined.toString());
        // A word wider than 60 is cut into non-empty pieces that each fit.
        String[] word = TextUtil.wrapText("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz", font, 60);
        for (int i = 0; i < word.length; i++) {
            assertTrue(word[i], word[i].length() > 0 && font.stringWidth(word[i]) <= 60);
        }
    }

    @Test
    public void gridCellsPaintUpToTheLastItem() throws Exception {
        Phone.start();
        // Two cells with the last hidden; painting 240 by 300 must finish without error.
        MainScreen screen = new MainScreen();
        screen.showText("Dzwonki");
        screen.showText("Muzyka");
        ((Item) screen.manager.items.lastElement()).setVisible(false);
        screen.manager.paint(Image.createImage(240, 320).getGraphics(), 0, 0, 240, 300, true);
    }

    @Test
    public void dialogSoftKeysGiveTheirResults() throws Exception {
        Phone.start();
        // A separate controller driven by setting mode, dialogType, result and closing by hand.
        MenuController m = new MenuController(Phone.canvas);
        final int[] seen = new int[2];
        m.listener = new Navigator() {
            public boolean onDialogResult(int type, int value) {
                seen[0] = type;
                seen[1] = value;
                return false;
            }

            public boolean onKey(Widget selected, int keyCode) {
                return false;
            }

            public boolean onKeyPressed(Widget screen, int keyCode) {
                return false;
            }
        };
        // Expected results for types 1 to 7, index 0 unused; 0 means no result, for example type 4
        // gives 101 on the left and 102 on the right.
        int[] left = {0, 0, 0, 0, 101, 101, 104, 0};
        int[] right = {0, 103, 102, 101, 102, 103, 105, 0};
        for (int type = 1; type <= 7; type++) {
            m.mode = 1;
            m.dialogType = type;
            m.result = 0;
            m.closing = false;
            m.handleKey(Phone.canvas.leftSoftKey);
            assertEquals("left " + type, left[type], m.result);
            // Only a left key that gives a result starts closing the dialog.
            assertEquals(left[type] != 0, m.closing);
            m.result = 0;
            m.closing = false;
            m.handleKey(Phone.canvas.rightSoftKey);
            assertEquals("right " + type, right[type], m.result);
        }
        MenuController d = Phone.dialogs();
        // The canvas's own controller gets value 2 and type 9; its right key, labelled Anuluj,
        // reports type 9 and value 2.
        Phone.canvas.showConfirmDialog("", 2, 9, m.listener);
        assertEquals("Anuluj", d.rightLabel);
        d.handleKey(Phone.canvas.rightSoftKey);
        assertEquals(9, seen[0]);
        assertEquals(2, seen[1]);
        // With no listener the right key on type 1 must pass without error, and seen keeps 2.
        d.listener = null;
        d.dialogType = 1;
        d.handleKey(Phone.canvas.rightSoftKey);
        assertEquals(2, seen[1]);
    }
}
