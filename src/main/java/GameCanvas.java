import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

/**
 * Klasa ekranu gry
 *
 */
public final class GameCanvas extends Canvas implements CommandListener {

	/**
	 * Statyczna instancja obiektu
	 */
	public static GameCanvas instance;

	/**
	 * Referencja do obiektu g³ównego
	 */
	public MainMidlet midlet;

	/**
	 * Domyœlny motyw graficzny
	 */
	public static Theme theme;

	/**
	 * Klawisz lewy
	 */
	public int leftSoftKey = -6;

	/**
	 * Klawisz prawy
	 */
	public int rightSoftKey = -7;

	/**
	 * Wysokoœæ ekranu
	 */
	public int canvasHeight;

	/**
	 * Szerokoœæ ekranu
	 */
	public int canvasWidth;

	/**
	 * Obiekt zegara
	 */
	private Timer timer;

	/**
	 * Obiekt zadania
	 */
	private TimerTask tt;
	
	/**
	 * Offset do przewijania ekranów
	 */
	private int offset = 0;

	/**
	 * Licznik klatek
	 */
	int counter=0;
	
	/**
	 * Aktualna liczba przerysowañ ekranów
	 */
	int fpsCounter=0;

	/**
	 * Okres zegara przerysowywania ekranu
	 */
	int timerDelay=40;

	/**
	 * Flag okreœlaj¹ca dostêpnoœæ ekranu dotykowego
	 */
	public boolean hasPointerEvents=false;

	/**
	 * Sta³a okreœlaj¹ca liczbê kolumn dla aktualnej szerokoœci
	 * ekranu
	 */
	int columns=1;
	
	/**
	 * Szerokoœæ kolumny aktualnego ekranu
	 */
	public int columnWidth=1;

	/**
	 * Referencja do aktualnego ekranu
	 */
	private Widget currentScreen;
	
	/**
	 * Referencja do ekranu przewijanego
	 */
	private Widget offscreenScreen;

	/**
	 * Referencja do menu dialogowego
	 */
	private MenuController dialogs=null;

	// Komenda OK dla TextBox'ów
	public Command okCommand;

	// Komenda Cancel (wstecz) dla TextBox'ów
	public Command cancelCommand;

	// TextBox do wprowadzania tekstu
	public TextBox textBox;

	// Odbiorca tekstu wprowadzonego w TextBox'ie
	public NameValidator textListener;

	// Czy ekran ma przesun¹æ siê w prawo
	private boolean slideRight=false;
	
	// Czy ekran ma przesun¹æ siê w lewo
	private boolean slideLeft=false;

	// Czy klawisz left jest wciœniêty
	boolean pointerLeft=false;
	
	// Czy klawisz right jest wciœniêty
	boolean pointerRight=false;
	
	// Flaga okreœlaj¹ca przerysowanie ekranu
	boolean needsRepaint=false;

	// Czy udalo sie zaladowac obraz /test.jpg
	public boolean jpegSupported;

	/**
	 * Pozycja rysika
	 */
	private int pointerX=0;

	/**
	 * Pozycja rysika
	 */
	private int pointerY=0;

	/**
	 * Szerokosc ekranu zapamietana przy ostatniej aktualizacji ukladu
	 */
	public final int getWidth() {
		// Returns the size cached by updateLayout, not the live value. It changes only when
		// sizeChanged or showNotify runs.
		return canvasWidth;
	}

	/**
	 * Wysokosc ekranu zapamietana przy ostatniej aktualizacji ukladu
	 */
	public final int getHeight() {
		return canvasHeight;
	}
	
	/**
	 * Konstruktor prywatny
	 */
	private GameCanvas() {
		super();
	}

	/**
	 * Konstruktor standardowy
	 * 
	 * @param midlet
	 * @param theme
	 */
	public GameCanvas(MainMidlet midlet, Theme theme) {
		super();
		// theme is static, so constructing another GameCanvas replaces it for every reader of
		// GameCanvas.theme.
		GameCanvas.theme = theme;
		dialogs = new MenuController(this);

		// Czy to Nokia na S40 / S60 jako FullCanvas
		try {
			// If this class exists, the defaults -6/-7 are kept without probing.
			Class.forName("com.nokia.mid.ui.FullCanvas");
		} catch (ClassNotFoundException e) {
			// Wykryj kody klawiszy miekkich
			boolean found=false;
			try {
				// getKeyName throws for codes the device does not know. A name containing SOFT
				// confirms the -6/-7 defaults.
				String s1=getKeyName(-6).toUpperCase();
				if (s1.indexOf("SOFT")>=0) {
					found=true;
				}
			} catch(Exception e2) {}
			if (!found) {
				try {
					// SIEMENS
					Class.forName("com.siemens.mp.game.Light");
					leftSoftKey=-1;
					rightSoftKey=-4;
				} catch(Exception e2) {
					try {
						// -21 is probed first, then 21. If neither name contains SOFT, the
						// defaults stay.
						String s1=getKeyName(-21).toUpperCase();
						if (s1.indexOf("SOFT")>=0) {
							leftSoftKey=-21;
							rightSoftKey=-22;
						} else {
							s1=getKeyName(21).toUpperCase();
							if (s1.indexOf("SOFT")>=0) {
								leftSoftKey=21;
								rightSoftKey=22;
							}
						}
					} catch(Exception e3) {
						try {
							// Reached only when probing 21 or -21 threw.
							String s1=getKeyName(-6).toUpperCase();
							if (s1.indexOf("SOFT")>=0) {
								leftSoftKey=-6;
								rightSoftKey=-7;
							}
						} catch(Exception e4) {}
					}
				}
			}
		}

		// StwierdŸ obecnoœæ ekranu dotykowego
		hasPointerEvents=hasPointerEvents();
		setFullScreenMode(true);
		
		// Sprawdz czy obraz /test.jpg da sie zaladowac
		try {
			// createImage throws rather than returning null, so jpegSupported becomes true only on a
			// successful load and stays false after an IOException.
			jpegSupported=(Image.createImage("/test.jpg") != null);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Zaktualizuj uk³ad
		updateLayout();

		// Przypisz odwo³anie do g³ównego obiektu
		this.midlet=midlet;

		GameCanvas.theme.reset();
	}

	/**
	 * Uruchamia zegar przerysowywania ekranów
	 * 
	 * @param interval
	 */
	public final void startTimer(int interval) {
		// Forces a full redraw on the first tick of the new timer.
		needsRepaint=true;
		try {
			// The old timer and task are cancelled first so only one repaint schedule runs. On the
			// first call both are null and the exception is swallowed.
			timer.cancel();
			tt.cancel();
		} catch (Exception e) {}				
		tt=new RepaintTask(this);
		timer=new Timer();
		// The first run is immediate, then one run every interval ms.
		timer.schedule(tt,0, interval);
	}
	
	/**
	 * Zatrzymuje zegar przerysowywania ekranów
	 */
	public final void stopTimer() {
		try {
			// A cancelled Timer cannot be rescheduled, which is why startTimer always creates a
			// new one.
			timer.cancel();
			tt.cancel();
		} catch (Exception e) {}		
	}
	
	/**
	 * Ustala aktualny ekran
	 * 
	 * @param screen
	 */
	public final void setCurrentScreen(Widget screen) {
		needsRepaint = true;
		this.currentScreen = screen;
	}

	/**
	 * Sta³a ekranu dotykowego
	 */
	private static final int TOUCH_THRESHOLD=5;
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
	 */
	protected final void sizeChanged(int w,int h) {
		needsRepaint = true;

		// Zaktualizuj uk³ad
		updateLayout();
	}

	/**
	 * Aktualizuje uk³ad
	 */
	private void updateLayout() {

		// Pobierz aktualne wysokoœæ i szerokoœæ
		canvasHeight = super.getHeight();
		// super is required because getWidth and getHeight are overridden to return these cached
		// fields.
		canvasWidth = super.getWidth();

		// Przelicz uklad motywu
		if (theme != null) {
			// The theme is laid out with the new size but before columns and columnWidth are
			// recomputed.
			theme.layout(this);
		}

		// Wybierz liczbê kolumn zale¿nie od szerokoœci ekranu
		if (canvasWidth > 360) {
			// Examples: 480 px gives 5 columns of 96 px, 240 px gives 3 columns of 80 px, and 176
			// px gives 3 columns of 58 px.
			columns = 5;
		} else if (canvasWidth > 240) {
			columns = 4;
		} else if (canvasWidth > 160) {
			columns = 3;
		} else {
			columns = 2;
		}
		
		// Przelicz szerokoœæ kolumny
		columnWidth = canvasWidth / columns;
	}

	/**
	 * Wcisniêcie rysika na ekranie
	 */
	protected final void pointerPressed(int x, int y) {
		// The press point is kept so drag and release can measure movement from it.
		pointerX=x;
		pointerY=y;

		needsRepaint = true;
		// Jesli trafiono w pasek klawiszy miekkich
		if (y > theme.softkeyY) {
			// Pressing only highlights the left or right soft key. The action runs on release.
			if (x < canvasWidth / 2) {
				pointerLeft = true;
			} else {
				pointerRight = true;
			}
		}
		// While a dialog is active, presses go only to the dialog view.
		if (dialogs.isActive()) {
			if (dialogs.view != null) {
				dialogs.view.findItemAt(x, y);
			}
			return;
		}
		if (y < theme.softkeyY) {
			currentScreen.onPointerPressed(x, y);
		}
	}

	/**
	 * Wygenerowanie zdarzenia przci¹gania po ekranie
	 * dotykowym
	 */
	protected final void pointerDragged(int x, int y) {
		// Any drag cancels soft-key highlighting.
		pointerLeft = false;
		pointerRight = false;

		if (dialogs.isActive()) {
			if (dialogs.view != null) {
				dialogs.view.onDrag(x, y, pointerX, pointerY);
			}
			return;
		}

		currentScreen.onDrag(x, y, pointerX, pointerY);
		needsRepaint = true;
	}

	/**
	 * Wycofanie rysika z ekranu dotykowego
	 */
	protected final void pointerReleased(int x, int y) {
		// przesuniêcie < TOUCH_THRESHOLD
		if ((Math.abs(x - pointerX) + Math.abs(y - pointerY)) < TOUCH_THRESHOLD) {
			// A tap is a movement with x and y distance summed under 5 px. For example, 3 right
			// and 1 down sums to 4 and counts as a tap. Taps are ignored while a slide runs.
			if (!slideRight && !slideLeft) {
				needsRepaint = true;
				pointerLeft = false;
				pointerRight = false;

				// Jeœli trafiliœmy w listê
				if ((y < theme.softkeyY) && (y > theme.listTop)) {

					// Inside the list area an active dialog takes the tap. Taps in the soft-key
					// bar are handled below.
					if (dialogs.isActive()) {
						if (dialogs.view != null) {
							dialogs.view.onTap(x, y);
						}
						return;
					}

					if (currentScreen.getPanel() != null) {
						// srodkowy klawisz
						currentScreen.getPanel().onKey(currentScreen, 2);
					}
				}

				// jeœli trafiliœmy w boczne klawisze miêkkie
				if (y > theme.softkeyY) {
					if (x < canvasWidth / 2) {
						if (dialogs.isActive()) {
							dialogs.handleKey(leftSoftKey);
							return;
						}
						// lewy klawisz
						if (currentScreen.getPanel() != null)
							currentScreen.getPanel().onKey(currentScreen, 0);
					} else {
						if (dialogs.isActive()) {
							dialogs.handleKey(rightSoftKey);
							return;
						}
						// prawy klawisz
						if (currentScreen.getPanel() != null && !currentScreen.getPanel().onKey(currentScreen, 1)) {
							// When the panel's onKey(1) returns false, the view slides back to the
							// parent.
							slideScreenLeft(currentScreen.parent);
						}
					}
				} else {
					// jeœli trafiliœmy w ekran, ale nie na soft keye
					currentScreen.onTap(x, y);
				}
			}
			// przesuniêcie > TOUCH_THRESHOLD
		} else {
			// A larger movement is handled as the end of a drag.
			pointerLeft = false;
			pointerRight = false;

			if (dialogs.isActive()) {
				if (dialogs.view != null) {
					dialogs.view.onFling(x, y, pointerX, pointerY);
				}
				return;
			}

			currentScreen.onFling(x, y, pointerX, pointerY);
			needsRepaint = true;
		}
	}

	/**
	 * Obs³uga fokusu
	 */
	protected final void hideNotify() {
		// The repaint timer runs only while the canvas is shown.
		stopTimer();
	}

	/**
	 * Obs³uga fokusu
	 */
	protected final void showNotify() {
		startTimer(timerDelay);
		needsRepaint=true;
		// Re-reads the size in case it changed while hidden. The arguments are not used.
		sizeChanged(canvasWidth, canvasHeight);
	}

	/**
	 * Powtórzenie klawisza w klasie potomnej
	 */
	protected final void keyRepeated(int k) {
		// Held keys repeat the full press handling.
		keyPressed(k);
	}

	/**
	 * Naciœniêcie klawisza
	 */
	protected final void keyPressed(int keyCode) {
		// Keys are ignored while a slide animation runs.
		if (slideRight || slideLeft) {
			return;
		}

		if (dialogs.isActive()) {
			// UP and DOWN scroll the dialog list. Every other key goes to the dialog handler.
			if (getGameAction(keyCode)==UP) {	// UP na kursorze
				if (dialogs.view!=null)
					dialogs.view.scrollUp();
				return;
			}
			if (getGameAction(keyCode)==DOWN) {
				if (dialogs.view!=null)
					dialogs.view.scrollDown();
				return;
			}
			dialogs.handleKey(keyCode);
			return;
		}

		if (currentScreen==null)
			return;
		currentScreen.onKeyPressed(keyCode,getGameAction(keyCode));
			
		// 2 - srodkowy, 0 - lewy, 1 - prawy klawisz
		if (keyCode != leftSoftKey && keyCode != rightSoftKey && getGameAction(keyCode) == FIRE && currentScreen.getPanel() != null) {
			currentScreen.getPanel().onKey(currentScreen, 2);
		}
		if (keyCode == leftSoftKey && currentScreen.getPanel() != null) {
			currentScreen.getPanel().onKey(currentScreen, 0);
		}
		if (keyCode == rightSoftKey && currentScreen.getPanel() != null) {
			if(!currentScreen.getPanel().onKey(currentScreen, 1)) {
				slideScreenLeft(currentScreen.parent);
			}
		}
		if (currentScreen.getPanel() != null) {
			// onKeyPressed receives every key after the other handlers.
			currentScreen.getPanel().onKeyPressed(currentScreen, keyCode);
		}
		
	}
	
	/**
	 * Zwolnienie klawisza
	 */
	protected final void keyReleased(int keyCode) {
		if (currentScreen!=null && currentScreen.getPanel()!=null) {
			currentScreen.getPanel();
		}
		if (currentScreen!=null)
			currentScreen.onKeyReleased(keyCode,getGameAction(keyCode));
	}
	
	/**
	 * Przesuwa ekran w prawo
	 * 
	 * @param target
	 */
	public final void slideScreenRight(Widget target) {
		// A null target or the current screen is ignored. Otherwise the old screen is kept off
		// screen for the animation.
		if ((target != null) && (target != currentScreen)) {
			slideRight = true;
			offset = 0;
			offscreenScreen = currentScreen;
			setCurrentScreen(target);
		}
	}

	/**
	 * Przesuwa ekran w lewo
	 * 
	 * @param target
	 */
	public void slideScreenLeft(Widget target) {
		if ((target != null) && (target != currentScreen)) {
			slideLeft = true;
			offset = 0;
			offscreenScreen = currentScreen;
			setCurrentScreen(target);
		}
	}
	
	/**
	 * Rysowanie ekranu
	 */
	protected final void paint(Graphics g) {
		fpsCounter++;

		if (needsRepaint) {
			// The strip above the list is cleared only when a full redraw is pending.
			theme.clearArea(g, 0, 0, canvasWidth, theme.listTop);
		}

		if (currentScreen != null) {
			if (slideRight) {

				// krok przesuniecia zalezny od szerokosci ekranu
				if (canvasWidth % 8 == 0) {
					// Step per paint: width 240 (divisible by 8) moves 30 px, so the slide takes 8
					// paints. Width 250 moves 25 px and takes 10 paints.
					offset = offset + (canvasWidth / 8);
				} else {
					offset = offset + (canvasWidth / 10);
				}

				// The new screen enters from the right edge while the old one leaves to the left.
				currentScreen.paint(g, canvasWidth - offset, true);
				offscreenScreen.paint(g, 0 - offset, true);
				needsRepaint = true;

				if (offset >= canvasWidth) {
					slideRight = false;
					// The slide ends once offset reaches the width, and the old screen reference
					// is released.
					offscreenScreen = null;
				}
			} else if (slideLeft) {

				// krok przesuniecia zalezny od szerokosci ekranu
				if (canvasWidth % 8 == 0) {
					offset = offset + (canvasWidth / 8);
				} else {
					offset = offset + (canvasWidth / 10);
				}

				// Mirror of the right slide: the new screen enters from the left.
				currentScreen.paint(g, offset - canvasWidth, true);
				offscreenScreen.paint(g, offset, true);
				needsRepaint = true;

				if (offset >= canvasWidth) {
					slideLeft = false;
					offscreenScreen = null;
				}

			} else {
				currentScreen.paint(g, 0, dialogs.isActive() ? true
						: (needsRepaint ? true : false));

				// rysuj klawisze miekkie
				if (!dialogs.isActive() && (currentScreen.getTitle() != null)
						&& (currentScreen.getSubtitle() != null)) {
					if (needsRepaint) {
						theme.paintSoftkeys(g, currentScreen.getTitle(),
								currentScreen.getSubtitle(), this, pointerLeft,
								pointerRight);
						// Soft keys are drawn once and then skipped until needsRepaint is set
						// again.
						needsRepaint = false;
					}
				}

			}
		}

		// Jesli dialog - on na wierzchu
		if (dialogs.isActive()) {
			if (dialogs.mode == 1) {
				// wysokosc okna dialogu, najwyzej 2/3 ekranu
				int dialogHeight = dialogs.item.getMeasuredHeight() + 22;
				if (dialogHeight > (canvasHeight << 1) / 3) {
					dialogHeight = (canvasHeight << 1) / 3;
				}
				// The frame is 90% of the width and centred. For example, width 240 gives x=12 and
				// width 216.
				int dialogX = canvasWidth / 2 - canvasWidth * 90 / 200;
				int dialogY = dialogs.offsetY + theme.softkeyY - dialogHeight;
				int[] area = theme.fillBox(g, dialogX, dialogY, canvasWidth * 90 / 100, dialogHeight);
				g.setClip(area[0], area[1], area[2], area[3]);
				dialogs.view.paint(g, area[0], area[1], area[2], area[3], true);

				// odliczanie czasu wyswietlania dialogu
				dialogs.timeLeft -= dialogs.canvas.timerDelay;
				if (dialogs.timeLeft < 0) {
					dialogs.closing = true;
				}

				// wysuwanie dialogu
				if (dialogs.opening) {
					// Each paint moves the dialog up by a tenth of the canvas height until it
					// reaches 0.
					dialogs.offsetY -= canvasHeight / 10;
					if (dialogs.offsetY <= 0) {
						dialogs.offsetY = 0;
						dialogs.opening = false;
					}
				}

				// chowanie dialogu i powiadomienie listenera o wyniku
				if (dialogs.closing) {
					dialogs.opening = false;
					dialogs.offsetY += canvasHeight / 10;
					// Once pushed below the canvas, the dialog resets, and the listener is called
					// only for a nonzero result.
					if (dialogs.offsetY > canvasHeight) {
						dialogs.offsetY = 0;
						dialogs.closing = false;
						dialogs.mode = 0;
						if (dialogs.result != 0) {
							dialogs.listener.onDialogResult(dialogs.pageIndex, dialogs.result);
						}
						dialogs.result = 0;
						dialogs.view = null;
						dialogs.canvas.needsRepaint = true;
					}
				}
				theme.paintSoftkeys(g, dialogs.leftLabel, dialogs.rightLabel,
						dialogs.canvas, dialogs.canvas.pointerLeft, dialogs.canvas.pointerRight);
				// Only mode 1 uses the sliding frame. Other active modes draw a message box below.
				return;
			}
			theme.paintSoftkeys(g, dialogs.leftLabel, dialogs.rightLabel,
					dialogs.canvas, dialogs.canvas.pointerLeft, dialogs.canvas.pointerRight);
			theme.drawCenteredText(g, dialogs.message, dialogs.canvas);
		}
	}

	/**
	 * Wyœwietla dialog
	 * 
	 * @param caption
	 * @param dialogType
	 * @param duration
	 * @param pageIndex
	 * @param listener
	 * @return false gdy inny dialog jest juz aktywny
	 */
	public final boolean showDialog(String caption,int dialogType, int duration,int pageIndex, Navigator listener) {
		// Only one dialog can be shown at a time.
		if (dialogs.isActive()) {
			return false;
		}
		dialogs.view = new ScrollableList();
		dialogs.view.wrapAround = false;
		dialogs.view.drawBackground = false;
		dialogs.item = new ImageTextItem(caption, Graphics.HCENTER);
		dialogs.view.addItem(dialogs.item);
		// tylko dialog typu 7 znika po zadanym czasie
		if (dialogType != 7) {
			// Only type 7 closes by time. Other types effectively never time out.
			dialogs.timeLeft = Integer.MAX_VALUE;
		} else {
			dialogs.timeLeft = duration;
		}
		dialogs.mode = 1;
		dialogs.opening = true;
		dialogs.pageIndex = pageIndex;
		dialogs.dialogType = dialogType;
		// The dialog starts at the soft-key bar and slides up from there.
		dialogs.offsetY = theme.softkeyY;
		dialogs.listener = listener;
		switch (dialogType) {
			case 1:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "Wr\u00f3\u0107";
				break;
			case 2:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "Anuluj";
				break;
			case 3:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "OK";
				break;
			case 4:
				dialogs.leftLabel = "OK";
				dialogs.rightLabel = "Anuluj";
				break;
			case 5:
				dialogs.leftLabel = "OK";
				dialogs.rightLabel = "Wr\u00f3\u0107";
				break;
			case 6:
				dialogs.leftLabel = "Tak";
				dialogs.rightLabel = "Nie";
				break;
			case 7:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "";
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * wyœwietla wybór akcji
	 * 
	 * @param msg
	 * @param actionType
	 * @param pageIndex
	 * @param listener
	 * @return
	 */
	public final boolean showConfirmDialog(String msg, int actionType,
			int pageIndex, Navigator listener) {
		int dialogType = actionType;
		// Mode 2 is drawn as a message box in paint, without the opening animation.
		dialogs.mode = 2;
		dialogs.opening = true;
		dialogs.pageIndex = pageIndex;
		dialogs.dialogType = dialogType;
		dialogs.listener = listener;
		dialogs.message = msg;
		switch (dialogType) {
			case 0:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "";
				break;
			case 1:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "Wr\u00f3\u0107";
				break;
			case 2:
				dialogs.leftLabel = "";
				dialogs.rightLabel = "Anuluj";
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Zamyka dialog
	 */
	public final void closeDialog() {
		// Mode 1 dialogs are not reset here. They end through the closing animation in paint.
		if (dialogs.mode == 2) {
			dialogs.mode = 0;
		}
		dialogs.listener = null;
	}

	/**
	 * Obsluga komend TextBox'a
	 */
	public final void commandAction(Command c, Displayable d) {
		if ((d == textBox)) {
			if (c == okCommand) {
				if (textListener != null) {
					// The text is passed on before textBox is cleared and the canvas is shown
					// again.
					textListener.accepts(textBox.getString());
				}
				textBox = null;

				// oddaj kontrolê ekraniu
				Display.getDisplay(this.midlet).setCurrent(this);
			}
			if (c == cancelCommand) {
				textBox.getString();
				textBox = null;

				// oddaj kontrolê ekraniu
				Display.getDisplay(this.midlet).setCurrent(this);
			}

		}
	}

}
