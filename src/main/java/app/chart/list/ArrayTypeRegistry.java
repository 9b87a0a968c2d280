/*
 * Builds a boxed-type to TypeCode map at class load and offers an index helper that offsets from a
 * head position modulo capacity.
 */
package app.chart.list;

import java.util.Date;
import java.util.HashMap;

public abstract class ArrayTypeRegistry {

    static {
        // The map is filled here but not kept anywhere.
        HashMap hashMap = new HashMap<>();
        hashMap.put(Double.class, new TypeCode(0));
        hashMap.put(Float.class, new TypeCode(1));
        hashMap.put(Long.class, new TypeCode(2));
        hashMap.put(Integer.class, new TypeCode(3));
        hashMap.put(Short.class, new TypeCode(4));
        hashMap.put(Byte.class, new TypeCode(5));
        hashMap.put(Date.class, new TypeCode(6));
    }

    /**
     * -1 yields head itself; otherwise the offset is wrapped, e.g. head 3, capacity 5, index 2
     * gives (2 + 1 + 3) % 5 = 1.
     */
    public static int wrapIndex(int head, int capacity, int index) {
        return index == -1 ? head : ((index + 1) + head) % capacity;
    }
}
