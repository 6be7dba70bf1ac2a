import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

	private String number, message;
	private ResultListener callback;
	/**
	 * Passed back unchanged to onFailure so callers can tell which send failed.
	 */
	private int errorCode;

	public SmsSender(String number, String message, ResultListener callback, int errorCode) {

		this.number=number;
		this.message=message;
		this.errorCode=errorCode;

		this.callback = callback;

		(new Thread(this)).start();
	}
	
	public final void run() {		
		MessageConnection smsconn = null;
		boolean failed = false;
		
		try {
            String address = "sms://" + number;
            smsconn = (MessageConnection)Connector.open(address);

            TextMessage textmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            textmessage.setAddress(address);
            textmessage.setPayloadText(message);
            smsconn.send(textmessage);
		}
		catch(Exception e) {
            e.printStackTrace();
            failed = true;
		}
		finally {    
    		// The connection is closed before the callback, and a close error does not turn a send
    		// into a failure.
    		if(smsconn != null) try { smsconn.close(); } catch (IOException ex) { ex.printStackTrace(); }

    		if (failed)
    			callback.onFailure(errorCode);
    		else
    			callback.onSuccess();
		}
	}
}
