/*
 * Holds a summary entry whose identity is a CompositeKey of code, market and flag, built only when
 * code and market are both non-empty. The other fields start at unset markers: NaN,
 * Long.MIN_VALUE, 0, OrderSide.None or a fresh DateUtils.newDate(). merge copies from another
 * Allocation only the fields that differ from those markers, so a partial update leaves the rest
 * as they are. merge never touches key, code, market or flag.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.enums.OrderSide;
import app.layout.DateUtils;
import app.text.StringUtils;
import java.util.Date;

/**
 * 汇总信息。
 *
 */
public final class Allocation extends ListenerRegistry {
    // ========================================
    /**
     * 复合键值。
     */
    public CompositeKey key = null;

    /**
     * 代码。
     */
    public String code = null;

    /**
     * 交易市场。
     */
    public String market = null;

    /**
     * 标识。
     */
    public boolean flag = false;

    /**
     * 引用编号。
     */
    public String reference = "";

    /**
     * 模式。
     */
    public short mode = 0;

    /**
     * 类别。
     */
    public OrderSide kind = OrderSide.None;

    /**
     * 金额。
     */
    public double amount = Double.NaN;

    /**
     * 数量。
     */
    public long quantity = Long.MIN_VALUE;

    /**
     * 标签。
     */
    public String label = "";

    /**
     * 说明。
     */
    public String description = "";

    /**
     * 备注。
     */
    public String comment = "";

    /**
     * 开始日期。
     */
    public Date startDate = DateUtils.newDate();

    /**
     * 结束日期。
     */
    public Date endDate = DateUtils.newDate();


    /**
     * 构造函数。
     */
    public Allocation(String code, String market, boolean flag) {
        // With an empty code or market the key stays null, which makes equals false and hashCode
        // return zero.
        if ((StringUtils.isEmpty(code) == false) && (StringUtils.isEmpty(market) == false)) {
            this.key = new CompositeKey(code, market, flag);

            // The plain identity fields are set together with key, so with an empty code or
            // market, code and market also stay null and flag stays false.
            this.code = code;
            this.market = market;
            this.flag = flag;
        }
    }


    /**
     * 默认构造函数。
     */
    public Allocation() {
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Allocation) == false) {
            return false;
        }

        final Allocation that = (Allocation) obj;
        // With a null key this returns false even when obj is this same object.
        return (this.key != null) && this.key.equals(that.key);
    }


    /**
     * 重写 Object.hashCode
     *
     */
    @Override
    public final int hashCode() {
        return (this.key == null) ? 0 : this.key.hashCode();
    }


    /**
     * 合并汇总信息。
     */
    public final void merge(Allocation obj) {
        if (obj == null) {
            return;
        }

        // String fields count only null as unset, so an empty string in obj still overwrites the
        // current value.
        if (obj.reference != null) {
            this.reference = obj.reference;
        }

        if (obj.mode != 0) {
            this.mode = obj.mode;
        }

        if (obj.kind.equals(OrderSide.None) == false) {
            this.kind = obj.kind;
        }

        if (Double.isNaN(obj.amount) == false) {
            this.amount = obj.amount;
        }

        if (obj.quantity != Long.MIN_VALUE) {
            this.quantity = obj.quantity;
        }

        if (obj.label != null) {
            this.label = obj.label;
        }

        if (obj.description != null) {
            this.description = obj.description;
        }

        if (obj.comment != null) {
            this.comment = obj.comment;
        }

        // A fresh DateUtils.newDate() serves as the unset marker, and a start date equal to it is
        // skipped. Otherwise only the time is copied into this object's own Date, so the two
        // objects never share a Date instance.
        Date value = DateUtils.newDate();
        if (obj.startDate.equals(value) == false) {
            this.startDate.setTime(obj.startDate.getTime());
        }

        value = DateUtils.newDate();
        if (obj.endDate.equals(value) == false) {
            this.endDate.setTime(obj.endDate.getTime());
        }
    }


}
