/*
 * Resource subtype with an untyped members list that starts null; its constructor forwards to
 * Resource.
 */
package app.data;

import app.trade.message.ActionType;

import java.util.ArrayList;

public final class Group extends Resource {
    public ArrayList members;
    public Group(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
}
