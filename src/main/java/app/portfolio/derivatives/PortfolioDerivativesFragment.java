/*
 * Shows a client's derivatives or stock-options portfolio: a summary panel of account figures with
 * a currency selector, and three swipeable lists for positions, working orders and completed
 * trades, all stacked as groups inside a composite control. Selection flows downward: a session
 * change calls selectClient, which fetches the client's Account and replays its currency key;
 * handleCurrencyListUpdate then picks a currency, and selectCurrency fetches the matching
 * AccountBalance, whose keys updateSummaryValue renders. Trade-store changes go through
 * updateHoldingsList, which gathers the codes of the visible page and hands them to a background
 * runnable. The two subscription lists are shared by the register, replay and reset steps, and
 * each is locked on itself. onCreateView must bind the view holder before onViewCreated wires it,
 * and onDestroyView undoes that wiring.
 */
package app.portfolio.derivatives;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.activity.BaseActivity;
import app.base2.ListenerRegistry;
import app.common.MessageHelper;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.cache.keys.OptionalTripleKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.list.ui.CollectionAdapter;
import app.login.ResultCallback;
import app.login.SelectCallback;
import app.math.Conversions;
import app.util2.Logger;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.order.Account;
import app.order.AccountBalance;
import app.order.Individual;
import app.order.Order2;
import app.order.StockPosition;
import app.news.web.UiUpdateRunnable;
import app.portfolio.ui.OrderSelectListener;
import app.portfolio.ui.PositionListener;
import app.protocol.Message;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.quote3.MarketConfig;
import app.text.StringUtils;
import app.ui3.StateCallback;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import java.util.ArrayList;

/**
 * The currency and drawer selectors, the menu view, the composite control and the position and
 * order views all call back into this fragment, because onViewCreated sets it as each one's
 * listener.
 */
public class PortfolioDerivativesFragment
        extends BasePageFragment
        implements ResultCallback, SelectCallback, StateCallback, PositionListener, OrderSelectListener {

    /**
     * Set to 0 in the static block, which is the holdings page index that selectPage accepts.
     */
    public static final int DEFAULT_PAGE_INDEX;

    /**
     * Filled by onCreateView from the inflated layout. Its references stay null until then, which
     * is why most later uses check them for null first.
     */
    public final CaldaLioViews viewHolder;
    /**
     * Keys this fragment registers for on summaryData and replays in refreshSummarySubscription.
     * resetSummaryList rebuilds the list, and every access synchronizes on the list itself so a
     * replay never iterates it mid-rebuild.
     */
    public final ArrayList summarySubscriptions;
    /**
     * Keys registered on currencyList and replayed by refreshCurrencySubscription. It holds
     * exactly one key after resetCurrencyList and is locked on itself in the same way as the
     * summary list.
     */
    public final ArrayList currencySubscriptions;

    /**
     * Created lazily in onViewCreated. onDestroyView unregisters it from the pager and nulls it,
     * so a recreated view registers a fresh callback instead of a stale one.
     */
    public androidx.viewpager2.adapter.PageSelectedCallback pageChangeListener;
    /**
     * Pages are added in the order positions, orders, trades, so adapter positions 0, 1 and 2 line
     * up with the page indexes selectPage accepts.
     */
    public CollectionAdapter tabAdapter;

    public UCMenuView menuView;
    public PositionView positionView; // holdings
    public OrderbookView orderbookView; // working orders
    public TradebookView tradebookView; // completed orders
    /**
     * Kept as a field, so it survives view recreation. onViewCreated restores it with
     * setCurrentItem, and the page indicator is set from it too.
     */
    public int selectedPage;
    /**
     * Reset on every selectClient pass. It stays null when the store returns no client, rather
     * than keeping the previous client.
     */
    public Individual clientInfo; // selected client
    /**
     * Balance for the current client and selectedCurrency. The fragment is registered on it for
     * every key in summarySubscriptions, and onChange routes its updates to updateSummaryValue.
     */
    public AccountBalance summaryData; // customer account detail
    /**
     * Its currencies list feeds the currency selector. onSelectRequest indexes into this same
     * list.
     */
    public Account currencyList; // supported currencies
    /**
     * Null until the first non-empty currency arrives. After that, selectCurrency only ever
     * replaces it with another non-empty code, because it ignores null or empty input.
     */
    public String selectedCurrency; // selected currency

    /**
     * Cash-style format used for every amount in the summary panel except total profit.
     */
    public QuoteField cashAmountFormat;
    /**
     * Used only for the total profit figure.
     */
    public QuoteField profitFormat;

    static {
        DEFAULT_PAGE_INDEX = 0;
    }

    public PortfolioDerivativesFragment() {
            super();
            this.viewHolder=new CaldaLioViews();
            this.summarySubscriptions=new ArrayList();
            this.currencySubscriptions=new ArrayList();
            this.pageChangeListener=null;
            this.tabAdapter=null;
            this.menuView=null;
            this.positionView=null;
            this.orderbookView=null;
            this.tradebookView=null;
            this.selectedPage=0;
            this.clientInfo=null;
            this.summaryData=null;
            this.currencyList=null;
            this.selectedCurrency=null;
            // The default formats are set before any data arrives, because the replay in onResume
            // may render figures before a client is chosen.
            this.cashAmountFormat=QuoteField.FormatCashAmtKMBT;
            this.profitFormat=QuoteField.FormatProfitKMBT;
            this.mainType=PageType.PortfolioDerivatives;
            // Both subscription lists are seeded here, so refreshCurrencySubscription and
            // refreshSummarySubscription have keys to replay even before onViewCreated or
            // selectClient runs.
            this.resetCurrencyList();
            this.resetSummaryList();
    }

    /**
     * Chooses which currency to show after the currency list changes. The first currency in the
     * list is the default, but the current selection wins if the new list still holds it. For
     * example, with currencies A and B and B already selected, B is kept; with C selected, A is
     * chosen; with an empty list, null is passed and selectCurrency ignores it.
     */
    public final void handleCurrencyListUpdate(AppSettingKey key, Account account) {
        // A None key or a null account leaves everything unchanged.
        if((key== AppSettingKey.None)||(account==null)) {

        } else {
            // Only the single key with this ordinal is acted on; any other key on the account is
            // ignored.
            if(key.ordinal()==752) {
                // The selector is rebuilt first, so it shows the new list even when the chosen
                // currency turns out to be unchanged and selectCurrency does nothing else.
                this.refreshCurrencySelector();
                String currency=(String)null;
                if(account.currencies.size()>0) {
                    currency=(String)account.currencies.get(0);
                }

                // keep the current selection when the new list still contains it
                if(this.selectedCurrency!=null) {
                    if(account.currencies.contains(this.selectedCurrency)) {
                        currency = this.selectedCurrency;
                    }
                }

                // Passing true forces a balance lookup even for an unchanged currency, because the
                // account may belong to a newly selected client.
                this.selectCurrency(currency, true);
            }
        }
    }

    /**
     * Writes one summary figure for the given key, chosen by its ordinal. Unknown keys, None and a
     * null balance are ignored. Each case reads one field of the balance and returns at once, so
     * exactly one view is touched per call.
     */
    public final void updateSummaryValue(AppSettingKey key, AccountBalance balance) {
        if((key!=AppSettingKey.None)&&(balance!=null)) {
            switch(key.ordinal()) {
                case 558: {
                    // The raw number is passed beside its formatted text, so setTextWithStyle can
                    // pick the colour or style from the value as well as from the CellStyle.
                    this.setTextWithStyle(this.viewHolder.balanceText, ValueFormatter.formatByType(this.cashAmountFormat, (balance).closedPL, 0x80000000), CellStyle.StyleRealizedPL, (balance).closedPL);
                    return;
                }
                case 751: {
                    // The currency code is written as plain text, with no formatting or style.
                    this.setTextAsync(this.viewHolder.currencyText, (balance).currency);
                    return;
                }
                case 852: {
                    this.setTextWithStyle(this.viewHolder.initialMarginText, ValueFormatter.formatByType(this.cashAmountFormat, (balance).sectorExposure, 0x80000000), CellStyle.StyleDownOnly, (balance).sectorExposure);
                    return;
                }
                case 565: {
                    // This is the only figure that uses profitFormat rather than the cash format.
                    this.setTextWithStyle(this.viewHolder.netProfitText, ValueFormatter.formatByType(this.profitFormat, (balance).totalPL, 0x80000000), CellStyle.StyleDownOnly, (balance).totalPL);
                    return;
                }
                case 744: {
                    this.setTextWithStyle(this.viewHolder.purchasePowerText, ValueFormatter.formatByType(this.cashAmountFormat, (balance).buyingPowerValue, 0x80000000), CellStyle.StyleDownOnly, (balance).buyingPowerValue);
                    return;
                }
                case 546: {
                    this.setTextWithStyle(this.viewHolder.maintenanceMarginText, ValueFormatter.formatByType(this.cashAmountFormat, (balance).dailyRemaining, 0x80000000), CellStyle.StyleUnrealizedPL, (balance).dailyRemaining);
                    return;
                }
                case 739: {
                    this.setTextWithStyle(this.viewHolder.equityText, ValueFormatter.formatByType(this.cashAmountFormat, (balance).lastUpdateValue, 0x80000000), CellStyle.StyleDownOnly, (balance).lastUpdateValue);
                    return;
                }
                case 495: {
                    TextView clientIdText = this.viewHolder.clientIdText;
                    // The suffix depends on the mode: (SO) for stock options and (F) otherwise.
                    // The account id and the suffix are then passed to Conversions.trimTrailing,
                    // so an id such as 12345(F) in futures mode is given with (F) to be removed.
                    String suffix = this.isStockOptions()?"(SO)":"(F)";
                    this.setTextAsync(clientIdText, Conversions.trimTrailing((balance).accountId, suffix));
                }
            }
        }
    }

    /**
     * Swaps the live price subscriptions over to a new symbol list. Both difference lists are
     * computed before clearSelectedCodes, so they compare against the previous selection. The
     * unsubscribe is dispatched before the new codes are recorded and subscribed. onDestroyView
     * passes null, which becomes an empty list here.
     */
    public final void resubscribeSymbols(ArrayList symbolList) {
        if(symbolList==null) {
            symbolList=new ArrayList();
        }

        ArrayList stockCodes = this.filterUnselected(symbolList);
        ArrayList marketCodes = this.excludeMatching(symbolList);
        this.clearSelectedCodes();
        // When neither connection check passes, the selected codes stay cleared, the new list is
        // not recorded, and no request is sent.
        if((this.isConnected())||(this.isFreeConnected())) {
            if(marketCodes.size()!=0) {
                Message unsubscribe = Logger.buildUnsubscribePriceRequest(marketCodes);
                if(unsubscribe!=null) {
                    // The request goes out together with a BaseItem tagged with the current client
                    // code and carrying the same code list, so a listener can match it to this
                    // client.
                    BaseItem item = new BaseItem(this.pendingCode);
                    item.setItems(marketCodes);
                    this.dispatchSubEvent(unsubscribe, item);
                }
            }

            // The new list is recorded as selected whether or not either request is built.
            this.addSelectedCodes(symbolList, true);
            if(stockCodes.size()!=0) {
                Message subscribe = Logger.buildMarketPriceRequest(stockCodes);
                if(subscribe!=null) {
                    BaseItem item = new BaseItem(this.pendingCode);
                    item.setItems(stockCodes);
                    this.dispatchSubEvent(subscribe, item);
                }
            }
        }
    }

    /**
     * Collects the unique, non-empty instrument codes shown on the visible page and hands them to
     * a background runnable. Holdings are read only while page 0 is showing, and orders for the
     * two order keys only while page 1 is showing. For example, holdings with codes X, X and an
     * empty code give the list [X]. Page 2 or any other key sends an empty list.
     */
    public final void updateHoldingsList(AppSettingKey key, TradeDataStore store) {
        if((key!=AppSettingKey.None)&&(store!=null)) {
            ArrayList codes = new ArrayList();
            switch(key.ordinal()) {
                case 167: {
                    if(this.selectedPage==0) {
                        ArrayList holdingKeys = store.getHoldingSecurities(this.pendingCode);
                        if(holdingKeys!=null) {
                            if(holdingKeys.size()>0) {
                                // Keys are scoped to the current client code, and positions are
                                // fetched with false, the same flag onDestroyView's lookups never
                                // touch.
                                for(OptionalTripleKey holdingKey : (ArrayList<OptionalTripleKey>)holdingKeys) {
                                    StockPosition position = store.getOrAddHoldingFor(holdingKey, false);
                                    if(position!=null) {
                                        String marketCode = position.marketCode;
                                        if((!StringUtils.isNullOrEmpty(marketCode))&&(!codes.contains(marketCode))) {
                                            codes.add(marketCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 848:
                case 849: {
                    if(this.selectedPage==1) {
                        // The two flags mirror each other: futures orders in futures mode,
                        // stock-option orders in stock-options mode.
                        ArrayList orderIds = store.getOrderIds(!this.isStockOptions(), this.isStockOptions());
                        if(orderIds.size()>0) {
                            for(String orderId : (ArrayList<String>)orderIds) {
                                // Order lookups pass fixed flags and skip any order that comes
                                // back null.
                                Order2 order = store.getOrAddOrder(orderId, false, true, false);
                                if(order!=null) {
                                    String stockCode = order.stockCode;
                                    if((!StringUtils.isNullOrEmpty(stockCode))&&(!codes.contains(stockCode))) {
                                        codes.add(stockCode);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }

            // The runnable is posted even when no codes were found, so it also runs for trade
            // pages and for unmatched keys.
            MarketUtils.runInBackground(new UiUpdateRunnable(this, codes, 20));
        }
    }

    /**
     * Replays every subscribed currency key against the current account, so the selector and
     * currency choice are rebuilt without waiting for a change event. With no account yet, a fresh
     * Account for the client code and the mode's product type is passed instead.
     */
    public final void refreshCurrencySubscription() {
        Account account = this.currencyList;
        if(account==null) {
            account = new Account(this.pendingCode, this.isStockOptions() ? ProductType.StockOpts : ProductType.Derivatives);
        }

        // The lock matches resetCurrencyList. The nested call path only ever takes the other
        // list's lock, so the same lock is never taken twice.
        synchronized(this.currencySubscriptions) {
            for(AppSettingKey key : (ArrayList<AppSettingKey>)this.currencySubscriptions) {
                this.handleCurrencyListUpdate(key, account);
            }
        }
    }

    /**
     * Replays every summary key against the current balance, so the whole panel is redrawn in one
     * pass. With no balance yet, a new AccountBalance built from the client code, selectedCurrency
     * (which may still be null) and the mode's product type is used.
     */
    public final void refreshSummarySubscription() {
        AccountBalance balance = this.summaryData;
        if(balance==null) {
            balance = new AccountBalance(this.pendingCode, this.selectedCurrency, this.isStockOptions() ? ProductType.StockOpts : ProductType.Derivatives);
        }

        synchronized(this.summarySubscriptions) {
            for(AppSettingKey key : (ArrayList<AppSettingKey>)this.summarySubscriptions) {
                this.updateSummaryValue(key, balance);
            }
        }
    }

    @Override
    public final void onSelectRequest(UCTextSelectView view, int index) {
        if(this.currencyList!=null) {
            if(index<this.currencyList.currencies.size()) {
                this.selectCurrency((String)this.currencyList.currencies.get(index), false);
            }
        }

        BaseActivity activity = this.appDelegate.activityTracker;
    }

    @Override
    public final void onDataReady() {
        this.selectPage(this.selectedPage);
    }

    @Override
    public final void notifyEnabled(Boolean enabled) {
    }

    @Override
    public final void onSelect(Order2 order) {
        if(order.allowAmendOrCancel) {
            final ModelBase event = new ModelBase();
            event.tag = order.orderKey;
            MessageHelper.showOrderMenu(order.originalRefNo, new OrderActionClickListener(this, event, 0), new OrderActionClickListener(this, event, 1), null);
        } else {
            MessageHelper.showMessage(MarketUtils.getStringRes(StringResIds.LBL_NOT_ALLOW_AMEND), order.orderKey);
        }
    }

    @Override
    public final void onFirstData() {
        this.clearSelectedCodes();
    }

    @Override
    public final void notifyVisible(Boolean visible) {
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if(this.positionView!=null) {
            this.positionView.listener=null;
            this.positionView=null;
        }

        if(this.orderbookView!=null) {
            this.orderbookView.listener=null;
            this.orderbookView=null;
        }

        if(this.tradebookView!=null) {
            this.tradebookView = null;
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitleLabel();
        if(this.orderbookView!=null) {
            this.orderbookView.getClass();
        }

        if(this.positionView!=null) {
            this.positionView.getClass();
        }

        if(this.tradebookView!=null) {
            this.tradebookView.getClass();
        }
    }

    @Override
    public final void onPositionUpdated(StockPosition position) {
        String marketCode = position.marketCode;
        if(!StringUtils.isNullOrEmpty(marketCode)) {
            PositionItem item = new PositionItem();
            item.code = marketCode;
            item.price = MarketUtils.roundToDecimal(Double.NaN);
            item.visible = false;
            ModelBase event = new ModelBase();
            event.tag = item;
            this.dispatchEvent(this.isStockOptions() ? Screen.StockOptionsTicket : Screen.DerivativesTicket, event);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if((context instanceof Activity)) {
            this.hostActivity=(Activity)context;
        }
    }

    @Override
    public final void onPageReady() {
        RelativeLayout titleView = (RelativeLayout)this.viewHolder.titleView;
        int measuredWidth = titleView.getMeasuredWidth();
        int spacing = MarketUtils.settings.dpToPx(2);
        Button orderbookButton = (Button)this.viewHolder.orderbookButton;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)orderbookButton.getLayoutParams();
        // the middle tab button takes a third of the title width
        layoutParams.width = (measuredWidth - spacing) / 3;
        orderbookButton.setLayoutParams(layoutParams);
        ((CompositeCtrl)this.viewHolder.compCtrl).relayoutGroups();
        if(this.menuView!=null) {
            this.menuView.refreshLayout();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(CardColor cardDisplayMode) {
        super.onMainEvent(cardDisplayMode);
        CompositeCtrl compCtrl = (CompositeCtrl)this.viewHolder.compCtrl;
        if(compCtrl!=null) {
            compCtrl.applyBackground();
        }

        this.menuView.applyTheme();
    }

    @Override
    public final void onResult(Screen screenID) {
        ModelBase event = new ModelBase();
        event.tag = "";
        this.dispatchEvent(screenID, event);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle arguments) {
        View root = inflater.inflate(LayoutIds.portfolio_derivatives_view_ctrl, parent, false);
        this.titleBar.c = ((ViewGroup)root);
        this.viewHolder.compCtrl = ((CompositeCtrl)root.findViewById(ViewIds.compCtrl));
        this.viewHolder.currencySelect = ((UCTextSelectView)root.findViewById(ViewIds.view_CurrencySel));
        this.viewHolder.titleView = ((RelativeLayout)root.findViewById(ViewIds.viewTitle));
        this.viewHolder.bottomPanel = ((RelativeLayout)root.findViewById(ViewIds.viewBottomPanel));
        this.viewHolder.cashPanel = ((RelativeLayout)root.findViewById(ViewIds.viewCashPanel));
        this.viewHolder.clientIdText = ((TextView)root.findViewById(ViewIds.lblVal_ClientID));
        this.viewHolder.currencyText = ((TextView)root.findViewById(ViewIds.lblVal_Currency));
        this.viewHolder.purchasePowerCaption = ((TextView)root.findViewById(ViewIds.lblCap_PurchasePower));
        this.viewHolder.profitCaption = ((TextView)root.findViewById(ViewIds.lblCap_Profit));
        this.viewHolder.balanceCaption = ((TextView)root.findViewById(ViewIds.lblCap_Balance));
        this.viewHolder.equityCaption = ((TextView)root.findViewById(ViewIds.lblCap_Equity));
        this.viewHolder.initialMarginCaption = ((TextView)root.findViewById(ViewIds.lblCap_InitialMargin));
        this.viewHolder.maintenanceMarginCaption = ((TextView)root.findViewById(ViewIds.lblCap_MaintenanceMargin));
        this.viewHolder.purchasePowerText = ((TextView)root.findViewById(ViewIds.lblVal_PurchasePower));
        this.viewHolder.netProfitText = ((TextView)root.findViewById(ViewIds.lblVal_NetProfit));
        this.viewHolder.pctProfitText = ((TextView)root.findViewById(ViewIds.lblVal_PctProfit));
        this.viewHolder.balanceText = ((TextView)root.findViewById(ViewIds.lblVal_Balance));
        this.viewHolder.equityText = ((TextView)root.findViewById(ViewIds.lblVal_Equity));
        this.viewHolder.initialMarginText = ((TextView)root.findViewById(ViewIds.lblVal_InitialMargin));
        this.viewHolder.maintenanceMarginText = ((TextView)root.findViewById(ViewIds.lblVal_MaintenanceMargin));
        this.viewHolder.positionButton = ((Button)root.findViewById(ViewIds.btnPosition));
        this.viewHolder.orderbookButton = ((Button)root.findViewById(ViewIds.btnOrderbook));
        this.viewHolder.tradebookButton = ((Button)root.findViewById(ViewIds.btnTradebook));
        this.viewHolder.menuButton = ((CustImageButton)root.findViewById(ViewIds.btn_Menu));
        this.viewHolder.searchButton = ((CustImageButton)root.findViewById(ViewIds.btn_Search));
        this.viewHolder.pager = ((ViewPager2)root.findViewById(ViewIds.viewPager));
        this.viewHolder.pageIndicator = ((CustPageIndicator)root.findViewById(ViewIds.indicator_floatPage));
        this.viewHolder.drawerView = ((RelativeLayout)root.findViewById(ViewIds.viewDrawer));
        this.viewHolder.drawerTitle = ((TextView)root.findViewById(ViewIds.lbl_DrawerTitle));
        this.viewHolder.drawerSelect = ((UCTextSelectView)root.findViewById(ViewIds.viewDrawerSelect));
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The session key follows the mode, so stock-options and futures screens each unregister
        // only their own last-client key.
        AppSettingKey clientKey = this.isStockOptions()?AppSettingKey.LastStockOptsClientID:AppSettingKey.LastFuturesClientID;
        this.session.unregister(this, clientKey);
        this.tradeData.unregisterAll(this);
        if(this.currencyList!=null) {
            ((ListenerRegistry)this.currencyList).unregisterAll(this);
        }

        if(this.summaryData!=null) {
            ((ListenerRegistry)this.summaryData).unregisterAll(this);
        }

        this.resubscribeSymbols(null);
        // Each selector's listener is removed before its selections are cleared, so clearing
        // cannot call back into this fragment.
        if(this.viewHolder.currencySelect!=null) {
            ((UCTextSelectView)this.viewHolder.currencySelect).listener=null;
            ((UCTextSelectView)this.viewHolder.currencySelect).setSelections(null);
            ((UCTextSelectView)this.viewHolder.currencySelect).setSelected(0x7FFFFFFF);
        }

        if(this.viewHolder.drawerSelect!=null) {
            ((UCTextSelectView)this.viewHolder.drawerSelect).listener=null;
            ((UCTextSelectView)this.viewHolder.drawerSelect).setSelections(null);
            ((UCTextSelectView)this.viewHolder.drawerSelect).setSelected(0x7FFFFFFF);
        }

        if(this.viewHolder.compCtrl!=null) {
            ((CompositeCtrl)this.viewHolder.compCtrl).removeAllFragments();
            ((CompositeCtrl)this.viewHolder.compCtrl).scrollListener=null;
        }

        // The menu and adapter are dropped so onViewCreated builds new ones. The three page views
        // are kept and reused by the next adapter.
        if(this.menuView!=null) {
            this.menuView.listener=null;
            this.menuView=null;
        }

        if(this.tabAdapter!=null) {
            this.tabAdapter = null;
        }

        if(this.viewHolder.pager!=null) {
            // The page callback is unregistered before the adapter is removed, so tearing down the
            // pages cannot fire it.
            if(this.pageChangeListener!=null) {
                ((ViewPager2)this.viewHolder.pager).unregisterOnPageChangeCallback(this.pageChangeListener);
                this.pageChangeListener=null;
            }

            ((ViewPager2)this.viewHolder.pager).removeAllViews();
            ((ViewPager2)this.viewHolder.pager).setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Switches the screen to a client code. It does nothing when refresh is false and
     * MarketUtils.equalsIfNotEmpty reports the old and new codes as matching. Otherwise it loads
     * the client and its Account, moves the listener registrations onto the new account, replays
     * the currency key (which goes on to select a currency and its balance) and points the three
     * page views at the new code.
     */
    public final void selectClient(String pendingCode, boolean refresh) {
        ProductType productType = ProductType.Derivatives;
        if((refresh)||(!MarketUtils.equalsIfNotEmpty(this.pendingCode, pendingCode))) {
            this.pendingCode=pendingCode;
            TradeDataStore store = this.tradeData;
            Individual client = store.getOrAddClient(this.pendingCode, true);
            // The client is cleared before the lookup result is applied, so a failed lookup leaves
            // null rather than the previous client.
            if(this.clientInfo!=null) {
                this.clientInfo = null;
            }

            if(client!=null) {
                this.clientInfo=client;
            }

            String clientId = this.pendingCode;
            if(this.isStockOptions()) {
                productType = ProductType.StockOpts;
            }

            Account account = store.getOrAddInstrument(productType, clientId, true);
            // Listeners are removed from the old account before it is dropped, so its later
            // changes no longer reach this fragment.
            if(this.currencyList!=null) {
                ((ListenerRegistry)this.currencyList).unregisterAll(this);
                this.currencyList = null;
            }

            if(account!=null) {
                this.currencyList=account;
                // The key list is reset before registerAll, so the new account is registered for
                // exactly the one currency key.
                this.resetCurrencyList();
                (this.currencyList).registerAll(this, this.currencySubscriptions);
            }

            // This runs even when no account was found, in which case the replay uses a fresh
            // Account instead.
            this.refreshCurrencySubscription();
            if(this.positionView!=null) {
                this.positionView.setDataContext(this.pendingCode);
            }

            if(this.orderbookView!=null) {
                this.orderbookView.setDataContext(this.pendingCode);
            }

            if(this.tradebookView!=null) {
                this.tradebookView.setDataContext(this.pendingCode);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Switches the summary to a currency. Null or empty input is ignored, as is the current
     * currency unless refresh is true. For example, selecting B while A is shown fetches the
     * client's B balance, moves registrations onto it, redraws all eight figures and moves the
     * selector to B's index.
     */
    public final void selectCurrency(String currency, boolean refresh) {
        ProductType productType = ProductType.Derivatives;
        if((StringUtils.isNullOrEmpty(currency))) {
        } else {
            if((refresh)||(this.selectedCurrency==null)||(!this.selectedCurrency.equals(currency))) {
                this.selectedCurrency = currency;
                String clientId = this.pendingCode;
                if(this.isStockOptions()) {
                    productType = ProductType.StockOpts;
                }

                // The lookup passes true, like the other store lookups in this file.
                AccountBalance balance = this.tradeData.getOrAddInstrumentItem(clientId, this.selectedCurrency, productType, true);
                if(this.summaryData!=null) {
                    ((ListenerRegistry)this.summaryData).unregisterAll(this);
                    this.summaryData = null;
                }

                if(balance!=null) {
                    this.summaryData=balance;
                    this.resetSummaryList();
                    (this.summaryData).registerAll(this, this.summarySubscriptions);
                }

                this.refreshSummarySubscription();
                // The selector is refreshed after the currency changes, so its highlighted index
                // follows the new selectedCurrency.
                this.refreshCurrencySelector();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshCurrencySubscription();
        this.refreshSummarySubscription();
        ((ViewGroup)this.titleBar.c).post(new PageStateUpdater(this, 0));
    }

    /**
     * Makes a page current; any index other than 0, 1 or 2 is ignored. Page 0 maps to the holdings
     * key, 1 to the orders key and 2 to the trade-books key, and that key drives
     * updateHoldingsList. All three views are refreshed or synced whichever page is chosen.
     */
    public final void selectPage(int pageIndex) {
        if((pageIndex==0)||(pageIndex==1)||(pageIndex==2)) {
            this.selectedPage=pageIndex;
            AppSettingKey pageKey = AppSettingKey.None;
            switch(this.selectedPage) {
                case 1: {
                    pageKey = AppSettingKey.FuturesOrders;
                    break;
                }
                case 0: {
                    pageKey = AppSettingKey.StockHoldings;
                    break;
                }
                case 2: {
                    pageKey = AppSettingKey.TradeBooks;
                    break;
                }
            }

            // The page-state update is sent to the UI thread, because selectPage can be reached
            // from data callbacks.
            PageStateUpdater pageUpdate = new PageStateUpdater(this, 1);
            MarketUtils.runOnUiThread(pageUpdate);
            if(this.tradebookView!=null) {
                this.tradebookView.refresh();
            }

            if(this.orderbookView!=null) {
                this.orderbookView.sync();
            }

            if(this.positionView!=null) {
                this.positionView.sync();
            }

            this.updateHoldingsList(pageKey, this.tradeData);
        }
    }

    /**
     * Compares subType with ScreenMode.StockOpts. This one test chooses the product type, the
     * client-id suffix, the session key, the ticket screen, the search button's visibility and the
     * flags passed to the page views.
     */
    public final boolean isStockOptions() {
        return this.subType.equals(ScreenMode.StockOpts);
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key) {
        super.onChange(registry, key);
        if((registry instanceof AccountBalance)) {
            this.updateSummaryValue(key, (AccountBalance)registry);
        } else {
            if((registry instanceof Account)) {
                this.handleCurrencyListUpdate(key, (Account)registry);
            } else {
                if((registry instanceof SessionState)) {
                    String clientId = null;
                    switch(key.ordinal()) {
                        case 13: {
                            clientId = ((SessionState)registry).lastAccount;
                            break;
                        }
                        case 12: {
                            clientId = ((SessionState)registry).currAccount;
                            break;
                        }
                        default: {
                            return;
                        }
                    }

                    this.selectClient(clientId, false);
                } else {
                    if((registry instanceof TradeDataStore)) {
                        this.updateHoldingsList(key, ((TradeDataStore)registry));
                    }
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Copies the currencies into a new list for the UI thread and finds the selected index,
     * defaulting to 0. For example, with currencies A, B and C and C selected, the index is 2;
     * with nothing selected or an empty list, it is 0.
     */
    public final void refreshCurrencySelector() {
        ArrayList currencies = new ArrayList();
        if((this.currencyList==null)||((this.currencyList).currencies.size()<=0)) {
        } else {
            currencies.addAll((this.currencyList).currencies);
        }

        int selectedIndex = 0;
        if((this.selectedCurrency!=null)&&(currencies.contains(this.selectedCurrency))) {
            selectedIndex = currencies.indexOf(this.selectedCurrency);
        }

        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, currencies, selectedIndex, 15));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Leaves exactly one key, CurrencyList, in the list, whatever it held before.
     */
    public final void resetCurrencyList() {
        synchronized(this.currencySubscriptions) {
            if(this.currencySubscriptions.size()>0) {
                this.currencySubscriptions.clear();
            }

            this.currencySubscriptions.add(AppSettingKey.CurrencyList);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Unregistering first means each pass starts with no registrations by this fragment, even
        // when the account survived an earlier view.
        if(this.currencyList!=null) {
            ((ListenerRegistry)this.currencyList).unregisterAll(this);
            (this.currencyList).registerAll(this, this.currencySubscriptions);
        }

        if(this.summaryData!=null) {
            ((ListenerRegistry)this.summaryData).unregisterAll(this);
            (this.summaryData).registerAll(this, this.summarySubscriptions);
        }

        if(this.viewHolder.menuButton!=null) {
            ((CustImageButton)this.viewHolder.menuButton).setOnClickListener(new ClickHandler(this, 0));
        }

        if(this.viewHolder.positionButton!=null) {
            ((Button)this.viewHolder.positionButton).setOnClickListener(new ClickHandler(this, 1));
        }

        if(this.viewHolder.orderbookButton!=null) {
            ((Button)this.viewHolder.orderbookButton).setOnClickListener(new ClickHandler(this, 2));
        }

        if(this.viewHolder.tradebookButton!=null) {
            ((Button)this.viewHolder.tradebookButton).setOnClickListener(new ClickHandler(this, 3));
        }

        if(this.viewHolder.searchButton!=null) {
            ((CustImageButton)this.viewHolder.searchButton).setOnClickListener(new ClickHandler(this, 4));
        }

        if(this.viewHolder.cashPanel!=null) {
            ((RelativeLayout)this.viewHolder.cashPanel).setOnClickListener(new ClickHandler(this, 5));
        }

        // panels are detached from the root and re-added as groups of the composite control
        if(this.viewHolder.bottomPanel!=null) {
            ((ViewGroup)(this.titleBar).c).removeView((RelativeLayout)this.viewHolder.bottomPanel);
        }

        if(this.viewHolder.cashPanel!=null) {
            ((ViewGroup)(this.titleBar).c).removeView((RelativeLayout)this.viewHolder.cashPanel);
        }

        if(this.viewHolder.pager!=null) {
            ((ViewGroup)(this.titleBar).c).removeView((ViewPager2)this.viewHolder.pager);
        }

        if(this.viewHolder.drawerView!=null) {
            ((ViewGroup)(this.titleBar).c).removeView((RelativeLayout)this.viewHolder.drawerView);
        }

        // The control is given the child fragment manager and this fragment as its scroll listener
        // before any group is added.
        if(this.viewHolder.compCtrl!=null) {
            ((CompositeCtrl)this.viewHolder.compCtrl).setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl)this.viewHolder.compCtrl).fixedCount=2;
            ((CompositeCtrl)this.viewHolder.compCtrl).scrollListener=this;
        }

        if(this.viewHolder.currencySelect!=null) {
            ((UCTextSelectView)this.viewHolder.currencySelect).mode=3;
            ((UCTextSelectView)this.viewHolder.currencySelect).listener=this;
        }

        if(this.viewHolder.drawerSelect!=null) {
            ((UCTextSelectView)this.viewHolder.drawerSelect).pendingLayout=true;
            ((UCTextSelectView)this.viewHolder.drawerSelect).mode=2;
            ((UCTextSelectView)this.viewHolder.drawerSelect).listener=this;
        }

        if(this.viewHolder.cashPanel!=null) {
            ((CompositeCtrl)this.viewHolder.compCtrl).addGroup((RelativeLayout)this.viewHolder.cashPanel);
        }

        // The menu spans the full width (-1 in LayoutParams) at 100dp high. It always lists the
        // ticket screen for the mode, and lists the e-service screen only when
        // MarketConfig.canTrade(true) returns true.
        if(this.menuView==null) {
            this.menuView=new UCMenuView(this.hostActivity);
            (this.menuView).setLayoutParams(new RelativeLayout.LayoutParams(-1, MarketUtils.settings.dpToPx(100)));
            ArrayList screens = new ArrayList();
            screens.add(this.isStockOptions() ? Screen.StockOptionsTicket : Screen.DerivativesTicket);
            this.appDelegate.orderManager.getClass();
            if(MarketConfig.canTrade(true)) {
                screens.add(Screen.EService);
            }

            (this.menuView).setItems(screens, Screen.None);
            this.menuView.autoSelect=false;
            this.menuView.listener=this;
            ((CompositeCtrl)this.viewHolder.compCtrl).addGroup(this.menuView);
        }

        if(this.viewHolder.bottomPanel!=null) {
            ((CompositeCtrl)this.viewHolder.compCtrl).addGroup((RelativeLayout)this.viewHolder.bottomPanel);
        }

        if(this.viewHolder.searchButton!=null) {
            // In stock-options mode the button is hidden but keeps its layout space.
            int visibility = this.isStockOptions()?View.INVISIBLE:View.VISIBLE;
            ((CustImageButton)this.viewHolder.searchButton).setVisibility(visibility);
        }

        // The page views are built only once and survive onDestroyView, so a recreated view reuses
        // them together with their data context.
        if(this.positionView==null) {
            this.positionView=new PositionView(this.hostActivity, !this.isStockOptions(), this.isStockOptions());
            this.positionView.listener=this;
        }

        if(this.orderbookView==null) {
            this.orderbookView=new OrderbookView(this.hostActivity, !this.isStockOptions(), this.isStockOptions());
            this.orderbookView.listener=this;
        }

        if(this.tradebookView==null) {
            this.tradebookView=new TradebookView(this.hostActivity);
            this.tradebookView.stockOptions=this.isStockOptions();
            this.tradebookView.getClass();
        }

        // A new adapter holds the same three views, added in page-index order.
        if(this.tabAdapter==null) {
            this.tabAdapter=new CollectionAdapter(this.hostActivity);
            this.tabAdapter.addLayout(this.positionView);
            this.tabAdapter.addLayout(this.orderbookView);
            this.tabAdapter.addLayout(this.tradebookView);
        }

        if(this.pageChangeListener==null) {
            this.pageChangeListener=new androidx.viewpager2.adapter.PageSelectedCallback(7, this);
        }

        if(this.viewHolder.pager!=null) {
            ((ViewPager2)this.viewHolder.pager).setAdapter(this.tabAdapter);
            ((ViewPager2)this.viewHolder.pager).setOffscreenPageLimit(this.tabAdapter.getItemCount()+-1);
            ((ViewPager2)this.viewHolder.pager).setSaveEnabled(false);
            ((ViewPager2)this.viewHolder.pager).registerOnPageChangeCallback(this.pageChangeListener);
            ((ViewPager2)this.viewHolder.pager).setCurrentItem(this.selectedPage);
            ((CompositeCtrl)this.viewHolder.compCtrl).addGroup((ViewPager2)this.viewHolder.pager);
        }

        if(this.viewHolder.pageIndicator!=null) {
            ((CustPageIndicator)this.viewHolder.pageIndicator).setItemCount(this.tabAdapter.getItemCount());
            ((CustPageIndicator)this.viewHolder.pageIndicator).setAutoHide(false);
            ((CustPageIndicator)this.viewHolder.pageIndicator).setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            ((CustPageIndicator)this.viewHolder.pageIndicator).setItemSelected(this.selectedPage);
        }

        if(this.viewHolder.compCtrl!=null) {
            ((CompositeCtrl)this.viewHolder.compCtrl).syncFragments();
        }
    }

    /**
     * Rebuilds the eight keys that summaryData is registered for and that
     * refreshSummarySubscription replays, clearing any earlier set first.
     */
    public final void resetSummaryList() {
        synchronized(this.summarySubscriptions) {
            if(this.summarySubscriptions.size()>0) {
                this.summarySubscriptions.clear();
            }

            this.summarySubscriptions.add(AppSettingKey.PurchasingPower);
            this.summarySubscriptions.add(AppSettingKey.Equity);
            this.summarySubscriptions.add(AppSettingKey.TotalPL);
            this.summarySubscriptions.add(AppSettingKey.RealizedPL);
            this.summarySubscriptions.add(AppSettingKey.UnrealizedPL);
            this.summarySubscriptions.add(AppSettingKey.InitialMargin);
            this.summarySubscriptions.add(AppSettingKey.ClientID);
            this.summarySubscriptions.add(AppSettingKey.Currency);
        }
    }
}
