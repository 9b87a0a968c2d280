/*
 * Sorts list rows newest first, and the mode picks the row type. Mode 0 compares CompositeKeys
 * through a TradebookView's trade data store. Any other mode compares order-id strings through an
 * OrderbookView's data store. The view passed in must match the mode, or the casts throw
 * ClassCastException.
 */
package app.portfolio.derivatives;

import app.config.TradeDataStore;
import app.login.BaseView;
import app.order.Allocation;
import app.order.CompositeKey;
import app.order.Order2;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.util.Comparator;

public final class RowComparator implements Comparator {
    public final BaseView view;
    public final int mode;

    public RowComparator(BaseView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                TradebookView tradebookView = (TradebookView) this.view;
                CompositeKey firstKey = (CompositeKey) first;
                CompositeKey secondKey = (CompositeKey) second;
                tradebookView.getClass();
                String code = firstKey.primary;
                String market = firstKey.secondary;
                boolean flag = firstKey.flag;
                // Each key is resolved to its Allocation by code, market and flag, with true
                // passed as the last argument to getOrAddBalance.
                Allocation firstBalance = tradebookView.tradeDataStore.getOrAddBalance(code, market, flag, true);
                Allocation secondBalance = tradebookView.tradeDataStore.getOrAddBalance(secondKey.primary, secondKey.secondary, secondKey.flag, true);
                // Comparing second with first reverses the natural order. For example, if first
                // starts earlier, the result is positive and first sorts after second, so newer
                // balances come first. Equal start dates fall back to market, also in descending
                // order.
                int compareTo = secondBalance.startDate.compareTo(firstBalance.startDate);
                if (compareTo == 0) {
                    compareTo = secondBalance.market.compareTo(firstBalance.market);
                    return compareTo;
                }
                return compareTo;
            default:
                OrderbookView orderbookView = (OrderbookView) this.view;
                String firstId = (String) first;
                String secondId = (String) second;
                TradeDataStore tradeDataStore = orderbookView.dataStore;
                boolean activeOnly = orderbookView.derivatives;
                boolean includeHistory = orderbookView.stockOptions;
                // Both orders are fetched using the view's derivatives and stockOptions flags.
                Order2 firstOrder = tradeDataStore.getOrAddOrder(firstId, true, activeOnly, includeHistory);
                Order2 secondOrder = orderbookView.dataStore.getOrAddOrder(secondId, true, orderbookView.derivatives, orderbookView.stockOptions);
                // Orders sort by last instruction time, newest first, and ties are broken by
                // orderKey in descending order.
                int orderCompare = secondOrder.lastInstrTime.compareTo(firstOrder.lastInstrTime);
                if (orderCompare == 0) {
                    orderCompare = secondOrder.orderKey.compareTo(firstOrder.orderKey);
                    return orderCompare;
                } else {
                    return orderCompare;
                }
        }
    }
}
