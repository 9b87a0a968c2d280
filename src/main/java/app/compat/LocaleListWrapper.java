/*
 * LocaleListInterface implementation holding a platform LocaleList. Equality compares that list
 * with the other object's getValue result, and the hash code and string form come from the list.
 */
package app.compat;

import android.os.LocaleList;

public final class LocaleListWrapper implements LocaleListInterface {

    public final LocaleList list;

    public LocaleListWrapper(LocaleList _list) {
        list = _list;
    }

    @Override
    public final Object getValue() {
        return list;
    }

    @Override
    public final boolean equals(Object other) {
        Object otherValue;

        otherValue = ((LocaleListInterface) other).getValue();

        return list.equals(otherValue);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return list.toString();
    }
}
