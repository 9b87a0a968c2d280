/*
 * Holds a price record whose identity is a ReversePairKey of code and suffix, which equals
 * compares. merge copies a field from another record only when that field is set and differs from
 * the current value. A field is set when it is not null, NaN, Long.MIN_VALUE or Short.MIN_VALUE.
 * After each change merge passes the matching AppSettingKey to the inherited dispatch. price is
 * derived: merge stores the incoming price as rawPrice, and updatePrice divides it by
 * priceDivisor. clone gives the copy its own dates and remarks.
 */
package app.order;

import app.base2.ListenerRegistry;
import app.cache.keys.ReversePairKey;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.locale.LocalizedText;
import app.text.StringUtils;
import java.util.Date;

/**
 * 价格信息记录。
 *
 */
@SuppressWarnings("serial")
public final class PriceRecord extends ListenerRegistry {
    // ========================================
    /**
     * 代码。
     */
    public final String code;

    /**
     * 后缀。
     */
    public final String suffix;

    /**
     * 有效标识。
     */
    public final boolean valid;

    /**
     * 唯一索引。
     */
    public final ReversePairKey key;

    // ========================================
    /**
     * 生效日期。
     */
    public Date dateFrom = DateUtils.newDate();

    /**
     * 结束日期。
     */
    public Date dateTo = DateUtils.newDate();

    /**
     * 备注说明。
     */
    public LocalizedText remarks = new LocalizedText();

    /**
     * 比率。
     */
    public String rate = null;

    /**
     * 比率（分子）。
     */
    public double rateFrom = Double.NaN;

    /**
     * 比率（分母）。
     */
    public double rateTo = Double.NaN;

    /**
     * 价格。
     */
    public double price = Double.NaN;

    /**
     * 原始价格。
     */
    public double rawPrice = Double.NaN;

    /**
     * 已行权数量。
     */
    public long exercisedQty = Long.MIN_VALUE;

    /**
     * 可行权数量。
     */
    public long exercisableQty = Long.MIN_VALUE;

    /**
     * 证券代码。
     */
    public String stockCode = null;

    // ========================================
    /**
     * 交易市场。
     */
    public short exchange = Short.MIN_VALUE;

    /**
     * 交易市场原始编码。
     */
    public String exchangeRaw = null;

    /**
     * 机构编号。
     */
    public String entId = null;

    /**
     * 价格除数。
     */
    public double priceDivisor = 1;


    /**
     * 构造函数。
     */
    public PriceRecord(String code, String suffix) {
        // valid is final and is set to true in this constructor, so every record built here is
        // valid.
        this.valid = true;

        // Empty code and suffix are normalized to "" before the key is built, so both key parts
        // come from the same normalized values.
        code = (StringUtils.isEmpty(code) ? "" : code);
        this.code = code;
        suffix = (StringUtils.isEmpty(suffix) ? "" : suffix);
        this.suffix = suffix;
        this.key = new ReversePairKey(code, suffix);
    }


    /**
     * 复制对象。
     */
    @Override
    public final Object clone() {
        // dateFrom and dateTo are copied, so the clone does not share them with the source.
        PriceRecord obj = (PriceRecord) super.clone();

        obj.dateFrom = (Date) this.dateFrom.clone();
        obj.dateTo = (Date) this.dateTo.clone();
        // remarks is replaced with its own clone rather than keeping the source's reference.
        obj.remarks = (LocalizedText) this.remarks.clone();

        return obj;
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof PriceRecord) == false) {
            return false;
        } else {
            return ((PriceRecord) obj).key.equals(this.key);
        }
    }


    /**
     * 合并价格信息。
     */
    public final void merge(PriceRecord obj) {
        // Remarks are copied whenever obj has text, and Description is dispatched each time, even
        // if the text was already the same.
        if (obj.remarks.hasText()) {
            if (obj.remarks != null) {
                this.remarks.copyFrom(obj.remarks);
            } else {
                this.remarks.clear();
            }

            super.dispatch(AppSettingKey.Description);
        }

        // dateFrom and dateTo are initialized, so these null checks normally pass.
        if (obj.dateFrom != null) {
            // Dates are updated in place with setTime, so this record keeps its own Date instances
            // and never holds obj's.
            if (this.dateFrom.equals(obj.dateFrom) == false) {
                this.dateFrom.setTime(obj.dateFrom.getTime());

                super.dispatch(AppSettingKey.DateFrom);
            }
        }

        if (obj.dateTo != null) {
            if (this.dateTo.equals(obj.dateTo) == false) {
                this.dateTo.setTime(obj.dateTo.getTime());

                super.dispatch(AppSettingKey.DateTo);
            }
        }

        if (obj.rate != null) {
            // A null current rate counts as different, so the first non-null rate is always taken
            // and dispatched.
            if ((this.rate == null) || (this.rate.equals(obj.rate) == false)) {
                this.rate = obj.rate;

                super.dispatch(AppSettingKey.Rate);
            }
        }

        if (Double.isNaN(obj.rateFrom) == false) {
            // NaN in obj means unset. Since NaN is unequal to every value, a current NaN rateFrom
            // is always replaced by a set incoming value.
            if (this.rateFrom != obj.rateFrom) {
                this.rateFrom = obj.rateFrom;

                super.dispatch(AppSettingKey.RateFrom);
            }
        }

        if (Double.isNaN(obj.rateTo) == false) {
            if (this.rateTo != obj.rateTo) {
                this.rateTo = obj.rateTo;

                super.dispatch(AppSettingKey.RateTo);
            }
        }

        if (Double.isNaN(obj.price) == false) {
            if (this.price != obj.price) {
                // The incoming price is compared with the derived price, not with rawPrice. When
                // they differ, it is stored as rawPrice and re-derived. Example: obj.price 100,
                // current price NaN and divisor 1 give rawPrice 100 and price 100, and Price is
                // dispatched.
                this.rawPrice = obj.price;

                updatePrice();
            }
        }

        if (obj.exercisedQty != Long.MIN_VALUE) {
            if (this.exercisedQty != obj.exercisedQty) {
                this.exercisedQty = obj.exercisedQty;

                super.dispatch(AppSettingKey.ExercisedQty);
            }
        }

        if (obj.exercisableQty != Long.MIN_VALUE) {
            if (this.exercisableQty != obj.exercisableQty) {
                this.exercisableQty = obj.exercisableQty;

                super.dispatch(AppSettingKey.ExercisableQty);
            }
        }

        if (obj.stockCode != null) {
            if ((this.stockCode == null) || (this.stockCode.equals(obj.stockCode) == false)) {
                this.stockCode = obj.stockCode;

                super.dispatch(AppSettingKey.StockCode);
            }
        }

        // Like the other fields, the unset value Short.MIN_VALUE is skipped.
        if (obj.exchange != Short.MIN_VALUE) {
            if (this.exchange != obj.exchange) {
                this.exchange = obj.exchange;

                super.dispatch(AppSettingKey.Exchange);
            }
        }

        if (obj.exchangeRaw != null) {
            if ((this.exchangeRaw == null) || (this.exchangeRaw.equals(obj.exchangeRaw) == false)) {
                this.exchangeRaw = obj.exchangeRaw;

                super.dispatch(AppSettingKey.ExchangeRaw);
            }
        }

        if (obj.entId != null) {
            if ((this.entId == null) || (this.entId.equals(obj.entId) == false)) {
                this.entId = obj.entId;

                super.dispatch(AppSettingKey.EntID);
            }
        }

        // priceDivisor has no unset marker and is always taken from obj. The final updatePrice
        // then re-derives price from rawPrice, so a new divisor takes effect even when no price
        // arrived. Example: rawPrice 250 with divisor 100 gives price 2.5.
        if (this.priceDivisor != obj.priceDivisor) {
            this.priceDivisor = obj.priceDivisor;
        }

        updatePrice();
    }


    /**
     * 按除数修正价格。
     */
    public final void updatePrice() {
        // A NaN rawPrice passes through without division. Otherwise ordinary double division
        // applies: rawPrice 1500 with divisor 100 gives 15.0, and a divisor of 0 yields Infinity
        // or NaN.
        double value = (Double.isNaN(this.rawPrice) ? this.rawPrice : (this.rawPrice / this.priceDivisor));

        if (this.price != value) {
            this.price = value;

            super.dispatch(AppSettingKey.Price);
        }
    }


}
