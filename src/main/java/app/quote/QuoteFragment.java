/*
 * Hosts a quote page that keeps one current symbol, shows it in a top quote bar and passes it to a
 * set of child pages, swapping the child in the navigation container as the user picks tabs. A
 * symbol load starts in loadSymbol, which records the awaited code in pendingTitle. onPageData
 * matches each response against that field or against pendingMeterKey or pendingSymbolLoad, then
 * calls setCurrentSymbol, which re-subscribes, rebuilds the tabs and pushes the symbol to every
 * child. The tab, market and symbol-field lists are shared between methods and guarded by locking
 * on the lists themselves. Most view changes are posted through MarketUtils.runOnUiThread, and
 * selectTab expects the tab list that buildTabs fills.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base.PageListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import v6.ResponseCallback;
import app.common.MessageHelper;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.flags.BitFlags;
import app.lang.Language;
import app.layout.DateUtils;
import app.login.SelectCallback;
import app.model3.Allowance;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.BaseItem;
import app.model4.ItemData;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.model5.OrderRecord;
import app.order.ui2.EquityConfirmFragment;
import app.order.ui2.Retryable;
import app.quote3.MarketConfig;
import app.quote4.QuoteTLogFragment;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui.refresh.QuoteTopMiniTask;
import app.ui.refresh.ViewRefreshTask;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Quote page: shows the current symbol in a top bar and switches between the quote,
 * snapshot, transaction log, warrant, news, fundamental and community sub-pages.
 */
public class QuoteFragment extends BasePageFragment implements PageListener, DialogListener, SelectCallback, Retryable {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds every view looked up in onCreateView plus the popup dialog; any of them may be null,
     * so each use checks first.
     */
    public final HistOrderBookViews views = new HistOrderBookViews();
    
    // Sub-page currently shown in the navigation container
    public Fragment currentFragment = null;

    /**
     * Child pages are created once in onViewCreated and kept across pause and resume;
     * setCurrentSymbol gives each of them the current symbol.
     */
    public EquityTicketFragment equityTicketFragment = null;
    public QuoteSnapFragment orderFragment = null;
    public QuoteTLogFragment tlogFragment = null;
    public BasePageFragment newsFragment = null;
    public BasePageFragment aiNewsFragment = null;
    public WarrantViewFragment warrantFragment = null;
    public BasePageFragment fundamentalFragment = null;
    public CommunityFragment communityFragment = null;
    /**
     * Confirmation page used while placing an order; when it is replaced as the top page the
     * pending order is dropped.
     */
    public EquityConfirmFragment quoteSnapFragment = null;
    
    /**
     * Fields of the current symbol this page subscribes to; setCurrentSymbol refills it and
     * replays each entry, and every access locks on the list.
     */
    public final ArrayList symbolFields = new ArrayList<>();
    /**
     * Tabs offered for the current symbol, in display order; buildTabs fills it starting with
     * QuoteL1, and readers lock on the list.
     */
    public final ArrayList tabTypes = new ArrayList<>();
    /**
     * Markets offered in the market dropdown, refilled from MarketConfig.getProviders in onStart
     * under this list's own lock.
     */
    public final ArrayList marketTypes = new ArrayList<>();
    
    /**
     * Tab in use; Screen.None makes selectTab fall back to the first tab.
     */
    public Screen selectedTab = Screen.None;
    /**
     * Market chosen in the dropdown; set from an overseas symbol's exchange and reset to None in
     * onPause.
     */
    public Exchange selectedMarket = Exchange.None;
    /**
     * Normalized text of the last overseas key received, or null when that key was not overseas;
     * selectMarket does nothing while it is blank.
     */
    public String lastSymbolText = null;
    
    // Core state
    public Quote2 currentSymbol = null;
    /**
     * Secondary symbol resolved from the current symbol's underlying code; setSelectedSymbol
     * releases the old one before storing a new one.
     */
    public Quote2 selectedSymbol = null;
    /**
     * Copy of the current symbol handed to orderFragment; setCurrentSymbol rebuilds it from the
     * normalized code and a snapshot response replaces it.
     */
    public Quote2 cachedSymbol = null;
    /**
     * Symbol list listened to for SymbolList changes; whether it contains the current code drives
     * updateSymbolStatus.
     */
    public SymbolListModel symbolListSource = null;
    
    /**
     * Order waiting for a result; retry resends it, and onLocalData or replaceTopPage clear it.
     */
    public OrderRecord pendingOrder = null;
    /**
     * Code of an underlying-symbol request in flight, compared with the response's description in
     * onPageData.
     */
    public String pendingSymbolLoad = null;
    /**
     * Description of the snapshot request in flight from orderFragment, matched against the
     * snapshot response.
     */
    public String pendingMeterKey = null;
    /**
     * Raw text of the last key received by onObjectChanged; onResume prefers it over the current
     * symbol's code.
     */
    public String lastInputText = null;

    /**
     * Tags the page with PageType.Quote, which onPageRequest stamps on forwarded requests as their
     * source.
     */
    public QuoteFragment() {
        super();
        mainType = PageType.Quote;
    }

    @Override
    public final void showDialog() {
    }

    /**
     * Swaps the secondary symbol: the previous one is released with an asynchronous type-5 message
     * before the new one is stored, and passing the same instance skips both steps. The warrant
     * page is updated here only when the current symbol is a warrant or CBBC, since
     * setCurrentSymbol feeds it directly otherwise; the boolean tells it whether it is the page on
     * screen.
     */
    public final void setSelectedSymbol(Quote2 quote) {
        if (selectedSymbol != quote) {
            if (selectedSymbol != null) {
                sendMessageAsyncWithType(selectedSymbol.code, 5);
                selectedSymbol = null;
            }
            if (quote != null) {
                selectedSymbol = quote;
            }
        }

        if (currentSymbol != null && (currentSymbol.isWarrant() || currentSymbol.isCbbc()) && warrantFragment != null) {
            warrantFragment.onObjectChanged(selectedSymbol, currentFragment == warrantFragment);
        }
    }

    /**
     * When showing, fills the market dropdown and posts a UI task with a height of 40 dp per
     * market plus 20 dp, converted to pixels; three markets give 3 * 40 + 20 = 140 dp. When
     * hiding, it only posts DialogActionRunner action 2.
     */
    public final void updateMarketSelector(View view, boolean isVisible) {
        if (isVisible) {
            ArrayList displayNames = new ArrayList<>();
            int selectedIndex;
            
            // The market list is read under its own lock because onStart refills it under the same
            // lock.
            synchronized (marketTypes) {
                // Stays -1 when selectedMarket is not in the list, leaving the dropdown with no
                // selected entry.
                selectedIndex = -1;
                for (int i = 0; i < marketTypes.size(); ++i) {
                    Exchange market = (Exchange) marketTypes.get(i);
                    displayNames.add(ValueFormatter.getMarketButtonLabel(market, false));
                    if (market == selectedMarket) {
                        selectedIndex = i;
                    }
                }
            }

            UCTextSelectView marketSelect = views.viewSelectGM;
            if (marketSelect != null) {
                marketSelect.setSelections(displayNames);
                views.viewSelectGM.setSelected(selectedIndex);
            }

            int totalHeight = app.util.MarketUtils.settings.dpToPx(marketTypes.size() * 40 + 20);
            app.util.MarketUtils.runOnUiThread(new androidx.activity.m_2(this, totalHeight, view, 7));
        } else {
            app.util.MarketUtils.runOnUiThread(new DialogActionRunner(this, 2));
        }
    }


    /**
     * Reacts to one subscribed field of a symbol; a None field or null symbol is ignored. Ordinal
     * 191 picks the market for an overseas code and refreshes the market button and list state;
     * ordinal 343 resolves the underlying code into the secondary symbol.
     */
    public final void onSymbolFieldChanged(AppSettingKey field, Quote2 quote) {
        if (field == AppSettingKey.None || quote == null) {
            return;
        }

        switch (field.ordinal()) {
            case 191:
                String code = quote.code;
                if (app.util.MarketUtils.isOverseasMarket(code)) {
                    Exchange exchange = app.util.MarketUtils.getExchange(code);
                    Exchange defaultMarket = Exchange.OME;
                    // Exchanges with ordinal 14 or 15 are kept as the selection; every other
                    // overseas exchange maps to OME.
                    switch (exchange.ordinal()) {
                        case 14:
                        case 15:
                            defaultMarket = exchange;
                            break;
                        default:
                            defaultMarket = Exchange.OME;
                            break;
                    }
                    selectedMarket = defaultMarket;
                }
                refreshMarketSelector();
                updateSymbolStatus();
                break;
            case 343:
                String effectiveSymbol;
                // The underlying code is used only when MarketConfig.suppressed is false and the
                // code passes isValidSymbol; otherwise null goes into normalizeCode.
                if (quote.underlyingCode != null) {
                    if (!MarketConfig.suppressed && app.util.MarketUtils.isValidSymbol(quote.underlyingCode)) {
                        effectiveSymbol = quote.underlyingCode;
                    } else {
                        effectiveSymbol = null;
                    }
                } else {
                    effectiveSymbol = null;
                }

                effectiveSymbol = app.util.MarketUtils.normalizeCode(effectiveSymbol, Exchange.None, 2);
                if (!StringUtils.isBlank(effectiveSymbol)) {
                    // When the underlying already matches the secondary symbol it is re-applied to
                    // refresh the warrant page and any awaited load is cancelled; otherwise a
                    // type-5 request goes out and its code waits in pendingSymbolLoad for the
                    // matching response.
                    if (selectedSymbol != null && effectiveSymbol.equals(selectedSymbol.code)) {
                        setSelectedSymbol(selectedSymbol);
                        pendingSymbolLoad = null;
                    } else {
                        pendingSymbolLoad = effectiveSymbol;
                        sendMessageWithType(effectiveSymbol, 5);
                    }
                } else {
                    setSelectedSymbol(null);
                }
                break;
        }
    }

    /**
     * Posts the market button label built from selectedMarket, sized 20 x 20 dp, with a flag that
     * is true when there is a market choice to offer: a non-blank lastSymbolText or an overseas
     * current symbol. ButtonStateUpdater action 1 receives the inverse of that flag.
     */
    public final void refreshMarketSelector() {
        boolean hasSelection = !StringUtils.isBlank(lastSymbolText) || (currentSymbol != null && app.util.MarketUtils.isOverseasMarket(currentSymbol.code));
        int scaledWidth = app.util.MarketUtils.settings.dpToPx(20);
        int scaledHeight = app.util.MarketUtils.settings.dpToPx(20);
        String localizedLabel = ValueFormatter.getMarketButtonLabel(selectedMarket, false);
        app.util.MarketUtils.runOnUiThread(new ButtonTextUpdater(this, localizedLabel, hasSelection, scaledWidth, scaledHeight));
        app.util.MarketUtils.runOnUiThread(new ButtonStateUpdater(this, !hasSelection, 1));
    }

    /**
     * Rebuilds the tab labels in tabTypes order and posts them with the index of selectedTab,
     * which is -1 when that tab is not offered. Holding the tabTypes lock keeps buildTabs from
     * clearing the list mid-loop, and a tab with no known label before any known one shows "-".
     */
    public final void updateTabList() {
        ArrayList tabNames = new ArrayList<>();
        
        synchronized (tabTypes) {
            int selectedIndex = tabTypes.indexOf(selectedTab);
            // Unknown tabs keep the previous label
            int labelResId = 0;
            for (Screen tab : (ArrayList<Screen>) tabTypes) {
                switch (tab.ordinal()) {
                    case 14: // News
                        labelResId = StringResIds.TT_NEWS;
                        break;
                    case 28: // Quote
                        labelResId = StringResIds.TT_QUOTE;
                        break;
                    case 30: // Tlog
                        labelResId = StringResIds.TT_TLOG;
                        break;
                    case 31: // QuoteSnap
                        labelResId = StringResIds.TT_QUOTESNAP;
                        break;
                    case 77: // AI News
                        labelResId = StringResIds.TT_MENU_AINEWS;
                        break;
                    case 67: // Warrant
                        labelResId = StringResIds.TT_WARRANT;
                        break;
                    case 68: // Fundamental
                        labelResId = StringResIds.TT_FUNDAMENTAL;
                        break;
                    case 69: // Community
                        labelResId = StringResIds.TT_COMMUNITY;
                        break;
                    default:
                        break;
                }
                tabNames.add((labelResId != 0) ? app.util.MarketUtils.getStringRes(labelResId) : "-");
            }
            app.util.MarketUtils.runOnUiThread(new androidx.activity.m_2(this, tabNames, selectedIndex, 6));
        }
    }

    /**
     * Routes requests from child pages by screen ordinal: 28 loads a String tag as a symbol, 36
     * posts DialogActionRunner action 0, 55 places an OrderRecord tag, and anything else goes up
     * through dispatchEvent.
     */
    @Override
    public final void handleRequest(Screen screen, ModelBase item) {
        switch (screen.ordinal()) {
            case 28:
                if (item != null && item.tag instanceof String) {
                    loadSymbol((String) item.tag, false);
                }
                break;
            case 36:
                app.util.MarketUtils.runOnUiThread(new DialogActionRunner(this, 0));
                break;
            case 55:
                OrderRecord order = null;
                if (item != null && item.tag instanceof OrderRecord) {
                    order = (OrderRecord) item.tag;
                }
                if (order != null) {
                    // The page stays locked while the order is outstanding; only a failed request
                    // build unlocks it here, otherwise the later result in onLocalData unlocks it.
                    pendingOrder = order;
                    setLockedState(true);
                    boolean isLoggedIn = isTradeConnected();
                    if (!tryOpenOrder(isLoggedIn, order)) {
                        setLockedState(false);
                    }
                }
                break;
            default:
                dispatchEvent(screen, item);
                break;
        }
    }

    /**
     * Posts ButtonStateUpdater action 0 with true only when a symbol list is attached, a symbol is
     * current and the list contains its code.
     */
    public final void updateSymbolStatus() {
        boolean isActive = symbolListSource != null && currentSymbol != null && symbolListSource.containsSymbol(currentSymbol.code);
        app.util.MarketUtils.runOnUiThread(new ButtonStateUpdater(this, isActive, 0));
    }

    /**
     * Values of 0 or less and 100 or more both collapse to 0 and hide the bar, so setProgress(100)
     * at the end of a load hides it, while setProgress(45) shows the bar at 45.
     */
    public final void setProgress(int val) {
        int finalVal = val;
        if (val <= 0 || val >= 100) {
            finalVal = 0;
        }

        int visibility = (finalVal <= 0 || finalVal >= 100) ? View.INVISIBLE : View.VISIBLE;
        app.util.MarketUtils.runOnUiThread(new ViewRefreshTask(this, finalVal, visibility, 3));
    }

    /**
     * Maps a dropdown position to a tab or market; a position past the end gives None, which
     * selectTab and selectMarket each turn into the first entry of their list. For the market
     * dropdown the popup is hidden before the market is applied.
     */
    @Override
    public final void onSelectRequest(UCTextSelectView spinner, int position) {
        if (spinner == views.viewSelect) {
            Screen selectedScreen = position < tabTypes.size() ? (Screen) tabTypes.get(position) : Screen.None;
            selectTab(selectedScreen);
        } else if (spinner == views.viewSelectGM) {
            Button fallback = views.btnPriraLor;
            updateMarketSelector(fallback, false);
            
            Exchange market;
            if (position < marketTypes.size()) {
                market = (Exchange) marketTypes.get(position);
            } else {
                market = Exchange.None;
            }
            selectMarket(market);
        }
    }

    /**
     * With MarketConfig.suppressed and a current symbol only its code is kept in pendingKey;
     * otherwise the current code is reloaded with force set, so loadSymbol's same-code shortcut is
     * bypassed.
     */
    @Override
    public final void onDataUpdated() {
        String code = currentSymbol != null ? currentSymbol.code : null;
        if (MarketConfig.suppressed && currentSymbol != null) {
            pendingKey = code;
        } else {
            loadSymbol(code, true);
        }
    }

    @Override
    public final void onReload() {
    }

    /**
     * Shows request progress and then sends the model under its key; a blank key sends nothing and
     * leaves the bar alone.
     */
    @Override
    public final void onRequest(ModelBase model) {
        if (StringUtils.isBlank(model.key)) {
            return;
        }
        
        // Progress defaults to 20. For priority ordinal 14 the tag holds the requests left, giving
        // (total - left - 1) / total; with requestTotal 10 and 3 left that is (10 - 3 - 1) / 10 *
        // 100 = 60.
        int progress = 20;
        switch (BitFlags.ordinal(model.priority)) {
            case 14:
                int remaining = (Integer) model.tag;
                if (remaining > 0 && currentSymbol != null && currentSymbol.requestTotal > remaining) {
                    progress = (int) ((double) (currentSymbol.requestTotal - remaining - 1) / (double) currentSymbol.requestTotal * 100.0);
                }
                break;
        }

        setProgress(progress);
        sendTextMessage(model.key, model);
    }

    /**
     * Treated as an object change without refresh: the key is recorded and QuoteL1 selected, but
     * nothing is loaded.
     */
    @Override
    public final void onExtraData(Object arg) {
        onObjectChanged(arg, false);
    }

    /**
     * Resends the pending order with the logged-in flag false, unlocking again if no request could
     * be built; with nothing pending the overlay is hidden.
     */
    @Override
    public final void retry() {
        if (pendingOrder != null) {
            setLockedState(true);
            if (!tryOpenOrder(false, pendingOrder)) {
                setLockedState(false);
            }
        } else {
            hideOverlay(true);
        }

    }

    /**
     * Replacing the confirmation page ends the order flow, so the pending order is forgotten and
     * retry will not resend it.
     */
    @Override
    public final void replaceTopPage(BasePageFragment fragment) {
        if (fragment == quoteSnapFragment) {
            pendingOrder = null;
            hideOverlay(true);
        }

    }

    /**
     * Clearing pendingKey means the next symbol change in setCurrentSymbol sends no release
     * message for it.
     */
    @Override
    public final void onSecondData() {
        pendingKey = null;
    }

    /**
     * Takes a symbol key (a non-String param becomes null), stores the raw text and, for an
     * overseas key, its normalized text in lastSymbolText. While resumed it switches to QuoteL1
     * and, when refresh is set, loads the key: overseas keys go through selectMarket(None), which
     * picks the first offered market, and others through loadSymbol.
     */
    @Override
    public final void onObjectChanged(Object param, boolean refresh) {
        String key = null;
        if (param instanceof String) {
            key = (String) param;
        }
        boolean overseas = app.util.MarketUtils.isOverseasMarket(key);
        this.lastSymbolText = overseas ? app.util.MarketUtils.normalizeSymbol(key, 4) : null;
        this.lastInputText = key;

        if (isResumed) {
            selectTab(Screen.QuoteL1);
            if (refresh) {
                if (overseas) {
                    selectMarket(Exchange.None);
                } else {
                    loadSymbol(key, false);
                }
            }
        }
    }

    /**
     * Only snapshot requests from orderFragment are handled; the model is stamped with priority 1
     * and this page's source and type, and its description becomes pendingMeterKey for matching
     * the response.
     */
    @Override
    public final void onPageRequest(BasePageFragment fragment, ModelBase modelBase) {
        if (fragment == orderFragment) {
            modelBase.priority = 1;
            modelBase.sourceId = sourceId;
            modelBase.source = this.mainType;
            modelBase.type = this.subType;
            
            this.pendingMeterKey = modelBase.getDescription();
            
            Allowance av = session.quoteCache;
            // When the quote allowance is not free with no free uses left, or is unlimited, the
            // model is wrapped in a GalraTix event instead of being sent; otherwise the request
            // goes out at priority 1.
            if ((!av.isFree && av.freeLeft == 0) || av.isUnlimited) {
                ModelBase depthModel = new ModelBase(PageType.GalraTix);
                depthModel.tag = modelBase;
                dispatchEvent(Screen.GalraTix, depthModel);
            } else {
                sendMessageWithType(pendingMeterKey, modelBase.priority);
            }
        }
    }

    @Override
    public final void hideDialog() {
    }

    /**
     * Dispatches responses by priority ordinal and ignores any whose description does not match
     * the code awaited in the related pending field, so responses for a symbol the page has moved
     * away from are dropped.
     */
    @Override
    public final void onPageData(Entity response) {
        switch (BitFlags.ordinal(response.priority)) {
            case 1: // Symbol load
                if (MarketUtils.isSameSymbol(response.description, pendingTitle)) {
                    // With the deleted flag set, the symbol segment is fetched (cloned under
                    // MarketConfig.suppressed) and its queryTime set to the response time, or to
                    // now when none was given; QueryTime is dispatched only when the time actually
                    // changed.
                    if (response.deleted) {
                        Quote2 updatedQ = marketData.getSegment(response.description, true);
                        if (MarketConfig.suppressed) {
                            updatedQ = (Quote2) updatedQ.clone();
                        }
                        Date timeVal = response.updatedAt;
                        if (timeVal == null) {
                            timeVal = DateUtils.now();
                        }
                        if (!updatedQ.queryTime.equals(timeVal)) {
                            updatedQ.queryTime.setTime(timeVal.getTime());
                            updatedQ.dispatch(AppSettingKey.QueryTime);
                        }
                        setCurrentSymbol(updatedQ);
                        // pendingKey keeps the loaded code for the later release in
                        // setCurrentSymbol and for openEquityTicket; an instrument-info query
                        // follows only when a client id in pendingCode, set in onStart, is known.
                        pendingKey = currentSymbol != null ? response.description : null;
                        if (!StringUtils.isBlank(pendingKey)) {
                            String subKey = pendingKey;
                            if (!StringUtils.isBlank(subKey) && !StringUtils.isBlank(pendingCode)) {
                                String subCode = MarketUtils.normalizeSymbol(subKey, 2);
                                Exchange subEx = MarketUtils.getExchange(subKey);
                                Object cmd = RequestFactory.buildInstrumentInfoQuery(subCode, subEx, settings.screenType);
                                if (cmd != null) {
                                    BaseItem subItem = new BaseItem(pendingCode);
                                    subItem.code = subKey;
                                    subItem.status = subEx;
                                    dispatchCommand(cmd, subItem);
                                }
                            }
                        }
                    } else {
                        // Without the deleted flag a message is shown unless the response is
                        // hidden, and the current symbol is cleared only when no pendingKey is
                        // held.
                        if (!response.hidden) MessageHelper.showInvalidSymbol(response.description);
                        if (StringUtils.isBlank(pendingKey)) setCurrentSymbol(null);
                    }
                    // Clearing pendingTitle and unlocking run for both outcomes, so a failed load
                    // does not leave the page locked.
                    pendingTitle = null;
                    setLockedState(false);
                    // The session's last query time changes only when the response carries a
                    // non-empty time.
                    if (!DateUtils.isEmpty(response.updatedAt)) {
                        session.setLastQueryTime(response.updatedAt);
                    }
                }
                break;
            case 2: // Quote snapshot
                // Snapshot response: a clone of the segment, stamped with the response time,
                // becomes cachedSymbol and goes to orderFragment before it also gets the raw
                // response; pendingMeterKey is cleared whatever the outcome.
                if (MarketUtils.isSameSymbol(response.description, pendingMeterKey)) {
                    if (response.deleted) {
                        Quote2 qSnap = (Quote2) marketData.getSegment(response.description, true).clone();
                        Date snapTime = response.updatedAt;
                        cachedSymbol = qSnap;
                        qSnap.queryTime = snapTime;
                        if (orderFragment != null) orderFragment.onObjectChanged(qSnap, true);
                    }
                    if (orderFragment != null) orderFragment.onPageData(response);
                    pendingMeterKey = null;
                }
                break;
            case 4: // Underlying symbol load
                // Underlying load started by onSymbolFieldChanged; a response with the deleted
                // flag set becomes the secondary symbol.
                if (MarketUtils.isSameSymbol(response.description, pendingSymbolLoad)) {
                    if (response.deleted) {
                        setSelectedSymbol(marketData.getSegment(response.description, true));
                    }
                    pendingSymbolLoad = null;
                }
                break;
            // Forwarded to the child on screen; the bar keeps running while the current symbol
            // still has more than one request pending.
            case 14:
                if (currentFragment instanceof BasePageFragment) ((BasePageFragment) currentFragment).onPageData(response);
                if (currentSymbol != null && currentSymbol.pendingRequests > 1) {
                    return;
                }
                setProgress(100);
                break;
            // These ordinals are forwarded to the child on screen and always end the progress
            // display.
            case 16:
            case 17:
            case 46:
                if (currentFragment instanceof BasePageFragment) ((BasePageFragment) currentFragment).onPageData(response);
                setProgress(100);
                break;
        }
    }

    public final void onRequestSent(ModelBase param, ResponseCallback callback) {
    }

    /**
     * Handles order results. Ordinal 2 passes the result to the confirmation page when trading is
     * connected and to the ticket when the deleted flag is set, then drops the pending order.
     * Ordinal 8 posts a UI task with the result when the flag is set and shows the new-order
     * message with the result's label and summary when it is not. Any other ordinal returns
     * without unlocking.
     */
    @Override
    public final void onLocalData(Entity response) {
        Resource result = (Resource) response;
        int enumVal = result.actionType.ordinal();
        switch (enumVal) {
            case 2:
                boolean loggedIn = isTradeConnected();
                if (loggedIn && quoteSnapFragment != null) quoteSnapFragment.onLocalData(result);
                
                if (result.deleted && equityTicketFragment != null) equityTicketFragment.onLocalData(result);
                
                pendingOrder = null;
                break;
            case 8: // Order confirm popup
                boolean success = result.deleted;
                if (success) {
                    if (success) {
                        app.util.MarketUtils.runOnUiThread(new androidx.activity.q_2(this, 16, result));
                    }
                } else {
                    MessageHelper.showMessageWithDetail(app.util.MarketUtils.getStringRes(StringResIds.TT_NEW_ORDER), result.label, result.summary, true);
                }
                break;
            default:
                return;
        }

        // Both handled ordinals end here, unlocking the page locked when the order was placed.
        setLockedState(false);
    }

    public final void onListSelected(ModelBase param, SymbolListModel listModel) {
    }

    public final void onCancel() {
    }

    @Override
    public final void onObjectRequest(BasePageFragment fragment, ModelBase item, Object param) {
        if (fragment == equityTicketFragment) {
            // Child actions of the ticket are passed on to this page's listener with this page as
            // the source; for any other source the call does nothing.
            if (listener != null) {
                listener.onObjectRequest(this, item, param);
            }
        }
    }

    /**
     * Reapplies language-dependent text: title, trade button, tab labels, quote bar names and
     * every child that takes the change.
     */
    @Override
    public final void onSettingsChanged(Language obj) {
        updateTitleLabel();

        Button btnTrade = views.btnTrade;
        if (btnTrade != null) btnTrade.setText(app.util.MarketUtils.getStringRes(StringResIds.BTN_TRADE));

        updateTabList();

        UCQuoteTopMiniView qBar = views.viewQuoteMini;
        if (qBar != null) qBar.onNameEvent(obj);

        if (warrantFragment != null) warrantFragment.onSettingsChanged(obj);
        if (equityTicketFragment != null) equityTicketFragment.onSettingsChanged(obj);
        if (orderFragment != null) orderFragment.onSettingsChanged(obj);
        if (quoteSnapFragment != null) quoteSnapFragment.updateTitleLabel();
    }

    /**
     * Resizes the text of the top-bar buttons, the quote bar and both dropdowns; val itself is
     * passed only to the quote bar.
     */
    @Override
    public final void onScaleChanged(float val) {
        Button btnGm = views.btnPriraLor;
        if (btnGm != null) {
            ColorUtil.setTextSizeCompat(btnGm, app.util.MarketUtils.getFontSize(DimenIds.fontsize_small), true);
        }

        Button btnTrade = views.btnTrade;
        if (btnTrade != null) {
            ColorUtil.setTextSizeCompat(btnTrade, app.util.MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
        }

        UCQuoteTopMiniView qBar = views.viewQuoteMini;
        if (qBar != null) qBar.applyFontSizes(val);

        UCTextSelectView tabSelect = views.viewSelect;
        if (tabSelect != null) tabSelect.updateButtonTextSize();

        UCTextSelectView marketSelect = views.viewSelectGM;
        if (marketSelect != null) marketSelect.updateButtonTextSize();
    }

    public final void onItemSelected(ItemData item) {
    }

    public final void onLayoutChanged() {
    }

    /**
     * Reapplies theme colours and button images to the top bar, re-runs updateSymbolStatus, and
     * forwards the colour to the quote bar and the children.
     */
    @Override
    public final void onMainEvent(CardColor colorEnum) {
        super.onMainEvent(colorEnum);

        ViewGroup root = (ViewGroup) titleBar.c;
        if (root != null) root.setBackgroundColor(app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        ViewGroup viewTop = views.viewTop;
        if (viewTop != null) viewTop.setBackgroundColor(app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));

        ViewGroup viewTopMenu = views.viewTopMenu;
        if (viewTopMenu != null) viewTopMenu.setBackgroundColor(app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));

        ViewGroup viewBottom = views.viewBottom;
        if (viewBottom != null) viewBottom.setBackgroundColor(app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_BOTTOM));

        UCTextSelectView spinnerMarket = views.viewSelectGM;
        if (spinnerMarket != null) spinnerMarket.setBackgroundColor(app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_DROPDOWN));

        DateUtils.setButtonImages(views.btnBack,
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));

        // The search button is given no disabled image, so 0 is passed for it.
        DateUtils.setButtonImages(views.btnSearch,
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_N),
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_MAG_H), 0);

        DateUtils.setButtonImages(views.btnShare,
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_N),
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_H),
                app.util.MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SHARE_D));

        Button btnTrade = views.btnTrade;
        if (btnTrade != null) {
            btnTrade.setTextColor(app.util.MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_TOP_H));
            DateUtils.setFillColor(views.btnTrade,
                    app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_D), 1);
            DateUtils.setFillColor(views.btnTrade,
                    app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_H), 2);
        }

        Button btnGm = views.btnPriraLor;
        if (btnGm != null) {
            DateUtils.setFillColor(btnGm,
                    app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_D), 1);
            DateUtils.setFillColor(views.btnPriraLor,
                    app.util.MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_H), 2);
        }

        updateSymbolStatus();

        UCQuoteTopMiniView qBar = views.viewQuoteMini;
        if (qBar != null) qBar.applyColors(colorEnum);

        if (warrantFragment != null) warrantFragment.onMainEvent(colorEnum);
        if (equityTicketFragment != null) equityTicketFragment.onMainEvent(colorEnum);
        if (orderFragment != null) orderFragment.onMainEvent(colorEnum);
        if (quoteSnapFragment != null) quoteSnapFragment.onMainEvent(colorEnum);
    }

    /**
     * Inflates the root layout, keeps it in titleBar.c for theming and for removing the market
     * container in onViewCreated, and caches each child view in views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mx_quote_root_view_ctrl, container, false);
        titleBar.c = (ViewGroup) view;

        views.btnBack = (ImageButton) view.findViewById(ViewIds.btnBack);
        views.btnSearch = (ImageButton) view.findViewById(ViewIds.btnSearch);
        views.btnTrade = (Button) view.findViewById(ViewIds.btnTrade);
        views.btnAdd = (ImageButton) view.findViewById(ViewIds.btnAdd);
        views.btnShare = (ImageButton) view.findViewById(ViewIds.btnShare);
        views.btnPriraLor = (Button) view.findViewById(ViewIds.btnPriraLor);
        views.viewTop = (ViewGroup) view.findViewById(ViewIds.viewTop);
        views.viewTopMenu = (ViewGroup) view.findViewById(ViewIds.viewTopMenu);
        views.viewBottom = (ViewGroup) view.findViewById(ViewIds.viewBottom);
        views.viewSelect = (UCTextSelectView) view.findViewById(ViewIds.viewSelect);
        views.viewSelectGM = (UCTextSelectView) view.findViewById(ViewIds.viewSelectGM);
        views.containerGM = (RelativeLayout) view.findViewById(ViewIds.viewContainerGM);
        views.viewQuoteMini = (UCQuoteTopMiniView) view.findViewById(ViewIds.viewQuoteMini);
        views.navCtrl = (FrameLayout) view.findViewById(ViewIds.navCtrl);
        views.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);

        return view;
    }

    public final void onSelectionCleared() {
    }

    /**
     * Dropping the popup reference makes onViewCreated build a new dialog for the next view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (views.popupDialog != null) {
            views.popupDialog = null;
        }
    }

    @Override
    public final void onSubmit(ModelBase param) {
    }

    /**
     * Requests the overseas symbol held in lastSymbolText under the chosen market. A market not in
     * marketTypes becomes the first offered one, or stays None with an empty list; with markets
     * [A, B] and exc C the query uses A. Nothing happens while lastSymbolText is blank.
     */
    public final void selectMarket(Exchange exc) {
        if (StringUtils.isBlank(lastSymbolText)) {
            return;
        }

        ArrayList markets = marketTypes;
        Exchange resolvedExchange = markets.contains(exc) ? exc : Exchange.None;
        Exchange mappedMarket = (resolvedExchange == Exchange.None && markets.size() > 0)
                ? (Exchange) markets.get(0) : resolvedExchange;

        String queryFormat = app.util.MarketUtils.normalizeCode(lastSymbolText, mappedMarket, 4);
        loadSymbol(queryFormat, false);
    }

    /**
     * With skipLifecycle set only the ticket's typed order is saved, into orderInfo with the
     * ticket symbol's code, and all subscriptions stay in place.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (skipLifecycle) {
            // Keep the order being typed in the ticket
            if (equityTicketFragment != null) {
                UCTicketEquityInputView ticketView = equityTicketFragment.ticketView;
                if (ticketView != null) {
                    PositionItem order = equityTicketFragment.orderInfo = ticketView.getOrder();
                    Quote2 ticketSymbol = equityTicketFragment.currentOrder;
                    order.code = ticketSymbol != null ? ticketSymbol.code : null;
                }
            }
            return;
        }

        // A full pause drops the current symbol (releasing any pendingKey), detaches from the
        // symbol list, resets the market, returns to the first tab and hides the market popup.
        setCurrentSymbol(null);
        ListenerRegistry listSource = symbolListSource;
        if (listSource != null) {
            if (listSource != null) {
                listSource.unregisterAll(this);
                symbolListSource = null;
            }
            updateSymbolStatus();
        }

        selectedMarket = Exchange.None;
        selectTab(Screen.None);
        updateMarketSelector(views.btnPriraLor, false);

        // The null switch is requested after selectTab's own switch, so the container is left with
        // no sub-page while paused.
        if (currentFragment != null) {
            app.util.MarketUtils.runOnUiThread(new androidx.activity.q_2(this, 17, null));
        }
    }

    /**
     * Shows the child for a tab. A screen not in tabTypes falls back to the first tab, which needs
     * the list filled by buildTabs. The child is switched only when it differs from
     * currentFragment; labels are then refreshed, the progress bar hidden and the quote bar layout
     * updated.
     */
    public final void selectTab(Screen screen) {
        ArrayList tabs = tabTypes;
        int tabPosition = tabs.indexOf(screen);
        
        if (tabPosition < 0 || tabPosition >= tabs.size()) {
            screen = Screen.None;
        }

        selectedTab = screen;
        if (selectedTab == Screen.None) {
            selectedTab = (Screen) tabs.get(0);
        }

        BasePageFragment activeSlot = null;
        int tabIndex = 0;
        
        switch (selectedTab.ordinal()) {
            case 14:
                activeSlot = newsFragment;
                break;
            case 28:
                activeSlot = equityTicketFragment;
                tabIndex = 1;
                break;
            case 30:
                activeSlot = tlogFragment;
                break;
            case 31:
                activeSlot = orderFragment;
                tabIndex = 1;
                break;
            case 77:
                activeSlot = aiNewsFragment;
                break;
            case 67:
                activeSlot = warrantFragment;
                break;
            case 68:
                activeSlot = fundamentalFragment;
                break;
            case 69:
                activeSlot = communityFragment;
                break;
            default:
                break;
        }

        if (currentFragment != activeSlot) {
            app.util.MarketUtils.runOnUiThread(new androidx.activity.q_2(this, 17, activeSlot));
        }

        updateTabList();
        setProgress(0);

        UCQuoteTopMiniView quoteBar = views.viewQuoteMini;
        if (quoteBar != null) {
            // tabIndex 1 (ordinals 28 and 31) gives layoutMode 0; every other tab gives 1.
            quoteBar.layoutMode = tabIndex ^ 1;
            app.util.MarketUtils.runOnUiThread(new QuoteTopMiniTask(quoteBar, 1));
        }
    }

    /**
     * Restores what was shown before, preferring lastInputText over the current code. Under
     * MarketConfig.suppressed the current symbol is replaced by its clone with no request; an
     * overseas entry goes through selectMarket with that symbol's exchange, and anything else
     * through loadSymbol. The previous tab is reselected, or QuoteL1 when none was set.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (skipLifecycle) return;

        String targetSymbol = !StringUtils.isBlank(lastInputText) ? lastInputText : 
                              (currentSymbol != null ? currentSymbol.code : null);

        if (MarketConfig.suppressed && currentSymbol != null) {
            setCurrentSymbol((Quote2) currentSymbol.clone());
            pendingKey = currentSymbol.code;
        } else if (!StringUtils.isBlank(lastSymbolText)) {
            selectMarket(app.util.MarketUtils.getExchange(targetSymbol));
        } else {
            loadSymbol(targetSymbol, false);
        }

        Screen et = (selectedTab != Screen.None) ? selectedTab : Screen.QuoteL1;
        selectTab(et);
    }

    /**
     * Normalizes the code (mode 4 for a Local symbol under MarketConfig.suppressed, mode 2
     * otherwise) and either reuses the current symbol or sends a type-2 request remembered in
     * pendingTitle. A blank symbol or a missing info connection does nothing.
     */
    public final void loadSymbol(String symbol, boolean force) {
        if (StringUtils.isBlank(symbol) || !isInfoConnected()) {
            return;
        }

        Exchange exchange = app.util.MarketUtils.getExchange(symbol);
        boolean isDemo = exchange == Exchange.Local && MarketConfig.suppressed;
        String validated = app.util.MarketUtils.normalizeCode(symbol, Exchange.None,
                isDemo ? 4 : 2);

        // Same code without force: setCurrentSymbol on the same instance skips re-subscribing but
        // still rebuilds tabs and pushes the symbol to the children.
        if (!force && currentSymbol != null && validated.equals(currentSymbol.code)) {
            setCurrentSymbol(currentSymbol);
            return;
        }

        if (app.util.MarketUtils.isValidSymbol(validated)) {
            pendingTitle = validated;
            sendMessageWithType(validated, 2);
        } else {
            // An invalid code shows the message with the text as entered and cancels any awaited
            // load.
            MessageHelper.showInvalidSymbol(symbol);
            pendingTitle = null;
        }
    }

    /**
     * Builds a place-order request for a logged-in or logged-out session, copies the order's
     * fields into a PositionItem and dispatches both. Returns false for a null order or when no
     * request is built, which callers use to unlock the page.
     */
    public final boolean tryOpenOrder(boolean isLoggedIn, OrderRecord order) {
        if (order == null) return false;

        Object request;
        if (isLoggedIn) {
            request = RequestFactory.buildPlaceOrder(true, order);
        } else {
            request = RequestFactory.buildPlaceOrder(false, order);
        }

        if (request != null) {
            PositionItem pos = new PositionItem((String) order.key);
            pos.orderNo = order.orderId;
            pos.buy = order.active;
            pos.title = order.symbol;
            pos.price = order.limitPrice;
            pos.quantity = order.avgPrice;
            pos.orderType = order.orderExchange;
            pos.orderTime = order.orderTime;
            pos.status = order.status;
            pos.visible = order.autoFill;
            // Amend and cancel both count as a change.
            pos.isChange = order.isAmend || order.isCancel;
            pos.note = order.remark;

            dispatchCommand(request, pos);
            return true;
        }

        return false;
    }

    /**
     * Field changes on a Quote2 go to onSymbolFieldChanged; a SymbolList change on the list model
     * only refreshes the list state.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field) {
        super.onChange(source, field);

        if (source instanceof Quote2) {
            onSymbolFieldChanged(field, (Quote2) source);
        } else if (source instanceof SymbolListModel && field == AppSettingKey.SymbolList) {
            updateSymbolStatus();
        }
    }

    /**
     * Unless skipLifecycle is set, records the client id, rebuilds the tabs and the market list,
     * and refreshes tab labels and the market button.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (skipLifecycle) return;

        // onPageData sends its instrument-info query only once this id is non-blank.
        pendingCode = session.currClientId;
        buildTabs();

        synchronized (marketTypes) {
            if (marketTypes.size() > 0) marketTypes.clear();
            marketTypes.addAll(MarketConfig.getProviders());
        }
        updateTabList();
        refreshMarketSelector();

        // The symbol list listener is attached once and kept until onPause removes it.
        if (symbolListSource == null) {
            SymbolListModel listModel = appDelegate.sessionMonitor.getOrCreateProfile("LocalProfileID", 4, true);
            if (symbolListSource != listModel) {
                if (symbolListSource != null) {
                    ((ListenerRegistry) symbolListSource).unregisterAll(this);
                    symbolListSource = null;
                }
                if (listModel != null) {
                    symbolListSource = listModel;
                    listModel.register(this, AppSettingKey.SymbolList);
                }
                updateSymbolStatus();
            }
        }

        // While a page transition runs the trade button is hidden.
        if (BasePageFragment.transitionRunning) {
            View tradeButton = views.btnTrade;
            if (tradeButton != null) {
                tradeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the equity ticket on the code in pendingKey, which onPageData sets after a successful
     * load; the item is marked visible and sent as a Screen.EquityTicket event.
     */
    public final void openEquityTicket() {
        String targetKey = pendingKey;
        PositionItem nestedItem = new PositionItem();
        nestedItem.code = targetKey;
        nestedItem.visible = true;

        if (!Double.isNaN(Double.NaN)) {
            nestedItem.price = MarketUtils.roundToDecimal(Double.NaN);
        }

        ModelBase baseItem = new ModelBase();
        baseItem.tag = nestedItem;
        dispatchEvent(Screen.EquityTicket, baseItem);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Builds the tab order for the current symbol: QuoteL1 always; QuoteSnap when a snap pack is
     * set and the market is Local; QuoteTlog for a symbol that is neither overseas nor an index;
     * Warrant for Local; then AINews when an AI news URL is set, else News. A Local non-index
     * symbol with a snap pack and no AI URL gives QuoteL1, QuoteSnap, QuoteTlog, Warrant, News in
     * that order.
     */
    public final void buildTabs() {
        Exchange market = currentSymbol != null ? app.util.MarketUtils.getExchange(currentSymbol.code) : Exchange.None;
        boolean isNotSpecial = currentSymbol != null && !app.util.MarketUtils.isOverseasMarket(currentSymbol.code) && !app.util.MarketUtils.isIndexSymbol(currentSymbol.code);

        synchronized (tabTypes) {
            if (tabTypes.size() > 0) tabTypes.clear();
            
            tabTypes.add(Screen.QuoteL1);
            
            if (MarketConfig.isSnapPackSet() && market == Exchange.Local) {
                tabTypes.add(Screen.QuoteSnap);
            }
            if (isNotSpecial) {
                tabTypes.add(Screen.QuoteTlog);
            }
            if (market == Exchange.Local) {
                tabTypes.add(Screen.Warrant);
            }

            tabTypes.add((!StringUtils.isBlank(MarketConfig.urlBuilder.aiNewsUrl)) ? Screen.AINews : Screen.News);

            int fundLevel = MarketConfig.sessionData.fundamentalFlag;
            if (fundLevel != Integer.MIN_VALUE) {
                if (!StringUtils.isBlank((String) null)) {
                    tabTypes.add(Screen.Fundamental);
                }
            }
        }
    }

    public final void onConfirm() {
    }

    /**
     * Moves the market container out of the root layout so it can become the popup dialog's
     * content, wires the six top-bar buttons to ButtonClickHandler actions 0 to 5, and creates
     * each child page and the dialog only when missing, so a recreated view reuses them.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout containerGM = views.containerGM;
        if (containerGM != null) {
            ((ViewGroup) titleBar.c).removeView(containerGM);
        }

        View searchButton = views.btnSearch;
        if (searchButton != null) {
            searchButton.setOnClickListener(new ButtonClickHandler(this, 0));
        }
        View backButton = views.btnBack;
        if (backButton != null) {
            backButton.setOnClickListener(new ButtonClickHandler(this, 1));
        }
        View tradeButton = views.btnTrade;
        if (tradeButton != null) {
            tradeButton.setOnClickListener(new ButtonClickHandler(this, 2));
        }
        View addButton = views.btnAdd;
        if (addButton != null) {
            addButton.setOnClickListener(new ButtonClickHandler(this, 3));
        }
        View shareButton = views.btnShare;
        if (shareButton != null) {
            shareButton.setOnClickListener(new ButtonClickHandler(this, 4));
        }
        View greyMarketButton = views.btnPriraLor;
        if (greyMarketButton != null) {
            greyMarketButton.setOnClickListener(new ButtonClickHandler(this, 5));
        }

        // Children that call back get this page as pageHost and/or listener;
        // equityTicketFragment's callbacks arrive in onObjectRequest and orderFragment's in
        // onPageRequest.
        if (equityTicketFragment == null) {
            equityTicketFragment = new EquityTicketFragment();
            equityTicketFragment.pageHost = this;
            equityTicketFragment.listener = this;
        }

        if (orderFragment == null) {
            orderFragment = new QuoteSnapFragment();
            orderFragment.pageHost = this;
            orderFragment.listener = this;
        }

        if (tlogFragment == null) {
            tlogFragment = new QuoteTLogFragment();
            tlogFragment.listener = this;
        }

        if (newsFragment == null) {
            newsFragment = (BasePageFragment) appDelegate.messageCenter.createPage(
                    PageType.News, ScreenMode.Compact, true);
        }

        if (aiNewsFragment == null) {
            aiNewsFragment = (BasePageFragment) appDelegate.messageCenter.createPage(
                    PageType.AI, ScreenMode.NewsStock, true);
            aiNewsFragment.listener = this;
        }

        if (warrantFragment == null) {
            warrantFragment = new WarrantViewFragment();
        }

        if (fundamentalFragment == null) {
            fundamentalFragment = (BasePageFragment) appDelegate.messageCenter.createPage(
                    PageType.Fundamental, ScreenMode.Compact, false);
        }

        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
        }

        if (quoteSnapFragment == null) {
            quoteSnapFragment = new EquityConfirmFragment();
            quoteSnapFragment.pageHost = this;
            quoteSnapFragment.parentScreen = this;
        }

        Button btnTrade = views.btnTrade;
        if (btnTrade != null) {
            btnTrade.setMinWidth(
                    app.util.MarketUtils.settings.dpToPx(100));
        }
        Button btnGm = views.btnPriraLor;
        if (btnGm != null) {
            btnGm.setMinWidth(
                    app.util.MarketUtils.settings.dpToPx(100));
        }

        UCTextSelectView tabSelect = views.viewSelect;
        if (tabSelect != null) {
            // The tab dropdown uses mode 4 and the market dropdown opens as a popup in mode 5;
            // both report picks to onSelectRequest.
            tabSelect.mode = 4;
            tabSelect.listener = this;
        }
        UCTextSelectView marketSelect = views.viewSelectGM;
        if (marketSelect != null) {
            marketSelect.popupMode = true;
            marketSelect.mode = 5;
            marketSelect.listener = this;
        }

        if (views.popupDialog == null) {
            views.popupDialog = new PopupDialog(hostActivity);
        }
        views.popupDialog.setContentView(views.containerGM);
    }

    /**
     * Switches the current symbol. On a real change the old symbol loses this listener,
     * cachedSymbol is dropped and any pendingKey is released with an asynchronous type-2 message;
     * the new symbol is subscribed for Symbol, LongName and UdrlySymbol and gets a fresh
     * cachedSymbol from its mode-4 code. Everything after that block runs even for the same
     * instance, which loadSymbol relies on to refresh the children.
     */
    public final void setCurrentSymbol(Quote2 quote) {
        if (currentSymbol != quote) {
            if (currentSymbol != null) {
                currentSymbol.unregisterAll(this);
                currentSymbol = null;
                cachedSymbol = null;
                if (!StringUtils.isBlank(pendingKey)) {
                    sendMessageAsyncWithType(pendingKey, 2);
                    pendingKey = null;
                }
            }

            if (quote != null) {
                currentSymbol = quote;
                synchronized (symbolFields) {
                    if (symbolFields.size() > 0) {
                        symbolFields.clear();
                    }
                    symbolFields.add(AppSettingKey.Symbol);
                    symbolFields.add(AppSettingKey.LongName);
                    symbolFields.add(AppSettingKey.UdrlySymbol);
                }
                currentSymbol.registerAll(this, symbolFields);
                String formatted = app.util.MarketUtils.normalizeCode(currentSymbol.code,
                        Exchange.None, 4);
                cachedSymbol = new Quote2(formatted);
            }
        }

        buildTabs();
        updateTabList();

        animateEnabled = false;

        // Each subscribed field is replayed so the market and the secondary symbol follow the new
        // symbol; with no symbol an empty Quote2(null) is passed, since onSymbolFieldChanged
        // ignores a null quote.
        Quote2 safeSymbol = currentSymbol != null ? currentSymbol : new Quote2(null);

        synchronized (symbolFields) {
            for (AppSettingKey field : (ArrayList<AppSettingKey>) symbolFields) {
                onSymbolFieldChanged(field, safeSymbol);
            }
        }

        app.util.MarketUtils.runOnUiThread(new DialogActionRunner(this, 1));

        UCQuoteTopMiniView qBar = views.viewQuoteMini;
        if (qBar != null) qBar.setDataContext(currentSymbol);

        // Warrant and CBBC symbols reach the warrant page through setSelectedSymbol, which passes
        // the symbol resolved from their underlying code.
        if (currentSymbol == null || (!currentSymbol.isWarrant() && !currentSymbol.isCbbc())) {
            if (warrantFragment != null) {
                warrantFragment.onObjectChanged(currentSymbol, currentFragment == warrantFragment);
            }
        }

        // Each child gets the symbol with a flag telling whether it is the one on screen;
        // orderFragment gets cachedSymbol, the news pages get the bare code and the fundamental
        // page the mode-4 code.
        if (equityTicketFragment != null) {
            equityTicketFragment.onObjectChanged(currentSymbol, currentFragment == equityTicketFragment);
        }
        if (orderFragment != null) {
            orderFragment.onObjectChanged(cachedSymbol, currentFragment == orderFragment);
        }
        if (tlogFragment != null) {
            tlogFragment.onObjectChanged(currentSymbol, currentFragment == tlogFragment);
        }
        if (newsFragment != null) {
            newsFragment.onObjectChanged(currentSymbol != null ? currentSymbol.code : null,
                    currentFragment == newsFragment);
        }
        if (aiNewsFragment != null) {
            aiNewsFragment.onObjectChanged(currentSymbol != null ? currentSymbol.code : null,
                    currentFragment == aiNewsFragment);
        }
        if (fundamentalFragment != null) {
            String fCode = app.util.MarketUtils.normalizeCode(
                    currentSymbol != null ? currentSymbol.code : null,
                    Exchange.None, 4);
            fundamentalFragment.onObjectChanged(fCode, currentFragment == fundamentalFragment);
        }
    }
}
