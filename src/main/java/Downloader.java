/**
 * Wybiera pobieracz wedlug adresu.
 *
 */
public class Downloader {
    /** Downloader na ktorym sie pracuje */
    private Downloader delegate;
    
    /** Slucha zdarzen pobierania */
    private StreamListener listener;
    
  /**
   * Pobieracz plikow.
   *
   * @param tag tag pobierania
   * @param path path gdzie pobrac - albo jar:// czy http://
   * @param binary czy binarnie pobrac
   */
  public boolean download(int tag, String path, boolean binary) {
      // Without a listener nothing is started and the call returns false.
      if (listener == null) {
          return false;
      }

      if (path.startsWith("jar://")) {
          // plik z jara
          delegate = new ResourceLoader(listener);
          // A new delegate is created on every call, so its busy state never carries over between
          // calls.
          return delegate.download(
                  tag,
                  path.substring(5),
                  binary);
      } else {
          // plik z sieci
          delegate = new HttpDownloader(listener);
          return delegate.download(tag, path, binary);
      }
  }

    /**
     * Ustawia sluchacza zdarzen pobierania.
     *
     * @param listener sluchacz
     */
  public void setListener(StreamListener listener) {
      this.listener = listener;
  }
}
