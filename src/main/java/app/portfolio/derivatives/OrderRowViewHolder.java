/*
 * Shows one allocation as a list row and keeps it current through change notifications. bindSource
 * attaches the holder to an Allocation, registers it for a fixed list of setting keys, then fills
 * every cell at once. Afterwards onChange routes each changed key into updateCell, which writes
 * only the labels tied to that key. The column list is shared by registration and the full
 * refresh, and it is locked whenever it is rebuilt or walked. The theme and font methods restyle
 * the labels without touching their text.
 */
package app.portfolio.derivatives;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.fund.ui.UiTask;
import app.layout.DateUtils;
import app.order.Allocation;
import app.order.CompositeKey;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.list.ui.RowHolder;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderRowViewHolder extends RowHolder {

    public static final int ROW_TYPE = 0;

    public final TradeRowViews views = new TradeRowViews();

    /**
     * Keys this holder registers for and refreshes, in this order. It is rebuilt by resetColumns
     * before each registration.
     */
    public final ArrayList<AppSettingKey> columns = new ArrayList<>();

    /**
     * The allocation whose notifications this holder currently receives, or null when unbound.
     */
    public Allocation source = null;

    /**
     * When true, updateCell looks up the name with getShortText; otherwise it uses getDescription.
     */
    public boolean useFullNames = false;

    public OrderRowViewHolder(View rowView) {
        super(rowView);
        views.exchangeLabel = (TextView) rowView.findViewById(ViewIds.lbl_Exchg);
        views.symbolLabel = (TextView) rowView.findViewById(ViewIds.lbl_Symbol);
        views.nameLabel = (TextView) rowView.findViewById(ViewIds.lbl_Name);
        views.priceLabel = (TextView) rowView.findViewById(ViewIds.lbl_Price);
        views.qtyLabel = (TextView) rowView.findViewById(ViewIds.lbl_Qty);
        views.timeLabel = (TextView) rowView.findViewById(ViewIds.lbl_Time);
        views.dateLabel = (TextView) rowView.findViewById(ViewIds.lbl_Date);
        resetColumns();
    }

    /**
     * Always rebuilds the same seven keys, so repeated calls leave the list unchanged. Clearing
     * first prevents duplicates, which would register the holder twice for a key and refresh a
     * cell twice.
     */
    public final void resetColumns() {
        synchronized (columns) {
            if (columns.size() > 0) {
                columns.clear();
            }
            columns.add(AppSettingKey.Exchange);
            columns.add(AppSettingKey.StockCode);
            columns.add(AppSettingKey.Market);
            columns.add(AppSettingKey.BSType);
            columns.add(AppSettingKey.Qty);
            columns.add(AppSettingKey.Price);
            columns.add(AppSettingKey.LastInstrTime);
        }
    }

    @Override
    public final void applyTheme(CardColor cardColor) {
        // Name, quantity, time and date share the main value colour, while symbol and price use
        // the sub colour.
        int fg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (views.nameLabel != null) {
            views.nameLabel.setTextColor(fg);
        }
        if (views.qtyLabel != null) {
            views.qtyLabel.setTextColor(fg);
        }
        if (views.timeLabel != null) {
            views.timeLabel.setTextColor(fg);
        }
        if (views.dateLabel != null) {
            views.dateLabel.setTextColor(fg);
        }
        int fgField = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        if (views.symbolLabel != null) {
            views.symbolLabel.setTextColor(fgField);
        }
        if (views.priceLabel != null) {
            views.priceLabel.setTextColor(fgField);
        }
    }

    /**
     * Sets text sizes and ignores the scale passed in. Wide layout shrinks time, price
     * and name but enlarges the symbol.
     */
    @Override
    public final void applyFontScale(float fontScale) {
        float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        if (views.dateLabel != null) {
            ColorUtil.setTextSizeCompat(views.dateLabel, smallSize, true);
        }
        if (views.timeLabel != null) {
            // When RowHolder.debugEnabled is set, time, price, name and symbol all use the small
            // size; otherwise all four use the medium size. Date is always small, quantity always
            // medium, and exchange always xx-small.
            ColorUtil.setTextSizeCompat(views.timeLabel, RowHolder.debugEnabled ? smallSize : largeSize, true);
        }
        if (views.qtyLabel != null) {
            ColorUtil.setTextSizeCompat(views.qtyLabel, largeSize, true);
        }
        if (views.priceLabel != null) {
            ColorUtil.setTextSizeCompat(views.priceLabel, RowHolder.debugEnabled ? smallSize : largeSize, true);
        }
        if (views.nameLabel != null) {
            ColorUtil.setTextSizeCompat(views.nameLabel, RowHolder.debugEnabled ? smallSize : largeSize, true);
        }
        if (views.exchangeLabel != null) {
            ColorUtil.setTextSizeCompat(views.exchangeLabel, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
        }
        if (views.symbolLabel != null) {
            ColorUtil.setTextSizeCompat(views.symbolLabel, !RowHolder.debugEnabled ? largeSize : smallSize, true);
        }
    }

    @Override
    public final void applyLanguage(Language language) {
    }

    public final void bindSource(Allocation item) {
        // The old source is unregistered before the new one is stored, so the holder never listens
        // to two allocations at once. Rebinding the same item skips registration but still
        // refreshes the cells below.
        if (source != item) {
            if (source != null) {
                source.unregisterAll(this);
                source = null;
            }
            if (item != null) {
                source = item;
                // Columns are rebuilt before registering, so registration always covers the seven
                // keys.
                resetColumns();
                source.registerAll(this, columns);
            }
        }
        // enabled is cleared on every bind, with or without a source.
        this.enabled = false;

        // Without a bound source, fill every column from an empty allocation.
        Allocation row = source;
        if (row == null) {
            row = new Allocation();
            row.key = null;
            row.code = null;
            row.market = null;
            row.flag = false;
            row.reference = "";
            row.mode = 0;
            row.kind = OrderSide.None;
            row.amount = Double.NaN;
            row.quantity = Long.MIN_VALUE;
            row.label = "";
            row.description = "";
            row.comment = "";
            row.startDate = DateUtils.newDate();
            row.endDate = DateUtils.newDate();
            if (!StringUtils.isEmpty("") && !StringUtils.isEmpty("")) {
                row.key = new CompositeKey("", "", false);
                row.code = "";
                row.market = "";
                row.flag = false;
            }
        }

        // Every column key goes through updateCell with the same row, so the labels tied to those
        // keys are rewritten from the new row and no text from the previous item is left on them.
        synchronized (columns) {
            for (AppSettingKey key : columns) {
                updateCell(key, row);
            }
        }
        // After the cells are filled, a UiTask with code 5 for this holder is posted to the UI
        // thread.
        MarketUtils.runOnUiThread(new UiTask(5, this));
    }

    public final void updateCell(AppSettingKey key, Allocation data) {
        // None keys and null data are ignored, as are keys whose ordinal matches no case below.
        if (key == AppSettingKey.None || data == null) {
            return;
        }
        // Cases are the key's ordinal values.
        switch (key.ordinal()) {
            case 530:
                setText(views.symbolLabel, data.reference);
                // The looked-up text falls back to the raw reference when it is empty.
                String fullName = useFullNames
                    ? themeColors.getShortText(themeState.language, data.reference)
                    : themeColors.getDescription(themeState.language, data.reference);
                setText(views.nameLabel, StringUtils.isEmpty(fullName) ? data.reference : fullName);
                break;
            case 494:
            case 537:
                // Example: kind Short with quantity 100 gives "-" followed by the formatter's text
                // for 100. Every other side, None included, gets "+". Two ordinals share this
                // branch.
                String sign = data.kind == OrderSide.Short ? "-" : "+";
                String qtyText = String.format(Locale.US, "%s%s", sign, ValueFormatter.formatByType(
                        QuoteField.FormatQty, Long.valueOf(data.quantity), Integer.MIN_VALUE));
                setText(views.qtyLabel, qtyText);
                break;
            case 193:
                setText(views.priceLabel, ValueFormatter.formatByType(
                        QuoteField.FuturesNominal, Double.valueOf(data.amount), Integer.MIN_VALUE));
                break;
            case 503:
                // Both labels read endDate. With debugEnabled set, the date label gets it
                // formatted as Date and the time label uses Time; otherwise only the time label is
                // written, using InputTime.
                QuoteField field = QuoteField.InputTime;
                if (RowHolder.debugEnabled) {
                    setText(views.dateLabel,
                            ValueFormatter.formatDate(QuoteField.Date, data.endDate));
                    field = QuoteField.Time;
                }
                setText(views.timeLabel, ValueFormatter.formatDate(field, data.endDate));
                break;
            case 212:
                // The exchange label is written only when debugEnabled is set, and it always shows
                // Exchange.Local rather than a value from the row.
                if (RowHolder.debugEnabled) {
                    setViewValue(views.exchangeLabel,
                            ValueFormatter.getMarketButtonLabel(Exchange.Local, true),
                            CellStyle.Exchange, Exchange.Local, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey changes) {
        // Notifications from any registry other than an Allocation are ignored. The changed key
        // goes straight to updateCell, which redraws only that key's labels.
        if (source instanceof Allocation) {
            updateCell(changes, (Allocation) source);
        }
    }
}
