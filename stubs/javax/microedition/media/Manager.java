package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's JSR-135 media player (MicroEmulator's own Manager plays tones only and
 * lists no content types). It stands in front of MicroEmulator's Manager on the classpath, has only
 * the members Catalogue calls, and makes no sound: these machines have no sound device.
 */
public final class Manager {

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[] {"audio/midi", "audio/amr"};
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new MediaException("No stream");
        }
        // The media is read whole, as a player does before it is prefetched.
        while (stream.read() != -1) {
        }
        stream.close();
        return new SilentPlayer(type);
    }
}
