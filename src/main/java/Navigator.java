/**
 * Receives key, pointer and back events. MenuController passes pageIndex and the confirmed step to
 * onPointer.
 */
public interface Navigator {

    public abstract boolean onKey(Widget selected, int keyCode);

    public abstract boolean onPointer(int type, int param);

    public abstract boolean onBack(Widget screen, int screenId);
}
