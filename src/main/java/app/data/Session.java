package app.data;

import app.layout.DateUtils;
import app.trade.message.ActionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Order with price, stop and limit; unit* values are those divided by unitSize.
 */
public final class Session extends Resource {
    public final ArrayList items = new ArrayList();
    public double unitSize = Double.NaN;
    public String sessionLabel = null;
    public short sortOrder = Short.MIN_VALUE;
    public String sessionOwner = null;
    public String comment = null;
    public Date createdAt = DateUtils.now();
    public double unitPrice = Double.NaN;
    public double price = Double.NaN;
    public double unitStop = Double.NaN;
    public double stop = Double.NaN;
    public double unitLimit = Double.NaN;
    public double limit = Double.NaN;
    public BigDecimal quantity = BigDecimal.ZERO;
    public boolean active = true;
    public double cost = Double.NaN;
    public BigDecimal amount = BigDecimal.ZERO;
    public double multiplier = 1;
    public BigDecimal notional = null;
    public boolean closed = false;
    public int count = 1;

    /**
     * Value is price times quantity, null unless both are positive; e.g. 2.5 times 4 gives 10.0.
     */
    public final void updateNotional() {
        BigDecimal value = !Double.isNaN(price) && price > 0 && quantity != null && quantity.compareTo(BigDecimal.ZERO) > 0
                ? BigDecimal.valueOf(price).multiply(quantity)
                : null;
        // Only a notional that is already set is changed; a null notional is never filled here.
        if (notional != null && (value == null || notional.compareTo(value) != 0)) {
            notional = value;
        }
    }

    public final void setPrice(Double provided) {
        // A null provided throws on unboxing; NaN always differs, so it always enters.
        if (price != provided) {
            price = provided.doubleValue();
            // Example: price 50 with unitSize 10 gives unitPrice 5; a NaN unitSize gives NaN.
            double divided = !Double.isNaN(price) ? price / unitSize : price;
            if (unitPrice != divided) {
                unitPrice = divided;
            }
            updateNotional();
        }
    }

    public final void setUnitSize(double provided) {
        // Zero, negative or NaN sizes become 1, keeping the divisions finite.
        if (!(provided > 0)) {
            provided = 1;
        }
        if (unitSize != provided) {
            unitSize = provided;
            // Each unit value is rederived so it stays in step with the new size.
            double newUnitPrice = !Double.isNaN(price) ? price / unitSize : price;
            if (unitPrice != newUnitPrice) {
                unitPrice = newUnitPrice;
            }
            double newUnitStop = !Double.isNaN(stop) ? stop / unitSize : stop;
            if (unitStop != newUnitStop) {
                unitStop = newUnitStop;
            }
            double newUnitLimit = !Double.isNaN(limit) ? limit / unitSize : limit;
            if (unitLimit != newUnitLimit) {
                unitLimit = newUnitLimit;
            }
        }
    }

    public Session() { super(); }
    public Session(int id, ActionType actionType, boolean deleted) {
        super(id, actionType, deleted);
    }
    public Session(int id, boolean deleted) {
        super(id, deleted);
    }

    /** Consideration (settlement) estimate of an order ticket; see QuoteHandler.toSettlementRecord. */
    public boolean considerationAdd = false;

    public short orderPrice = Short.MIN_VALUE;

    public String rate = null;

    public String tradingFee = null;

    public double orderValue = Double.NaN;

    public double settlementValue = Double.NaN;

    public double buyPrice = Double.NaN;

    public BigDecimal sellPrice = null;

    public boolean executedValue = false;

    public Date transactionDate = null;

    public String orderType = null;

    public double executedValuePreTax = Double.NaN;

    /** Fee items (PriceQuote) of the order. */
    public final ArrayList fees = new ArrayList();

    public double considerationValue = Double.NaN;

    public BigDecimal netAmount = null;

    public String requestTag = null;

    public boolean buy = true;

    public int orderFlags = 0;

    public String clientOrderId = null;

    public String orderNo = null;

    public double filledPrice = Double.NaN;

    /** filledPrice divided by unitSize. */
    public double scaledFilledPrice = Double.NaN;

    public int state = 0;

    public Date orderTime = null;

    public double referencePrice = Double.NaN;

    public double totalFees = 0;

    /** Exchange rate of the order currency (rate) against the base currency (baseRate). */
    public double baseRate = 1;

    public double exchangeRate = Double.NaN;

    public final void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public final void setRate(double rate) {
        this.exchangeRate = rate;
    }

    /** Stock code of the order, as the confirm page shows it. */
    public String symbol = null;

    /** Exchange code handed to ValueFormatter.toOrderTypeCode with the order type. */
    public short tradeTypeCode = Short.MIN_VALUE;

    /** Scale code of ValueFormatter.formatDecimal for the quantity (MarketUtils.getDecimalPlaces). */
    public int scale = 1;

    /** Bracketed after the stop-type label of the limit price row, e.g. "Stop (GTC)". */
    public String subtitle = null;

    /** Validity date; unset means today or good-till-cancel. */
    public Date expiryDate = null;

    public boolean goodTillCancel = false;

    /** Request kind of a confirm request; the tickets send 4 with ConfirmOrder. */
    public short requestType = Short.MIN_VALUE;

    /** Order currency and channel the derivatives ticket hands its confirm page. */
    public String currency = null;
    public String channel = null;

    /** The order amount (price times contract size); NaN, for an order without price, leaves none. */
    public final void setAmount(double value) {
        this.amount = Double.isNaN(value) ? null : BigDecimal.valueOf(value);
    }
}
