package app.data;

import java.math.BigDecimal;

/**
 * Fund consideration (cost estimate) of a fund subscription or redemption, as the
 * FUND_CONSIDERATION_RESPONSE of the G2WS trade channel gives it (QuoteHandler.handleMessage).
 */
public class FundConsiderationData extends Resource {
    /** Every SIDE but "S" is a subscription. */
    public boolean isBuy = true;
    /**
     * NaN, not 0, marks a value the response did not give; test it with Double.isNaN.
     */
    public double tradingFee = Double.NaN;
    public double buyAmount = Double.NaN;
    public BigDecimal sellQty = null;
    public double redeemAmount = Double.NaN;
    /**
     * Stays false unless the response sets it.
     */
    public boolean redeemAll = false;
    /** Cut-off time of the fund for the order's side. */
    public String cutoffTime = null;

    public FundConsiderationData(int id, boolean success) {
        super(id, success);
    }
}
