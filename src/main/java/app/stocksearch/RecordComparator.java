/*
 * Orders records of several types for a sortable list. sortType picks the class both arguments are
 * cast to, and the ordinal of sortField picks the property compared. Each primary comparison puts
 * the second argument first, so the raw result is largest-first. That sign is kept for
 * SortOrder.Descending and negated for any other order. Quotes go through compareByCount and
 * orders (sortType 5 to 7) through compareRows, which adds tie-breakers whose results are returned
 * without the direction applied. In the other branches a field with no matching case yields 0, so
 * the pair counts as equal.
 */
package app.stocksearch;

import app.base.BasePageFragment;
import app.enums.AppSettingKey;
import app.enums.SortOrder;
import app.model2.Security;
import app.model3.NewsStory;
import app.model3.Quote2;
import app.order.Holding;
import app.order.Order2;
import app.order.PriceRecord;
import app.order.StockPosition;
import app.order.Trade;
import app.order.TradeOrder;

import java.util.Comparator;

public final class RecordComparator implements Comparator {

    /**
     * Selects the record type in compare. 5, 6 and 7 all reach compareRows, 1 and 3 both reach
     * compareByCount, and any value outside 0 to 10 falls to the Trade branch.
     */
    public final int sortType;
    public final BasePageFragment context;
    public final AppSettingKey sortField;
    /**
     * Only SortOrder.Descending keeps the reversed comparison as it is; every other value,
     * including null, negates it.
     */
    public final SortOrder sortOrder;

    public RecordComparator(BasePageFragment context, AppSettingKey sortField, SortOrder sortOrder, int sortType) {
        this.sortType = sortType;
        this.context = context;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /**
     * Compares two orders for sortTypes 5 to 7, each with its own chain of keys. The final
     * tie-break is always orderKey, largest-first, with no sign applied.
     */
    public final int compareRows(Order2 o1, Order2 o2) {

        SortOrder desc = SortOrder.Descending;
        int k = this.sortType;
        SortOrder order = this.sortOrder;
        AppSettingKey field = this.sortField;
        int result = 0;

        // Only a result decided by the primary sort key follows the sort direction
        switch (k) {
            case 5:
            {
                Boolean needFallback = Boolean.TRUE;
                // Ordinals 195, 496 and 530 compare orderKey and 503 compares lastInstrTime; any
                // other field leaves result at 0, so the fallback below decides.
                int fk = field.ordinal();
                if (fk != 195 && fk != 496) {
                    if (fk == 503) {
                        result = o2.lastInstrTime.compareTo(o1.lastInstrTime);
                    } else if (fk == 530) {
                        result = o2.orderKey.compareTo(o1.orderKey);
                    }
                } else {
                    result = o2.orderKey.compareTo(o1.orderKey);
                }
                // On a tie, orderKey decides as a long, and the flag is cleared so the sign is
                // skipped. Example: ascending order, equal lastInstrTime, o1.orderKey 9 and
                // o2.orderKey 4 give Long(4).compareTo(9) = -1, returned as is, so 9 still sorts
                // first.
                if (result == 0) {
                    result = Long.valueOf(o2.orderKey).compareTo(Long.valueOf(o1.orderKey));
                    needFallback = Boolean.FALSE;
                }
                if (needFallback.booleanValue()) {
                    int sign = (order == desc) ? 1 : -1;
                    return result * sign;
                }
                return result;
            }
            case 6:
            {
                // For the three listed ordinals the symbol code decides first; any other field
                // goes straight to orderKey.
                int key = field.ordinal();
                int cmp;
                if (key != 195 && key != 496 && key != 530) {
                    cmp = 0;
                } else {
                    boolean popup = BasePageFragment.popupMode;
                    cmp = Integer.compare(o2.symbolCode, o1.symbolCode);
                }
                boolean needFallback = false;
                // Only a symbol-code difference is signed; a result found at orderKey keeps its
                // largest-first value.
                if (cmp == 0) {
                    cmp = o2.orderKey.compareTo(o1.orderKey);
                } else {
                    needFallback = true;
                }
                if (needFallback) {
                    int sign = (order == desc) ? 1 : -1;
                    return cmp * sign;
                }
                return cmp;
            }
            // Used for sortType 7 and any other value reaching compareRows. The keys run symbol
            // code, then lastInstrTime, then orderKey, and only a symbol-code result gets the
            // sign.
            default:
            {
                int key = field.ordinal();
                int cmp;
                if (key != 195 && key != 496 && key != 530) {
                    cmp = 0;
                } else {
                    boolean popup = BasePageFragment.popupMode;
                    cmp = Integer.compare(o2.symbolCode, o1.symbolCode);
                }
                boolean primaryDecided;
                if (cmp == 0) {
                    cmp = o2.lastInstrTime.compareTo(o1.lastInstrTime);
                    primaryDecided = false;
                } else {
                    primaryDecided = true;
                }
                boolean needFallback = false;
                if (cmp == 0) {
                    cmp = o2.orderKey.compareTo(o1.orderKey);
                } else {
                    // needFallback copies primaryDecided, so a difference found at lastInstrTime
                    // comes back unsigned. Example: ascending order, equal symbol codes and o1's
                    // lastInstrTime greater give a negative cmp, which stays negative, so o1 sorts
                    // first.
                    needFallback = primaryDecided;
                }
                if (needFallback) {
                    int sign = (order == desc) ? 1 : -1;
                    return cmp * sign;
                }
                return cmp;
            }
        }
    }

    /**
     * For ordinals 191, 195, 496 and 530 it compares the quotes' hashCode values, second first,
     * then applies the sign; any other field gives 0. Both branches compute the same result, so
     * sortType 1 and 3 behave alike.
     */
    public final int compareByCount(Quote2 q1, Quote2 q2) {
        SortOrder desc = SortOrder.Descending;
        int k = this.sortType;
        SortOrder order = this.sortOrder;
        AppSettingKey field = this.sortField;
        int cmp = 0;

        switch (k) {
            case 1:
            {
                int key = field.ordinal();
                if (key == 191 || key == 195 || key == 496 || key == 530) {
                    cmp = Integer.compare(q2.hashCode(), q1.hashCode());
                }
                int sign = (order == desc) ? 1 : -1;
                return cmp * sign;
            }
            default:
            {
                boolean popup = BasePageFragment.popupMode;
                int key = field.ordinal();
                if (key == 191 || key == 195 || key == 496 || key == 530) {
                    cmp = Integer.compare(q2.hashCode(), q1.hashCode());
                }
                int sign = (order == desc) ? 1 : -1;
                return cmp * sign;
            }
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {

        int sortType = this.sortType;
        SortOrder direction = this.sortOrder;
        AppSettingKey field = this.sortField;

        int result = 0;

        // As a raw Comparator it casts both arguments to the type tied to sortType, and an element
        // of another type throws ClassCastException.
        switch (sortType) {
            case 0:
            {
                Security sa = (Security) o1;
                Security sb = (Security) o2;
                int key = field.ordinal();
                switch (key) {
                    case 195:
                    case 496:
                    case 530:
                        // Integer.valueOf parses each symbol string as a decimal number, so
                        // leading zeros don't count and a non-numeric symbol throws
                        // NumberFormatException. Example: sa "00005" and sb "00700" give 700 vs 5
                        // = 1, which stays 1 under Descending, so the larger number sorts first.
                        result = Integer.valueOf(sb.symbol).compareTo(Integer.valueOf(sa.symbol));
                        break;
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                result *= multiplier;
                return result;
            }
            case 1:
            {
                return compareByCount((Quote2) o1, (Quote2) o2);
            }

            case 2:
            {
                NewsStory na = (NewsStory) o1;
                NewsStory nb = (NewsStory) o2;
                int key = field.ordinal();
                // Only ordinal 439 compares startDate; under any other field every pair of stories
                // is equal.
                if (key == 439) {
                    result = nb.startDate.compareTo(na.startDate);
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                result *= multiplier;
                return result;
            }
            case 3:
            {
                return compareByCount((Quote2) o1, (Quote2) o2);
            }
            case 4:
            {
                Holding ha = (Holding) o1;
                Holding hb = (Holding) o2;
                int key = field.ordinal();
                // Only ordinals 195 and 530 compare marketCode here. 496, which the other branches
                // match, leaves holdings equal.
                switch (key) {
                    case 195:
                    case 530:
                        result = hb.marketCode.compareTo(ha.marketCode);
                        break;
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                return result * multiplier;
            }
            case 5:
            case 6:
            case 7:
            {
                return compareRows((Order2) o1, (Order2) o2);
            }
            case 8:
            {
                TradeOrder to1 = (TradeOrder) o1;
                TradeOrder to2 = (TradeOrder) o2;
                int key = field.ordinal();
                // Ordinal 765 compares key, 769 transDate and 770 valueDate, each second argument
                // first.
                switch (key) {
                    case 765:
                        result = to2.key.compareTo(to1.key);
                        break;
                    case 769:
                        result = to2.transDate.compareTo(to1.transDate);
                        break;
                    case 770:
                        result = to2.valueDate.compareTo(to1.valueDate);
                        break;
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                result *= multiplier;
                return result;
            }
            case 9:
            {
                PriceRecord pr1 = (PriceRecord) o1;
                PriceRecord pr2 = (PriceRecord) o2;
                boolean pm = BasePageFragment.popupMode;
                // Always 0, so a stable sort such as Collections.sort keeps PriceRecord elements
                // in their incoming order whatever the field or direction.
                return 0;
            }
            case 10:
            {
                StockPosition sp1 = (StockPosition) o1;
                StockPosition sp2 = (StockPosition) o2;
                boolean popup = BasePageFragment.popupMode;
                int key = field.ordinal();
                switch (key) {
                    case 195:
                    case 496:
                    case 530: {
                        // Integer.compare orders the numeric codes without the overflow that
                        // subtracting them could cause.
                        int numCmp = Integer.compare(sp2.numericCode, sp1.numericCode);
                        result = numCmp;
                        break;
                    }
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                result *= multiplier;
                return result;
            }

            // Any sortType outside 0 to 10 lands here, so both arguments must be Trade objects.
            default:
            {
                Trade t1 = (Trade) o1;
                Trade t2 = (Trade) o2;
                int key = field.ordinal();
                // Ordinal 202 compares tradeDate, 756 settleDate, 765 code and 768 id, the last as
                // a long.
                switch (key) {
                    case 202:
                        result = t2.tradeDate.compareTo(t1.tradeDate);
                        break;
                    case 756:
                        result = t2.settleDate.compareTo(t1.settleDate);
                        break;
                    case 765:
                        result = Integer.valueOf(t2.code).compareTo(Integer.valueOf(t1.code));
                        break;
                    case 768:
                        result = Long.valueOf(t2.id).compareTo(Long.valueOf(t1.id));
                        break;
                }
                int multiplier = (direction == SortOrder.Descending) ? 1 : -1;
                result *= multiplier;
                return result;
            }
        }
    }
}
