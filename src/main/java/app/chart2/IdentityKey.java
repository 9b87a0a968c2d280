/*
 * Every instance equals every other and returns one fixed hash code, so any two IdentityKey
 * instances select the same hash-map entry.
 */
package app.chart2;

/** Key whose instances are all equal to each other. */
public final class IdentityKey {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) return false;
        final Class<?> type = other.getClass();
        if (IdentityKey.class != type) return false;
        IdentityKey key = (IdentityKey) other;
        return true;
    }

    @Override
    public final int hashCode() {
        return 15848967;
    }
}
