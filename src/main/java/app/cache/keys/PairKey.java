package app.cache.keys;

import java.util.Objects;

/**
 * Two-part key (a client profile's first and second code).
 */
public final class PairKey {
    public final String first;
    public final String second;

    public PairKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares field by field, with null matching only null. No validity check exists here, so
     * keys with null parts are still usable.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PairKey)) {
            return false;
        }
        PairKey that = (PairKey) obj;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second);
    }
}
