/*
 * Maps six value classes to RangeFactory objects in a static table filled once when the class
 * loads, so createFor can build a fresh Range for a data type, while cloneOrNull copies an
 * existing Range.
 */
package app.chart.list;

import android.util.Log;


import java.util.Date;
import java.util.HashMap;

public abstract class BufferRegistry {
    public static final HashMap factories;

    /**
     * A CloneNotSupportedException from copy is logged and turned into a null result, so callers
     * must handle null.
     */
    public static Range cloneOrNull(Range range) {
        Range range2;
        try {
            range2 = range.copy();
        } catch (CloneNotSupportedException e) {
            Log.e("Exception", null, e);
            range2 = null;
        }
        return range2;
    }

    public static Range createFor(Class cls) {
        // The lookup is by exact class, so a subclass of Date or any unregistered type yields
        // null.
        RangeFactory floatingPanel = (RangeFactory) factories.get(cls);
        return floatingPanel != null ? (Range) floatingPanel.create() : null;
    }

    static {
        RangeFactory rangeFactory = new RangeFactory(0);
        RangeFactory rangeFactory2 = new RangeFactory(1);
        RangeFactory rangeFactory3 = new RangeFactory(2);
        RangeFactory rangeFactory4 = new RangeFactory(3);
        RangeFactory rangeFactory5 = new RangeFactory(4);
        RangeFactory rangeFactory6 = new RangeFactory(5);
        HashMap hashMap = new HashMap();
        factories = hashMap;
        hashMap.put(Double.class, rangeFactory);
        factories.put(Float.class, rangeFactory2);
        factories.put(Integer.class, rangeFactory3);
        factories.put(Short.class, rangeFactory4);
        factories.put(Long.class, rangeFactory5);
        factories.put(Date.class, rangeFactory6);
    }
}
