package app.data;

import app.protocol.MessageType;
import app.trade.message.ActionType;

/**
 * Boxed flags start true and false; detail starts null.
 */
public final class Task extends Resource {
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

    /** Order id of an order reply (ORDER_ID). */
    public String status = null;

    /** Client order id of a reply (CLORDID). */
    public String orderType = null;

    public String refSeqNum = null;

    public String detailLabel = null;

    public String detailTitle = null;

    public String itemTitle = null;

    public String itemLabel = null;

    /** Records of a multi-order reply, and how many of them succeeded. */
    public int total = 0;

    public int count = 0;

    public String orn = null;

    public boolean onHold = false;

    public String orderNo = null;
}
