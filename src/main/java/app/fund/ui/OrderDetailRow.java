/*
 * Holds one row of the order detail table, with a caption label and a value label for a single
 * AppSettingKey of a Trade2. bind moves the row's registration from its previous order to the new
 * one for that key only, then fillCells maps the key to a caption string and a formatted order
 * field. onChange refills the row when the reported key equals its column. applyLanguage refills
 * it so captions follow the current language.
 */
package app.fund.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderSide;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.login.ViewUpdateTask;
import app.order.Trade2;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OrderDetailRow extends RowHolder {
    public final CaptionValueViews views = new CaptionValueViews();
    /**
     * None marks an unbound row, for which fillCells writes nothing.
     */
    public AppSettingKey column = AppSettingKey.None;
    public Trade2 order = null;

    public OrderDetailRow(@NonNull View itemView) {
        super(itemView);

        views.caption = itemView.findViewById(ViewIds.lblCap);
        views.value = itemView.findViewById(ViewIds.lblVal);
    }

    /**
     * The old order is unregistered first, so a row listens on at most one order. With a null
     * order the cells are filled from a fresh Trade2(null). With None the labels keep their
     * previous text.
     */
    public void bind(final AppSettingKey colIndex, final Trade2 pOrder) {
        if (order != null) {
            order.unregisterAll(this);
            order = null;
        }

        if (pOrder != null) {
            order = pOrder;
            // Registration uses the new colIndex, which is stored as the row's column
            // below.
            order.register(this, colIndex);
        }

        this.column = colIndex;

        final Trade2 entry = order == null ? new Trade2(null) : order;
        fillCells(this.column, entry);
    }

    public void fillCells(final AppSettingKey column, final Trade2 entry) {
        if (entry == null || column == AppSettingKey.None) {
            return;
        }

        // Set only by BSType. That case styles the value through setValue and does not post the
        // ViewUpdateTask.
        boolean skipUpdate = false;

        String sCaption = null;
        String sValue = null;
        switch (column) {
            case Currency:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_CURRENCY);
                sValue = entry.side;
                break;
            case TradingFee:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_FEE);
                sValue = ValueFormatter.formatByType(QuoteField.Amount, entry.price, Integer.MIN_VALUE);
                break;
            case SubscriptionAmt:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_AMT);
                sValue = ValueFormatter.formatByType(QuoteField.Amount, entry.quantity, Integer.MIN_VALUE);
                break;
            case RedeemQty: {
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_REDEEM_QTY);
                // Unlike the amount fields, this shows commissionAmount as a decimal with 3
                // places, without a formatting type.
                sValue = ValueFormatter.formatDecimal(entry.commissionAmount, 3, null);
                break;
            }
            case Channel:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_CHANNEL);
                sValue = entry.description;
                break;
            case BSType: {
                // dir is -1 for Sell and 1 otherwise, and it is passed to setValue with
                // BuySellCap. The label flag is netAmount <= 0, so a netAmount of 0 passes true.
                final double dir = entry.tradeStatus == OrderSide.Sell ? -1 : 1;
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_REDEEM);
                sValue = ValueFormatter.getSubscriptionLabel(entry.tradeStatus, entry.netAmount <= 0, false);
                setValue(views.value, CellStyle.BuySellCap, dir, false);
                skipUpdate = true;
                break;
            }
            case SubmitTime:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_SUBMIT_TIME);
                sValue = ValueFormatter.formatDate(QuoteField.DateWithTime, entry.submitTime);
                break;
            case Market:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_MARKET);
                sValue = entry.executionId;
                break;
            case TradeTime:
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_MODIFY_DATE);
                sValue = ValueFormatter.formatDate(QuoteField.Date, entry.tradeTime);
                break;
            case RedeemAmt: {
                sCaption = MarketUtils.getStringRes(StringResIds.LBL_REDEEM_AMT);
                sValue = ValueFormatter.formatByType(QuoteField.Amount, entry.netAmount, Integer.MIN_VALUE);
                break;
            }
        }

        // For a key with no case, both strings stay null and both labels are set with null.
        setText(views.caption, sCaption);
        setText(views.value, sValue);

        if (!skipUpdate) {
            // Posted with code 25 and this row after the texts are set.
            MarketUtils.runOnUiThread(new ViewUpdateTask(25, this));
        }
    }

    @Override
    public void onChange(@Nullable final ListenerRegistry source, @Nullable final AppSettingKey valueChanged) {
        if (source instanceof Trade2) {
            final Trade2 entry = (Trade2) source;

            if (valueChanged == this.column) {
                fillCells(valueChanged, entry);
            }
        }
    }

    @Override
    public void applyTheme(final CardColor cardColor) {
        if (views.caption != null) {
            views.caption.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
    }

    @Override public void applyLanguage(final Language language) {
        final Trade2 entry = order == null ? new Trade2(null) : order;
        fillCells(this.column, entry);
    }

    @Override public void applyFontScale(final float scale) {
        // Both labels take the same fontsize_medium size from MarketUtils.
        final float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        if (views.caption != null) {
            ColorUtil.setTextSizeCompat(views.caption, fontSize, true);
        }
        if (views.value != null) {
            ColorUtil.setTextSizeCompat(views.value, fontSize, true);
        }
    }
}
