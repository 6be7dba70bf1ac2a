package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the phone's SMS radio: the "sms" connection that MicroEmulator's Connector looks up
 * by name. send prints the address and the text on standard output, and throws an IOException for
 * an address that holds no number.
 */
public class Connection implements MessageConnection, ConnectionImplementation {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        String number = text.address.substring(text.address.indexOf("://") + 3);
        if (number.length() == 0 || !Character.isDigit(number.charAt(number.length() - 1))) {
            throw new IOException("No number in " + text.address);
        }
        System.out.println("SMS to " + text.address + ": " + text.payload);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.payload = text;
        }
    }
}
