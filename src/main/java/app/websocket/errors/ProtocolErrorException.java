/*
 * CodedException built from a message, always with code 1002.
 */
package app.websocket.errors;

public final class ProtocolErrorException extends CodedException {
    public ProtocolErrorException(String s) {
        super(s, 1002);
    }
}
