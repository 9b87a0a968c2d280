/*
 * Shows a quote snapshot by binding one Quote2 to a set of sub-views: a basic quote view, an order
 * queue, bid and ask broker views, and two pair views. These views are stacked as groups in a
 * CompositeCtrl. When a quote is bound, bindQuote pushes it into every sub-view and picks pair
 * tabs and order-queue rows from the quote's kind and exchange. It also posts height updates to
 * the UI thread through CtrlRefreshTask, then refreshes broker mode, expansion and the timestamp.
 * onShown sends a type-3 request for the bound code and locks the fragment. onPageData unlocks it
 * only for an entity whose priority ordinal is 2. onPause unbinds the quote and drops the
 * registrations held through allowance.
 */
package app.quote;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.quote4.OrderSelectionListener;
import app.lang.Language;
import app.quote3.MarketConfig;
import app.model3.Allowance;
import app.model3.Quote;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.flags.BitFlags;
import app.ui3.StateCallback;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.ColorUtil;

import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import java.util.Date;

public class QuoteSnapFragment extends BasePageFragment implements StateCallback, OrderSelectionListener {
    public static final int DEFAULT_STATE;
    /**
     * Holds the sub-view references filled by onCreateView; each handler null-checks them because
     * findViewById returns null for ids the inflated layout lacks.
     */
    public final CellViews cellViews = new CellViews();
    /**
     * Starts true; bindQuote passes it back into setExpanded, so a new quote keeps the current
     * expanded or collapsed height.
     */
    public boolean expanded = true;
    /**
     * Combined with the PM check in updateBrokerCodeState to decide compact mode for both broker
     * views.
     */
    public boolean brokerCodeVisible = false;
    /**
     * The quote currently pushed into the sub-views; null means they were given a null data
     * context and sized for no exchange.
     */
    public Quote2 quote = null;
    /**
     * Last object received through onObjectChanged, kept even when it was not bound.
     */
    public Quote2 pendingQuote = null;
    /**
     * Only read here in onPause, where it removes this fragment's registrations.
     */
    public Allowance allowance = null;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void notifyEnabled(final Boolean enabled) {}

    @Override
    public final void notifyVisible(final Boolean active) {
        // active is unboxed, so it must be non-null; becoming visible attempts a request through
        // onShown.
        if (active) {
            this.onShown();
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onShown() {
        // isLocked stays set from the previous request until onPageData clears it, so repeated
        // show events send at most one request at a time.
        if (this.isLocked || this.quote == null) {
            return;
        }
        // The request is also skipped when the session's quoteCache refuses canUse(1).
        if (!this.session.quoteCache.canUse(1)) {
            return;
        }
        // Locking before sending means a second onShown during the round trip returns early at the
        // guard above.
        this.setLockedState(true);
        this.sendMessageWithType(this.quote.code, 3);
    }

    @Override
    public final void onObjectChanged(final Object value, final boolean bind) {
        // Any value that is not a Quote2, null included, clears pendingQuote, and with bind true
        // it unbinds the sub-views.
        this.pendingQuote = (value instanceof Quote2 ? (Quote2)value : null);
        if (bind) {
            this.bindQuote(this.pendingQuote);
        }
    }

    @Override
    public final void onSettingsChanged(final Language language) {
        // Each label-bearing view is refreshed separately because each takes the language
        // differently: a string resource, applyLabels, updateLabels or onUpdate.
        this.updateTitleLabel();
        final CellViews views = this.cellViews;
        if (views.brokerTitleLabel != null) {
            views.brokerTitleLabel.setText(MarketUtils.getStringRes(StringResIds.LBL_BROKER_QUEUE));
        }
        if (views.quoteBasic != null) {
            views.quoteBasic.applyLabels(language);
        }
        if (views.orderQueue != null) {
            views.orderQueue.updateLabels(language);
        }
        if (views.brokerBid != null) {
            views.brokerBid.onUpdate();
        }
        if (views.brokerAsk != null) {
            views.brokerAsk.onUpdate();
        }
        if (views.pairLeft != null) {
            views.pairLeft.getClass();
        }
        if (views.pairRight != null) {
            views.pairRight.getClass();
        }
        // Rebuilt last because its prefix is a string resource that the language change may alter.
        this.updateTimestamp();
    }

    @Override
    public final void onPageData(final Entity entity) {
        // Only priority ordinal 2 releases the lock set in onShown; any other entity leaves it
        // held.
        if (BitFlags.ordinal(entity.priority) == 0x02) {
            this.setLockedState(false);
        }
    }

    @Override
    public final void onScaleChanged(final float scale) {
        // All three plain labels take the same medium font size; the composite sub-views scale
        // themselves from the raw factor.
        final float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        final CellViews views = this.cellViews;
        if (views.brokerTitleLabel != null) {
            ColorUtil.setTextSizeCompat(views.brokerTitleLabel, fontSize, true);
        }
        if (views.modeLabel != null) {
            ColorUtil.setTextSizeCompat(views.modeLabel, fontSize, true);
        }
        if (views.lastQueryLabel != null) {
            ColorUtil.setTextSizeCompat(views.lastQueryLabel, fontSize, true);
        }
        if (views.quoteBasic != null) {
            views.quoteBasic.applyTextSize(scale);
        }
        if (views.orderQueue != null) {
            views.orderQueue.applyFontScale(scale);
        }
        if (views.brokerBid != null) {
            views.brokerBid.getClass();
        }
        if (views.brokerAsk != null) {
            views.brokerAsk.getClass();
        }
        if (views.pairLeft != null) {
            views.pairLeft.getClass();
        }
        if (views.pairRight != null) {
            views.pairRight.getClass();
        }
        // Broker height is scaledInt(240) plus dpToPx(40), so only the first part follows the
        // scale setting.
        final RelativeLayout brokerLayout = views.brokerLayout;
        final int scaledInt = MarketUtils.scaledInt(0xf0);
        final int scaleDp = MarketUtils.settings.dpToPx(0x28);
        ColorUtil.setLayoutHeight(brokerLayout, scaledInt + scaleDp);
        // The basic view's height is also scaled, so it is recomputed after the scale change.
        this.updateSnapHeight();
    }

    @Override
    public final void onReset() {
        // Only the basic view's fields are cleared; the other sub-views keep their content.
        if (this.cellViews.quoteBasic != null) {
            this.cellViews.quoteBasic.resetFields();
        }
    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Both colors are read once from the theme and applied to the broker title bar and label.
        final int backgroundColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU);
        final int sectionTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION);
        final CellViews views = this.cellViews;
        if (views.brokerTitleView != null) {
            views.brokerTitleView.setBackgroundColor(backgroundColor);
        }
        if (views.brokerTitleLabel != null) {
            views.brokerTitleLabel.setTextColor(sectionTextColor);
        }
        if (views.lastQueryLabel != null) {
            // The last-query label stays red whatever the theme.
            views.lastQueryLabel.setTextColor(Color.RED);
        }
        if (views.quoteBasic != null) {
            views.quoteBasic.applyTheme(cardColor);
        }
        if (views.orderQueue != null) {
            views.orderQueue.applyTheme(cardColor);
        }
        if (views.brokerBid != null) {
            views.brokerBid.onUpdate();
        }
        if (views.brokerAsk != null) {
            views.brokerAsk.onUpdate();
        }
        if (views.pairLeft != null) {
            views.pairLeft.getClass();
        }
        if (views.pairRight != null) {
            views.pairRight.getClass();
        }
        if (views.refreshButton != null) {
            views.refreshButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_REFRESH2));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Binding null detaches the quote from every sub-view and recomputes heights as for no
        // exchange, a single order-queue row.
        this.bindQuote(null);
        if (this.allowance != null) {
            this.allowance.unregisterAll(this);
        }
        // Refreshed so the mode label reflects the session state at pause time.
        this.updateChargeMode();
    }

    @Override
    public final void onOrderSelected(final Quote quoteData) {
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(LayoutIds.mx_quote_snap_view, container, false);
        // The root view is kept in titleBar.c, and onResume posts to it, so onResume relies on
        // onCreateView having run.
        this.titleBar.c = (ViewGroup) view;
        // Every lookup is cast to the expected view class; an id bound to a different class in the
        // layout would throw ClassCastException here.
        final CompositeCtrl compositeCtrl = (CompositeCtrl)view.findViewById(ViewIds.compCtrl);
        final CellViews views = this.cellViews;
        views.composite = compositeCtrl;
        views.refreshLayout = (SwipeRefreshLayout)view.findViewById(ViewIds.dragToRefresh);
        views.snapLayout = (RelativeLayout)view.findViewById(ViewIds.viewSnap);
        views.quoteBasic = (UCQuoteBasicView)view.findViewById(ViewIds.viewQuoteBasic);
        views.pairLayout = (RelativeLayout)view.findViewById(ViewIds.viewPair);
        views.orderQueue = (OrderQueueView)view.findViewById(ViewIds.viewOrderQueue);
        views.brokerLayout = (RelativeLayout)view.findViewById(ViewIds.viewBroker);
        views.refreshButton = (ImageButton)view.findViewById(ViewIds.btnRefresh);
        views.lastQueryLabel = (TextView)view.findViewById(ViewIds.lblLastQuery);
        views.modeLabel = (TextView)view.findViewById(ViewIds.lblMode);
        views.pairLeft = (UCQuotePairView)view.findViewById(ViewIds.viewPairL);
        views.pairRight = (UCQuotePairView)view.findViewById(ViewIds.viewPairR);
        views.brokerBid = (UCBrokerCodeView)view.findViewById(ViewIds.viewBrokerBid);
        views.brokerAsk = (UCBrokerCodeView)view.findViewById(ViewIds.viewBrokerAsk);
        views.brokerTitleView = view.findViewById(ViewIds.viewBrokerTitle);
        views.brokerTitleLabel = (TextView)view.findViewById(ViewIds.lblBrokerTitle);
        views.brokerExpandButton = (ImageButton)view.findViewById(ViewIds.btnBrokerExpand);
        views.detailExpandButton = (ImageButton)view.findViewById(ViewIds.btnDetailExpand);
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CellViews views = this.cellViews;
        // The codes 0, 1 and 2 are what ToolbarClickListener receives to tell the three buttons
        // apart.
        if (views.brokerExpandButton != null) {
            views.brokerExpandButton.setOnClickListener(new ToolbarClickListener(this, 0));
        }
        if (views.detailExpandButton != null) {
            views.detailExpandButton.setOnClickListener(new ToolbarClickListener(this, 1));
        }
        if (views.refreshButton != null) {
            views.refreshButton.setOnClickListener(new ToolbarClickListener(this, 2));
        }
        // The composite is configured before any group is added, with its child fragment manager,
        // refresh layout and this fragment as scroll listener.
        if (views.composite != null) {
            ((CompositeCtrl) views.composite).setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl) views.composite).fixedCount = 1;
            ((CompositeCtrl) views.composite).stretchLast = true;
            ((CompositeCtrl) views.composite).setRefreshLayout(views.refreshLayout, true);
            ((CompositeCtrl) views.composite).postScrollTo(true);
            ((CompositeCtrl) views.composite).scrollListener = this;
        }
        // Groups are added in a fixed order, top to bottom: snap, basic quote, pair, order queue,
        // broker.
        if (views.snapLayout != null) {
            ((CompositeCtrl) views.composite).addGroup(views.snapLayout);
        }
        if (views.quoteBasic != null) {
            ((CompositeCtrl) views.composite).addGroup(views.quoteBasic);
        }
        if (views.pairLayout != null) {
            ((CompositeCtrl) views.composite).addGroup(views.pairLayout);
        }
        if (views.orderQueue != null) {
            // The order queue gets trading enabled and this fragment as owner before it joins the
            // composite.
            views.orderQueue.setTradingEnabled(true);
            views.orderQueue.owner = this;
            ((CompositeCtrl) views.composite).addGroup(views.orderQueue);
        }
        if (views.brokerLayout != null) {
            ((CompositeCtrl) views.composite).addGroup(views.brokerLayout);
        }
        // Synced once after all groups are added, not after each one.
        if (views.composite != null) {
            ((CompositeCtrl) views.composite).syncFragments();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((ViewGroup) this.titleBar.c).postDelayed(new ScrollArrowTask(this, 0), 100L);
        // Mode and timestamp are refreshed because session state or the bound quote may have
        // changed while paused.
        this.updateChargeMode();
        this.updateTimestamp();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onChange(final ListenerRegistry source, final AppSettingKey settingKey) {
        super.onChange(source, settingKey);
        // Only changes coming from an Allowance refresh the mode label; other sources get just the
        // base handling.
        if (source instanceof Allowance) {
            this.updateChargeMode();
        }
    }

    /**
     * The pair area height is dpToPx(45), plus scaledInt(25 times the larger pair total) when
     * expanded. For example, expanded with totals 4 and 6 gives dpToPx(45) plus scaledInt(150);
     * collapsed gives dpToPx(45) alone.
     */
    public final void setExpanded(final boolean expanded) {
        this.expanded = expanded;
        final boolean notExpanded = !expanded;
        final CellViews views = this.cellViews;
        int leftTotal = 0;
        if (views.pairLeft != null) {
            leftTotal = views.pairLeft.getTotal();
        }
        int rightTotal = 0;
        if (views.pairRight != null) {
            rightTotal = views.pairRight.getTotal();
        }
        int scaleDp = MarketUtils.settings.dpToPx(0x2d);
        if (!notExpanded) {
            scaleDp += MarketUtils.scaledInt(0x19 * Math.max(leftTotal, rightTotal));
        }
        // Posted with code 0x00, and the arrow task with code 1, so both run on the UI thread.
        MarketUtils.runOnUiThread(new CtrlRefreshTask(this, scaleDp, 0x00));
        MarketUtils.runOnUiThread(new ScrollArrowTask(this, 1));
    }

    /**
     * The basic view is 125 scaled units tall for a quote whose code MarketUtils reports as
     * overseas, otherwise 110, including when no quote is bound.
     */
    public final void updateSnapHeight() {
        boolean overseas = false;
        if (this.quote != null) {
            if (MarketUtils.isOverseasMarket(this.quote.code)) {
                overseas = true;
            }
        }
        final UCQuoteBasicView quoteBasicView = this.cellViews.quoteBasic;
        final int scaledInt = MarketUtils.scaledInt(overseas ? 0x7d : 0x6e);
        // The height is set on the view directly and also posted to the composite with code 0x02.
        ColorUtil.setLayoutHeight(quoteBasicView, scaledInt);
        MarketUtils.runOnUiThread(new CtrlRefreshTask(this, scaledInt, 0x02));
    }

    /**
     * Pair tabs are 6 and 7 for an isCbbc quote, 4 and 5 for a derivative, and 2 and 3 otherwise
     * or when the quote is null. isCbbc is tested first, so a quote that is both gets 6 and 7.
     */
    public final void bindQuote(final Quote2 quoteData) {
        this.quote = quoteData;
        int rows = 0x05;
        int leftTab;
        int rightTab;
        if (quoteData != null) {
            if (quoteData.isCbbc()) {
                leftTab = 0x06;
                rightTab = 0x07;
            } else if (this.quote.isDerivative()) {
                leftTab = 0x04;
                rightTab = 0x05;
            }
            else {
                leftTab = 0x02;
                rightTab = 0x03;
            }
        } else {
            leftTab = 0x02;
            rightTab = 0x03;
        }
        final CellViews views = this.cellViews;
        if (views.quoteBasic != null) {
            views.quoteBasic.setDataContext(this.quote);
        }
        if (views.orderQueue != null) {
            views.orderQueue.setDataContext(this.quote);
        }
        if (views.brokerBid != null) {
            views.brokerBid.setDataContext(this.quote);
        }
        if (views.brokerAsk != null) {
            views.brokerAsk.setDataContext(this.quote);
        }
        if (views.pairLeft != null) {
            views.pairLeft.setDataContext(this.quote);
            views.pairLeft.setTab(leftTab);
        }
        if (views.pairRight != null) {
            views.pairRight.setDataContext(this.quote);
            views.pairRight.setTab(rightTab);
        }
        // Runs after quote is assigned because updateSnapHeight reads this.quote for its overseas
        // check.
        this.updateSnapHeight();
        Exchange exchange = Exchange.None;
        if (this.quote != null) {
            exchange = MarketUtils.getExchange(this.quote.code);
        }
        this.appDelegate.orderManager.getClass();
        final boolean specialAccount = MarketConfig.isSpecialAccount();
        // Counts as a mainland market only for a special account on SSE or SZSE; without it those
        // exchanges fall through to the later branches.
        final boolean mainlandMarket = specialAccount && (exchange == Exchange.SSE || exchange == Exchange.SZSE);
        // A null quote is treated as single-row, so binding null always gives one order-queue row.
        final boolean singleRow = this.quote == null || MarketUtils.isPathLike(this.quote.code);
        // An exchange other than None gets 10 rows in the last branch; None gets 5.
        final int defaultRows = (exchange != Exchange.None) ? 0x0A : 0x05;
        // number of order queue rows shown for the quote's market
        if (singleRow || mainlandMarket || MarketUtils.isSameExchangeGroup(Exchange.US, exchange)) {
            rows = 0x01;
        }
        else if (exchange == Exchange.JP || exchange == Exchange.TW) {
            // JP and TW show no order-queue rows.
            rows = 0x00;
        }
        else if (exchange != Exchange.PM && exchange != Exchange.SSE && exchange != Exchange.SZSE) {
            // PM, and SSE or SZSE without a special account, skip this branch and keep the initial
            // 5 rows.
            rows = defaultRows;
        }
        // The queue height is rows * 35 + 70 dp: 10 rows gives 420, 5 gives 245, 1 gives 105 and 0
        // gives 70.
        final int scaleDp = MarketUtils.settings.dpToPx(rows * 35 + 70);
        final OrderQueueView orderQueueView = views.orderQueue;
        if (orderQueueView != null) {
            orderQueueView.setLayoutOptions(rows, true, true);
        }
        MarketUtils.runOnUiThread(new CtrlRefreshTask(this, scaleDp, 0x01));
        // Broker state, pair height and timestamp all read the new quote, so they run after it is
        // assigned.
        this.updateBrokerCodeState();
        this.setExpanded(this.expanded);
        this.updateTimestamp();
    }

    public final void updateBrokerCodeState() {
        final boolean pmMarket = MarketUtils.getExchange(this.quote != null ? this.quote.code : null) == Exchange.PM;
        // Compact mode needs brokerCodeVisible and a non-PM exchange; a PM quote never gets
        // compact broker views.
        final boolean compact = this.brokerCodeVisible && !pmMarket;
        final CellViews views = this.cellViews;
        if (views.brokerBid != null) {
            views.brokerBid.setCompactMode(compact);
        }
        if (views.brokerAsk != null) {
            views.brokerAsk.setCompactMode(compact);
        }
        // The PM flag is handed to a ViewUpdateTask with code 6 on the UI thread.
        MarketUtils.runOnUiThread(new ViewUpdateTask(this, pmMarket, 0x06));
    }

    public final void updateTimestamp() {
        Date date = null;
        if (this.quote != null) {
            date = this.quote.queryTime;
        }
        // The text is the LBL_UPD prefix followed by the quote's queryTime formatted as a time;
        // with no quote, the date passed is null.
        final String text = String.format("%s%s", MarketUtils.getStringRes(StringResIds.LBL_UPD), ValueFormatter.formatDate(QuoteField.Time, date));
        this.setTextAsync(this.cellViews.lastQueryLabel, text);
    }

    public final void updateChargeMode() {
        String label;
        int colorRes;
        int backgroundRes;
        // With showCharts off, the black border is used and both the label and the color come from
        // Integer.MIN_VALUE, skipping the status switch.
        if (!this.session.showCharts) {
            backgroundRes = ResourceIds.DRAW_BG_MODE_BOARDER_BLACK;
            label = MarketUtils.getStringRes(Integer.MIN_VALUE);
            colorRes = Integer.MIN_VALUE;
        }
        else {
            final int mode = BitFlags.ordinal(this.session.quoteCache.getStatus());
            // Status ordinal 1 gives the green free mode and 2 the red chargeable mode; every
            // other ordinal gives the black exceeds-limit style.
            switch (mode) {
                default:
                    colorRes = ResourceIds.FGCOLOR_EXCEEDS_LIMIT;
                    backgroundRes = ResourceIds.DRAW_BG_MODE_BOARDER_BLACK;
                    label = MarketUtils.getStringRes(StringResIds.LBL_EXCEEDS_LIMIT);
                    break;
                case 1: {
                    colorRes = ResourceIds.FGCOLOR_FREE_MODE;
                    backgroundRes = ResourceIds.DRAW_BG_MODE_BOARDER_GREEN;
                    label = MarketUtils.getStringRes(StringResIds.LBL_FREE_MODE);
                    break;
                }
                case 2: {
                    colorRes = ResourceIds.FGCOLOR_CHARGEABLE_MODE;
                    backgroundRes = ResourceIds.DRAW_BG_MODE_BOARDER_RED;
                    label = MarketUtils.getStringRes(StringResIds.LBL_CHARGEABLE_MODE);
                    break;
                }
            }
        }
        // The theme color is resolved here, and the label, background and color go to the UI
        // thread together.
        MarketUtils.runOnUiThread(new StatusColorUpdater(this, label, backgroundRes, MarketUtils.getThemeColor(colorRes), 0x00));
    }
}
