/*
 * Shows one execution (a Trade3) as a table row. bind attaches the holder as a listener on the
 * trade for a fixed list of columns and writes every column once. After that, onChange repaints
 * single columns as the trade reports changes. loadColumns must run before registration because
 * registerAll receives the columns list. Passing null to bind detaches from the previous trade and
 * fills the labels from a blank placeholder; OrderExecTable.unbindRow uses this to release a
 * holder. The font and theme hooks restyle the six labels, and the language hook does nothing.
 */
package app.orders.ui;

import android.view.View;
import android.widget.TextView;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.order.Trade3;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

/**
 * Presents a single execution record inside the execution table. Each cell
 * represents one field of the underlying trade.
 */
public final class ExecRowHolder extends RowHolder {

    public static final int ROW_TYPE = 0;

    public final ExecRowViews views = new ExecRowViews();
    /**
     * A raw list of AppSettingKey values, locked on itself whenever it is rebuilt or iterated.
     * This same instance is handed to registerAll, so it is cleared and refilled in place rather
     * than replaced.
     */
    public final ArrayList columns = new ArrayList();

    // Data value for this row.
    public Trade3 row = null;

    public ExecRowHolder(View root) {
        super(root);

        // Find view handles
        views.matchId  = (TextView) root.findViewById(ViewIds.lbl_MatchID);
        views.qty      = (TextView) root.findViewById(ViewIds.lbl_Qty);
        views.price    = (TextView) root.findViewById(ViewIds.lbl_Price);
        views.brokerId = (TextView) root.findViewById(ViewIds.lbl_BrokerID);
        views.date     = (TextView) root.findViewById(ViewIds.lbl_Date);
        views.time     = (TextView) root.findViewById(ViewIds.lbl_Time);

        // Filled here as well as in bind, so the list is ready before the first trade arrives.
        loadColumns();
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // With debugEnabled, the match ID and date labels use the small size, and quantity, price
        // and broker use the extra-small size. Otherwise all five use medium. The time label is
        // small in both cases, and fontScale is not read.
        float fsz2 = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        float fsz1 = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float fsz0 = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        TextView temp;

        temp = views.matchId;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, debugEnabled ? fsz1 : fsz0, true);
        }
        temp = views.qty;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, debugEnabled ? fsz2 : fsz0, true);
        }
        temp = views.price;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, debugEnabled ? fsz2 : fsz0, true);
        }
        temp = views.brokerId;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, debugEnabled ? fsz2 : fsz0, true);
        }
        temp = views.date;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, debugEnabled ? fsz1 : fsz0, true);
        }
        temp = views.time;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz1, true);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        // nothing
    }

    @Override
    public final void applyTheme(CardColor color) {
        View view = itemView;
        if (view != null) {
            view.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        int fgColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextView temp;

        temp = views.matchId;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.qty;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.price;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.brokerId;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.date;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.time;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
    }

    public final void loadColumns() {
        synchronized (columns) {
            // Clearing first means repeated calls leave the same five keys, not duplicates, and
            // the list object registerAll received stays the same.
            if (columns.size() > 0) {
                columns.clear();
            }
            columns.add(AppSettingKey.MatchNum);
            columns.add(AppSettingKey.ExecQty);
            columns.add(AppSettingKey.Price);
            columns.add(AppSettingKey.ExecTime);
            columns.add(AppSettingKey.BrokerID);
        }
    }

    /** Trade row to show the content for. */
    public void bind(Trade3 value) {
        // Rebinding the same trade skips the listener swap but still repaints every column below.
        if (row != value) {
            if (row != null) {
                // Unregister first, so a holder being reused stops receiving changes for the trade
                // it showed before.
                row.unregisterAll(this);
                row = null;
            }
            if (value != null) {
                row = value;
                loadColumns();
                row.registerAll(this, columns);
            }
        }

        Trade3 dataValue = row;
        if (dataValue == null) {
            // A placeholder built from two empty strings, so an unbound holder still has every
            // column rewritten instead of keeping the previous trade's text.
            dataValue = new Trade3("", "");
        }

        // enabled is cleared before the repaint. The UiTask posted at the end then runs on the UI
        // thread with this holder.
        enabled = false;
        synchronized (columns) {
            AppSettingKey key;

            // Update the displayed content on labels. Use the specified values
            // or default (empty) values.
            for (Object staticKey : columns) {
                key = (AppSettingKey) staticKey;
                updateColumn(key, dataValue);
            }
        }

        MarketUtils.runOnUiThread(new UiTask(18, this));
    }

    public final void updateColumn(AppSettingKey field, Trade3 updateRow) {
        // Keys with no case below, for example ExecutedPrice, fall through the switch and change
        // nothing.
        if (field == AppSettingKey.None || updateRow == null) {
            return;
        }
        String text;
        TextView target;
        QuoteField field2;

        switch (field) {
            case Price:
                // There are three outcomes. A null price leaves the cell empty. A price DateUtils
                // reports as null-or-zero shows the market-price label. Any other price is
                // formatted, as Price under debugEnabled and as TablePrice otherwise.
                text = "";
                if (updateRow.price != null) {
                    if (DateUtils.isNullOrZero(updateRow.price)) {
                        text = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
                    }
                    else {
                        field2 = (debugEnabled)? QuoteField.Price : QuoteField.TablePrice;
                        text = ValueFormatter.formatByType(field2, updateRow.price, Integer.MIN_VALUE);
                    }
                }
                target = views.price;
                setText(target, text);
                break;
            case MatchNum:
                // The match ID cell shows the trade's orderId field.
                text = updateRow.orderId;
                target = views.matchId;
                setText(target, text);
                break;
            case ExecQty:
                text = ValueFormatter.formatDecimal(updateRow.execQty, updateRow.instrType, null);
                target = views.qty;
                setText(target, text);
                break;
            case ExecTime:
                // The ExecTime key drives two labels from the same execTime value. date gets a
                // date-only or a date-with-time format depending on debugEnabled, and time always
                // gets the time format.
                field2 = (debugEnabled)? QuoteField.Date : QuoteField.DateWithTime;
                String date = ValueFormatter.formatDate(field2, updateRow.execTime);
                String time = ValueFormatter.formatDate(QuoteField.Time, updateRow.execTime);
                setText(views.date, date);
                setText(views.time, time);
                break;
            case BrokerID:
                text = updateRow.brokerId;
                target = views.brokerId;
                setText(target, text);
                break;
        }
    }

    @Override
    public void onChange(ListenerRegistry eventSrc, AppSettingKey field) {
        if (eventSrc instanceof Trade3) {
            Trade3 update = (Trade3) eventSrc;
            // Changes from any trade other than the one now bound are ignored, so a trade this
            // holder no longer shows cannot overwrite its labels.
            if (update.equals(row)) {
                updateColumn(field, update);
            }
        }
    }
}
