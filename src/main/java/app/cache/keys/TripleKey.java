package app.cache.keys;

import java.util.Objects;

/**
 * Key of a holding: its code, its market code and, for HK, the new code (null when absent).
 */
public final class TripleKey {
    public final String first;
    public final String second;
    public final String third;

    /**
     * For keys without a new code. Third stays null and matches only keys whose third is also
     * null.
     */
    public TripleKey(String first, String second) {
        this(first, second, null);
    }

    public TripleKey(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * A missing new code is part of the key's identity, not a wildcard. (A, B) never equals (A, B,
     * C).
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TripleKey)) {
            return false;
        }
        TripleKey that = (TripleKey) obj;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second) && Objects.equals(third, that.third);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second, third);
    }
}
