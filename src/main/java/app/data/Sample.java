/*
 * Resource subtype with the statistics of a series, its source and format names, and account
 * figures; its doubles start as NaN and timestamp as Long.MIN_VALUE.
 */
package app.data;

import app.trade.message.ActionType;

public final class Sample extends Resource {
    public long timestamp = Long.MIN_VALUE;
    public double minimum = Double.NaN;
    public double maximum = Double.NaN;
    public double mean = Double.NaN;
    public double median = Double.NaN;
    public String sourceName = "";
    public String formatName = "";
    public double deviation = Double.NaN;
    /**
     * Builds a sample with no id, action type or deleted flag.
     */
    public Sample() { super(); }
    public Sample(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }

    public String extra = null;

    /** Account figures of the client (DEFAULT record of the account info reply). */
    public String debtRatio = null;

    public String mmr1 = null;

    public double fwEe = Double.NaN;

    public double buyingPower = Double.NaN;

    public double buyingPowerCny = Double.NaN;

    public double availBalance = Double.NaN;

    public double maxWithdrawBalance = Double.NaN;
}
