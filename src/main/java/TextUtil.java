/*
 * Text helpers for fixed-width layout: truncate shortens a string with "...", and wrapText splits
 * text into rows that fit a pixel width. wrapText keeps a static cache of how many 'P' characters
 * fill the last width and font it saw. It uses that count to skip measuring short lines and to
 * measure a long line's first chunk in one call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil {


	/**
	 * Shared static cache keyed by width and font: padLength is how many 'P' characters of the last
	 * font seen reach the last width seen.
	 */
	private static int padLength;
	private static int cachedWidth;
	private static Font cachedFont;


	public static String truncate(String text, int maxWidth, Font font )
	{

		// Room is reserved for "..." plus 8 px. For maxWidth 100 and a 10 px ellipsis, characters
		// are dropped until the text is narrower than 82.
		final int dotsWidth = font.stringWidth("...")+4+4;

		// Text narrower than maxWidth is returned unchanged; otherwise the result always ends in
		// "...".
		if( font.stringWidth( text ) < maxWidth )
		{
			return text;
		}

		maxWidth -= dotsWidth;

		StringBuffer buffer = new StringBuffer( text );

		while( font.stringWidth( buffer.toString() )>=maxWidth && buffer.length()>0 )
			buffer.deleteCharAt( buffer.length()-1 );

		return buffer.toString() + "...";

	}

    public static String[] wrapText(final String text, final Font font, final int maxWidth) {

    	// Debug - mierz czas trwania

    	final long startTime = java.lang.System.currentTimeMillis();

        // A null text yields null rather than an empty array.
        if (text == null) {

            return null;
        }

        // Preload padding string width calculation.
        if( cachedWidth != maxWidth || cachedFont != font )
        {

        	String padding = "";

        	// Ps are appended until the width reaches maxWidth. For example, maxWidth 30 with 6 px
        	// Ps gives padLength 5.
        	while(font.stringWidth(padding)<maxWidth)
        		padding = padding + "P";

        	padLength = padding.length();
        	cachedWidth = maxWidth;
        	cachedFont = font;
        }



        int eolIndex;
        final Vector strings = new Vector( 10 );
        int pos = 0;

        // The text is split at every '\n' first. A trailing newline leaves an empty last row.
        while( ( eolIndex = text.indexOf( '\n', pos ) ) != -1 ) {

            String s = text.substring(pos, eolIndex);
            strings.addElement(s);
            pos = eolIndex + 1;
        }
        strings.addElement( text.substring( pos, text.length() ) );

        // strings grows while the loop runs, so the remainder inserted at i + 1 is wrapped again
        // on the next pass.
        for( int i = 0; i < strings.size(); i++) {       
            String s = (String)(strings.elementAt( i ));
            
            // optimisation
            if( ( s.length() > padLength ) && ( font.stringWidth( s ) > maxWidth ) )
            {

	            String front;
	            String back = s;
	
	            // Per-character widths are added after the first padLength characters. If the
	            // character at index k crosses maxWidth, j becomes k - 1, so the front keeps
	            // characters 0 to k - 2.
	            int stringWidth = font.stringWidth( s.substring( 0, Math.min( padLength, s.length() ) ) );
	            int j;
	
	            for( j = padLength; j < s.length(); j++ )
	            {
	                char c = s.charAt(j);
	                stringWidth += font.stringWidth("" + c);
	
	                if( stringWidth > maxWidth )
	                {
	                    j -= 1;
	                    break;
	                }
	            }
	
	            front = s.substring( 0, j );
	            back = s.substring( j, s.length() );
	            
	            // The cut moves back to the last space, which is dropped. For example, "hello wor"
	            // becomes front "hello" and back "wor" plus the rest. A space at index 0 is
	            // ignored.
	            int lastIndex = front.lastIndexOf(' ');
	            if( lastIndex > 0 )
	            {
	                String cutted = front.substring( lastIndex+1, front.length() );
	                back = cutted + back;
	                front = front.substring( 0, lastIndex );
	            }
	            
	            strings.setElementAt( front, i );
	            strings.insertElementAt( back, i+1 );
            }
        }

        String [] wrappedStrings;
        wrappedStrings = new String[strings.size()];
        for( int i=0; i<wrappedStrings.length; i++ ) {                      
            wrappedStrings[i] = (String)strings.elementAt(i);
        }

    	System.out.println( "(2) Kalkulacja stringa zaje\u0142a:"+(System.currentTimeMillis()-startTime)+"ms" );

        return wrappedStrings;

    }
    
}
