/*
 * Shows one instrument's detail page: price, change, four news lines, fund flow and several
 * embedded sub-views, all fed from a Quote2. A quote arrives through onObjectChanged and is kept
 * as pendingQuote. It is applied at once only when asked and already resumed; otherwise onResume
 * applies it. setQuote moves the change subscriptions from the old quote to the new one for the
 * keys in fieldList, hands the quote to every sub-view, then renders each key through updateField.
 * After that, onChange re-renders one key each time the quote reports a change. onCreateView fills
 * viewHolder, onViewCreated wires the listeners, and onDestroyView and onDestroy remove the
 * callbacks and subscriptions again.
 */
package app.quote4;

import app.chart.ui.ValueSelectedListener;
import app.equity.QuoteCache;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.base.BasePageFragment;
import app.base2.DispatchRunnable;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.text.StringUtils;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Screen;
import app.lang.Language;
import app.quote4.OrderSelectionListener;
import app.quote4.DetailViews;
import app.model3.Quote;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.flags.FeatureFlags;
import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.refresh.RefreshClickListener;
import app.ui3.StateCallback;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class QuoteDetailFragment extends BasePageFragment implements OrderSelectionListener, StateCallback, ValueSelectedListener {
    public static final int UNSET = 0;
    /**
     * Holds the views found in onCreateView. Each one may be null if the layout lacks it, so every use
     * checks for null.
     */
    public final DetailViews viewHolder = new DetailViews();
    /**
     * Raw list of AppSettingKey values. It serves as both the keys subscribed on the quote and the
     * order in which setQuote renders them, and resetFieldList rebuilds it.
     */
    public final ArrayList fieldList = new ArrayList();
    public boolean isVisible = false;
    public Quote2 quote = null;
    /**
     * The quote whose code is in the current quote's newsLine1, taken from QuoteCache. It is null
     * when the cache has no entry.
     */
    public Quote2 underlyingQuote = null;
    /**
     * Last quote handed in by onObjectChanged. onResume applies it, so a quote that arrives before the
     * page is shown is not lost.
     */
    public Quote2 pendingQuote = null;

    public QuoteDetailFragment() {
        // Fills fieldList before any setQuote call can read it.
        this.resetFieldList();
        ArrayList keys = new ArrayList();
        synchronized (keys) {
            if (keys.size() > 0) {
                keys.clear();
            }
            keys.add(AppSettingKey.Symbol);
            keys.add(AppSettingKey.Nominal);
            keys.add(AppSettingKey.PrevClose);
            keys.add(AppSettingKey.WntLink);
        }
    }

    @Override
    public final void notifyEnabled(Boolean enabled) {
    }

    @Override
    public final void onExtraData(Object data) {
        // Passes apply=false, so extra data is only stored as pendingQuote and waits for the next
        // onResume.
        this.onObjectChanged(data, false);
    }

    @Override
    public final void onObjectChanged(Object data, boolean apply) {
        Quote2 quoteObj = null;
        if (data instanceof Quote2) {
            quoteObj = (Quote2) data;
        }
        // The pending quote is always replaced, even by null when data is not a Quote2. It is only
        // applied now if apply is set and isResumed() holds; otherwise onResume applies it later.
        this.pendingQuote = quoteObj;
        if (apply && this.isResumed()) {
            this.setQuote(this.pendingQuote);
        }
    }

    @Override
    public final void notifyVisible(Boolean visible) {
        // Only a change to visible does anything. Becoming hidden is ignored.
        if (visible.booleanValue()) {
            this.dispatchHide(false);
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // Re-labels the title and the language-dependent sub-views after a settings change,
        // skipping any view the layout lacks.
        this.updateTitleLabel();
        DetailViews views = this.viewHolder;
        OrderQueueView orderQueueView = views.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.updateLabels(language);
        }
        UCBrokerCodeView bidBroker = views.bidBrokerView;
        if (bidBroker != null) {
            bidBroker.onUpdate();
        }
        UCBrokerCodeView askBroker = views.askBrokerView;
        if (askBroker != null) {
            askBroker.onUpdate();
        }
        UCTLogMiniView tlogMiniView = views.tlogMiniView;
        if (tlogMiniView != null) {
            tlogMiniView.getClass();
        }

    }

    @Override
    public final void onSelected(String code) {
        // Blank codes are ignored. Otherwise the code is sent as the tag of a QuoteL1 screen
        // event.
        if (!StringUtils.isBlank(code)) {
            ModelBase model = new ModelBase();
            model.tag = code;
            this.dispatchEvent(Screen.QuoteL1, model);
        }
    }

    @Override
    public final void onMainEvent(CardColor color) {
        // The base class handles the colour change first, then each embedded view that exists
        // re-applies the theme or redraws.
        super.onMainEvent(color);
        DetailViews views = this.viewHolder;

        OrderQueueView orderQueueView = views.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.applyTheme(color);
        }

        UCBrokerCodeView bidBroker = views.bidBrokerView;
        if (bidBroker != null) {
            bidBroker.onUpdate();
        }

        UCBrokerCodeView askBroker = views.askBrokerView;
        if (askBroker != null) {
            askBroker.onUpdate();
        }

        UCTLogMiniView tlogMiniView = views.tlogMiniView;
        if (tlogMiniView != null) {
            tlogMiniView.refreshRows();
        }

        UCWntLinkView wntLinkView = views.wntLinkView;
        if (wntLinkView != null) {
            wntLinkView.refreshDisplay();
        }

        CompositeCtrl compositeCtrl = (CompositeCtrl) views.compositeCtrl;
        if (compositeCtrl != null) {
            compositeCtrl.applyBackground();
        }
    }

    @Override
    public final void onOrderSelected(Quote orderItem) {
        // Opens an equity ticket for the displayed instrument at the price of the tapped order
        // row, with the price rounded by MarketUtils.roundToDecimal. It does nothing if the row is
        // null, no quote is loaded, or the quote's code is blank.
        if (orderItem != null) {
            Quote2 current = this.quote;
            if (current != null && !StringUtils.isBlank(current.code)) {
                String code2 = this.quote.code;
                double price = orderItem.price;
                if (!StringUtils.isBlank(code2)) {
                    PositionItem posItem = new PositionItem();
                    posItem.setItem(code2);
                    posItem.price = MarketUtils.roundToDecimal(price);
                    this.dispatchEvent(Screen.EquityTicket, posItem);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflated with attachToRoot false, because the framework attaches the returned root
        // itself.
        View root = inflater.inflate(LayoutIds.quote_detail_view_ctrl, container, false);
        this.titleBar.c = (ViewGroup) root;
        // Every lookup below may return null if the layout lacks that id. That is why later code
        // checks each field before using it.
        CompositeCtrl ctrl = (CompositeCtrl) root.findViewById(ViewIds.compCtrl);
        DetailViews views = this.viewHolder;
        views.compositeCtrl = ctrl;
        views.refreshLayout = (SwipeRefreshLayout) root.findViewById(ViewIds.dragToRefresh);
        views.capAfeffLabel = (TextView) root.findViewById(ViewIds.lblCap_AFEFF);
        views.netChgView = (TextView) root.findViewById(ViewIds.lblVal_NChg);
        views.pctChgView = (TextView) root.findViewById(ViewIds.lblVal_PChg);
        views.priceView = (TextView) root.findViewById(ViewIds.lblVal_Price);
        views.afeffValueView = (TextView) root.findViewById(ViewIds.lblVal_AFEFF);
        views.newsLine1View = (TextView) root.findViewById(ViewIds.lblVal_NewsLine1);
        views.newsLine2View = (TextView) root.findViewById(ViewIds.lblVal_NewsLine2);
        views.newsLine3View = (TextView) root.findViewById(ViewIds.lblVal_NewsLine3);
        views.newsLine4View = (TextView) root.findViewById(ViewIds.lblVal_NewsLine4);
        views.expandButton = (CustImageButton) root.findViewById(ViewIds.btn_ExpandBroker);
        views.tlogMiniView = (UCTLogMiniView) root.findViewById(ViewIds.tlogMiniView);
        views.orderQueueView = (OrderQueueView) root.findViewById(ViewIds.orderqueueview);
        views.bidBrokerView = (UCBrokerCodeView) root.findViewById(ViewIds.viewBrokerBid);
        views.askBrokerView = (UCBrokerCodeView) root.findViewById(ViewIds.viewBrokerAsk);
        views.wntLinkView = (UCWntLinkView) root.findViewById(ViewIds.wntLinkView);
        views.pairViewLeft = (QuoteTCPairView) root.findViewById(ViewIds.quotePairViewL);
        views.pairViewRight = (QuoteTCPairView) root.findViewById(ViewIds.quotePairViewR);
        return root;
    }

    @Override
    public final void onDestroy() {
        // Unsubscribes before super.onDestroy so the quote stops calling onChange on a destroyed
        // fragment.
        if (this.quote != null) {
            this.quote.unregisterAll(this);
            this.quote = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Undoes the wiring from onViewCreated. The view holder fields keep their references until
        // onCreateView overwrites them.
        DetailViews views = this.viewHolder;
        CompositeCtrl compositeCtrl = (CompositeCtrl) views.compositeCtrl;
        if (compositeCtrl != null) {
            // Commit the child fragments before the scroll listener is dropped. This undoes onViewCreated, so
            // the control no longer calls back into a fragment that is being torn down.
            compositeCtrl.removeAllFragments();
            ((CompositeCtrl) views.compositeCtrl).scrollListener = null;
        }

        UCWntLinkView wntLinkView = views.wntLinkView;
        if (wntLinkView != null) {
            // Drop the callback set in onViewCreated so the link view keeps no reference to this fragment.
            wntLinkView.callback = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the list and refills the same nine keys in a fixed order. Because setQuote renders in
     * this order, UdrlySymbol is handled first and NetChg runs after Nominal and before PctChg.
     * Locking the list keeps another thread that locks it from seeing it half rebuilt.
     */
    public final void resetFieldList() {
        ArrayList keys = this.fieldList;
        synchronized (keys) {
            if (keys.size() > 0) {
                keys.clear();
            }

            keys.add(AppSettingKey.UdrlySymbol);
            keys.add(AppSettingKey.Nominal);
            keys.add(AppSettingKey.NetChg);
            keys.add(AppSettingKey.PctChg);
            keys.add(AppSettingKey.NewsLine1);
            keys.add(AppSettingKey.NewsLine2);
            keys.add(AppSettingKey.NewsLine3);
            keys.add(AppSettingKey.NewsLine4);
            keys.add(AppSettingKey.AFEFundFlow);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Re-subscribes only when the reference changes. Passing the quote already shown skips
     * subscription work and just pushes it to the views and re-renders it. Passing null
     * unsubscribes, clears the quote, and renders the empty state. fieldList here is the same
     * object that resetFieldList refills, so registerAll sees the rebuilt list.
     */
    public final void setQuote(Quote2 newQuote) {
        ListenerRegistry oldQuote = this.quote;
        ArrayList fieldList = this.fieldList;
        if (newQuote != oldQuote) {
            if (oldQuote != null) {
                oldQuote.unregisterAll(this);
                this.quote = null;
            }

            if (newQuote != null) {
                this.quote = newQuote;
                this.resetFieldList();
                this.quote.registerAll(this, fieldList);
            }
        }

        // Layout positions of the two pair views depend on the instrument type
        Quote2 currentQuote = this.quote;
        int leftPos;
        int rightPos;
        // The CBBC test comes first, so a quote that is both a CBBC and a derivative gets 5 and 6.
        // Other derivatives get 3 and 4, and every other case, including no quote, gets 1 and 2.
        if (currentQuote != null) {
            if (currentQuote.isCbbc()) {
                leftPos = 5;
                rightPos = 6;
            } else if (this.quote.isDerivative()) {
                leftPos = 3;
                rightPos = 4;
            } else {
                rightPos = 2;
                leftPos = 1;
            }
        } else {
            rightPos = 2;
            leftPos = 1;
        }

        Quote2 quote2 = this.quote;
        // For derivatives and CBBCs the link view gets null here, and the UdrlySymbol case later
        // fills it with the underlying quote instead.
        boolean derivativeOrCbbc = quote2 != null && (quote2.isDerivative() || this.quote.isCbbc());

        DetailViews views = this.viewHolder;
        UCWntLinkView wntLinkView = views.wntLinkView;

        if (wntLinkView != null) {
            Quote2 wntQuoteContext = derivativeOrCbbc ? null : this.quote;
            wntLinkView.setDataContext(wntQuoteContext);
        }

        Quote2 codeQuote = this.quote;
        String quoteCode = null;
        if (codeQuote != null) {
            quoteCode = codeQuote.code;
        }
        // With no quote the code is null, and that null is what getExchange receives.
        Exchange exchangeFound = MarketUtils.getExchange(quoteCode);

        boolean isSpecial = false;

        AppBaseDelegate app = this.appDelegate;
        if (app != null) {
            boolean specialAccount = MarketConfig.isSpecialAccount();
            if (specialAccount && (exchangeFound == Exchange.SSE || exchangeFound == Exchange.SZSE)) {
                isSpecial = true;
            }
        }

        // Worked case: a special account viewing an SSE or SZSE code gives isSpecial=true and 30.
        // Any other exchange, a non-special account, or a null appDelegate gives false and 120.
        // The pair is posted to the UI thread with mode 4 rather than applied here.
        int magicValue = isSpecial ? 30 : 120;

        MarketUtils.runOnUiThread(new DispatchRunnable(this, isSpecial, magicValue, 4));

        UCTLogMiniView miniView = views.tlogMiniView;
        if (miniView != null) {
            miniView.setDataContext(this.quote);
        }

        OrderQueueView queueView = views.orderQueueView;
        if (queueView != null) {
            queueView.setDataContext(this.quote);
        }

        UCBrokerCodeView bidBroker = views.bidBrokerView;
        if (bidBroker != null) {
            bidBroker.setDataContext(this.quote);
        }

        UCBrokerCodeView askBroker = views.askBrokerView;
        if (askBroker != null) {
            askBroker.setDataContext(this.quote);
        }

        QuoteTCPairView pairLeft = views.pairViewLeft;
        if (pairLeft != null) {
            pairLeft.resetDataContext(this.quote, leftPos);
        }

        QuoteTCPairView pairRight = views.pairViewRight;
        if (pairRight != null) {
            pairRight.resetDataContext(this.quote, rightPos);
        }

        // Animation is switched off before the bulk render below, so every field is written
        // without it.
        this.animateEnabled = false;
        Quote2 effectiveQuote = this.quote;
        if (effectiveQuote == null) {
            // Without a quote, a Quote2 built with a null code stands in, so updateField still
            // writes each field instead of returning on null.
            effectiveQuote = new Quote2((String) null);
        }

        Iterator iterator = fieldList.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            this.updateField((AppSettingKey) next, effectiveQuote);
        }

        // Two ChartRefreshTask runnables are posted, mode 1 first and then mode 0. Both go through
        // MarketUtils.runOnUiThread after the fields above are written.
        MarketUtils.runOnUiThread(new ChartRefreshTask(this, 1));
        Runnable refreshTask = new ChartRefreshTask(this, 0);
        MarketUtils.runOnUiThread(refreshTask);
    }

    @Override
    public final void onResume() {
        // ViewUpdateTask gets the current FeatureFlags state and mode 22. pendingQuote is applied
        // even when it is null, which clears the page.
        super.onResume();
        boolean topicSourcing = FeatureFlags.isActive();
        Runnable updateTask = new ViewUpdateTask(this, topicSourcing, 22);
        MarketUtils.runOnUiThread(updateTask);
        this.setQuote(this.pendingQuote);
    }

    public final void updateField(AppSettingKey key, Quote2 quoteData) {
        // Keys not named in the switch fall to default and change nothing. A null quote or the
        // None key returns before any view is read.
        if (quoteData == null || key.equals(AppSettingKey.None)) {
            return;
        }

        DetailViews views = this.viewHolder;

        switch (key) {
            case Nominal:
                this.setTextAsync(views.priceView,
                        ValueFormatter.formatByType(QuoteField.Nominal, quoteData.nominal, Integer.MIN_VALUE));
                break;

            case PctChg:
                this.setTextAsync(views.pctChgView,
                        ValueFormatter.formatByType(QuoteField.PctChg, quoteData.pctChg, Integer.MIN_VALUE));
                break;

            case UdrlySymbol:
                // The underlying code is read from newsLine1 and normalized with Exchange.None and
                // 2. underlyingQuote is cleared first, so a cache miss cannot leave an earlier
                // instrument's underlying in place.
                String normalizedCode = MarketUtils.normalizeCode(quoteData.newsLine1, Exchange.None, 2);
                Quote2 underlyingSymbol = QuoteCache.getQuote(normalizedCode, false);
                this.underlyingQuote = null;
                if (underlyingSymbol != null) {
                    this.underlyingQuote = underlyingSymbol;
                }

                Quote2 current = this.quote;
                String currentCode = null;
                if (current != null) {
                    currentCode = current.code;
                }

                // The exchange and the type checks below use the fragment's current quote, not
                // quoteData. With no quote they all come out false, and the exchange comes from a
                // null code.
                Exchange exchange = MarketUtils.getExchange(currentCode);
                // providerEnabled starts true and becomes false when appDelegate is null or
                // MarketConfig rejects the exchange. isDerivativeQuote ends true only for a
                // derivative or a CBBC. Example: a CBBC on an exchange whose provider is off gives
                // the link view the underlying quote and the left pair view null.
                boolean providerEnabled = true;
                boolean isDerivativeQuote = providerEnabled;
                if (this.quote == null || !this.quote.isDerivative()) {
                    isDerivativeQuote = false;
                    if (this.quote != null) {
                        isDerivativeQuote = providerEnabled;
                        if (!this.quote.isCbbc()) {
                            isDerivativeQuote = false;
                        }
                    }
                }

                if (this.appDelegate != null) {
                    boolean enabled = MarketConfig.isProviderEnabled(exchange);
                    if (!enabled) {
                        providerEnabled = false;
                    }
                } else {
                    providerEnabled = false;
                }

                UCWntLinkView wntLinkView = views.wntLinkView;
                if (wntLinkView != null && isDerivativeQuote) {
                    wntLinkView.setDataContext(this.underlyingQuote);
                }

                QuoteTCPairView pairViewLeft = views.pairViewLeft;
                if (pairViewLeft != null) {
                    pairViewLeft.setDataContextUdrly(providerEnabled ? this.underlyingQuote : null);
                }
                break;

            case NetChg:
                // NetChg also drives the styling of the percent and price views. It passes netChg
                // to both, with a final false for the percent view and true for the price view.
                // The PctChg key writes that view's text separately.
                CellStyle upDownStyle = CellStyle.UpDownVal;
                this.setTextWithStyle(views.netChgView,
                        ValueFormatter.formatByType(QuoteField.NetChg, quoteData.netChg, Integer.MIN_VALUE),
                        upDownStyle, quoteData.netChg);

                CellStyle pctChgStyle = CellStyle.PctChg;
                this.setTextNumber(views.pctChgView, pctChgStyle, quoteData.netChg, false);

                TextView priceView = views.priceView;
                this.setTextNumber(priceView, upDownStyle, quoteData.netChg, true);
                break;

            case NewsLine1:
                TextView line1View = views.newsLine1View;
                this.setTextAsync(line1View, quoteData.newsLine1);
                break;

            case NewsLine2:
                TextView line2View = views.newsLine2View;
                this.setTextAsync(line2View, quoteData.newsLine2);
                break;

            case NewsLine3:
                TextView line3View = views.newsLine3View;
                this.setTextAsync(line3View, quoteData.newsLine3);
                break;

            case NewsLine4:
                TextView line4View = views.newsLine4View;
                this.setTextAsync(line4View, quoteData.newsLine4);
                break;

            case AFEFundFlow:
                // The fund flow value is styled by its own value with UpDownVal, the same style
                // NetChg uses.
                CellStyle livePriceStyle = CellStyle.UpDownVal;
                this.setTextWithStyle(views.afeffValueView,
                        ValueFormatter.formatByType(QuoteField.FormatAFEFF, quoteData.afeFundFlow, Integer.MIN_VALUE),
                        livePriceStyle, quoteData.afeFundFlow);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey key) {
        // The base class sees every change first. Only a Quote2 source re-renders, and only for
        // the one key that changed.
        super.onChange(listenerRegistry, key);
        if (listenerRegistry instanceof Quote2) {
            Quote2 quoteWrapper = (Quote2) listenerRegistry;
            this.updateField(key, quoteWrapper);
        }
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
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        DetailViews views = this.viewHolder;

        CustImageButton expandButton = views.expandButton;
        if (expandButton != null) {
            expandButton.setOnClickListener(new RefreshClickListener(18, this));
        }

        CompositeCtrl compositeCtrl = (CompositeCtrl) views.compositeCtrl;
        boolean isTrading = false;
        if (compositeCtrl != null) {
            // The control gets the child fragment manager, does not stretch its last child, uses
            // the swipe layout for pull to refresh, and sends scroll callbacks to this fragment.
            // onDestroyView clears that last link.
            compositeCtrl.setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl) views.compositeCtrl).stretchLast = false;
            ((CompositeCtrl) views.compositeCtrl).setRefreshLayout(views.refreshLayout, true);
            ((CompositeCtrl) views.compositeCtrl).scrollListener = this;
        }

        OrderQueueView orderQueueView = views.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.embedded = true;
            // Trading from the order queue is on only when appDelegate exists and MarketConfig
            // reports a trading user. Otherwise it is off.
            if (this.appDelegate != null && MarketConfig.isTradingUser()) {
                isTrading = true;
            }
            orderQueueView.setTradingEnabled(isTrading);
            views.orderQueueView.owner = this;
        }

        UCWntLinkView wntLinkView = views.wntLinkView;
        if (wntLinkView != null) {
            wntLinkView.callback = this;
        }
        // Draws the empty state before any quote is shown. If a quote is still held from an
        // earlier view, this also unsubscribes it, and onResume then applies pendingQuote again.
        this.setQuote(null);
        // Syncing runs after the fragment manager was set above and after the first render.
        if (views.compositeCtrl != null) {
            CompositeCtrl ctrl = (CompositeCtrl) views.compositeCtrl;
            ctrl.syncFragments();
        }

    }
}
