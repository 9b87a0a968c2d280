/*
 * A list card for one EIPO order Notification that shows a fixed market label, the order key, the
 * message, the trigger date and time, a quantity, an amount and a status label. setItem detaches
 * from the old Notification, rebuilds the watched AppSettingKey list, registers for those keys,
 * binds each key once and posts a UiTask. bindField maps one key to one cell, and it queues the
 * status text on the UI thread instead of setting it directly.
 */
package app.lanlatix;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.fund.ui.UiTask;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.order.Notification;
import app.quote.ProgressViews;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.lang.Language;

public final class OrderRowHolder extends RowHolder {

    public static final int MODE_DEFAULT = 0;

    /**
     * The Notification being observed; null before setItem receives one, and again after
     * setItem(null).
     */
    public Notification item = null;

    /**
     * Raw list of AppSettingKey values; setItem rebuilds it and iterates it while synchronized on
     * the list.
     */
    public final ArrayList fieldKeys = new ArrayList();

    public final ProgressViews cells = new ProgressViews(0);

    public OrderRowHolder(View itemView) {
        super(itemView);
        // An id missing from the layout leaves its field null, which the null checks in applyTheme
        // and applyFontScale allow for.
        this.cells.rootView = itemView.findViewById(ViewIds.viewBG);
        this.cells.exchange = (TextView) itemView.findViewById(ViewIds.lblExchg);
        this.cells.sysOrder = (TextView) itemView.findViewById(ViewIds.lblSysOrder);
        this.cells.symbol = (TextView) itemView.findViewById(ViewIds.lblSymbol);
        this.cells.date = (TextView) itemView.findViewById(ViewIds.lblDate);
        this.cells.time = (TextView) itemView.findViewById(ViewIds.lblTime);
        this.cells.amount = (TextView) itemView.findViewById(ViewIds.lblAmt);
        this.cells.qty = (TextView) itemView.findViewById(ViewIds.lblQty);
        this.cells.status = (TextView) itemView.findViewById(ViewIds.lblStatus);
        // Background corners are rounded with 15 dp converted to pixels.
        float density = MarketUtils.settings.dpToPx(15);
        DateUtils.setCornerRadius(this.cells.rootView, density);
    }

    public final void setItem(Notification notif) {
        if (this.item != null) {
            this.item.unregisterAll(this);
            this.item = null;
        }

        if (notif != null) {
            this.item = notif;
            // Skipped for a null Notification: the previous keys stay and are bound against a
            // blank Notification, and on a first call with null the list is empty, so nothing is
            // bound.
            synchronized (this.fieldKeys) {
                if (this.fieldKeys.size() > 0) {
                    this.fieldKeys.clear();
                }

                this.fieldKeys.add(AppSettingKey.OrderId);
                this.fieldKeys.add(AppSettingKey.InstrNo);
                this.fieldKeys.add(AppSettingKey.Qty);
                this.fieldKeys.add(AppSettingKey.InputTime);
                this.fieldKeys.add(AppSettingKey.Status);
                this.fieldKeys.add(AppSettingKey.OrderAmt);
                this.fieldKeys.add(AppSettingKey.TotalPayment);
                // Eight keys are watched while bindField has seven cases, so at least one of these
                // keys draws nothing.
                this.fieldKeys.add(AppSettingKey.Market);
            }

            this.item.registerAll(this, this.fieldKeys);
        }

        this.enabled = false;

        // When no item is set, a new Notification(null) is bound, so every watched field is
        // redrawn from a fresh object.
        Notification temp = this.item != null ? this.item :
                new Notification(null);
        synchronized (this.fieldKeys) {
            Iterator iter = this.fieldKeys.iterator();
            while (iter.hasNext()) {
                AppSettingKey key = (AppSettingKey) iter.next();
                this.bindField(key, temp);
            }
        }

        MarketUtils.runOnUiThread(new UiTask(16, this));
    }

    @Override
    public final void applyTheme(CardColor cardType) {
        int titleColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        // Exchange and status keep their colors in this method.
        if (this.cells.rootView != null) {
            int borderColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW);
            DateUtils.setBackgroundColor(this.cells.rootView, borderColor);
        }

        if (this.cells.sysOrder != null) {
            this.cells.sysOrder.setTextColor(valColor);
        }

        if (this.cells.symbol != null) {
            this.cells.symbol.setTextColor(titleColor);
        }

        if (this.cells.amount != null) {
            this.cells.amount.setTextColor(valColor);
        }

        if (this.cells.qty != null) {
            this.cells.qty.setTextColor(titleColor);
        }

        if (this.cells.date != null) {
            this.cells.date.setTextColor(titleColor);
        }

        if (this.cells.time != null) {
            this.cells.time.setTextColor(titleColor);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
    }

    @Override
    public final void applyFontScale(float fontScale) {
        float valFontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        // Only the exchange label uses the xx-small size and the other seven use medium; fontScale
        // is not read.
        float titleFontSize = MarketUtils.getFontSize(DimenIds.fontsize_xx_small);
        if (this.cells.exchange != null) {
            ColorUtil.setTextSizeCompat(this.cells.exchange, titleFontSize, true);
        }

        if (this.cells.sysOrder != null) {
            ColorUtil.setTextSizeCompat(this.cells.sysOrder, valFontSize, true);
        }

        if (this.cells.symbol != null) {
            ColorUtil.setTextSizeCompat(this.cells.symbol, valFontSize, true);
        }

        if (this.cells.date != null) {
            ColorUtil.setTextSizeCompat(this.cells.date, valFontSize, true);
        }

        if (this.cells.time != null) {
            ColorUtil.setTextSizeCompat(this.cells.time, valFontSize, true);
        }

        if (this.cells.amount != null) {
            ColorUtil.setTextSizeCompat(this.cells.amount, valFontSize, true);
        }

        if (this.cells.qty != null) {
            ColorUtil.setTextSizeCompat(this.cells.qty, valFontSize, true);
        }

        if (this.cells.status != null) {
            ColorUtil.setTextSizeCompat(this.cells.status, valFontSize, true);
        }
    }

    public final void bindField(AppSettingKey key, Notification notif) {
        if (key != AppSettingKey.None && notif != null) {
            String value = null;
            // Cases are AppSettingKey ordinals.
            switch (key.ordinal()) {
                // Reordering AppSettingKey shifts these ordinal cases. The market label is always
                // built from Exchange.EIPO and does not depend on notif.
                case 211:
                    setViewValue(this.cells.exchange, ValueFormatter.getMarketButtonLabel(Exchange.EIPO, false), CellStyle.Exchange,
                            Exchange.EIPO, false);
                    return;
                case 497:
                    // The status label is not written here; it is handed, together with the
                    // Notification and 12, to a task run on the UI thread.
                    value = ValueFormatter.getOrderStatusLabel(notif.status);
                    MarketUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, value, notif, 12));
                    break;
                case 524:
                    // One triggerDate value fills two cells, formatted once as Date and once as
                    // Time.
                    value = ValueFormatter.formatDate(QuoteField.Date, notif.triggerDate);
                    String time = ValueFormatter.formatDate(QuoteField.Time, notif.triggerDate);
                    setText(this.cells.date, value);
                    setText(this.cells.time, time);
                    break;
                case 537:
                    // The quantity cell shows the Notification's timestamp member, formatted with
                    // the ExecQty format.
                    long timestamp = notif.timestamp;
                    value = ValueFormatter.formatByType(QuoteField.ExecQty, timestamp, Integer.MIN_VALUE);
                    setText(this.cells.qty, value);
                    break;
                case 922:
                    value = notif.message;
                    setText(this.cells.symbol, value);
                    break;
                case 926:
                    // lowLimit is read as a double and formatted as an Amount for the amount cell.
                    double dAmount = notif.lowLimit;
                    value = ValueFormatter.formatByType(QuoteField.Amount, dAmount, Integer.MIN_VALUE);
                    setText(this.cells.amount, value);
                    break;
                case 941:
                    // The Notification's key member goes to the sysOrder cell unformatted, as
                    // message goes to the symbol cell.
                    value = notif.key;
                    setText(this.cells.sysOrder, value);
                    break;
            }

        }
    }

}
