package app.data;

import app.trade.message.ActionType;

/**
 * The result of one trade-server request, posted to the pages that wait for it. serverId is the
 * request's id and deleted its success flag (see Entity); label and summary carry the server's
 * result code and text, dirty marks a reply without data and updatedAt its query time.
 */
public class Resource extends Message {
    /** The client (account) the request was made for. */
    public String clientId = null;
    /** The account or stock code the result refers to. */
    public String account = null;

    public Resource(int id, ActionType actionType, boolean success) {
        super(id, actionType, success);
    }
    public Resource(int id, boolean success) {
        super(id, success);
    }
}
