/*
 * A list item that shows wrapped text, an optional image and an optional hint, drawn in one of two
 * layouts chosen by the visible flag. With visible set, the image sits left of the text; with it
 * cleared, the image is stacked above text centred in canvas.columnWidth. measureHeight wraps the
 * text into lines and sets imageOffset and measuredHeight. paintImage and paintText then draw from
 * those values, so measurement must run before painting. paintText clips lines against the theme's
 * list area, so only rows inside the list are drawn.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends Item {

    protected String text;
    protected String hint;
    protected Image image;
    protected GameCanvas canvas;
    /**
     * Body font; line height for both measuring and painting is font.getHeight() + 2.
     */
    protected Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Font hintFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    /**
     * Wrapped text rows produced by measureHeight and read by paintText; stays null while text is
     * empty.
     */
    protected String[] lines;
    /**
     * Index of the first wrapped row that paintText draws, derived from how far y is above the
     * list.
     */
    private int scrollIndex;
	/**
	 * Horizontal shift of the text from x: image width + 2 beside an image, or about half the
	 * width when centred.
	 */
	protected int imageOffset;
    protected int align = Graphics.LEFT;
    /**
     * Running vertical offset inside paintText; the hint is drawn below the last row it reaches.
     */
    protected int contentHeight;
    /**
     * A quarter of the font height, added above every text row when painting.
     */
    protected int lineGap = font.getHeight() / 4;

    public ImageTextItem(final String text, final Image image) {

        this.text = text;
        this.image = image;
    	this.canvas = MainMidlet.getMainCanvas();
        this.lineGap = font.getHeight() / 4;
    }

    public ImageTextItem(final String text, final int align) {

        this.text = text;
        this.image = null;
        this.align = align;
    	this.canvas = MainMidlet.getMainCanvas();
        this.lineGap = font.getHeight() / 4;
    }

    public final void setWidth(int w) {

        if (width != w) {

            // Stores four pixels less than requested as the item's inner width, then recomputes
            // the height.
            width = w - 4;
            updateHeight();
        }
    }

    protected int measureHeight() {

        // A zero width means setWidth has not run yet, so the full canvas width is used instead.
        final int width = (this.width != 0) ? this.width : canvas.getWidth();

        // The hint is cut to the inner text width (width - 8) and shortened with "..." when it is
        // too long.
        if( hint != null )
        	hint = TextUtil.truncate( hint , width - 2-6, hintFont );

        // text must not be null here; for an empty string, lines keep their previous value.
        if (text.equals(""))
            ;
        else if (image != null) {

            final int textWidth;

            // The image stays only if it takes at most half the inner width. For example, width
            // 176 gives (176 - 8) / 2 = 84, so a 40 px image fits and text wraps to 176 - 4 - 40 =
            // 132. A wider image is dropped for good.
            if (image.getWidth() <= (width - 2-6) / 2)
                textWidth = width - 4 - image.getWidth() ;
            else {

                image = null;
                textWidth = width - 2-6;
            }

            if (visible)
                lines = TextUtil.wrapText(text, font, textWidth );
            else
                lines = TextUtil.wrapText(text, font, canvas.columnWidth - 4 );
        }
        else
        {
            if (visible)
                lines = TextUtil.wrapText(text, font, width - 2-6);
            else
                lines = TextUtil.wrapText(text, font, canvas.columnWidth - 4 );
        }

        // Height starts with a 2 px top margin. Each row adds font height + 2 and the text block
        // gets half a font height of bottom padding, so two rows of a 16 px font give 2 + 36 + 8 =
        // 46.
        int height = 0;

        height += 2;

        if (!( (text == null) || (text.length() == 0) ) )
        {

            if( lines != null)
            {
	            for (int i = 0; i < lines.length; i++)
	            	height += font.getHeight() + 2;
	
	            height += font.getHeight() / 2;
            }

        }


        if (hint != null) {

            height += hintFont.getHeight() +  2;
        }


        if (visible) {

            // Beside an image, the item is at least image height + 6 tall, even with fewer text
            // rows.
            if (image != null)
            {
            	imageOffset = image.getWidth() + 2;
                height = Math.max(height, image.getHeight() + 6);
            }
            else
            	imageOffset = 0;

            // Centred text anchors at the middle of the width, 5 px left to offset the x + 3 used
            // when drawing.
            if( align == Graphics.HCENTER )
            	imageOffset = -5 + width / 2;

        }


        else {


            // In the stacked layout the image adds its height above the text, and the text is
            // forced to centre on the column.
            if (image != null)
                height = height + image.getHeight() + 6;

            imageOffset = -5 + canvas.columnWidth / 2;
            align = Graphics.HCENTER;

        }

        return height;
    }


	/**
	 * In the stacked layout, the image is centred at the top. With no text, it is centred both
	 * ways in measuredHeight. Otherwise it sits at x + 2, centred vertically.
	 */
	public void paintImage(Graphics g, int x, int y, int w) {

		if( image != null )
		{
	        if (!isVisible())
	            g.drawImage( image, x+(w-image.getWidth())/2, y + 2, Graphics.LEFT | Graphics.TOP);
	        else if(( text == null) || (text.length() == 0) )
	            g.drawImage(image, x + (w-image.getWidth())/2, y + 2 +
	                            (measuredHeight - image.getHeight() - 4) / 2,
	                            Graphics.LEFT | Graphics.TOP);
	        else
	            g.drawImage(image, x + 2, y + 2 +
	                            (measuredHeight - image.getHeight() - 4) / 2,
	                            Graphics.LEFT | Graphics.TOP);
        }
	}


    public void paintText(Graphics g, int x, int y, int w, boolean selected )
    {
    	g.setFont( font );

    	// Reset on each paint. In the stacked layout the first row starts below the image.
    	contentHeight = 0;

    	if (!visible) {

    		if (image != null)
    			contentHeight += image.getHeight() + 2;
    	}


    	//przewijanie list
    	scrollIndex = 0;

    	// When the item top lies more than one row above the screen, whole rows are skipped. For
    	// example, a 16 px font gives 18 px rows, so y = -50 skips 50 / 18 = 2 rows and advances
    	// contentHeight by 36.
    	if (y < -(font.getHeight() + 2))
    	{
    		scrollIndex = -y / (font.getHeight() + 2);

    		contentHeight += scrollIndex * (font.getHeight() + 2);
    	}

    	if( lines != null )
    	{
    		if ((lines.length > 0)) {

    			// The loop stops once the next row's top reaches the bottom edge of the list,
    			// listTop + listHeight.
    			for (int i = scrollIndex; (i < lines.length) && (
    				(GameCanvas.theme.listTop + GameCanvas.theme.listHeight) > (y + 2 +
    				contentHeight + lineGap)) ; i++) {

    				// A row is drawn only if its bottom lies below listTop; rows above still
    				// advance contentHeight.
    				if ((y + 2 + contentHeight + lineGap + g.getFont().getHeight()) > GameCanvas.theme.listTop ) {

    					// Each row is drawn twice: first in titleColor one pixel right and down as
    					// a shadow, then in the selected or normal foreground colour.
    					g.setColor(GameCanvas.theme.titleColor);
    					g.drawString(lines[i], x + 3+imageOffset + 1,
                                                   y + 2 + contentHeight + lineGap + 1,
                                                   Graphics.TOP | align);

        	            if (selected) {

    		                g.setColor( GameCanvas.theme.selectedText );
    	            	}
    	            	else {

    		            	g.setColor( GameCanvas.theme.focusFgColor );
    	            	}

    					g.drawString(lines[i], x + 3+imageOffset, y + 2  + contentHeight + lineGap, Graphics.TOP | align);
    				}

					contentHeight += font.getHeight() + 2;
    			}
    		}
    	}


    	if (hint != null)
    	{
    		g.setFont(hintFont);

    		g.setColor( GameCanvas.theme.titleColor );
    		// The hint is right-aligned 5 px from the right edge and sits below the rows, with the
    		// same one-pixel shadow pairing.
    		g.drawString( hint, (x + w - 5 - hintFont.stringWidth(hint)+1), y + 2  + contentHeight + lineGap+1, Graphics.LEFT | Graphics.TOP);

            g.setColor( GameCanvas.theme.textShadowColor );
            g.drawString( hint, (x + w - 5 - hintFont.stringWidth(hint)), y + 2  + contentHeight + lineGap, Graphics.LEFT | Graphics.TOP);
 
    	}
    }


}
