import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloader ktory pobiera dane z WWW
 */
public final class HttpDownloader extends Downloader implements Runnable {
    /** Liczy ogolny ruch sieciowy. */
    private static long totalBytes = 0;   
    
    /** Watek pobierajacy */
    private Thread worker;
    
    /** Aktualny adres */
    private String url;
    
    /** Tag pobierania */  
    private int tag;
    
    /** Czy ma pobierac binarnie */
    private boolean binary;

    /** Czy jest zajety */
    private volatile boolean busy;
    
    /** Czy wstrzymac pobieranie */
    private boolean cancelled;
    
    /** Naglowek User-Agent */
    private String userAgent;
    
    /** Polaczenie HTTP */
    private HttpConnection connection;
    
    /** Strumien do pliku */
    private InputStreamReader reader;
    
    /** Slucha zdarzen  */
    private StreamListener listener;

    /**
     * Konstruktor.
     * 
     */
    public HttpDownloader(StreamListener listener) {
        // Ustaw user agenta
        userAgent = "unknown";
        this.listener = listener;
    }

  /**
   * Metoda wykonywana przez watek - pobiera plik za pomoca HTTP.
   */
  public final void run() {
    // ok becomes true only for status 200; code keeps the last status for the message.
    boolean ok = false;
    int code = -1;

    if (!binary) {
        // Pobierz tekstowo
        
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            connection.setRequestProperty("User-Agent", userAgent);

            // Poinformuj serwery proxy, zeby nie przechowywaly
            // dokumentu w pamieci podrecznej
            connection.setRequestProperty("Cache-Control", "max-age=0");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-store");
            connection.setRequestProperty("Pragma", "no-cache");

            code = connection.getResponseCode();
            // Zwraca kod 200 dla OK lub 404 dla pliku nie znalezionego
            if (code == HttpConnection.HTTP_OK) {
                ok = true;
                // The body is read whole before the connection is closed below, since closing the
                // connection may drop its stream; the listener gets a reader over those bytes.
                InputStream inStream = connection.openInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                while ((ch = inStream.read()) != -1) {
                    baos.write(ch);
                }
                inStream.close();
                reader = new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), "UTF-8");

                // Odczytaj ile bylo wszystkiego bajtow 
                int contentLength = baos.size();
                totalBytes += contentLength;
            }
            try {
              if (connection != null) {
                connection.close();
              }
            } catch (Exception ioe) {
              ioe.printStackTrace();
            }
            finally {
              // Nulled in finally, so the field is cleared even when close throws.
              connection = null;
            }
            // Clearing busy before the listener is called lets a callback start the next download
            // on this object.
            busy = false;
        } catch (Exception e) {
          e.printStackTrace();
          busy = false;

          // Przerwano polaczenie
          if (e instanceof InterruptedIOException) {
              listener.onFinished();
              return;
          }

          if (e instanceof java.lang.SecurityException) {
              // Brak zgody na polaczenie
              listener.onLoadFailed();
              return;
          }

          if (e instanceof ConnectionNotFoundException) {
              // Nie mozna nawiazac polaczenia
              String message =
                  "Nie można połączyć się z serwerem. " +
                  "Sprawdź swoje połączenie internetowe " +
                  "lub spróbuj ponownie później." + e.getMessage();
              listener.onLoadFailed();
              return;
          }

          String message =
              "Nie można pobrać danych - " +
              "wystąpił błąd: " + e.getMessage() + e.toString();
          listener.onLoadFailed();
          return;
        }

        // Powiadom sluchacza
        if (ok) {
            // Pobral plik
            listener.onLoaded(reader);
        } else {
            // Nie udalo sie pobrac pliku - plik nie znaleziony
            String message = "Brak pliku z danymi. [" +
                code + "]";
            listener.onLoadFailed();
        }

    } else { // Pobierz binarnie
        // Stays null unless the status is 200.
        byte[] data = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            connection.setRequestProperty("User-Agent", userAgent);
            code = connection.getResponseCode();
            InputStream inStream = null;
            if (code == HttpConnection.HTTP_OK) {
                
                inStream = connection.openInputStream();
                // getLength returns -1 when the server sends no length, which selects the
                // read-to-end branch below.
                int contentLength = (int) connection.getLength();
                totalBytes += Math.max(contentLength, 0);

                if (contentLength >= 0) {
                    // Znana dlugosc
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int remaining = contentLength;
                    int len = 0;

                    // Stops when the announced length has been read or the stream ends early. For
                    // 2500 bytes the reads are 1024, 1024 and 452.
                    while (remaining > 0 && len != -1) {
                        // Polaczenie moze przerwac,
                        // a wtedy nie doczyta caly plik.
                        len = inStream.read(buffer, 0, Math.min(buffer.length, remaining));
                        // Only positive counts are written, so an end-of-stream -1 never reaches
                        // the buffer or the remaining count.
                        if (len > 0) {
                            baos.write(buffer, 0, len);
                            remaining -= len;
                        }
                    }
                    data = baos.toByteArray();
                } else {
                    // Nieznana dlugosc - czytaj do konca strumienia
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = inStream.read()) != -1) {
                        baos.write(ch);
                    }
                    data = baos.toByteArray();
                }
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {}
            try {
              if (connection != null) {
                connection.close();
              }
            } catch (Exception ioe) {}
            finally {
              connection = null;
            }
            busy = false;
        } catch (Exception e) {
          e.printStackTrace();
          busy = false;

          // Przerwano polaczenie
          if (e instanceof InterruptedIOException) {
              listener.onFinished();
              return;
          }

          if (e instanceof java.lang.SecurityException) {
              // Brak zgody na polaczenie
              listener.onLoadFailed();
              return;
          }

          if (e instanceof ConnectionNotFoundException) {
              // Nie mozna nawiazac polaczenia
              String message =
                  "Nie można połączyć się z serwerem. " +
                  "Sprawdź swoje połączenie internetowe " +
                  "lub spróbuj ponownie później." + e.getMessage();
              listener.onLoadFailed();
              return;
          }

          String message =
              "Nie można pobrać danych - " +
              "wystąpił błąd: " + e.getMessage() + e.toString();
          listener.onLoadFailed();
          return;
        }

        // Powiadom sluchacza
        if (data != null) {
            // Pobral plik
            listener.onBytesLoaded(tag, data);
        } else {
            // Nie udalo sie pobrac pliku - plik nie znaleziony
            String message = "Brak pliku z danymi. ["
                    + code + "]";
            listener.onLoadFailed();
        }
    }

  }
    
    
  /**
   * {@inheritDoc}
   */
  public final synchronized boolean download(int tag, String url, boolean binary) {
    System.out.println("Download: " + url);

    // Spaces become hyphens before the busy check, so the stored URL never contains a space.
    String fixedUrl = url.replace(' ', '-');

    // One download at a time per object; a busy call starts nothing and returns false.
    if (busy)
        return false;
        this.binary = binary;
        this.url = fixedUrl;
        this.tag = tag;
        busy = true;
        cancelled = false;
        // Each download gets its own thread, which reads binary, url and tag from the fields set
        // above.
        worker = new Thread(this);
        worker.start();
        return true;
    }
    
    /**
    * {@inheritDoc}
    */
    public final void setListener(StreamListener listener) {
        // The running thread calls whichever listener is set here when it finishes.
        this.listener = listener;
    }
}
