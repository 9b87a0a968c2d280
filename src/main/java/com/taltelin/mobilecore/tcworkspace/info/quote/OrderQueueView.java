/*
 * Shows a quote's best bid and ask: caption labels, a bid/ask percentage bar, two price buttons, a
 * UCBSBarView bar and two order-queue views, in a full or compact layout chosen by
 * BaseView.useSmallLayout. setDataContext binds one Quote2 at a time and registers for the keys in
 * fields, so onChange sends each change to updateField, while onUpdate redraws every field at
 * once. Layout, visibility and expansion changes are handed to tasks posted through
 * MarketUtils.runOnUiThread. applyFontScale and applyTheme restyle the labels directly and pass
 * the scale or theme on to both queues.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import app.base.BasePageFragment;

import android.content.Context;
import android.support.v4.media.EightViewSlots;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBSBarView;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.config.SessionState;

import app.model2.Venue;
import app.model3.Quote2;

import app.login.BaseView;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.ColorUtil;

import app.layout.DateUtils;

import app.quote4.QueueClickListener;
import app.quote4.QueueUpdateTask;
import app.quote4.QueueVisibilityTask;

import app.news.web.UiUpdateRunnable;

import app.lang.Language;

import java.util.ArrayList;

public class OrderQueueView extends BaseView implements ChangeListener {

    public static final int DEFAULT_STATE;
    public BasePageFragment owner;
    /**
     * Holds the caption labels (a, b), the bar value labels (c, d), the price buttons (e, f), the
     * bid-offer bar container (g) and the UCBSBarView (h); any slot may be null when the layout
     * lacks that view.
     */
    public final EightViewSlots views = new EightViewSlots(0);
    /**
     * Keys this view subscribes to on the bound quote; resetFields rebuilds the list and onUpdate
     * walks it in order.
     */
    public final ArrayList fields = new ArrayList<>();
    /**
     * Stored by setLayoutOptions; showBar also decides which view the bid queue is placed below in
     * alignBarBelowLabel.
     */
    public boolean showBidAsk = true;
    public boolean showBar = true;
    /**
     * The quote currently bound, or null; only setDataContext changes it.
     */
    public Quote2 dataContext = null;
    public boolean embedded = false;
    /** Whether trading from this view is allowed (setTradingEnabled); queue rows route taps only then. */
    public boolean enabled = false;
    /** Futures/options queue: the rows use the futures cells (QueueUpdateTask hands it to both queues). */
    public boolean optionsTrading = false;
    /** Compact rows: the queues use the short cells instead of the full ones (setCompact). */
    public boolean compact = false;
    /**
     * Chooses whether setLayoutOptions shows the price buttons and whether the bar is aligned
     * below the bid button or below the bid label.
     */
    public boolean buttonsVisible = false;
    public boolean expanded = false;
    /**
     * Either queue may be missing from the inflated layout; each one present gets a back-reference
     * to this view.
     */
    public final UCOrderQueueView bidQueue;
    public final UCOrderQueueView askQueue;

    static {
        DEFAULT_STATE = 0;
    }

    public OrderQueueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The compact layout is chosen when BaseView.useSmallLayout is set. Every view lookup below
        // may then return null, hence the null checks.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(BaseView.useSmallLayout ? LayoutIds.mx_order_queue_view : LayoutIds.orderqueueview, this, true);
        this.views.a = (TextView) inflate.findViewById(ViewIds.lblCap_Bid);
        this.views.b = (TextView) inflate.findViewById(ViewIds.lblCap_Ask);
        this.views.g = (RelativeLayout) inflate.findViewById(ViewIds.view_BidOfferBar);
        this.views.c = (TextView) inflate.findViewById(ViewIds.lblVal_BarBid);
        this.views.d = (TextView) inflate.findViewById(ViewIds.lblVal_BarAsk);
        this.views.e = (Button) inflate.findViewById(ViewIds.btn_BidPrice);
        this.views.f = (Button) inflate.findViewById(ViewIds.btn_AskPrice);
        this.views.h = (UCBSBarView) inflate.findViewById(ViewIds.viewBSBar);
        this.bidQueue = (UCOrderQueueView) inflate.findViewById(ViewIds.view_OrderBidQ);
        this.askQueue = (UCOrderQueueView) inflate.findViewById(ViewIds.view_OrderAskQ);
        setExpanded(false);
        if (this.bidQueue != null) {
            this.bidQueue.orderQueueView = this;
        }
        if (this.askQueue != null) {
            this.askQueue.orderQueueView = this;
        }
        // Index 0 marks the bid button's listener and index 1 the ask button's.
        if (((Button) this.views.e) != null) {
            ((Button) this.views.e).setClickable(false);
            ((Button) this.views.e).setOnClickListener(new QueueClickListener(this, 0));
        }
        if (((Button) this.views.f) != null) {
            ((Button) this.views.f).setClickable(false);
            ((Button) this.views.f).setOnClickListener(new QueueClickListener(this, 1));
        }
        // Fills the field list before anything can call onUpdate or setDataContext.
        resetFields();
    }

    @Override
    public final void onUpdate() {
        // The visibility task is posted before the fields are redrawn.
        MarketUtils.runOnUiThread(new QueueVisibilityTask(this, 0));
        Quote2 quote2 = this.dataContext;
        if (quote2 == null) {
            // Without a bound quote an empty Quote2 is formatted instead, so the labels are
            // overwritten rather than left showing the previous quote.
            quote2 = new Quote2("");
        }
        for (AppSettingKey key : (ArrayList<AppSettingKey>) this.fields) {
            updateField(key, quote2);
        }
    }

    /**
     * Chooses the short row cells (true) or the full ones; the queues are rebuilt with the new cells
     * on the next setLayoutOptions.
     */
    public final void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Records the state and posts the matching view change; the constructor calls this with false.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        MarketUtils.runOnUiThread(new ViewUpdateTask(this, expanded, 21));
    }

    /**
     * The bid and ask price buttons start unclickable; they pass a click on to the owner page
     * (QueueClickListener) only while trading from the queue is allowed.
     */
    public final void setTradingEnabled(boolean enabled) {
        this.enabled = enabled;
        if (((Button) this.views.e) != null) {
            ((Button) this.views.e).setClickable(enabled);
        }
        if (((Button) this.views.f) != null) {
            ((Button) this.views.f).setClickable(enabled);
        }
    }

    /**
     * Example: with the buttons visible and showBar on, the bar goes below the bid button and the
     * bid queue below the bid-offer container; with showBar off, the bid queue takes the bar's
     * anchor instead. A missing anchor view gives id 0.
     */
    public final void alignBarBelowLabel() {
        int barAnchorId;
        int queueAnchorId;
        // The BSBar goes below the bid button when the buttons are visible, else below the bid
        // label.
        if (this.buttonsVisible) {
            barAnchorId = ((Button) this.views.e) != null ? ((Button) this.views.e).getId() : 0;
        } else {
            barAnchorId = ((TextView) this.views.a) != null ? ((TextView) this.views.a).getId() : 0;
        }
        if (this.showBar) {
            queueAnchorId = ((RelativeLayout) this.views.g) != null ? ((RelativeLayout) this.views.g).getId() : 0;
        } else {
            queueAnchorId = barAnchorId;
        }
        if (((UCBSBarView) this.views.h) != null) {
            // Each call replaces the previous BELOW anchor, because RelativeLayout keeps one
            // anchor per rule.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((UCBSBarView) this.views.h).getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, barAnchorId);
            ((UCBSBarView) this.views.h).setLayoutParams(layoutParams);
        }
        UCOrderQueueView queue = this.bidQueue;
        if (queue != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) queue.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.BELOW, queueAnchorId);
            this.bidQueue.setLayoutParams(layoutParams2);
        }
    }

    public final void resetFields() {
        // Locked on the list itself, then cleared and refilled in the same order, so registerAll
        // and onUpdate always see BidRatio, BidPrice, AskPrice.
        synchronized (this.fields) {
            if (this.fields.size() > 0) {
                this.fields.clear();
            }
            this.fields.add(AppSettingKey.BidRatio);
            this.fields.add(AppSettingKey.BidPrice);
            this.fields.add(AppSettingKey.AskPrice);
        }
    }

    public void setDataContext(Quote2 quote2) {
        // The old quote is unsubscribed before switching, so it no longer calls onChange on this
        // view.
        if (this.dataContext != null) {
            this.dataContext.unregisterAll(this);
            this.dataContext = null;
        }
        if (quote2 != null) {
            this.dataContext = quote2;
            // Fields are rebuilt just before registerAll, which subscribes to exactly these keys.
            resetFields();
            this.dataContext.registerAll(this, this.fields);
        }
        SessionState formatter = this.formatter;
        // With no quote, Short.MIN_VALUE is looked up as the exchange, and both queues receive
        // null rows.
        Venue venueByExchange = formatter.findInfoByExchange(this.dataContext != null ? this.dataContext.exchange : (short) -32768);
        if (this.bidQueue != null) {
            this.bidQueue.setRowData(this.dataContext != null ? this.dataContext.bidQueue : null, venueByExchange);
        }
        if (this.askQueue != null) {
            this.askQueue.setRowData(this.dataContext != null ? this.dataContext.askQueue : null, venueByExchange);
        }
        // Redraws all fields from the new quote, or from an empty one, without waiting for a
        // change notice.
        onUpdate();
    }

    public final void updateField(AppSettingKey configKey, Quote2 quote) {
        // A null quote or the None key does nothing. The switch dispatches on the key's ordinal,
        // and any ordinal other than the three handled returns without a change.
        if (quote != null && configKey != AppSettingKey.None) {
            switch (configKey.ordinal()) {
                case 389:
                    // The bar case posts the quote to a UI task, then writes both percentages,
                    // with NaN showing "--%" on both sides. Example: a bidRatio of 0.62 puts 0.62
                    // on the bid label and 1 − 0.62 = 0.38 on the ask label, each formatted as
                    // PctBidAsk.
                    MarketUtils.runOnUiThread(new UiUpdateRunnable(this, quote, 4));
                    boolean isNaN = Double.isNaN(quote.bidRatio);
                    setLabelText((TextView) this.views.c, isNaN ? "--%" : ValueFormatter.formatByType(QuoteField.PctBidAsk, Double.valueOf(quote.bidRatio), Integer.MIN_VALUE));
                    setLabelText((TextView) this.views.d, !isNaN ? ValueFormatter.formatByType(QuoteField.PctBidAsk, Double.valueOf(1.0d - quote.bidRatio), Integer.MIN_VALUE) : "--%");
                    return;
                case 261:
                    // The two price cases format bidPrice and askPrice onto the bid and ask
                    // buttons.
                    setLabelText((Button) this.views.e, ValueFormatter.formatByType(QuoteField.BidAskPrice, quote.bidPrice, Integer.MIN_VALUE));
                    return;
                case 262:
                    setLabelText((Button) this.views.f, ValueFormatter.formatByType(QuoteField.BidAskPrice, quote.askPrice, Integer.MIN_VALUE));
                    return;
                default:
                    return;
            }
        }
    }

    public final void updateLabels(Language language) {
        if (((TextView) this.views.a) != null) {
            ((TextView) this.views.a).setText(StringResIds.LBL_BID);
        }
        if (((TextView) this.views.b) != null) {
            ((TextView) this.views.b).setText(StringResIds.LBL_ASK);
        }
    }

    /**
     * Stores both flags, then posts in this order: both visibility tasks, the button visibility,
     * and the row count.
     */
    public final void setLayoutOptions(int rowCount, boolean showBidAsk, boolean showBar) {
        this.showBidAsk = showBidAsk;
        this.showBar = showBar;
        MarketUtils.runOnUiThread(new QueueVisibilityTask(this, 0));
        MarketUtils.runOnUiThread(new QueueVisibilityTask(this, 1));
        // Buttons are VISIBLE only while buttonsVisible is set, otherwise GONE.
        int visibility = View.GONE;
        if (this.buttonsVisible) {
            visibility = View.VISIBLE;
        }
        MarketUtils.runOnUiThread(new QueueUpdateTask(this, visibility, 1));
        MarketUtils.runOnUiThread(new QueueUpdateTask(this, rowCount, 0));
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey listenableKey) {
        if (listenerRegistry instanceof Quote2) {
            updateField(listenableKey, (Quote2) listenerRegistry);
        }
    }

    /**
     * Label sizes come from fixed dimension resources, and only the queues' rows use fontScale. In
     * the compact layout, captions and buttons are large and bar labels small; in the full layout,
     * captions and bar labels are medium and buttons xxx-large. Both buttons are set to
     * scaledInt(30) high.
     */
    public final void applyFontScale(float fontScale) {
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float fontSize2 = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float fontSize3 = MarketUtils.getFontSize(DimenIds.fontsize_large);
        float fontSize4 = MarketUtils.getFontSize(DimenIds.fontsize_xxx_large);
        if (((TextView) this.views.a) != null) {
            ColorUtil.setTextSizeCompat((TextView) this.views.a, BaseView.useSmallLayout ? fontSize3 : fontSize2, true);
        }
        if (((Button) this.views.e) != null) {
            ColorUtil.setTextSizeCompat((Button) this.views.e, BaseView.useSmallLayout ? fontSize3 : fontSize4, true);
            ColorUtil.setViewHeight((Button) this.views.e, MarketUtils.scaledInt(30));
        }
        if (((TextView) this.views.b) != null) {
            ColorUtil.setTextSizeCompat((TextView) this.views.b, BaseView.useSmallLayout ? fontSize3 : fontSize2, true);
        }
        if (((Button) this.views.f) != null) {
            ColorUtil.setTextSizeCompat((Button) this.views.f, !BaseView.useSmallLayout ? fontSize4 : fontSize3, true);
            ColorUtil.setViewHeight((Button) this.views.f, MarketUtils.scaledInt(30));
        }
        if (((TextView) this.views.c) != null) {
            ColorUtil.setTextSizeCompat((TextView) this.views.c, BaseView.useSmallLayout ? fontSize : fontSize2, true);
        }
        if (((TextView) this.views.d) != null) {
            ColorUtil.setTextSizeCompat((TextView) this.views.d, !BaseView.useSmallLayout ? fontSize2 : fontSize, true);
        }
        if (this.bidQueue != null) {
            this.bidQueue.setRowScale(fontScale);
        }
        if (this.askQueue != null) {
            this.askQueue.setRowScale(fontScale);
        }
    }

    /**
     * In the full layout, captions take the bid and ask colors and the bar labels white; in the
     * compact layout, captions take the value color and the bar labels the bid and ask colors.
     * Each button's fill 1 is its row color, while fill 2 is the panel color in the full layout
     * and the row color in the compact one.
     */
    public final void applyTheme(CardColor cardColor) {
        int whiteColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE);
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int bidColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BID);
        int askColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_ASK);
        TextView textView = (TextView) this.views.a;
        if (textView != null) {
            textView.setTextColor(BaseView.useSmallLayout ? valColor : bidColor);
        }
        TextView textView2 = (TextView) this.views.b;
        if (textView2 != null) {
            textView2.setTextColor(!BaseView.useSmallLayout ? askColor : valColor);
        }
        TextView textView3 = (TextView) this.views.c;
        if (textView3 != null) {
            textView3.setTextColor(!BaseView.useSmallLayout ? whiteColor : bidColor);
        }
        TextView textView4 = (TextView) this.views.d;
        if (textView4 != null) {
            textView4.setTextColor(BaseView.useSmallLayout ? askColor : whiteColor);
        }
        int panelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
        int rowBidColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID);
        int rowAskColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK);
        DateUtils.setFillColor((Button) this.views.e, rowBidColor, 1);
        DateUtils.setFillColor((Button) this.views.e, !BaseView.useSmallLayout ? panelColor : rowBidColor, 2);
        DateUtils.setFillColor((Button) this.views.f, rowAskColor, 1);
        DateUtils.setFillColor((Button) this.views.f, BaseView.useSmallLayout ? rowAskColor : panelColor, 2);
        if (((UCBSBarView) this.views.h) != null) {
            int positiveColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_BID);
            int negativeColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ROW_ASK);
            int neutralColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_ZERO);
            UCBSBarView barView = (UCBSBarView) this.views.h;
            barView.positiveColor = positiveColor;
            barView.negativeColor = negativeColor;
            barView.neutralColor = neutralColor;
            // Drawing is enabled and a redraw requested so the bar repaints with its new colors.
            barView.setWillNotDraw(false);
            barView.invalidate();
        }
        if (this.bidQueue != null) {
            // Both queues get the theme itself and restyle their own rows.
            this.bidQueue.updateRowNumbers(cardColor);
        }
        if (this.askQueue != null) {
            this.askQueue.updateRowNumbers(cardColor);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
