package app.data;

import app.protocol.MessageType;
import app.trade.message.ActionType;

/**
 * Boxed flags start true and false; detail starts null.
 */
public final class Task extends Message {
    public String detail = null;
    public int progress = 0;
    public int retries = 0;
    public Boolean enabled = true;
    public Boolean cancelled = false;
    public String taskOwner = "";
    /**
     * Only this constructor sets taskOwner; the others leave it empty.
     */
    public Task(int id, MessageType messageType, String taskOwner, boolean deleted) {
        super(id, messageType, deleted);
        this.taskOwner = taskOwner;
    }
    public Task(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
    public Task(int id, boolean deleted) {
        super(id, deleted);
    }
}
