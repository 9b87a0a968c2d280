package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their Integer value. The tree creates it with kind 2 for the SMA lines of
 * the OHLC tooltip (owner the tooltip), whose entries map an SMA period to its slot 1..5, so the
 * lines appear in slot order.
 */
public final class EntryComparator implements Comparator<Map.Entry<Integer, Integer>> {

    /**
     * kind and owner are ignored, so the order depends only on the values.
     */
    public EntryComparator(int kind, Object owner) {
    }

    @Override
    public int compare(Map.Entry<Integer, Integer> first, Map.Entry<Integer, Integer> second) {
        // Integer.compare, not subtraction, so large values cannot overflow.
        return Integer.compare(first.getValue(), second.getValue());
    }
}
