/*
 * Base type for objects drawn into a given rectangle of a GameCanvas; each one reports a level
 * through getLevel.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

    /** Poziom obiektu */
    protected int level;

    public abstract int getLevel();

    /**
     * Rysuje ten obiekt.
     */
    public abstract void paint(
        Graphics g, GameCanvas owner, int offsetX, int offsetY, int width, int height);
}
