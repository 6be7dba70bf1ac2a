import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Catalogue extends MainMidlet implements ResultListener, StreamListener, PlayerListener, NameValidator, Navigator {
    /**
     * Root list. Its rows come in a fixed order: the optional call row, then categories, links,
     * the share row, the update row and finally the about row.
     */
    private MainScreen mainMenu;
    private MainScreen productMenu;
    MainScreen productForm;
    MainScreen alertForm;
    MainScreen choiceList;
    private MainScreen shareForm;
    private MainScreen aboutForm;
    private String title;
    /**
     * Read from the data file and passed to the about form as its first item.
     */
    private String bannerPath;
    /**
     * When true, row 0 of the main menu is the call entry and phoneOffset is 1. phoneNumber is
     * read only in that case.
     */
    private boolean hasPhone;
    private String phoneNumber;
    /**
     * Text sent by the share action. An empty value means no share row is added.
     */
    private String shareText;
    private String smsAddress;
    private boolean hasShare;
    /**
     * Empty when there is no Update-URL-JAD property or the data file gives an empty base.
     * Otherwise it ends with "/". Being non-empty is what adds the update row.
     */
    String updateBaseUrl;
    private String updateJadUrl;
    /**
     * Length of the parallel arrays linkNames and linkUrls, read straight from the data file.
     */
    private int linkCount;
    private String[] linkNames;
    private String[] linkUrls;
    private int categoryCount;
    /**
     * Indexed as [category][product]. The length of each row is repeated in productCounts.
     */
    TrackInfo[][] products;
    private int[] productCounts;
    private String[] categoryNames;
    /**
     * Set on every selection in the main menu as row minus phoneOffset. It is a valid category
     * only for category rows, and stays -1 until the first selection.
     */
    int categoryIndex = -1;
    int productIndex = -1;
    /**
     * Code chosen by showProduct. 2 means the product has nothing to order, 8 marks an album, 1, 5
     * and 7 are the playable variants of 3, 4 and 6, and the others pick SMS, URL or call.
     */
    int actionType = -1;
    /**
     * Part whose SMS details onFailure quotes. performDefaultAction resets it to 0 and
     * performPartAction sets it to the chosen part.
     */
    private int partIndex = -1;
    /**
     * Main-menu row bounds filled in by onBytesLoaded. Category rows are [phoneOffset, linkStart)
     * and link rows are [linkStart, shareIndex).
     */
    private int phoneOffset;
    private int linkStart;
    private int shareIndex;
    private int updateIndex;
    private int aboutIndex;
    private ScreenPainter painter;
    /**
     * Busy flag for playback. It is set just before each start, stop or close call and cleared by
     * playerUpdate on any event or when a MediaException is caught. While set, playback presses,
     * back and left/right paging on the product form are held off.
     */
    private boolean playerStopped = false;
    /**
     * Polled by startGame and set only at the end of onBytesLoaded for type 1 data.
     */
    private boolean loaded = false;
    private Player player;
    Downloader dataLoader;

    /**
     * Sets the loading caption inherited by this midlet.
     */
    public Catalogue() {
        loadingText = "ładowanie...";
    }

    /**
     * The main menu exists before the download starts, so onBytesLoaded can load the title and
     * rows into it. Type 1 is the type that onBytesLoaded parses. Polling every 100 ms keeps
     * startGame from returning until that parse has set loaded.
     */
    public final void startGame() {
        this.mainMenu = new MainScreen();
        this.mainMenu.setPanel(this);
        this.mainMenu.setTitles("", "Zakończ");
        mainCanvas.setCurrentScreen(this.mainMenu);
        this.dataLoader = new Downloader();
        this.dataLoader.setListener(this);
        this.dataLoader.download(1, "jar://data.dat", true);

        while (!this.loaded) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException err) {
                err.printStackTrace();
            }
        }

    }

    /**
     * Reacts only to the new-version dialog that onLoaded opens with type 17 and only when it
     * reports value 104. It then opens updateBaseUrl followed by Update-URL-JAD and exits, even
     * when the platform has no handler for the request. It always returns false.
     */
    public final boolean onDialogResult(int type, int value) {
        if (type == 17 && value == 104) {

            try {
                mainCanvas.midlet.platformRequest(this.updateBaseUrl + this.updateJadUrl);
            } catch (ConnectionNotFoundException err) {
                ;
            }

            this.exitApp();
        }

        return false;
    }

    /**
     * Dispatches on the screen that sent the key. Key 2 selects the focused row, key 1 leaves the
     * screen and key 0 runs the screen's main action. Checks for one screen can fall through to
     * checks for later ones, because the first branches do not return.
     */
    public final boolean onKey(Widget source, int key) {
        // When the phone entry exists but its number is empty, row 0 is skipped by moving the
        // selection to row 1 before the key is handled. onKeyPressed does the same.
        if (this.hasPhone && this.phoneNumber.equals("") && this.mainMenu.getIndex() == 0) {
            this.mainMenu.setIndex(1);
        }

        int productIdx;
        if (source == this.mainMenu) {
            if (key == 2) {
                // Example: with a call row and the selection on row 3, categoryIndex becomes 2.
                int index = this.mainMenu.getIndex();
                this.categoryIndex = index - this.phoneOffset;
                String aboutText;
                if (this.hasPhone && index == 0) {

                    try {
                        // MIDP returns true from platformRequest when the MIDlet must exit before
                        // the request can be served, so the app exits then. Either way the key
                        // counts as handled.
                        if (mainCanvas.midlet.platformRequest(this.phoneNumber)) {
                            this.exitApp();
                        }
                    } catch (ConnectionNotFoundException err) {
                        ;
                    }

                    return true;
                }

                if (index >= this.phoneOffset && index < this.linkStart) {
                    // The product list's parent is the main menu, so its back key returns there.
                    // Its rows follow the order of products in the category, so a row number is a
                    // productIndex.
                    this.productMenu = new MainScreen(this.mainMenu);

                    for (productIdx = 0; productIdx < this.productCounts[this.categoryIndex]; ++productIdx) {
                        TrackInfo track = this.products[this.categoryIndex][productIdx];
                        this.productMenu.showText(track.name);
                    }

                    this.productMenu.setTitles("", "Wróć");
                    this.productMenu.setPanel(this);
                    this.productMenu.loadScreen(this.categoryNames[this.categoryIndex]);
                    mainCanvas.slideScreenRight(this.productMenu);
                } else {
                    // Link rows map to linkUrls by their offset from linkStart. Example: with a
                    // call row, 4 categories and 2 links, linkStart is 5 and row 6 opens
                    // linkUrls[1].
                    if (this.linkCount > 0 && index >= this.linkStart && index < this.shareIndex) {
                        try {
                            if (mainCanvas.midlet.platformRequest(this.linkUrls[index - this.linkStart])) {
                                this.exitApp();
                            }
                        } catch (ConnectionNotFoundException err) {
                            ;
                        }
                    }

                    // The about row is always last, so it needs no flag.
                    if (index == this.aboutIndex) {
                        this.aboutForm = new MainScreen(this.mainMenu);
                        this.aboutForm.showImage(this.bannerPath, null);
                        aboutText = "Katalog Orbis\n© 2009 Acme Studio Sp. z o.o.";
                        String appProperty;
                        if ((appProperty = this.getAppProperty("MIDlet-Version")) != null) {
                            aboutText = aboutText + " (" + appProperty + ")";
                        }

                        this.aboutForm.showImage(aboutText, null);
                        this.aboutForm.setTitles("", "Wróć");
                        this.aboutForm.setPanel(this);
                        this.aboutForm.clearBusy();
                        this.aboutForm.loadScreen("O programie");
                        mainCanvas.slideScreenRight(this.aboutForm);
                    }

                    // hasShare is checked because shareIndex equals updateIndex when there is no
                    // share row.
                    if (this.hasShare && index == this.shareIndex) {
                        this.shareForm = new MainScreen(this.mainMenu);
                        this.shareForm.addPage(this.shareText, true);
                        this.shareForm.setTitles("Wyślij", "Wróć");
                        this.shareForm.setPanel(this);
                        this.shareForm.clearBusy();
                        this.shareForm.loadScreen("Powiedz znajomemu");
                        mainCanvas.slideScreenRight(this.shareForm);
                    }

                    if (!this.updateBaseUrl.equals("") && index == this.updateIndex) {
                        // Repainting at once makes the "Sprawdzanie..." dialog appear before the
                        // background check starts. onLoaded or onLoadFailed later replaces it.
                        mainCanvas.showConfirmDialog("Sprawdzanie...", 0, 2, this);
                        mainCanvas.repaint();
                        mainCanvas.serviceRepaints();
                        (new Thread(new ProductXmlLoadTask(this))).start();
                    }
                }
            } else if (key == 1) {
                this.exitApp();
            }
        }

        if (source == this.productMenu) {
            if (key != 2) {
                return false;
            }

            // The chosen row is stored before showProduct, because showProduct reads products at
            // categoryIndex and productIndex.
            this.productIndex = this.productMenu.getIndex();
            this.showProduct(false);
            return true;
        } else {
            if (source == this.choiceList) {
                if (key == 2) {
                    // The list row is used as the album part number, so it must be 0, 1 or 2.
                    this.performPartAction(this.choiceList.getIndex());
                }

                if (key == 1) {
                    // Dropping the reference means later keys no longer match this screen.
                    this.choiceList = null;
                }

                return false;
            } else {
                if (source == this.shareForm) {
                    if (key == 0) {
                        // Ask for the friend's phone number in a native text box
                        GameCanvas canvas = mainCanvas;
                        // The box allows at most 12 characters. Because textListener is this
                        // midlet, accepts receives the number typed and sends shareText to it.
                        canvas.textBox = new TextBox("Numer telefonu", "", 12, TextField.PHONENUMBER);
                        canvas.textBox.setCommandListener(canvas);
                        canvas.textBox.addCommand(canvas.okCommand = new Command("Wyślij", Command.OK, 0));
                        canvas.textBox.addCommand(canvas.cancelCommand = new Command("Wróć", Command.CANCEL, 0));
                        canvas.textListener = this;
                        Display.getDisplay(canvas.midlet).setCurrent(canvas.textBox);
                    }

                    if (key == 1) {
                        this.shareForm = null;
                    }

                    return false;
                } else {
                    if (source == this.productForm) {
                        if (key == 2) {
                            // A new player is created only when none exists and no earlier player
                            // call is waiting for its event. AMR is tried first and then MIDI,
                            // picked by the resource's suffix and the device's supported types.
                            // The flag is set before start, so further presses are ignored until
                            // playerUpdate clears it.
                            if (!this.playerStopped && this.player == null) {
                                InputStream resourceAsStream;
                                try {
                                    if (this.products[this.categoryIndex][this.productIndex].resource.endsWith("amr") && isContentTypeSupported("audio/amr")) {
                                        resourceAsStream = this.getClass().getResourceAsStream("/" + this.products[this.categoryIndex][this.productIndex].resource);
                                        this.player = Manager.createPlayer(resourceAsStream, "audio/amr");
                                        this.player.addPlayerListener(this);
                                        this.playerStopped = true;
                                        this.player.start();
                                        return true;
                                    }
                                } catch (IOException err) {
                                    err.printStackTrace();
                                } catch (MediaException err) {
                                    // Clearing the flag lets a later press try again.
                                    this.playerStopped = false;
                                    err.printStackTrace();
                                }

                                try {
                                    if (this.products[this.categoryIndex][this.productIndex].resource.endsWith("mid") && isContentTypeSupported("audio/midi")) {
                                        resourceAsStream = this.getClass().getResourceAsStream("/" + this.products[this.categoryIndex][this.productIndex].resource);
                                        this.player = Manager.createPlayer(resourceAsStream, "audio/midi");
                                        this.player.addPlayerListener(this);
                                        this.playerStopped = true;
                                        this.player.start();
                                        return true;
                                    }
                                } catch (IOException err) {
                                    err.printStackTrace();
                                } catch (MediaException err) {
                                    this.playerStopped = false;
                                    err.printStackTrace();
                                }
                            }

                            if (!this.playerStopped && this.player != null) {
                                // A press while playing stops the player, and a press on a
                                // stopped player starts it again from where it stopped.
                                if (this.player.getState() == Player.STARTED) {
                                    try {
                                        this.playerStopped = true;
                                        this.player.stop();
                                        return true;
                                    } catch (MediaException err) {
                                        this.playerStopped = false;
                                        err.printStackTrace();
                                    }
                                }

                                if (this.player.getState() == Player.PREFETCHED) {
                                    try {
                                        this.playerStopped = true;
                                        this.player.start();
                                        return true;
                                    } catch (MediaException err) {
                                        this.playerStopped = false;
                                        err.printStackTrace();
                                    }
                                }
                            }
                        }

                        if (key == 1) {
                            // While a player call awaits its event, back is swallowed. Otherwise
                            // the player is closed before the form is dropped, so the sound does
                            // not go on after leaving.
                            if (this.playerStopped) {
                                return true;
                            }

                            if (this.player != null) {
                                this.playerStopped = true;
                                this.player.close();
                                this.player = null;
                            }

                            this.productForm = null;
                        }

                        if (key == 0) {
                            // Albums (8) go to a background catalogue task behind an empty dialog.
                            // SMS, URL and call orders (3, 4, 6) go to a background task behind a
                            // "Ładowanie..." dialog. Playable products (1, 7, 5) act at once
                            // through performDefaultAction. Type 2 does nothing here.
                            if (this.actionType == 8) {
                                mainCanvas.showConfirmDialog("", 0, 2, this);
                                mainCanvas.repaint();
                                mainCanvas.serviceRepaints();
                                (new Thread(new CatalogueLoader(this))).start();
                            }

                            if (this.actionType == 3 || this.actionType == 4 || this.actionType == 6) {
                                mainCanvas.showConfirmDialog("Ładowanie...", 0, 2, this);
                                mainCanvas.repaint();
                                mainCanvas.serviceRepaints();
                                (new Thread(new ProductMenuTask(this))).start();
                            }

                            if (this.actionType == 1 || this.actionType == 7 || this.actionType == 5) {
                                System.out.println("!!! order");
                                this.performDefaultAction();
                            }
                        }
                    }

                    // The alert form's main key repeats the current product's default action,
                    // using the actionType and selection still stored.
                    if (source == this.alertForm) {
                        if (key == 0) {
                            this.performDefaultAction();
                        }

                        if (key == 1) {
                            this.alertForm = null;
                        }
                    }

                    return false;
                }
            }
        }
    }

    /**
     * getSupportedContentTypes(null) lists the types for every protocol. Both sides are
     * lowercased, so "AUDIO/AMR" matches "audio/amr".
     */
    private static boolean isContentTypeSupported(String type) {
        String[] supportedContentTypes = Manager.getSupportedContentTypes(null);

        for (int i = 0; i < supportedContentTypes.length; ++i) {
            if (type.toLowerCase().equals(supportedContentTypes[i].toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Closes the dialog put up before a background task.
     */
    public final void onFinished() {
        mainCanvas.closeDialog();
    }

    /**
     * A failed update check shows the same message as finding no newer version.
     */
    public final void onLoadFailed() {
        this.showNoUpdates();
    }

    /**
     * Picks actionType from the current product's first part and builds its detail form. The
     * form's parent is productMenu, so back returns to the list. backward only chooses the slide
     * direction, left for paging back and right otherwise.
     */
    private void showProduct(boolean backward) {
        // Albums are always type 8, whatever their part fields hold.
        if (this.products[this.categoryIndex][this.productIndex].type == 3) {
            this.actionType = 8;
        } else if (this.products[this.categoryIndex][this.productIndex].smsNumbers[0].equals("") && this.products[this.categoryIndex][this.productIndex].urls[0].equals("") && this.products[this.categoryIndex][this.productIndex].phoneNumbers[0].equals("")) {
            // None of the first part's SMS number, URL or phone number is set, so there is nothing
            // to order. The form then gets no left caption.
            this.actionType = 2;
        } else {
            // Later checks override earlier ones. The number in phoneNumbers wins over the URL in
            // urls, which wins over the number in smsNumbers. playable picks 1, 5 or 7 instead
            // of 3, 4 or 6.
            if (!this.products[this.categoryIndex][this.productIndex].smsNumbers[0].equals("")) {
                if (this.products[this.categoryIndex][this.productIndex].playable) {
                    this.actionType = 1;
                } else {
                    this.actionType = 3;
                }
            }

            if (!this.products[this.categoryIndex][this.productIndex].urls[0].equals("")) {
                if (this.products[this.categoryIndex][this.productIndex].playable) {
                    this.actionType = 5;
                } else {
                    this.actionType = 4;
                }
            }

            if (!this.products[this.categoryIndex][this.productIndex].phoneNumbers[0].equals("")) {
                if (this.products[this.categoryIndex][this.productIndex].playable) {
                    this.actionType = 7;
                } else {
                    this.actionType = 6;
                }
            }
        }

        // A fresh form is built on each call, which replaces the one shown before when paging.
        this.productForm = new MainScreen(this.productMenu);
        String resource = this.products[this.categoryIndex][this.productIndex].resource;
        Image image = null;
        // Suffix checks are case-sensitive. A PNG that fails to load leaves image null, and the
        // form shows no picture.
        if (resource.endsWith(".png")) {
            try {
                image = Image.createImage("/" + resource);
            } catch (IOException err) {
                image = null;
            }
        }

        // JPEG pictures are loaded only once mainCanvas.jpegSupported is set, while PNG ones always
        // are. A failed load leaves the form without a picture.
        if (resource.endsWith(".jpg") && mainCanvas.jpegSupported) {
            try {
                image = Image.createImage("/" + resource);
            } catch (IOException err) {
                image = null;
            }
        }

        // Sound resources get the theme's play icon as their first item. Key 2 on the form then
        // plays them.
        if (resource.endsWith(".amr") || resource.endsWith(".mid")) {
            this.productForm.showImage("", ((ScreenPainter) GameCanvas.theme).playIcon);
        }

        if (image != null) {
            this.productForm.showImage("", image);
        }

        // The description always comes after any icon or picture.
        this.productForm.showImage(this.products[this.categoryIndex][this.productIndex].description, null);
        this.productForm.clearBusy();
        // Each code maps to one left caption. 3, 4 and 8 share "Zamów", and 2 passes null, so that
        // form shows only "Wróć".
        switch (this.actionType) {
            case 1:
                this.productForm.setTitles("Wyślij", "Wróć");
                break;
            case 2:
                this.productForm.setTitles(null, "Wróć");
                break;
            case 3:
                this.productForm.setTitles("Zamów", "Wróć");
                break;
            case 4:
                this.productForm.setTitles("Zamów", "Wróć");
                break;
            case 5:
                this.productForm.setTitles("Wejdź", "Wróć");
                break;
            case 6:
                this.productForm.setTitles("Więcej", "Wróć");
                break;
            case 7:
                this.productForm.setTitles("Połącz", "Wróć");
                break;
            case 8:
                this.productForm.setTitles("Zamów", "Wróć");
                break;
            default:
                break;
        }

        this.productForm.setPanel(this);
        this.productForm.loadScreen(this.products[this.categoryIndex][this.productIndex].name);
        if (backward) {
            mainCanvas.slideScreenLeft(this.productForm);
        } else {
            mainCanvas.slideScreenRight(this.productForm);
        }

    }

    /**
     * Acts on one part of the current product and records it in partIndex for onFailure. The same
     * order as showProduct applies, so a phone number wins over a URL, which wins over an SMS
     * number. Example: a part with both a URL and a phone number gives action 6 and is dialled.
     * With every field empty, action stays 2 and nothing happens.
     */
    private void performPartAction(int part) {
        int action = 2;
        this.partIndex = part;
        if (!this.products[this.categoryIndex][this.productIndex].smsNumbers[part].equals("") || !this.products[this.categoryIndex][this.productIndex].urls[part].equals("") || !this.products[this.categoryIndex][this.productIndex].phoneNumbers[part].equals("")) {
            if (!this.products[this.categoryIndex][this.productIndex].smsNumbers[part].equals("")) {
                action = 3;
                System.out.println("!!! SMS");
            }

            if (!this.products[this.categoryIndex][this.productIndex].urls[part].equals("")) {
                System.out.println("!!! WAP");
                action = 4;
            }

            System.out.println("!!! IVR:" + this.products[this.categoryIndex][this.productIndex].phoneNumbers[part]);
            if (!this.products[this.categoryIndex][this.productIndex].phoneNumbers[part].equals("")) {
                System.out.println("!!! IVR");
                action = 6;
            }
        }

        try {
            // Opens the URL and exits when the platform requires it. A refused request shows a
            // dialog telling the user to allow the browser.
            if (action == 4 && mainCanvas.midlet.platformRequest(this.products[this.categoryIndex][this.productIndex].urls[part])) {
                this.exitApp();
            }
        } catch (ConnectionNotFoundException err) {
            mainCanvas.showDialog("Aby zamówić musisz zezwolić aplikacji na otwarcie przeglądarki.", 1, Integer.MAX_VALUE, 2, this);
        }

        if (action == 3) {
            // Position 0 tells onFailure to quote this part's SMS text and number.
            new SmsSender(this.products[this.categoryIndex][this.productIndex].smsNumbers[part], this.products[this.categoryIndex][this.productIndex].smsTexts[part], this, 0);
        }

        if (action == 6) {
            try {
                // The number is prefixed with "tel:" to form a dial request. A failed request is
                // ignored.
                mainCanvas.midlet.platformRequest("tel:" + this.products[this.categoryIndex][this.productIndex].phoneNumbers[part]);
            } catch (ConnectionNotFoundException err) {
                return;
            }
        }

    }

    /**
     * Performs the current product's action for part 0. URL codes 4 and 5 open the browser, SMS
     * codes 3 and 1 send a message, and call codes 6 and 7 dial. Codes 2 and 8 do nothing here.
     */
    private void performDefaultAction() {
        this.partIndex = 0;
        if (this.actionType == 4 || this.actionType == 5) {
            try {
                if (mainCanvas.midlet.platformRequest(this.products[this.categoryIndex][this.productIndex].urls[0])) {
                    this.exitApp();
                }
            } catch (ConnectionNotFoundException err) {
                mainCanvas.showDialog("Aby zamówić musisz zezwolić aplikacji na otwarcie przeglądarki.", 1, Integer.MAX_VALUE, 2, this);
            }
        }

        if (this.actionType == 3 || this.actionType == 1) {
            new SmsSender(this.products[this.categoryIndex][this.productIndex].smsNumbers[0], this.products[this.categoryIndex][this.productIndex].smsTexts[0], this, 0);
        }

        if (this.actionType == 6 || this.actionType == 7) {
            try {
                mainCanvas.midlet.platformRequest("tel:" + this.products[this.categoryIndex][this.productIndex].phoneNumbers[0]);
            } catch (ConnectionNotFoundException err) {
                ;
            }
        }

    }

    /**
     * Parses the catalogue file that startGame requested. Fields are read in this order: title,
     * banner path, call flag and number, share text, update base, links, five theme colours,
     * category count, category names, and then each category's products. On an IOException,
     * parsing stops at that point, but loaded is still set, so startGame returns.
     */
    public final void onBytesLoaded(int type, byte[] data) {
        if (type == 1) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                this.title = dataStream.readUTF();
                this.mainMenu.loadScreen(this.title);
                this.bannerPath = dataStream.readUTF();
                this.hasPhone = dataStream.readBoolean();
                if (this.hasPhone) {
                    this.phoneNumber = dataStream.readUTF();
                    this.phoneOffset = 1;
                } else {
                    this.phoneOffset = 0;
                }

                this.shareText = dataStream.readUTF();
                if (!this.shareText.equals("")) {
                    this.hasShare = true;
                }

                // The update base is always stored in the file. It is read even when unused, so
                // that the fields after it stay aligned.
                this.updateJadUrl = this.getAppProperty("Update-URL-JAD");
                if (this.updateJadUrl != null) {
                    this.updateBaseUrl = dataStream.readUTF();
                    // A trailing slash is added so that appending updateJadUrl in onDialogResult gives
                    // a path under the base, e.g. "base" becomes "base/".
                    if (!this.updateBaseUrl.equals("") && !this.updateBaseUrl.endsWith("/")) {
                        this.updateBaseUrl = this.updateBaseUrl + "/";
                    }
                } else {
                    dataStream.readUTF();
                    this.updateBaseUrl = "";
                }

                this.linkCount = dataStream.readInt();
                this.linkNames = new String[this.linkCount];
                this.linkUrls = new String[this.linkCount];

                for (int i = 0; i < this.linkCount; ++i) {
                    this.linkNames[i] = dataStream.readUTF();
                    this.linkUrls[i] = dataStream.readUTF();
                }

                // The five colour ints each fill a fixed group of theme fields. The first sets the
                // background, focus background and title colour, and the second the foreground,
                // focus foreground and shadow colour.
                int value = dataStream.readInt();
                GameCanvas.theme.bgColor = GameCanvas.theme.focusBgColor = GameCanvas.theme.titleColor = value;
                value = dataStream.readInt();
                GameCanvas.theme.fgColor = GameCanvas.theme.focusFgColor = value;
                GameCanvas.theme.borderWidth = 1;
                GameCanvas.theme.shadowColor = value;
                value = dataStream.readInt();
                GameCanvas.theme.selectedFgColor = value;
                GameCanvas.theme.hoverFill = 0;
                GameCanvas.theme.selectedText = GameCanvas.theme.textShadowColor = value;
                value = dataStream.readInt();
                GameCanvas.theme.inactiveFill = value;
                value = dataStream.readInt();
                GameCanvas.theme.disabledColor = value;
                GameCanvas.theme.pressedFill = 0;
                this.categoryCount = dataStream.readInt();
                if (this.hasPhone) {
                    // The banner image is added before any text row, which matches the skip of row
                    // 0 when there is a call row.
                    this.mainMenu.showImage("", Image.createImage("/banner"));
                }

                // Row bounds follow the order in which rows are added below. Example: a call row,
                // 4 categories, 2 links, share and update give linkStart 5, shareIndex 7,
                // updateIndex 8 and aboutIndex 9. Without share or update, all three of the last
                // values are 7.
                this.linkStart = this.phoneOffset + this.categoryCount;
                this.shareIndex = this.linkStart + this.linkCount;
                this.updateIndex = this.shareIndex + (this.hasShare ? 1 : 0);
                this.aboutIndex = this.updateIndex + (this.updateBaseUrl.equals("") ? 0 : 1);
                this.categoryNames = new String[this.categoryCount];
                this.productCounts = new int[this.categoryCount];

                for (int j = 0; j < this.categoryCount; ++j) {
                    this.categoryNames[j] = dataStream.readUTF();
                    this.mainMenu.showText(this.categoryNames[j]);
                }

                if (this.linkCount > 0) {
                    for (int k = 0; k < this.linkCount; ++k) {
                        this.mainMenu.showText(this.linkNames[k]);
                    }
                }

                if (this.hasShare) {
                    this.mainMenu.showText("Powiedz znajomemu");
                }

                if (!this.updateBaseUrl.equals("")) {
                    this.mainMenu.showText("Sprawdź aktualizację");
                }

                this.mainMenu.showText("O programie");
                this.products = new TrackInfo[this.categoryCount][];

                // Products are read after all category names. Each category starts with its own
                // count.
                for (int k = 0; k < this.categoryCount; ++k) {
                    this.productCounts[k] = dataStream.readInt();
                    System.out.println("Liczba produktów w (" + k + "):" + this.productCounts[k]);
                    this.products[k] = new TrackInfo[this.productCounts[k]];

                    for (int i = 0; i < this.productCounts[k]; ++i) {
                        TrackInfo track = new TrackInfo();
                        System.out.println("Procesuje " + k + "/" + i + " etap (" + 1 + ")");
                        track.name = dataStream.readUTF();
                        track.description = dataStream.readUTF();
                        track.details = dataStream.readUTF();
                        track.type = dataStream.readInt();
                        System.out.println("Procesuje " + k + "/" + i + " etap (" + 2 + ")" + (track.type == 3 ? "TAK" : ""));
                        // Non-album entries carry a playable flag and one part. Album entries
                        // (type 3) carry no flag and three parts, so playable is never read for
                        // them.
                        if (track.type != 3) {
                            track.playable = dataStream.readBoolean();
                            track.smsNumbers = new String[]{dataStream.readUTF()};
                            track.smsTexts = new String[]{dataStream.readUTF()};
                            track.urls = new String[]{dataStream.readUTF()};
                            track.phoneNumbers = new String[]{dataStream.readUTF()};
                            track.prices = new String[]{dataStream.readUTF()};
                        } else {
                            // Album entries hold three parts, stored part by part
                            String[] smsNumbers = new String[3];
                            String[] smsTexts = new String[3];
                            String[] urls = new String[3];
                            String[] phoneNumbers = new String[3];
                            String[] prices = new String[3];
                            for (int part = 0; part < 3; ++part) {
                                smsNumbers[part] = dataStream.readUTF();
                                smsTexts[part] = dataStream.readUTF();
                                urls[part] = dataStream.readUTF();
                                phoneNumbers[part] = dataStream.readUTF();
                                prices[part] = dataStream.readUTF();
                            }
                            track.smsNumbers = smsNumbers;
                            track.smsTexts = smsTexts;
                            track.urls = urls;
                            track.phoneNumbers = phoneNumbers;
                            track.prices = prices;
                        }

                        // resource is read last for both kinds. It names the picture or sound
                        // shown in showProduct and played in onKey.
                        track.resource = dataStream.readUTF();
                        this.products[k][i] = track;
                    }
                }
            } catch (IOException err) {
                err.printStackTrace();
            }

            if (this.hasPhone) {
                // With a call row, the first focus goes to row 1, past the banner row.
                this.mainMenu.setIndex(1);
            }

            this.loaded = true;
        }

    }

    /**
     * Handles the update check's reply. The whole reader is collected and the integer between the
     * first "<note>" and "</note>" is taken as the remote version, with 6 being the length of
     * "<note>". Only a remote version above the local one opens the download dialog. A missing
     * MIDlet-Version, an unparsable local version or a version that is not newer all end in
     * showNoUpdates.
     */
    public final void onLoaded(InputStreamReader reader) {
        StringBuffer buffer = new StringBuffer();

        int read;
        try {
            while ((read = reader.read()) != -1) {
                buffer.append((char) read);
            }
        } catch (IOException err) {
            err.printStackTrace();
        }

        String xml = buffer.toString();
        System.out.println("String:\"" + xml + "\"");
        String noteText = xml.substring(xml.indexOf("<note>") + 6, xml.indexOf("</note>"));
        int remoteVersion = Integer.parseInt(noteText);
        System.out.println("Wersja:\"" + remoteVersion + "\"");
        String appProperty;
        if ((appProperty = this.getAppProperty("MIDlet-Version")) != null) {
            // MIDlet-Version is split at its first and last dot into three numbers, so "1.2.3"
            // gives 1*10000 + 2*100 + 3 = 10203, and "1.2", whose third number is 0, 10200. The
            // second and third parts must stay below 100 for this ordering to hold.
            if (appProperty.indexOf('.') == appProperty.lastIndexOf('.')) {
                appProperty = appProperty + ".0";
            }
            String[] parts = new String[]{appProperty.substring(0, appProperty.indexOf('.')),
                                          appProperty.substring(appProperty.indexOf('.') + 1, appProperty.lastIndexOf('.')),
                                          appProperty.substring(appProperty.lastIndexOf('.') + 1, appProperty.length())};

            int localVersion;
            try {
                localVersion = Integer.parseInt(parts[0]) * 10000 +
                       Integer.parseInt(parts[1]) * 100 +
                       Integer.parseInt(parts[2]);
            } catch (NumberFormatException err) {
                localVersion = -1;
            }

            // A local version of -1 marks a failed parse and never prompts an update.
            if (localVersion != -1 && localVersion < remoteVersion) {
                // The "Sprawdzanie..." dialog is closed before the prompt. Type 17 is the value
                // that onDialogResult waits for.
                mainCanvas.closeDialog();
                mainCanvas.showDialog("Dostępna jest nowa wersja katalogu, czy chcesz pobrać ją teraz?",
                                      6,
                                      Integer.MAX_VALUE,
                                      17, this);
                return;
            }
        }

        this.showNoUpdates();
    }

    /**
     * Keeps the ScreenPainter in painter and hands it out as the app's Theme.
     */
    public final Theme createTheme() {
        this.painter = new ScreenPainter();
        return this.painter;
    }

    /**
     * Closes any pending dialog first, so the message replaces the "Sprawdzanie..." dialog rather
     * than stacking on it.
     */
    private void showNoUpdates() {
        mainCanvas.closeDialog();
        mainCanvas.showDialog("Brak dostępnych aktualizacji.",
                              7,
                              2000,
                              18, this);
    }

    /**
     * Position 0 marks a product order, so the message quotes the text and number for partIndex,
     * letting the user send it by hand. Position 1 is the share message sent from accepts, which
     * gets a plain message.
     */
    public final void onFailure(int smsPosition) {
        if (smsPosition == 0) {
            mainCanvas.showDialog("Wysłanie sms nie powiodło się, Wybierz Wróć i spróbuj ponownie. Możesz też wysłać sms o treści: " +
                                  this.products[this.categoryIndex][this.productIndex].smsTexts[this.partIndex] +
                                  " na numer: " + this.products[this.categoryIndex][this.productIndex].smsNumbers[this.partIndex],
                                  1, Integer.MAX_VALUE, 1, this);
        } else {
            mainCanvas.showDialog("Wysłanie sms nie powiodło się.",
                                  1, Integer.MAX_VALUE, 1, this);
        }

    }

    public final void onSuccess() {
        mainCanvas.showDialog("Sms został wysłany",
                              7,
                              1000,
                              1,
                              this);
    }

    /**
     * Runs on raw key presses, before or alongside onKey. It handles keypad picks for album parts
     * and left/right paging between products of the current category.
     */
    public final boolean onKeyPressed(Widget source, int key) {
        if (this.hasPhone && this.phoneNumber.equals("") && this.mainMenu.getIndex() == 0) {
            this.mainMenu.setIndex(1);
            // Scrolling is reset as well as the index, so row 1 is shown and not only focused.
            this.mainMenu.resetScroll();
        }

        if (this.actionType == 8 && source == this.productForm) {
            // Keypad 1, 2 and 3 pick album part 0, 1 or 2 directly.
            if (key == Canvas.KEY_NUM1) {
                this.performPartAction(0);
            }

            if (key == Canvas.KEY_NUM2) {
                this.performPartAction(1);
            }

            if (key == Canvas.KEY_NUM3) {
                this.performPartAction(2);
            }
        }

        if (!this.playerStopped && source == this.productForm) {
            // The digit 4 is excluded even where the device maps it to LEFT, so only the direction
            // key pages back. Paging stops at the first product.
            if (key != Canvas.KEY_NUM4 && mainCanvas.getGameAction(key) == Canvas.LEFT && this.productIndex > 0) {
                // The player is closed before paging, so the old sound stops. The new product's
                // form starts with no player.
                if (this.player != null) {
                    this.playerStopped = true;
                    this.player.close();
                    this.player = null;
                }

                --this.productIndex;
                this.showProduct(true);
            }

            // The digit 6 is excluded from RIGHT in the same way. Paging stops at the last product
            // of the category.
            if (key != Canvas.KEY_NUM6 && mainCanvas.getGameAction(key) == Canvas.RIGHT && this.productIndex < this.productCounts[this.categoryIndex] - 1) {
                if (this.player != null) {
                    this.playerStopped = true;
                    this.player.close();
                    this.player = null;
                }

                ++this.productIndex;
                this.showProduct(false);
            }
        }

        return false;
    }

    /**
     * Any player event ends the wait that onKey started when it set playerStopped. The empty
     * branches change nothing.
     */
    public void playerUpdate(Player source, String event, Object data) {
        if (event.equals(PlayerListener.CLOSED)) {
            ;
        }

        if (event.equals(PlayerListener.STARTED)) {
            ;
        }

        if (event.equals(PlayerListener.STOPPED)) {
            ;
        }

        this.playerStopped = false;
    }

    /**
     * Takes the number typed in the share text box and sends shareText to it with position 1, so a
     * failure gives the plain message. It always returns false.
     */
    public final boolean accepts(String address) {
        this.smsAddress = address;
        new SmsSender(this.smsAddress, this.shareText, this, 1);
        return false;
    }
}
