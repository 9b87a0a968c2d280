package app.cache.keys;

import java.util.Objects;

/**
 * Four-part key of an account record: e-mail, client id, order id and reference.
 */
public final class QuadKey {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    /**
     * Any part may be null. Equality and hashing treat null as a value in its own right.
     */
    public QuadKey(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * All four parts must match position by position. Swapping two values gives a different key.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof QuadKey)) {
            return false;
        }
        QuadKey that = (QuadKey) obj;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second)
                && Objects.equals(third, that.third) && Objects.equals(fourth, that.fourth);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second, third, fourth);
    }
}
