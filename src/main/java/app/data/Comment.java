/*
 * Message subtype carrying a note string; both constructors forward an action or message type to
 * Message.
 */
package app.data;

import app.protocol.MessageType;
import app.trade.message.ActionType;

public final class Comment extends Message {
    public String note;
    /**
     * Starts note empty, while the MessageType constructor leaves it null.
     */
    public Comment(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
        this.note = "";
    }
    public Comment(int id, MessageType messageType, boolean deleted) {
        super(id, messageType, deleted);
    }
}
