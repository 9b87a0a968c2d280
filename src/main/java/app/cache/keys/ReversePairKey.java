package app.cache.keys;

import java.util.Objects;

/**
 * Key of a price record: the code and its suffix.
 */
public final class ReversePairKey {
    public final String first;
    public final String second;

    /**
     * Order matters: (code, suffix) does not equal (suffix, code).
     */
    public ReversePairKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Null parts match only null. Objects.hash keeps the hash consistent with this.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ReversePairKey)) {
            return false;
        }
        ReversePairKey that = (ReversePairKey) obj;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second);
    }
}
