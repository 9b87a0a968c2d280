/*
 * Custom view for a fund order dialog. It inflates its layout into itself and wires three buttons
 * to DialogButtonListener, which runs the matching detailAction, cancelAction or closeAction
 * callback and then dismisses the dialog. showCancel is read by onLayoutChanged, which hides or
 * shows the cancel button and re-anchors the detail button. ButtonColorTask action 0 triggers that
 * pass, and its other action applies the border colours. onUpdate writes subtitle into the sub
 * label, so set subtitle before calling it.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.layout.DateUtils;
import app.login.BaseView;
import app.order.Trade2;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.DialogViews;
import app.util.MarketUtils;

/**
 * Fund order dialog with a title, a subtitle and detail / cancel / back buttons.
 */
public final class DragListener extends BaseView implements ChangeListener {

    /**
     * Shared store instance, fetched once when the class loads.
     */
    public static final TradeDataStore tradeData = TradeDataStore.getInstance();

    public final DialogViews views = new DialogViews();

    public Runnable detailAction = null;   // btnDetail
    public Runnable cancelAction = null;   // btnCancel
    public Runnable closeAction  = null;   // btnBack

    /** subtitle text; null = render "-". */
    public String subtitle = null;

    public final java.util.ArrayList pendingItems = new java.util.ArrayList();

    public Trade2 order = null;

    /**
     * Read only by onLayoutChanged, so a change shows only after that method runs again.
     */
    public boolean showCancel = true;

    public DragListener(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Because the layout is attached to this view, the ids below are looked up among its own
        // children.
        View v = inflater.inflate(LayoutIds.uc_fund_order_dialog, /* root= */ this, /* attachToRoot= */ true);

        views.titleLabel = (TextView) v.findViewById(ViewIds.lblTitle);

        views.subLabel = (TextView) v.findViewById(ViewIds.lblSub);

        views.chgPwdButton = (RelativeLayout) v.findViewById(ViewIds.btnDetail);
        views.logoutButton = (RelativeLayout) v.findViewById(ViewIds.btnCancel);
        views.cancelButton = (RelativeLayout) v.findViewById(ViewIds.btnBack);

        views.chgPwdLabel = (TextView) v.findViewById(ViewIds.lblDetail);
        views.logoutLabel = (TextView) v.findViewById(ViewIds.lblCancel);
        views.cancelLabel = (TextView) v.findViewById(ViewIds.lblBack);

        // The listener index picks the callback: 0 for detailAction, 1 for cancelAction, 2 for
        // closeAction.
        if (views.chgPwdButton != null) views.chgPwdButton.setOnClickListener(new DialogButtonListener(this, 0));

        if (views.logoutButton != null) views.logoutButton.setOnClickListener(new DialogButtonListener(this, 1));

        if (views.cancelButton != null) views.cancelButton.setOnClickListener(new DialogButtonListener(this, 2));

        this.setBackgroundResource(DrawableIds.bg_dummy);
        DateUtils.setCornerRadius(this, MarketUtils.settings.dpToPx(10));
    }

    @Override
    public final void onLayoutChanged() {
        DialogViews v = this.views;
        int cancelId = 0;
        if (v.logoutButton != null) v.logoutButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        int anchorId = v.cancelButton != null ? v.cancelButton.getId() : 0;
        if (v.logoutButton != null) cancelId = v.logoutButton.getId();
        // Example: showCancel true and a cancel button with a non-zero id make the cancel button
        // the anchor. With showCancel false, the anchor stays the back button's id, or 0 if that
        // button is missing.
        if (showCancel && cancelId != 0) anchorId = cancelId;
        if (v.chgPwdButton != null) {
            // Keep the detail button above the cancel button when shown, else above the back button
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.chgPwdButton.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, anchorId);
            v.chgPwdButton.setLayoutParams(params);
        }
    }

    @Override
    public final void onUpdate() {
        TextView sub = views.subLabel;
        String text = this.subtitle;
        setLabelText(sub, text == null ? "-" : text);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Setting changes are ignored by this view.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {}
}
