package app.websocket.errors;

/**
 * A {@link RuntimeException} that also carries an int code.
 */
public final class CodedRuntimeException extends RuntimeException {
    /**
     * Code is 0 when the no-argument constructor is used.
     */
    public final int code;
    public CodedRuntimeException(int code) { this.code = code; }
    public CodedRuntimeException() { this.code = 0; }
}
