/*
 * Numeric category codes as enum constants, with byCode filled once at class load so a short code
 * finds its constant.
 */
package app.records;

import android.util.SparseArray;

public enum Category {
    None(0),
    News(1393);

    public final static SparseArray byCode = new SparseArray();

    static {
        for (Category category : Category.values()) {
            Category.byCode.put(category.code, category);
        }
    }

    public final short code;

    Category(int code) {
        this.code = (short)code;
    }
}
