/*
 * Table row for the fund confirmation page that shows one caption and value pair chosen by an
 * AppSettingKey. bindOrder records the key and moves its listener registration from the old
 * session to the new one. It then fills the currency row through bindCurrency, fills every other
 * row from the Measurement, and posts a value coloring task. Later session changes arrive through
 * onChange and language changes through applyLanguage, and both refresh only the currency row.
 */
package app.fund.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base2.ListenerRegistry;
import app.data.Measurement;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.list.ui.RowHolder;
import app.lang.Language;
import app.order.Session;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class FundConfirmRowHolder extends RowHolder {
    public final CaptionValueViews views = new CaptionValueViews();
    /**
     * Key of the row currently shown; None when unbound.
     */
    public AppSettingKey state = AppSettingKey.None;
    /**
     * Session this row is registered with, or null.
     */
    public Session order = null;

    public FundConfirmRowHolder(@NonNull View itemView) {
        super(itemView);

        this.views.caption = (TextView) itemView.findViewById(ViewIds.lblCap);
        this.views.value = (TextView) itemView.findViewById(ViewIds.lblVal);
    }

    @Override
    public final void applyTheme(CardColor level) {
        TextView txtCaption = this.views.caption;

        if (txtCaption != null) {
            int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

            txtCaption.setTextColor(valColor);
        }
    }

    /**
     * Unregistering before registering keeps a recycled holder from listening to two sessions.
     * bindCurrency writes the currency text before the switch runs, and the switch has no Currency
     * case, so that text stays in place.
     */
    public final void bindOrder(@NonNull AppSettingKey field, @Nullable Session data, @Nullable Measurement request) {
        // set for the buy/sell row, which keeps its own colouring
        boolean unsupport = false;
        this.state = field;

        if (this.order != null) {
            this.order.unregisterAll(this);
            this.order = null;
        }

        if (data != null) {
            this.order = data;
            this.order.register(this, this.state);
        }

        Session session;
        // A Session(null) is used when no data is given so bindCurrency still runs; it is never
        // registered.
        if (this.order == null) {
            session = new Session(null);
        } else {
            session = this.order;
        }

        this.bindCurrency(this.state, session);

        Measurement tmp;
        // Without a request the defaults read as a subscription with NaN amounts and charges, and
        // no quantity or cut-off time.
        if (request == null) {
            tmp = new Measurement(0, false, 0);
            tmp.isSubscribe = true;
            tmp.subscribeAmt = Double.NaN;
            tmp.redeemAmt = Double.NaN;
            tmp.redeemQty = null;
            tmp.cutOffTime = null;
            tmp.charges = Double.NaN;
            tmp.redeemAll = false;
        } else {
            tmp = request;
        }

        String caption = null;
        String value = null;

        if (this.state != AppSettingKey.None) {
            switch (this.state) {
                case BSType:
                    double signed;
                    OrderSide side;

                    // The sign, +1 for subscribe and -1 for redeem, is passed to setValue with the
                    // BuySellCap style.
                    if (tmp.isSubscribe) {
                        side = OrderSide.Buy;
                        signed = +1;
                    } else {
                        side = OrderSide.Sell;
                        signed = -1;
                    }

                    boolean all = false;

                    // Only an explicit redeemAll flag reads as redeem-all for the label; a zero
                    // redeem amount may come from a redemption entered by quantity.
                    if (tmp.redeemAll) {
                        all = true;
                    }

                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_REDEEM);
                    value = ValueFormatter.getSubscriptionLabel(side, all, false);
                    this.setValue(this.views.value, CellStyle.BuySellCap, signed, false);
                    unsupport = true;
                    break;
                case SubscribeAmt:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_AMT);
                    value = ValueFormatter.formatByType(QuoteField.Amount, tmp.subscribeAmt, Integer.MIN_VALUE);
                    break;
                case Charges:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_EST_CHARGES);
                    value = ValueFormatter.formatByType(QuoteField.Amount, tmp.charges, Integer.MIN_VALUE);
                    break;
                case RedeemAmt:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_REDEEM_AMT);
                    value = ValueFormatter.formatByType(QuoteField.Amount, tmp.redeemAmt, Integer.MIN_VALUE);
                    break;
                case RedeemQty:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_REDEEM_QTY);

                    // A redeem-all request shows the redeem-all text instead of a quantity,
                    // whatever redeemQty holds.
                    if (tmp.redeemAll) {
                        value = MarketUtils.getStringRes(StringResIds.LBL_REDEEM_ALL);
                    } else {
                        value = ValueFormatter.formatDecimal(tmp.redeemQty, 3, null);
                    }
                    break;
                case CutOffTime:
                    caption = MarketUtils.getStringRes(StringResIds.LBL_CUT_OFF_TIME);
                    value = tmp.cutOffTime;
                    break;
            }
        }

        // Labels change only when the key produced text, so None or Currency leaves the row as
        // bindCurrency set it; the coloring task follows every row except buy/sell.
        if ((caption != null) || (value != null)) {
            this.setText(this.views.caption, caption);
            this.setText(this.views.value, value);

            if (!unsupport) {
                MarketUtils.runOnUiThread(new OrderValueColorTask(this, 0));
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey field) {
        // Session notifications re-run only the currency mapping with the changed key, so other
        // rows keep the values from their last bind.
        if (registry instanceof Session) {
            this.bindCurrency(field, ((Session) registry));
        }
    }

    /**
     * When the key is Currency, sets the currency caption with the session's timezone as value and
     * posts the coloring task in mode 1. A null session, None or any other key changes nothing.
     */
    public final void bindCurrency(@NonNull AppSettingKey field, @Nullable Session data) {
        if (data == null) {
            return;
        }

        if (field == AppSettingKey.None) {
            return;
        }

        String caption = null;
        String value = null;

        switch (field) {
            case Currency:
                caption = MarketUtils.getStringRes(StringResIds.LBL_CURRENCY);
                value = data.timezone;
                break;
        }

        if ((caption != null) || (value != null)) {
            this.setText(this.views.caption, caption);
            this.setText(this.views.value, value);

            MarketUtils.runOnUiThread(new OrderValueColorTask(this, 1));
        }
    }

    @Override
    public final void applyLanguage(Language format) {
        // Rebinding the currency row reloads its caption in the new language; other rows keep
        // their text until they are bound again.
        Session session;
        if (this.order == null) {
            session = new Session(null);
        } else {
            session = order;
        }

        this.bindCurrency(this.state, session);
    }

    @Override
    public final void applyFontScale(float density) {
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        TextView txtCaption = this.views.caption;

        if (txtCaption != null) {
            ColorUtil.setTextSizeCompat(txtCaption, fontSize, true);
        }

        TextView txtValue = this.views.value;

        if (txtValue != null) {
            ColorUtil.setTextSizeCompat(txtValue, fontSize, true);
        }
    }
}
