package javax.microedition.media;

import java.util.Vector;

/**
 * Stand-in for a phone's media player, handed out by the stand-in Manager. It keeps the MMAPI
 * states (PREFETCHED, STARTED, CLOSED) without making a sound, and tells its listeners "started",
 * "stopped" and "closed" on another thread, as a real player does.
 */
final class SilentPlayer implements Player {

    private final String type;
    private final Vector listeners = new Vector();
    private int state = PREFETCHED;

    SilentPlayer(String type) {
        this.type = type;
    }

    private void tell(final String event) {
        final Object[] all = listeners.toArray();
        new Thread() {
            public void run() {
                // A device reports the change once it has taken effect, well after the call
                // that asked for it has returned.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                for (int i = 0; i < all.length; i++) {
                    ((PlayerListener) all[i]).playerUpdate(SilentPlayer.this, event, null);
                }
            }
        }.start();
    }

    private void open() throws MediaException {
        if (state == CLOSED) {
            throw new MediaException("Player is closed");
        }
    }

    public void realize() throws MediaException {
        open();
    }

    public void prefetch() throws MediaException {
        open();
    }

    public void start() throws MediaException {
        open();
        if (state != STARTED) {
            state = STARTED;
            tell(PlayerListener.STARTED);
        }
    }

    public void stop() throws MediaException {
        open();
        if (state == STARTED) {
            state = PREFETCHED;
            tell(PlayerListener.STOPPED);
        }
    }

    public void deallocate() {
    }

    public void close() {
        if (state != CLOSED) {
            state = CLOSED;
            tell(PlayerListener.CLOSED);
        }
    }

    public long setMediaTime(long now) throws MediaException {
        open();
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return type;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public Control getControl(String type) {
        return null;
    }
}
