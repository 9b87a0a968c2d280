/*
 * Orders PriceEntry or Trade3 objects depending on kind. Kind 0 compares PriceEntry timestamps and
 * takes its direction from the SortOrder stored in target. Kind 1 compares Trade3 execTime and
 * takes its direction from the OrderExecTable's sortOrder each time compare runs.
 */
package app.futures.hkex;

import market.PriceEntry;

import java.util.Comparator;

import app.order.Trade3;

import app.orders.ui.OrderExecTable;

import app.enums.SortOrder;
import app.enums.AppSettingKey;

public final class FieldComparator implements Comparator {

    public final int kind;
    public final AppSettingKey field;
    public final Object target;

    /**
     * The no-argument form fixes the field to LastTradeDate and the direction to Ascending.
     */
    public FieldComparator() {
        kind = 0;
        field = AppSettingKey.LastTradeDate;
        target = SortOrder.Ascending;
    }

    public FieldComparator(OrderExecTable owner, AppSettingKey field) {
        kind = 1;
        target = owner;
        this.field = field;
    }

    @Override
    public final int compare(Object left, Object right) {
        SortOrder desc = SortOrder.Descending;
        switch (kind) {
            case 0:
                SortOrder stateObj = (SortOrder) target;
                PriceEntry entryA = (PriceEntry) left;
                PriceEntry entryB = (PriceEntry) right;
                int defaultMode = FuturesHkexFragment.DEFAULT_MODE;
                int compResult = 0;
                AppSettingKey key = field;
                // Only the key with ordinal 204 compares timestamps; any other key leaves
                // compResult at 0, so all entries compare equal.
                if (key.ordinal() == 204) {
                    compResult = entryA.timestamp.compareTo(entryB.timestamp);
                }
                // Descending flips the sign, so a timestamp result of 1 becomes -1; any other
                // SortOrder keeps it.
                return (stateObj == desc ? -1 : 1) * compResult;
            default:
                OrderExecTable tbl = (OrderExecTable) target;
                Trade3 tradeA = (Trade3) left;
                Trade3 tradeB = (Trade3) right;
                int defaultType = OrderExecTable.DEFAULT_TYPE;
                int compResult2 = 0;
                AppSettingKey key2 = field;
                if (key2.ordinal() == 521) {
                    compResult2 = tradeA.execTime.compareTo(tradeB.execTime);
                }
                // sortOrder is read on every call, so changing the table's order changes later
                // comparisons without building a new comparator.
                return (tbl.sortOrder == desc ? -1 : 1) * compResult2;
        }
    }
}
