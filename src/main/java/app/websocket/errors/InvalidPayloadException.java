/*
 * CodedException whose message constructor uses code 1002; the int constructor takes any code.
 */
package app.websocket.errors;

public final class InvalidPayloadException extends CodedException {
    public InvalidPayloadException(String message) {
        super(message, 1002);
    }
    public InvalidPayloadException(int code) {
        super(code);
    }
}
