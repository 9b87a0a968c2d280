/*
 * Records one outstanding request, identified by its long key, with its sequence, priority, action
 * and creation time. Two instances are equal exactly when their keys match.
 */
package app.session2;

import app.layout.DateUtils;
import app.trade.message.ActionType;
import java.util.Date;

public final class PendingRequest {
    public final Date createdAt;
    public int priority;
    public int sequence;
    public ActionType state;
    public final long key;


    /**
     * The defaults set first are all overwritten by the arguments; only createdAt comes from the
     * constructor itself.
     */
    public PendingRequest(long key, int sequence, int priority, ActionType action) {
        this.sequence = Integer.MIN_VALUE;
        this.priority = 1;
        this.state = ActionType.None;
        this.createdAt = DateUtils.newDate();
        this.key = key;
        this.sequence = sequence;
        this.priority = priority;
        this.state = action;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PendingRequest) && ((PendingRequest) obj).key == this.key;
    }
}
