/*
 * Identifies a list item by its numeric id and AppSettingKey type, and also carries an optional
 * value, a count and copy, local and pinned flags. Equality and hashing look only at id and type,
 * so keys built by different constructors with different values or flags still match when those
 * two agree.
 */
package app.ui.list;

import java.util.Locale;
import app.enums.AppSettingKey;

public final class ItemKey {

    public final AppSettingKey type;
    public final boolean isIdOnly;

    public final int id;
    public final boolean isCopy;
    public final boolean isLocal;
    public final boolean isPinned;
    public final int count;

    /**
     * The id-only constructors store a boxed Integer.MIN_VALUE here, and the others store the
     * caller's value; it is the only field that is not final, so it can be replaced after
     * construction.
     */
    public Object value;

    /**
     * Id-only key that records the copy flag; count is fixed at 1.
     */
    public ItemKey(AppSettingKey t, int id, boolean iCopy, int s) {
        this.type = t;
        this.id = id;
        this.value = Integer.MIN_VALUE;
        this.isIdOnly = true;
        this.isCopy = iCopy;
        this.isLocal = false;
        this.isPinned = false;
        this.count = 1;
    }

    public ItemKey(AppSettingKey t, int id, boolean iPinned) {
        this.type = t;
        this.id = id;
        this.value = Integer.MIN_VALUE;
        this.isIdOnly = true;
        this.isCopy = false;
        this.isLocal = false;
        this.isPinned = iPinned;
        this.count = 1;
    }

    public ItemKey(Object v, AppSettingKey t, int id, boolean iPinned) {
        this.type = t;
        this.id = id;
        this.value = v;
        this.isIdOnly = false;
        this.isCopy = false;
        this.isLocal = false;
        this.isPinned = iPinned;
        this.count = 1;
    }

    /**
     * Here count takes the filter argument instead of the fixed 1 used by the id-only
     * constructors.
     */
    public ItemKey(Integer v, AppSettingKey t, int id, int filter, boolean iPinned) {
        this.type = t;
        this.id = id;
        this.value = v;
        this.isIdOnly = false;
        this.isCopy = false;
        this.isLocal = false;
        this.isPinned = iPinned;
        this.count = filter;
    }

    /**
     * The only constructor that sets isLocal; isPinned is false for every key built here.
     */
    public ItemKey(Integer v, AppSettingKey t, int id, int filter) {
        this.type = t;
        this.id = id;
        this.value = v;
        this.isIdOnly = false;
        this.isCopy = false;
        this.isPinned = false;
        this.isLocal = true;
        this.count = filter;
    }

    public ItemKey(Integer v, AppSettingKey t, int id, int filter, boolean iCopy, boolean iPinned) {
        this.type = t;
        this.id = id;
        this.value = v;
        this.isIdOnly = false;
        this.isCopy = iCopy;
        this.isLocal = false;
        this.isPinned = iPinned;
        this.count = filter;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemKey) {
            ItemKey other = (ItemKey) o;
            // A key whose id is Integer.MIN_VALUE never reports equality with any key, whatever
            // the other key's id and type are.
            if (this.id != Integer.MIN_VALUE) {
                if (other.id == this.id && other.type == this.type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes id and type together as text, e.g. id 42 gives "42^" followed by the type's
        // toString. Locale.US keeps the digits the same on every device locale, so keys that are
        // equal always get the same hash.
        String s = String.format(Locale.US, "%d^%s", this.id, type.toString());
        return s.hashCode();
    }
}
