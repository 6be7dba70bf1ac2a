package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 (Wireless Messaging API) TextMessage, which MicroEmulator does not
 * ship. Only the member SmsSender calls.
 */
public interface TextMessage extends Message {

    void setPayloadText(String text);
}
