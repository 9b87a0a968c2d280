/*
 * Entity subtype adding a message type, an action type, a tag and an owner; each constructor
 * assigns the final messageType exactly once.
 */
package app.data;

import app.protocol.MessageType;
import app.trade.message.ActionType;

public class Message extends Entity {
    public Message() {
        super();
        this.messageType = MessageType.None;
    }
    public final MessageType messageType;
    public String tag = "";
    public String owner = "";
    public Message(int id, MessageType messageType, boolean deleted) {
        super(id, deleted);
        this.messageType = messageType;
    }
    public ActionType actionType = ActionType.None;
    /**
     * Sets messageType to None and keeps the given action type; the other constructors leave
     * actionType at None.
     */
    public Message(int id, ActionType actionType, boolean deleted) {
        super(id, deleted);
        this.messageType = MessageType.None;
        this.actionType = actionType;
    }
    public Message(int id, boolean deleted) {
        super(id, deleted);
        this.messageType = MessageType.None;
    }
}
