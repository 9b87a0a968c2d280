/*
 * Hosts an embedded watchlist page, a portfolio balance view and a market selector, and keeps them
 * in step with the session. onStart rebuilds the market list, picks a market if none is chosen,
 * registers for session keys and binds one Account per product to the session's ids; onStop undoes
 * the registration and unbinds them. Choosing a market loads that market's symbol profile, pushes
 * it into the watchlist page and rebuilds the selector labels. Currency list changes from bound
 * accounts and connection changes from the session rebuild the list of balances shown. While
 * resumed a timer task runs every minute, and each time the page is shown with a connected trade
 * link it is locked until a matching resource arrives.
 */
package app.watchlist.edit;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.PageListener;
import app.base2.ListenerRegistry;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ConnectionState;
import app.enums.PageType;
import app.enums.ProductType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.forms.OrderSelectListener;
import app.lang.Language;
import app.login.SelectCallback;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.ViewItem;
import app.order.Account;
import app.order.AccountBalance;
import app.protocol.Message;
import app.quote3.MarketConfig;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.layout.DateUtils;
import app.session2.TaskRunner;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.RequestFactory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Several callback methods have empty bodies; the ones with code handle market selection, session
 * and account changes, balance selection, theme, language and scale changes.
 */
public class WatchlistFragment extends BasePageFragment implements SelectCallback, StateCallback, DialogListener, PageListener, OrderSelectListener
{
    public static final int defaultIndex = 0;
    /**
     * Holds the views looked up in onCreateView; a field stays null when the layout lacks that id.
     */
    public final WatchlistView views;
    /**
     * Embedded watchlist page, created once in onViewCreated and kept when the view is recreated;
     * selectMarket feeds it the market and profile.
     */
    public app.detail.WatchlistFragment watchlist;
    /**
     * Edit page shown as an overlay by the edit button; created lazily with this fragment as both
     * host and listener.
     */
    public WatchlistEditFragment watchlistHandler;
    /**
     * Session setting keys this fragment listens to; filled in onViewCreated, registered in
     * onStart and unregistered in onStop.
     */
    public final ArrayList<AppSettingKey> listeners;
    /**
     * Ordered selector entries; a selector index maps directly to an element here, and
     * refreshMarketSelector builds labels in the same order.
     */
    public final ArrayList<Screen> marketTypes;
    /**
     * Stays Screen.None until onStart first selects a market, and that None value is what triggers
     * the default choice.
     */
    public Screen selectedMarket;
    /**
     * One account per product, bound to the session id for that product or null when unbound; each
     * held account is registered for currency list changes.
     */
    public Account equityPortfolio;
    public Account derivativesPortfolio;
    public Account stockOptsPortfolio;
    /**
     * Symbol list profile of the selected market, handed to the edit page when the edit button
     * opens it.
     */
    public SymbolListModel currentProfile;
    /**
     * Non-null only while the periodic refresh is scheduled.
     */
    public Timer refreshTimer;
    
    public WatchlistFragment()
    {
        this.watchlist = null;
        this.watchlistHandler = null;
        this.listeners = new ArrayList();
        this.marketTypes = new ArrayList();
        this.selectedMarket = Screen.None;
        this.equityPortfolio = null;
        this.derivativesPortfolio = null;
        this.stockOptsPortfolio = null;
        this.currentProfile = null;
        this.refreshTimer = null;
        this.views = new WatchlistView();
    }
    
    public final void onCloseRequested()
    {
    }
    
    public final void onLayoutHook()
    {
    }
    
    public final void openStockSearch()
    {
        ScreenMode mode = ScreenMode.Equity;
        
        // Branches on enum ordinals, so reordering Screen changes which market maps to which
        // search mode; any other market searches equities.
        switch (this.selectedMarket.ordinal())
        {
        case 8: 
            mode = ScreenMode.StockOpts;
            break;
        case 21: 
            mode = ScreenMode.Derivatives;
            break;
        default: 
            break;
        }
        
        // The model carries the search page type as source and the chosen mode as type before it
        // is dispatched to the StockSearch screen.
        ModelBase model = new ModelBase();
        model.source = PageType.StockSearch;
        model.type = mode;
        this.dispatchEvent(Screen.StockSearch, model);
    }
    
    /**
     * Rebinds the equity account to clientId. The same id returns at once without a refresh.
     * Otherwise the old account is unregistered, a null id leaves none bound, and the balance view
     * is rebuilt either way; onStop passes null to release the account.
     */
    public final void setEquityPortfolio(String clientId)
    {
        // An account whose id is null never counts as a match, so it is always replaced.
        if (this.equityPortfolio != null && this.equityPortfolio.accountId != null && this.equityPortfolio.accountId.equals(clientId))
        {
            return;
        }
        else
        {
            if (this.equityPortfolio != null)
            {
                this.equityPortfolio.unregisterAll(this);
                this.equityPortfolio = null;
            }
            
            Account account = null;
            
            if (clientId != null)
            {
                // A null result leaves the product unbound, and refreshPortfolioView then adds no
                // balances for it even when connected.
                account = this.tradeData.getOrAddInstrument(ProductType.Equity, clientId, true);
            }
            
            if (account != null)
            {
                this.equityPortfolio = account;
                // This registration is what routes CurrencyList changes from the account into
                // onChange.
                this.equityPortfolio.register(this, AppSettingKey.CurrencyList);
            }
            
            this.refreshPortfolioView();
            return;
        }
    }
    
    /**
     * Same rebinding as setEquityPortfolio for the derivatives product; callers pass the session's
     * currAccount.
     */
    public final void setDerivativesPortfolio(String clientId)
    {
        if (this.derivativesPortfolio != null && this.derivativesPortfolio.accountId != null && this.derivativesPortfolio.accountId.equals(clientId))
        {
            return;
        }
        else
        {
            if (this.derivativesPortfolio != null)
            {
                this.derivativesPortfolio.unregisterAll(this);
                this.derivativesPortfolio = null;
            }
            
            Account account = null;
            
            if (clientId != null)
            {
                account = this.tradeData.getOrAddInstrument(ProductType.Derivatives, clientId, true);
            }
            
            if (account != null)
            {
                this.derivativesPortfolio = account;
                this.derivativesPortfolio.register(this, AppSettingKey.CurrencyList);
            }
            
            this.refreshPortfolioView();
            return;
        }
    }
    
    /**
     * Same rebinding for the stock options product; callers pass the session's lastAccount.
     */
    public final void setStockOptsPortfolio(String clientId)
    {
        if (this.stockOptsPortfolio != null && this.stockOptsPortfolio.accountId != null && this.stockOptsPortfolio.accountId.equals(clientId))
        {
            return;
        }
        else
        {
            if (this.stockOptsPortfolio != null)
            {
                this.stockOptsPortfolio.unregisterAll(this);
                this.stockOptsPortfolio = null;
            }
            
            Account account = null;
            
            if (clientId != null)
            {
                account = this.tradeData.getOrAddInstrument(ProductType.StockOpts, clientId, true);
            }
            
            if (account != null)
            {
                this.stockOptsPortfolio = account;
                this.stockOptsPortfolio.register(this, AppSettingKey.CurrencyList);
            }
            
            this.refreshPortfolioView();
            return;
        }
    }
    
    /**
     * Builds one label per market entry in list order and hands them, with the selected position,
     * to runOnUiThread. selectedIndex is -1 when the selected market is not in the list.
     */
    public final void refreshMarketSelector()
    {
        ArrayList labels = new ArrayList();
        int selectedIndex = this.marketTypes.indexOf(this.selectedMarket);
        
        // An unlisted market keeps the label id of the previous entry
        int labelId = 0;
        java.util.Iterator iterator = this.marketTypes.iterator();
        
        while (iterator.hasNext())
        {
            Screen market = (Screen)iterator.next();
            
            // Ordinal cases must track the Screen declaration order; an unknown market gets "-"
            // only while no earlier label was set.
            switch (market.ordinal())
            {
            case 8: 
                labelId = StringResIds.TT_STOCKOPTS_WL;
                break;
            case 16: 
                labelId = StringResIds.LBL_ALL;
                break;
            case 18: 
                labelId = StringResIds.TT_EQUITY_HK;
                break;
            case 19: 
                labelId = StringResIds.TT_EQUITY_US;
                break;
            case 20: 
                labelId = StringResIds.TT_EQUITY_AH;
                break;
            case 21: 
                labelId = StringResIds.TT_DERIVATIVES_WL;
                break;
            default: 
                break;
            }
            
            // Example: for entries whose ordinals are 16 and then an unlisted one, both entries
            // show the LBL_ALL text.
            labels.add(labelId != 0 ? MarketUtils.getStringRes(labelId) : "-");
        }
        
        // Label building runs on the calling thread; only the hand-off goes through runOnUiThread.
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, labels, selectedIndex, 9));
    }
    
    /**
     * An index past the end selects Screen.None, which selectMarket turns into the first entry.
     * Example: with five markets, index 7 gives None, indexOf returns -1, and index 0 is used.
     */
    public final void onSelectRequest(UCTextSelectView view, int index)
    {
        this.selectMarket(index < this.marketTypes.size() ? this.marketTypes.get(index) : Screen.None);
    }
    
    /**
     * Requires marketTypes to be filled, which onStart does first. A market that is not in the
     * list falls back to the first entry.
     */
    public final void selectMarket(Screen market)
    {
        // Reselecting the current market is a no-op, so the profile is not reloaded.
        if (market == this.selectedMarket)
        {
            return;
        }
        else
        {
            int index = this.marketTypes.indexOf(market);
            
            if (index < 0 || index > this.marketTypes.size())
            {
                index = 0;
            }
            
            this.selectedMarket = this.marketTypes.get(index);
            String profileKey;
            
            // The two ordinals that openStockSearch maps to stock options and derivatives get
            // their own stored profile keys; every other market shares LocalProfileID.
            switch (this.selectedMarket.ordinal())
            {
            case 8: 
                profileKey = "LocalStockOptsProfileID";
                break;
            case 21: 
                profileKey = "LocalFuturesProfileID";
                break;
            default: 
                profileKey = "LocalProfileID";
            }
            
            SymbolListModel profile = this.gatewayStatus.getOrCreateProfile(profileKey, 4, true);
            this.currentProfile = profile;
            
            // refreshCount is bumped only when the page's market actually changes, but the profile
            // is pushed whenever the page exists.
            if (this.watchlist != null)
            {
                if (this.watchlist.ticketType != this.selectedMarket)
                {
                    this.watchlist.ticketType = this.selectedMarket;
                    this.watchlist.refreshCount++;
                }
                
                this.watchlist.onObjectChanged(profile, true);
            }
            
            // Rebuilds the selector so its highlighted index follows the new market.
            this.refreshMarketSelector();
            return;
        }
    }
    
    /**
     * Each product is skipped when it is not enabled. When its link is not connected it adds one
     * AccountBalance that has only its product type set. When connected it adds one balance per
     * currency of its bound account. Example: a trading user with two equity currencies, futures
     * allowed but disconnected, and stock options not allowed yields three entries: two equity
     * balances and one derivatives entry.
     */
    public final void refreshPortfolioView()
    {
        ArrayList balances = new ArrayList();
        
        if (MarketConfig.isTradingUser())
        {
            if (this.session.tradeReqStatus == ConnectionState.Connected)
            {
                if (this.equityPortfolio != null && this.equityPortfolio.currencies.size() > 0)
                {
                    java.util.Iterator currencyIterator = this.equityPortfolio.currencies.iterator();
                    
                    AccountBalance balance;
                    
                    while (currencyIterator.hasNext())
                    {
                        // A null balance is skipped, so the list may hold fewer entries than the
                        // account has currencies.
                        balance = this.equityPortfolio.getOrCreateBalance((String)currencyIterator.next(), true);
                        
                        if (balance != null)
                        {
                            balances.add(balance);
                        }
                    }
                }
            }
            else
            {
                // Equity contributes an AccountBalance with null account and currency and only its
                // product type set.
                balances.add(new AccountBalance(null, null, ProductType.Equity));
            }
        }
        
        if (this.appDelegate.orderManager.allowFutures)
        {
            if (this.session.g2ffConnStatus == ConnectionState.Connected)
            {
                if (this.derivativesPortfolio != null && this.derivativesPortfolio.currencies.size() > 0)
                {
                    java.util.Iterator currencyIterator = this.derivativesPortfolio.currencies.iterator();
                    
                    AccountBalance balance;
                    
                    while (currencyIterator.hasNext())
                    {
                        balance = this.derivativesPortfolio.getOrCreateBalance((String)currencyIterator.next(), true);
                        
                        if (balance != null)
                        {
                            balances.add(balance);
                        }
                    }
                }
            }
            else
            {
                balances.add(new AccountBalance(null, null, ProductType.Derivatives));
            }
        }
        
        if (this.appDelegate.orderManager.stockOptsAllowed)
        {
            if (this.session.g2sofConnStatus == ConnectionState.Connected)
            {
                if (this.stockOptsPortfolio != null && this.stockOptsPortfolio.currencies.size() > 0)
                {
                    java.util.Iterator currencyIterator = this.stockOptsPortfolio.currencies.iterator();
                    
                    AccountBalance balance;
                    
                    while (currencyIterator.hasNext())
                    {
                        balance = this.stockOptsPortfolio.getOrCreateBalance((String)currencyIterator.next(), true);
                        
                        if (balance != null)
                        {
                            balances.add(balance);
                        }
                    }
                }
            }
            else
            {
                balances.add(new AccountBalance(null, null, ProductType.StockOpts));
            }
        }
        
        // Nothing is pushed until onCreateView has found the portfolio view.
        PortfolioMiniView portfolio = (PortfolioMiniView)this.views.viewPortfolio;
        
        if (portfolio != null)
        {
            portfolio.setDataContext(balances);
        }
    }
    
    /**
     * Starts the timer when enabled and not in strict mode; otherwise stops and drops it. Calling
     * it twice with true keeps a single timer, and strict mode with true still stops a running
     * one.
     */
    public final void updateRefreshTimer(boolean enabled)
    {
        if (!this.session.strictMode && enabled)
        {
            if (this.refreshTimer == null)
            {
                // Runs immediately, then every minute
                this.refreshTimer = new Timer();
                this.refreshTimer.schedule(new TaskRunner(9, this), 0L, 60000L);
            }
        }
        else if (this.refreshTimer != null)
        {
            // cancel stops future runs and purge drops the cancelled task, so a fresh Timer is
            // created the next time.
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
    }
    
    /**
     * Sends a query for the session's last client id and screen type, tagged with a BaseItem
     * carrying that id. Returns false without sending when the trade link is down or no request
     * was built; onShown relies on that result to release its lock.
     */
    public final boolean requestConnectedData()
    {
        if (this.session.tradeReqStatus != ConnectionState.Connected)
        {
            return false;
        }
        else
        {
            String clientId = this.session.lastClientId;
            Object request = RequestFactory.buildBuyingPowerQuery(clientId, this.settings.screenType);
            
            if (request != null)
            {
                this.dispatchCommand(request, new BaseItem(clientId));
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Inflates the layout and caches its views; a lookup for an id the layout lacks leaves the
     * matching field null.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        View root = inflater.inflate(LayoutIds.mx_main_comp_ctrl, container, false);
        this.titleBar.c = (ViewGroup)root;
        this.views.lblTitle = (TextView)root.findViewById(ViewIds.lblTitle);
        this.views.btnSearch = (ImageButton)root.findViewById(ViewIds.btnSearch);
        this.views.btnAdd = (RelativeLayout)root.findViewById(ViewIds.btnAdd);
        this.views.btnEdit = (RelativeLayout)root.findViewById(ViewIds.btnEdit);
        this.views.lblAdd = (TextView)root.findViewById(ViewIds.lblAdd);
        this.views.lblEdit = (TextView)root.findViewById(ViewIds.lblEdit);
        this.views.imgIcon = (ImageView)root.findViewById(ViewIds.imgIcon);
        this.views.viewTop = (ViewGroup)root.findViewById(ViewIds.viewTop);
        this.views.viewTopMenu = (ViewGroup)root.findViewById(ViewIds.viewTopMenu);
        this.views.viewBottom = (ViewGroup)root.findViewById(ViewIds.viewBottom);
        this.views.compCtrl = (CompositeCtrl)root.findViewById(ViewIds.compCtrl);
        this.views.viewPortfolio = (PortfolioMiniView)root.findViewById(ViewIds.viewPortfolio);
        this.views.viewMarketSel = (UCTextSelectView)root.findViewById(ViewIds.viewMarketSel);
        this.views.dragToRefresh = (SwipeRefreshLayout)root.findViewById(ViewIds.dragToRefresh);
        return root;
    }
    
    /**
     * Detaches fragments, the scroll listener and locks from the composite control and empties
     * childFragments, so the next onViewCreated re-adds the kept watchlist page.
     */
    public final void onDestroyView()
    {
        super.onDestroyView();
        
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            ((CompositeCtrl)this.views.compCtrl).removeAllFragments();
            CompositeCtrl compCtrl = (CompositeCtrl)this.views.compCtrl;
            compCtrl.scrollListener = null;
            compCtrl.unlockAll();
        }
        
        synchronized (this.childFragments)
        {
            if (this.childFragments.size() > 0)
            {
                this.childFragments.clear();
            }
        }
    }
    
    /**
     * Order matters here. The portfolio group must be added before the watchlist is locked, and
     * the watchlist page must exist before it is added as a fragment view.
     */
    public final void onViewCreated(View view, Bundle savedState)
    {
        super.onViewCreated(view, savedState);
        
        if (this.views.btnSearch != null)
        {
            // Action codes are 0 for search, 1 for add and 2 for edit; the listener sends 0 and 1
            // to stock search and anything else to the edit overlay.
            this.views.btnSearch.setOnClickListener(new WatchlistClickListener(this, 0));
        }
        
        if ((RelativeLayout)this.views.btnAdd != null)
        {
            ((RelativeLayout)this.views.btnAdd).setOnClickListener(new WatchlistClickListener(this, 1));
        }
        
        if ((RelativeLayout)this.views.btnEdit != null)
        {
            ((RelativeLayout)this.views.btnEdit).setOnClickListener(new WatchlistClickListener(this, 2));
        }
        
        // The portfolio view is taken out of the inflated root so it can be re-added below as a
        // group inside the composite control; while a page transition runs, it stays out for this
        // view creation.
        if ((PortfolioMiniView)this.views.viewPortfolio != null)
        {
            ((ViewGroup)this.titleBar.c).removeView((PortfolioMiniView)this.views.viewPortfolio);
        }
        
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            CompositeCtrl compCtrl = (CompositeCtrl)this.views.compCtrl;
            compCtrl.setFragmentManager(this.getChildFragmentManager());
            compCtrl.fixedCount = 1;
            compCtrl.stretchLast = true;
            // The refreshEnabled value set here is recomputed in onStart from strict mode and the
            // refresh setting.
            compCtrl.setRefreshLayout((SwipeRefreshLayout)this.views.dragToRefresh, true);
            ((CompositeCtrl)this.views.compCtrl).refreshEnabled = true;
            ((CompositeCtrl)this.views.compCtrl).scrollListener = this;
        }
        
        UCTextSelectView marketSel = (UCTextSelectView)this.views.viewMarketSel;
        
        if (marketSel != null)
        {
            marketSel.mode = 4;
            // Picking a selector entry calls back into onSelectRequest.
            marketSel.listener = this;
        }
        
        boolean portfolioAttached = false;
        PortfolioMiniView portfolio;
        
        if (!BasePageFragment.transitionRunning && (portfolio = (PortfolioMiniView)this.views.viewPortfolio) != null)
        {
            portfolio.pageFragment = this;
            portfolio.expanded = false;
            ((CompositeCtrl)this.views.compCtrl).addGroup(portfolio);
            portfolioAttached = true;
        }
        
        // The watchlist page is created once and survives view recreation; pageHost links it back
        // to this fragment.
        if (this.watchlist == null)
        {
            this.watchlist = (app.detail.WatchlistFragment)this.appDelegate.messageCenter.createPage(PageType.Watchlist, ScreenMode.None, true);
            this.watchlist.pageHost = this;
        }
        
        if (this.watchlist != null)
        {
            synchronized (this.childFragments)
            {
                // The contains check keeps the page from being listed twice.
                if (!this.childFragments.contains(this.watchlist))
                {
                    this.childFragments.add(this.watchlist);
                }
            }
        }
        
        ((CompositeCtrl)this.views.compCtrl).addFragmentView(this.watchlist, 0, Integer.MAX_VALUE);
        
        // The watchlist view is locked only when the portfolio group was added above it.
        if (portfolioAttached)
        {
            ((CompositeCtrl)this.views.compCtrl).lockView(this.watchlist);
        }
        
        if (this.watchlistHandler == null)
        {
            this.watchlistHandler = new WatchlistEditFragment();
            this.watchlistHandler.pageHost = this;
            this.watchlistHandler.listener = this;
        }
        
        // The key list is rebuilt each time so repeated view creation does not duplicate keys;
        // onStart and onStop register and remove these keys.
        synchronized (this.listeners)
        {
            if (this.listeners.size() > 0)
            {
                this.listeners.clear();
            }
            
            this.listeners.add(AppSettingKey.LastClientID);
            this.listeners.add(AppSettingKey.LastFuturesClientID);
            this.listeners.add(AppSettingKey.LastStockOptsClientID);
            this.listeners.add(AppSettingKey.TradeReqStatus);
            this.listeners.add(AppSettingKey.G2FFConnStatus);
            this.listeners.add(AppSettingKey.G2SOFConnStatus);
        }
        
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            ((CompositeCtrl)this.views.compCtrl).syncFragments();
        }
    }
    
    /**
     * Stopping the timer here pairs with starting it in onResume.
     */
    public final void onPause()
    {
        super.onPause();
        this.updateRefreshTimer(false);
    }
    
    /**
     * Unbinding each account also unregisters this fragment from that account's currency changes
     * and rebuilds the balance view without it.
     */
    public final void onStop()
    {
        super.onStop();
        this.session.unregisterEach(this, this.listeners);
        this.setEquityPortfolio((String)null);
        this.setDerivativesPortfolio((String)null);
        this.setStockOptsPortfolio((String)null);
    }
    
    /**
     * Rebuilds the market list before choosing a default, because selectMarket indexes into it. It
     * then registers the session keys and binds the accounts to the session's current ids, and
     * each rebind refreshes the balance view.
     */
    public final void onStart()
    {
        super.onStart();
        
        // Pull-to-refresh is off in strict mode or when the refresh setting is 2.
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            ((CompositeCtrl)this.views.compCtrl).refreshEnabled = !this.session.strictMode && this.settings.refreshMode != 2;
        }
        
        synchronized (this.marketTypes)
        {
            if (this.marketTypes.size() > 0)
            {
                this.marketTypes.clear();
            }
            
            // The equity entries are added first, so index 0, which selectMarket falls back to, is
            // always EquityInfo.
            this.marketTypes.add(Screen.EquityInfo);
            this.marketTypes.add(Screen.EquityInfoHK);
            this.marketTypes.add(Screen.EquityInfoUS);
            this.marketTypes.add(Screen.EquityInfoAH);
            
            if (this.appDelegate.orderManager.allowFutures)
            {
                this.marketTypes.add(Screen.DerivativesInfo);
            }
        }
        
        // Only the first start picks a default; later starts keep the previously selected market.
        if (this.selectedMarket == Screen.None)
        {
            this.selectMarket(Screen.EquityInfo);
        }
        
        this.session.registerAll(this, this.listeners);
        this.setEquityPortfolio(this.session.lastClientId);
        // onChange rebinds from these same session fields when their keys change.
        this.setDerivativesPortfolio(this.session.currAccount);
        this.setStockOptsPortfolio(this.session.lastAccount);
    }
    
    /**
     * Each resume re-runs onShown, restarts the timer and rebuilds the balance view.
     */
    public final void onResume()
    {
        super.onResume();
        this.onShown();
        this.updateRefreshTimer(true);
        this.refreshPortfolioView();
    }
    
    /**
     * Only a change to visible runs the shown logic; hiding does nothing.
     */
    public final void notifyVisible(Boolean visible)
    {
        if (visible.booleanValue())
        {
            this.onShown();
        }
    }
    
    /**
     * Forwards the flag to the watchlist page when it exists.
     */
    public final void notifyEnabled(Boolean enabled)
    {
        if (this.watchlist != null)
        {
            this.watchlist.onVisibleAllowed(enabled);
        }
    }
    
    /**
     * Locks the page and sends the query only outside strict mode with a connected trade link. If
     * nothing was sent the lock is released at once; otherwise onLocalData releases it.
     */
    public final void onShown()
    {
        if (!this.session.strictMode && this.session.tradeReqStatus == ConnectionState.Connected)
        {
            this.setLockedState(true);
            
            if (!this.requestConnectedData())
            {
                this.setLockedState(false);
            }
        }
    }
    
    public final void onHidden()
    {
    }
    
    public final void onDismissed()
    {
    }
    
    public final void modelRemoved(ModelBase model)
    {
    }
    
    public final void modelChanged(ModelBase model)
    {
    }
    
    public final void itemSelected(ViewItem item)
    {
    }
    
    /**
     * A null profile is ignored; any other profile goes to sendCommand.
     */
    public final void objectSelected(ModelBase model, SymbolListModel profile)
    {
        if (profile != null)
        {
            this.sendCommand(profile);
        }
    }
    
    public final void objectEvent(BasePageFragment page, ModelBase model, Object data)
    {
    }
    
    public final void objectChanged(BasePageFragment page, ModelBase model)
    {
    }
    
    public final void onMessage(ModelBase model, Message message)
    {
    }
    
    /**
     * Session changes are handled by key ordinal. The three account cases rebind one account and
     * return, because the setter already refreshes. The three connection cases return unless the
     * status is Connected or End, and otherwise go on to a balance refresh. From an Account, only
     * CurrencyList changes refresh; every other source or key is ignored.
     */
    public final void onChange(ListenerRegistry source, AppSettingKey key)
    {
        super.onChange(source, key);
        
        if (source instanceof SessionState)
        {
            SessionState session = (SessionState)source;
            
            switch (key.ordinal())
            {
            case 11: 
                this.setEquityPortfolio(session.lastClientId);
                return;
            case 12: 
                this.setDerivativesPortfolio(session.currAccount);
                return;
            case 13: 
                this.setStockOptsPortfolio(session.lastAccount);
                return;
            // onShown queries only when the status is Connected, so End just refreshes the
            // balances.
            case 28: 
                if (session.tradeReqStatus != ConnectionState.Connected && session.tradeReqStatus != ConnectionState.End)
                {
                    return;
                }
                
                this.onShown();
                break;
            case 30: 
                if (session.g2ffConnStatus != ConnectionState.Connected && session.g2ffConnStatus != ConnectionState.End)
                {
                    return;
                }
                
                break;
            case 31: 
                if (session.g2sofConnStatus != ConnectionState.Connected && session.g2sofConnStatus != ConnectionState.End)
                {
                    return;
                }
                
                break;
            default: 
                return;
            }
        }
        else if (!(source instanceof Account) || key != AppSettingKey.CurrencyList)
        {
            return;
        }
        
        this.refreshPortfolioView();
    }
    
    /**
     * Balance product ordinals 1, 2 and 3 open the equity, derivatives and stock options trade
     * screens, and the balance travels in model.tag. A null balance or any other ordinal opens
     * nothing.
     */
    public final void onItemSelected(AccountBalance balance)
    {
        Screen page = Screen.None;
        
        if (balance != null)
        {
            switch (balance.balanceType.ordinal())
            {
            case 1: 
                page = Screen.EquityTrade;
                break;
            case 2: 
                page = Screen.DerivativesTrade;
                break;
            case 3: 
                page = Screen.StockOptionsTrade;
            }
            
            if (page != Screen.None)
            {
                ModelBase model = new ModelBase();
                model.tag = balance;
                this.dispatchEvent(page, model);
            }
        }
    }
    
    /**
     * Sizes come from font dimension resources: x-large for the title and large for the add and
     * edit labels.
     */
    public final void onScaleChanged(float scale)
    {
        float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        
        if (this.views.lblTitle != null)
        {
            ColorUtil.setTextSizeCompat(this.views.lblTitle, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }
        
        if (this.views.lblAdd != null)
        {
            ColorUtil.setTextSizeCompat(this.views.lblAdd, largeSize, true);
        }
        
        if (this.views.lblEdit != null)
        {
            ColorUtil.setTextSizeCompat(this.views.lblEdit, largeSize, true);
        }
        
        if ((UCTextSelectView)this.views.viewMarketSel != null)
        {
            ((UCTextSelectView)this.views.viewMarketSel).updateButtonTextSize();
        }
        
        if ((PortfolioMiniView)this.views.viewPortfolio != null)
        {
            ((PortfolioMiniView)this.views.viewPortfolio).onUpdate();
        }
    }
    
    /**
     * Reapplies text for the new language, then rebuilds the selector labels from string
     * resources.
     */
    public final void onSettingsChanged(Language language)
    {
        this.updateTitleLabel();
        
        if (this.views.lblTitle != null)
        {
            this.views.lblTitle.setText(MarketUtils.getStringRes(StringResIds.TT_MENU_MAIN));
        }
        
        if ((UCTextSelectView)this.views.viewMarketSel != null)
        {
            ((UCTextSelectView)this.views.viewMarketSel).refreshLayout();
        }
        
        if ((PortfolioMiniView)this.views.viewPortfolio != null)
        {
            ((PortfolioMiniView)this.views.viewPortfolio).onUpdate();
        }
        
        this.refreshMarketSelector();
    }
    
    public final void notifyDialogDismiss()
    {
    }
    
    /**
     * Re-lays out the composite control's groups once the page is ready.
     */
    public final void onPageReady()
    {
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            ((CompositeCtrl)this.views.compCtrl).relayoutGroups();
        }
    }
    
    /**
     * When another page covers this one, any overlay shown over it is hidden.
     */
    public final void onPageCovered(BasePageFragment page)
    {
        this.hideOverlay(true);
    }
    
    /**
     * Releases the lock set in onShown when the resource's client id matches the session's per
     * MarketUtils.equalsIfNotEmpty and its message type has ordinal 35. The entity must be a
     * Resource, or the cast throws ClassCastException.
     */
    public final void onLocalData(Entity entity)
    {
        Resource resource = (Resource)entity;
        
        if (!MarketUtils.equalsIfNotEmpty(resource.clientId, this.session.lastClientId) || resource.messageType.ordinal() != 35)
        {
            return;
        }
        else
        {
            this.setLockedState(false);
            return;
        }
    }
    
    /**
     * The base class handles the event first; then backgrounds, title color, button images and
     * button fills are repainted from the theme.
     */
    public final void onMainEvent(CardColor theme)
    {
        super.onMainEvent(theme);
        ViewGroup root = (ViewGroup)this.titleBar.c;
        
        if (root != null)
        {
            root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        
        if (this.views.lblTitle != null)
        {
            this.views.lblTitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        
        ViewGroup viewTop = (ViewGroup)this.views.viewTop;
        
        if (viewTop != null)
        {
            viewTop.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }
        
        ViewGroup viewTopMenu = (ViewGroup)this.views.viewTopMenu;
        
        if (viewTopMenu != null)
        {
            viewTopMenu.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
        }
        
        ViewGroup viewBottom = (ViewGroup)this.views.viewBottom;
        
        if (viewBottom != null)
        {
            viewBottom.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_BOTTOM));
        }
        
        // In popup mode the search button gets a normal and a highlighted image; otherwise it gets
        // a single image.
        if (BasePageFragment.popupMode)
        {
            int normalImage = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_N);
            int highlightImage = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_H);
            DateUtils.setButtonImages(this.views.btnSearch, normalImage, highlightImage, 0);
        }
        else if (this.views.btnSearch != null)
        {
            int image = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG);
            this.views.btnSearch.setImageResource(image);
        }
        
        // The add and edit buttons share the pressed background color.
        int pressedColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        DateUtils.setFillColor((RelativeLayout)this.views.btnAdd, pressedColor, 2);
        DateUtils.setFillColor((RelativeLayout)this.views.btnEdit, pressedColor, 2);
        
        MarketUtils.runOnUiThread(new androidx.activity.k_2(24, this));
        
        if ((CompositeCtrl)this.views.compCtrl != null)
        {
            ((CompositeCtrl)this.views.compCtrl).applyBackground();
        }
        
        if ((UCTextSelectView)this.views.viewMarketSel != null)
        {
            ((UCTextSelectView)this.views.viewMarketSel).refreshLayout();
        }
        
        if ((PortfolioMiniView)this.views.viewPortfolio != null)
        {
            ((PortfolioMiniView)this.views.viewPortfolio).onStateChanged(theme);
        }
    }
    
    public final void resetSelection()
    {
    }
    
}
