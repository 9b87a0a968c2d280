/*
 * Message subtype holding contact and profile details.
 */
package app.data;

import app.protocol.MessageType;
import app.trade.message.ActionType;

public final class Profile extends Message {
    public String name;
    public String email;
    public String phone;
    public String address;
    public Double rating;
    public String nickname;
    public String bio;
    /**
     * Starts every string field empty and rating as NaN.
     */
    public Profile(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
        this.name = "";
        this.email = "";
        this.phone = "";
        this.address = "";
        this.rating = Double.NaN;
        this.nickname = "";
        this.bio = "";
    }
    /**
     * Assigns none of the profile fields, so the strings and rating stay null.
     */
    public Profile(int id, MessageType messageType, boolean deleted) {
        super(id, messageType, deleted);
    }
}
