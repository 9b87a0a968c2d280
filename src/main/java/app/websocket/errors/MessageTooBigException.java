/*
 * CodedException that always has code 1009 and carries a size limit.
 */
package app.websocket.errors;

public final class MessageTooBigException extends CodedException {
    public final int limit;
    public MessageTooBigException(int limit) {
        super(1009);
        this.limit = limit;
    }
    /**
     * With no limit given, limit becomes Integer.MAX_VALUE.
     */
    public MessageTooBigException(String msg) {
        this(msg, Integer.MAX_VALUE);
    }
    public MessageTooBigException(String msg, int limit) {
        super(msg, 1009);
        this.limit = limit;
    }
}
