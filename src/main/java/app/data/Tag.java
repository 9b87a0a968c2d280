package app.data;

import app.trade.message.ActionType;

/**
 * name stays null until assigned.
 */
public final class Tag extends Message {
    public String name;
    public Tag(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
}
