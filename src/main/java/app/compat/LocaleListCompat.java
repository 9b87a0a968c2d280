/*
 * Wraps a LocaleListInterface implementation and forwards equality, hash code and string form to
 * it. sDefault is built once, when the class is initialized, from the system default LocaleList.
 */
package app.compat;

import android.os.LocaleList;

public final class LocaleListCompat {

    public static final LocaleListCompat sDefault;

    static {
        LocaleList localeList = LocaleList.getDefault();
        sDefault = new LocaleListCompat(new LocaleListWrapper(localeList));
    }

    public final LocaleListInterface impl;

    public LocaleListCompat(LocaleListWrapper _impl) {
        impl = _impl;
    }

    @Override
    public final boolean equals(Object other) {
        // Two instances are equal only when the implementations they wrap are equal.
        if (!(other instanceof LocaleListCompat)) {
            return false;
        }

        LocaleListCompat otherLocaleList = (LocaleListCompat) other;

        return this.impl.equals(otherLocaleList.impl);
    }

    @Override
    public final int hashCode() {
        return impl.hashCode();
    }

    @Override
    public final String toString() {
        return impl.toString();
    }
}
