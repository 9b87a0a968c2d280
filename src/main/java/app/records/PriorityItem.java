/*
 * Named entry with a priority and creation time that sorts by priority alone, highest first.
 */
package app.records;

import app.layout.DateUtils;

import java.util.Date;

public final class PriorityItem implements Comparable {

    public final int priority;
    public final String name;
    public final Date created;
    public long lastUpdated;
    public double value;

    public PriorityItem(int priority, String name, Date dateCreated) {
        super();
        this.priority = priority;
        this.name = name;
        // created starts as the current time and takes only the millisecond value of dateCreated,
        // so later changes to the caller's Date do not affect it; a date for which
        // DateUtils.isEmpty holds keeps the current time.
        this.created = DateUtils.now();
        // Long.MIN_VALUE and NaN are the starting values before anything is stored.
        this.lastUpdated = Long.MIN_VALUE;
        this.value = Double.NaN;
        if (!DateUtils.isEmpty(dateCreated)) {
            this.created.setTime(dateCreated.getTime());
        }
    }

    @Override
    public final int compareTo(Object another) {
        PriorityItem other = (PriorityItem) another;
        int result;
        if (other != null) {
            int currPriority = priority;
            int otherPriority = other.priority;
            if (currPriority > otherPriority) {
                result = -1;
            } else if (currPriority < otherPriority) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }
}
