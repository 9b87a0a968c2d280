/*
 * Checked exception carrying an int close status code.
 */
package app.websocket.errors;

public final class CloseStatusException extends Exception {
    public final int code;
    public CloseStatusException(int code) { this.code = code; }
}
