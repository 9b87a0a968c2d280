package app.quote4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.DelayedTaskRunnable;
import app.base2.ListenerRegistry;
import app.base2.ListPagerAdapter;
import app.base2.ViewUpdateTask;
import app.chart3.ChartFragment;
import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.data.Entity;
import app.data.Queue2;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.ChartPeriod;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.lang.Language;
import app.login.ResultCallback;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.news.web.UiUpdateRunnable;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.tasks.DelayedAction;
import app.text.StringUtils;
import app.session2.TaskRunner;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class QuoteFragment extends BasePageFragment implements ResultCallback, DialogListener {
    public static final int DEFAULT_MODE = 0;

    public ChartFragment chartPanel;
    public QuoteChartFragment summaryPanel;
    public QuoteDetailFragment depthPanel;
    public QuoteTLogFragment tlogPanel;

    public final ChartStyleSet views = new ChartStyleSet();
    public ListPagerAdapter pagerAdapter = null;
    public final ArrayList pages = new ArrayList();
    public final ArrayList quoteFields = new ArrayList();
    public final ArrayList underlyingFields = new ArrayList();

    public SymbolListModel watchList = null;

    public Quote2 quote = null;
    public Quote2 underlyingQuote = null;

    public int tlogEnd = 1;
    public int tlogStart = Integer.MIN_VALUE;
    public int currentPage = DEFAULT_MODE;

    public int historyRetries = 0;

    public Timer refreshTimer = null;

    public QuoteFragment() {
        super();
        this.mainType = PageType.Quote;
        initQuoteFields();
        initUnderlyingFields();
    }

    public final void onMenuOpened() {
    }

    /** Shows or hides the trade log page depending on whether the quote's exchange provides one. */
    public final void refreshTLog() {
        if (this.pagerAdapter != null) {
            Exchange exchange = this.quote != null ? MarketUtils.getExchange(this.quote.code) : Exchange.None;
            if (MarketConfig.isProviderEnabled(exchange)) {
                ListPagerAdapter quotePagerAdapter = this.pagerAdapter;
                QuoteTLogFragment tlog = this.tlogPanel;
                if (tlog != null) {
                    boolean add = false;
                    // Pages are read and written under the adapter's list lock. The adapter is
                    // notified only afterwards, on the UI thread, and only if the list actually
                    // changed.
                    synchronized (quotePagerAdapter.items) {
                        if (!quotePagerAdapter.items.contains(tlog)) {
                            // the trade log always sits at the third position
                            quotePagerAdapter.items.add(2, tlog);
                            add = true;
                        }
                    }
                    if (add) {
                        MarketUtils.runOnUiThread(new DelayedTaskRunnable(quotePagerAdapter, 0));
                    }
                }
            } else {
                ListPagerAdapter quotePagerAdapter2 = this.pagerAdapter;
                QuoteTLogFragment tlog2 = this.tlogPanel;
                if (tlog2 != null) {
                    int indexOf;
                    boolean removed;
                    synchronized (quotePagerAdapter2.items) {
                        indexOf = quotePagerAdapter2.items.indexOf(tlog2);
                        if (indexOf >= 0) {
                            quotePagerAdapter2.items.remove(indexOf);
                            removed = true;
                        } else {
                            removed = false;
                        }
                    }
                    if (removed) {
                        MarketUtils.runOnUiThread(new DelayedAction(indexOf, 1, quotePagerAdapter2));
                    }
                }
                // After the trade log page is removed, a selection at or past the end of the page
                // list is moved back to page 0.
                if (this.currentPage >= this.pages.size()) {
                    MarketUtils.runOnUiThread(new PageScrollTask(this, 0, false));
                }
            }
        }
    }

    public final void refreshMenu() {
        Exchange exchange = Exchange.None;
        String normalizeCode = this.quote != null ? MarketUtils.normalizeCode(this.quote.code, exchange, 4) : null;
        Boolean valueOf = Boolean.valueOf(this.watchList != null && this.watchList.containsSymbol(normalizeCode));
        ArrayList arrayList = new ArrayList();
        arrayList.add(Screen.Main);
        arrayList.add(valueOf.booleanValue() ? Screen.WLRemove : Screen.WLAdd);
        if (MarketConfig.isTradingUser()) {
            arrayList.add(Screen.Trade);
        }
        arrayList.add(Screen.QuoteL1);
        if (MarketConfig.isProviderEnabled(this.quote != null ? MarketUtils.getExchange(this.quote.code) : exchange)) {
            arrayList.add(Screen.QuoteTlog);
        }
        Screen screen = this.currentPage == 2 ? Screen.QuoteTlog : Screen.QuoteL1;
        if ((UCMenuView) this.views.extraL != null) {
            ((UCMenuView) this.views.extraL).setItems(arrayList, screen);
        }
    }

    public final void initQuoteFields() {
        synchronized (this.quoteFields) {
            if (this.quoteFields.size() > 0) {
                this.quoteFields.clear();
            }
            this.quoteFields.add(AppSettingKey.Symbol);
            this.quoteFields.add(AppSettingKey.LongName);
            this.quoteFields.add(AppSettingKey.UdrlySymbol);
        }
    }

    public final void initUnderlyingFields() {
        synchronized (this.underlyingFields) {
            if (this.underlyingFields.size() > 0) {
                this.underlyingFields.clear();
            }
            this.underlyingFields.add(AppSettingKey.Symbol);
        }
    }

    /**
     * Drops the listeners and server subscription of the old quote before taking the new one. All
     * four panels and the header, menu and trade log page are then refreshed. Passing null clears
     * the screen.
     */
    public final void setQuote(final Quote2 quote2) {
        if (this.quote != null) {
            this.quote.unregisterAll(this);
            this.quote = null;
            // The old code is unsubscribed only when a subscription was recorded, and the record
            // is cleared so it is not sent twice.
            if (!StringUtils.isEmpty(this.pendingKey)) {
                sendMessageAsyncWithType(this.pendingKey, 2);
                this.pendingKey = null;
            }
        }
        if (quote2 != null) {
            this.quote = quote2;
            initQuoteFields();
            this.quote.registerAll(this, this.quoteFields);
        }
        if (chartPanel != null) {
            chartPanel.onObjectChanged(this.quote, true);
        }
        if (this.tlogPanel != null) {
            this.tlogPanel.onObjectChanged(this.quote, true);
        }
        if (depthPanel != null) {
            depthPanel.onObjectChanged(this.quote, true);
        }
        if (summaryPanel != null) {
            summaryPanel.onObjectChanged(this.quote, true);
        }
        refreshAll();
        refreshMenu();
        refreshTLog();
    }

    @Override
    public final void onPageRequest(final Screen screen, final ModelBase model) {
        int ordinal = screen.ordinal();
        if (ordinal != 2) {
            if (ordinal != 28) {
                if (ordinal == 36 && model instanceof PositionItem) {
                    PositionItem positionItem = (PositionItem) model;
                    BigDecimal price = positionItem.price;
                    submitEquityTicket(this.quote != null ? this.quote.code : null, price != null ? price.doubleValue() : Double.NaN);
                }
            } else if (model != null) {
                Object tag = model.tag;
                if (tag instanceof String) {
                    loadSymbol((String) tag, false);
                }
            }
        } else {
            ScreenSettings settings = this.settings;
            if (settings.orientation != 2) {
                settings.orientation = 2;
                settings.dispatch(AppSettingKey.CurrOrientation);
            }
        }
    }

    /**
     * Swaps the underlying quote shown for a derivative. Passing null unsubscribes the current
     * underlying with message type 5, which is the same type used to request it in updateField.
     */
    public final void setUnderlying(final Quote2 quote2) {
        if (this.underlyingQuote != null) {
            this.underlyingQuote.unregisterAll(this);
            sendMessageAsyncWithType(this.underlyingQuote.code, 5);
            this.underlyingQuote = null;
        }
        if (quote2 != null) {
            this.underlyingQuote = quote2;
            initUnderlyingFields();
            this.underlyingQuote.registerAll(this, this.underlyingFields);
        }
        this.needsRefresh = false;
        if (this.underlyingQuote == null) {
            new Quote2(null);
        }
        synchronized (this.underlyingFields) {
            for (AppSettingKey appSettingKey : (ArrayList<AppSettingKey>) this.underlyingFields) {
                if (!appSettingKey.equals(AppSettingKey.None)) {
                    appSettingKey.ordinal();
                }
            }
        }
        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 1));
    }

    public final void updateField(final AppSettingKey appSettingKey, final Quote2 quote2) {
        if (!appSettingKey.equals(AppSettingKey.None) && quote2 != null) {
            int ordinal = appSettingKey.ordinal();
            String code = quote2.code;
            if (ordinal != 191) {
                if (ordinal != 195) {
                    if (ordinal == 343) {
                        // Ordinal 343 handles the underlying code carried in newsLine1. An
                        // underlying is requested only in local mode for a valid prefix, and only
                        // if that underlying is not already held. In every other case the current
                        // underlying is dropped.
                        String normalizeCode = MarketUtils.normalizeCode(quote2.newsLine1, Exchange.None, 2);
                        boolean isDerivativeType = MarketConfig.suppressed && MarketUtils.isValidPrefix(normalizeCode);
                        boolean shouldRequest = true;
                        boolean shouldClear = false;
                        if (isDerivativeType) {
                            if (this.underlyingQuote != null && MarketUtils.isSameSymbol(normalizeCode, this.underlyingQuote.code)) {
                                shouldRequest = false;
                            } else {
                                shouldClear = true;
                            }
                        } else {
                            shouldRequest = false;
                            shouldClear = true;
                        }
                        if (shouldClear) {
                            setUnderlying(null);
                        }
                        if (shouldRequest) {
                            sendMessageWithType(quote2.newsLine1, 5);
                        }
                        MarketUtils.runOnUiThread(new ViewUpdateTask(this, isDerivativeType, 23));
                    }
                } else {
                    String longName = quote2.getDisplayCode(this.settings.language);
                    // When the quote has no long name in the current language, the connection's
                    // formatted text for the code is shown instead.
                    String formattedText = StringUtils.isEmpty(longName) ? this.session.getFormattedText(code, this.settings.language, true) : longName;
                    setTextAsync((TextView) this.views.valueF, formattedText);
                }
            } else {
                Exchange exchange = MarketUtils.getExchange(code);
                String stockCode = ValueFormatter.formatStockCode(this.session.resolveAlias(code), exchange, false);
                setTextAsync((TextView) this.views.valueG, stockCode);
                setTextWithStyle((TextView) this.views.valueH, ValueFormatter.getMarketButtonLabel(exchange, false), CellStyle.Exchange, exchange);
            }
        }
    }

    public final void refreshAll() {
        this.needsRefresh = false;
        Quote2 quote2 = this.quote;
        if (quote2 == null) {
            quote2 = new Quote2(null);
        }
        synchronized (this.quoteFields) {
            for (AppSettingKey appSettingKey : (ArrayList<AppSettingKey>) this.quoteFields) {
                updateField(appSettingKey, quote2);
            }
        }
        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 0));
    }

    public final void setProgress(final int n) {
        // The bar is hidden at 0 or at 100 and above, and otherwise shows n.
        MarketUtils.runOnUiThread(new PageScrollTask(this, n >= 100 || n == 0, n));
    }

    public final BasePageFragment getPage(Integer num) {
        // -1 is the "no page" value passed by onPause. Indexes past the end of the list also give
        // null.
        if (num.intValue() != -1) {
            int index = num;
            if (index < this.pages.size()) {
                return (BasePageFragment) this.pages.get(num);
            }
        }
        return null;
    }

    @Override
    public final void onDataUpdated() {
        Quote2 quote2;
        // In local mode the code of the quote already held is simply recorded as the subscription.
        // Otherwise the current code is loaded again with the force flag, bypassing the
        // same-symbol check.
        if (MarketConfig.suppressed && (quote2 = this.quote) != null) {
            this.pendingKey = quote2.code;
        } else {
            loadSymbol(this.quote != null ? this.quote.code : null, true);
        }
        if (this.summaryPanel != null) {
            this.summaryPanel.onDataUpdated();
        }
        if (chartPanel != null) {
            chartPanel.onDataUpdated();
        }
        refreshMenu();
        refreshTLog();
    }

    public final void onMenuClosed() {
    }

    @Override
    public final void onShown() {
        if (!isInfoConnected()) {
            return;
        }
        // In local mode, showing the fragment again resubscribes the last subscribed code through
        // the same pendingCode path as a fresh lookup.
        if (MarketConfig.suppressed && !StringUtils.isEmpty(this.pendingKey)) {
            this.pendingCode = this.pendingKey;
            sendMessageWithType(this.pendingCode, 2);
        }
    }

    @Override
    public final void onExtraData(final Object obj) {
        onObjectChanged(obj, false);
    }

    @Override
    public final void replaceTopPage(BasePageFragment basePageFragment) {
        if (basePageFragment == chartPanel) {
            ScreenSettings settings = this.settings;
            if (settings.orientation != 1) {
                settings.orientation = 1;
                settings.dispatch(AppSettingKey.CurrOrientation);
            }
        }
    }

    @Override
    public final void onSecondData() {
        this.pendingKey = null;
    }

    @Override
    public final void onObjectChanged(final Object o, final boolean b) {
        if (o == null) {
            return;
        }
        if (o instanceof String) {
            this.pendingCode = (String) o;
            if (b && isResumed()) {
                loadSymbol(this.pendingCode, false);
            }
        }
    }

    public final void onMenuReset() {
    }

    @Override
    public final void onPageData(Entity entity) {
        int type = BitFlags.ordinal(entity.priority);
        if (type != 1) {
            if (type != 4) {
                if (type != 14) {
                    if (type != 16 && type != 17) {
                        return;
                    }
                    if (this.quote == null || !MarketUtils.isSameSymbol(entity.description, this.quote.code)) {
                        return;
                    }
                    // A history reply marked archived is retried up to five times while the info
                    // connection is up. historyRetries is reset by setPeriod and by a successful
                    // symbol load. When the retries run out, or the reply is not archived, the
                    // result is posted to the UI thread.
                    if (entity.deleted) {
                        if (entity.archived && this.historyRetries < 5) {
                            this.historyRetries = this.historyRetries + 1;
                            // A successful re-request returns early so the progress bar stays
                            // visible. Otherwise control falls through to setProgress(0).
                            if (isInfoConnected() && requestHistory(((Queue2) entity).period)) {
                                return;
                            }
                        } else {
                            MarketUtils.runOnUiThread(new UiUpdateRunnable(this, entity, 6));
                        }
                    }
                } else {
                    if (this.quote == null || !MarketUtils.isSameSymbol(entity.description, this.quote.code)) {
                        return;
                    }
                    if (entity.deleted || entity.archived) {
                        if (entity.archived) {
                            // The archived flag marks the first trade log reply. That reply seeds
                            // tlogStart from the quote's oldest index, so refreshChartData
                            // compares later windows against it.
                            this.tlogStart = this.quote.minLogIndex;
                        }
                        refreshChartData();
                        return;
                    }
                }
                setProgress(DEFAULT_MODE);
            } else {
                if (this.quote != null && MarketUtils.isSameSymbol(entity.description, this.quote.newsLine1)) {
                    setUnderlying(this.marketData.getSegment(entity.description, false));
                }
            }
        } else if (MarketUtils.isSameSymbol(entity.description, this.pendingCode)) {
            if (entity.deleted) {
                this.historyRetries = 0;
                Quote2 segment = this.marketData.getSegment(entity.description, true);
                if (isNetworkReady()) {
                    // When the network is ready the fragment works on a copy of the stored segment
                    // rather than the shared instance.
                    segment = (Quote2) segment.clone();
                }
                Date date = entity.updatedAt;
                if (date == null) {
                    date = DateUtils.now();
                }
                // The query time is rewritten in place and a change is announced only when it
                // differs, which avoids needless listener callbacks. A reply without a timestamp
                // uses the current time.
                if (!segment.queryTime.equals(date)) {
                    segment.queryTime.setTime(date.getTime());
                    segment.dispatch(AppSettingKey.QueryTime);
                }
                setQuote(segment);
                // setQuote has already run, so subscribedCode is set only if a quote is now held.
                this.pendingKey = this.quote != null ? entity.description : null;
                refreshChartData();
            } else {
                if (!entity.hidden) {
                    MessageHelper.showInvalidSymbol(entity.description);
                }
                // A failed lookup clears the screen only when nothing is subscribed, so the
                // currently shown symbol survives an invalid search.
                if (StringUtils.isEmpty(this.pendingKey)) {
                    setQuote(null);
                }
            }
            // These run for both success and failure, so the lock set by loadSymbol is always
            // released once the matching reply arrives.
            this.pendingCode = null;
            setLockedState(false);
            Date date2 = entity.updatedAt;
            if (date2 != null) {
                this.session.setLastQueryTime(date2);
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        BasePageFragment page = chartPanel;
        if (page != null) {
            page.pageHost = null;
            chartPanel = null;
        }
    }

    public final void onMenuCleared() {
    }

    @Override
    public final void onSettingsChanged(final Language language) {
        updateTitleLabel();
    }

    @Override
    public final void onPageReady() {
        if ((UCMenuView) this.views.extraL != null) {
            ((UCMenuView) this.views.extraL).refreshLayout();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {
        super.onMainEvent(cardColor);
    }

    @Override
    public final void onResult(final Screen screen) {
        PageScrollTask pageScrollTask;
        // Watchlist actions and the missing-symbol message depend on a quote code being present.
        boolean backflow = !StringUtils.isEmpty(this.quote != null ? this.quote.code : null);
        int ordinal = screen.ordinal();
        if (ordinal != 1) {
            if (ordinal != 28) {
                if (ordinal != 30) {
                    Exchange exchange = Exchange.None;
                    switch (ordinal) {
                        case 48:
                            submitEquityTicket(this.quote != null ? this.quote.code : null, Double.NaN);
                            return;
                        case 49:
                            if (backflow) {
                                if (this.watchList != null && this.quote != null) {
                                    String code = this.quote.code;
                                    if (!StringUtils.isEmpty(code)) {
                                        int size = this.watchList.symbolList.size();
                                        // The watchlist is capped at MarketConfig.getQuoteLimit()
                                        // symbols. Once full, a message is shown and nothing is
                                        // added.
                                        if (size >= MarketConfig.getQuoteLimit()) {
                                            MessageHelper.showMessage(null, MarketUtils.getStringRes(StringResIds.MSG_WL_EQUITY_FULL));
                                        } else {
                                            String normalizeCode2 = MarketUtils.normalizeCode(code, exchange, 4);
                                            this.watchList.addSymbol(normalizeCode2);
                                            sendCommand(this.watchList);
                                        }
                                    }
                                }
                                refreshMenu();
                            }
                            break;
                        case 50:
                            if (backflow) {
                                if (this.watchList != null && this.quote != null) {
                                    String normalizeCode = MarketUtils.normalizeCode(this.quote.code, exchange, 4);
                                    this.watchList.removeSymbol(normalizeCode, false);
                                    sendCommand(this.watchList);
                                }
                                refreshMenu();
                            }
                            break;
                        default:
                            break;
                    }
                    if (!backflow) {
                        MessageHelper.showMessageIfNotBlank(MarketUtils.getStringRes(StringResIds.MSG_MISSING_SYMBOL));
                    }
                    return;
                }
                pageScrollTask = new PageScrollTask(this, 2, true);
            } else {
                pageScrollTask = new PageScrollTask(this, 0, true);
            }
            MarketUtils.runOnUiThread(pageScrollTask);
        } else {
            dispatchEvent(screen, null);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(LayoutIds.quote_root_view_ctrl, viewGroup, false);
        this.titleBar.c = viewGroup2;
        this.views.curveA = (ImageView) viewGroup2.findViewById(ViewIds.imgTitleTop);
        this.views.curveB = (RelativeLayout) viewGroup2.findViewById(ViewIds.viewTitle);
        this.views.curveC = (CustImageButton) viewGroup2.findViewById(ViewIds.btnBack);
        this.views.curveD = (CustImageButton) viewGroup2.findViewById(ViewIds.btnSearch);
        this.views.valueE = (Button) viewGroup2.findViewById(ViewIds.btnUdrly);
        this.views.valueH = (TextView) viewGroup2.findViewById(ViewIds.lbl_Exchg);
        this.views.valueF = (TextView) viewGroup2.findViewById(ViewIds.lbl_Name);
        this.views.valueG = (TextView) viewGroup2.findViewById(ViewIds.lbl_Symbol);
        this.views.extraJ = (ViewPager2) viewGroup2.findViewById(ViewIds.view_CompContent);
        this.views.extraI = (ProgressBar) viewGroup2.findViewById(ViewIds.progressBar);
        this.views.extraL = (UCMenuView) viewGroup2.findViewById(ViewIds.choiceView);
        return viewGroup2;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onMenuRefresh() {
    }

    @Override
    public final void onDestroyView() {
        // The pager callback stored in extraK is removed before the reference is dropped. The page
        // list is emptied so onViewCreated can add the pages again.
        super.onDestroyView();
        this.settings.unregister(this, AppSettingKey.CurrOrientation);
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setItems(null);
            this.pagerAdapter = null;
        }
        if ((ViewPager2) this.views.extraJ != null) {
            ((ViewPager2) this.views.extraJ).unregisterOnPageChangeCallback((androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback) this.views.extraK);
            this.views.extraK = null;
            ((ViewPager2) this.views.extraJ).removeAllViews();
        }
        synchronized (this.pages) {
            if (this.pages.size() > 0) {
                this.pages.clear();
            }
        }
        if (summaryPanel != null) {
            summaryPanel = null;
        }
        if (depthPanel != null) {
            depthPanel = null;
        }
        if (this.tlogPanel != null) {
            this.tlogPanel = null;
        }
    }

    @Override
    public final void onIntEvent(int orientation) {
        if (orientation == 1) {
            this.appDelegate.setScreenOrientation(1);
            hideOverlay(true);
        } else if (orientation == 2 && this.currentPage == 0) {
            this.appDelegate.setScreenOrientation(0);
            ((ViewGroup) this.titleBar.c).post(new DeferredUpdateTask(this, 2));
        }
    }

    @Override
    public final void onBeforeStart() {
        refreshAll();
        refreshMenu();
        refreshTLog();
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            // Fires immediately and then every 200 ms until onPauseHook cancels it. The null check
            // keeps repeated starts from creating a second timer.
            this.refreshTimer.scheduleAtFixedRate(new TaskRunner(13, this), 0L, 200L);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAfterStop() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
    }

    public final void addPage(final BasePageFragment basePageFragment, final Boolean b) {
        synchronized (this.pages) {
            // A true flag replaces the whole page list. onViewCreated always passes false, so the
            // pages build up in creation order: summary, detail, trade log.
            if (b.booleanValue() && this.pages.size() > 0) {
                this.pages.clear();
            }
            this.pages.add(basePageFragment);
        }
    }

    @Override
    public final void onPause() {
        switchPage(this.currentPage, -1);
        if (this.watchList != null) {
            this.watchList.unregisterAll(this);
            this.watchList = null;
        }
        // Without a ready network, the subscriptions are released on pause. onResume then reloads
        // through the delayed lookup instead of reusing the held quote.
        if (!isNetworkReady()) {
            if (!StringUtils.isEmpty(this.pendingKey)) {
                sendMessageAsyncWithType(this.pendingKey, 2);
                this.pendingKey = null;
            }
            setUnderlying(null);
        }
        super.onPause();
    }

    public final void setPeriod(ChartPeriod chartPeriod) {
        if (chartPeriod.equals(ChartPeriod.None)) {
            return;
        }
        if ((chartPeriod.equals(ChartPeriod.OneMin) || chartPeriod.equals(ChartPeriod.Day) || chartPeriod.equals(ChartPeriod.Week) || chartPeriod.equals(ChartPeriod.Month)) && this.quote != null && isInfoConnected()) {
            setProgress(50);
            this.historyRetries = 0;
            if (!requestHistory(chartPeriod)) {
                setProgress(DEFAULT_MODE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int page = this.currentPage;
        // A negative page means none has been chosen yet. The start page is taken from the
        // sub-type: ordinal 23 opens page 1, ordinal 25 opens page 2, and any other opens page 0.
        if (page <= -1) {
            int ordinal = this.subType.ordinal();
            if (ordinal != 23) {
                if (ordinal != 25) {
                    page = 0;
                } else {
                    page = 2;
                }
            } else {
                page = 1;
            }
        }
        ((ViewGroup) this.titleBar.c).post(new DelayedAction(page, 8, this));
        // A lookup that was still pending clears the held quote so the reply can install a fresh
        // one.
        if (!StringUtils.isEmpty(this.pendingCode)) {
            setQuote(null);
        }
        if (this.watchList == null) {
            this.watchList = this.appDelegate.sessionMonitor.getOrCreateProfile("LocalProfileID", 4, true);
            this.watchList.register(this, AppSettingKey.SymbolList);
        }
        String s = !StringUtils.isEmpty(this.pendingCode) ? this.pendingCode : (this.quote == null) ? null : this.quote.code;
        this.session.setLastQueryTime((this.quote == null) ? null : this.quote.queryTime);
        // With the network ready, a copy of the held quote is reinstalled directly and no lookup
        // is sent.
        if (isNetworkReady() && this.quote != null) {
            this.pendingKey = null;
            setQuote((Quote2) this.quote.clone());
            this.pendingKey = this.quote.code;
            return;
        }
        ((ViewGroup) this.titleBar.c).postDelayed(new UiUpdateRunnable(this, s, 5), 300L);
    }

    public final void loadSymbol(final String s, final boolean b) {
        if (!StringUtils.isEmpty(s) && isInfoConnected()) {
            // Local-exchange codes in local mode are normalized in form 4 and all others in form
            // 2. The same-symbol check compares the normalized code.
            boolean isDerivativeType2 = MarketUtils.getExchange(s) == Exchange.Local && MarketConfig.suppressed;
            final String normalizeCode = MarketUtils.normalizeCode(s, Exchange.None, isDerivativeType2 ? 4 : 2);
            if (!b && this.quote != null && MarketUtils.isSameSymbol(this.quote.code, normalizeCode)) {
                return;
            }
            // An accepted code locks the screen until onPageData receives the matching type 1
            // reply.
            if (MarketUtils.isAvailable(normalizeCode) && !MarketUtils.isOverseasMarket(s)) {
                this.pendingCode = normalizeCode;
                setLockedState(true);
                sendMessageWithType(this.pendingCode, 2);
            } else {
                MessageHelper.showInvalidSymbol(s);
                this.pendingCode = null;
            }
        }
    }

    public final boolean requestHistory(final ChartPeriod chartPeriod) {
        if (this.quote == null || StringUtils.isEmpty(this.quote.code)) {
            return false;
        }
        final boolean equals = chartPeriod == ChartPeriod.Day;
        // daily history reaches back two years
        final Date date = new Date(DateUtils.dateHoursAgo(0).getTime() - 63072000000L);
        final String h = this.infoData.buildTimeSeriesUrl(this.quote.code, equals ? date : null, chartPeriod);
        if (!StringUtils.isEmpty(h)) {
            final ModelBase request = new ModelBase();
            request.key = h;
            // The reply comes back through onPageData, whose history branch accepts types 16 and
            // 17. OneMin requests are tagged 18 and everything else 17.
            request.priority = (chartPeriod == ChartPeriod.OneMin ? 18 : 17);
            request.setItem(this.quote.code);
            request.tag = chartPeriod;
            sendTextMessage(request.key, request);
            return true;
        }
        return false;
    }

    @Override
    public final void onChange(final ListenerRegistry listenerRegistry, final AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
        if (listenerRegistry instanceof Quote2) {
            if (listenerRegistry == this.quote) {
                updateField(appSettingKey, (Quote2) listenerRegistry);
            }
        } else if (listenerRegistry instanceof SymbolListModel) {
            if (appSettingKey.equals(AppSettingKey.SymbolList)) {
                refreshMenu();
            }
        } else if (listenerRegistry instanceof ScreenSettings && appSettingKey == AppSettingKey.CurrOrientation) {
            onIntEvent(((ScreenSettings) listenerRegistry).orientation);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /** Hands the quote to the newly selected page and clears it from the previous one. */
    public final void switchPage(final int oldIndex, final int newIndex) {
        if (newIndex > -1) {
            BasePageFragment page = getPage(newIndex);
            if (page != null) {
                page.onExtraData(this.quote);
            }
        }
        if (oldIndex > -1) {
            BasePageFragment page = getPage(oldIndex);
            if (page != null) {
                page.onExtraData(null);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void submitEquityTicket(final String s, final double n) {
        ModelBase tag = null;
        if (!StringUtils.isEmpty(s)) {
            final PositionItem positionItem = new PositionItem();
            positionItem.code = s;
            positionItem.price = MarketUtils.roundToDecimal(n);
            positionItem.visible = true;
            tag = new ModelBase();
            tag.tag = positionItem;
        }
        dispatchEvent(Screen.EquityTicket, tag);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        View backButton = (CustImageButton) this.views.curveC;
        if (backButton != null) {
            backButton.setOnClickListener(new ClickHandler(this, 0));
        }
        View searchButton = (CustImageButton) this.views.curveD;
        if (searchButton != null) {
            searchButton.setOnClickListener(new ClickHandler(this, 1));
        }
        View underlyingButton = (Button) this.views.valueE;
        if (underlyingButton != null) {
            underlyingButton.setOnClickListener(new ClickHandler(this, 2));
        }
        if (chartPanel == null) {
            chartPanel = (ChartFragment) this.appDelegate.messageCenter.createPage(PageType.Chart, ScreenMode.None, false);
            (chartPanel).pageHost = this;
            (chartPanel).presenter = this;
        }
        if (summaryPanel == null) {
            (summaryPanel = new QuoteChartFragment()).suppressedOnce = true;
            (summaryPanel).pageHost = this;
            (summaryPanel).chartHost = this;
            addPage(summaryPanel, Boolean.FALSE);
        }
        if (depthPanel == null) {
            (depthPanel = new QuoteDetailFragment()).suppressedOnce = true;
            (depthPanel).pageHost = this;
            addPage(depthPanel, Boolean.FALSE);
        }
        if (this.tlogPanel == null) {
            (this.tlogPanel = new QuoteTLogFragment()).suppressedOnce = true;
            (this.tlogPanel).pageHost = this;
            addPage(this.tlogPanel, Boolean.FALSE);
        }
        if ((ViewPager2) this.views.extraJ != null) {
            ((ViewPager2) this.views.extraJ).setSaveEnabled(false);
            androidx.viewpager2.adapter.a_2 pageCallback = new androidx.viewpager2.adapter.a_2(6, this);
            this.views.extraK = pageCallback;
            ((ViewPager2) this.views.extraJ).registerOnPageChangeCallback(pageCallback);
            this.pagerAdapter = new ListPagerAdapter(this.getChildFragmentManager(), this.pages, getLifecycle());
            ((ViewPager2) this.views.extraJ).setAdapter(this.pagerAdapter);
        }
        if ((UCMenuView) this.views.extraL != null) {
            ((UCMenuView) this.views.extraL).listener = this;
        }
        setProgress(DEFAULT_MODE);
        this.settings.register(this, AppSettingKey.CurrOrientation);
    }

    /** Requests the next block of trade log entries while older entries remain to be loaded. */
    public final void refreshChartData() {
        // When the provider is enabled, this.quote is dereferenced without a null check. Callers
        // reach it from onPageData branches that have already checked quote.
        Exchange exchange = MarketUtils.getExchange(this.quote != null ? this.quote.code : null);
        boolean exoticType = MarketConfig.isSpecialAccount() && (exchange == Exchange.SSE || exchange == Exchange.SZSE);
        if (MarketConfig.isProviderEnabled(exchange)) {
            int maxLogIndex = this.quote.maxLogIndex;
            if (maxLogIndex > 0 && !exoticType) {
                int minLogIndex = this.quote.minLogIndex;
                this.tlogEnd = minLogIndex;
                // Start of the next 5000-entry window below the oldest loaded entry, clamped to 1.
                // With minLogIndex 12000 it is 7000, with minLogIndex 3000 it is 1. It is only
                // compared against tlogStart to decide whether older entries remain.
                int start = minLogIndex < 5000 ? 1 : minLogIndex - 5000;
                if (minLogIndex > 1) {
                    // Integer.MIN_VALUE in tlogStart means no trade log block has been requested
                    // yet, so the first pass always requests. Later passes request only while the
                    // new window starts below the last requested start, which stops the chain once
                    // the start is pinned at 1.
                    if (this.tlogStart == Integer.MIN_VALUE || start < this.tlogStart) {
                        // Percentage of the trade log already loaded, counting from the newest
                        // entry down. With maxLogIndex 20000 and minLogIndex 15000 it is 25, which
                        // is then raised to the floor of 30 so the bar never shows less than 30
                        // while blocks are loading.
                        int loadedPercent = (int) ((float) (maxLogIndex - minLogIndex) / maxLogIndex * 100.0F);
                        setProgress(loadedPercent < 30 ? 30 : loadedPercent);
                        // Returning here leaves tlogStart as set by loadRange, so the next trade
                        // log reply can continue the chain. Falling through resets it and hides
                        // the progress bar.
                        if (loadRange(this.tlogEnd)) {
                            return;
                        }
                    }
                }
            }
        }
        // Reached when no further block is requested: no provider, no entries, a special account
        // on SSE or SZSE, or the oldest entry already loaded. The reset makes the next refresh
        // start a fresh chain.
        this.tlogStart = Integer.MIN_VALUE;
        setProgress(DEFAULT_MODE);
    }

    /** Requests at most 5000 trade log entries ending at the given index. */
    public final boolean loadRange(final int end) {
        if (this.quote == null || StringUtils.isEmpty(this.quote.code)) {
            return false;
        }
        // Entry count of the block. It is end itself below 5000, so with end 3000 the block is
        // entries 1 to 3000, and with end 12000 it is 5000 entries starting at 7000.
        final int count = Math.min(end, 5000);
        final int start = end < 5000 ? 1 : (end - 5000);
        // Recorded before the request is built, so tlogStart moves even when buildTLogRequest
        // returns empty and false is returned.
        this.tlogStart = start;
        final String g = this.infoData.buildTimeSalesUrl(this.quote.code, start, count);
        if (!StringUtils.isEmpty(g)) {
            final ModelBase request = new ModelBase();
            request.key = g;
            // Priority 15 tags the reply as a trade log block. onPageData routes type 14 to the
            // trade log branch, so this value and that branch have to stay in step.
            request.priority = 15;
            request.setItem(this.quote.code);
            sendTextMessage(request.key, request);
            return true;
        }
        return false;
    }
}
