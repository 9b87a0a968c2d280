/*
 * Equity order ticket page: it binds one quote (currentOrder) and one trading client
 * (pendingCode), shows their labels, balances, holdings and orders, and sends instrument-info,
 * buying-power and place-order commands through dispatchCommand. onCreateView finds the views, and
 * onViewCreated moves them into the composite control and creates the ticket input, confirm helper
 * and pager pages. onBeforeStart then registers for client, order and holding changes and loads
 * the pending code. onAfterStop undoes that and keeps the ticket's code in pendingCode4 for the
 * next start. Each request sets setLockedState(true) first, and the matching reply in onLocalData
 * unlocks it; a request that cannot be built unlocks at once.
 */
package app.order.ui2;

import app.quote4.OrderSelectionListener;
import app.equity.QuoteCache;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.browser.BrowserFragment;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.flags.BitFlags;
import app.model2.Security;
import app.lang.Language;
import app.list.ui.CollectionAdapter;
import app.model3.Quote;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.model5.OrderRecord;
import app.order.Account;
import app.order.AccountBalance;
import app.order.Order2;
import app.order.StockPosition;
import app.quote3.MarketConfig;
import app.ui3.StateCallback;
import app.portfolio.ui.OrderSelectListener;
import app.portfolio.ui.PositionListener;
import app.util.QuoteField;
import app.util.MarketUtils;
import app.text.StringUtils;
import app.util.ValueFormatter;
import app.util.RequestFactory;
import app.util.ColorUtil;
import app.util.CellStyle;
import app.trade.message.TradeMessage;
import app.common.MessageHelper;
import app.layout.DateUtils;
import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.enums.ProductType;
import app.enums.Region;
import app.cache.keys.OptionalTripleKey;
import app.ui.refresh.ViewRefreshTask;
import app.ui.refresh.QuoteTopMiniTask;
import app.news.web.UiUpdateRunnable;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import app.ui.refresh.RefreshController;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class EquityTicketFragment extends BasePageFragment implements Retryable, DialogListener, RefreshController, OrderSelectionListener, OrderSelectListener, PositionListener, TicketLayoutListener, TicketInputListener, StateCallback {
    public static final int DEFAULT_TAB = 0;
    /**
     * Holds every view that onCreateView looks up. A field stays null when the inflated layout
     * lacks that id, which is why each use is null-checked.
     */
    public final OrderPanelViews viewHolder = new OrderPanelViews();

    /**
     * Field keys registered on currentOrder and replayed by refreshFields. resetSubscribedFields
     * and refreshFields both lock on this list, so a replay never sees it half rebuilt.
     */
    public final ArrayList subscribedFields = new ArrayList<>();
    /**
     * Created once in onViewCreated with this fragment as its listener, and released in
     * onDestroyView.
     */
    public UCTicketEquityInputView ticketView = null;
    /**
     * Created in onViewCreated with this fragment as both pageHost and parentScreen. onLocalData
     * forwards some order replies to it, and onDestroy and onDestroyView cut both links.
     */
    public EquityConfirmFragment orderTicketHelper = null;
    /**
     * replaceTopPage compares the page it is given with this instance and keeps pendingTicket only
     * when they are the same.
     */
    public BrowserFragment topPanelSwitcher = null;
    /**
     * Panel currently added to the composite control. It changes only through setSelectedPanel,
     * which returns early unless isMxLayout() is true, so outside that layout it keeps its value.
     */
    public Object selectedPanel = null;

    /**
     * Created only under the mx layout, in onViewCreated, and handed to compositeCtrl.lockView.
     */
    public BasePageFragment histOrderbookFragment = null;
    /**
     * The pager's first page. It exists only outside popup mode and is created in onViewCreated.
     */
    public PositionView positionView = null;
    /**
     * The pager's second page. Like positionView, it exists only outside popup mode.
     */
    public OrderbookView orderbookView = null;
    /**
     * Holds positionView then orderbookView. That order makes pager index 0 the positions and
     * index 1 the orders, which showPositionPage, showOrderbookPage and tabMode rely on.
     */
    public CollectionAdapter pagerAdapter = null;

    /**
     * Account loaded for the popup layout by setAccountCode and registered for CurrencyList
     * changes.
     */
    public Account accountInfo = null;
    /**
     * The selected currency balance. setCurrentStock pushes its balanceType and accountId into the
     * cash view and both panels.
     */
    public AccountBalance currentStock = null;
    /**
     * The quote the ticket trades. setOrder registers this fragment on it for every key in
     * subscribedFields and unregisters it before a switch.
     */
    public Quote2 currentOrder = null;
    /**
     * The last order handed to onOrderRequest, kept so retry() can resend it. It is cleared by an
     * action-2 reply in onLocalData or when replaceTopPage gets a different page.
     */
    public OrderRecord pendingTicket = null;

    /**
     * Code of the instrument-info request in flight. applyOrderCode sets it, and onLocalData
     * matches the reply's account against it and then clears it.
     */
    public String orderCode = null;
    /**
     * Code of the quote loaded after a successful instrument-info reply. applyOrderCode skips a
     * code equal to it unless forced, and onDataUpdated reloads it.
     */
    public String ticketOrderCode = null;
    /**
     * 0 shows holdings and 1 shows orders. setTabMode ignores any other value, and onListChanged
     * collects codes only for the active one.
     */
    public int tabMode = 0;

    /**
     * Order values that applyOrderCode restores into ticketView. onObjectChanged drops them once
     * their code no longer matches the incoming code.
     */
    public PositionItem orderInfo = null;
    /**
     * Code to load at the next onBeforeStart, set by onObjectChanged and by onAfterStop.
     */
    public String pendingCode4 = null;

    public final boolean showTopBar = true;
    /**
     * Height handed to compositeCtrl for ticketView. applyHeight never lets it drop below 330.
     */
    public int minWidth2 = 330;
    /**
     * Scale stored by onAccountTypeChanged before it posts TicketUpdateTask kind 6.
     */
    public int fontScale = 0;
    /**
     * Toggled by onTogglePortfolio. true picks the KMBT-abbreviated cash format and false the full
     * amount.
     */
    public boolean showPortfolio = true;

    /**
     * Fills subscribedFields at once, so refreshFields has keys to replay even before any quote is
     * set.
     */
    public EquityTicketFragment() {
        this.mainType = PageType.Ticket;
        this.subType = ScreenMode.Equity;
        this.resumeEnabled = true;
        this.resetSubscribedFields();
    }

    @Override
    public final void onSaveInstance() {
        // do nothing
    }

    /**
     * Index 1 is the orders page because pagerAdapter adds orderbookView second. The expanded row
     * is collapsed before the orderbook panel is selected, and the selection only acts under the
     * mx layout.
     */
    public final void showOrderbookPage() {
        if (this.viewHolder.viewPager != null) {
            this.viewHolder.viewPager.setCurrentItem(1);
        }
        if (this.orderbookView != null) {
            this.orderbookView.setExpanded(false);
        }
        this.setSelectedPanel(this.viewHolder.orderbookPanel);
    }

    /**
     * Index 0 is the positions page, the first layout added to pagerAdapter. It mirrors
     * showOrderbookPage for the position panel.
     */
    public final void showPositionPage() {
        if (this.viewHolder.viewPager != null) {
            this.viewHolder.viewPager.setCurrentItem(0);
        }
        if (this.positionView != null) {
            this.positionView.setExpanded(false);
        }
        this.setSelectedPanel(this.viewHolder.positionPanel);
    }

    /**
     * Derives the count and text width for OrderQueueRefreshTask from the quote's exchange and the
     * market settings. The first matching rule wins: a default-market quote, an SSE or SZSE quote
     * with stock connect on, or a US-group exchange gives 1. JP or TW gives 0, PM, SSE or SZSE
     * gives 5, and any other exchange gives 10. For example, an SSE quote with stock connect off
     * gives 5.
     */
    public final void updateTicketLayout() {
        Quote2 order = this.currentOrder;
        // With no quote the exchange is None. A non-default quote whose code maps to None also
        // reaches the last rule and gets n = 5.
        Exchange market = order != null ? MarketUtils.getExchange(order.code) : Exchange.None;

        boolean showExchange = MarketConfig.isCompactMode();
        boolean showAsset = MarketConfig.isStockConnectEnabled();
        boolean showCompact = false;

        if (showAsset) {
            if (market == Exchange.SSE || market == Exchange.SZSE) {
                showCompact = true;
            }
        }
        boolean showPrice = true;
        // With no quote showPrice stays true, so the count is 1.
        if (this.currentOrder != null && !MarketUtils.isDefaultMarket(this.currentOrder.code)) {
            showPrice = false;
        }

        int n = 5;
        if (market != Exchange.None) {
            n = 10;
        }

        int tabCount;
        if (showPrice || showCompact || MarketUtils.isSameExchangeGroup(Exchange.US, market)) {
            tabCount = 1;
        } else if (market == Exchange.JP || market == Exchange.TW) {
            tabCount = 0;
        } else if (market == Exchange.PM || market == Exchange.SSE || market == Exchange.SZSE) {
            tabCount = 5;
        } else {
            tabCount = n;
        }

        int textWidth = 0;
        // In compact mode the width stays 0. Otherwise, for a count of 5 it is scaledInt(40 +
        // 100), that is scaledInt(140), times 1.4 and truncated to int.
        if (!showExchange) {
            textWidth = (int) ((double) MarketUtils.scaledInt(40 + tabCount * 20) * 1.4);
        }

        final int finalTabCount = tabCount;
        final boolean finalShowExchange = showExchange;
        final int finalTextWidth = textWidth;
        // The values are copied into finals and handed to a task run on the UI thread, where the
        // order queue view is updated.
        MarketUtils.runOnUiThread(new OrderQueueRefreshTask(this, finalShowExchange, finalTabCount, finalTextWidth));
    }

    /**
     * Rebuilds the list with exactly three keys under its lock. Calling it twice leaves the same
     * three keys, not six.
     */
    public final void resetSubscribedFields() {
        synchronized (this.subscribedFields) {
            if (this.subscribedFields.size() > 0) {
                this.subscribedFields.clear();
            }
            this.subscribedFields.add(AppSettingKey.Symbol);
            this.subscribedFields.add(AppSettingKey.LongName);
            this.subscribedFields.add(AppSettingKey.UdrlySymbol);
        }
    }

    /**
     * Passing null detaches the current quote and leaves the ticket with no quote. Any pendingKey
     * is sent with type 2 and cleared when the old quote is dropped, the same release onAfterStop
     * performs.
     */
    public final void setOrder(Quote2 order) {
        if (this.currentOrder != null) {
            this.currentOrder.unregisterAll(this);
            this.currentOrder = null;
            if (!StringUtils.isEmpty(this.pendingKey)) {
                this.sendMessageAsyncWithType(this.pendingKey, 2);
                this.pendingKey = null;
            }
        }

        if (order != null) {
            this.currentOrder = order;
            this.resetSubscribedFields();
            // Registration uses the freshly reset key list, so onChange reaches
            // onOrderFieldChanged only for those keys.
            this.currentOrder.registerAll(this, this.subscribedFields);
        }

        // Labels are refreshed before the layout and views get the new quote. ticketView also
        // receives pendingCode, the current client id.
        this.refreshFields();
        this.updateTicketLayout();

        if (this.viewHolder.orderQueueView != null) {
            this.viewHolder.orderQueueView.setDataContext(this.currentOrder);
        }
        if (this.ticketView != null) {
            this.ticketView.setSecurity(this.currentOrder, this.pendingCode);
        }
        if (this.viewHolder.quoteMiniView != null) {
            this.viewHolder.quoteMiniView.setDataContext(this.currentOrder);
        }
    }

    /**
     * Acts only when no account is loaded or the code differs from the loaded account id. A null
     * code unregisters the account and gives the portfolio view an empty list.
     */
    public final void setAccountCode(String accountCode) {
        if (this.accountInfo == null || this.accountInfo.accountId == null || !this.accountInfo.accountId.equals(accountCode)) {
            if (this.accountInfo != null) {
                this.accountInfo.unregisterAll(this);
                this.accountInfo = null;
            }
            Account account = null;
            if (accountCode != null) {
                // getOrAddInstrument is called with true. The result is still null-checked before
                // registering for CurrencyList.
                account = this.tradeData.getOrAddInstrument(ProductType.Equity, accountCode, true);
            }
            if (account != null) {
                this.accountInfo = account;
                this.accountInfo.register(this, AppSettingKey.CurrencyList);
            }

            ArrayList list = new ArrayList();
            // One balance per currency, in the account's currency order. A currency for which
            // getOrCreateBalance returns null is left out.
            if (this.accountInfo != null && !this.accountInfo.currencies.isEmpty()) {
                ArrayList currencies = this.accountInfo.currencies;
                for (int i = 0; i < currencies.size(); i++) {
                    String currency = (String) currencies.get(i);
                    AccountBalance balance = this.accountInfo.getOrCreateBalance(currency, true);
                    if (balance != null) {
                        list.add(balance);
                    }
                }
            }

            // A balance already selected is kept across account switches. Only when none is
            // selected does the first balance of the new list become current.
            if (this.currentStock == null && !list.isEmpty()) {
                AccountBalance firstBalance = (AccountBalance) list.get(0);
                this.setCurrentStock(firstBalance);
            }

            if (this.viewHolder.portfolioView != null) {
                this.viewHolder.portfolioView.setDataContext(list);
            }

            this.refreshPortfolioAndCash();
        }
    }

    /**
     * Handles only two key ordinals. One sets the symbol and exchange labels, and the other sets
     * the name label and refreshes the panel. Any other key, AppSettingKey.None or a null quote
     * does nothing.
     */
    public final void onOrderFieldChanged(AppSettingKey field, Quote2 order) {
        if (!field.equals(AppSettingKey.None) && order != null) {
            String code = order.code;

            switch (field.ordinal()) {
                case 191:
                    Exchange exchange = MarketUtils.getExchange(code);
                    String symbol = ValueFormatter.formatStockCode(String.valueOf(code), exchange, false);
                    this.setTextAsync(this.viewHolder.symbolLabel, symbol);
                    this.setTextWithStyle(this.viewHolder.exchangeLabel, ValueFormatter.getMarketButtonLabel(exchange, false), CellStyle.Exchange, exchange);
                    break;
                case 195:
                    // The quote's display name is tried first. If empty, the session's stock names
                    // are used in the current language with English as fallback, and "" if the
                    // stock is unknown.
                    String longName = order.getDisplayCode(this.settings.language);
                    if (StringUtils.isEmpty(longName)) {
                        Security security = this.session.findStock(code);
                        longName = security != null ? security.names.getText(this.settings.language, Language.English) : "";
                    }
                    this.setTextAsync(this.viewHolder.nameLabel, longName);

                    // PanelRefreshTask receives whether the order manager lists any tradable
                    // assets, the same test onBeforeStart uses.
                    boolean canTradeWithStock = !StringUtils.isEmpty(this.appDelegate.orderManager.tradableAssets);
                    MarketUtils.runOnUiThread(new PanelRefreshTask(0, this, canTradeWithStock));
            }
        }
    }

    /**
     * Collects the distinct codes of the active tab's orders or holdings and hands them to
     * UiUpdateRunnable with 25 on a background thread. The list is still sent, empty, when the key
     * or tab does not match.
     */
    public final void onListChanged(AppSettingKey listKey, TradeDataStore dataStore) {
        if (listKey != AppSettingKey.None && dataStore != null) {
            ArrayList toRefresh = new ArrayList();
            switch (listKey.ordinal()) {
                case 164:
                    // The orders branch runs only while tabMode is 1. Two orders on the same stock
                    // and market add a single code.
                    if (this.tabMode == 1) {
                        ArrayList orderIds = dataStore.getOrderIds(false, false);
                        if (!orderIds.isEmpty()) {
                            for (String orderId : (ArrayList<String>) orderIds) {
                                Order2 order = dataStore.getOrAddOrder(orderId, false, false, false);
                                if (order != null) {
                                    // Codes are normalized with type 3 when isNetworkReady() is
                                    // true and with type 2 otherwise. The holdings branch below
                                    // uses the same rule.
                                    String orderCode = MarketUtils.normalizeCode(order.stockCode, order.market, this.isNetworkReady() ? 3 : 2);
                                    if (!toRefresh.contains(orderCode)) {
                                        toRefresh.add(orderCode);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 167:
                    // The holdings branch runs only while tabMode is 0 and reads the holdings of
                    // client pendingCode. getHoldingSecurities may return null, which is treated
                    // as empty.
                    if (this.tabMode == 0) {
                        ArrayList holdingKeys = dataStore.getHoldingSecurities(this.pendingCode);
                        if (holdingKeys != null && !holdingKeys.isEmpty()) {
                            for (OptionalTripleKey holdingKey : (ArrayList<OptionalTripleKey>) holdingKeys) {
                                StockPosition holding = dataStore.getOrAddHoldingFor(holdingKey, false);
                                if (holding != null) {
                                    Exchange exchange = holding.market;
                                    int type = this.isNetworkReady() ? 3 : 2;
                                    String symbol = MarketUtils.normalizeCode(holding.marketCode, exchange, type);
                                    if (!toRefresh.contains(symbol)) {
                                        toRefresh.add(symbol);
                                    }
                                }
                            }
                        }
                    }
            }

            MarketUtils.runInBackground(new UiUpdateRunnable(this, toRefresh, 25));
        }
    }

    /**
     * With no quote, a Quote2 built from null stands in, so every subscribed key still runs
     * through onOrderFieldChanged. TicketUpdateTask kind 2 is posted after the replay.
     */
    public final void refreshFields() {
        this.animateEnabled = false;

        Quote2 quote = this.currentOrder != null ? this.currentOrder : new Quote2(null);

        synchronized (this.subscribedFields) {
            for (Iterator iterator = this.subscribedFields.iterator(); iterator.hasNext(); ) {
                AppSettingKey field = (AppSettingKey) iterator.next();
                this.onOrderFieldChanged(field, quote);
            }
        }
        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 2));
    }

    /**
     * The portfolio view gets showPortfolio through a UI-thread task. The cash view's amount
     * format is switched and redrawn directly.
     */
    public final void refreshPortfolioAndCash() {
        if (this.viewHolder.portfolioView != null) {
            MarketUtils.runOnUiThread(new ViewUpdateTask(this.viewHolder.portfolioView, this.showPortfolio, 4));
        }
        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.amountFormat = this.showPortfolio ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
            this.viewHolder.milaVanView.onUpdate();
        }
    }

    /**
     * Both side margins are scaledInt(30) and are applied by ViewRefreshTask kind 15 on the UI
     * thread.
     */
    public final void updateMargins() {
        int leftMargin = MarketUtils.scaledInt(30);
        int rightMargin = MarketUtils.scaledInt(30);

        MarketUtils.runOnUiThread(new ViewRefreshTask(this, leftMargin, rightMargin, 15));
    }

    /**
     * Forces a reload of the loaded code. force bypasses applyOrderCode's same-code check, so the
     * instrument info is requested again.
     */
    @Override
    public final void onDataUpdated() {
        this.applyOrderCode(this.ticketOrderCode, true);
    }

    @Override
    public final void onReload() {
        // do nothing
    }

    /**
     * enabled is unboxed, so it must not be null. Disabling also collapses any expanded row in
     * both pages, while enabling leaves them as they are.
     */
    @Override
    public final void notifyEnabled(Boolean enabled) {
        if (this.orderbookView != null) {
            this.orderbookView.setTradeEnabled(enabled);
        }
        if (this.positionView != null) {
            this.positionView.setTradeEnabled(enabled);
        }
        if (!enabled) {
            if (this.orderbookView != null) {
                this.orderbookView.setExpanded(false);
            }
            if (this.positionView != null) {
                this.positionView.setExpanded(false);
            }
        }
    }

    /**
     * Builds the order's action menu. The kind-2 listener is passed only when allowAmend is set,
     * and the kind-1 listener only when allowAmend and allowAmendOrCancel are both set; a null is
     * passed in their place otherwise. The kind-0 listener is always passed, and all three share
     * one ModelBase tagged with the order key.
     */
    @Override
    public final void onSelect(Order2 order) {
        final ModelBase actionItem = new ModelBase();
        actionItem.tag = order.orderKey;
        OrderActionClickListener cancelListener = null;
        if (order.allowAmend && order.allowAmendOrCancel) {
            cancelListener = new OrderActionClickListener(this, actionItem, 1);
        }
        OrderActionClickListener amendListener = null;
        if (order.allowAmend) {
            amendListener = new OrderActionClickListener(this, actionItem, 2);
        }
        OrderActionClickListener historyListener = new OrderActionClickListener(this, actionItem, 0);

        MessageHelper.showOrderMenu(order.originalRefNo, amendListener, cancelListener, historyListener);
    }

    /**
     * Passes success as false, so the code and position are only stored for the next start and not
     * loaded now.
     */
    @Override
    public final void onExtraData(Object data) {
        this.onObjectChanged(data, false);
    }

    /**
     * Resends the stored ticket with confirm true, which builds the place-order request with
     * false. The lock is lifted again only if no request could be built. With no stored ticket the
     * overlay is just hidden.
     */
    @Override
    public final void retry() {
        if (this.pendingTicket != null) {
            this.setLockedState(true);

            boolean sent = this.submitOrder(true, this.pendingTicket);
            if (!sent) {
                this.setLockedState(false);
            }
        } else {
            this.hideOverlay(true);
        }
    }

    /**
     * A different page drops the stored ticket, so a later retry() only hides the overlay.
     */
    @Override
    public final void replaceTopPage(BasePageFragment page) {
        if (page != this.topPanelSwitcher) {
            this.pendingTicket = null;
        }
        this.hideOverlay(true);
    }

    /**
     * Clears pendingKey without sending it, unlike setOrder and onAfterStop, which send it with
     * type 2 first.
     */
    @Override
    public final void onSecondData() {
        this.pendingKey = null;
    }

    /**
     * Accepts either a position item or a bare code. The stored position is kept only while its
     * code still matches the new one. The code is applied only when success is set and isResumed() allows
     * it.
     */
    @Override
    public final void onObjectChanged(Object data, boolean success) {
        // A null argument leaves orderInfo and pendingCode4 untouched.
        if (data == null) return;

        String accountCode = null;
        if (data instanceof PositionItem) {
            this.orderInfo = (PositionItem) data;
            accountCode = this.orderInfo.code;
        } else if (data instanceof String) {
            accountCode = (String) data;
        }
        // Any type other than PositionItem or String stores a null code, which also drops
        // orderInfo.
        this.pendingCode4 = accountCode;
        if (!StringUtils.isEmpty(this.pendingCode4)) {
            // A position on a code that isSameSymbol does not match the new code is dropped, so
            // applyOrderCode will not restore it onto another stock.
            if (this.orderInfo != null && !MarketUtils.isSameSymbol(this.orderInfo.code, this.pendingCode4)) {
                this.orderInfo = null;
            }
        } else {
            this.orderInfo = null;
        }
        if (success && this.isResumed()) {
            this.applyOrderCode(this.pendingCode4, false);
        }
    }

    @Override
    public final void onUpdateEmpty() {
        // do nothing
    }

    /**
     * Only resources whose priority ordinal is 1 are handled. The one matching pendingTitle, the
     * code sent after a load in onLocalData, sets pendingKey when its deleted flag is set and
     * clears pendingTitle. Any other flagged resource is sent back at once with type 2.
     */
    @Override
    public final void onPageData(Entity resource) {
        int resourceType = BitFlags.ordinal(resource.priority);
        if (resourceType == 1) {
            if (MarketUtils.isSameSymbol(resource.description, this.pendingTitle)) {
                this.pendingKey = resource.deleted ? resource.description : null;
                this.pendingTitle = null;
            } else if (resource.deleted) {
                sendMessageAsyncWithType(resource.description, 2);
            }
        }
    }

    /**
     * Stores the value in fontScale before TicketUpdateTask kind 6 runs, so the task reads the new
     * value.
     */
    @Override
    public final void onAccountTypeChanged(int scale) {
        this.fontScale = scale;
        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 6));
    }

    @Override
    public final void notifyVisible(Boolean visible) {
    }

    /**
     * Handles replies for client pendingCode only, through three action ordinals. Kind 2 follows
     * an order request, kind 8 carries a new-order result, and kind 23 answers applyOrderCode. Any
     * other action returns without unlocking.
     */
    @Override
    public final void onLocalData(Entity resource) {
        Resource entity = (Resource) resource;
        if (MarketUtils.equalsIfNotEmpty(entity.clientId, this.pendingCode)) {
            switch (entity.actionType.ordinal()) {
                case 2:
                    // In quiet mode the reply is also forwarded to the confirm helper. Whatever
                    // the flag, pendingTicket is cleared and the lock lifted after the switch.
                    if (this.session.quietMode && this.orderTicketHelper != null) {
                        this.orderTicketHelper.onLocalData(entity);
                    }
                    if (entity.deleted) {
                        this.orderInfo = null;
                        if (this.ticketView != null) {
                            this.ticketView.restoreOrder(null);
                        }
                    }
                    this.pendingTicket = null;
                    break;
                case 8:
                    // With the deleted flag set, the helper first gets the current quote and then
                    // the reply, and TicketUpdateTask kind 0 is posted. Otherwise the reply's
                    // label and summary are shown under the new-order title.
                    if (entity.deleted) {
                        this.orderTicketHelper.onObjectChanged(this.currentOrder, false);
                        this.orderTicketHelper.onObjectChanged(entity, false);
                        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 0));
                    } else {
                        String title = MarketUtils.getStringRes(StringResIds.TT_NEW_ORDER);
                        String invalidFields = entity.label;
                        String errorCode = entity.summary;
                        MessageHelper.showMessageWithDetail(title, invalidFields, errorCode, true);
                    }
                    break;
                case 23:
                    // A reply for a code other than the one in flight returns before unlocking,
                    // leaving the lock to the matching reply.
                    if (!MarketUtils.isSameSymbol(entity.account, this.orderCode)) {
                        return;
                    }
                    if (entity.deleted) {
                        // The quote is looked up from the reply's first link normalized with type
                        // 2. Passing null to setOrder when the cache has none clears the ticket.
                        String edsCode = MarketUtils.normalizeCode(entity.firstLink(), Exchange.None, 2);
                        Quote2 order = QuoteCache.getQuote(edsCode, entity.deleted);
                        this.setOrder(order);
                        this.ticketOrderCode = order != null ? order.code : null;
                        if (this.ticketOrderCode != null) {
                            if (this.orderInfo != null && this.ticketView != null) {
                                this.ticketView.restoreOrder(this.orderInfo);
                            }
                            // For a valid symbol, pendingTitle is set before the type-2 message is
                            // sent. onPageData can then match the answer by description.
                            if (MarketUtils.isValidSymbol(this.ticketOrderCode)) {
                                this.pendingTitle = this.ticketOrderCode;
                                this.sendMessageWithType(this.pendingTitle, 2);
                            }
                        }
                    } else {
                        MessageHelper.showInvalidSymbol(entity.account);
                    }
                    // This branch returns without reaching the common unlock below, so it lifts
                    // the lock itself after clearing the request state.
                    this.orderInfo = null;
                    this.orderCode = null;
                    this.setLockedState(false);
                    return;
                default:
                    return;
            }
            this.setLockedState(false);
        }
    }

    /**
     * Flips the flag, then redraws the portfolio and cash views with the matching format.
     */
    @Override
    public final void onTogglePortfolio() {
        this.showPortfolio = !this.showPortfolio;
        this.refreshPortfolioAndCash();
    }

    @Override
    public final void onHide() {
        // do nothing
    }

    /**
     * Compares by reference, so a different instance for the same currency still replaces the
     * current balance.
     */
    @Override
    public final void onItemSelected(AccountBalance balance) {
        if (this.currentStock == null || balance != this.currentStock) {
            this.setCurrentStock(balance);
        }
    }

    /**
     * Re-applies texts in the new language to every view present, then recomputes margins.
     */
    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitleLabel();
        if (this.viewHolder.orderQueueView != null) {
            this.viewHolder.orderQueueView.updateLabels(language);
        }
        if (this.ticketView != null) {
            this.ticketView.setLabels(language);
        }
        if (this.viewHolder.positionButton != null) {
            this.viewHolder.positionButton.setText(StringResIds.BTN_POSITION);
        }
        if (this.viewHolder.orderbookButton != null) {
            this.viewHolder.orderbookButton.setText(StringResIds.BTN_ORDERBOOK);
        }
        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.applyLabels(language);
        }
        if (this.viewHolder.portfolioView != null) {
            this.viewHolder.portfolioView.onUpdate();
        }
        if (this.viewHolder.quoteMiniView != null) {
            this.viewHolder.quoteMiniView.onNameEvent(language);
        }
        this.updateMargins();
    }

    /**
     * Loads the position's code, normalized with type 2, without force, so a position on the
     * already loaded code sends no request. TicketUpdateTask kind 7 is posted either way.
     */
    @Override
    public final void onPositionUpdated(StockPosition position) {
        Exchange exchange = position.market;
        String edsCode = MarketUtils.normalizeCode(position.marketCode, exchange, 2);
        this.applyOrderCode(edsCode, false);
        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 7));
    }

    /**
     * Tabs are sized with true and their labels with false, all at the large font size read after
     * the views have taken the new scale.
     */
    @Override
    public final void onScaleChanged(float scale) {
        if (this.viewHolder.quoteMiniView != null) {
            this.viewHolder.quoteMiniView.applyFontSizes(scale);
        }
        if (this.ticketView != null) {
            this.ticketView.applyFontSizes(scale);
        }
        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.setFontSize(scale);
        }
        if (this.viewHolder.portfolioView != null) {
            this.viewHolder.portfolioView.onUpdate();
        }

        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        if (this.viewHolder.holdingTab != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.holdingTab, fontSize, true);
        }
        if (this.viewHolder.orderbookTab != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.orderbookTab, fontSize, true);
        }
        if (this.viewHolder.histOrderTab != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.histOrderTab, fontSize, true);
        }
        if (this.viewHolder.orderbookLabel != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.orderbookLabel, fontSize, false);
        }
        if (this.viewHolder.holdingLabel != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.holdingLabel, fontSize, false);
        }
        if (this.viewHolder.histOrderLabel != null) {
            ColorUtil.setTextSizeCompat(this.viewHolder.histOrderLabel, fontSize, false);
        }
    }

    /**
     * Re-lays out the composite groups and the cash view, then posts TicketUpdateTask kind 5, the
     * same task applyHeight posts.
     */
    @Override
    public final void onPageReady() {
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.relayoutGroups();
        }
        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.onLayoutChanged();
        }
        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 5));
    }

    /**
     * Re-applies theme colors and images to each view present after the base class handles the
     * event. The title uses a solid color in popup mode and a background image otherwise.
     */
    @Override
    public final void onMainEvent(CardColor colorEvent) {
        super.onMainEvent(colorEvent);

        if (this.titleBar.c != null) {
            ((ViewGroup) this.titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (this.viewHolder.titleView != null) {
            if (popupMode) {
                this.viewHolder.titleView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                this.viewHolder.titleView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        if (this.viewHolder.titleTopImage != null) {
            this.viewHolder.titleTopImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }
        if (this.viewHolder.backButton != null) {
            this.viewHolder.backButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }
        if (this.viewHolder.positionButton != null) {
            this.viewHolder.positionButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        if (this.viewHolder.orderbookButton != null) {
            this.viewHolder.orderbookButton.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }

        // Each tab gets its own color at state 3 and the shared default-button color at state 2.
        int hoverColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        if (this.viewHolder.orderbookTab != null) {
            DateUtils.setFillColor(this.viewHolder.orderbookTab, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_ORDERBOOK_D), 3);
            DateUtils.setFillColor(this.viewHolder.orderbookTab, hoverColor, 2);
        }
        if (this.viewHolder.holdingTab != null) {
            DateUtils.setFillColor(this.viewHolder.holdingTab, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_POSITION_D), 3);
            DateUtils.setFillColor(this.viewHolder.holdingTab, hoverColor, 2);
        }
        if (this.viewHolder.histOrderTab != null) {
            DateUtils.setFillColor(this.viewHolder.histOrderTab, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_HISTORDER_D), 3);
            DateUtils.setFillColor(this.viewHolder.histOrderTab, hoverColor, 2);
        }
        if (this.viewHolder.infoButton != null) {
            DateUtils.setButtonImages(this.viewHolder.infoButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_INFO_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_INFO_H), 0);
        }
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.applyBackground();
        }
        if (this.viewHolder.orderQueueView != null) {
            this.viewHolder.orderQueueView.applyTheme(colorEvent);
        }
        if (this.ticketView != null) {
            this.ticketView.applyTheme(colorEvent);
        }
        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.applyTheme(colorEvent);
        }
        if (this.viewHolder.portfolioView != null) {
            this.viewHolder.portfolioView.onStateChanged(colorEvent);
        }
        if (this.viewHolder.quoteMiniView != null) {
            this.viewHolder.quoteMiniView.applyColors(colorEvent);
        }
        this.updateMargins();
    }

    /**
     * A null level is ignored. The rounded price fills the price, stop and trail fields together,
     * with volume -1.
     */
    @Override
    public final void onOrderSelected(Quote entry) {
        if (entry == null) return;
        if (this.ticketView != null) {
            // The level's side: Quote2 builds its bid levels with true.
            boolean direction = entry.delayed;
            double price = entry.price;
            BigDecimal volume = BigDecimal.valueOf(-1L);
            BigDecimal priceBig = MarketUtils.roundToDecimal(price);
            BigDecimal stopPrice = MarketUtils.roundToDecimal(price);
            BigDecimal trailPrice = MarketUtils.roundToDecimal(price);
            this.ticketView.setOrderValues(direction, priceBig, stopPrice, trailPrice, volume, false);
        }
    }

    /**
     * Popup mode inflates its own layout. The root is stored in titleBar.c, and onViewCreated,
     * onMainEvent and onBeforeStart go through it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = popupMode ? LayoutIds.mx_ticket_equity_view_ctrl : LayoutIds.ticket_equity_view_ctrl;
        View fragmentView = inflater.inflate(layoutRes, container, false);

        this.titleBar.c = (ViewGroup) fragmentView;
        this.viewHolder.titleTopImage = (ImageView) fragmentView.findViewById(ViewIds.imgTitleTop);
        this.viewHolder.titleView = (RelativeLayout) fragmentView.findViewById(ViewIds.viewTitle);

        this.viewHolder.backButton = (CustImageButton) fragmentView.findViewById(ViewIds.btnBack);
        this.viewHolder.searchButton = (CustImageButton) fragmentView.findViewById(ViewIds.btnSearch);
        this.viewHolder.infoButton = (ImageButton) fragmentView.findViewById(ViewIds.btnPeriodInfo);

        this.viewHolder.exchangeLabel = (TextView) fragmentView.findViewById(ViewIds.lbl_Exchg);
        this.viewHolder.nameLabel = (TextView) fragmentView.findViewById(ViewIds.lbl_Name);
        this.viewHolder.symbolLabel = (TextView) fragmentView.findViewById(ViewIds.lbl_Symbol);

        this.viewHolder.compositeCtrl = (CompositeCtrl) fragmentView.findViewById(ViewIds.compCtrl);

        this.viewHolder.bottomPanel = (RelativeLayout) fragmentView.findViewById(ViewIds.viewBottomPanel);
        this.viewHolder.positionButton = (Button) fragmentView.findViewById(ViewIds.btnPosition);
        this.viewHolder.orderbookButton = (Button) fragmentView.findViewById(ViewIds.btnOrderbook);

        this.viewHolder.holdingTab = (RelativeLayout) fragmentView.findViewById(ViewIds.btnSH);
        this.viewHolder.orderbookTab = (RelativeLayout) fragmentView.findViewById(ViewIds.btnOB);
        this.viewHolder.histOrderTab = (RelativeLayout) fragmentView.findViewById(ViewIds.btnHO);

        this.viewHolder.holdingLabel = (TextView) fragmentView.findViewById(ViewIds.lblSH);
        this.viewHolder.orderbookLabel = (TextView) fragmentView.findViewById(ViewIds.lblOB);
        this.viewHolder.histOrderLabel = (TextView) fragmentView.findViewById(ViewIds.lblHO);

        // In popup mode viewPager stays null, so every pager step in onViewCreated and
        // onDestroyView is skipped.
        if (!popupMode) {
            this.viewHolder.viewPager = (ViewPager2) fragmentView.findViewById(ViewIds.viewPager);
        }
        this.viewHolder.pageIndicator = (CustPageIndicator) fragmentView.findViewById(ViewIds.pageCtrl);

        this.viewHolder.orderQueueView = (OrderQueueView) fragmentView.findViewById(ViewIds.orderqueueView);
        this.viewHolder.quoteMiniView = (UCQuoteTopMiniView) fragmentView.findViewById(ViewIds.viewQuoteMini);
        this.viewHolder.portfolioView = (PortfolioMiniView) fragmentView.findViewById(ViewIds.viewPortfolio);
        this.viewHolder.milaVanView = (UCMilaVanView) fragmentView.findViewById(ViewIds.viewCashHold);

        this.viewHolder.positionPanel = (PositionView) fragmentView.findViewById(ViewIds.viewPosition);
        this.viewHolder.orderbookPanel = (OrderbookView) fragmentView.findViewById(ViewIds.viewOrderbook);

        this.viewHolder.menuView = (RelativeLayout) fragmentView.findViewById(ViewIds.viewMenu);
        this.viewHolder.dummyView = (RelativeLayout) fragmentView.findViewById(ViewIds.viewDummy);
        return fragmentView;
    }

    /**
     * The height is floored at 330: 280 gives 330 and 400 gives 400. The new height is applied
     * only when the ticket view exists.
     */
    @Override
    public final void applyHeight(View view, int compHeight) {
        this.minWidth2 = Math.max(330, compHeight);
        if (this.ticketView != null) {
            this.viewHolder.compositeCtrl.setViewHeight(this.minWidth2, this.ticketView);
        }
        MarketUtils.runOnUiThread(new TicketUpdateTask(this, 5));
    }

    /**
     * Clears the confirm helper's two links to this page and drops it, as onDestroyView does.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.orderTicketHelper != null) {
            this.orderTicketHelper.pageHost = null;
            this.orderTicketHelper.parentScreen = null;
            this.orderTicketHelper = null;
        }
    }

    @Override
    public final void onLowMemory() {
        // do nothing
    }

    /**
     * Detaches every listener and page so no view calls back into a fragment without views.
     * ticketView, the helpers and the pages are set to null, and onViewCreated creates them again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.skipLifecycle = false;

        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.removeAllFragments();
            this.viewHolder.compositeCtrl.scrollListener = null;
            this.viewHolder.compositeCtrl.unlockAll();
        }

        if (this.ticketView != null) {
            this.ticketView.listener = null;
            this.ticketView = null;
        }

        if (this.orderTicketHelper != null) {
            this.orderTicketHelper.pageHost = null;
            this.orderTicketHelper.parentScreen = null;
            this.orderTicketHelper = null;
        }

        if (this.topPanelSwitcher != null) {
            this.topPanelSwitcher.pageHost = null;
            this.topPanelSwitcher = null;
        }

        if (!popupMode) {
            if (this.positionView != null) {
                this.positionView.listener = null;
                this.positionView = null;
            }
            if (this.orderbookView != null) {
                this.orderbookView.listener = null;
                this.orderbookView = null;
            }

            if (this.pagerAdapter != null) {
                this.pagerAdapter = null;
            }

            if (this.viewHolder.viewPager != null) {
                // The page-change callback is unregistered before the adapter is removed, and the
                // callback field is cleared so onViewCreated creates a new one.
                if (this.viewHolder.pageChangeCallback != null) {
                    this.viewHolder.viewPager.unregisterOnPageChangeCallback(this.viewHolder.pageChangeCallback);
                    this.viewHolder.pageChangeCallback = null;
                }
                this.viewHolder.viewPager.removeAllViews();
                this.viewHolder.viewPager.setAdapter(null);
            }
        }
    }

    /**
     * Stamps the ticket with the quote's code normalized with type 2, or null with no quote, and
     * with client pendingCode. The ticket is then submitted with confirmation unless the session
     * is in quiet mode. The lock stays until onLocalData handles the reply, or is lifted at once
     * when no request could be built.
     */
    @Override
    public final void onOrderRequest(OrderRecord ticket) {
        this.pendingTicket = ticket;
        Quote2 order = this.currentOrder;
        ticket.account = order != null ? MarketUtils.normalizeSymbol(order.code, 2) : null;
        this.pendingTicket.clientId = this.pendingCode;
        this.setLockedState(true);
        if (!this.submitOrder(!this.session.quietMode, this.pendingTicket)) {
            this.setLockedState(false);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Passing null clears the selection, and passing the current balance keeps it. Either way the
     * cash view and both panels are refreshed: with no balance they get ProductType.None and a
     * null code.
     */
    public final void setCurrentStock(AccountBalance stock) {
        if (stock != this.currentStock) {
            if (this.currentStock != null) {
                this.currentStock = null;
            }
            if (stock != null) {
                this.currentStock = stock;
            }
        }
        ProductType productType = this.currentStock != null ? this.currentStock.balanceType : ProductType.None;
        String code = this.currentStock != null ? this.currentStock.accountId : null;

        if (this.viewHolder.milaVanView != null) {
            this.viewHolder.milaVanView.setDataContext(this.currentStock);
        }
        if (this.viewHolder.orderbookPanel != null) {
            this.viewHolder.orderbookPanel.setMarketType(productType);
            this.viewHolder.orderbookPanel.setDataContext(code);
        }
        if (this.viewHolder.positionPanel != null) {
            this.viewHolder.positionPanel.setMarketType(productType);
            this.viewHolder.positionPanel.setDataContext(code);
        }
    }

    /**
     * Drops the account and trade data listeners and releases the quote subscription. The ticket
     * code is moved into pendingCode4 so onBeforeStart can reload it.
     */
    @Override
    public final void onAfterStop() {
        // Unregisters from client-id and trade-data changes, and sends and clears any pendingKey
        // with type 2, as setOrder does.
        super.onAfterStop();
        this.session.unregister(this, AppSettingKey.CurrClientID);
        this.tradeData.unregisterAll(this);
        if (!StringUtils.isEmpty(this.pendingKey)) {
            this.sendMessageAsyncWithType(this.pendingKey, 2);
            this.pendingKey = null;
        }
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.syncFragments();
        }

        // The ticket's entered values are kept with the loaded code, and the same code goes into
        // pendingCode4, so onBeforeStart reloads both.
        if (this.ticketView != null && !StringUtils.isEmpty(this.ticketOrderCode)) {
            this.orderInfo = this.ticketView.getOrder();
            this.pendingCode4 = this.orderInfo.code = this.ticketOrderCode;
        }
        // Clears the loaded code so the reload at start is not skipped as a duplicate.
        this.ticketOrderCode = null;
        this.setCurrentStock(null);
        this.setSelectedPanel(null);
        // Popup mode also releases the quote and the account. Otherwise clearing the client id is
        // enough, since setTradeAccount hands it to both pages.
        if (popupMode) {
            this.setOrder(null);
            this.setAccountCode(null);
        } else {
            this.setTradeAccount(null);
        }
    }

    /**
     * Stores the client id in pendingCode and passes it to the ticket. In popup mode the account
     * is loaded through setAccountCode; otherwise the position and order pages get the id.
     */
    public final void setTradeAccount(String currentClientId) {
        this.pendingCode = currentClientId;
        if (this.ticketView != null) {
            this.ticketView.setSecurity(this.currentOrder, currentClientId);
        }
        if (popupMode) {
            this.setAccountCode(this.pendingCode);
        } else {
            if (this.positionView != null) {
                this.positionView.setDataContext(this.pendingCode);
            }
            if (this.orderbookView != null) {
                this.orderbookView.setDataContext(this.pendingCode);
            }
        }

        String clientId = this.pendingCode;
        // A non-empty client id also sends a buying-power request built from the trade settings
        // and the current quote. With no quote the request carries an empty currency and lot size
        // 0.
        if (clientId != null && !StringUtils.isEmpty(clientId)) {
            BaseItem baseItem = new BaseItem(this.pendingCode);
            OrderRecord orderRecord = new OrderRecord(this.pendingCode);
            orderRecord.tradeChannel = this.settings.tradeChannel;
            orderRecord.tradeSession = this.settings.tradeSession;
            orderRecord.account = MarketUtils.normalizeSymbol(this.pendingKey, 2);
            orderRecord.remark = this.currentOrder != null ? this.currentOrder.currencyCode : "";
            orderRecord.lotSize = this.currentOrder != null ? this.currentOrder.lotSize : 0;

            // The item's code is set after the request is built and gets the normalized value of
            // pendingKey. Nothing is dispatched when the factory returns null.
            TradeMessage request = RequestFactory.buildBuyingPowerOrder(orderRecord);
            baseItem.code = orderRecord.account;
            if (request != null) {
                this.dispatchCommand(request, baseItem);
            }
        }
    }

    /**
     * Applies the current client before registering for its changes, then re-applies tabMode so
     * the active list is collected again.
     */
    @Override
    public final void onBeforeStart() {
        super.onBeforeStart();

        boolean hasTradableAssets = !StringUtils.isEmpty(this.appDelegate.orderManager.tradableAssets);
        MarketUtils.runOnUiThread(new PanelRefreshTask(0, this, hasTradableAssets));

        SessionState connection = this.session;

        this.setTradeAccount(connection.currClientId);

        connection.register(this, AppSettingKey.CurrClientID);
        this.tradeData.register(this, AppSettingKey.Orders);
        this.tradeData.register(this, AppSettingKey.StockHoldings);
        this.setTabMode(this.tabMode);
        // pendingCode4 wins over ticketOrderCode. The load is forced outside popup mode, so a code
        // already loaded is requested again there.
        this.applyOrderCode(!StringUtils.isEmpty(this.pendingCode4)
                ? this.pendingCode4 : !StringUtils.isEmpty(this.ticketOrderCode) ? this.ticketOrderCode : null, !popupMode);

        // Restores the previous panel, or the position panel when none was selected.
        this.setSelectedPanel(this.selectedPanel != null ? this.selectedPanel : this.viewHolder.positionPanel);

        // post queues TicketUpdateTask kind 1 on the root view's message queue, so it runs after
        // the current UI work.
        if (this.titleBar.c != null) {
            ((ViewGroup) this.titleBar.c).post(new TicketUpdateTask(this, 1));
        }
    }

    /**
     * Values other than 0 and 1 are ignored. A valid value collapses and syncs both pages and
     * recollects the codes for the new tab.
     */
    public final void setTabMode(int tabMode) {
        if (tabMode == 0 || tabMode == 1) {
            this.tabMode = tabMode;
            MarketUtils.runOnUiThread(new TicketUpdateTask(this, 4));

            if (this.orderbookView != null) {
                this.orderbookView.setExpanded(false);
                this.orderbookView.sync();
            }
            if (this.positionView != null) {
                this.positionView.setExpanded(false);
                this.positionView.sync();
            }

            // Each tab passes the list key that the store sends for it, so onListChanged collects
            // the holdings' or the orders' codes.
            AppSettingKey key = this.tabMode == 0 ? AppSettingKey.StockHoldings : AppSettingKey.Orders;
            this.onListChanged(key, this.tradeData);
        }
    }

    /**
     * Restores the stored order into the ticket before any check, even when the code is empty. A
     * request then runs only for a code that passes the trade check, differs from the loaded code
     * unless forced, and has a client set.
     */
    public final void applyOrderCode(String orderCode, boolean force) {
        if (this.ticketView != null) {
            this.ticketView.restoreOrder(this.orderInfo);
        }

        if (StringUtils.isEmpty(orderCode)) return;

        // Check whether the code may be traded before requesting it
        MarketConfig marketConfig = this.appDelegate.orderManager;
        short checkType = (short) 0;
        boolean allowed = true;
        if (checkType == (short) 4) {
            allowed = MarketConfig.allowedCodes.contains(orderCode);
        } else if (MarketUtils.isOverseasMarket(orderCode) && marketConfig.checkEnabled) {
            Exchange exchange = MarketUtils.getExchange(orderCode);
            allowed = MarketConfig.allowedExchanges.contains(exchange);
        }
        if (!allowed) {
            String displayName = MessageHelper.formatSymbolWithRegion(orderCode);
            MessageHelper.showMessage(MarketUtils.getStringRes(StringResIds.MSG_NOT_ALLOW_TRADE), displayName);
            return;
        }

        String edsCode = MarketUtils.normalizeCode(orderCode, Exchange.None, 2);
        // Example: with "700" loaded, applyOrderCode("700", false) returns here without locking.
        // With force true it goes on.
        if (!force && MarketUtils.isSameSymbol(this.ticketOrderCode, edsCode)) return;
        this.orderCode = orderCode;
        this.pendingTitle = null;
        this.setLockedState(true);
        // Without a client id or a buildable request, the lock is lifted again and orderCode
        // cleared. The reply to a sent request arrives in onLocalData as action 23.
        if (!StringUtils.isEmpty(this.orderCode) && !StringUtils.isEmpty(this.pendingCode)) {
            String operationCode = MarketUtils.normalizeSymbol(this.orderCode, 2);
            Exchange market = MarketUtils.getExchange(this.orderCode);
            Region bsType = this.settings.screenType;
            Object orderInfoMsg = RequestFactory.buildInstrumentInfoQuery(operationCode, market, bsType);
            if (orderInfoMsg != null) {
                BaseItem baseItem = new BaseItem(this.pendingCode);
                baseItem.code = orderCode;
                baseItem.status = market;
                this.dispatchCommand(orderInfoMsg, baseItem);
                return;
            }
        }
        this.setLockedState(false);
        this.orderCode = null;
    }

    /**
     * Trade-store changes go to onListChanged and quote changes to onOrderFieldChanged. Other
     * sources get only the base handling.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field) {
        super.onChange(source, field);
        if (source instanceof TradeDataStore) {
            this.onListChanged(field, (TradeDataStore) source);
        } else if (source instanceof Quote2) {
            this.onOrderFieldChanged(field, (Quote2) source);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Active only under the mx layout. The old panel's group at index 5 is removed before the new
     * one is added: a fragment through addFragmentView, a RelativeLayout through addGroup. Any
     * other object is stored but not added.
     */
    public final void setSelectedPanel(Object panel) {
        if (!this.isMxLayout()) {
            return;
        }

        if (this.selectedPanel != null) {
            if (this.viewHolder.compositeCtrl != null) {
                this.viewHolder.compositeCtrl.removeGroupAt(5);
            }
            this.selectedPanel = null;
        }
        if (panel != null) {
            this.selectedPanel = panel;
            if (this.selectedPanel instanceof BasePageFragment) {
                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addFragmentView((BasePageFragment) this.selectedPanel, 0, Integer.MAX_VALUE);
                }
            } else if (this.selectedPanel instanceof RelativeLayout) {
                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addGroup((RelativeLayout) this.selectedPanel);
                }
            }
        }
        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.relayoutGroups();
            this.viewHolder.compositeCtrl.relayoutGroups();
        }
        this.updateMargins();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * confirm true builds the request with false and confirm false builds it with true. The
     * descriptor copies the order's fields for the reply. Returns false for a null order or a
     * request that could not be built, and true once dispatched.
     */
    public final boolean submitOrder(boolean confirm, OrderRecord order) {
        if (order == null) return false;

        Object tradeRequest = null;
        if (confirm) {
            tradeRequest = RequestFactory.buildPlaceOrder(false, order);
        } else {
            tradeRequest = RequestFactory.buildPlaceOrder(true, order);
        }
        boolean sent = false;
        if (tradeRequest != null) {
            PositionItem descriptor = new PositionItem(order.clientId);
            descriptor.lotSize = order.lotSize;
            descriptor.status = order.status;
            descriptor.code = order.account;
            descriptor.buy = order.active;
            descriptor.timeInForce = order.timeInForce;
            descriptor.orderType = order.orderExchange;
            descriptor.remark = order.remark;
            descriptor.conditions = order.conditions;
            descriptor.legs = order.legs;
            // Either of the two flags marks the order as special.
            descriptor.specialOrder = order.specialFlag || order.extraFlag;
            descriptor.reference = order.reference;

            this.dispatchCommand(tradeRequest, descriptor);
            sent = true;
        }
        return sent;
    }

    @Override
    public final void onTicketCleared() {
    }

    /**
     * Wires the click kinds 0 to 7, moves the inflated panels into the composite control and
     * creates the ticket, helpers and pager pages. Each is created only when missing, so a
     * recreated view reuses the fragment's helpers.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.viewHolder.positionButton != null) {
            this.viewHolder.positionButton.setOnClickListener(new TicketClickListener(this, 0));
        }
        if (this.viewHolder.orderbookButton != null) {
            this.viewHolder.orderbookButton.setOnClickListener(new TicketClickListener(this, 1));
        }
        if (this.viewHolder.backButton != null) {
            this.viewHolder.backButton.setOnClickListener(new TicketClickListener(this, 2));
        }
        if (this.viewHolder.searchButton != null) {
            this.viewHolder.searchButton.setOnClickListener(new TicketClickListener(this, 3));
        }
        if (this.viewHolder.infoButton != null) {
            this.viewHolder.infoButton.setOnClickListener(new TicketClickListener(this, 4));
        }

        // Detach the panels from the inflated layout; they are re-added to the composite control below
        if (this.viewHolder.orderQueueView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.orderQueueView);
        }
        if (this.viewHolder.bottomPanel != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.bottomPanel);
        }

        if (this.viewHolder.viewPager != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.viewPager);
        }
        if (this.viewHolder.portfolioView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.portfolioView);
        }
        if (this.viewHolder.milaVanView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.milaVanView);
        }
        if (this.viewHolder.positionPanel != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.positionPanel);
        }
        if (this.viewHolder.orderbookPanel != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.orderbookPanel);
        }
        if (this.viewHolder.menuView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.menuView);
        }
        if (this.viewHolder.dummyView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.viewHolder.dummyView);
        }

        if (this.viewHolder.holdingTab != null) {
            this.viewHolder.holdingTab.setOnClickListener(new TicketClickListener(this, 5));
        }
        if (this.viewHolder.orderbookTab != null) {
            this.viewHolder.orderbookTab.setOnClickListener(new TicketClickListener(this, 6));
        }
        if (this.viewHolder.histOrderTab != null) {
            this.viewHolder.histOrderTab.setOnClickListener(new TicketClickListener(this, 7));
        }

        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.setFragmentManager(this.getChildFragmentManager());
            this.viewHolder.compositeCtrl.stretchLast = true;
            // Popup mode fixes 4 groups and the pager layout 2.
            this.viewHolder.compositeCtrl.fixedCount = popupMode ? 4 : 2;
            this.viewHolder.compositeCtrl.scrollListener = this;
        }

        // The queue view is made compact and gets its owner before updateTicketLayout posts its
        // sizing task.
        if (!popupMode && this.viewHolder.orderQueueView != null) {
            this.viewHolder.orderQueueView.setCompact(true);
            this.viewHolder.orderQueueView.owner = this;
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.orderQueueView);
            this.updateTicketLayout();
            this.viewHolder.orderQueueView.setDataContext(this.currentOrder);
        }

        if (this.ticketView == null) {
            this.ticketView = new UCTicketEquityInputView(this.getContext());
            this.ticketView.listener = this;
            this.viewHolder.compositeCtrl.addGroup(this.ticketView);
        }

        if (this.isMxLayout()) {
            if (this.viewHolder.quoteMiniView != null) {
                this.viewHolder.quoteMiniView.layoutMode = 1;
                MarketUtils.runOnUiThread(new QuoteTopMiniTask(this.viewHolder.quoteMiniView, 1));
            }

            if (this.viewHolder.dummyView != null && this.viewHolder.compositeCtrl != null) {
                this.viewHolder.compositeCtrl.addGroup(this.viewHolder.dummyView);
            }
            if (this.viewHolder.portfolioView != null) {
                this.viewHolder.portfolioView.pageFragment = this;
                this.viewHolder.portfolioView.compact = true;

                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addGroup(this.viewHolder.portfolioView);
                }
            }
            if (this.viewHolder.milaVanView != null) {
                this.viewHolder.milaVanView.cashMode = true;
                this.viewHolder.milaVanView.inflateViews();
                this.viewHolder.milaVanView.pageFragment = this;

                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addGroup(this.viewHolder.milaVanView);
                }
            }
            if (this.viewHolder.menuView != null && this.viewHolder.compositeCtrl != null) {
                this.viewHolder.compositeCtrl.addGroup(this.viewHolder.menuView);
            }

            if (this.viewHolder.positionPanel != null) {
                this.viewHolder.positionPanel.listener = this;
                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addGroup(this.viewHolder.positionPanel);
                }
            }
            if (this.viewHolder.orderbookPanel != null) {
                this.viewHolder.orderbookPanel.listener = this;
                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.addGroup(this.viewHolder.orderbookPanel);
                }
            }
            if (this.histOrderbookFragment == null) {
                this.histOrderbookFragment = (BasePageFragment) this.appDelegate.messageCenter.createPage(PageType.HistOrderbook, ScreenMode.Compact, true);

                if (this.viewHolder.compositeCtrl != null) {
                    this.viewHolder.compositeCtrl.lockView(this.histOrderbookFragment);
                }
            }
        }

        if (this.orderTicketHelper == null) {
            this.orderTicketHelper = new EquityConfirmFragment();
            this.orderTicketHelper.pageHost = this;
            this.orderTicketHelper.parentScreen = this;
        }

        if (this.topPanelSwitcher == null) {
            this.topPanelSwitcher = new BrowserFragment();
            this.topPanelSwitcher.pageHost = this;
        }

        if (!popupMode && this.viewHolder.bottomPanel != null) {
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.bottomPanel);
        }

        if (!popupMode && this.positionView == null) {
            this.positionView = new PositionView(this.hostActivity);
            this.positionView.listener = this;
            this.viewHolder.compositeCtrl.addGroup(this.positionView);
        }

        if (!popupMode && this.orderbookView == null) {
            this.orderbookView = new OrderbookView(this.hostActivity);
            this.orderbookView.listener = this;
            this.viewHolder.compositeCtrl.addGroup(this.orderbookView);
        }

        if (!popupMode && this.viewHolder.viewPager != null) {
            if (this.pagerAdapter == null) {
                this.pagerAdapter = new CollectionAdapter(this.hostActivity);
                this.pagerAdapter.addLayout(this.positionView);
                this.pagerAdapter.addLayout(this.orderbookView);
            }

            if (this.viewHolder.pageChangeCallback == null) {
                this.viewHolder.pageChangeCallback = new androidx.viewpager2.adapter.PageSelectedCallback(11, this);
            }
            this.viewHolder.viewPager.setAdapter(this.pagerAdapter);

            // With two pages the limit is 1, so both pages stay created.
            this.viewHolder.viewPager.setOffscreenPageLimit(this.pagerAdapter.getItemCount() - 1);
            // The page is set from tabMode before the callback is registered, so this initial
            // selection is not reported to it.
            this.viewHolder.viewPager.setCurrentItem(this.tabMode);
            this.viewHolder.viewPager.registerOnPageChangeCallback(this.viewHolder.pageChangeCallback);
            this.viewHolder.compositeCtrl.addGroup(this.viewHolder.viewPager);
        }

        if (!popupMode && this.viewHolder.pageIndicator != null) {
            this.viewHolder.pageIndicator.setItemCount(this.pagerAdapter.getItemCount());
            this.viewHolder.pageIndicator.setAutoHide(false);
            this.viewHolder.pageIndicator.setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.viewHolder.pageIndicator.setItemSelected(this.tabMode);
        }

        // All three tab buttons get a corner radius of scaledInt(10).
        int buttonHeight = MarketUtils.scaledInt(10);
        if (this.viewHolder.holdingTab != null) {
            DateUtils.setCornerRadius(this.viewHolder.holdingTab, buttonHeight);
        }
        if (this.viewHolder.orderbookTab != null) {
            DateUtils.setCornerRadius(this.viewHolder.orderbookTab, buttonHeight);
        }
        if (this.viewHolder.histOrderTab != null) {
            DateUtils.setCornerRadius(this.viewHolder.histOrderTab, buttonHeight);
        }

        if (this.viewHolder.compositeCtrl != null) {
            this.viewHolder.compositeCtrl.relayoutGroups();
        }

        // Replays the quote fields so the freshly wired labels show the current quote.
        this.refreshFields();
    }

    /**
     * The mx layout needs both popup mode and the session setting. setSelectedPanel and the mx
     * part of onViewCreated depend on it.
     */
    public final boolean isMxLayout() {
        return popupMode && this.session.mxLayoutEnabled;
    }

    /**
     * Views of the quote tab layout that app.quote's helpers (SnapActionRunnable, SnapRefreshRunnable,
     * SnapClickListener, ButtonStyler, ViewUpdater, ArrowIconRunnable) work on when QuoteFragment shows
     * this page in its QuoteL1 slot. The ticket layouts bind none of them, so they stay null and the
     * helpers skip them.
     */
    public final app.quote.QuoteScreenViews quoteViews = new app.quote.QuoteScreenViews();
    /** A quote that is not overseas is set (PollTask 0); the mini chart and rows 3 and 4 follow it. */
    public boolean quoteSelected = false;
    /** The quote can be traded locally (PollTask 0); row 2 follows it. */
    public boolean localTrading = false;
    /** Time of the last periodic refresh (PollTask's default kind). */
    public java.util.Date lastRefresh = null;
    /** The detail rows are expanded; the collapse arrow shows up arrows then. */
    public boolean expanded = false;
    /** The panel SnapClickListener selects for an action it does not know. */
    public Object defaultView = null;

    /**
     * Stores the flag first, so SnapActionRunnable kind 3, run later on the UI thread, reads the
     * new state.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        MarketUtils.runOnUiThread(new app.quote.SnapActionRunnable(this, 3));
    }

    /**
     * Shows the time of the last quote reply after the update caption, as QuoteSnapFragment does.
     */
    public final void updateTimeLabel() {
        // With no quote, formatDate receives a null date.
        java.util.Date date = this.currentOrder != null ? this.currentOrder.queryTime : null;
        String text = String.format("%s%s", MarketUtils.getStringRes(StringResIds.LBL_UPD), ValueFormatter.formatDate(QuoteField.Time, date));
        this.setTextAsync(this.quoteViews.lastQueryLabel, text);
    }

    /**
     * Periodic refresh (PollTask, run through androidx.activity.k_2 kind 16): re-requests the
     * current ticket code.
     */
    public final void refresh() {
        // Delegates to onDataUpdated, which forces a reload of ticketOrderCode.
        this.onDataUpdated();
    }
}
