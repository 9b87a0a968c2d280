package app.data;

import app.trade.message.ActionType;

/**
 * NaN and Long.MIN_VALUE mark statistics and timestamp not yet set.
 */
public final class Sample extends Message {
    public long timestamp = Long.MIN_VALUE;
    public double minimum = Double.NaN;
    public double maximum = Double.NaN;
    public double mean = Double.NaN;
    public double median = Double.NaN;
    public String sourceName = "";
    public String formatName = "";
    public double deviation = Double.NaN;
    /**
     * Inherits messageType None from the no-argument Message constructor.
     */
    public Sample() { super(); }
    public Sample(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
}
