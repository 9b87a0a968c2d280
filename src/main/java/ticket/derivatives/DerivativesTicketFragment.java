/*
 * Runs an order ticket page for futures or stock options. It shows the chosen symbol's quote in a
 * summary, a tick chart and an order queue, offers a simple and a detailed order input, and lists
 * the current account's positions or orders in a two-page pager. onCreateView finds the views,
 * onViewCreated moves them into a composite control and wires listeners, and onResume registers
 * with the symbol list, session and trade data before loading a symbol; onPause removes those
 * registrations. loadSymbol installs a quote through setQuote and sends a price request whose
 * reply arrives in onLocalData. Orders go from onOrderRequest either to a confirmation overlay or
 * straight to submitOrder, and retry resends the held order.
 */
package ticket.derivatives;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.protocol.Message;
import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.PageCallback;
import app.base2.ListenerRegistry;
import app.cache.keys.OptionalTripleKey;
import app.chart.mini.ChartMiniTask;
import app.common.MessageHelper;
import app.config.SessionState;
import app.config.TradeDataStore;
import market.PriceEntry;
import app.enums.Screen;
import app.enums.AppSettingKey;
import app.enums.ChartPeriod;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.CollectionAdapter;
import app.model4.ModelBase;
import app.model3.Quote;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.news.web.UiUpdateRunnable;
import app.order.Order2;
import app.order.StockPosition;
import app.model4.PositionItem;
import app.model5.OrderRecord;
import app.order.ui2.EquityConfirmFragment;
import app.order.ui2.Retryable;
import app.order.ui2.TicketLayoutListener;
import app.portfolio.ui.OrderSelectListener;
import app.portfolio.ui.PositionListener;
import app.data.Entity;
import app.data.Session;
import response.Response;
import app.quote4.OrderSelectionListener;
import app.request.RequestContext;
import app.util2.Logger;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.switchmap.UiUpdateTask;
import app.tasks.DelayedAction;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.ui3.StateCallback;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.views.TicketViews;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Order ticket page for futures and stock options.
 * Shows the quote, chart and order queue of the selected instrument together with
 * the order input, the positions and the orderbook of the current account.
 */
public class DerivativesTicketFragment extends BasePageFragment implements PageCallback, OrderSelectionListener, Retryable, TicketLayoutListener, PositionListener, OrderSelectListener, StateCallback, DialogListener {
    
    // Shows the choice panel and starts in the simple input mode
    public static final Boolean alwaysTrue = true;

    // View references of the page
    public final TicketViews title = new TicketViews();
    /**
     * Summary, order queue and mini chart. onCreateView looks them up, onViewCreated moves them
     * into the composite control, and setQuote gives each the active quote. That quote is null
     * when cleared, so the panels are emptied too.
     */
    public UCQuoteBasicView summaryModel = null;
    public OrderQueueView orderQueueView = null;
    public UCChartMiniView detailedModel = null;
    
    // Watchlist of the current market
    public SymbolListModel symbolList = null;
    // Quote of the selected instrument
    public Quote2 activeQuote = null;
    // Position of the current account in the selected instrument
    public StockPosition activeOrder = null;
    
    /**
     * switchPageMode accepts only 0 and 1. The value outlives a pause because onResume reapplies
     * it with a forced switchPageMode call.
     */
    public int pageMode = 0; // 1: detailed input
    /**
     * onViewCreated uses it to pick the first pager page and indicator dot. updateOrderList uses
     * it to gather only the list of the visible tab.
     */
    public int tabType = 0; // 0: Positions, 1: Orderbook
    
    /**
     * Both inputs are found in onCreateView and configured for futures or options in
     * onViewCreated. setQuote and setSymbol also give the detailed input the quote and account.
     */
    public UCTicketDerivativesSimpleInputView simpleInputView = null;
    public UCTicketEquityInputView detailInputView = null;
	/**
	 * onViewCreated creates it only when absent, and onDestroyView drops it, so each new view gets
	 * a fresh confirmation page. onOrderRequest shows it as an overlay.
	 */
	public EquityConfirmFragment orderFragment = null;
    /**
     * Holds the positions view first and the orderbook view second, so pager page 0 is positions
     * and page 1 is the orderbook, matching tabType.
     */
    public CollectionAdapter pagerAdapter = null;

    /**
     * Built once per fragment and not cleared by onDestroyView, so a recreated view reuses them in
     * a new adapter. setSymbol dereferences both without a null check, so it must run only after
     * onViewCreated has built them.
     */
    public PositionView portfolioView = null;
    public OrderbookView orderbookView = null;
    
    /** Order waiting to be submitted. */
    public OrderRecord pendingRequest = null;
    /**
     * Symbol whose ticker request with mode 1 is outstanding. onLocalData sets it from a deleted
     * depth reply, and setQuote and onPause cancel it through cancelPendingSymbol before nulling
     * it.
     */
    public String pendingSymbol = null;

    /** Saved state of the detailed input form. */
    public PositionItem inputData = null;

    /**
     * Sets resumeEnabled, the page type and the Derivatives mode, then fills the quote field list,
     * so dataItems is populated before any quote is set.
     */
    public DerivativesTicketFragment() {
        super();
        this.resumeEnabled = false;

        this.mainType = PageType.Ticket;
        this.subType = ScreenMode.Derivatives;
        
        // alwaysTrue is true, so this gives 0, the simple input mode.
        this.pageMode = !alwaysTrue ? 1 : 0;

        // Initialize the set of fields requested from the quote data model.
        initSymbolFields();
    }

    /**
     * Checks whether the page trades stock options instead of futures.
     */
    public final boolean isStockOptions() {
        // Depends only on subType, so the result changes only when subType does. Every
        // futures-versus-options choice in the page reads it: profiles, accounts, setting keys,
        // description tables and view flags.
        return subType.equals(ScreenMode.StockOpts);
    }

    /** Quote fields shown by this page; also used as its lock. */
    public final ArrayList dataItems = new ArrayList<>();

    /**
     * Initializes the default Quote fields.
     */
    public final void initSymbolFields() {
        // setQuote iterates the same list under this lock, so no reader sees it cleared but not
        // yet refilled.
        synchronized (dataItems) {
            if (dataItems.size() > 0)
                dataItems.clear();

            // Only Symbol and LongName are listed, so setQuote's initial pass fills just the name
            // and symbol labels.
            dataItems.add(AppSettingKey.Symbol);
            dataItems.add(AppSettingKey.LongName);
        }
    }

    /**
     * Sets the active Quote and notifies all updating UI components.
     */
    public final void setQuote(Quote2 q) {
        // The old quote's listeners are removed before switching. Any pending ticker or price
        // subscriptions tied to it are released too, so this page stops following the previous
        // symbol.
        if (this.activeQuote != null) {
            this.activeQuote.unregisterAll(this);
            this.activeQuote = null;

            // These releases happen only when an old quote existed. A first setQuote call leaves
            // pendingSymbol and pendingKey untouched.
            if (!StringUtils.isEmpty(this.pendingSymbol)) {
                cancelPendingSymbol(this.pendingSymbol);
                this.pendingSymbol = null;
            }

            if (!StringUtils.isEmpty(this.pendingKey)) {
                unseedOpportunity(this.pendingKey);
                this.pendingKey = null;
            }
        }

        if (q != null) {
            this.activeQuote = q;
            // The field list is rebuilt before registerAll, so the quote is registered for the
            // current fields.
            initSymbolFields();
            this.activeQuote.registerAll(this, dataItems);
        }

        // Hand off the fresh or cleared quote to the display components.
        if (this.summaryModel != null)
            summaryModel.setDataContext(activeQuote);

        if (this.orderQueueView != null)
            orderQueueView.setDataContext(activeQuote);

        if (this.detailedModel != null) 
            detailedModel.setDataContext(activeQuote);

        // The detailed input gets both the quote and pendingCode, the account code.
        if (this.detailInputView != null) {
            detailInputView.setSecurity(activeQuote, pendingCode);
        }

        this.animateEnabled = false;

        // Populate all fields once so the labels are filled initially.
        Quote2 data = (this.activeQuote != null) ? this.activeQuote : new Quote2(null);
        // With no quote, a Quote2 made from null is passed instead, so each label is rewritten
        // rather than keeping the previous symbol's text.
        synchronized (dataItems) {
            for (Object item : dataItems) {
                AppSettingKey field = (AppSettingKey) item;
                applyFieldText(field, data);
            }
        }
        // The view-state refresh runs on the UI thread. Then the watchlist icon is recomputed for
        // the new quote.
        MarketUtils.runOnUiThread(new ViewStateUpdater(this, 2));

        updateWatchButton();
    }

    /**
     * Returns early for None or null data. Keys other than LongName and Symbol fall through the
     * switch and change nothing.
     */
    public final void applyFieldText(AppSettingKey propertyName, Quote2 data) {
        if (propertyName == AppSettingKey.None) return;
        if (data == null) return;

        switch (propertyName) {
            case LongName:
                String longName = data.longName.getText(this.settings.language, Language.English);

                // Build a contract label when no localized name exists
                if (StringUtils.isEmpty(longName) == true) {
                    PriceEntry stockPriceData = null;
                    // Stock options look the code up in shortDescriptions, futures in
                    // descriptions. A missing code or entry leaves longName empty.
                    if (isStockOptions()) {
                        if (StringUtils.isEmpty(data.code) == false) {
                            if (this.session.shortDescriptions.containsKey(data.code))
                                stockPriceData = (PriceEntry) this.session.shortDescriptions.get(data.code);
                        }
                    }
                    else {
                        if (StringUtils.isEmpty(data.code) == false) {
                            if (this.session.descriptions.containsKey(data.code))
                                stockPriceData = (PriceEntry) this.session.descriptions.get(data.code);
                        }
                    }

                    // The contract label is built from the entry's note, timestamp and value.
                    if (stockPriceData != null) {
                        longName = ValueFormatter.formatContractLabel(stockPriceData.note, stockPriceData.timestamp, stockPriceData.value);
                    }
                }

                // If no name could be found, the code itself is shown in the name label. For
                // example, an empty longName with code X shows X in both labels.
                setTextAsync(title.nameLabel, (StringUtils.isEmpty(longName) == true) ? data.code : longName);
                break;

            case Symbol:
                setTextAsync(title.symbolLabel, data.code);
                break;
        }
    }

    /** Collects the symbols of the orders or holdings of the current tab. */
    public final void updateOrderList(AppSettingKey propertyName, TradeDataStore orderHandler) {
        // Only the futures or options orders key and StockHoldings gather anything, and each only
        // while its tab is current. The list is posted for every other non-None key too, empty.
        if (propertyName == AppSettingKey.None) return;
        if (orderHandler == null) return;

        ArrayList targetOrders = new ArrayList<>();
        switch (propertyName) {
            case StockOptionsOrders:
            case FuturesOrders:
                if (tabType == 1) { // Orderbook tab
                    // The two flags are opposites, so one call fetches the order ids of this
                    // page's kind only.
                    ArrayList orderInfoIds = orderHandler.getOrderIds(isStockOptions() == false, isStockOptions() == true);
                    if (orderInfoIds.size() > 0) {
                        Iterator orderIterator = orderInfoIds.iterator();
                        while (orderIterator.hasNext()) {
                            String refNo = (String) orderIterator.next();
                            Order2 info = orderHandler.getOrAddOrder(refNo, false, true, false);
                            if (info != null) {
                                if (StringUtils.isEmpty(info.stockCode) == false) {
                                    String stockCode = info.stockCode;
                                    // Each code is added once, in the order first seen. For
                                    // example, orders for A, B and A yield [A, B].
                                    if (targetOrders.contains(stockCode) == false)
                                        targetOrders.add(stockCode);
                                }
                            }
                        }
                    }
                }
                break;

            case StockHoldings:
                if (tabType == 0) { // Positions tab
                    // Holdings are fetched for the current account pendingCode. A null result is
                    // treated like an empty list.
                    ArrayList accountCodes = orderHandler.getHoldingSecurities(pendingCode);
                    if ((accountCodes != null) && (accountCodes.size() > 0)) {
                        Iterator holdingIterator = accountCodes.iterator();
                        while (holdingIterator.hasNext()) {
                            OptionalTripleKey clientSecurity = (OptionalTripleKey) holdingIterator.next();
                            StockPosition holding = orderHandler.getOrAddHoldingFor(clientSecurity, false);
                            if (holding != null)
                                if (StringUtils.isEmpty(holding.marketCode) == false) {
                                    String stockCode = holding.marketCode;
                                    if (targetOrders.contains(stockCode) == false) {
                                        targetOrders.add(stockCode);
                                    }
                                }
                        }
                    }
                }
                break;
        }
        // Posted even when nothing was gathered, so the UI receives an empty list instead of
        // keeping stale codes.
        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, targetOrders, 21));
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey propertyName) {
        // The base class handles the change first. This page then reacts according to the sender's
        // type.
        super.onChange(sender, propertyName);
        if (sender instanceof Quote2) {
            Quote2 quoteData = (Quote2) sender;
            applyFieldText(propertyName, quoteData);
        }
        else if (sender instanceof SymbolListModel) {
            if (propertyName.equals(AppSettingKey.SymbolList))
                updateWatchButton();
        }
        else if (sender instanceof SessionState) {
            SessionState connection = (SessionState) sender;

            String accountCode;
            switch (propertyName) {
                // Futures read currAccount and options read lastAccount, the same fields onResume
                // uses. Any other session key returns without changes.
                case LastFuturesClientID:
                    accountCode = connection.currAccount;
                    break;

                case LastStockOptsClientID:
                    accountCode = connection.lastAccount;
                    break;

                default:
                    return;
            }

            // Not forced, so setSymbol ignores a notification that repeats the current account.
            setSymbol(accountCode, false);
        }
        else if (sender instanceof TradeDataStore) {
            TradeDataStore store = (TradeDataStore) sender;

            updateOrderList(propertyName, store);
        }
    }

    @Override
    public final void notifyEnabled(Boolean active) {}
    
    @Override
    public final void notifyVisible(Boolean visible) {}

    public final void setSymbol(String symbol, boolean forceUpdate) {
        // A forced call always proceeds. Otherwise a value equal to the current pendingCode
        // returns early.
        if (forceUpdate == false && MarketUtils.equalsIfNotEmpty(this.pendingCode, symbol)) {
            return;
        }

        // The value stored is an account code, taken from the session. The detailed input,
        // portfolio, orderbook and outgoing orders use it as the account.
        this.pendingCode = symbol;
        
        if (detailInputView != null) {
            detailInputView.setSecurity(activeQuote, symbol);
        }
        
        // These calls have no null check, so the views from onViewCreated must exist here.
        portfolioView.setDataContext(pendingCode);
        orderbookView.setDataContext(pendingCode);

		// Rebinds the simple input because the position it shows is looked up by account.
		refreshDerivativeViews();
    }
    
    @Override
    public final void onResume() {
        super.onResume();

        // Fetched again after each pause because onPause nulls it. The profile id differs for
        // options and futures.
        if (symbolList == null) {
            String profileId = isStockOptions() ? "LocalStockOptsProfileID" : "LocalFuturesProfileID";
            this.symbolList = this.gatewayStatus.getOrCreateProfile(profileId, 4, true);
            this.symbolList.register(this, AppSettingKey.SymbolList);
        }

        // Ensure favorites button reflects the current state of the symbolList
        updateWatchButton();

        // Forced, so the account is applied even though onPause set pendingCode to null and
        // equality checks would otherwise decide.
        String symbolId = isStockOptions() ? this.session.lastAccount : this.session.currAccount;
        setSymbol(symbolId, true);

        // The page listens for this mode's account key, then for this mode's orders and for
        // holdings. All three arrive in onChange.
        this.session.register(this, isStockOptions() ? AppSettingKey.LastStockOptsClientID : AppSettingKey.LastFuturesClientID);

        AppSettingKey targetOrderSetting = isStockOptions() ? AppSettingKey.StockOptionsOrders : AppSettingKey.FuturesOrders;
        this.tradeData.register(this, targetOrderSetting);

        this.tradeData.register(this, AppSettingKey.StockHoldings);

        // Restore the remembered page mode
        switchPageMode(this.pageMode, true);

        // A symbol chosen while paused, kept in pendingTitle, takes precedence over the quote
        // already shown. If neither exists, symbol stays null.
        String symbol = null;
        if (StringUtils.isEmpty(pendingTitle) == false)
            symbol = pendingTitle;
        else if ((this.activeQuote != null) && (StringUtils.isEmpty(this.activeQuote.code) == false))
            symbol = this.activeQuote.code;

        // Load the symbol after the layout has been drawn.
        Handler handler = new Handler(Looper.getMainLooper());
        // The delay is 100 ms. UiUpdateRunnable gets mode 22 and may receive a null symbol.
        handler.postDelayed(new UiUpdateRunnable(this, symbol, 22), 100L);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // 1. Register Button Listeners
        if (title.backButton != null) title.backButton.setOnClickListener(new PanelClickListener(this, 0));
        // All title buttons share PanelClickListener and are told apart by index: 0 back, 1
        // search, 2 watchlist, 3 simple, 4 detail, 5 position, 6 orderbook. A button absent from
        // the layout is skipped.
        if (title.searchButton != null) title.searchButton.setOnClickListener(new PanelClickListener(this, 1));
        if (title.watchlistButton != null) title.watchlistButton.setOnClickListener(new PanelClickListener(this, 2));
        if (title.simpleButton != null) title.simpleButton.setOnClickListener(new PanelClickListener(this, 3));
        if (title.detailButton != null) title.detailButton.setOnClickListener(new PanelClickListener(this, 4));
        if (title.positionButton != null) title.positionButton.setOnClickListener(new PanelClickListener(this, 5));
        if (title.orderbookButton != null) title.orderbookButton.setOnClickListener(new PanelClickListener(this, 6));

        // 2. Move the panels from the root layout into the composite control
        if (this.summaryModel != null) ((ViewGroup) titleBar.c).removeView(this.summaryModel);
        // These panels are inflated inside the root layout. They are detached first because an
        // Android view can have only one parent, and addGroup places them in the composite
        // control.
        if (this.orderQueueView != null) ((ViewGroup) titleBar.c).removeView(this.orderQueueView);
        if (this.detailedModel != null) ((ViewGroup) titleBar.c).removeView(this.detailedModel);
        if (title.choiceLayout != null) ((ViewGroup) titleBar.c).removeView(title.choiceLayout);
        if (title.choiceBody != null) ((ViewGroup) titleBar.c).removeView(title.choiceBody);
        if (title.bottomPanel != null) ((ViewGroup) titleBar.c).removeView(title.bottomPanel);
        if (title.pager != null) ((ViewGroup) titleBar.c).removeView(title.pager);

        // 3. Configure the composite control
        final Boolean isLight = alwaysTrue;
        if (title.compCtrl != null) {
            title.compCtrl.setFragmentManager(getChildFragmentManager());

            // alwaysTrue gives 5 here. Groups are added in this order: summary, chart, order
            // queue, choice layout, choice body, bottom panel, pager.
            title.compCtrl.fixedCount = isLight ? 5 : 4;
            title.compCtrl.stretchLast = true;
            title.compCtrl.scrollListener = this;

        }

        // 4. Add UI Groups
        if (summaryModel != null) {
			summaryModel.showOpenInterest = true;
			// compCtrl is used without a null check from here on, so the layout must provide it.
			title.compCtrl.addGroup(summaryModel);
        }

        if (detailedModel != null) {
            ArrayList chartfield = new ArrayList<>();
            chartfield.add(ChartPeriod.Tick);
            // Tick is both the only period offered and the selected one.
            detailedModel.setPeriods(ChartPeriod.Tick, chartfield);
            detailedModel.showActionButton = false;
            MarketUtils.runOnUiThread(new ChartMiniTask(detailedModel, 3));
            title.compCtrl.addGroup(detailedModel);
        }

        if (orderQueueView != null) {
            orderQueueView.optionsTrading = true;
            orderQueueView.setLayoutOptions(5, true, false);
            orderQueueView.setTradingEnabled(true);
			orderQueueView.owner = this;
            title.compCtrl.addGroup(orderQueueView);
        }

        // Search is hidden for stock options.
        if (title.searchButton != null)
            title.searchButton.setVisibility(isStockOptions() ? View.INVISIBLE : View.VISIBLE);

        if (isLight) {
            if (title.choiceLayout != null) title.compCtrl.addGroup(title.choiceLayout);
        }

        // Simple input
        if (simpleInputView != null) {
            // Exactly one of the two flags is set, chosen by the page's mode.
            boolean supportsFutures = !isStockOptions();
            boolean supportsOptions = isStockOptions();

            simpleInputView.acceptFuturesOption = supportsFutures;
            simpleInputView.acceptPutCall = supportsOptions;

            MarketUtils.runOnUiThread(new UiUpdateTask(simpleInputView, true, simpleInputView, 4));
            simpleInputView.orderSelectListener = this;
        }

        // Detailed input
        if (detailInputView != null) {
            boolean supportsFutures8 = !isStockOptions();
            boolean supportsOptions8 = isStockOptions();

            // isFutures and isSpreadOrder are likewise exclusive, mirroring the simple input's
            // flags.
            detailInputView.isFutures = supportsFutures8;
            detailInputView.isSpreadOrder = supportsOptions8;

            detailInputView.updateLayoutSizes();
			detailInputView.listener = this;
        }

        // Order confirmation page
        if (orderFragment == null) {
			// Futures get the amend mode and stock options the display-only mode. Both callbacks
			// point at this page until onDestroyView clears them.
			orderFragment = new EquityConfirmFragment();
			orderFragment.isAmendMode = !isStockOptions();
			orderFragment.isDisplayOnly = isStockOptions();
			orderFragment.pageHost = this;
			orderFragment.parentScreen = this;
		}

        if (title.choiceBody != null) title.compCtrl.addGroup(title.choiceBody);
        if (title.bottomPanel != null) title.compCtrl.addGroup(title.bottomPanel);

        // 5. Build the position and orderbook views
        if (this.portfolioView == null) {
            // The futures and options flags match the input views, and this page receives their
            // selections through onPositionUpdated and onSelect.
            this.portfolioView = new PositionView(this.hostActivity, !isStockOptions(), isStockOptions());
            this.portfolioView.listener = this;
        }

        if (this.orderbookView == null) {
            this.orderbookView = new OrderbookView(this.hostActivity, !isStockOptions(), isStockOptions());
            this.orderbookView.listener = this;
        }

        // 6. Initialize Pager Adapter
        if (this.pagerAdapter == null) {
            // The adapter is rebuilt after each onDestroyView. It reuses the same two views, so
            // their contents carry over.
            this.pagerAdapter = new CollectionAdapter(this.getContext());
            this.pagerAdapter.addLayout(this.portfolioView);
            this.pagerAdapter.addLayout(this.orderbookView);
        }

        // Created only when null, which is the case after onDestroyView unregisters and clears it.
        if (title.pageCallback == null)
            title.pageCallback = new androidx.viewpager2.adapter.PageSelectedCallback(8, this);

        // 7. Set up the pager
        if (title.pager != null) {
            title.pager.setAdapter(this.pagerAdapter);
            // With two pages the limit is 2 - 1 = 1, so the hidden page stays created beside the
            // shown one.
            title.pager.setOffscreenPageLimit(this.pagerAdapter.getItemCount() - 1);
            // The pager does not save its own state. The page shown comes from tabType on the next
            // line instead.
            title.pager.setSaveEnabled(false);
            title.pager.setCurrentItem(this.tabType);
            title.pager.registerOnPageChangeCallback(title.pageCallback);
            title.compCtrl.addGroup(title.pager);
        }

        if (title.pageIndicator != null) {
            // Item count comes from the adapter, 2 here. The selected dot matches tabType.
            title.pageIndicator.setItemCount(this.pagerAdapter.getItemCount());
            title.pageIndicator.setAutoHide(false);
            title.pageIndicator.setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            title.pageIndicator.setItemSelected(this.tabType);
        }

        if (title.compCtrl != null) title.compCtrl.syncFragments();
    }
    
	@Override
	public final void onDestroyView() {
        // Release the listeners and adapters held by the views.
        if (title.compCtrl != null) {
            // View listeners and the confirmation page's back references are cleared before the
            // base class tears down the view, so the views no longer hold this page.
            title.compCtrl.syncFragments();
            title.compCtrl.scrollListener = null;
        }
		
        if (this.simpleInputView != null) 
            this.simpleInputView.orderSelectListener = null;
        
        if (this.detailInputView != null) 
            this.detailInputView.listener = null;
        
        if (orderFragment != null) {
			orderFragment.pageHost = null;
			orderFragment.parentScreen = null;
            orderFragment = null; 
        }
		
        if (this.pagerAdapter != null) {
            pagerAdapter = null;
        }
		
        if (title.pager != null) {
            if (title.pageCallback != null) {
                // The callback is unregistered before the adapter is removed. Nulling it lets
                // onViewCreated create a new one.
                title.pager.unregisterOnPageChangeCallback(title.pageCallback);
                title.pageCallback = null;
            }
            title.pager.removeAllViews();
            title.pager.setAdapter(null);
        }
        
        super.onDestroyView();
    }

    @Override
    public final void onPanelShown() {}

    @Override
    public final void handleRequest(Screen kind, ModelBase context) {}

    /** Shows the add or remove icon of the watchlist button. */
    public final void updateWatchButton() {
        // The remove icon appears when the active quote's code is in the watchlist. Otherwise,
        // including when there is no list or no quote, the add icon is shown.
        SymbolListModel symbolList = this.symbolList;
        Quote2 quote;
        int resId;
        if (symbolList != null && (quote = this.activeQuote) != null && symbolList.containsSymbol(quote.code)) {
            resId = ResourceIds.IMG_BTN_SEARCH_REMOVE_TOP;
        } else {
            resId = ResourceIds.IMG_BTN_SEARCH_ADD_TOP;
        }
        int themedResId = MarketUtils.getThemeResId(resId);
        MarketUtils.runOnUiThread(new DelayedAction(themedResId, 10, this));
    }

    @Override
    public final void onDataUpdated() {
        // Forced, so the quote and its price request are refreshed even though the code is
        // unchanged. With no quote, the code passed is null.
        Quote2 quote = this.activeQuote;
        loadSymbol(quote != null ? quote.code : null, true);
    }

    @Override
    public final void onPanelHidden() {}

    @Override
    public final void onSelect(Order2 order) {
        // Only amendable orders open the amend and cancel menu. Both items share one context whose
        // tag is originalRefNo, told apart by index 0 and 1.
        boolean amendable = order.allowAmend;
        String orderRef = order.originalRefNo;
        if (amendable) {
            ModelBase context = new ModelBase();
            context.tag = orderRef;
            MessageHelper.showOrderMenu(order.originalRefNo, new AmendCancelClickListener(this, context, 0), new AmendCancelClickListener(this, context, 1), null);
        } else {
            MessageHelper.showMessage(MarketUtils.getStringRes(StringResIds.LBL_NOT_ALLOW_AMEND), orderRef);
        }
    }

    @Override
    public final void onSecondData() {
        // Both keys are dropped without sending cancel or unsubscribe requests, so later setQuote
        // or onPause calls send none for them.
        pendingKey = null;
        pendingSymbol = null;
    }

    @Override
    public final void onExtraData(Object data) {
        // Passed with load false, so the symbol or saved input is only stored and gets loaded by
        // onResume.
        onObjectChanged(data, false);
    }

    @Override
    public final void retry() {
        // The page is locked while sending and unlocked at once if submitOrder sent nothing.
        // Otherwise it stays locked until onLocalData handles the order reply.
        if (pendingRequest != null) {
            setLockedState(true);
            if (!submitOrder(pendingRequest, false, false)) {
                setLockedState(false);
            }
        } else {
            hideOverlay(true);
        }
    }

    @Override
    public final void replaceTopPage(BasePageFragment page) {
        // The held order is discarded, so a later retry only hides the overlay.
        pendingRequest = null;
        hideOverlay(true);
    }

    @Override
    public final void onObjectChanged(Object data, boolean load) {
        // A string is a symbol. A PositionItem is a saved detailed order whose code becomes the
        // symbol. A new string drops saved input for a different symbol: with input saved for A,
        // string A keeps it and string B clears it. An empty string clears both.
        if (data == null) {
            return;
        }
        String symbol;
        if (data instanceof String) {
            String text = (String) data;
            boolean empty = StringUtils.isEmpty(text);
            if (!empty) {
                PositionItem saved = this.inputData;
                if (saved != null && !MarketUtils.isSameSymbol(saved.code, text)) {
                    this.inputData = null;
                }
            } else {
                this.inputData = null;
            }
            this.pendingTitle = empty ? null : text;
            // Without load, or while not resumed, the value waits in pendingTitle for onResume.
            if (!load || !isResumed()) {
                return;
            }
            symbol = this.pendingTitle;
        } else {
            if (!(data instanceof PositionItem)) {
                return;
            }
            // Saved input is stored and its code becomes pendingTitle, so loadSymbol restores the
            // form for that symbol.
            this.pendingTitle = (this.inputData = (PositionItem) data).code;
            if (!load || !isResumed()) {
                return;
            }
            symbol = this.inputData.code;
        }
        // Not forced, so reselecting the shown symbol skips the reload but still restores
        // inputData.
        loadSymbol(symbol, false);
    }

    @Override
    public final void onQueueCollapsed() {}

    @Override
    public final void onLocalData(Entity message) {
        Response reply = (Response) message;
        // 10: order reply, 30: quote subscription reply, 34: depth subscription reply
        int ordinal = reply.messageType.ordinal();
        String none = null;
        if (ordinal != 10) {
            if (ordinal != 30) {
                // Depth replies matter only for the symbol in pendingKey. A deleted flag puts that
                // symbol in pendingSymbol; otherwise pendingSymbol is cleared.
                if (ordinal == 34 && MarketUtils.isSameSymbol(reply.getSymbol(), this.pendingKey)) {
                    pendingSymbol = reply.deleted ? reply.getSymbol() : none;
                }
            } else if (MarketUtils.isSameSymbol(reply.getSymbol(), pendingTitle)) {
                // A quote reply for the symbol awaited in pendingTitle ends the wait and unlocks
                // the page. If the reply is flagged deleted, its symbol becomes pendingKey and a
                // ticker request with mode 1 is sent. cancelPendingSymbol sends the same builder
                // with mode 0.
                this.pendingKey = reply.deleted ? reply.getSymbol() : null;
                pendingTitle = null;
                setLockedState(false);
                if (!StringUtils.isEmpty(this.pendingKey)) {
                    String key = this.pendingKey;
                    if (!StringUtils.isEmpty(key)) {
                        Message request = Logger.buildTickerRequest(1, new ArrayList<>(Arrays.asList(new String[]{key})));
                        if (request != null) {
                            RequestContext context = new RequestContext(pendingCode);
                            context.add(key);
                            dispatchSubEvent(request, context);
                        }
                    }
                }
            }
        } else {
            // Any order reply unlocks the page. Results -16, -18 and -21 open a confirm dialog
            // whose listener receives one flag per code, and the held order is kept. Any other
            // result drops the held order and posts a view update.
            setLockedState(false);
            boolean warning16 = reply.resultCode.equals("-16");
            boolean warning18 = reply.resultCode.equals("-18");
            boolean warning21 = reply.resultCode.equals("-21");
            if (!warning16 && !warning18 && !warning21) {
                pendingRequest = null;
                MarketUtils.runOnUiThread(new ViewStateUpdater(this, 0));
            } else {
                MessageHelper.showConfirm(MarketUtils.getStringRes(StringResIds.MSG_WARNING), reply.error, reply.resultCode, false, MarketUtils.getStringRes(StringResIds.BTN_CANCEL),
                        MarketUtils.getStringRes(StringResIds.BTN_CONFIRM), new OrderActionClickListener(this, warning16, warning21, warning18, 0), new NoOpClickListener());
            }
        }
    }

    @Override
    public final void onPanelChanged() {}

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitleLabel();
        if (summaryModel != null) {
            summaryModel.applyLabels(language);
        }
        if (detailedModel != null) {
            detailedModel.updatePeriodLabels();
        }
    }

    @Override
    public final void onPositionUpdated(StockPosition position) {
        // Selecting a position loads its market code, unforced.
        loadSymbol(position.marketCode, false);
    }

    @Override
    public final void onContentReset() {
        title.compCtrl.scrollToTop(false);
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);
        // The root, title bar, title image and back button are repainted from the theme's
        // resources. The theme is then passed on to the summary and chart.
        View root = (ViewGroup) titleBar.c;
        if (root != null) {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        View titleView = title.titleView;
        if (titleView != null) {
            titleView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
        }
        ImageView titleTopImage = title.titleTopImage;
        if (titleTopImage != null) {
            titleTopImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        ImageView backButton = title.backButton;
        if (backButton != null) {
            backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
        CompositeCtrl compCtrl = title.compCtrl;
        if (compCtrl != null) {
            compCtrl.applyBackground();
        }
        if (summaryModel != null) {
            summaryModel.applyTheme(theme);
        }
        if (detailedModel != null) {
            detailedModel.applyTheme(theme);
        }
    }

    /** Fills the detailed input with the price picked in the order queue. */
    @Override
    public final void onOrderSelected(Quote price) {
        // Ignores a null level. Switching to mode 1 does nothing when already in it, but the
        // values below are still filled.
        if (price == null) {
            return;
        }
        View detailButton = title.detailButton;
        switchPageMode(1, false);
        if (detailInputView != null) {
            // The level's side: Quote2 builds its bid levels with true.
            boolean buySide = price.delayed;
            double value = price.price;
            BigDecimal oldPrice = BigDecimal.valueOf(-1L);
            BigDecimal newPrice = MarketUtils.roundToDecimal(value);
            BigDecimal askPrice = MarketUtils.roundToDecimal(value);
            // One rounded price fills both the price and ask arguments, and -1 is passed as the
            // old price. For example, a level at 12.5 passes 12.5 twice with -1.
            detailInputView.setOrderValues(buySide, newPrice, MarketUtils.roundToDecimal(value), askPrice, oldPrice, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Only inflates and stores views, casting each id to the class the rest of the page
        // expects. Wiring waits for onViewCreated.
        View view = inflater.inflate(LayoutIds.ticket_derivatives_view_ctrl, group, false);
        titleBar.c = (ViewGroup) view;
        title.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        title.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        title.backButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
        title.searchButton = (CustImageButton) view.findViewById(ViewIds.btnSearch);
        title.watchlistButton = (CustImageButton) view.findViewById(ViewIds.btn_Watchlist);
        title.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
        title.symbolLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        title.simpleButton = (Button) view.findViewById(ViewIds.btn_Simple);
        title.detailButton = (Button) view.findViewById(ViewIds.btn_Detail);
        title.compCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        title.choiceLayout = (RelativeLayout) view.findViewById(ViewIds.viewChoice);
        title.choiceBody = (RelativeLayout) view.findViewById(ViewIds.viewChoiceBody);
        simpleInputView = (UCTicketDerivativesSimpleInputView) view.findViewById(ViewIds.simpleInputVC);
        detailInputView = (UCTicketEquityInputView) view.findViewById(ViewIds.detailInputVC);
        summaryModel = (UCQuoteBasicView) view.findViewById(ViewIds.quoteBasicView);
        orderQueueView = (OrderQueueView) view.findViewById(ViewIds.orderqueueView);
        detailedModel = (UCChartMiniView) view.findViewById(ViewIds.viewChart);
        title.bottomPanel = (RelativeLayout) view.findViewById(ViewIds.viewBottomPanel);
        title.positionButton = (Button) view.findViewById(ViewIds.btnPosition);
        title.orderbookButton = (Button) view.findViewById(ViewIds.btnOrderbook);
        title.pager = (ViewPager2) view.findViewById(ViewIds.viewPager);
        title.pageIndicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);
        return view;
    }

    @Override
    public final void applyHeight(View view, int height) {
        if (detailInputView != null) {
            // The detailed input gets at least 280 of height. A request of 200 becomes 280, while
            // 350 stays 350.
            title.compCtrl.setViewHeight(Math.max(280, height), detailInputView);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onQueueExpanded() {}

    @Override
    public final void onOrderRequest(OrderRecord order) {
        // The order is held in pendingRequest before its fields are filled, so retry and the
        // confirmation path send the same completed object.
        this.pendingRequest = order;
        Quote2 quote = this.activeQuote;
        // Symbol, account and trade password (remark, sent as tradePwd) are filled here so the order
        // always matches the shown quote and current account.
        order.symbol = quote != null ? quote.code : null;
        order.account = pendingCode;
        SessionState connection = this.session;
        order.remark = connection.apiSecret;
        // With confirmation on, the order waits for retry (the confirm button); it is only shown when a quote
        // exists, since the contract size comes from it.
        if (connection.quietMode) {
            if (orderFragment != null && quote != null) {
                // Contract size is the quote's price multiplier. The amount is limit price times
                // size, or NaN without a limit price; for example, 20.5 with multiplier 50 gives
                // 1025.
                double contractSize = quote.priceMultiplier.doubleValue();
                Session confirm = new Session();
                confirm.actionType = ActionType.ConfirmOrder;
                confirm.requestType = (short) 4;
                OrderRecord pending = this.pendingRequest;
                confirm.account = pending.account;
                confirm.symbol = pending.symbol;
                confirm.setUnitSize(contractSize);
                BigDecimal price = this.pendingRequest.limitPrice;
                confirm.setAmount(price != null ? price.doubleValue() * contractSize : Double.NaN);
                OrderRecord request = this.pendingRequest;
                // Quantity comes from avgPrice and the order type from orderExchange, the same
                // mapping submitOrder uses for its context.
                confirm.quantity = request.avgPrice;
                confirm.orderType = request.orderExchange;
                confirm.buy = request.active;
                confirm.currency = "HKD";
                confirm.channel = request.channel;
                // The confirm page receives the quote first, then the order details, before the
                // overlay is shown.
                orderFragment.onObjectChanged(this.activeQuote, false);
                orderFragment.onObjectChanged(confirm, false);
                showOverlay(orderFragment);
            }
        } else {
            // Same lock pattern as retry: the page unlocks immediately only if nothing was sent.
            setLockedState(true);
            if (!submitOrder(this.pendingRequest, false, false)) {
                setLockedState(false);
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // Releases each registration made in onResume and any pending subscriptions, so a paused
        // page receives no updates.
        ListenerRegistry symbolList = this.symbolList;
        if (symbolList != null) {
            symbolList.unregisterAll(this);
            this.symbolList = null;
        }
        if (this.session != null) {
            ((ListenerRegistry) this.session).unregisterAll(this);
        }
        if (this.tradeData != null) {
            ((ListenerRegistry) this.tradeData).unregisterAll(this);
        }
        if (!StringUtils.isEmpty(pendingSymbol)) {
            cancelPendingSymbol(pendingSymbol);
            pendingSymbol = null;
        }
        if (!StringUtils.isEmpty(pendingKey)) {
            unseedOpportunity(pendingKey);
            pendingKey = null;
        }
        // The detailed form is saved before the account is cleared, so loadSymbol can restore it
        // after resume.
        if (detailInputView != null) {
            inputData = detailInputView.getOrder();
        }
        // Forced with null so pendingCode is cleared. The portfolio and orderbook are reset and
        // the next onResume reapplies the account.
        setSymbol(null, true);
        super.onPause();
    }

    /** Shows the quote of the symbol and subscribes to it. */
    public final void loadSymbol(String symbol, boolean force) {
        // Saved detailed input is restored first, even when the symbol turns out to be unchanged.
        if (detailInputView != null) {
            detailInputView.restoreOrder(inputData);
        }
        // Unless forced, a symbol equal to the active quote's code returns here. The new quote
        // then comes from marketData.getSegment and is installed through setQuote.
        if (!force) {
            Quote2 quote = this.activeQuote;
            if (quote != null && MarketUtils.isSameSymbol(quote.code, symbol)) {
                return;
            }
        }
        setQuote(marketData.getSegment(symbol, true));
        if (pageMode == 1) {
            View detailButton = title.detailButton;
            switchPageMode(1, false);
        }
        refreshDerivativeViews();
        // When connected, the symbol is stored in pendingTitle and a price request is sent with
        // the account and symbol as context. The matching quote reply in onLocalData clears it; if
        // no request is sent, pendingTitle is reset here.
        if (isTradeConnected() || isConnected()) {
            this.pendingTitle = symbol;
            if (!StringUtils.isEmpty(symbol)) {
                Message request;
                if (StringUtils.isEmpty(symbol)) {
                    request = null;
                } else {
                    ArrayList list = new ArrayList<>();
                    list.add(symbol);
                    request = Logger.buildMarketPriceRequest(list);
                }
                if (request != null) {
                    RequestContext context = new RequestContext(pendingCode);
                    context.add(symbol);
                    dispatchSubEvent(request, context);
                    return;
                }
            }
            this.pendingTitle = null;
        }
    }

    /** Binds the simple input to the current quote and position. */
    public final void refreshDerivativeViews() {
        // The position is fetched again from tradeData for the account and the quote code. Without
        // a quote it stays null.
        if (this.activeOrder != null) {
            this.activeOrder = null;
        }
        Quote2 quote = this.activeQuote;
        if (quote != null) {
            this.activeOrder = tradeData.getOrAddHolding(pendingCode, quote.code, "F-12", false);
        }
        UCTicketDerivativesSimpleInputView simpleInput = this.simpleInputView;
        if (simpleInput != null) {
            Quote2 newQuote = this.activeQuote;
            StockPosition newPosition = this.activeOrder;
            // The old quote listener is removed before the new one registers, so the simple input
            // follows one quote. Its fields are then filled once, from a Quote2 made from null
            // when there is no quote.
            ListenerRegistry oldQuote = simpleInput.quote;
            if (oldQuote != null) {
                oldQuote.unregisterAll(simpleInput);
                simpleInput.quote = null;
            }
            if (newQuote != null) {
                simpleInput.quote = newQuote;
                simpleInput.initQuoteFields();
                simpleInput.quote.registerAll(simpleInput, simpleInput.quoteFields);
            }
            Quote2 quoteData = simpleInput.quote;
            if (quoteData == null) {
                quoteData = new Quote2(null);
            }
            synchronized (simpleInput.quoteFields) {
                for (AppSettingKey field : (ArrayList<AppSettingKey>) simpleInput.quoteFields) {
                    simpleInput.applyQuoteField(field, quoteData);
                }
            }
            // The position follows the same pattern. It is re-registered for positionFields and
            // filled once, from an empty StockPosition when none exists.
            ListenerRegistry oldPosition = simpleInput.position;
            if (oldPosition != null) {
                oldPosition.unregisterAll(simpleInput);
                simpleInput.position = null;
            }
            if (newPosition != null) {
                simpleInput.position = newPosition;
                simpleInput.initPositionFields();
                simpleInput.position.registerAll(simpleInput, simpleInput.positionFields);
            }
            StockPosition positionData = simpleInput.position;
            if (positionData == null) {
                positionData = new StockPosition(null, null);
            }
            ArrayList positionFields;
            positionFields = simpleInput.positionFields;
            synchronized (positionFields) {
                for (AppSettingKey field : (ArrayList<AppSettingKey>) simpleInput.positionFields) {
                    simpleInput.applyPositionField(field, positionData);
                }
            }
        }
    }

    public final void switchPageMode(int mode, boolean force) {
        // Values other than 0 and 1 are ignored, and an unforced call for the current mode does
        // nothing.
        if (mode != 0 && mode != 1) {
            return;
        }
        if (!force && this.pageMode == mode) {
            return;
        }
        this.pageMode = mode;
        // Two view updates are posted in order, 3 then 4.
        MarketUtils.runOnUiThread(new ViewStateUpdater(this, 3));
        MarketUtils.runOnUiThread(new ViewStateUpdater(this, 4));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Sends a price unsubscribe for the key. An empty key sends nothing.
     */
    public final void unseedOpportunity(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        Message request;
        if (StringUtils.isEmpty(key)) {
            request = null;
        } else {
            ArrayList list = new ArrayList<>();
            list.add(key);
            request = Logger.buildUnsubscribePriceRequest(list);
        }
        if (request != null) {
            // The context carries the account and the key, like the subscribe request sent by
            // loadSymbol.
            RequestContext context = new RequestContext(pendingCode);
            context.add(key);
            dispatchSubEvent(request, context);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void cancelPendingSymbol(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return;
        }
        // Mode 0 here pairs with the mode 1 request sent from onLocalData.
        Message request = Logger.buildTickerRequest(0, new ArrayList<>(Arrays.asList(new String[]{symbol})));
        if (request != null) {
            RequestContext context = new RequestContext(pendingCode);
            context.add(symbol);
            dispatchSubEvent(request, context);
        }
    }

    @Override
    public final void onQueueHidden() {}

    /** Sends the order; returns whether a request was sent. */
    public final boolean submitOrder(OrderRecord order, boolean confirmedWarning, boolean confirmedOverride) {
        boolean sent = false;
        // Without an order, account and symbol nothing is built and false is returned, so callers
        // unlock the page.
        if (order != null && !StringUtils.isEmpty(order.account) && !StringUtils.isEmpty(order.symbol)) {
            // The limit price is kept only when isNotCashAccount accepts the type in
            // orderExchange. Otherwise it is nulled before the request is built.
            order.limitPrice = MarketUtils.isNotCashAccount(order.orderExchange) ? order.limitPrice : null;
            order.reference = null;
            // The two confirmation flags are written into rejected and expired. Calls from
            // onOrderRequest and retry pass false for both.
            order.rejected = confirmedWarning;
            order.expired = confirmedOverride;
            Message request = Logger.buildNewOrderRequest(order);
            if (request != null) {
                // The context copies the order's account, symbol, side, price, quantity, type and
                // channel. It goes with the request to dispatchSubEvent.
                PositionItem context = new PositionItem(pendingCode);
                context.code = order.symbol;
                context.buy = order.active;
                context.price = order.limitPrice;
                context.quantity = order.avgPrice;
                context.orderType = order.orderExchange;
                context.channel = order.channel;
                dispatchSubEvent(request, context);
                sent = true;
            }
        }
        return sent;
    }
}
