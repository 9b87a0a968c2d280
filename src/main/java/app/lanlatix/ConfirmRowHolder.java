/*
 * Binds one caption/value row of the order confirmation table. bind takes an AppSettingKey and an
 * AccountSummary, chooses a localized caption and one formatted field of the summary for that key,
 * and writes both into the row's two TextViews. The theme, language and font-scale hooks restyle
 * the same two views. Each hook null-checks them, because either lookup can miss in the inflated
 * layout.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.CaptionValueViews;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.model5.AccountSummary;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.math.BigDecimal;
import java.math.MathContext;

public final class ConfirmRowHolder extends RowHolder {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the caption and value TextViews found in the constructor. Either one may be null.
     */
    public final CaptionValueViews	cells = new CaptionValueViews();
    /**
     * The summary currently shown by this row. Each call to bind clears it first.
     */
    public AccountSummary			order = null;

    public ConfirmRowHolder(View view) {
        super(view);
        this.cells.caption = (TextView)view.findViewById(ViewIds.lblCap);
        this.cells.value   = (TextView)view.findViewById(ViewIds.lblVal);
    }

    @Override
    public final void applyTheme(CardColor cardColor) {
        TextView lblCap = cells.caption;
        TextView lblVal = cells.value;
        // The caption uses the main value text colour and the value uses the secondary one, both
        // read from the current theme.
        if (lblCap != null) lblCap.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        if (lblVal != null) lblVal.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
    }

    @Override
    public final void applyLanguage(Language language) {
        // Clears enabled and posts a UiTask tagged 7 for this holder to the UI thread, so the
        // language refresh happens off the caller's thread.
        enabled = false;
        MarketUtils.runOnUiThread(new UiTask(7, this));
    }

    @Override
    public final void applyFontScale(float scale) {
        // Both cells get the same medium size read from the dimension table. The scale argument is
        // not read.
        float font_size = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        if (cells.caption != null) ColorUtil.setTextSizeCompat(cells.caption, font_size, true);
        if (cells.value   != null) ColorUtil.setTextSizeCompat(cells.value,   font_size, true);
    }

    public final void bind(AppSettingKey key, AccountSummary newOrder) {
        // Clears the old order before the null check. bind(None, null), as used by unbindRow,
        // therefore leaves the holder with no order and leaves its texts as they were.
        if (order != null) order = null;
        if (newOrder == null) return;

        this.order = newOrder;

        // Key None skips all text updates, so the row keeps whatever it showed before.
        if (key != AppSettingKey.None) {
            // Both strings start null. A key with no case here falls to default, and null is
            // passed to setText for both cells.
            String caption = null;
            String value   = null;

            switch (key) {
                default:
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_MARKET
                ////////////////////////////////////////////////////////
                case Market:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_MARKET);
                    // The market row shows the summary's code field.
                    value   = order.code;
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_CODE
                ////////////////////////////////////////////////////////
                case InstrNo:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_CODE);
                    // The code row shows the summary's currency field.
                    value   = order.currency;
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_NAME
                ////////////////////////////////////////////////////////
                case InstrName:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_NAME);
                    value   = order.name;
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_APPLICATION_TYPE
                ////////////////////////////////////////////////////////
                case FinanicalFlag:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_APPLICATION_TYPE);

                    // order.market must be non-null here. "T" selects the margin-application label
                    // and any other value selects the cash-application label.
                    value = MarketUtils.getStringRes(order.market.equals("T") ?
                            StringResIds.LBL_MARGIN_APPLICATION
                            :
                            StringResIds.LBL_CASH_APPLICATION);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_SUBSCRIBE_QTY
                ////////////////////////////////////////////////////////
                case SubscribeQty:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_QTY);
                    // The quantity is formatted with the ExecQty field type from the summary's
                    // volume.
                    value   = ValueFormatter.formatByType(QuoteField.ExecQty, order.volume, Integer.MIN_VALUE);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_SUBSCRIBE_PRICE
                ////////////////////////////////////////////////////////
                case SubscribePrice:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_PRICE);
                    // The subscription price comes from the summary's price field and is formatted
                    // as an Amount.
                    value   =  ValueFormatter.formatByType(QuoteField.Amount, order.price, Integer.MIN_VALUE);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_ORDER_AMOUNT
                ////////////////////////////////////////////////////////
                case OrderAmt:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_ORDER_AMOUNT);
                    // The order amount comes from the open field and is formatted with two decimal
                    // places.
                    value   = ValueFormatter.formatBigDecimal(order.open, 2, null);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_MARGIN_AMOUNT
                ////////////////////////////////////////////////////////
                case MarginAmt:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_MARGIN_AMOUNT);
                    // The margin amount comes from the low field.
                    value   = ValueFormatter.formatByType(QuoteField.Amount, order.low, Integer.MIN_VALUE);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_MARGIN_RATE
                ////////////////////////////////////////////////////////
                case MarginRate:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_MARGIN_RATE);
                    // The margin rate is the summary's high field divided by this decimal. For
                    // example, high 5 gives 5 / 100 = 0.05 at DECIMAL128 precision, which is then
                    // formatted as a PctBidAsk value.
                    BigDecimal _hundred = MarketUtils.roundToDecimal(100d);

                    // A null high, or a null or zero divisor, leaves value null. This avoids
                    // dividing by zero or dereferencing null.
                    if (order.high != null && !DateUtils.isNullOrZero(_hundred))
                        value = ValueFormatter.formatByType(QuoteField.PctBidAsk, order.high.divide(_hundred, MathContext.DECIMAL128), Integer.MIN_VALUE);

                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_HANDLING_FEE
                ////////////////////////////////////////////////////////
                case HandlingFee:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_HANDLING_FEE);
                    // The handling fee comes from the close field.
                    value   = ValueFormatter.formatByType(QuoteField.Amount, order.close, Integer.MIN_VALUE);
                    break;

                ////////////////////////////////////////////////////////
                // StringResIds.LBL_TOTAL_PAYMENT
                ////////////////////////////////////////////////////////
                case TotalPayment:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_TOTAL_PAYMENT);
                    // The total payment comes from the vwap field.
                    value   = ValueFormatter.formatByType(QuoteField.Amount, order.vwap, Integer.MIN_VALUE);
                    break;
            }

            ////////////////////////////////////////////////////////
            // Binding cells data
            ////////////////////////////////////////////////////////
            setText(cells.caption, caption);
            // Null values from the skipped cases above reach setText unchanged.
            setText(cells.value,   value);
        }
    }
}
