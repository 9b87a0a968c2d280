/*
 * Message subtype with text, a colour and a due time that starts at Long.MIN_VALUE.
 */
package app.data;

import app.trade.message.ActionType;

public final class Note extends Message {
    public String text = "";
    public long dueAt = Long.MIN_VALUE;
    public String color = "";
    public Note(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
}
