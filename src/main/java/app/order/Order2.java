/*
 * Holds one trading order as a change-notifying model: each setter stores a value only when it
 * differs and then calls dispatch with an AppSettingKey, so listeners learn which property moved.
 * Raw prices are kept next to display prices obtained by dividing by priceMultiplier. Raw status
 * is mapped into a detail status and a group status, and the refresh methods recompute these
 * derived fields whenever a field they read changes. update merges another Order2 with the same
 * orderKey into this one, taking only fields the source actually holds. Executions and order
 * instructions are merged by equality into lists that are locked by synchronizing on the list
 * objects.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.lang.Language;
import app.layout.DateUtils;
import app.math.Conversions;
import app.locale.LocalizedText;
import app.text.StringUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Extends ListenerRegistry, whose dispatch is called with an AppSettingKey after each property
 * change; the properties are public fields, so writing one directly skips both its dispatch and
 * any dependent refresh method.
 */
public final class Order2 extends ListenerRegistry {
    /**
     * Quantities held as long use Long.MIN_VALUE as their unset marker, and update skips a source
     * value equal to it instead of copying it.
     */
    public long originalQty;
    /**
     * Divisor that turns each raw price into its display price; setPriceMultiplier keeps it above
     * zero, so raw 1250 with multiplier 100 shows as 12.5.
     */
    public double priceMultiplier;
    public boolean forceSell;
    /**
     * Starts at 1, and update treats 1 in the source as unset, so a merge never moves this value
     * back to 1.
     */
    public int instrType;
    public boolean forceBuy;
    public boolean isPreMkt;
    public boolean isNonRth;
    /**
     * Derived from rawTriggerPrice by refreshTriggerPrice; like price, limitPrice, executedPrice
     * and avgPrice it is output only, and it stays NaN while its raw value is NaN.
     */
    public double triggerPrice;
    public boolean isT1Locked;
    public double avgPrice;
    public double executedPrice;
    public double rawTriggerPrice = Double.NaN;
    /**
     * Also serves as the lock for setOrderInstrs; entries are Order objects matched by
     * Order.equals.
     */
    public ArrayList orderInstrs;
    public ArrayList ignoredShorts;
    /**
     * Integer.MIN_VALUE means unset here, and update skips a source count equal to it.
     */
    public int matchCount = Integer.MIN_VALUE;
    /**
     * Derived from rawStatus and bsType by refreshStatusDetail.
     */
    public OrderStatus statusDetail = OrderStatus.Unknown;
    public BigDecimal qty = null;
    public double limitPrice;
    public String orderType = null;
    public double rawLimitPrice = Double.NaN;
    public long outstandingQty = Long.MIN_VALUE;
    public String orderRouteDest = null;
    public boolean allowAmendOrCancel;
    public String exchange = null;
    public double rawExecutedPrice;
    public BigDecimal execQty = null;
    public Date inputTime;
    public String origin = null;
    public String originalRefNo = null;
    public boolean shortSellBuy;
    public String remark = null;
    /**
     * Identity of the order for equals and hashCode; a blank key is stored as "".
     */
    public final String orderKey;
    public Exchange market;
    public LocalizedText commentTexts = new LocalizedText();
    public String orderSerialNo = null;
    public LocalizedText longNameTexts = new LocalizedText();
    public LocalizedText stockNameTexts = new LocalizedText();
    public OrderStatus status;
    public double price;
    public boolean isOrderT1;
    public boolean mortgageSell;
    public boolean allowAmend;
    public String stockCode;
    public OrderStatus rawStatus;
    public double rawPrice;
    public String clientId;
    public long cancelledQty = Long.MIN_VALUE;
    public String currency = null;
    public double rawAvgPrice;
    public String orderTypeGroup = null;
    public Date validityTime;
    public Date lastInstrTime;
    /**
     * Set only by the constructor, from the text of orderKey before its first hyphen.
     */
    public String batchId = null;
    /**
     * Derived from rawStatus by refreshStatusGroup, which only setRawStatus calls.
     */
    public OrderStatus statusGroup;
    /**
     * Holds Trade3 entries matched by Trade3.equals and also serves as the lock for every method
     * that edits it.
     */
    public ArrayList executions;
    /**
     * Sign of rawAvgPrice compared with rawPrice, kept by refreshFlagAvgPrice; 0 also covers the
     * case where either price is zero or negative.
     */
    public short flagAvgPrice;
    /**
     * Numeric form of stockCode, recomputed by setStockCode; Integer.MIN_VALUE when not set.
     */
    public int symbolCode;
    public OrderSide bsType;
    /**
     * Derived from shortSellBuy, forceBuy, mortgageSell, forceSell and bsType by refreshSmfType.
     */
    public OrderSide smfType;

    /**
     * Every field starts at its unset marker (null, NaN, MIN_VALUE, None or Unknown), and update
     * tests for these markers to skip source fields that were never filled in.
     */
    public Order2(String orderKey) {
        this.instrType = 1;
        this.market = Exchange.None;
        this.executions = new ArrayList();
        this.orderInstrs = new ArrayList();
        this.bsType = OrderSide.None;
        this.clientId = null;
        this.stockCode = null;
        this.symbolCode = Integer.MIN_VALUE;
        this.price = Double.NaN;
        this.rawPrice = Double.NaN;
        this.limitPrice = Double.NaN;
        this.rawLimitPrice = Double.NaN;
        this.triggerPrice = Double.NaN;
        this.rawTriggerPrice = Double.NaN;
        this.executedPrice = Double.NaN;
        this.rawExecutedPrice = Double.NaN;
        this.qty = null;
        this.orderType = null;
        this.orderTypeGroup = null;
        this.status = OrderStatus.Unknown;
        this.rawStatus = OrderStatus.Unknown;
        this.statusDetail = OrderStatus.Unknown;
        this.statusGroup = OrderStatus.Unknown;
        this.execQty = null;
        this.cancelledQty = Long.MIN_VALUE;
        this.originalQty = Long.MIN_VALUE;
        this.outstandingQty = Long.MIN_VALUE;
        this.matchCount = Integer.MIN_VALUE;
        this.avgPrice = Double.NaN;
        this.rawAvgPrice = Double.NaN;
        // The setters change the three dates in place with setTime, so each order keeps its own
        // Date instances; clone gives the copy fresh ones.
        this.inputTime = DateUtils.now();
        this.lastInstrTime = DateUtils.now();
        this.validityTime = DateUtils.now();
        this.origin = null;
        this.originalRefNo = null;
        this.orderSerialNo = null;
        this.currency = null;
        this.orderRouteDest = null;
        this.remark = null;
        this.smfType = OrderSide.None;
        this.forceBuy = false;
        this.forceSell = false;
        this.mortgageSell = false;
        this.shortSellBuy = false;
        this.allowAmendOrCancel = false;
        this.allowAmend = true;
        this.isT1Locked = false;
        this.isOrderT1 = false;
        this.flagAvgPrice = -32768;
        this.isPreMkt = false;
        this.isNonRth = false;
        this.priceMultiplier = 1.0;
        this.ignoredShorts = new ArrayList();
        // A blank key becomes "", and equals never matches a blank key, so such an order is equal
        // to no order, not even itself.
        if (StringUtils.isBlank(orderKey)) {
            orderKey = "";
        }
        this.orderKey = orderKey;
        // The batch id is the text before the first hyphen: "B7-42" gives "B7" and "A-B-C" gives
        // "A"; a key without a hyphen leaves batchId null.
        if (!StringUtils.isBlank(orderKey) && orderKey.contains("-")) {
            this.batchId = orderKey.substring(0, orderKey.indexOf("-"));
        }
    }

    /**
     * The result is true only when status is one of the listed constants and isT1Locked is false;
     * setStatus calls this, and so does update when isOrderT1 changes.
     */
    public final void refreshAllowAmendOrCancel() {
        boolean newValue = false;
        // The cases are ordinal positions of OrderStatus, so inserting or reordering enum
        // constants changes which statuses allow amend or cancel.
        switch (this.status.ordinal()) {
            case 1:
            case 7:
            case 13:
            case 14:
            case 15:
            case 47:
            case 50:
            case 54:
                newValue = true;
        }
        newValue = newValue & !this.isT1Locked;
        if (this.allowAmendOrCancel != newValue) {
            this.allowAmendOrCancel = newValue;
            dispatch(AppSettingKey.IsAllowAmendOrCancel);
        }
    }

    /**
     * Called from setRawPrice and from update when rawAvgPrice changes, because the flag reads
     * both raw prices.
     */
    public final void refreshFlagAvgPrice() {
        short newValue;
        // -32768 marks a comparison that cannot be made
        if (Double.isNaN(this.rawAvgPrice) || Double.isNaN(this.rawPrice)) {
            newValue = (short) -32768;
        } else if (this.rawAvgPrice <= 0.0d || this.rawPrice <= 0.0d) {
            newValue = (short) 0;
        } else {
            // Double.compare gives the sign: rawAvgPrice 10.5 against rawPrice 10.0 gives a
            // positive flag, 9.8 against 10.0 a negative one.
            newValue = (short) Double.compare(this.rawAvgPrice, this.rawPrice);
        }
        if (this.flagAvgPrice != newValue) {
            this.flagAvgPrice = newValue;
            dispatch(AppSettingKey.FlagAvgPrice);
        }
    }

    /**
     * Called by setRawPrice and setPriceMultiplier; NaN passes through unchanged, otherwise
     * rawPrice 500 with multiplier 100 gives 5.0.
     */
    public final void refreshPrice() {
        double newValue = Double.NaN;
        if (Double.isNaN(this.rawPrice)) {
            newValue = this.rawPrice;
        } else {
            newValue = this.rawPrice / this.priceMultiplier;
        }
        if (this.price != newValue) {
            this.price = newValue;
            dispatch(AppSettingKey.Price);
        }
    }

    /**
     * Same scaling as refreshPrice for the limit price, called by setRawLimitPrice and
     * setPriceMultiplier.
     */
    public final void refreshLimitPrice() {
        double newValue = Double.NaN;
        if (Double.isNaN(this.rawLimitPrice)) {
            newValue = this.rawLimitPrice;
        } else {
            newValue = this.rawLimitPrice / this.priceMultiplier;
        }
        if (this.limitPrice != newValue) {
            this.limitPrice = newValue;
            dispatch(AppSettingKey.LimitPrice);
        }
    }

    /**
     * Same scaling as refreshPrice for the trigger price, called by setRawTriggerPrice and
     * setPriceMultiplier.
     */
    public final void refreshTriggerPrice() {
        double newValue = Double.NaN;
        if (Double.isNaN(this.rawTriggerPrice)) {
            newValue = this.rawTriggerPrice;
        } else {
            newValue = this.rawTriggerPrice / this.priceMultiplier;
        }
        if (this.triggerPrice != newValue) {
            this.triggerPrice = newValue;
            dispatch(AppSettingKey.TriggerPrice);
        }
    }

    /**
     * rawExecutedPrice has no setter, so this runs from update after that field changes and from
     * setPriceMultiplier.
     */
    public final void refreshExecutedPrice() {
        double newValue = Double.NaN;
        if (Double.isNaN(this.rawExecutedPrice)) {
            newValue = this.rawExecutedPrice;
        } else {
            newValue = this.rawExecutedPrice / this.priceMultiplier;
        }
        if (this.executedPrice != newValue) {
            this.executedPrice = newValue;
            dispatch(AppSettingKey.ExecutedPrice);
        }
    }

    /**
     * Runs from update when rawAvgPrice changes and from setPriceMultiplier, with the same NaN
     * pass-through as refreshPrice.
     */
    public final void refreshAvgPrice() {
        double newValue = Double.NaN;
        if (Double.isNaN(this.rawAvgPrice)) {
            newValue = this.rawAvgPrice;
        } else {
            newValue = this.rawAvgPrice / this.priceMultiplier;
        }
        if (this.avgPrice != newValue) {
            this.avgPrice = newValue;
            dispatch(AppSettingKey.AvgPrice);
        }
    }

    public final void refreshSmfType() {
        // The initial FS is kept only when shortSellBuy and forceBuy are both set and bsType is
        // Sell.
        OrderSide newValue = OrderSide.FS;
        // shortSellBuy takes precedence over mortgageSell, which takes precedence over forceSell;
        // with shortSellBuy and forceBuy set and bsType Buy, the result is Buy.
        if (this.shortSellBuy) {
            if (!this.forceBuy) {
                newValue = OrderSide.SS;
            } else if (this.bsType != OrderSide.Sell) {
                newValue = this.bsType;
            }
        } else if (this.mortgageSell) {
            newValue = OrderSide.MS;
        } else if (this.forceSell) {
            newValue = OrderSide.FS;
        } else {
            // With no special flag set, smfType simply follows bsType.
            newValue = this.bsType;
        }
        if (this.smfType != newValue) {
            this.smfType = newValue;
            dispatch(AppSettingKey.SMF);
        }
    }

    /**
     * Depends on bsType as well as rawStatus, which is why setBsType calls it too.
     */
    public final void refreshStatusDetail() {
        OrderStatus newValue = OrderStatus.Unknown;
        // Cases are OrderStatus ordinal positions, so the mapping shifts if enum constants are
        // reordered.
        switch (this.rawStatus.ordinal()) {
            case 2:
                // Any side other than Sell, including None, maps this status to CompleteBuy.
                if (this.bsType == OrderSide.Sell) {
                    newValue = OrderStatus.CompleteSell;
                } else {
                    newValue = OrderStatus.CompleteBuy;
                }
                break;
            case 17:
            case 18:
                newValue = OrderStatus.Processing;
                break;
            case 20:
            case 21:
            case 22:
                newValue = OrderStatus.Rejected;
                break;
            default:
                // Statuses not listed pass through unchanged.
                newValue = this.rawStatus;
                break;
        }
        if (this.statusDetail != newValue) {
            this.statusDetail = newValue;
            dispatch(AppSettingKey.StatusDetail);
        }
    }

    private void refreshStatusGroup() {
        OrderStatus newValue = OrderStatus.Unknown;
        // Cases are OrderStatus ordinals; unlisted raw statuses become their own group.
        switch (this.rawStatus.ordinal()) {
            case 7:
            case 26:
            case 46:
            case 50:
                newValue = OrderStatus.Pending;
                break;
            case 17:
            case 18:
                newValue = OrderStatus.Processing;
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                newValue = OrderStatus.Rejected;
                break;
            case 30:
            case 36:
            case 38:
                newValue = OrderStatus.Cancel;
                break;
            case 27:
            case 28:
            case 29:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 37:
            case 39:
            case 40:
            case 41:
            case 54:
                newValue = OrderStatus.NewOrAmend;
                break;
            default:
                newValue = this.rawStatus;
                break;
        }
        if (this.statusGroup != newValue) {
            this.statusGroup = newValue;
            dispatch(AppSettingKey.StatusGrp);
        }
        // StatusDetailRaw is dispatched even when the group is unchanged, so each raw status
        // change notifies it once.
        dispatch(AppSettingKey.StatusDetailRaw);
    }

    /**
     * Deep-copies the text maps and the execution and instruction lists so the clone can be edited
     * apart from this order. Short values are immutable, so copying their references is enough.
     * longNameTexts and the three Date fields are copied as well.
     */
    @Override
    public final Object clone() {
        // super.clone copies every field shallowly, including orderKey, qty, execQty and the
        // strings, which are immutable; only the mutable members are replaced below.
        Order2 cloned = (Order2) super.clone();
        cloned.stockNameTexts = (LocalizedText) this.stockNameTexts.clone();
        cloned.longNameTexts = (LocalizedText) this.longNameTexts.clone();
        cloned.inputTime = new Date(this.inputTime.getTime());
        cloned.lastInstrTime = new Date(this.lastInstrTime.getTime());
        cloned.validityTime = new Date(this.validityTime.getTime());
        cloned.commentTexts = (LocalizedText) this.commentTexts.clone();
        // Each execution is cloned, so calling Trade3.update on the copy's entries leaves this
        // order's entries unchanged.
        cloned.executions = new ArrayList();
        Iterator it = this.executions.iterator();
        while (it.hasNext()) {
            cloned.executions.add((Trade3) ((Trade3) it.next()).clone());
        }
        // Order instructions are cloned one by one for the same reason as the executions.
        cloned.orderInstrs = new ArrayList();
        Iterator it2 = this.orderInstrs.iterator();
        while (it2.hasNext()) {
            cloned.orderInstrs.add((Order) ((Order) it2.next()).clone());
        }
        cloned.ignoredShorts = new ArrayList();
        Iterator it3 = this.ignoredShorts.iterator();
        while (it3.hasNext()) {
            cloned.ignoredShorts.add((Short) it3.next());
        }
        return cloned;
    }

    /**
     * smfType and statusDetail are recomputed and announced before BSType itself is dispatched.
     */
    public final void setBsType(OrderSide bsType) {
        if (this.bsType != bsType) {
            this.bsType = bsType;
            refreshSmfType();
            refreshStatusDetail();
            dispatch(AppSettingKey.BSType);
        }
    }

    public final void setStockCode(String stockCode) {
        // A null on either side counts as a change, so setting null over null still dispatches
        // StockCode.
        if (this.stockCode == null || stockCode == null || !this.stockCode.equals(stockCode)) {
            this.stockCode = stockCode;
            // The code is parsed through Conversions.parseIntOrDefault with Integer.MIN_VALUE, the
            // same value the constructor uses when there is no symbol.
            int tempSymbol = Conversions.parseIntOrDefault(Integer.MIN_VALUE, stockCode, false);
            if (this.symbolCode != tempSymbol) {
                this.symbolCode = tempSymbol;
                dispatch(AppSettingKey.SymbolCode);
            }
            dispatch(AppSettingKey.StockCode);
        }
    }

    /**
     * Language.None and null are ignored, but an empty name is stored; StockName is dispatched
     * even when the text is the same.
     */
    public final void setStockName(Language lang, String stockName) {
        if (!(lang == Language.None || stockName == null)) {
            this.stockNameTexts.put(lang, stockName);
            dispatch(AppSettingKey.StockName);
        }
    }

    /**
     * Replaces the instruction list: existing entries are cleared first, so passing null or an
     * empty list simply empties it.
     */
    public final void setOrderInstrs(ArrayList orderInstrs) {
        boolean event = false;
        synchronized (this.orderInstrs) {
            if (this.orderInstrs.size() > 0) {
                this.orderInstrs.clear();
                event = true;
            }
            // Incoming entries are stored by reference; a later entry equal to an earlier one
            // updates that stored entry through Order.update instead of being added.
            if (!(orderInstrs == null || orderInstrs.size() <= 0)) {
                Iterator it = orderInstrs.iterator();
                while (it.hasNext()) {
                    Order tempOrderInstr = (Order) it.next();
                    // Entries that are null or whose orderDate is empty are skipped.
                    if (!(tempOrderInstr == null || DateUtils.isEmpty(tempOrderInstr.orderDate))) {
                        int index = this.orderInstrs.indexOf(tempOrderInstr);
                        if (index <= -1 || index >= this.orderInstrs.size()) {
                            this.orderInstrs.add(tempOrderInstr);
                            event = true;
                        } else {
                            ((Order) this.orderInstrs.get(index)).update(tempOrderInstr);
                        }
                    }
                }
            }
        }
        // Dispatch happens outside the lock, and only if the list was cleared or something was
        // added.
        if (event) {
            dispatch(AppSettingKey.OrderInstrs);
        }
    }

    /**
     * The flag is recomputed before the display price, since both read rawPrice.
     */
    public final void setRawPrice(double rawPrice) {
        if (this.rawPrice != rawPrice) {
            this.rawPrice = rawPrice;
            refreshFlagAvgPrice();
            refreshPrice();
        }
    }

    public final void setRawLimitPrice(double rawLimitPrice) {
        if (this.rawLimitPrice != rawLimitPrice) {
            this.rawLimitPrice = rawLimitPrice;
            refreshLimitPrice();
        }
    }

    public final void setRawTriggerPrice(double rawTriggerPrice) {
        if (this.rawTriggerPrice != rawTriggerPrice) {
            this.rawTriggerPrice = rawTriggerPrice;
            refreshTriggerPrice();
        }
    }

    /**
     * A change from null to a value or from a value to null dispatches Qty, while null to null
     * does not.
     */
    public final void setQty(BigDecimal qty) {
        // any other instance counts as a change
        if (this.qty != qty || this.qty != null && this.qty.compareTo(qty) != 0) {
            this.qty = qty;
            dispatch(AppSettingKey.Qty);
        }
    }

    /**
     * Follows the same change rule as setQty.
     */
    public final void setExecQty(BigDecimal execQty) {
        if (this.execQty != execQty || this.execQty != null && this.execQty.compareTo(execQty) != 0) {
            this.execQty = execQty;
            dispatch(AppSettingKey.ExecQty);
        }
    }

    /**
     * Null executions and executions with a blank orderId are ignored; one equal to a stored entry
     * updates that entry in place without dispatching.
     */
    public final void addExecution(Trade3 execution) {
        boolean event = false;
        synchronized (this.executions) {
            if (!(execution == null || StringUtils.isBlank(execution.orderId))) {
                int index = this.executions.indexOf(execution);
                if (index <= -1 || index >= this.executions.size()) {
                    this.executions.add(execution);
                    event = true;
                } else {
                    ((Trade3) this.executions.get(index)).update(execution);
                }
            }
        }
        if (event) {
            dispatch(AppSettingKey.OrderExecs);
        }
    }

    /**
     * With addIfNoOriginal the current list is cleared first; otherwise the entries are merged:
     * stored [A, B] with incoming [B', C] gives A, B updated from B', and C appended.
     */
    public final void setExecutions(ArrayList executions, boolean addIfNoOriginal) {
        boolean event = false;
        synchronized (this.executions) {
            if (addIfNoOriginal && this.executions.size() > 0) {
                this.executions.clear();
                event = true;
            }
            // After a clear, equal incoming entries collapse into the first one, which later ones
            // update.
            if (!(executions == null || executions.size() <= 0)) {
                Iterator it = executions.iterator();
                while (it.hasNext()) {
                    Trade3 tempTrade = (Trade3) it.next();
                    if (!(tempTrade == null || StringUtils.isBlank(tempTrade.orderId))) {
                        int index = this.executions.indexOf(tempTrade);
                        if (index <= -1 || index >= this.executions.size()) {
                            this.executions.add(tempTrade);
                            event = true;
                        } else {
                            ((Trade3) this.executions.get(index)).update(tempTrade);
                        }
                    }
                }
            }
        }
        if (event) {
            dispatch(AppSettingKey.OrderExecs);
        }
    }

    /**
     * Returns null for a blank id; otherwise returns the stored execution equal to a new Trade3
     * for this orderKey and id, adding the new one if none matches, so callers fill in the stored
     * instance.
     */
    public final Trade3 createExecution(String orderIdStr) {
        boolean event = false;
        if (StringUtils.isBlank(orderIdStr)) {
            return null;
        }
        Trade3 result = new Trade3(this.orderKey, orderIdStr);
        synchronized (this.executions) {
            int index = this.executions.indexOf(result);
            if (index <= -1 || index >= this.executions.size()) {
                this.executions.add(result);
                event = true;
            } else {
                result = (Trade3) this.executions.get(index);
            }
        }
        if (event) {
            dispatch(AppSettingKey.OrderExecs);
        }
        return result;
    }

    /**
     * status drives only allowAmendOrCancel; the derived detail and group come from rawStatus
     * instead.
     */
    public final void setStatus(OrderStatus status) {
        if (this.status != status) {
            this.status = status;
            refreshAllowAmendOrCancel();
            dispatch(AppSettingKey.Status);
        }
    }

    /**
     * Detail is refreshed before group, and the group refresh also dispatches StatusDetailRaw.
     */
    public final void setRawStatus(OrderStatus rawStatus) {
        if (this.rawStatus != rawStatus) {
            this.rawStatus = rawStatus;
            refreshStatusDetail();
            refreshStatusGroup();
        }
    }

    public final void setInputTime(Date inputTime) {
        // A null time is treated as now.
        if (inputTime == null) {
            inputTime = DateUtils.now();
        }
        // Date.equals compares milliseconds; the caller's Date is only read, its time copied into
        // this order's own instance.
        if (!this.inputTime.equals(inputTime)) {
            this.inputTime.setTime(inputTime.getTime());
            dispatch(AppSettingKey.InputTime);
        }
    }

    /**
     * Follows the same null and copy rules as setInputTime.
     */
    public final void setLastInstrTime(Date lastInstrTime) {
        if (lastInstrTime == null) {
            lastInstrTime = DateUtils.now();
        }
        if (!this.lastInstrTime.equals(lastInstrTime)) {
            this.lastInstrTime.setTime(lastInstrTime.getTime());
            dispatch(AppSettingKey.LastInstrTime);
        }
    }

    /**
     * Follows the same null and copy rules as setInputTime.
     */
    public final void setValidityTime(Date validityTime) {
        if (validityTime == null) {
            validityTime = DateUtils.now();
        }
        if (!this.validityTime.equals(validityTime)) {
            this.validityTime.setTime(validityTime.getTime());
            dispatch(AppSettingKey.Validity);
        }
    }

    /**
     * Follows the same null-means-changed rule as setStockCode.
     */
    public final void setOrn(String originalRefNo) {
        if (this.originalRefNo == null || originalRefNo == null || !this.originalRefNo.equals(originalRefNo)) {
            this.originalRefNo = originalRefNo;
            dispatch(AppSettingKey.ORN);
        }
    }

    public final void setOrderType(String orderType) {
        if (this.orderType == null || orderType == null || !this.orderType.equals(orderType)) {
            this.orderType = orderType;
            dispatch(AppSettingKey.OrderType);
        }
    }

    /**
     * All five display prices are recomputed from their raw values: raw 2500 under multiplier 100
     * shows 25.0, and a multiplier of 0 or -5 is stored as 1.
     */
    public final void setPriceMultiplier(double newValue) {
        // non-positive and NaN multipliers fall back to 1
        if (!(newValue > 0.0d)) {
            newValue = 1.0d;
        }
        if (this.priceMultiplier != newValue) {
            this.priceMultiplier = newValue;
            refreshPrice();
            refreshLimitPrice();
            refreshTriggerPrice();
            refreshExecutedPrice();
            refreshAvgPrice();
        }
    }

    /**
     * Dispatches IsAllowAmend only on change; allowAmendOrCancel is tracked separately by
     * refreshAllowAmendOrCancel.
     */
    public final void setAllowAmend(boolean value) {
        if (this.allowAmend != value) {
            this.allowAmend = value;
            dispatch(AppSettingKey.IsAllowAmend);
        }
    }

    public final void setInstrType(int instrType) {
        if (this.instrType != instrType) {
            this.instrType = instrType;
            dispatch(AppSettingKey.InstrType);
        }
    }

    public final void setMarket(Exchange market) {
        if (this.market != market) {
            this.market = market;
            dispatch(AppSettingKey.Market);
        }
    }

    /**
     * A null on either side counts as a change, as in setStockCode.
     */
    public final void setOrderRouteDest(String orderRouteDest) {
        if (this.orderRouteDest == null || orderRouteDest == null || !this.orderRouteDest.equals(orderRouteDest)) {
            this.orderRouteDest = orderRouteDest;
            dispatch(AppSettingKey.OrderRouteDest);
        }
    }

    public final void setRemark(String remark) {
        if (this.remark == null || remark == null || !this.remark.equals(remark)) {
            this.remark = remark;
            dispatch(AppSettingKey.Remark);
        }
    }

    public final void setClientId(String clientId) {
        if (this.clientId == null || clientId == null || !this.clientId.equals(clientId)) {
            this.clientId = clientId;
            dispatch(AppSettingKey.ClientID);
        }
    }

    public final void setExchange(String exchange) {
        if (this.exchange == null || exchange == null || !this.exchange.equals(exchange)) {
            this.exchange = exchange;
            dispatch(AppSettingKey.Exchange);
        }
    }

    /**
     * Unlike setStockName, an empty name is rejected as well.
     */
    public final void setLongName(Language lang, String longName) {
        if (lang != Language.None && longName != null && longName.length() > 0) {
            this.longNameTexts.put(lang, longName);
            dispatch(AppSettingKey.LongName);
        }
    }

    /**
     * Merges a newer snapshot of the same order into this one, field by field through the setters
     * so each change is dispatched.
     */
    public final void update(Order2 sourceOrder) {
        // Equality is by orderKey, so a source with another or a blank key leaves this order
        // untouched.
        if (sourceOrder.equals(this)) {
            if (!StringUtils.isBlank(sourceOrder.exchange)) {
                setExchange(sourceOrder.exchange);
            }
            if (sourceOrder.instrType != 1) {
                setInstrType(sourceOrder.instrType);
            }
            if (sourceOrder.market != Exchange.None) {
                setMarket(sourceOrder.market);
            }
            // Text maps are copied only when the source has text, so an empty source map never
            // erases this one.
            if (sourceOrder.stockNameTexts.hasText()) {
                if (sourceOrder.stockNameTexts != null) {
                    this.stockNameTexts.copyFrom(sourceOrder.stockNameTexts);
                } else {
                    this.stockNameTexts.clear();
                }
                dispatch(AppSettingKey.StockName);
            }
            if (sourceOrder.commentTexts.hasText()) {
                if (sourceOrder.commentTexts != null) {
                    this.commentTexts.copyFrom(sourceOrder.commentTexts);
                } else {
                    this.commentTexts.clear();
                }
                dispatch(AppSettingKey.Comment);
            }
            // The flag is true here, so a non-empty source list replaces the current executions
            // rather than merging into them.
            if (!sourceOrder.executions.isEmpty()) {
                setExecutions(sourceOrder.executions, true);
            }
            if (!sourceOrder.orderInstrs.isEmpty()) {
                setOrderInstrs(sourceOrder.orderInstrs);
            }
            if (!StringUtils.isBlank(sourceOrder.originalRefNo)) {
                setOrn(sourceOrder.originalRefNo);
            }
            // orderSerialNo has no setter, so its change check and dispatch are done inline.
            if (!StringUtils.isBlank(sourceOrder.orderSerialNo)) {
                String osn = sourceOrder.orderSerialNo;
                if (this.orderSerialNo == null || osn == null || !this.orderSerialNo.equals(osn)) {
                    this.orderSerialNo = osn;
                    dispatch(AppSettingKey.OSN);
                }
            }
            if (!StringUtils.isBlank(sourceOrder.currency)) {
                String currency = sourceOrder.currency;
                if (this.currency == null || currency == null || !this.currency.equals(currency)) {
                    this.currency = currency;
                    dispatch(AppSettingKey.Currency);
                }
            }
            // bsType is applied before the special flags below, which recompute smfType again as
            // each one changes.
            if (sourceOrder.bsType != OrderSide.None) {
                setBsType(sourceOrder.bsType);
            }
            if (!StringUtils.isBlank(sourceOrder.clientId)) {
                setClientId(sourceOrder.clientId);
            }
            if (!StringUtils.isBlank(sourceOrder.stockCode)) {
                setStockCode(sourceOrder.stockCode);
            }
            if (!Double.isNaN(sourceOrder.rawPrice)) {
                setRawPrice(sourceOrder.rawPrice);
            }
            if (!Double.isNaN(sourceOrder.rawLimitPrice)) {
                setRawLimitPrice(sourceOrder.rawLimitPrice);
            }
            if (!Double.isNaN(sourceOrder.rawTriggerPrice)) {
                setRawTriggerPrice(sourceOrder.rawTriggerPrice);
            }
            // rawExecutedPrice has no setter, so the field is written here and its display price
            // refreshed directly.
            if (!Double.isNaN(sourceOrder.rawExecutedPrice) && this.rawExecutedPrice != sourceOrder.rawExecutedPrice) {
                this.rawExecutedPrice = sourceOrder.rawExecutedPrice;
                refreshExecutedPrice();
            }
            if (sourceOrder.qty != null) {
                setQty(sourceOrder.qty);
            }
            if (!StringUtils.isBlank(sourceOrder.orderType)) {
                setOrderType(sourceOrder.orderType);
            }
            if (!StringUtils.isBlank(sourceOrder.orderTypeGroup)) {
                String orderTypeGrp = sourceOrder.orderTypeGroup;
                if (this.orderTypeGroup == null || orderTypeGrp == null || !this.orderTypeGroup.equals(orderTypeGrp)) {
                    this.orderTypeGroup = orderTypeGrp;
                    dispatch(AppSettingKey.OrderTypeGrp);
                }
            }
            // status is applied before rawStatus; both skip Unknown so the source cannot reset
            // them.
            if (sourceOrder.status != OrderStatus.Unknown) {
                setStatus(sourceOrder.status);
            }
            if (sourceOrder.rawStatus != OrderStatus.Unknown) {
                setRawStatus(sourceOrder.rawStatus);
            }
            if (sourceOrder.execQty != null) {
                setExecQty(sourceOrder.execQty);
            }
            // Long.MIN_VALUE in the source means not sent, so the current quantity is kept.
            if (!(sourceOrder.cancelledQty == Long.MIN_VALUE || this.cancelledQty == sourceOrder.cancelledQty)) {
                this.cancelledQty = sourceOrder.cancelledQty;
                dispatch(AppSettingKey.CancelledQty);
            }
            if (!(sourceOrder.originalQty == Long.MIN_VALUE || this.originalQty == sourceOrder.originalQty)) {
                this.originalQty = sourceOrder.originalQty;
                dispatch(AppSettingKey.OriginalQty);
            }
            if (!(sourceOrder.outstandingQty == Long.MIN_VALUE || this.outstandingQty == sourceOrder.outstandingQty)) {
                this.outstandingQty = sourceOrder.outstandingQty;
                dispatch(AppSettingKey.Outstanding);
            }
            if (!(sourceOrder.matchCount == Integer.MIN_VALUE || this.matchCount == sourceOrder.matchCount)) {
                this.matchCount = sourceOrder.matchCount;
                dispatch(AppSettingKey.Matches);
            }
            // A new average price refreshes the flag first and then the display average.
            if (!Double.isNaN(sourceOrder.rawAvgPrice) && this.rawAvgPrice != sourceOrder.rawAvgPrice) {
                this.rawAvgPrice = sourceOrder.rawAvgPrice;
                refreshFlagAvgPrice();
                refreshAvgPrice();
            }
            // DateUtils.isEmpty decides when the source time counts as unset.
            if (!DateUtils.isEmpty(sourceOrder.inputTime)) {
                setInputTime(sourceOrder.inputTime);
            }
            if (!DateUtils.isEmpty(sourceOrder.lastInstrTime)) {
                setLastInstrTime(sourceOrder.lastInstrTime);
            }
            if (!DateUtils.isEmpty(sourceOrder.validityTime)) {
                setValidityTime(sourceOrder.validityTime);
            }
            if (!StringUtils.isBlank(sourceOrder.origin)) {
                String origin = sourceOrder.origin;
                if (this.origin == null || origin == null || !this.origin.equals(origin)) {
                    this.origin = origin;
                    dispatch(AppSettingKey.Origin);
                }
            }
            if (!StringUtils.isBlank(sourceOrder.orderRouteDest)) {
                setOrderRouteDest(sourceOrder.orderRouteDest);
            }
            if (!StringUtils.isBlank(sourceOrder.remark)) {
                setRemark(sourceOrder.remark);
            }
            // Boolean flags have no unset value, so they are always taken from the source,
            // including its false defaults.
            if (this.forceBuy != sourceOrder.forceBuy) {
                this.forceBuy = sourceOrder.forceBuy;
                refreshSmfType();
                dispatch(AppSettingKey.ForceBuy);
            }
            if (this.forceSell != sourceOrder.forceSell) {
                this.forceSell = sourceOrder.forceSell;
                refreshSmfType();
                dispatch(AppSettingKey.ForceSell);
            }
            if (this.mortgageSell != sourceOrder.mortgageSell) {
                this.mortgageSell = sourceOrder.mortgageSell;
                refreshSmfType();
                dispatch(AppSettingKey.MortgageSell);
            }
            if (this.shortSellBuy != sourceOrder.shortSellBuy) {
                this.shortSellBuy = sourceOrder.shortSellBuy;
                refreshSmfType();
                dispatch(AppSettingKey.ShortSellBuy);
            }
            boolean allow = sourceOrder.isOrderT1;
            if (this.isOrderT1 != allow) {
                this.isOrderT1 = allow;
                refreshAllowAmendOrCancel();
                dispatch(AppSettingKey.IsOrderT1);
            }
            // allowAmend is always copied, so a source left at its default true sets it back to
            // true.
            setAllowAmend(sourceOrder.allowAmend);
            boolean newIsPreMkt = sourceOrder.isPreMkt;
            if (this.isPreMkt != newIsPreMkt) {
                this.isPreMkt = newIsPreMkt;
                dispatch(AppSettingKey.IsPreMkt);
            }
            boolean newIsNonRth = sourceOrder.isNonRth;
            if (this.isNonRth != newIsNonRth) {
                this.isNonRth = newIsNonRth;
                dispatch(AppSettingKey.IsNonRth);
            }
            // The multiplier is applied last and always taken from the source, so a source at its
            // default 1.0 resets this order to 1 and recomputes every display price.
            setPriceMultiplier(sourceOrder.priceMultiplier);
        }
    }

    /**
     * Two orders are equal when they share a non-blank orderKey; other fields are not compared.
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Order2)) {
            return false;
        }
        Order2 order = (Order2) object;
        if (!StringUtils.isBlank(this.orderKey) && this.orderKey.equals(order.orderKey)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.orderKey.hashCode();
    }

    /** Product type text of a futures / stock-options order ("FUTURES"). */
    public String productType = null;

    /**
     * Unlike the other setters, this neither checks for a change nor dispatches.
     */
    public final void setProductType(String productType) {
        this.productType = productType;
    }
}
