/*
 * Shows one quote as a scrolling composite of a basic quote view, a mini chart and an order queue,
 * held in the slots onCreateView fills. Incoming objects are cached by onObjectChanged, and a
 * CompositeRefreshTask posted on the root view calls refreshMiniChart, which switches the quote
 * through setQuote and loads bars. setQuote moves observer registration to the new quote, rebuilds
 * period tabs, sizes the queue and pushes the quote into each view. onStart clears the quote,
 * onResume reapplies the pending one, and a tapped queue level becomes an equity ticket.
 */
package app.quote4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FiveViewSlots;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BasePageFragment;
import app.chart.mini.ChartListener;
import app.flags.FeatureFlags;
import app.chart.mini.ChartMiniTask;
import app.data.Queue2;
import app.enums.CardColor;
import app.enums.ChartPeriod;
import app.enums.Exchange;
import app.enums.Screen;
import app.lang.Language;
import app.layout.DateUtils;
import app.model3.Quote;
import app.model3.Quote2;
import app.model4.PositionItem;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui3.StateCallback;
import app.util.MarketUtils;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;

public class QuoteChartFragment extends BasePageFragment implements ChartListener, StateCallback, OrderSelectionListener
{
    public static final int defaultType = 0;
    // holder for sub-views
    public final FiveViewSlots views = new FiveViewSlots();
    // parent fragment
    public QuoteFragment chartHost;
    // current quote
    public Quote2 quote;
    // cache parameters for chart view
    public Quote2 pendingQuote;
    /**
     * refreshMiniChart does not clear this, so the same bars load again on each refresh until
     * onObjectChanged replaces or clears them.
     */
    public Queue2 pendingBar;
    // holder for observers
    public final ArrayList observerList = new ArrayList();

    public QuoteChartFragment()
    {
        clearObservers();
    }

    @Override
    public final void onRefresh()
    {
        dispatchEvent(Screen.Chart, null);
    }

    @Override
    public final void onDataUpdated()
    {
        boolean flag = FeatureFlags.isActive();
        // Mode 1 takes the task's default branch, so the feature flag goes to the composite
        // control's postScrollTo instead of refreshing the chart.
        MarketUtils.runOnUiThread(new CompositeRefreshTask(this, flag, 1));
    }

    @Override
    public final void notifyEnabled(Boolean enabled)
    {}

    @Override
    public final void onExtraData(Object data)
    {
        // With reload false the posted task gets flag false and does nothing, so the data is only
        // cached until refreshMiniChart runs, for example from onResume.
        onObjectChanged(data, false);
    }

    @Override
    public final void onObjectChanged(Object data, boolean reload)
    {
        // cache datas
        int mode;
        // A Quote2 replaces pendingQuote and drops the previous quote's bars; a Queue2 keeps
        // pendingQuote; anything else, null included, clears both. This local mode is not the task
        // mode.
        if (data instanceof Quote2)
        {
            pendingQuote = (Quote2) data;
            pendingBar = null;
            mode = 0;
        }
        else if (data instanceof Queue2)
        {
            pendingBar = (Queue2) data;
            mode = 1;
        }
        else
        {
            pendingQuote = null;
            pendingBar = null;
            mode = 0;
        }
        boolean forceRefresh = false;
        // Example: reload with a Queue2 while quote is null gives mode 1, so forceRefresh is
        // false; reload with any Quote2 gives true. Without reload it is always false.
        if (reload) forceRefresh = mode == 0 || quote != null;
        // refresh charts
        ViewGroup rootView = (ViewGroup) titleBar.c;
        // titleBar.c is the root view stored by onCreateView; while it is null nothing is posted
        // and the data stays cached.
        if (rootView != null)
        {
            rootView.post(new CompositeRefreshTask(this, forceRefresh, 0));
        }
    }

    @Override
    public final void notifyVisible(Boolean visible)
    {
        // Only a true value acts; false leaves the fragment as it is.
        if (visible) dispatchHide(false);
    }

    /**
     * None is what updatePeriodTabs passes when there is no quote, so the parent is told only
     * about real periods.
     */
    @Override
    public final void onPointSelected(ChartPeriod period)
    {
        // skip for none mode
        if (period.equals(ChartPeriod.None)) return;
        // forward the period to the parent
        if (chartHost != null) chartHost.setPeriod(period);
    }

    @Override
    public final void onSettingsChanged(Language language)
    {
        // update labels
        updateTitleLabel();
        FiveViewSlots holder = views;
        // update controls
        UCQuoteBasicView basicView = (UCQuoteBasicView) holder.f;
        if (basicView != null) basicView.applyLabels(language);
        UCChartMiniView chartView = (UCChartMiniView) holder.g;
        if (chartView != null) chartView.updatePeriodLabels();
        OrderQueueView queueView = (OrderQueueView) holder.j;
        if (queueView != null) queueView.updateLabels(language);
    }

    @Override
    public final void onMainEvent(CardColor cardColor)
    {
        super.onMainEvent(cardColor);
        FiveViewSlots holder = views;
        // update quote view
        UCQuoteBasicView basicView = (UCQuoteBasicView) holder.f;
        if (basicView != null) basicView.applyTheme(cardColor);
        // update chart mini
        UCChartMiniView chartView = (UCChartMiniView) holder.g;
        if (chartView != null) chartView.applyTheme(cardColor);
        // update order queue
        OrderQueueView queueView = (OrderQueueView) holder.j;
        if (queueView != null) queueView.applyTheme(cardColor);
        // update composite
        CompositeCtrl compCtrl = (CompositeCtrl) holder.h;
        if (compCtrl != null) compCtrl.applyBackground();
    }

    @Override
    public final void onOrderSelected(Quote level)
    {
        if (level == null) return;
        Quote2 mainQuote = quote;
        // A ticket needs a current quote with a non-empty code. The tapped level adds only its
        // price, rounded by roundToDecimal, and the order ticket screen receives the resulting
        // PositionItem.
        if (mainQuote != null && !StringUtils.isEmpty(mainQuote.code))
        {
            String symbol = quote.code;
            double price = level.price;
            if (!StringUtils.isEmpty(symbol))
            {
                PositionItem item = new PositionItem();
                item.setItem(symbol);
                item.price = MarketUtils.roundToDecimal(price);
                dispatchEvent(Screen.EquityTicket, item);
            }
        }
    }

    // life-cycle events
    @Override
    public final View onCreateView(LayoutInflater aInflate, ViewGroup aContainer, Bundle aSaveInstance)
    {
        // init layout view
        View mainView = aInflate.inflate(LayoutIds.quote_chart_view_ctrl, aContainer, false);
        // Kept so onObjectChanged can post refresh tasks through the root view.
        titleBar.c = (ViewGroup) mainView;
        // init sub-views
        views.h = (CompositeCtrl) mainView.findViewById(ViewIds.compCtrl);
        views.i = (SwipeRefreshLayout) mainView.findViewById(ViewIds.dragToRefresh);
        views.g = (UCChartMiniView) mainView.findViewById(ViewIds.viewChart);
        views.f = (UCQuoteBasicView) mainView.findViewById(ViewIds.quoteBasicView);
        views.j = (OrderQueueView) mainView.findViewById(ViewIds.orderqueueView);
        return mainView;
    }

    @Override
    public final void onViewCreated(View aView, Bundle aSavedInstance)
    {
        super.onViewCreated(aView, aSavedInstance);
        FiveViewSlots holder = views;
        // init sub controls and wrapped events
        // create composite child views
        CompositeCtrl compCtrl = (CompositeCtrl) holder.h;
        if (compCtrl != null)
        {
            CompositeCtrl ctrl = compCtrl;
            // The child fragment manager and the settings below must be in place before
            // syncFragments builds the children at the end of this method.
            ctrl.setFragmentManager(getChildFragmentManager());
            ctrl = (CompositeCtrl) holder.h;
            ctrl.fixedCount = 2;
            ctrl.stretchLast = false;
            ctrl.setRefreshLayout((SwipeRefreshLayout) holder.i, true);
            // bind listener
            ((CompositeCtrl) holder.h).scrollListener = this;
        }
        // create chart mini
        if ((UCChartMiniView) holder.g != null)
        {
            // update controls
            updatePeriodTabs();
            UCChartMiniView chartMini = (UCChartMiniView) holder.g;
            chartMini.ready = true;
            MarketUtils.runOnUiThread(new ChartMiniTask(chartMini, 3));
            // bind period switch
            ((UCChartMiniView) holder.g).host = this;
        }
        // create queue view
        OrderQueueView queueView = (OrderQueueView) holder.j;
        if (queueView != null)
        {
            boolean allowTrade = MarketConfig.isTradingUser();
            // Queue trading follows MarketConfig.isTradingUser. Setting owner next lets
            // QueueClickListener reach onOrderSelected.
            queueView.setTradingEnabled(allowTrade);
            // bind queue item click
            ((OrderQueueView) holder.j).owner = this;
        }
        // build sub-views
        compCtrl = (CompositeCtrl) holder.h;
        if (compCtrl != null)
        {
            compCtrl.syncFragments();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // detach from the current quote
        Quote2 dataQuote = quote;
        if (dataQuote != null)
        {
            // Stops the quote from notifying this fragment once it is destroyed; onDestroyView
            // handles only the composite control.
            dataQuote.unregisterAll(this);
            quote = null;
        }
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // release compCtrl for child fragments
        CompositeCtrl compCtrl = (CompositeCtrl) views.h;
        if (compCtrl != null)
        {
            // Child fragments are removed and the scroll listener dropped, so the composite
            // control holds no reference to this fragment after its view is gone.
            compCtrl.removeAllFragments();
            ((CompositeCtrl) views.h).scrollListener = null;
        }
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onStart()
    {
        // Resets tabs, queue sizing and each view's data context. onResume then finds pendingQuote
        // different from the null quote and applies it again through refreshMiniChart.
        super.onStart();
        // clear current quote
        setQuote(null);
    }

    /**
     * Example: after onStart, quote is null and pendingQuote is P, so setQuote(P) runs; a second
     * call with quote already P skips it. With pendingQuote null, setQuote(null) runs on every
     * call.
     */
    public final void refreshMiniChart()
    {
        // reload the quote when it changed
        if (pendingQuote != quote || pendingQuote == null) setQuote(pendingQuote);
        Queue2 queueBar = pendingBar;
        if (queueBar != null)
        {
            // pass the latest values to the chart view
            UCChartMiniView chartView = (UCChartMiniView) views.g;
            if (chartView != null && queueBar != null)
            {
                // Receives the cached bar's period and pending values; with no chart view nothing
                // is loaded.
                chartView.loadBars(queueBar.period, queueBar.pending);
            }
        }
    }

    public final void updatePeriodTabs()
    {
        // fill supported periods from current quote
        ArrayList arrayList = new ArrayList();
        Quote2 dataQuote = quote;
        if (dataQuote != null)
        {
            Exchange exchange = MarketUtils.getExchange(dataQuote.code);
            // limited data for SSE/SZSE has no tick period
            boolean specialAccount = MarketConfig.isSpecialAccount() && (exchange == Exchange.SSE || exchange == Exchange.SZSE);
            // Example: a special account with an SSE or SZSE code gets Day, Week and Month;
            // otherwise Tick comes first when the exchange's provider is enabled.
            boolean providerEnabled = MarketConfig.isProviderEnabled(exchange);
            if (providerEnabled && !specialAccount) arrayList.add(ChartPeriod.Tick);
            // normal ones
            arrayList.add(ChartPeriod.Day);
            arrayList.add(ChartPeriod.Week);
            arrayList.add(ChartPeriod.Month);
        }
        ChartPeriod period = ChartPeriod.None;
        // With no quote the list stays empty and period stays None; otherwise DateUtils.firstItem
        // picks the period that setPeriods receives with the list.
        if (arrayList.size() > 0) period = (ChartPeriod) DateUtils.firstItem(arrayList);
        // set periods and selected index
        UCChartMiniView chartView = (UCChartMiniView) views.g;
        if (chartView != null) chartView.setPeriods(period, arrayList);
        // notify the selected period
        onPointSelected(period);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        boolean flag = FeatureFlags.isActive();
        // The composite task is posted, then refreshMiniChart reapplies the cached data directly.
        MarketUtils.runOnUiThread(new CompositeRefreshTask(this, flag, 1));
        refreshMiniChart();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    // tool methods
    public final void clearObservers()
    {
        synchronized (observerList)
        {
            // Locks the same list object that setQuote hands to registerAll.
            if (observerList.size() > 0) observerList.clear();
        }
    }

    public final void setQuote(Quote2 value)
    {
        // clear stale watches
        Quote2 dataQuote = quote;
        if (dataQuote != null)
        {
            // The old quote is unregistered first, so a replaced quote stops notifying this
            // fragment.
            dataQuote.unregisterAll(this);
            quote = null;
        }
        // store quote and initialize observables
        if (value != null)
        {
            quote = value;
            clearObservers();
            quote.registerAll(this, observerList);
        }
        // update controls
        updatePeriodTabs();
        dataQuote = quote;
        Exchange exchange = MarketUtils.getExchange(dataQuote != null ? dataQuote.code : null);
        // limited data for SSE/SZSE shows a single queue level
        boolean flag = MarketConfig.isSpecialAccount() && (exchange == Exchange.SSE || exchange == Exchange.SZSE);
        // Example: if dpToPx turns 140 into 280, the queue area gets (int)(280 × 1.4) = 392 px;
        // the limited SSE/SZSE case starts from 60 instead.
        int heightPx = flag ? 60 : 140;
        heightPx = (int) (MarketUtils.settings.dpToPx(heightPx) * 1.4);
        // size the queue area
        FiveViewSlots holder = views;
        OrderQueueView queueView = (OrderQueueView) holder.j;
        if (queueView != null)
        {
            // The level count follows the same flag, 1 in the limited case and 5 otherwise, and
            // the composite control gets the computed height for the queue view.
            int levels = flag ? 1 : 5;
            queueView.setLayoutOptions(levels, true, true);
            ((CompositeCtrl) holder.h).setViewHeight(heightPx, (OrderQueueView) holder.j);
        }
        // set current data
        UCQuoteBasicView basicView = (UCQuoteBasicView) holder.f;
        if (basicView != null)
        {
            basicView.setDataContext(quote);
        }
        queueView = (OrderQueueView) holder.j;
        if (queueView != null)
        {
            queueView.setDataContext(quote);
        }
        UCChartMiniView chartView = (UCChartMiniView) holder.g;
        if (chartView != null)
        {
            chartView.setDataContext(quote);
        }
        basicView = (UCQuoteBasicView) holder.f;
        if (basicView != null)
        {
            basicView.onUpdate();
        }
    }
}
