package app.data;

import app.protocol.MessageType;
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

    /**
     * The constructors pass an ActionType, a MessageType or neither on to Message.
     */
    public Resource(int id, ActionType actionType, boolean success) {
        super(id, actionType, success);
    }
    public Resource(int id, boolean success) {
        super(id, success);
    }

    /** Echo of the request item's account fields. */
    public String accountNumber = null;

    /**
     * accountName and accountType come back with accountNumber, unchanged.
     */
    public String accountName = null;

    public String accountType = null;

    /** Values the requesting page put on its item, handed back unchanged. */
    public String userTag = null;

    public String userData = null;

    public String userExtra = null;

    public String requestTag = null;

    public String extraInfo = null;

    public String market = null;

    public String product = null;

    public int flags = 0;

    /** Paging range of a list reply (holdings). */
    public int startIndex = 0;

    /**
     * Both indexes stay 0 for a reply that is not a list.
     */
    public int endIndex = 0;

    /**
     * Sets no id or success flag; Message's own defaults apply.
     */
    public Resource() {
        super();
    }

    public Resource(int id, MessageType messageType, boolean success) {
        super(id, messageType, success);
    }
}
