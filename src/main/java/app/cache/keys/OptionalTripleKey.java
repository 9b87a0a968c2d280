package app.cache.keys;

import java.util.Objects;

/**
 * Key of a stock position: two codes and an optional third part (the account). A key built
 * without the third part is not equal to one built with a non-null third part.
 */
public final class OptionalTripleKey {
    public final String first;
    public final String second;
    public final String third;

    /**
     * Leaves third null, so this key never equals one whose third part is set, even when both
     * codes match.
     */
    public OptionalTripleKey(String first, String second) {
        this(first, second, null);
    }

    public OptionalTripleKey(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** Both codes are set; the third part may be missing. */
    public final boolean isValid() {
        // An empty string counts as missing, like null.
        return first != null && first.length() > 0 && second != null && second.length() > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OptionalTripleKey)) {
            return false;
        }
        OptionalTripleKey that = (OptionalTripleKey) obj;
        // All three parts must match, and a null part matches only null.
        return Objects.equals(first, that.first) && Objects.equals(second, that.second) && Objects.equals(third, that.third);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, third included.
        return Objects.hash(first, second, third);
    }
}
