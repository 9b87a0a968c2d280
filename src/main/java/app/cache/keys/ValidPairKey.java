package app.cache.keys;

import java.util.Objects;

/**
 * Key of a bank account: bank code and branch code. It is valid only when both are set.
 */
public final class ValidPairKey {
    public final String first;
    public final String second;

    public ValidPairKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Empty strings count as missing, so ("", x) is invalid. equals ignores validity, so invalid
     * keys still compare normally.
     */
    public final boolean isValid() {
        return first != null && first.length() > 0 && second != null && second.length() > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ValidPairKey)) {
            return false;
        }
        ValidPairKey that = (ValidPairKey) obj;
        return Objects.equals(first, that.first) && Objects.equals(second, that.second);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second);
    }
}
