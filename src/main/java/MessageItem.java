import javax.microedition.lcdui.Graphics;

/**
 * Komunikaty za³¹czane jako s¹siaduj¹ce obiekty widgetu
 */
public final class MessageItem extends ImageTextItem {
	
	/**
	 * Konstruktor standardowy
	 * 
	 * @param message wiadomoœæ
	 * @param aLineWidth nieuzywany
	 */
	public MessageItem(String message, int aLineWidth) {
		super(message,Graphics.HCENTER);
		// dane o czcionce do obliczeñ
		this.lineGap = this.font.getHeight()/2;
		// The line gap is half the font height minus 2. For example, a 16 px font gives 6.
		this.lineGap -= 2;
	}
	
	/*
	 * Lamie tekst na linie i zwraca wysokosc elementu
	 */
	protected final int measureHeight() {

		// A width of 0 falls back to the canvas width.
		int width=(this.width!=0?this.width:this.canvas.getWidth());
		// usuñ hint jeœli by³
		if (this.hint!=null) {
			this.hint=null;
		}
		if (!this.text.equals("")) {
			if (this.image!=null) {
				int wWidth=0;
				// An image wider than half the usable width is dropped and the text gets the full
				// width. For example, at width 240 a 120 px image exceeds 116.
				if (this.image.getWidth()>(width-8)/2) {
					wWidth=width-8;
					this.image=null;
				} else {
					wWidth=width-4-this.image.getWidth();
				}
				if (this.visible)
					this.lines=TextUtil.wrapText(this.text,this.font,wWidth);
				else
					this.lines=TextUtil.wrapText(this.text,this.font,this.canvas.columnWidth-4);
			} else {
				// Without an image only one truncated line is kept.
				if (this.visible)
					this.lines=new String[]{TextUtil.truncate(this.text,width-8,this.font)};
				else
					this.lines[0]=TextUtil.truncate(this.text,this.canvas.columnWidth-4,this.font);
			}
		}
		// dosuwanie offsetu tekstu przy obrazku
		if (this.visible) {
			if (this.image!=null) {
				this.imageOffset=this.image.getWidth()+2;
			} else {
				this.imageOffset=0;
			}
			// wyrownanie do srodka
			if (this.align==Graphics.HCENTER) {
				// Centred text starts 5 px left of the middle.
				this.imageOffset=-5+width/2;
			}
		}
		// The height is fixed at four half body-font heights whatever the line count. For example,
		// a 15 px font gives 28.
		return ((GameCanvas.theme.bodyFont.getHeight()/2)<<2);
	}
	
	/*
	 * Obraz rysowany jest w paintText
	 */
	public final void paintImage(Graphics g,int fx,int fy,int width) {
	}
	
	/*
	 * Rysuje obraz oraz tekst o dowolnej liczbie linii
	 */
	public final void paintText(Graphics g,int fx,int fy,int width,boolean selection) {
		if (this.image!=null) {
			if (!this.isVisible()) {
				g.drawImage(this.image,fx+(width-this.image.getWidth())/2,fy+2,Graphics.TOP | Graphics.LEFT);
			} else {
				if (this.text==null || this.text.length()==0)
					g.drawImage(this.image,fx+(width-this.image.getWidth())/2,fy+2+((this.measuredHeight-this.image.getHeight()-4)/2),Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(this.image,fx+2,fy+2+((this.measuredHeight-this.image.getHeight()-4)/2),Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setFont(this.font);
		this.contentHeight=0;
		if (this.lines!=null && this.lines.length>0) {
			for (int i=0;i<this.lines.length;i++) {
				// sprawdzanie, czy tekst miesci sie w widocznym obszarze listy
				if (GameCanvas.theme.listTop+GameCanvas.theme.listHeight>(fy+2+this.contentHeight+this.lineGap)
						&& (fy+2+this.contentHeight+this.lineGap+g.getFont().getHeight())>GameCanvas.theme.listTop) {
					// rysowanie shadowu
					g.setColor(GameCanvas.theme.titleColor);
					// The shadow is drawn 1 px right and down, before the main text.
					g.drawString(this.lines[i],fx+3+this.imageOffset+1,fy+2+this.contentHeight+this.lineGap+1,Graphics.TOP | this.align);
					// rysowanie wlaciwej czcionki
					if (selection) {
						g.setColor(GameCanvas.theme.selectedText);
					} else {
						g.setColor(GameCanvas.theme.focusFgColor);
					}
					g.drawString(this.lines[i],fx+3+this.imageOffset,fy+2+this.contentHeight+this.lineGap,Graphics.TOP | this.align);
				}
				// Each line advances by the font height plus 2 px.
				this.contentHeight+=this.font.getHeight()+2;
			}
		}
	}

}
