package app.sort;

import java.util.Comparator;

import app.model2.Coordinates;
import app.order.RateTier;
import market.CodeSet;
import market.ItemGroup;
import market.PriceEntry;

/**
 * Ascending order of one list kind, chosen by kind:
 * <ul>
 * <li>1 PriceTiers: price tiers (Coordinates) by lower bound (longitude).</li>
 * <li>2 FuturesInfoFragment: product categories (ItemGroup) by the third, then fourth code of
 * their key.</li>
 * <li>4 OptionsFragment, OptionsInfoFragment: chain keys (CodeSet) by their third, then fourth
 * code, as kind 2 orders the groups' keys.</li>
 * <li>3 FuturesInfoFragment, 7 OptionsFragment: contracts (PriceEntry) by last trade date, so the
 * nearest month comes first.</li>
 * <li>5 UCEipoTicketInputView: rate tiers (RateTier) by minimum quantity.</li>
 * <li>6 OptionsFragment: strike prices (Double).</li>
 * </ul>
 */
public final class TierComparator implements Comparator {
    public final int kind;

    public TierComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 1: {
                // Double.compare sorts NaN after every number and -0.0 before 0.0.
                return Double.compare(((Coordinates) left).longitude, ((Coordinates) right).longitude);
            }
            case 2: {
                ItemGroup groupA = (ItemGroup) left;
                ItemGroup groupB = (ItemGroup) right;
                // A tie on third falls to fourth. Groups equal on both give 0 and keep their input
                // order under a stable sort.
                int result = Short.compare(groupA.key.third, groupB.key.third);
                return result != 0 ? result : Short.compare(groupA.key.fourth, groupB.key.fourth);
            }
            case 4: {
                CodeSet keyA = (CodeSet) left;
                CodeSet keyB = (CodeSet) right;
                int result = Short.compare(keyA.third, keyB.third);
                return result != 0 ? result : Short.compare(keyA.fourth, keyB.fourth);
            }
            case 3:
            case 7: {
                // A missing date sorts last.
                PriceEntry entryA = (PriceEntry) left;
                PriceEntry entryB = (PriceEntry) right;
                if (entryA.timestamp == null || entryB.timestamp == null) {
                    // A null and a date give 1, a date and a null give -1, and two nulls give 0.
                    return entryA.timestamp == entryB.timestamp ? 0 : (entryA.timestamp == null ? 1 : -1);
                }
                // Earliest date first, as decided by the timestamp's own compareTo.
                return entryA.timestamp.compareTo(entryB.timestamp);
            }
            case 5: {
                // A tier with minimum 100 sorts before one with minimum 1000.
                return Long.compare(((RateTier) left).minQuantity, ((RateTier) right).minQuantity);
            }
            case 6: {
                // Any element that is not a Double throws ClassCastException, and a null element
                // throws NullPointerException.
                return Double.compare(((Double) left).doubleValue(), ((Double) right).doubleValue());
            }
            default:
                // An unknown kind calls every pair equal, so a stable sort leaves the list as it
                // was.
                return 0;
        }
    }
}
