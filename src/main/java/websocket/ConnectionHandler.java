package websocket;

/**
 * Receives what a WebSocketConnection reports: state events and whole received messages.
 */
public interface ConnectionHandler {

    /**
     * eventId is 1-based: 3 opened, 4 closed, 5 cannot connect, 6 invalid server config,
     * 7 error, 8 a message could not be sent.
     */
    void onStateChanged(Object source, int eventId);

    /**
     * A whole text or binary message, as bytes (text is UTF-8).
     */
    void onMessageReceived(WebSocketConnection connection, byte[] data, int length);
}
