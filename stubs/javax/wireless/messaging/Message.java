package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 (Wireless Messaging API) Message, which MicroEmulator does not ship.
 * Only the member SmsSender calls.
 */
public interface Message {

    void setAddress(String address);
}
