/**
 * Receives soft-key, dialog-result and key events. MenuController passes pageIndex and the
 * confirmed step to onDialogResult.
 */
public interface Navigator {

    public abstract boolean onKey(Widget selected, int softKey);

    public abstract boolean onDialogResult(int dialogId, int result);

    public abstract boolean onKeyPressed(Widget screen, int keyCode);
}
