/*
 * A title bar drawn at the top of a GameCanvas.
 */
import javax.microedition.lcdui.Graphics;

public final class LabelItem extends Drawable {

	private String label;

	public LabelItem(final String label, final GameCanvas owner) {
		// The label is truncated once at construction to the canvas width less 4, using the title
		// font, and the bar height comes from theme.titleHeight.
		this.label = TextUtil.truncate(label,  owner.getWidth() - 4, GameCanvas.theme.titleFont);
		level = GameCanvas.theme.titleHeight;

		owner.getWidth();
	}

	public final int getLevel() {
		return level;
	}

	public final void paint(final Graphics g, final GameCanvas owner, int offsetX, int offsetY, int width, int height) {

		g.setFont( GameCanvas.theme.titleFont );

		// Drawing is clipped to the bar. A dark line marks its bottom edge across the canvas
		// width.
		g.setClip(offsetX, offsetY, width, height);

		GameCanvas.theme.drawBorder(g, offsetX, offsetY, width-1, height);

		g.setColor( 0x333333 );
		g.drawLine(offsetX, offsetY+height-1, offsetX+owner.getWidth(), offsetY+height-1);

		g.setColor( GameCanvas.theme.focusBgColor );
		// The label is drawn twice, focusBgColor offset by one pixel and then shadowColor on top,
		// and is centred vertically in height.
		g.drawString( label, offsetX + 2+2+1, offsetY + 1 + (height - GameCanvas.theme.titleFont.getHeight())/2, 0 );

		g.setColor( GameCanvas.theme.shadowColor );
		g.drawString( label, offsetX + 2+2, offsetY + (height - GameCanvas.theme.titleFont.getHeight())/2, 0 );

	}

}
