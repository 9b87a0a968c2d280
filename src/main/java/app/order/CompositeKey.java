/*
 * Provides an immutable three-part key of two strings and a flag, which Allocation uses as its
 * identity. Two keys are equal only when both are complete, meaning both strings are non-empty,
 * and all three parts match. hashCode hashes the text of the three parts joined together.
 */
package app.order;

import app.text.StringUtils;
import java.util.Locale;

/**
 * 聚合数据键值。
 *
 */
public final class CompositeKey {
    // ========================================
    /**
     * 第一层键值。
     */
    public final String primary;

    /**
     * 第二层键值。
     */
    public final String secondary;

    /**
     * 标识。
     */
    public final boolean flag;


    /**
     * 构造函数。
     */
    public CompositeKey(String primary, String secondary, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
    }


    /**
     * 检查数据是否是完整。
     */
    public final boolean isComplete() {
        return (StringUtils.isEmpty(this.primary) == false) && (StringUtils.isEmpty(this.secondary) == false);
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof CompositeKey) == false) {
            return false;
        } else {
            final CompositeKey that = (CompositeKey) obj;
            // Completeness is checked first, so an incomplete key is not equal even to itself.
            return (this.isComplete() && that.isComplete() && this.primary.equals(that.primary) && this.secondary.equals(that.secondary)
                    && (this.flag == that.flag));
        }
    }


    /**
     * 重写 Object.hashCode
     *
     */
    @Override
    public final int hashCode() {
        // Example: primary "A", secondary "B" and flag true hash the string "ABtrue". A null part
        // is formatted as the text "null".
        return String.format(Locale.US, "%s%s%s", this.primary, this.secondary, String.valueOf(this.flag)).hashCode();
    }


}
