package app.data;

import java.math.BigDecimal;

/**
 * NaN marks unset amounts and charges; redeemQty and cutOffTime start null.
 */
public final class Measurement extends Message {
    public boolean isSubscribe;
    public double subscribeAmt;
    public double redeemAmt;
    public BigDecimal redeemQty;
    public String cutOffTime;
    public double charges;
    public boolean redeemAll;
    public Measurement(int id, boolean deleted) {
        super(id, deleted);
        this.isSubscribe = true;
        this.subscribeAmt = Double.NaN;
        this.redeemAmt = Double.NaN;
        this.redeemQty = null;
        this.cutOffTime = null;
        this.charges = Double.NaN;
        this.redeemAll = false;
    }
    // Leaves every own field at its Java default.
    public Measurement(int id, boolean deleted, int kind) {
        super(id, deleted);
    }
}
