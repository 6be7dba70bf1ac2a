/*
 * Callbacks ResourceLoader makes from its worker thread: a reader or bytes on success,
 * onLoadFailed otherwise.
 */
import java.io.InputStreamReader;

public interface StreamListener {
	void onLoadFailed();
	void onFinished();
	void onLoaded(InputStreamReader reader);
        void onBytesLoaded(int id, byte[] bytes);
}
