/*
 * Loads a bundled resource on a worker thread and reports the result to a StreamListener. download
 * records the id, path and mode, then starts a thread; it refuses while a load is running. run
 * either hands a UTF-8 reader over the open stream to onLoaded or reads all bytes for
 * onBytesLoaded. It calls onLoadFailed when loading fails. busy is volatile because the caller's
 * thread and the worker both read and write it.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceLoader  extends Downloader implements Runnable {

	private Thread thread;

	private String resourcePath;

	private boolean binary;

	private InputStreamReader reader;

	private StreamListener listener;

	private int resourceId;

	private volatile boolean busy;
	
	
	//KONTRUKTOR
	public ResourceLoader(final StreamListener listener) {

		this.listener = listener;
	}


	public final void run() {

		// Set only after the reader is created; it decides both whether the stream is closed and
		// which callback runs.
		boolean success;

		if(!binary)
        {

			success = false;


			InputStream stream = null;

			try {

				stream = getClass().getResourceAsStream(resourcePath); //ladowanie pliku

				reader = new InputStreamReader(stream, "UTF-8"); //przekazywanie go do czytnika

				success = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				
				
			} finally {
				try {
					// On success the stream stays open: the listener reads it through the reader.
					if (stream != null && !success) {
						stream.close();
					}
				} catch (IOException ex) {
					
				}
	
			}

			if (success)
				listener.onLoaded(reader);
			else
				listener.onLoadFailed();
		}
                
                
		else {

			byte[] byteArray = null;

			try {
                        
				// A missing resource gives a null stream; read then throws, byteArray stays null
				// and onLoadFailed is called.
				InputStream stream = getClass().getResourceAsStream(resourcePath); //ladowanie pliku

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int ch;
				
				// The resource is copied one byte at a time until end of stream.
				while ((ch = stream.read()) != -1) {
					baos.write(ch);
				}

				byteArray = baos.toByteArray();
				
				
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException ex) {
					
				}
				
				// In binary mode busy is cleared before the callback, so the listener may start
				// the next download from inside onBytesLoaded.
				busy = false;
			}
			
			catch (Exception ex) {

				ex.printStackTrace();
				busy = false;
			}
			
			if (byteArray == null)
				listener.onLoadFailed();
			else {

				listener.onBytesLoaded(resourceId, byteArray);
                        }
		}

		// In text mode this is the only reset, and it comes after the callback. A download
		// requested from inside onLoaded or onLoadFailed is therefore refused.
		busy = false;
	}

	/**
	 * Returns false and changes nothing while a load is running, so callers must retry later.
	 */
	public final synchronized boolean download(final int resourceId, String resourcePath, final boolean binary) {

		System.out.println("Download: "+resourcePath);
		
		// Spaces in the path become hyphens, so "my song" is looked up as "my-song".
		resourcePath = resourcePath.replace(' ','-');

		if (busy)
			return false;


		// Copy the parameters.
		this.binary = binary;
		this.resourcePath = resourcePath;
		this.resourceId = resourceId;
            

		// Start the thread for asynchronous download.
		busy = true;
		thread = new Thread(this);
		thread.start(); //start watku

		return true;
	}

	public final void setListener(final StreamListener listener) {

		this.listener = listener;
	}

}
