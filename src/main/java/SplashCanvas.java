import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementacja generycznego ekranu startowego
 * 
 */
public final class SplashCanvas extends Canvas implements Runnable {
	
	/**
	 * Obraz ekranu startowego
	 */
	private Image image;
	
	/**
	 * Kolor t³a pobrany z obrazu (pixel 0,0)
	 */
	private int backgroundColor;
	
	/**
	 * Kolor tekstu (odwrotnosc koloru tla)
	 */
	private int foregroundColor;
	
	/**
	 * Tablica pikseli
	 */
	private int[] pixels;
	
	/**
	 * Rozmiar tablical pikseli
	 */
	private int pixelCount;
	
	/**
	 * Szerokoœæ obrazu ekranu startowego
	 */
	private int imageWidth;
	
	/**
	 * Wysokoœæ obrazu ekranu startowego
	 */
	private int imageHeight;
	
	/**
	 * Flaga okreœlaj¹ca zakoñczenie pracy ekranu startowego
	 */
	public boolean finished;
	
	/**
	 * Tekst do wyœwietlenia na dole
	 */
	public String message;
	
	/**
	 * Listener wywolywany w trakcie animacji oraz po jej zakonczeniu
	 */
	private ScreenController listener;
	
	/**
	 * Konstruktor standardowy
	 * 
	 * @param path
	 * @param listener
	 */
	public SplashCanvas(String path, ScreenController listener) {
		// Full-screen mode is set before the image is read, so the first size the canvas reports
		// already covers the whole display.
		this.setFullScreenMode(true);
		this.listener = listener;
		this.message = "";
		
		try {
			// Za³aduj grafikê splash'a
			this.image = Image.createImage(path);
			this.imageWidth = this.image.getWidth();
			this.imageHeight = this.image.getHeight();
			// One entry per pixel. For example, a 100x50 image gives 5000 entries, and both fade
			// loops walk exactly this many.
			this.pixelCount = this.imageWidth * this.imageHeight;
			this.pixels = new int[this.pixelCount];
			
			// Rows are packed with scanlength equal to the width, so pixel (x,y) sits at index
			// y*width+x and index 0 is the top-left pixel.
			this.image.getRGB(this.pixels, 0, this.imageWidth, 0, 0,
					this.imageWidth, this.imageHeight);
			
			this.backgroundColor = this.pixels[0];
			// setColor uses only the low 24 bits, so the alpha byte from getRGB does not change
			// the result. For example, background 0x203040 gives text colour 0xDFCFBF.
			this.foregroundColor = 0xFFFFFF - this.backgroundColor;
			
			// Dropping the image keeps paint from drawing the opaque original before run builds
			// the first faded frame.
			this.image = null;
		} catch (Exception ex) {
			// A load failure is only logged, and the drawing thread below is still started.
			ex.printStackTrace();
		}
		
		// Uruchom w¹tek rysowania
		new Thread(this).start();
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected final void paint(Graphics g) {
		// Read once, since the drawing thread may drop the image while this paint runs.
		Image image = this.image;
		// Ustaw czcionke i kolor tla
		g.setFont(Font.getFont(
				Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// The whole canvas is filled with the image's corner colour, so the area around the
		// centred image matches it.
		g.setColor(this.backgroundColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// Kiedy istnieje obraz
		if (image != null) {
			
			// Narysuj obraz
			g.drawImage(image,
					(this.getWidth() - image.getWidth()) / 2,
					(this.getHeight() - image.getHeight()) / 2,
					0);
			
			// Kiedy istnieje wiadomoœæ
			if (this.message != null) {
				// The text sits 8 px below the image but is clamped so a full line of the font
				// still fits above the bottom edge.
				g.setColor(this.foregroundColor);
				
				// Wyœwietl tekst
				g.drawString(this.message, (this.getWidth() - g.getFont()
						.stringWidth(this.message)) / 2, Math.min(8
						+ (this.getHeight() - image.getHeight()) / 2
						+ image.getHeight(), this.getHeight()
						- g.getFont().getHeight()),
						0);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// W¹tek rysuj¹cy logo
		this.repaint();
		
		// Czasowo wstrzymaj start w¹tku
		try {
			Thread.sleep(50);
		} catch (Exception ex) {}
		
		// 10 ramek animacji
		for (int k = 0; k < 10; ++k) {
			
			// Wstrzymanie watku miedzy ramkami
			try {
				Thread.sleep(30);
			} catch (Exception ex) {}
			
			// 5 ramek pojawiania sie obrazu
			if (k < 5) {
				// Fade-in alpha is k*255/5, giving 0, 51, 102, 153 and 204. Full opacity is never
				// reached.
				for (int i = 0; i < this.pixelCount; ++i) {
					this.pixels[i] = (this.pixels[i] & 0xFFFFFF)
							| ((k * 255 / 5) << 24);
				}
			}
			
			// 6. ramka, wywo³anie listenera lub oczekiwanie 1 sekundy
			if (k == 5) {
				try {
					// Time spent in the listener counts toward the one-second hold. A 300 ms call
					// is followed by 700 ms of sleep, and a call over 1000 ms gets no extra wait.
					if (this.listener != null) {
						long time = System.currentTimeMillis();
						this.listener.handleSplash(this);
						time = System.currentTimeMillis() - time;
						if (time < 1000) {
							Thread.sleep(1000 - time);
						}
					} else {
						Thread.sleep(1000);
					}
				} catch (Exception ex) {}
			}
			
			// 4 ramki zmniejszania widocznoœci obrazu
			if (k > 5) {
				// Frame 5 keeps alpha 204. Frames 6 to 9 step down through 204, 153, 102 and 51.
				for (int i = 0; i < this.pixelCount; ++i) {
					this.pixels[i] = (this.pixels[i] & 0xFFFFFF)
							| ((255 - ((k - 5) * 255 / 5)) << 24);
				}
			}
			// A new image is built from the pixel array every frame. The true flag makes the alpha
			// byte take effect. Without pixels, when the image could not be loaded, there is none.
			if (this.pixels != null) {
				this.image = Image.createRGBImage(this.pixels,
						this.imageWidth, this.imageHeight, true);
			}
			this.repaint();
		}
		// With no image, the last paint shows only the background colour.
		this.image = null;
		this.repaint();
		
		// Po zakonczeniu animacji wywolaj listenera lub czekaj na flage zakonczenia
		if (this.listener != null) {
			this.listener.handleCommand(this);
		} else {
			// Without a listener, this thread polls finished every 100 ms until something else
			// sets it.
			while (!this.finished) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
	 */
	public final void sizeChanged(int w, int h) {
		this.repaint();
	}
}
