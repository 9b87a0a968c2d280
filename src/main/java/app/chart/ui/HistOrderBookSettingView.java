/*
 * Inflates a settings panel for the HistOrderbookFragment held in listener and caches its child
 * views in a HistOrderBookViews holder. Each of four option containers gets a ClickRouter, indexed
 * 0 to 3, so taps reach that fragment. The view keeps the current side, status and from/to dates.
 * Each setter changes its field only when the new value differs, then sends the formatted text to
 * the matching label through setTextAsync. dateFrom and dateTo are final Date objects changed in
 * place, so anyone holding those references sees later updates.
 */
package app.chart.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import actions.ColorBarAction;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.historyorder.HistOrderbookFragment;
import app.layout.DateUtils;
import app.quote.HistOrderBookViews;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class HistOrderBookSettingView extends RelativeLayout {
    /**
     * Starts null until a caller sets it; ClickRouter checks it on every click.
     */
    public HistOrderbookFragment listener = null;
    public final HistOrderBookViews views = new HistOrderBookViews();

    public Activity activity = null;

    /**
     * None and Unknown are only starting values: the setters ignore them, so once a real value is
     * stored, the setters cannot bring these back.
     */
    public OrderSide bsType = OrderSide.None;
    public OrderStatus status = OrderStatus.Unknown;
    /**
     * These are final, so setDateFrom and setDateTo copy into them rather than replacing them.
     */
    public final Date dateFrom = DateUtils.newDate();
    public final Date dateTo = DateUtils.newDate();

    public HistOrderBookSettingView(final Activity activity) {
        super(activity);

        // The check passes for any non-null argument, so activity is set whenever one is given.
        if (activity instanceof Activity)
            this.activity = activity;

        final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this view, so the lookups below search
        // them.
        inflater.inflate(LayoutIds.uc_historderbook_setting_select_view, this, true);

        this.views.selectViewShadow = this.findViewById(ViewIds.view_SelectViewShadow);
        this.views.selectViewBackground = (RelativeLayout) this.findViewById(ViewIds.view_SelectViewBackground);

        this.views.bsTypeOptionsContainer = (RelativeLayout) this.findViewById(ViewIds.view_BSTypeOptionsContainer);
        this.views.bsTypeCaption = (TextView) this.findViewById(ViewIds.lblCap_BSType);
        this.views.bsTypeNotation = (ImageView) this.findViewById(ViewIds.notation_BSType);
        this.views.bsTypeValue = (TextView) this.findViewById(ViewIds.lblVal_BSType);

        this.views.statusOptionsContainer = (RelativeLayout) this.findViewById(ViewIds.view_StatusOptionsContainer);
        this.views.statusCaption = (TextView) this.findViewById(ViewIds.lblCap_Status);
        this.views.statusNotation = (ImageView) this.findViewById(ViewIds.notation_Status);
        this.views.statusValue = (TextView) this.findViewById(ViewIds.lblVal_Status);

        this.views.dateFromOptionsContainer = (RelativeLayout) this.findViewById(ViewIds.view_DateFromOptionsContainer);
        this.views.dateFromCaption = (TextView) this.findViewById(ViewIds.lblCap_DateFrom);
        this.views.dateFromValue = (TextView) this.findViewById(ViewIds.lblVal_DateFrom);

        this.views.dateToOptionsContainer = (RelativeLayout) this.findViewById(ViewIds.view_DateToOptionsContainer);
        this.views.dateToCaption = (TextView) this.findViewById(ViewIds.lblCap_DateTo);
        this.views.dateToValue = (TextView) this.findViewById(ViewIds.lblVal_DateTo);

        // Each container is null-checked, so only rows present in the layout get a router; indexes
        // 0 to 3 match ClickRouter's switch.
        View container = this.views.bsTypeOptionsContainer;
        if (container != null)
            container.setOnClickListener(new ClickRouter(this, 0));

        container = this.views.statusOptionsContainer;
        if (container != null)
            container.setOnClickListener(new ClickRouter(this, 1));

        container = this.views.dateFromOptionsContainer;
        if (container != null)
            container.setOnClickListener(new ClickRouter(this, 2));

        container = this.views.dateToOptionsContainer;
        if (container != null)
            container.setOnClickListener(new ClickRouter(this, 3));
    }

    /**
     * A null value becomes an empty string, which clears the label. The text, label and this view
     * go to a ColorBarAction, and MarketUtils.runOnActivity runs it with the stored activity.
     */
    public final void setTextAsync(final TextView textView, final String value) {
        final TextView mTextView = textView;
        final String mvalue = value != null ? value : "";

        Runnable updateCell = new ColorBarAction(this, mTextView, mvalue, 11);
        MarketUtils.runOnActivity(updateCell, this.activity);
    }

    /**
     * Ignores None and an unchanged side, so the label is rewritten only on a real change; a null
     * argument throws at equals.
     */
    public void setBSType(OrderSide bsType) {
        if (!bsType.equals(OrderSide.None) && this.bsType != bsType) {
            this.bsType = bsType;
            this.setTextAsync(this.views.bsTypeValue, ValueFormatter.getSideLabel(bsType, false));
        }
    }

    /**
     * Compares instants, so an equal date does nothing, and a null argument throws in compareTo.
     * The label is formatted from the stored field after the copy, so it shows what was actually
     * kept.
     */
    public void setDateFrom(Date dateFrom) {
        if (this.dateFrom.compareTo(dateFrom) != 0) {
            final Date target = this.dateFrom;
            DateUtils.copyDate(target, dateFrom, false);
            String dateString = ValueFormatter.formatDate(QuoteField.Date, this.dateFrom);
            this.setTextAsync(this.views.dateFromValue, dateString);
        }
    }

    /**
     * Works like setDateFrom. Neither setter checks that dateTo falls on or after dateFrom.
     */
    public void setDateTo(Date dateTo) {
        if (this.dateTo.compareTo(dateTo) != 0) {
            final Date target = this.dateTo;
            DateUtils.copyDate(target, dateTo, false);
            String dateString = ValueFormatter.formatDate(QuoteField.Date, this.dateTo);
            this.setTextAsync(this.views.dateToValue, dateString);
        }
    }

    /**
     * Ignores Unknown and an unchanged status; a null argument throws at equals.
     */
    public void setStatus(OrderStatus status) {
        if (!status.equals(OrderStatus.Unknown) && this.status != status) {
            this.status = status;
            this.setTextAsync(this.views.statusValue, ValueFormatter.getOrderStatusLabel(status));
        }
    }
}
