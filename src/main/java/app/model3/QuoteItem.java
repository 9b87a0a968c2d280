/*
 * Holds one trade quote for an int symbol key, keeping raw price and raw change beside display
 * values got by dividing them by divisor. Each setter or update method compares the old and new
 * values and calls dispatch with an AppSettingKey only on a real change, so listeners hear of
 * Price, NetChg, FlagColor and TradeTime changes. The fields are public, so code that assigns
 * divisor or rawChange directly must then call updatePrice or updateNetChange itself. Equality,
 * hashing and ordering go by key alone.
 */
package app.model3;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.layout.DateUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Locale;

public final class QuoteItem extends ListenerRegistry implements Comparable {

    /**
     * Symbol key; a key of Integer.MIN_VALUE makes equals false against every item, this one
     * included.
     */
    @NotNull public final int key;
    @NotNull public Date tradeTime = DateUtils.now();
    @NotNull public long sequence = Long.MIN_VALUE;
    /// Traded quantity; Long.MIN_VALUE when the trade carried none.
    @NotNull public long volume = Long.MIN_VALUE;

    @NotNull public double
            price = Double.NaN,
            rawPrice = Double.NaN,
            netChange = Double.NaN; // net change 4 display
    @Nullable public String side = null;
    @SuppressWarnings("unused")
    @NotNull public short flagColor = 0; // 1: side A / -1: side B

    /// Raw price and raw change are divided by this for display.
    @NotNull public double divisor = 1;
    @NotNull public double rawChange = Double.NaN;

    public QuoteItem(@NotNull int key) {
        this.key = key;
    }

    /**
     * Builds an item from a trade: the time is copied into the item's own Date unless
     * DateUtils.isEmpty flags it, which leaves the construction-time now; the side code then sets
     * flagColor.
     */
    public QuoteItem(int symbolKey, @NotNull Date tradeTime, double pClose, long tradeID, @Nullable String mbCode) {
        this.key = symbolKey;
        if (!DateUtils.isEmpty(tradeTime)) {
            this.tradeTime.setTime(tradeTime.getTime());
        }
        setRawPrice(pClose);
        this.sequence = tradeID;
        if (rawChange != Double.NaN) {
            rawChange = Double.NaN;
            updateNetChange();
        }
        this.side = mbCode;
        updateFlagColor();
    }

    //region clone
    @Override
    public final Object clone() {
        QuoteItem object = (QuoteItem) super.clone();
        object.tradeTime = (Date) tradeTime.clone();
        return object;
    }//endregion

    //region overrides
    @Override
    public final int compareTo(@Nullable Object object) {
        int ret = 0;
        if (object != null) {
            QuoteItem fakeObj = (QuoteItem) object;
            if (this.key > (fakeObj.key))
                ret = -1;
            else if (key < fakeObj.key)
                ret = 1;
        }
        return ret;
    }

    @Override
    public final boolean equals(@Nullable Object that) {
        boolean isSame = false;
        if (that instanceof QuoteItem) {
            QuoteItem item = (QuoteItem) that;
            if (key != Integer.MIN_VALUE && item.key == key)
                isSame = true;
        }
        return isSame;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s", key).hashCode();
    }//endregion

    //region utilities
    @SuppressWarnings("unused")
    public final boolean isSideValid() {
        String _side = side != null ? side.toUpperCase(Locale.US) : "";
        return _side.equals("A") ||
                _side.equals("B") ||
                _side.equals("U") ||
                _side.equals("Y") ||
                _side.equals(" ");
    }

    public final void updateFlagColor() {
        int value = 0;
        // Side A maps to 1, side B to -1, and anything else, null included, to 0, in either letter
        // case.
        if (side != null && side.toUpperCase(Locale.US).equals("A"))
            value = 1;
        else if (side != null && side.toUpperCase(Locale.US).equals("B"))
            value = -1;

        if (value != flagColor) {
            flagColor = (short) value;
            dispatch(AppSettingKey.FlagColor);
        }
    }

    public final void updateNetChange() {
        // For example, rawChange 250 over divisor 100 gives 2.5; NaN passes through, and since NaN
        // never equals NaN a NaN result is dispatched on every call.
        double _netChange = !Double.isNaN(rawChange) ? rawChange / divisor : this.rawChange;
        if (netChange != _netChange) {
            this.netChange = _netChange;
            this.dispatch(AppSettingKey.NetChg);

        }
    }

    public final void setRawPrice(double _price) {
        // Only a changed raw price reaches updatePrice, where 12345 over divisor 100 gives 123.45.
        if (rawPrice != _price) {
            rawPrice = _price;
            updatePrice();
        }
    }

    public final void updatePrice() {
        double price4Display = !Double.isNaN(rawPrice) ? rawPrice / divisor : rawPrice;
        if (this.price != price4Display) {
            this.price = price4Display;
            this.dispatch(AppSettingKey.Price);

        }
    }

    public final void setTradeTime(@NotNull Date time) {
        // Copies the milliseconds into the existing Date rather than keeping the caller's object.
        if (!tradeTime.equals(time)) {
            tradeTime.setTime(time.getTime());
            dispatch(AppSettingKey.TradeTime);
        }
    }


    //endregion
}
