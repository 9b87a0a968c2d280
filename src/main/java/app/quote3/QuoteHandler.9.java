package app.quote3;

import java.util.ArrayList;
import java.util.Locale;

import app.model3.Fundamentals;
import app.model3.Quote2;

import app.data.Entity;

import enums.AccountField;

import app.common.PriceTiers;

import app.model4.ModelBase;
import app.records.PackedRecord;
import app.config.SessionState;
import app.enums.ProductType;
import core.ApplicationDelegate;
import app.layout.DateUtils;
import logging.Logger;
import text.StringUtils;

public final class QuoteHandler extends MessageDispatcher {

    public final ApplicationDelegate context = (ApplicationDelegate) ApplicationDelegate.instance;
    public final int index;
    public final Object assetType = ProductType.Equity;

    public final void updatePriceStats(PackedRecord update, Integer spreadCodeField, Quote2 result) {
        // Integer.MIN_VALUE marks an unset field id; a null Integer here would throw on unboxing.
        if (update == null || result == null || spreadCodeField == Integer.MIN_VALUE) return;
        ArrayList<Double> prices = update.getDoubleList(spreadCodeField);
        if (prices == null || prices.size() < 2) return;

        double highPrice = prices.get(0);
        // The first list entry is taken as the high price and the last as the low; entries in
        // between are ignored.
        double lowPrice  = prices.get(prices.size() - 1);
        double highIncr = 0, highRounded = 0, lowDecr = 0;
        int spreadCount = 0;

        // With either price zero or negative the derived values stay 0, so the fundamentals below
        // are reset to 0 and notified.
        if (highPrice > 0 && lowPrice > 0) {
            String productKey = String.format(Locale.US, "%d", result.spreadCode);
            double price = (highPrice + lowPrice) / 2;
            highIncr     = ((PriceTiers) assetType).getIncreasedValue(productKey, price);
            highRounded  = ((PriceTiers) assetType).getRoundedValue(productKey, price);
            lowDecr      = ((PriceTiers) assetType).getReducedValue(productKey, price);
            double spread = highPrice - lowPrice;
            double tierSize = ((PriceTiers) assetType).findTierAmount(productKey, lowPrice, false);
            // number of price ticks between the high and low price
            spreadCount = (int) (spread / tierSize);
            // If rounding the midpoint lands below it, the increased value is used instead.
            if (highRounded < price) highRounded = highIncr;
        }

        Fundamentals f = result.fundamentals;
        // Each field is written and notified only when its value differs, so repeated identical
        // updates raise no change events.
        if (highPrice != f.last)   { f.last   = highPrice;  f.notifyChanged(AccountField.MaxPrice);        }
        if (lowPrice  != f.vwap)   { f.vwap   = lowPrice;   f.notifyChanged(AccountField.MinPrice);        }
        if (highRounded != f.dayHigh)   { f.dayHigh   = highRounded;  f.notifyChanged(AccountField.MeanPrice);     }
        if (lowDecr     != f.dayLow)    { f.dayLow    = lowDecr;       f.notifyChanged(AccountField.MeanPriceDown); }
        if (spreadCount != f.flags)     { f.flags     = spreadCount;   f.notifyChanged(AccountField.SpreadCount);   }
    }

    public final void handleResponse(PackedRecord raw) {
        if (raw == null) return;

        switch (raw.noKey) {
            case 1:
                break;
            case 12:
                if (!StringUtils.isBlank(raw.namespace))
                    applyField(raw, -1);
                break;
            default:
                dispatchUpdates(raw);
        }

        // Runs after the switch for every record, including type 1, which the switch itself skips.
        if (raw.noKey == 14 || raw.noKey == 31) {
            ModelBase model = sessionState.findRequest(raw.noInt);
            if (model != null) {
                String key = raw.namespace;
                if (!StringUtils.isBlank(key) && model.items.contains(key)) {
                    Logger.d("InfoDataMgr", "Info Req Latency [senderID: %d] = %.3f (Symbol:%s)",
                            raw.noInt, DateUtils.elapsed(model.timestamp), raw.namespace);
                    // Must be incremented before the average below, which treats retryCount as the
                    // count including this sample.
                    sessionState.retryCount++;
                    double latency = DateUtils.latencyOf(model.timestamp);
                    // running average of the request latency
                    if (sessionState.marginRatio != 0) {
                        // Incremental mean: with n = retryCount, new = old*(n-1)/n + sample/n.
                        // Example: old 0.2, n 3, sample 0.5 gives 0.2*2/3 + 0.5/3 = 0.3. While
                        // marginRatio is 0 the sample is stored as is, so a true average of
                        // exactly 0 restarts from the next sample.
                        latency = ((sessionState.retryCount - 1.0) * sessionState.marginRatio) / sessionState.retryCount
                                + latency / sessionState.retryCount;
                    }
                    sessionState.marginRatio = latency;

                    Entity result = new Entity(model.index, true);
                    result.syncState  = model.source;
                    result.kind       = model.type;
                    result.priority   = model.priority;
                    result.description = raw.namespace;
                    result.pinned     = model.flags == 1;
                    result.updatedAt  = DateUtils.now();
                    context.messageCenter.post(result);
                    sessionState.releaseSubscription(raw.noInt);
                }
            }
        }
    }
}
