package app.cache.keys;

import java.util.Objects;

/**
 * Key of a trade: its code and its numeric id.
 */
public final class CacheKey {
    public final String code;
    public final long id;

    public CacheKey(String code, long id) {
        this.code = code;
        this.id = id;
    }

    /**
     * Equal when the ids match and the codes match. A null code equals only another null code.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey that = (CacheKey) obj;
        return id == that.id && Objects.equals(code, that.code);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys hash alike.
        return Objects.hash(code, id);
    }

    /** A trade key needs its code and an id (Long.MIN_VALUE marks a missing id). */
    public final boolean isValid() {
        // An empty code counts as missing, just like null.
        return code != null && code.length() > 0 && id != Long.MIN_VALUE;
    }
}
