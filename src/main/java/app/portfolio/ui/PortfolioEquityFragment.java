/*
 * Shows one client's equity portfolio: summary figures for a chosen currency, plus a two-page
 * pager holding a position list and an order book. setClientId runs from onBeforeStart and again
 * whenever the session's current client changes. It binds the client's Account from the
 * TradeDataStore and replays the currency keys, which leads to selectCurrency binding the
 * AccountBalance for one currency. Change notifications reach onChange and are routed by model
 * type to the label, currency and filter updaters. Account queries run as a chain of replies
 * handled in onLocalData, and the lock taken in onShown stays held until that chain ends.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import java.util.ArrayList;
import java.util.Date;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.binding.CellUpdateTask;
import app.cache.keys.OptionalTripleKey;
import app.common.MessageHelper;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Screen;
import app.layout.DateUtils;
import app.list.ui.CollectionAdapter;
import app.login.ResultCallback;
import app.login.SelectCallback;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.order.Account;
import app.order.AccountBalance;
import app.order.Individual;
import app.order.Order2;
import app.order.StockPosition;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui3.ActionTask;
import app.ui3.StateCallback;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.RequestFactory;
import app.util.ValueFormatter;
import app.action.DeferredAction;
import listener.ClickListener;
import app.events.ChartEvent;
import app.text.StringUtils;
import app.lang.Language;

public class PortfolioEquityFragment extends BasePageFragment implements ResultCallback, SelectCallback, StateCallback, PositionListener, OrderSelectListener {

    public static final int DEFAULT = 0;

    /**
     * Views found by ID in onCreateView. findViewById returns null for an ID missing from the
     * layout, which is why almost every use below is null-checked.
     */
    public final ViewHolder viewHolder = new ViewHolder();
    /**
     * Keys this fragment registers on the bound AccountBalance and replays in refreshStockData.
     * Every rebuild and every replay holds this list's own lock, so a replay never walks a
     * half-rebuilt list.
     */
    public final ArrayList<AppSettingKey> stockEventKeys = new ArrayList<>();
    /**
     * Keys registered on the client's Account. Their change notifications reach onCurrencyUpdate
     * through onChange, and refreshCurrencyData replays them under the same lock.
     */
    public final ArrayList<AppSettingKey> portfolioEventKeys = new ArrayList<>();

    public UCMenuView menuView = null;

    public RelativeLayout overlayLayout = null; // global overlay layout

    public PositionView positionView = null;  // configurable view to display position list
    public OrderbookView orderbookView = null;  // configurable view to display open orders list

    public Individual clientAccount = null;      // current client level data
    public AccountBalance stockAccount = null;     // equity account balance
    public Account currencyAccount = null;   // cash list by currencies

    public String selectedCurrency = null;  // currency field for displaying corresponding account

    public int viewMode = 0; // 0 = position ; 1 = order book

    /* format */
    public QuoteField cashFormat = QuoteField.FormatCashAmtKMBT;
    /**
     * TotalPL is formatted with profitFormat; every other money label in updateStockValues uses
     * cashFormat.
     */
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;

    /**
     * Kept in a field because unregistering from the pager in onDestroyView needs the same
     * instance that was registered in onViewCreated.
     */
    public androidx.viewpager2.adapter.PageSelectedCallback stateAdapter = null;
    /**
     * Holds the position view at page 0 and the order book at page 1, so a pager index is the same
     * number as viewMode.
     */
    public CollectionAdapter pageAdapter = null;

    //#region "Parent Overrides"
    public PortfolioEquityFragment() {
        // Both key lists are filled here, so the refresh methods have keys to replay even before
        // any account has been bound.
        super();
        this.mainType = PageType.PortfolioEquity;
        this.initStockEvents();
        this.initPortfolioEvents();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (this.positionView != null) {
            this.positionView = null;
        }
        if (this.orderbookView != null) {
            this.orderbookView = null;
        }
    }

    @Override
    public final void onAfterStop() {
        // Undoes the registrations made in onBeforeStart, setClientId and selectCurrency, so a
        // stopped fragment receives no more change callbacks from the session, the store or either
        // account.
        this.session.unregister(this, AppSettingKey.CurrClientID);
        this.tradeData.unregisterAll(this);
        if (this.currencyAccount != null) {
            this.currencyAccount.unregisterAll(this);
        }
        if (this.stockAccount != null) {
            this.stockAccount.unregisterAll(this);
        }
        super.onAfterStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onShown() {
        // The lock allows one query chain at a time: while it is held, showing the page again
        // starts nothing new.
        if (this.isLocked) {
            return;
        }

        // The lock stays held until onLocalData sees the end of the reply chain. When
        // showPendingDialog sends nothing, no reply will come, so the lock is released straight
        // away.
        this.setLockedState(true);
        if (!this.showPendingDialog()) {
            this.setLockedState(false);
        }
    }

    @Override
    public final void onPageReady() {
        ViewHolder vh = this.viewHolder;
        // The title width, less a 2 dp gap, is split into thirds for the accrued interest value.
        // For example, a 906 px title with a 6 px gap gives (906 - 6) / 3 = 300 px. Under
        // BrokerCode.DA the width is set to 0 instead.
        int width = vh.titleLayout.getMeasuredWidth();
        int space = MarketUtils.settings.dpToPx(2);

        if (vh.accruedInterestValue != null) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) vh.accruedInterestValue.getLayoutParams();
            int div = (width - space) / 3;
            if (this.session.authMode == BrokerCode.DA) {
                div = 0;
            }
            params1.width = div;
            vh.accruedInterestValue.setLayoutParams(params1);
        }
        // Runs after measuring, where getMeasuredWidth and the composite and menu layouts have
        // real sizes to work with.
        if (vh.compositeCtrl != null) {
            vh.compositeCtrl.relayoutGroups();
        }

        if (this.menuView != null) {
            this.menuView.refreshLayout();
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
    public final void onDestroyView() {
        // Listeners are cleared so the select views no longer call back into this fragment.
        // Integer.MAX_VALUE is passed as an index beyond any selection list.
        ViewHolder vh = this.viewHolder;
        if (vh.currencySelect != null) {
            vh.currencySelect.listener = null;
            vh.currencySelect.setSelections(null);
            vh.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (vh.drawerSelect != null) {
            vh.drawerSelect.listener = null;
            vh.drawerSelect.setSelections(null);
            vh.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        if (vh.compositeCtrl != null) {
            vh.compositeCtrl.removeAllFragments();
            vh.compositeCtrl.scrollListener = null;
            vh.compositeCtrl.unlockAll();
        }
        // Fields are set to null rather than kept. onViewCreated builds the overlay, menu, list
        // views and adapters only when they are null, so the next view creation makes fresh ones.
        if (this.overlayLayout != null) {
            this.overlayLayout.removeAllViews();
            this.overlayLayout = null;
        }
        if (this.menuView != null) {
            this.menuView.listener = null;
            this.menuView = null;
        }
        if (this.positionView != null) {
            this.positionView.listener = null;
            this.positionView = null;
        }
        if (this.orderbookView != null) {
            this.orderbookView.listener = null;
            this.orderbookView = null;
        }
        if (this.pageAdapter != null) {
            this.pageAdapter = null;
        }
        // stateAdapter is kept until this point because unregistering needs the same callback
        // instance that was registered.
        if (vh.pager != null) {
            if (this.stateAdapter != null) {
                vh.pager.unregisterOnPageChangeCallback(this.stateAdapter);
                this.stateAdapter = null;
            }
            vh.pager.removeAllViews();
            vh.pager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.portfolio_equity_view_ctrl, container, false);
        // The inflated root is stored so onViewCreated can detach panels from it before adding
        // them to the composite control.
        this.titleBar.c = (ViewGroup) view;

        // get instance of the title panel
        this.viewHolder.titleLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        this.viewHolder.compositeCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);

        this.viewHolder.currencySelect = (UCTextSelectView) view.findViewById(ViewIds.view_CurrencySel);
        this.viewHolder.lastQueryTimeValue = view.findViewById(ViewIds.lblVal_LastQueryTime);

        this.viewHolder.bottomPanel = view.findViewById(ViewIds.viewBottomPanel);
        this.viewHolder.refreshLayout = view.findViewById(ViewIds.dragToRefresh);

        this.viewHolder.cashPanel = view.findViewById(ViewIds.viewCashPanel);
        this.viewHolder.clientIdValue = view.findViewById(ViewIds.lblVal_ClientID);
        this.viewHolder.currencyValue = view.findViewById(ViewIds.lblVal_Currency);

        view.findViewById(ViewIds.lblCap_Asset);
        this.viewHolder.assetValue = view.findViewById(ViewIds.lblVal_Asset);
        view.findViewById(ViewIds.lblCap_Profit);
        this.viewHolder.netProfitValue = view.findViewById(ViewIds.lblVal_NetProfit);
        this.viewHolder.pctProfitValue = view.findViewById(ViewIds.lblVal_PctProfit);
        view.findViewById(ViewIds.lblCap_StockMktVal);
        this.viewHolder.stockMktValue = view.findViewById(ViewIds.lblVal_StockMktVal);
        this.viewHolder.maxBpCaption = view.findViewById(ViewIds.lblCap_MaxBP);
        this.viewHolder.maxBpValue = view.findViewById(ViewIds.lblVal_MaxBP);
        view.findViewById(ViewIds.lblCap_Cash);
        this.viewHolder.cashValue = view.findViewById(ViewIds.lblVal_Cash);
        view.findViewById(ViewIds.lblCap_AvailCash);
        this.viewHolder.availCashValue = view.findViewById(ViewIds.lblVal_AvailCash);
        view.findViewById(ViewIds.lblCap_MaxWithdrawableAmt);
        this.viewHolder.maxWithdrawValue = view.findViewById(ViewIds.lblVal_MaxWithdrawableAmt);
        view.findViewById(ViewIds.lblCap_AccruedInterest);
        this.viewHolder.accruedInterestValue = view.findViewById(ViewIds.lblVal_AccruedInterest);
        view.findViewById(ViewIds.lblCap_CashOnHold);
        this.viewHolder.cashOnHoldValue = view.findViewById(ViewIds.lblVal_CashOnHold);
        this.viewHolder.separator5 = view.findViewById(ViewIds.viewSep5);
        this.viewHolder.separator6 = view.findViewById(ViewIds.viewSep6);
        this.viewHolder.separator7 = view.findViewById(ViewIds.viewSep7);
        this.viewHolder.menuButton = view.findViewById(ViewIds.btn_Menu);
        this.viewHolder.searchButton = view.findViewById(ViewIds.btn_Search);
        this.viewHolder.positionButton = view.findViewById(ViewIds.btnPosition);
        this.viewHolder.orderbookButton = view.findViewById(ViewIds.btnOrderbook);
        this.viewHolder.pager = view.findViewById(ViewIds.viewPager);
        this.viewHolder.pageIndicator = view.findViewById(ViewIds.indicator_floatPage);

        this.viewHolder.drawerLayout = view.findViewById(ViewIds.viewDrawer);
        view.findViewById(ViewIds.lbl_DrawerTitle);
        this.viewHolder.drawerSelect = view.findViewById(ViewIds.viewDrawerSelect);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind click listener
        if (this.viewHolder.menuButton != null) {
            // All four buttons share one listener class, told apart by index: 0 menu, 1 position,
            // 2 order book, 3 search.
            this.viewHolder.menuButton.setOnClickListener(new NavClickListener(this, 0));
        }
        if (this.viewHolder.positionButton != null) {
            this.viewHolder.positionButton.setOnClickListener(new NavClickListener(this, 1));
        }
        if (this.viewHolder.orderbookButton != null) {
            this.viewHolder.orderbookButton.setOnClickListener(new NavClickListener(this, 2));
        }
        if (this.viewHolder.searchButton != null) {
            this.viewHolder.searchButton.setOnClickListener(new NavClickListener(this, 3));
        }

        android.support.v4.media.EightViewSlots titleBar = this.titleBar;
        // These panels are detached from the inflated root. The bottom panel, cash panel and pager
        // are added again below as composite groups, and an Android view can have only one parent.
        if (this.viewHolder.bottomPanel != null) {
            ((ViewGroup) titleBar.c).removeView(this.viewHolder.bottomPanel);
        }
        if (this.viewHolder.cashPanel != null) {
            ((ViewGroup) titleBar.c).removeView(this.viewHolder.cashPanel);
        }
        if (this.viewHolder.pager != null) {
            ((ViewGroup) titleBar.c).removeView(this.viewHolder.pager);
        }
        if (this.viewHolder.drawerLayout != null) {
            ((ViewGroup) titleBar.c).removeView(this.viewHolder.drawerLayout);
        }
        if (this.overlayLayout == null) {
            this.overlayLayout = new RelativeLayout(this.hostActivity);
        }

        if (this.viewHolder.currencySelect != null) {
            // Currency choices made in this view come back through onSelectRequest.
            this.viewHolder.currencySelect.listener = this;
            this.viewHolder.currencySelect.mode = 3;
        }

        if (this.viewHolder.drawerSelect != null) {
            this.viewHolder.drawerSelect.pendingLayout = true;
            this.viewHolder.drawerSelect.mode = 2;
            this.viewHolder.drawerSelect.listener = this;
        }

        if (this.viewHolder.compositeCtrl != null) { // composite layout configuration
            // The composite control gets the child fragment manager, the pull-to-refresh layout
            // and this fragment as scroll listener before any group is added to it.
            this.viewHolder.compositeCtrl.setFragmentManager(this.getChildFragmentManager());
            this.viewHolder.compositeCtrl.fixedCount = 2;
            this.viewHolder.compositeCtrl.setRefreshLayout(this.viewHolder.refreshLayout, false);
            this.viewHolder.compositeCtrl.postScrollTo(true);
            this.viewHolder.compositeCtrl.scrollListener = this;
        }
        if (this.viewHolder.cashPanel != null) {
            // Taps on the cash panel reach this fragment through ClickListener with code 3. The
            // groups that follow are added as cash panel, menu, bottom panel, then pager.
            this.viewHolder.cashPanel.setOnClickListener(new ClickListener(3, this));
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.cashPanel);
        }

        //#region "menu view"
        if (this.menuView == null) {
            // The menu is built only when the field is null, which after onDestroyView means on
            // every new view. EService is listed only when MarketConfig.canTrade(true) is true.
            this.menuView = new UCMenuView(this.hostActivity);
            RelativeLayout.LayoutParams lpMenu = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.settings.dpToPx(100));
            this.menuView.setLayoutParams(lpMenu);
            this.menuView.autoSelect = false;
            this.menuView.listener = this;
            ArrayList<Screen> menuList = new ArrayList<>();
            menuList.add(Screen.EquityTicket);
            menuList.add(Screen.EquityTradeHist);
            if (MarketConfig.canTrade(true)) {
                menuList.add(Screen.EService);
            }
            this.menuView.setItems(menuList, Screen.None);
            this.viewHolder.compositeCtrl.addGroup(this.menuView);
        }
        //#endregion

        if (this.viewHolder.bottomPanel != null) {
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.bottomPanel);
        }

        //#region "list view"
        if (this.positionView == null) { // position view creation
            // The list views are created only when null and are then locked in the composite
            // control; both report back to this fragment through their listener.
            this.positionView = new PositionView(this.hostActivity);
            this.positionView.listener = this;
        }
        if (this.orderbookView == null) { // orderbook view creation
            this.orderbookView = new OrderbookView(this.hostActivity);
            this.orderbookView.setEndReached(false);
            this.orderbookView.listener = this;
        }
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.lockView(this.positionView);
        }
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.lockView(this.orderbookView);
        }

        // add base component to pager adapter
        if (this.pageAdapter == null) {
            // Adding the position view first and the order book second is what makes pager page 0
            // the positions and page 1 the orders.
            this.pageAdapter = new CollectionAdapter(this.hostActivity);
            this.pageAdapter.addLayout(this.positionView);
            this.pageAdapter.addLayout(this.orderbookView);
        }
        if (this.stateAdapter == null) {
            this.stateAdapter = new androidx.viewpager2.adapter.PageSelectedCallback(10, this);
        }

        if (this.viewHolder.pager != null) {
            // configure pager
            this.viewHolder.pager.setAdapter(this.pageAdapter);
            // With two pages the offscreen limit is 1, so the page that is not shown stays built.
            // Saving is off, so the pager's own saved state is not restored;
            // setCurrentItem(viewMode) picks the page instead.
            this.viewHolder.pager.setOffscreenPageLimit(this.pageAdapter.getItemCount() - 1);
            this.viewHolder.pager.setSaveEnabled(false);
            this.viewHolder.pager.registerOnPageChangeCallback(this.stateAdapter);
            this.viewHolder.pager.setCurrentItem(this.viewMode);
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.pager);
        }

        if (this.viewHolder.pageIndicator != null) {
            // configure indicator
            this.viewHolder.pageIndicator.setItemCount(2);
            this.viewHolder.pageIndicator.setAutoHide(false);
            this.viewHolder.pageIndicator.setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.viewHolder.pageIndicator.setItemSelected(this.viewMode);
        }

        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.syncFragments();
        }

        //#endregion

        this.refreshCurrencyData();
        // Replaying both key lists gives every label a value before any change notification
        // arrives, whether or not an account has been bound yet.
        this.refreshStockData();
        // _date is null here, so the last query label starts as "--" until a MilaVan reply carries
        // a time.
        String qty = "--";
        Date _date = null;
        if (!DateUtils.isEmpty(_date)) {
            qty = ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, _date);
        }
        this.setTextAsync(this.viewHolder.lastQueryTimeValue, qty);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // The host activity is kept because onViewCreated uses it to create the overlay, menu
            // and list views.
            this.hostActivity = (Activity) context;
        }
    }
    //#endregion

    @Override
    public final void onResult(Screen screen) {
        // A menu choice is forwarded as a navigation event carrying an empty tag.
        ModelBase model = new ModelBase();
        model.tag = "";
        this.dispatchEvent(screen, model);
    }

    //#region "Event Handling"
    @Override
    public final void onLocalData(Entity e) {
        Resource key = (Resource) e;
        // Replies whose client ID doesn't match pendingCode are dropped. This way a late reply for
        // an earlier client can neither release the lock nor change labels for the current one.
        if (!MarketUtils.equalsIfNotEmpty(key.clientId, this.pendingCode)) {
            return;
        }

        // response handler
        switch (key.actionType) {
            case UpdatePendingWithdrawAmt:
                // When showPendingDialog sends the MilaVan query, the lock stays held for its
                // reply; when nothing was sent, the chain ends here.
                if (this.showPendingDialog()) {
                    return;
                }
                this.setLockedState(false);
                break;
            case MilaVan:
                // A MilaVan reply updates the query time and then sends the stock holding query,
                // keeping the lock until the StockHoldingAll reply arrives. With no client code,
                // or no request built, the lock is released here instead.
                Date timeStamp = key.updatedAt;
                String timeLiteral = DateUtils.isEmpty(timeStamp) ? "--" : ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, timeStamp);
                this.setTextAsync(this.viewHolder.lastQueryTimeValue, timeLiteral);
                if (!StringUtils.isNullOrEmpty(this.pendingCode)) {
                    Object dcObj = RequestFactory.buildStockHoldingQuery(this.pendingCode, this.settings.screenType, null, Exchange.None, null);
                    if (dcObj != null) {
                        this.dispatchCommand(dcObj, new BaseItem(this.pendingCode));
                        break;
                    }
                }
                this.setLockedState(false);
                break;
            case StockHoldingAll:
                this.setLockedState(false);
                break;
        }
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);

        // The caption is read again from string resources each time this event arrives, and the
        // composite control and menu reapply their look.
        this.setTextAsync(this.viewHolder.maxBpCaption, MarketUtils.getStringRes(StringResIds.LBL_MAX_BUYING_POWER));

        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.applyBackground();
        }

        this.menuView.applyTheme();
    }

    @Override
    public final void onChange(ListenerRegistry model, AppSettingKey key) {
        // Several models notify this fragment, and the runtime type picks the handler:
        // AccountBalance goes to the labels, Account to currency handling, SessionState to a
        // client switch, TradeDataStore to the list filters.
        super.onChange(model, key);

        if (model instanceof Individual) {
            // nothing to update for client-level data
        } else if (model instanceof AccountBalance) {
            this.updateStockValues(key, (AccountBalance) model);
        } else if (model instanceof Account) {
            this.onCurrencyUpdate(key, (Account) model);
        } else if (model instanceof SessionState) {
            SessionState session = (SessionState) model;
            switch (key) {
                case CurrClientID:
                    // Not forced, so a notification that repeats the current client changes
                    // nothing.
                    this.setClientId(session.currClientId, false);
                    break;
            }
        } else if (model instanceof TradeDataStore) {
            this.updateOrderFilters(key, (TradeDataStore) model);
        }
    }

    @Override
    public final void onSelectRequest(UCTextSelectView ctrl, int index) {
        if (this.currencyAccount != null && index < this.currencyAccount.currencies.size()) {
            // The choice goes through selectCurrency without force, so picking the currency
            // already selected does nothing.
            this.selectCurrency((String) this.currencyAccount.currencies.get(index), false);
        }
    }

    @Override
    public final void onDataReady() {
        // Reapplies the current mode, which clears both lists and rebuilds the code filter.
        this.setOrderMode(this.viewMode);
    }

    @Override
    public final void notifyEnabled(Boolean reachedEnd) {
        String val = "isEnd = ".concat(reachedEnd ? "Y" : "N");
        Log.i("LOG_TAG", val);

        // The end flag is pushed to both list views, not only the one on screen.
        if (this.orderbookView != null) {
            this.orderbookView.setEndReached(reachedEnd);
        }

        if (this.positionView != null) {
            this.positionView.setEndReached(reachedEnd);
        }

        if (!reachedEnd) {
            // When the end has not been reached, both lists also leave the loading state.
            if (this.orderbookView != null) {
                this.orderbookView.setLoading(false);
            }
            if (this.positionView != null) {
                this.positionView.setLoading(false);
            }
        }
    }

    //#endregion

    public final void setClientId(String clientId, boolean forceRefresh) {
        // With the same client and no force, this returns early, so repeated notifications neither
        // rebuild subscriptions nor start another query.
        if (!forceRefresh && MarketUtils.equalsIfNotEmpty(this.pendingCode, clientId)) {
            return;
        }
        // A query still pending for another client gets no matching reply, so its lock is released.
        if (this.isLocked && !MarketUtils.equalsIfNotEmpty(this.pendingCode, clientId)) {
            this.setLockedState(false);
        }
        // pendingCode is set before the store lookups. The account lookups, showPendingDialog,
        // onLocalData's client check and the list data contexts all read it.
        this.pendingCode = clientId;

        // load from trade data store
        TradeDataStore tradeStore = this.tradeData;
        // clientAccount is always cleared first, so a null lookup leaves it null instead of
        // pointing at the previous client.
        Individual account = tradeStore.getOrAddClient(clientId, true);
        if (this.clientAccount != null) {
            this.clientAccount = null;
        }
        if (account != null) {
            this.clientAccount = account;
        }

        // get account by ID and product type; get currency list from section if
        // applicable
        String code = this.pendingCode;
        Account accountByCurrency = tradeStore.getOrAddInstrument(ProductType.Equity, code, true);

        // The previous Account is unregistered first, so it stops sending updates for the old
        // client.
        if (this.currencyAccount != null) {
            this.currencyAccount.unregisterAll(this);
            this.currencyAccount = null;
        }
        if (accountByCurrency != null) {
            this.currencyAccount = accountByCurrency;
            // The key list is rebuilt just before registerAll so the registration uses a complete
            // list.
            this.initPortfolioEvents();
            this.currencyAccount.registerAll(this, portfolioEventKeys);
        }

        // Replaying CurrencyList ends in selectCurrency with force, which binds the AccountBalance
        // for the chosen currency and refreshes its labels.
        this.refreshCurrencyData();
        if (this.positionView != null) {
            this.positionView.setDataContext(this.pendingCode);
        }
        if (this.orderbookView != null) {
            this.orderbookView.setDataContext(this.pendingCode);
        }

        // Starts the query chain for the new client, unless a chain is still holding the lock.
        this.onShown();
    }

    @Override
    public final void onBeforeStart() {
        super.onBeforeStart();
        // Forced, so the subscriptions dropped in onAfterStop are rebuilt even when the client
        // hasn't changed.
        this.setClientId(this.session.currClientId, true);
        this.session.register(this, AppSettingKey.CurrClientID);

        // get orders
        this.tradeData.register(this, AppSettingKey.Orders);
        this.tradeData.register(this, AppSettingKey.StockHoldings);
        this.setOrderMode(this.viewMode);
    }

    @Override
    public final void onSelect(Order2 order) {

        ModelBase innerModel = new ModelBase();
        // The order key rides in the tag for whichever action is chosen. Amend is offered only
        // when allowAmendOrCancel and allowAmend are both true, cancel whenever allowAmendOrCancel
        // is true, and duplicate always. Actions that are not allowed get a null callback.
        innerModel.tag = order.orderKey;
        OrderActionListener amendCallback = null;
        OrderActionListener cancelCallback = null;
        if (order.allowAmendOrCancel) {
            if (order.allowAmend) {
                amendCallback = new OrderActionListener(this, innerModel, 0);
            }
            cancelCallback = new OrderActionListener(this, innerModel, 1);
        }
        OrderActionListener duplicateCallback = new OrderActionListener(this, innerModel, 2);
        String refNo = order.originalRefNo;
        MessageHelper.showOrderMenu(refNo, amendCallback, cancelCallback, duplicateCallback);
    }

    @Override
    public final void onFirstData() {
        // Selected codes are cleared when the first data arrives.
        this.clearSelectedCodes();
    }

    @Override
    public final void setLockedState(boolean locked) {
        super.setLockedState(locked);
        // Only unlocking posts work: ActionTask with code 1 for the composite control runs on the
        // UI thread. Locking posts nothing.
        if (!locked) {
            final CompositeCtrl ctrl = this.viewHolder.compositeCtrl;
            MarketUtils.runOnUiThread(new ActionTask(ctrl, 1));
        }
    }

    @Override
    public final void onPositionUpdated(StockPosition pos) {
        String symbol = pos.marketCode;

        // Positions under account ID "FUND" never open the equity ticket. They open a fund ticket
        // only in popup mode with a non-empty symbol; otherwise nothing happens.
        if (pos.accountId != null && pos.accountId.equals("FUND")) {
            if (BasePageFragment.popupMode && !StringUtils.isNullOrEmpty(symbol)) {
                ModelBase model = new ModelBase();
                model.tag = symbol;
                this.dispatchEvent(Screen.FundTicket, model);
            }
            return;
        }

        // Other positions open the equity ticket with a non-visible item carrying the normalized
        // code and a price rounded from NaN. An empty normalized code opens nothing.
        String code = MarketUtils.normalizeCode(symbol, pos.market, 2);
        if (!StringUtils.isNullOrEmpty(code)) {
            PositionItem item = new PositionItem();
            item.code = code;
            item.price = MarketUtils.roundToDecimal(Double.NaN);
            item.visible = false;
            ModelBase model = new ModelBase();
            model.tag = item;
            this.dispatchEvent(Screen.EquityTicket, model);
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // A language change only refreshes the title label.
        this.updateTitleLabel();
    }

    public final void selectCurrency(String currency, boolean forceRefresh) {
        // A null or empty currency is ignored, so an empty currency list leaves the current
        // balance binding in place.
        if (StringUtils.isNullOrEmpty(currency)) {
            return;
        }
        // Force lets the same currency be bound again, which is what CurrencyList updates rely on.
        if (!forceRefresh && this.selectedCurrency != null && this.selectedCurrency.equals(currency)) {
            return;
        }
        this.selectedCurrency = currency;

        AccountBalance stockAccountItem;
        // The balance is looked up by client pendingCode and currency. The old balance is
        // unregistered before the new one is registered, so only one balance notifies this
        // fragment.
        stockAccountItem = this.tradeData.getOrAddInstrumentItem(this.pendingCode, currency, ProductType.Equity, true);
        if (this.stockAccount != null) {
            this.stockAccount.unregisterAll(this);
            this.stockAccount = null;
        }
        if (stockAccountItem != null) {
            this.stockAccount = stockAccountItem;
            this.initStockEvents();
            this.stockAccount.registerAll(this, stockEventKeys);
        }

        // The stock keys are replayed so every label matches the new balance at once; then the
        // currency list, with its selection index, is pushed to the select view.
        this.refreshStockData();
        this.onCurrencyUpdate(AppSettingKey.BuyingPower, this.currencyAccount);
        this.updateCurrencyList();
    }

    public final void setOrderMode(int viewMode) {
        // Only 0 (positions) and 1 (order book) are accepted. Any other value returns without
        // clearing anything.
        if (viewMode == 0 || viewMode == 1) {
            this.viewMode = viewMode;
        } else {
            return;
        }
        AppSettingKey sortKey = AppSettingKey.None;
        // Mode 1 builds the filter from orders and mode 0 from holdings.
        AppSettingKey filterKey = (viewMode == 1) ? AppSettingKey.Orders : AppSettingKey.StockHoldings;

        MarketUtils.runOnUiThread(new ChartEvent(19, this));

        // Both lists are cleared, not only the one being shown.
        if (this.orderbookView != null) {
            this.orderbookView.setLoading(false);
            this.orderbookView.clearData();
        }
        if (this.positionView != null) {
            this.positionView.setLoading(false);
            this.positionView.clearData();
        }

        // update filters
        this.updateOrderFilters(filterKey, this.tradeData);
    }

    public final boolean showPendingDialog() {
        // Returns true only when a query was dispatched, which tells callers to keep the lock. No
        // client code, or no request built, gives false.
        if (StringUtils.isNullOrEmpty(this.pendingCode)) {
            return false;
        }
        Object dcObj = RequestFactory.buildMilaVanQuery(this.pendingCode, this.settings.screenType);
        if (dcObj != null) {
            this.dispatchCommand(dcObj, new BaseItem(this.pendingCode));
            return true;
        }
        return false;
    }

    public final void onCurrencyUpdate(AppSettingKey key, Account acc) {
        // A None key or a null account is ignored. refreshCurrencyData never passes null, while
        // selectCurrency may pass a null currencyAccount.
        if (key == AppSettingKey.None || acc == null) {
            return;
        }

        switch (key) {
            case CurrencyList:
                this.updateCurrencyList();
                // The first currency is the default, but the current selection wins while the new
                // list still has it. For example, with list [X, Y] and Y selected, Y stays; if Y
                // was dropped, X is chosen.
                String code = null;
                if (acc.currencies.size() > 0) {
                    code = (String) acc.currencies.get(0);
                }
                // remains current selection
                if (this.selectedCurrency != null && acc.currencies.contains(this.selectedCurrency)) {
                    code = this.selectedCurrency;
                }
                this.selectCurrency(code, true);
                break;
            case PctChg:
                // Percentage is fundsOnHold / (totalValue - fundsOnHold) * 100. For example, 20 on
                // hold against a total of 120 gives 20 / 100 * 100 = 20. A NaN input, a total of
                // zero or less, or a total equal to the amount on hold (which would divide by
                // zero) leaves NaN to be formatted.
                double withdraw = acc.fundsOnHold;

                double amount = Double.NaN;
                if (this.stockAccount != null) {
                    amount = this.stockAccount.totalValue;
                }

                double pctChg = Double.NaN;
                if (!Double.isNaN(withdraw) && !Double.isNaN(amount) && amount > 0 && amount != withdraw) {
                    pctChg = (withdraw / (amount - withdraw) * 100);
                }
                String pctStr = ValueFormatter.formatByType(QuoteField.PctChg, pctChg, Integer.MIN_VALUE);

                this.setTextAsync(this.viewHolder.pctProfitValue, pctStr);
                break;
        }
    }

    public final void updateStockValues(AppSettingKey key, AccountBalance acc) {
        // A None key or a null balance is ignored. refreshStockData never passes null.
        if (key == AppSettingKey.None || acc == null) {
            return;
        }

        String currValue;

        switch (key) {
            case ClientID:
                this.setTextAsync(this.viewHolder.clientIdValue, acc.accountId);
                break;
            case Currency:
                this.setTextAsync(this.viewHolder.currencyValue, acc.currency);
                break;
            // Market value, balance and available cash also recompute the asset total, and market
            // value also recomputes the profit percentage on the client's Account.
            case AvailStockMarketValue:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.totalValue, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.stockMktValue, currValue, CellStyle.StyleDownOnly, acc.totalValue);
                this.updateStockValues(AppSettingKey.AssetValue, acc);
                this.onCurrencyUpdate(AppSettingKey.PctChg, this.currencyAccount);
                break;
            case AvailBalance:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.fundValue, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.cashValue, currValue, CellStyle.StyleDownOnly, acc.fundValue);
                this.updateStockValues(AppSettingKey.AssetValue, acc);
                break;
            case BuySellConsideration:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.optionValue, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.maxWithdrawValue, currValue, CellStyle.StyleDownOnly, acc.optionValue);
                break;
            case PurchasingPower:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.buyingPowerValue, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.maxBpValue, currValue, CellStyle.StyleDownOnly, acc.buyingPowerValue);
                break;
            case AccruedInterest:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.lendingValue, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.accruedInterestValue, currValue, CellStyle.StyleDownOnly, acc.lendingValue);
                break;
            case CashOnHold:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.cashWithdrawals, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.cashOnHoldValue, currValue, CellStyle.StyleDownOnly, acc.cashWithdrawals);
                break;
            case AvailCashBalance:
                currValue = ValueFormatter.formatByType(this.cashFormat, acc.availCashBalance, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.availCashValue, currValue, CellStyle.StyleDownOnly, acc.availCashBalance);
                this.updateStockValues(AppSettingKey.AssetValue, acc);
                break;
            case AssetValue:
                // AssetValue is not in stockEventKeys, so it is only reached through the three
                // cases above. NaN parts count as zero: a market value of 5000 with a NaN cash
                // balance shows 5000.
                double amount = 0.0;
                // treat missing values as zero
                amount += Double.isNaN(acc.totalValue) ? 0.0 : acc.totalValue;
                amount += Double.isNaN(acc.availCashBalance) ? 0.0 : acc.availCashBalance;

                currValue = ValueFormatter.formatByType(this.cashFormat, amount, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.assetValue, currValue, CellStyle.StyleDownOnly, amount);
                break;
            case TotalPL:
                currValue = ValueFormatter.formatByType(this.profitFormat, acc.totalPL, Integer.MIN_VALUE);
                this.setTextWithStyle(this.viewHolder.netProfitValue, currValue, CellStyle.StyleDownOnly, acc.totalPL);
                break;
        }
    }

    public final void updateOrderFilters(AppSettingKey key, TradeDataStore tradeData) {
        if (key == AppSettingKey.None || tradeData == null) {
            return;
        }
        // Collects the normalized codes, each only once, for the list that matches viewMode. A key
        // that doesn't match the current mode leaves the list empty, yet CellUpdateTask code 8 is
        // still posted to the background with it.
        final ArrayList<String> codeFilter = new ArrayList<>();
        String code;

        switch (key) {
            case Orders: // for order book only
                if (this.viewMode == 1) {
                    ArrayList<String> ordIds = tradeData.getOrderIds(false, false);
                    if (ordIds.size() > 0) {
                        for (String id : ordIds) {
                            Order2 order = tradeData.getOrAddOrder(id, false, false, false);
                            if (order == null) {
                                continue;
                            }
                            // The precision argument is 3 when the network is ready and 2
                            // otherwise; holdings use the same rule.
                            code = MarketUtils.normalizeCode(order.stockCode, order.market, this.isNetworkReady() ? 3 : 2);
                            if (!codeFilter.contains(code)) {
                                codeFilter.add(code);
                            }
                        }
                    }
                }
                break;
            case StockHoldings:
                if (this.viewMode == 0) {
                    // Holdings are read for pendingCode only; a null result is treated the same as
                    // an empty one.
                    ArrayList<OptionalTripleKey> positions = tradeData.getHoldingSecurities(this.pendingCode);
                    if (positions != null && positions.size() > 0) {
                        for (OptionalTripleKey trip : positions) {
                            StockPosition pos = tradeData.getOrAddHoldingFor(trip, false);
                            if (pos == null) {
                                continue;
                            }
                            Exchange expId = pos.market;
                            int precision = (this.isNetworkReady() ? 3 : 2);
                            code = MarketUtils.normalizeCode(pos.marketCode, expId, precision);
                            if (!codeFilter.contains(code)) {
                                codeFilter.add(code);
                            }
                        }
                    }
                }
                break;
        }
        MarketUtils.runInBackground(new CellUpdateTask(this, 8, codeFilter));
    }

    public final void refreshCurrencyData() {
        // When no Account is bound, a freshly built one for pendingCode is passed, so every key
        // handler still runs. The lock matches the one initPortfolioEvents takes while rebuilding.
        Account acc = (this.currencyAccount == null) ? new Account(this.pendingCode, ProductType.Equity) : this.currencyAccount;
        synchronized (this.portfolioEventKeys) {
            for (AppSettingKey key : this.portfolioEventKeys) {
                this.onCurrencyUpdate(key, acc);
            }
        }
    }

    public final void refreshStockData() {
        // When no balance is bound, a freshly built one for pendingCode and selectedCurrency is
        // passed, so every key handler still runs.
        AccountBalance acc =
                (this.stockAccount == null) ? new AccountBalance(this.pendingCode, this.selectedCurrency, ProductType.Equity) : this.stockAccount;
        synchronized (this.stockEventKeys) {
            for (AppSettingKey key : this.stockEventKeys) {
                this.updateStockValues(key, acc);
            }
        }
    }

    public final void updateCurrencyList() {
        // The currencies are copied into a new list for the UI-thread task. The index stays 0 when
        // nothing is selected or the selection is not in the list.
        final ArrayList<String> list = new ArrayList<>();
        if (this.currencyAccount != null && this.currencyAccount.currencies.size() > 0) {
            // clone the original currency list
            list.addAll(this.currencyAccount.currencies);
        }
        int selectIndex = 0;

        // Restore previous currency selection
        if (this.selectedCurrency != null && list.contains(this.selectedCurrency)) {
            selectIndex = list.indexOf(this.selectedCurrency);
        }
        MarketUtils.runOnUiThread(new DeferredAction(this, list, selectIndex, 5));
    }

    public final void initStockEvents() {
        // The list is rebuilt under its own lock, and the key order here is the order
        // refreshStockData replays them in. Called from the constructor and from selectCurrency
        // before each registration.
        synchronized (this.stockEventKeys) {
            if (this.stockEventKeys.size() > 0) {
                this.stockEventKeys.clear();
            }

            this.stockEventKeys.add(AppSettingKey.ClientID);
            this.stockEventKeys.add(AppSettingKey.Currency);
            this.stockEventKeys.add(AppSettingKey.AccruedInterest);
            this.stockEventKeys.add(AppSettingKey.CashOnHold);
            this.stockEventKeys.add(AppSettingKey.AvailCashBalance);
            this.stockEventKeys.add(AppSettingKey.BuySellConsideration);
            this.stockEventKeys.add(AppSettingKey.AvailStockMarketValue);
            this.stockEventKeys.add(AppSettingKey.PurchasingPower);
            this.stockEventKeys.add(AppSettingKey.TotalPL);
            this.stockEventKeys.add(AppSettingKey.AvailBalance);
        }
    }

    public final void initPortfolioEvents() {
        // Rebuilt under its own lock, from the constructor and from setClientId before each
        // registration on a new Account.
        synchronized (this.portfolioEventKeys) {
            if (this.portfolioEventKeys.size() > 0) {
                this.portfolioEventKeys.clear();
            }
            this.portfolioEventKeys.add(AppSettingKey.CurrencyList);
            this.portfolioEventKeys.add(AppSettingKey.MaxWithdrawableAmt);
        }
    }
}
