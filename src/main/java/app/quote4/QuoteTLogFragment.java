/*
 * Shows the trade log page for one quote: an order queue, a trade log table, a trade log chart,
 * and summary labels with VWAP and trade counts. setQuote is the hub. It moves this fragment's
 * listener registration from the old quote to the new one, hands the quote to each child view and
 * recomputes the summary. Quote changes are stored in pendingQuote and applied on resume, and
 * onStart and onStop detach the quote. In popup mode a Timer drives periodic refresh between
 * onResume and onPause. Theme, scale and language callbacks restyle the cached views, skipping any
 * view the inflated layout lacks.
 */
package app.quote4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.chart.ui.ChartMode;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Screen;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.model3.Quote;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model4.PositionItem;
import app.quote3.MarketConfig;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.login.ViewUpdateTask;
import app.session2.TaskRunner;
import app.tasks.RefreshRunnable;
import app.text.StringUtils;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.root.RootHolder;
import app.lang.Language;

import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class QuoteTLogFragment extends BasePageFragment
        implements OrderSelectionListener {
    /**
     * View references cached once in onCreateView; every later callback reads them from here and
     * null-checks each one, since findViewById returns null for ids absent from the inflated
     * layout.
     */
    public final GalraTixViewState views;
    /**
     * Keys this fragment registers for on the current quote; resetRequestTypes keeps it holding
     * exactly TLogs, and setQuote iterates it to refresh the summary.
     */
    public final ArrayList<AppSettingKey> requestTypes;

    /**
     * Cleared when the timer is stopped or when page data arrives with priority ordinal 14;
     * nothing in this class sets it to true.
     */
    public boolean pendingRefresh;
    /**
     * Non-null only while popup auto-refresh is running; setAutoRefresh uses that to avoid
     * starting a second timer.
     */
    public Timer refreshTimer;

    public Quote2 quote;
    /**
     * Latest quote delivered by onObjectChanged; it is applied immediately only when allowed,
     * otherwise at the next onResume.
     */
    public Quote2 pendingQuote;
    public static final int DEFAULT_VALUE = 0;

    public QuoteTLogFragment() {
        this.views = new GalraTixViewState();
        ArrayList<AppSettingKey> al = new ArrayList<>();
        this.requestTypes = al;
        this.pendingRefresh = false;
        this.refreshTimer = null;
        this.quote = null;
        this.pendingQuote = null;
        // Fills requestTypes before any setQuote call, so the first registration already carries
        // the TLogs key.
        this.resetRequestTypes();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onExtraData(Object obj) {
        // Passing false only records the quote as pending; it shows up on the next resume rather
        // than at once.
        this.onObjectChanged(obj, false);
    }

    @Override
    public final void onObjectChanged(Object object, boolean bl) {
        // Anything that is not a Quote2, including null, clears the pending quote, so a later
        // resume detaches the page from any quote.
        this.pendingQuote = object instanceof Quote2 ? (Quote2) object : null;
        // Applying at once needs both the caller's flag and a resumed fragment; a paused fragment
        // must not register on a quote, because onStop only unregisters the quote that is current
        // then.
        if (!bl || !this.isResumed) return;
        this.setQuote(this.pendingQuote);
    }

    @Override
    public final void onPageDataWithOptions(Entity entity, Quote2 quote) {
        int n = BitFlags.ordinal(entity.priority);
        // Only the value 14 matters here, the same number the auto-refresh TaskRunner and the
        // resume ViewUpdateTask are built with.
        if (n != 14) return;
        this.pendingRefresh = false;
    }

    @Override
    public final void onSettingsChanged(Language language) {
        this.updateTitleLabel();
        TextView textView = this.views.lblCapBuy;
        if (textView != null) {
            String string = MarketUtils.getStringRes(StringResIds.LBL_TL_BUY);
            textView.setText(string);
        }
        if ((textView = this.views.lblCapSell) != null) {
            String string = MarketUtils.getStringRes(StringResIds.LBL_TL_SELL);
            textView.setText(string);
        }
        if ((textView = this.views.lblCapTotal) != null) {
            String string = MarketUtils.getStringRes(StringResIds.LBL_TL_TOTAL);
            textView.setText(string);
        }
        if ((textView = this.views.lblCapOther) != null) {
            String string = MarketUtils.getStringRes(StringResIds.LBL_TL_OTHER);
            textView.setText(string);
        }
        // The order queue relabels its own headers from the language, because its captions are not
        // among the labels cached here.
        Object object = this.views.orderQueueView;
        if (object == null) return;
        ((OrderQueueView) object).updateLabels(language);
    }

    @Override
    public final void onScaleChanged(float f) {
        // Value-like labels (VWAP and Total, caption and value) get the medium size, and the buy,
        // sell and other legend captions get the small size.
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        GalraTixViewState galraTixViewState = this.views;
        boolean bl = true;
        TextView textView = galraTixViewState.lblCapVWap;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, bl);
        }
        if ((textView = galraTixViewState.lblValVWap) != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, bl);
        }
        if ((textView = galraTixViewState.lblCapTotal) != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, bl);
        }
        if ((textView = galraTixViewState.lblValTotal) != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, bl);
        }
        if ((textView = galraTixViewState.lblCapOther) != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, bl);
        }
        if ((textView = galraTixViewState.lblCapSell) != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, bl);
        }
        if ((textView = galraTixViewState.lblCapBuy) != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, bl);
        }
        OrderQueueView orderQueueView = galraTixViewState.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.applyFontScale(f);
        }
        RelativeLayout relativeLayout = galraTixViewState.footerView;
        if (relativeLayout != null) {
            ColorUtil.setLayoutHeight(relativeLayout, MarketUtils.scaledInt(30));
        }
        if ((relativeLayout = galraTixViewState.vwapView) != null) {
            ColorUtil.setLayoutHeight(relativeLayout, MarketUtils.scaledInt(30));
        }
        // The order queue height is one scaled 30-unit row plus a fixed 40dp in popup mode or 30dp
        // otherwise; for example, with scaledInt(30)=45 and dpToPx(30)=90 the queue gets 135 px.
        int base = BasePageFragment.popupMode ? 40 : 30;
        int n = MarketUtils.settings.dpToPx(base);
        int n2 = MarketUtils.scaledInt(30) + n;
        orderQueueView = galraTixViewState.orderQueueView;
        if (orderQueueView == null) return;
        ColorUtil.setLayoutHeight(orderQueueView, n2);
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Captions share one theme colour and values another, so the two groups stay visually
        // distinct after a theme switch.
        int n = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        GalraTixViewState galraTixViewState = this.views;
        TextView textView = galraTixViewState.lblCapBuy;
        if (textView != null) {
            textView.setTextColor(n);
        }
        if ((textView = galraTixViewState.lblCapSell) != null) {
            textView.setTextColor(n);
        }
        if ((textView = galraTixViewState.lblCapOther) != null) {
            textView.setTextColor(n);
        }
        if ((textView = galraTixViewState.lblCapVWap) != null) {
            textView.setTextColor(n);
        }
        if ((textView = galraTixViewState.lblCapTotal) != null) {
            textView.setTextColor(n);
        }
        // The colour ids are kept in locals so that the chart, further down, gets exactly the same
        // buy, sell, other and value colours as the legend and labels.
        int valueColorId = ResourceIds.FGCOLOR_TEXT_VAL;
        n = MarketUtils.getThemeColor(valueColorId);
        if ((textView = galraTixViewState.lblValVWap) != null) {
            textView.setTextColor(n);
        }
        if ((textView = galraTixViewState.lblValTotal) != null) {
            textView.setTextColor(n);
        }
        int buyColorId = ResourceIds.BGCOLOR_TLOG_BUY;
        applyBackgroundColor(galraTixViewState.buyView, MarketUtils.getThemeColor(buyColorId));
        int sellColorId = ResourceIds.BGCOLOR_TLOG_SELL;
        applyBackgroundColor(galraTixViewState.sellView, MarketUtils.getThemeColor(sellColorId));
        int otherColorId = ResourceIds.BGCOLOR_TLOG_OTHER;
        applyBackgroundColor(galraTixViewState.otherView, MarketUtils.getThemeColor(otherColorId));
        n = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        View view = galraTixViewState.sepH1View;
        if (view != null) {
            view.setBackgroundColor(n);
        }
        if ((view = galraTixViewState.sepH2View) != null) {
            view.setBackgroundColor(n);
        }
        if ((view = galraTixViewState.sepH3View) != null) {
            view.setBackgroundColor(n);
        }
        if ((view = galraTixViewState.sepV1View) != null) {
            view.setBackgroundColor(n);
        }
        int n2 = MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD);
        ImageView imageView = galraTixViewState.imgSep;
        if (imageView != null) {
            imageView.setImageResource(n2);
        }
        if ((imageView = galraTixViewState.imgSep2) != null) {
            imageView.setImageResource(n2);
        }
        OrderQueueView orderQueueView = galraTixViewState.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.applyTheme(cardColor);
        }
        // The chart reads plain colour fields instead of theme lookups, so it only follows a theme
        // change when this method copies them in.
        UCChartTLogView chartView = galraTixViewState.tLogChartView;
        if (chartView == null) return;
        chartView.buyColor = MarketUtils.getThemeColor(buyColorId);
        galraTixViewState.tLogChartView.sellColor = MarketUtils.getThemeColor(sellColorId);
        galraTixViewState.tLogChartView.otherColor = MarketUtils.getThemeColor(otherColorId);
        galraTixViewState.tLogChartView.captionColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        galraTixViewState.tLogChartView.valueColor = MarketUtils.getThemeColor(valueColorId);
    }

    @Override
    public final void onOrderSelected(Quote quote) {
        // A selection is ignored unless both the selected level and the current quote exist and
        // the quote has a code, because the ticket needs both the instrument and the price.
        if (quote == null) return;
        Quote2 current = this.quote;
        if (current == null) return;
        if (StringUtils.isNullOrEmpty(current.code)) return;
        String code = this.quote.code;
        double d = quote.price;
        if (StringUtils.isNullOrEmpty(code)) return;
        PositionItem positionItem = new PositionItem();
        positionItem.code = code;
        // Opens the equity ticket screen prefilled with the current quote's code and the selected
        // level's price after rounding.
        positionItem.price = MarketUtils.roundToDecimal(d);
        this.dispatchEvent(Screen.EquityTicket, positionItem);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Popup mode inflates a separate layout, so any id may be missing in one of the two
        // layouts; this is why every cached view is null-checked.
        int layoutId = BasePageFragment.popupMode ? LayoutIds.mx_quote_tlog_view_ctrl : LayoutIds.quote_tlog_view_ctrl;
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        // This root is shared through a static holder; onResume posts its update task onto it, so
        // the holder always points at the most recently created page view.
        RootHolder.rootView = (ViewGroup) view;
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ViewIds.viewVWap);
        GalraTixViewState state = this.views;
        state.vwapView = relativeLayout;
        state.footerView = (RelativeLayout) view.findViewById(ViewIds.viewFooter);
        state.chartScrollView = (VScrollView) view.findViewById(ViewIds.viewChart);
        state.orderQueueView = (OrderQueueView) view.findViewById(ViewIds.orderQueueView);
        state.tLogView = (UCTLogTableView) view.findViewById(ViewIds.tLogView);
        state.tLogChartView = (UCChartTLogView) view.findViewById(ViewIds.tLogChartView);
        state.lblCapVWap = (TextView) view.findViewById(ViewIds.lblCap_VWap);
        state.lblCapTotal = (TextView) view.findViewById(ViewIds.lblCap_Total);
        state.lblValVWap = (TextView) view.findViewById(ViewIds.lblVal_VWap);
        state.lblValTotal = (TextView) view.findViewById(ViewIds.lblVal_Total);
        state.lblCapBuy = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        state.lblCapSell = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        state.lblCapOther = (TextView) view.findViewById(ViewIds.lblCap_Other);
        state.buyView = view.findViewById(ViewIds.viewBuy);
        state.sellView = view.findViewById(ViewIds.viewSell);
        state.otherView = view.findViewById(ViewIds.viewOther);
        state.sepH1View = view.findViewById(ViewIds.viewSepH1);
        state.sepH2View = view.findViewById(ViewIds.viewSepH2);
        state.sepH3View = view.findViewById(ViewIds.viewSepH3);
        state.sepV1View = view.findViewById(ViewIds.viewSepV1);
        state.imgSep = (ImageView) view.findViewById(ViewIds.imgSep);
        state.imgSep2 = (ImageView) view.findViewById(ViewIds.imgSep2);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public final void setAutoRefresh(boolean enable) {
        if (enable) {
            // Enabling twice is a no-op, which keeps a single timer thread per fragment.
            if (this.refreshTimer != null) return;
            this.refreshTimer = new Timer("QuoteTLog_AutoRefresh");
            TaskRunner taskRunner = new TaskRunner(14, this);
            Timer timer = this.refreshTimer;
            // The task runs immediately and then every 500 ms on the Timer's own background
            // thread, not on the UI thread.
            timer.schedule(taskRunner, 0L, 500L);
            return;
        }
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            this.refreshTimer = null;
        }
        // Stopping also drops any pending refresh flag, so a restart begins clean.
        this.pendingRefresh = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Starts detached, with all views cleared; the real quote is attached in onResume from
        // pendingQuote.
        this.setQuote(null);
        if (!BasePageFragment.popupMode) return;
        this.setAutoRefresh(false);
    }

    public final void resetRequestTypes() {
        ArrayList<AppSettingKey> arrayList = this.requestTypes;
        // Locks the list itself while swapping its contents; after the block it holds exactly one
        // element, TLogs.
        synchronized (arrayList) {
            if (this.requestTypes.size() > 0) {
                this.requestTypes.clear();
            }
            this.requestTypes.add(AppSettingKey.TLogs);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ViewGroup rootView = RootHolder.rootView;
        if (rootView != null) {
            // Posting to the root view runs the update after the current layout pass instead of
            // inside onResume.
            ViewUpdateTask viewUpdateTask = new ViewUpdateTask(14, this);
            rootView.post(viewUpdateTask);
        }
        // Attaches whatever quote arrived while the fragment was not resumed, or stays detached if
        // none did.
        this.setQuote(this.pendingQuote);
        if (!BasePageFragment.popupMode) return;
        // Auto-refresh runs only in popup mode and only while resumed; onPause stops it again.
        this.setAutoRefresh(true);
    }

    public final void setQuote(Quote2 quote2) {
        ListenerRegistry previous = this.quote;
        ArrayList<AppSettingKey> arrayList = this.requestTypes;
        // Registration changes only when the quote object actually differs, so calling again with
        // the same quote just refreshes the views.
        if (quote2 != previous) {
            if (previous != null) {
                previous.unregisterAll(this);
                this.quote = null;
            }
            if (quote2 != null) {
                this.quote = quote2;
                this.resetRequestTypes();
                // arrayList was read before resetRequestTypes, but it is the same list object, so
                // registration uses the freshly reset keys.
                this.quote.registerAll(this, arrayList);
            }
        }
        GalraTixViewState state = this.views;
        OrderQueueView orderQueueView = state.orderQueueView;
        if (orderQueueView != null) {
            orderQueueView.setDataContext(this.quote);
        }
        Quote2 current = this.quote;
        // With no quote the exchange is None, and whether that exchange's provider is enabled
        // decides the table's total row below.
        Exchange exchange = current != null ? MarketUtils.getExchange(current.code) : Exchange.None;
        boolean bl = !MarketConfig.isProviderEnabled(exchange);
        UCTLogTableView tLogView = state.tLogView;
        if (tLogView != null) {
            // The table shows a total row of 4 when the provider is not enabled and 0 otherwise;
            // changeCount is bumped so the table treats its data as changed.
            tLogView.setTotalRow(bl ? 4 : 0);
            UCTLogTableView tableView = state.tLogView;
            tableView.highlightLatest = true;
            tableView.changeCount++;
            tableView.setDataContext(this.quote);
        }
        UCChartTLogView chartView = state.tLogChartView;
        if (chartView != null) {
            chartView.setDataContext(this.quote);
        }
        // Turns off animation for the bulk update that follows, so switching quotes does not
        // animate from the old values.
        this.animateEnabled = false;
        Quote2 target = this.quote;
        // An empty placeholder quote makes updateSummary run anyway and overwrite the labels, so
        // no figures from a detached quote remain.
        if (target == null) {
            target = new Quote2(null);
        }
        for (AppSettingKey appSettingKey : arrayList) {
            this.updateSummary(appSettingKey, target);
        }
        // A final refresh with code 15 is handed to the UI thread after all views have their new
        // data context.
        MarketUtils.runOnUiThread(new RefreshRunnable(15, this));
    }

    /*
     * Sums the trade logs from the newest index down to the lowest shown one
     * and writes the VWAP pair and the trade count into the summary labels.
     */
    public final void updateSummary(AppSettingKey appSettingKey, Quote2 quote2) {
        if (quote2 == null) return;
        if (appSettingKey.equals(AppSettingKey.None)) return;
        // Any key whose ordinal is not 132 is ignored, so only that one key recomputes the
        // summary.
        if (appSettingKey.ordinal() != 132) return;
        Boolean pathLike = MarketUtils.isPathLike(quote2.code);
        // Codes for which isPathLike is true only sum the newest four indices; for example, with
        // max=10 and min=2 the window is 7..10, and with max=10 and min=9 it is only 9..10.
        int minIndex = pathLike.booleanValue()
                ? Math.max(quote2.maxLogIndex - 3, quote2.minLogIndex)
                : quote2.minLogIndex;
        int index = quote2.maxLogIndex;
        int validCount = 0;
        long validVolume = 0L;
        long buyVolume = 0L;
        long sellVolume = 0L;
        long totalVolume = 0L;
        double turnover = 0.0;
        double validTurnover = 0.0;
        // Walks from newest to oldest; index 0 is never visited, and an empty log with maxLogIndex
        // 0 leaves every total at zero.
        for (; index > 0 && index >= minIndex; index--) {
            // Gaps in the index range are skipped, so the counts reflect only the entries actually
            // present in tradeLogs.
            QuoteItem item = quote2.tradeLogs.containsKey(index) ? (QuoteItem) quote2.tradeLogs.get(index) : null;
            if (item == null) continue;
            if (item.isSideValid()) {
                validCount++;
            }
            // Buy and sell volumes add up the sequence of entries marked "B" and "S"; any other
            // side, an empty side or a non-positive amount adds nothing.
            if (!StringUtils.isNullOrEmpty(item.side) && item.sequence > 0L) {
                if (item.side.equals("B")) {
                    buyVolume += item.sequence;
                } else if (item.side.equals("S")) {
                    sellVolume += item.sequence;
                }
            }
            // Entries with a NaN raw price or a non-positive weight are left out of the VWAP. For
            // example, entries (10, 100, valid) and (12, 50, not valid) give turnover 1600 over
            // 150, an average of about 10.67, and a valid-only 1000 over 100, an average of 10.
            if (!Double.isNaN(item.rawPrice)) {
                long weight = item.sequence;
                if (weight > 0L) {
                    double tradeValue = item.price * weight;
                    turnover += tradeValue;
                    totalVolume += weight;
                    if (item.isSideValid()) {
                        validTurnover += tradeValue;
                        validVolume += weight;
                    }
                }
            }
        }
        int lastIndex = quote2.maxLogIndex;
        long sideVolume = sellVolume + buyVolume;
        if (sideVolume > 0L) {
            long buyRatio = buyVolume / sideVolume;
        }
        // With no weighted volume the average is NaN, which is what the formatter receives instead
        // of a division by zero.
        double average = totalVolume > 0L && turnover > 0.0 ? turnover / totalVolume : Double.NaN;
        double validAverage = validVolume > 0L && validTurnover > 0.0 ? validTurnover / validVolume : Double.NaN;
        Object[] args = new Object[]{
                ValueFormatter.formatByType(QuoteField.VWap, validAverage, Integer.MIN_VALUE),
                ValueFormatter.formatByType(QuoteField.VWap, average, Integer.MIN_VALUE)};
        String vwapText = String.format(Locale.US, "%s / %s", args);
        // The left figure counts entries with a valid side and the right is maxLogIndex, so the
        // right side includes indices that had no entry.
        String totalText = pathLike.booleanValue()
                ? "-- / --"
                : String.format(Locale.US, "%d / %d", Integer.valueOf(validCount), Integer.valueOf(lastIndex));
        this.setTextAsync(this.views.lblValVWap, vwapText);
        this.setTextAsync(this.views.lblValTotal, totalText);
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
        // Only quote sources feed the summary; other registries still reach the base handler
        // above.
        if (!(listenerRegistry instanceof Quote2)) return;
        this.updateSummary(appSettingKey, (Quote2) listenerRegistry);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mirrors onResume: in popup mode the timer thread lives only while the fragment is
        // resumed.
        if (BasePageFragment.popupMode) {
            this.setAutoRefresh(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregisters from the quote, so no change callbacks reach a stopped fragment;
        // pendingQuote is kept for the next resume.
        this.setQuote(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        GalraTixViewState state = this.views;
        OrderQueueView orderQueueView = state.orderQueueView;
        if (orderQueueView != null) {
            // The order queue is set up as embedded, with trading allowed only for trading users,
            // and its owner is this fragment, which implements OrderSelectionListener.
            orderQueueView.embedded = true;
            orderQueueView.setLayoutOptions(0, true, false);
            OrderQueueView queueView = state.orderQueueView;
            boolean bl = MarketConfig.isTradingUser();
            queueView.setTradingEnabled(bl);
            state.orderQueueView.owner = this;
        }
        UCChartTLogView chartView = state.tLogChartView;
        if (chartView != null) {
            chartView.setChartMode(ChartMode.TLogChartModeVertical);
        }
        // Outside popup mode the buy, sell and other legend views get a fixed width of 100dp.
        if (!BasePageFragment.popupMode) {
            int n = MarketUtils.settings.dpToPx(100);
            View buyView = state.buyView;
            float f = n;
            DateUtils.setWidth(buyView, f);
            DateUtils.setWidth(state.sellView, f);
            DateUtils.setWidth(state.otherView, f);
        }
        // Clears all child views and resets the summary labels until a quote is attached on
        // resume.
        this.setQuote(null);
    }
}
