import javax.microedition.lcdui.Graphics;

/**
 * Subclasses paint into the given area and report their level through getLevel.
 */
public abstract class Drawable {
  /** Poziom obiektu */
  protected int level;

  /**
   * Rysuje ten obiekt.
   */
  public abstract void paint(Graphics g, GameCanvas pCanvas, int x, int y, int width, int height);
  
  public abstract int getLevel();
}
