/*
 * Resource subtype with place, position and order fields; its doubles start as NaN, its longs as
 * Long.MIN_VALUE and its strings as null.
 */
package app.data;

import app.trade.message.ActionType;

public final class Place extends Resource {
    public String name = null;
    public String address = null;
    public double latitude = Double.NaN;
    public long firstSeen = Long.MIN_VALUE;
    public long lastSeen = Long.MIN_VALUE;
    /**
     * Final and initialized to null, so region is null on every instance.
     */
    public final String region = null;
    public double longitude = Double.NaN;
    public double altitude = Double.NaN;
    public double accuracy = Double.NaN;
    public Place(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
    public String suffix = null;
    public String stockCode = null;
    public String orderId = null;
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    public double price = Double.NaN;
    public double amount = Double.NaN;
    public long exercisableQty = Long.MIN_VALUE;
    public long qty = Long.MIN_VALUE;
}
