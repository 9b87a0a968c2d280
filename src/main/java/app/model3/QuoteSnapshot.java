/*
 * Holds one open-high-low-close bar with trade value and volume, or a keyed stats record, and
 * tells ListenerRegistry listeners of each field change through dispatch. The date-taking
 * constructors set key to Integer.MIN_VALUE, which makes equals compare trade times; the
 * no-argument constructor sets key 0, and equals then compares keys. Every constructor calls reset
 * first, which sets the time to now, the four prices to NaN, and value and volume to 0.
 */
package app.model3;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Locale;

public final class QuoteSnapshot extends ListenerRegistry {

    /// Ticks data.
    @NotNull public final int key;
    @NotNull public Date tradeTime = DateUtils.now();
    @SuppressWarnings("WeakerAccess")
    @NotNull public double open = Double.NaN; // aka priceBase.
    @NotNull public double high = Double.NaN;
    @NotNull public double low = Double.NaN;
    @NotNull public double close = Double.NaN;

    /**
     * Both start at Java's default of 0, the same value reset restores.
     */
    @NotNull public double
            value, // tradeValue.
            volume; // tradeVolume.

    /**
     * @param tradeTime
     */
    public QuoteSnapshot(@NotNull Date tradeTime) {
        this.key =  Integer.MIN_VALUE;
        this.reset();
        // Overwrites the time reset chose, directly and without a TradeTime dispatch.
        this.tradeTime.setTime(tradeTime.getTime());
    }

    /** Default ctor.
     *
     */
    public QuoteSnapshot() {
        this.key = 0;
        this.reset();
    }

    /**
     * @param tradeTime
     * @param open
     * @param high
     * @param low
     * @param close
     * @param tradeVolume
     * @param tradeValue
     */
    public QuoteSnapshot(@NotNull Date tradeTime, double open, double high, double low, double close, double tradeVolume, double tradeValue) {
        // After reset the fields are assigned directly, bypassing the setters, so none of these
        // values is dispatched.
        this.key =  Integer.MIN_VALUE;
        this.reset();
        this.tradeTime.setTime(tradeTime.getTime());
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = tradeVolume;
        this.value = tradeValue;
    }

    //region clone
    @Override
    public final Object clone() {
        // The clone gets its own copy of tradeTime, so setTime on either leaves the other alone.
        QuoteSnapshot copy = (QuoteSnapshot) super.clone();
        copy.tradeTime = (Date) tradeTime.clone();
        return copy;
    }//endregion

    //region overrides
    @Override
    public final boolean equals(@Nullable Object that) {
        boolean bool = false;
        if (that instanceof QuoteSnapshot) {
            QuoteSnapshot item = (QuoteSnapshot) that;
            if (key == Integer.MIN_VALUE) {// OHLC case.
                if (tradeTime != null) {
                    // Two OHLC snapshots match when their times are equal to the millisecond; the
                    // other snapshot's key is not consulted.
                    bool = item.tradeTime != null && tradeTime.compareTo(item.tradeTime) == 0;
                }
            }
            else {// Stats case.
                bool = key == item.key;
            }
        }
        return bool;
    }

    @Override
    public final int hashCode() {
        // Every date-built snapshot has key Integer.MIN_VALUE and so one shared hash code.
        return String.format(Locale.US, "%s", key).hashCode();
    }//endregion

    //region utilities
    public final void reset() {
        Date date = DateUtils.now();
        if (!tradeTime.equals(date)) {
            tradeTime.setTime(date.getTime());
            this.dispatch(AppSettingKey.TradeTime);
        }
        // Since NaN never equals NaN, each of these four setters dispatches on every reset, even
        // when the price is already NaN.
        setOpen(Double.NaN);
        setHigh(Double.NaN);
        setLow(Double.NaN);
        setClose(Double.NaN);
        // Volume and value dispatch only if they were not already 0.
        setVolume(0);
        if (value != 0) {
            value = 0;
            dispatch(AppSettingKey.Value);
        }
    }

    public final void setClose(double value) {
        // Each setter stores its value and dispatches its own key only when the value differs.
        if (close != value) {
            close = value;
            dispatch(AppSettingKey.Close);
        }
    }

    @SuppressWarnings("unused")
    public final void setHigh(double value) {
        if (high != value) {
            high = value;
            dispatch(AppSettingKey.High);
        }
    }

    @SuppressWarnings("unused")
    public final void setLow(double value) {
        if (low != value) {
            low = value;
            dispatch(AppSettingKey.Low);
        }
    }

    @SuppressWarnings("unused")
    public final void setOpen(double value) {
        if (open != value) {
            open = value;
            dispatch(AppSettingKey.Open);
        }
    }

    @SuppressWarnings("unused")
    public final void setVolume(double value) {
        if (volume != value) {
            volume = value;
            dispatch(AppSettingKey.Volume);
        }
    }
    //endregion
}
