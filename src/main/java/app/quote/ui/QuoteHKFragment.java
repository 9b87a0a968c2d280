/*
 * Drives a quote page for one security: it requests a symbol, binds the returned Quote2 as the
 * main quote, and writes each changed field into the labels, queues and charts held in views. A
 * symbol goes out through setSymbol, which stores it in pendingTitle. The reply arrives in
 * onPageDataWithOptions, which calls setQuote and then keeps the accepted code in pendingKey.
 * setQuote registers this fragment on the quote for each key in quoteFields, so later changes come
 * back through onChange into updateQuoteField. For a derivative or CBBC, the underlying code is
 * requested as well and bound through the wntLinkFields path.
 */
package app.quote.ui;

import app.actions.LabelVisibilityTask;
import app.base.BasePageFragment;
import app.base.BaseUiTask;
import app.base.DialogListener;
import app.base.PageListener;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.binding.CellUpdateTask;
import app.calendar.StockPadListener;
import app.calendar.ViewUpdater;
import app.chart.ChartFragment;
import app.chart.ui.BrokerQueueMode;
import app.chart.ui.OrderQueueListener;
import app.chart.ui.PriceChgUpdater;
import app.chart.ui.ValueSelectedListener;
import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Region;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.flags.BitFlags;
import app.lang.Language;
import app.layout.DateUtils;
import app.model2.Venue;
import app.model3.Quote;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.SymbolListModel;
import app.model4.IndexedItem;
import app.model4.ModelBase;
import app.model4.TimedItem;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.quotelist.DeferredAction;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.PreviewCallback;
import app.stocksearch.StockSearchFragment;
import app.text.StringUtils;
import app.ui.update.UiUpdateTask;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for its own edit box, stock pad, order queues, search popup, chart and
 * swipe-to-refresh. Many of these callbacks funnel into setSymbol, setQuote or the refresh methods
 * rather than writing views directly.
 */
public class QuoteHKFragment extends BasePageFragment
        implements StockPadListener, ValueSelectedListener, OrderQueueListener, DialogListener, PreviewCallback, EditTextListener, SwipeRefreshLayout.OnRefreshListener, PageListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Created the first time the symbol box gains focus while settings.supportsResize is set, then
     * reused. Its listener is this fragment, and each showing resets its code to an empty string.
     */
    public StockPadView stockPad;
    /**
     * Built lazily by onSubmit with this fragment as callback and kept for later searches.
     * onPageDataWithOptions forwards replies whose priority ordinal is 11 to its handleError.
     */
    public StockSearchFragment popupFragment;
    /**
     * Created once in onCreate, and only when directBuyEnabled. onIntEvent shows it in a full-size
     * popover for display mode 2, and onPopoverDismissed stops it when that popover closes on a
     * device of class 3.
     */
    public ChartFragment chartFragment;
    public final QuotePageViews views;
    /**
     * Keys the main quote is registered for, and the order in which refreshMainQuote rewrites
     * them. Filled once in the constructor.
     */
    public final ArrayList<AppSettingKey> quoteFields = new ArrayList<>();
    /**
     * Keys the linked underlying quote is registered for. refreshWntLinkQuote walks them in this
     * order.
     */
    public final ArrayList<AppSettingKey> wntLinkFields = new ArrayList<>();
    /**
     * These four lists feed only onMainEvent's theme colouring. onCreateView clears and refills
     * them for each new view tree.
     */
    public final ArrayList<TextView> captionViews = new ArrayList<>();
    public final ArrayList<TextView> titleViews = new ArrayList<>();
    public final ArrayList<TextView> valueViews = new ArrayList<>();
    public final ArrayList<View> separatorViews = new ArrayList<>();
    /**
     * Main quote currently bound, set and cleared only through setQuote. When isNetworkReady() is
     * true it holds the result of data.clone() instead of the object passed in.
     */
    public Quote2 quote = null;
    /**
     * Linked underlying quote for a derivative or CBBC main quote. setQuote with wntLink true
     * replaces it and re-registers for wntLinkFields.
     */
    public Quote2 wntLinkQuote = null;
    /**
     * Default profile's symbol list. It is fetched and registered for SymbolList changes in
     * onBeforeStart, unregistered in onAfterStop, and used only to decide the watch-list
     * indicator.
     */
    public SymbolListModel watchList = null;
    /**
     * Last mode accepted by onIntEvent. It starts at 1, so the first call that takes effect is a
     * switch to 2.
     */
    public int displayMode = 1;
    /**
     * Set once in the constructor. It gates chart creation in onCreate and every display-mode
     * action in onIntEvent.
     */
    public boolean directBuyEnabled = false;
    /**
     * Copied from the main quote in setQuote and read by updateQuoteData to pick binding codes.
     * Both flags keep their previous values when setQuote receives null.
     */
    public boolean isWarrant = false;
    public boolean isCbbc = false;

    /**
     * Builds the view holder with the stock-data panels unset until onCreateView finds them, and
     * marks the page type as Quote. It fixes both field lists before any quote can be registered.
     */
    public QuoteHKFragment() {
        QuotePageViews pageViews = new QuotePageViews();
        pageViews.stockDataView = null;
        pageViews.stockDataBasicLeft = null;
        pageViews.stockDataBasicRight = null;
        pageViews.stockDataHalfLeft = null;
        pageViews.stockDataHalfRight = null;
        views = pageViews;
        mainType = PageType.Quote;

        // Define quoteFields columns to show by order
        quoteFields.clear();
        // The order here is the order refreshMainQuote updates fields. TradeDate, IEP, IEV,
        // RefPriceHK, ImBalQty, ImBalState, UpperPrice and LowerPrice each appear twice. A full
        // refresh therefore writes those labels twice, and registerAll receives those keys twice.
        quoteFields.add(AppSettingKey.Symbol);
        quoteFields.add(AppSettingKey.LongName);
        quoteFields.add(AppSettingKey.Nominal);
        quoteFields.add(AppSettingKey.PrevClose);
        quoteFields.add(AppSettingKey.BidPrice);
        quoteFields.add(AppSettingKey.AskPrice);
        quoteFields.add(AppSettingKey.Open);
        quoteFields.add(AppSettingKey.High);
        quoteFields.add(AppSettingKey.Low);
        quoteFields.add(AppSettingKey.Volume);
        quoteFields.add(AppSettingKey.Value);
        quoteFields.add(AppSettingKey.PBook);
        quoteFields.add(AppSettingKey.PE);
        quoteFields.add(AppSettingKey.EPS);
        quoteFields.add(AppSettingKey.Yield);
        quoteFields.add(AppSettingKey.MktCap);
        quoteFields.add(AppSettingKey.Rsi14);
        quoteFields.add(AppSettingKey.High1M);
        quoteFields.add(AppSettingKey.Low1M);
        quoteFields.add(AppSettingKey.YearHigh);
        quoteFields.add(AppSettingKey.YearLow);
        quoteFields.add(AppSettingKey.EMA10);
        quoteFields.add(AppSettingKey.EMA50);
        quoteFields.add(AppSettingKey.BidSpread);
        quoteFields.add(AppSettingKey.AskSpread);
        quoteFields.add(AppSettingKey.LotSize);
        quoteFields.add(AppSettingKey.TheorePctChg);
        quoteFields.add(AppSettingKey.CallPrice);
        quoteFields.add(AppSettingKey.ExPrice);
        quoteFields.add(AppSettingKey.IV);
        quoteFields.add(AppSettingKey.Delta);
        quoteFields.add(AppSettingKey.EffGear);
        quoteFields.add(AppSettingKey.Premium);
        quoteFields.add(AppSettingKey.Omv);
        quoteFields.add(AppSettingKey.PctOmv);
        quoteFields.add(AppSettingKey.CvRatio);
        quoteFields.add(AppSettingKey.TradeDate);
        quoteFields.add(AppSettingKey.ExpiryDate);
        quoteFields.add(AppSettingKey.UdrlySymbolRaw);
        quoteFields.add(AppSettingKey.AFEFundFlow);
        quoteFields.add(AppSettingKey.TradeDate);
        quoteFields.add(AppSettingKey.NewsLine1);
        quoteFields.add(AppSettingKey.NewsLine2);
        quoteFields.add(AppSettingKey.NewsLine3);
        quoteFields.add(AppSettingKey.NewsLine4);
        quoteFields.add(AppSettingKey.IEV);
        quoteFields.add(AppSettingKey.IEP);
        quoteFields.add(AppSettingKey.RefPriceHK);
        quoteFields.add(AppSettingKey.ImBalState);
        quoteFields.add(AppSettingKey.ImBalQty);
        quoteFields.add(AppSettingKey.UpperPrice);
        quoteFields.add(AppSettingKey.LowerPrice);
        quoteFields.add(AppSettingKey.BidBrokers);
        quoteFields.add(AppSettingKey.AskBrokers);
        quoteFields.add(AppSettingKey.TLogs);
        quoteFields.add(AppSettingKey.IEP);
        quoteFields.add(AppSettingKey.IEV);
        quoteFields.add(AppSettingKey.RefPriceHK);
        quoteFields.add(AppSettingKey.ImBalQty);
        quoteFields.add(AppSettingKey.ImBalState);
        quoteFields.add(AppSettingKey.UpperPrice);
        quoteFields.add(AppSettingKey.LowerPrice);
        quoteFields.add(AppSettingKey.VCMState);

        // Fields for Wnt Link
        wntLinkFields.clear();
        // Only Nominal and PrevClose produce output in updateWntLinkField. Symbol and WntLink
        // reach its default branch, but they are still passed to the registration.
        wntLinkFields.add(AppSettingKey.Symbol);
        wntLinkFields.add(AppSettingKey.Nominal);
        wntLinkFields.add(AppSettingKey.PrevClose);
        wntLinkFields.add(AppSettingKey.WntLink);

        ScreenSettings settings = this.settings;
        // Read from settings at construction time, so a later change to screenType or deviceClass
        // does not reach this flag.
        directBuyEnabled = (settings.screenType == Region.HK && settings.deviceClass == 3);
    }

    // Click on the direct buy / sell row
    public static void onDirectTradeClick(QuoteHKFragment fragment, View view) {
        // Static click handler for the direct buy and sell rows, whose tags onCreateView sets to
        // "B0" and "S0". It acts only when the tag is non-blank, a quote with a non-blank code is
        // bound, and settings.networkTypeCode is 3. That is the same value that makes those rows
        // clickable.
        if (view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isBlank(tag)) {
                tag.startsWith("B");
                tag.endsWith("0");
                Quote2 quote = fragment.quote;
                if (quote != null && !StringUtils.isBlank(quote.code) && fragment.settings.networkTypeCode == 3) {
                    // The request carries the current client id, the symbol normalised with mode
                    // 2, and, in status, the exchange derived from the raw code. sendGroupEvent
                    // then targets the Ticket page with that request and its text.
                    TimedItem request = new TimedItem(fragment.session.currClientId);
                    request.code = MarketUtils.normalizeSymbol(fragment.quote.code, 2);
                    request.status = MarketUtils.getExchange(fragment.quote.code);
                    BigDecimal decimal = BigDecimal.ZERO;
                    fragment.sendGroupEvent(fragment.views.bidOrderQueueView, PageType.Ticket, fragment.quote.code, request.text, request);
                }
            }
        }
    }

    // Click on a broker queue caption toggles the broker display mode
    public static void onBrokerQueueCaptionClick(QuoteHKFragment fragment, View view) {
        // Steps both broker queues through their display modes together. The current mode is read
        // from the bid queue, or taken as IDOnly when that view is absent.
        if (view != null) {
            QuotePageViews views = fragment.views;
            UCBrokerQueueView bidQueue = views.bidBrokerQueueView;
            BrokerQueueMode mode = BrokerQueueMode.IDOnly;
            BrokerQueueMode current;
            if (bidQueue != null) {
                current = bidQueue.mode;
            } else {
                current = mode;
            }
            // A current mode with ordinal 0 becomes IDAndName, ordinal 1 becomes IDOnly, and any
            // other ordinal is written back unchanged. Both views are then given the same mode, so
            // they stay in step.
            int ordinal = current.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    mode = current;
                }
            } else {
                mode = BrokerQueueMode.IDAndName;
            }
            if (views.bidBrokerQueueView != null) {
                views.bidBrokerQueueView.setMode(mode);
            }
            if (views.askBrokerQueueView != null) {
                views.askBrokerQueueView.setMode(mode);
            }
        }
    }

    public final void onAttachHost() {
    }

    /**
     * Writes one field of xTarget into its labels. Cases that return do all their own writes.
     * Cases that break out of textUpdate have already built val. Plain break cases set target,
     * field and value for the shared format step after the switch. A null xTarget or the None key
     * writes nothing.
     */
    public final void updateQuoteField(AppSettingKey infoID, Quote2 xTarget) {
        if (xTarget == null || infoID == AppSettingKey.None) {
            return;
        }
        boolean isDirect = isNetworkReady();
        int udrlyVisibility = View.INVISIBLE;
        // Number of trade log rows taken into the buy / sell summary
        int logLimit;
        // Window for the trade-log summary: 4 rows when isNetworkReady(), otherwise 19 on the Full
        // layout and 5 elsewhere. These are the same counts setQuote passes to DeferredAction.
        if (isDirect) {
            logLimit = 4;
        } else if (subType == ScreenMode.Full) {
            logLimit = 19;
        } else {
            logLimit = 5;
        }
        CellStyle valStyle = CellStyle.StyleVal;
        CellStyle whiteStyle = CellStyle.StyleDefWhite;
        boolean matched = true;
        String text = "";
        TextView target;
        String val;
        textUpdate: {
            QuoteField field;
            Double value;
            switch (infoID) {
            // Builds four figures from one window of trade logs: buy count and turnover from side
            // "A", and sell count and turnover from side "B", each on its own label. Indices run
            // down from maxLogIndex, staying above min and above zero. Indices with no entry in
            // tradeLogs are skipped.
            case TLogs: {
                int buyCount;
                if (logLimit != Integer.MIN_VALUE && logLimit >= 1) {
                    if (xTarget.maxLogIndex > 0 && logLimit > 0) {
                        // Example: maxLogIndex 30, minLogIndex 0 and logLimit 5 give min 25, so
                        // indices 30 down to 26 are read. With minLogIndex 28, only 30 and 29 are
                        // read. When maxLogIndex is 0 or less, count and turnover stay at zero.
                        int min = Math.max(xTarget.minLogIndex, xTarget.maxLogIndex - logLimit);
                        buyCount = 0;
                        for (int i = xTarget.maxLogIndex; i > 0 && i > min; i--) {
                            QuoteItem xItem = xTarget.tradeLogs.containsKey(i) ? (QuoteItem) xTarget.tradeLogs.get(i) : null;
                            // Side matching upper-cases with Locale.US, so "a" also counts as a
                            // buy; a null side is skipped.
                            if (xItem != null && xItem.side != null && xItem.side.toUpperCase(Locale.US).equals("A"))
                                buyCount++;
                        }
                    } else
                        buyCount = 0;
                } else
                    buyCount = Integer.MIN_VALUE;
                setTextNoStyle(views.lblVal_TLBuyQty, String.format(Locale.US, "%d", buyCount));

                double buyTurnover;
                if (logLimit != Integer.MIN_VALUE && logLimit >= 1) {
                    if (xTarget.maxLogIndex > 0 && logLimit > 0) {
                        int min = Math.max(xTarget.minLogIndex, xTarget.maxLogIndex - logLimit);
                        buyTurnover = 0.0;
                        for (int i = xTarget.maxLogIndex; i > 0 && i > min; i--) {
                            QuoteItem xItem = xTarget.tradeLogs.containsKey(i) ? (QuoteItem) xTarget.tradeLogs.get(i) : null;
                            // Turnover adds rawPrice times sequence for rows whose price is a
                            // positive number and whose sequence is positive. For example, 2.5
                            // with 4000 adds 10000. NaN or non-positive prices add nothing.
                            if (xItem != null && xItem.side != null && xItem.side.toUpperCase(Locale.US).equals("A")
                                    && !Double.isNaN(xItem.rawPrice)) {
                                double price = xItem.rawPrice;
                                if (price > 0.0) {
                                    long quantity = xItem.sequence;
                                    if (quantity != Long.MIN_VALUE && quantity > 0L)
                                        buyTurnover = price * quantity + buyTurnover;
                                }
                            }
                        }
                    } else
                        buyTurnover = 0.0;
                } else
                    buyTurnover = Double.NaN;
                setTextNoStyle(views.lblVal_TLBuyTOver, ValueFormatter.formatByType(QuoteField.Turnover, buyTurnover, Integer.MIN_VALUE));

                int sellCount;
                if (logLimit != Integer.MIN_VALUE && logLimit >= 1) {
                    if (xTarget.maxLogIndex > 0 && logLimit > 0) {
                        int min = Math.max(xTarget.minLogIndex, xTarget.maxLogIndex - logLimit);
                        sellCount = 0;
                        for (int i = xTarget.maxLogIndex; i > 0 && i > min; i--) {
                            QuoteItem xItem = xTarget.tradeLogs.containsKey(i) ? (QuoteItem) xTarget.tradeLogs.get(i) : null;
                            // The sell side repeats the buy logic with side "B". Keep all four
                            // loops on the same window if the limit rule changes.
                            if (xItem != null && xItem.side != null && xItem.side.toUpperCase(Locale.US).equals("B"))
                                sellCount++;
                        }
                    } else
                        sellCount = 0;
                } else
                    sellCount = Integer.MIN_VALUE;
                setTextNoStyle(views.lblVal_TLSellQty, String.format(Locale.US, "%d", sellCount));

                double sellTurnover;
                if (logLimit != Integer.MIN_VALUE && logLimit >= 1) {
                    if (xTarget.maxLogIndex > 0 && logLimit > 0) {
                        int min = Math.max(xTarget.minLogIndex, xTarget.maxLogIndex - logLimit);
                        sellTurnover = 0.0;
                        for (int i = xTarget.maxLogIndex; i > 0 && i > min; i--) {
                            QuoteItem xItem = xTarget.tradeLogs.containsKey(i) ? (QuoteItem) xTarget.tradeLogs.get(i) : null;
                            if (xItem != null && xItem.side != null && xItem.side.toUpperCase(Locale.US).equals("B")
                                    && !Double.isNaN(xItem.rawPrice)) {
                                double price = xItem.rawPrice;
                                if (price > 0.0) {
                                    long quantity = xItem.sequence;
                                    if (quantity != Long.MIN_VALUE && quantity > 0L)
                                        sellTurnover = price * quantity + sellTurnover;
                                }
                            }
                        }
                    } else
                        sellTurnover = 0.0;
                } else
                    sellTurnover = Double.NaN;
                setTextNoStyle(views.lblVal_TLSellTOver, ValueFormatter.formatByType(QuoteField.Turnover, sellTurnover, Integer.MIN_VALUE));
                // Returns directly, because all four labels are already written and nothing is
                // left for the shared step.
                return;
            }
            case Symbol: {
                String code = xTarget.code;
                String marketLabel = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(code), false);
                // The market label is visible only when the formatter returns a non-blank label
                // and the quote is neither derivative nor CBBC. matched is still true at this
                // point, so it supplies the visible case.
                boolean isMarketVisible = StringUtils.isBlank(marketLabel) || xTarget.isDerivative() || xTarget.isCbbc() ? false : matched;
                // Market flag is updated on the main thread
                MarketUtils.runOnActivity(new BaseUiTask(this, marketLabel, isMarketVisible, 3), hostActivity);
                setTextWithType(views.symbolEditText, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, code), whiteStyle);
                // A new symbol can change watch-list membership, so the indicator is checked again
                // here.
                refreshWatchStatus();
                return;
            }
            case LongName:
                // The display name depends on the current settings.language, which is why
                // onLanguageChanged re-runs this case.
                setTextWithType(views.lblVal_SymbolName, xTarget.getDisplayCode(settings.language), whiteStyle);
                return;
            case TradeDate:
                // Writes the warrant label here and leaves the CBBC label to the shared
                // setTextNoStyle after the block.
                val = ValueFormatter.formatDate(QuoteField.LastTradeDate, xTarget.lastTradeDate);
                setTextNoStyle(views.lblValW_LTrDate, val);
                target = views.lblValC_LTrDate;
                break textUpdate;
            case LotSize:
                // Lot size goes to three labels: the plain one, the warrant one, and, through
                // target, the CBBC one.
                val = ValueFormatter.formatByType(QuoteField.FormatLotsize, xTarget.lotSize, Integer.MIN_VALUE);
                setTextNoStyle(views.lblVal_LotSize, val);
                setTextNoStyle(views.lblValW_LotSize, val);
                target = views.lblValC_LotSize;
                break textUpdate;
            case Nominal: {
                // Formats nominal, net change and percent change together. It hands them, with the
                // raw change values and animateEnabled, to one PriceChgUpdater. Nothing happens
                // while the view is absent or has no context.
                UCPriceChgView priceChgView = views.priceChangeView;
                if (priceChgView != null) {
                    Double nominal = xTarget.nominal;
                    Double netChg = xTarget.netChg;
                    Double pctChg = xTarget.pctChg;
                    boolean animate = animateEnabled;
                    String nominalText = ValueFormatter.formatByType(QuoteField.Nominal, nominal, Integer.MIN_VALUE);
                    String netChgText = ValueFormatter.formatByType(QuoteField.NetChg, netChg, Integer.MIN_VALUE);
                    String pctChgText = ValueFormatter.formatByType(QuoteField.PctChg, pctChg, Integer.MIN_VALUE);
                    double netChgValue = netChg;
                    double pctChgValue = pctChg;
                    PriceChgUpdater updater = new PriceChgUpdater(priceChgView, nominalText, netChgText, pctChgText, netChgValue, animate,
                            pctChgValue);
                    if (priceChgView._context != null) {
                        // Runs immediately on the main thread. From any other thread it posts to
                        // the view, so callers on background threads are handled.
                        if (Thread.currentThread() == priceChgView._context.getMainLooper().getThread()) {
                            updater.run();
                            return;
                        }
                        priceChgView.post(updater);
                        return;
                    }
                }
                return;
            }
            case PrevClose:
                setTextNoStyle(views.lblVal_PrvClose, ValueFormatter.formatByType(QuoteField.PrevClose, xTarget.prevClose, Integer.MIN_VALUE));
                // Re-runs the Nominal case after writing the previous close, so the price-change
                // view is redrawn from the same quote.
                updateQuoteField(AppSettingKey.Nominal, xTarget);
                return;
            case Open:
                // From here on, the simple numeric cases only pick target, formatter type and
                // value. The formatting happens once, after the switch.
                target = views.lblVal_Open;
                field = QuoteField.Open;
                value = xTarget.open;
                break;
            case High:
                target = views.lblVal_High;
                field = QuoteField.High;
                value = xTarget.high;
                break;
            case High1M:
                val = ValueFormatter.formatByType(QuoteField.InfoPrice, xTarget.high1M, Integer.MIN_VALUE);
                setTextNoStyle(views.lblVal_MonthHigh, val);
                setTextNoStyle(views.lblValW_MonthHigh, val);
                target = views.lblValC_MonthHigh;
                break textUpdate;
            case Low:
                target = views.lblVal_Low;
                field = QuoteField.Low;
                value = xTarget.low;
                break;
            case Low1M:
                val = ValueFormatter.formatByType(QuoteField.InfoPrice, xTarget.low1M, Integer.MIN_VALUE);
                setTextNoStyle(views.lblVal_MonthLow, val);
                setTextNoStyle(views.lblValW_MonthLow, val);
                target = views.lblValC_MonthLow;
                break textUpdate;
            case Volume:
                setTextAndAction(views.lblVal_Volume, ValueFormatter.formatByType(QuoteField.Volume, xTarget.volume, Integer.MIN_VALUE),
                        valStyle, null, true);
                return;
            case Value:
                setTextAndAction(views.lblVal_Turnover, ValueFormatter.formatByType(QuoteField.Turnover, xTarget.value, Integer.MIN_VALUE),
                        valStyle, null, true);
                return;
            case BidPrice:
                setTextAndAction(views.lblVal_Bid0, ValueFormatter.formatByType(QuoteField.InfoPrice, xTarget.bidPrice, Integer.MIN_VALUE),
                        whiteStyle, null, true);
                return;
            case AskPrice:
                setTextAndAction(views.lblVal_Ask0, ValueFormatter.formatByType(QuoteField.InfoPrice, xTarget.askPrice, Integer.MIN_VALUE),
                        whiteStyle, null, true);
                return;
            case BidSpread:
            case AskSpread:
                // Both spread keys rebuild the same "bid / ask" text from both spreads, so a
                // change on either side refreshes the pair. The text goes to the plain, warrant
                // and CBBC labels.
                val = String.format(Locale.US, "%s / %s",
                        ValueFormatter.formatByType(QuoteField.FormatSpread, xTarget.bidSpread, Integer.MIN_VALUE),
                        ValueFormatter.formatByType(QuoteField.FormatSpread, xTarget.askSpread, Integer.MIN_VALUE));
                setTextNoStyle(views.lblVal_Spread, val);
                setTextNoStyle(views.lblValW_Spread, val);
                target = views.lblValC_Spread;
                break textUpdate;
            case MktCap:
                target = views.lblVal_MarketCap;
                field = QuoteField.FormatMktCap;
                value = xTarget.mktCapRaw;
                break;
            case YearHigh:
                target = views.lblVal_YearHigh;
                field = QuoteField.InfoPrice;
                value = xTarget.yearHigh;
                break;
            case YearLow:
                target = views.lblVal_YearLow;
                field = QuoteField.InfoPrice;
                value = xTarget.yearLow;
                break;
            case Rsi14:
                target = views.lblVal_RSI14;
                field = QuoteField.FormatRSI14;
                value = xTarget.rsi14;
                break;
            case PE:
                target = views.lblVal_PE;
                field = QuoteField.FormatPE;
                value = xTarget.pe;
                break;
            case Yield:
                target = views.lblVal_Yield;
                field = QuoteField.FormatYield;
                value = xTarget.yield;
                break;
            case EPS:
                target = views.lblVal_EPS;
                field = QuoteField.FormatEPS;
                value = xTarget.eps;
                break;
            case EMA10:
                target = views.lblVal_MA10;
                field = QuoteField.FormatMA10;
                value = xTarget.ma10;
                break;
            case EMA50:
                target = views.lblVal_MA50;
                field = QuoteField.FormatMA50;
                value = xTarget.ma50;
                break;
            case PBook:
                target = views.lblVal_PBook;
                field = QuoteField.FormatPBook;
                value = xTarget.pBook;
                break;
            case Delta:
                target = views.lblValW_Delta;
                field = QuoteField.FormatDelta;
                value = xTarget.delta;
                break;
            case ExPrice:
                val = ValueFormatter.formatByType(QuoteField.ExPrice, xTarget.exPrice, Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_ExPrice, val);
                target = views.lblValW_ExPrice;
                break textUpdate;
            case CallPrice:
                target = views.lblValC_CallPrice;
                field = QuoteField.CallPrice;
                value = xTarget.callPrice;
                break;
            case CvRatio:
                val = ValueFormatter.formatByType(QuoteField.FormatCVRatio, xTarget.cvRatio, Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_CV_Ratio, val);
                target = views.lblValW_CV_Ratio;
                break textUpdate;
            case IV:
                target = views.lblValW_IV;
                field = QuoteField.FormatIV;
                value = xTarget.iv;
                break;
            case TheorePctChg:
                // The theoretical change is formatted only when isNetworkReady() is false.
                // Otherwise both labels are set to the empty text.
                if (!isNetworkReady()) {
                    text = ValueFormatter.formatByType(QuoteField.FormatTheorePChg, xTarget.theorePctChg, Integer.MIN_VALUE);
                }
                setTextNoStyle(views.lblValC_TheoreChg, text);
                setTextNoStyle(views.lblValW_TheoreChg, text);
                return;
            case Premium: {
                // matched turns false for a negative premium and also for NaN, since NaN >= 0.0 is
                // false; that selects the discount captions. Example: a premium of -3.2 shows the
                // discount captions with the value formatted from 3.2.
                if (!(xTarget.premium >= 0.0)) {
                    matched = false;
                }
                String premiumCaption = MarketUtils.getStringRes(matched ? StringResIds.LBL_PREMIUM : StringResIds.LBL_DISCOUNT);
                String ivCaption = MarketUtils.getStringRes(matched ? StringResIds.LBL_IV_PREM : StringResIds.LBL_IV_DISC);
                setTextNoStyle(views.lblCapC_Premium, premiumCaption);
                setTextNoStyle(views.lblCapW_Premium, premiumCaption);
                setTextNoStyle(null, ivCaption);
                setTextNoStyle(views.lblCapW_IV_Prem, ivCaption);
                val = ValueFormatter.formatByType(QuoteField.FormatPremium, Math.abs(xTarget.premium), Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_Premium, val);
                target = views.lblValW_Premium;
                break textUpdate;
            }
            case Omv:
                val = ValueFormatter.formatByType(QuoteField.OMV, xTarget.omv, Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_OMV, val);
                target = views.lblValW_OMV;
                break textUpdate;
            case PctOmv:
                val = ValueFormatter.formatByType(QuoteField.PctOmv, xTarget.pctOmv, Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_OMVPChg, val);
                target = views.lblValW_OMVPChg;
                break textUpdate;
            case EffGear:
                val = ValueFormatter.formatByType(QuoteField.FormatEffGear, xTarget.effGear, Integer.MIN_VALUE);
                setTextNoStyle(views.lblValC_EffGear, val);
                target = views.lblValW_EffGear;
                break textUpdate;
            case UdrlySymbolRaw: {
                // matched is reused here as the derivative-or-CBBC test. The underlying text is
                // filled only when that test holds and the code is numeric. Otherwise text stays
                // empty, and both labels get the formatted empty code.
                if (!xTarget.isDerivative() && !xTarget.isCbbc()) {
                    matched = false;
                }
                boolean isNumeric = MarketUtils.isNumericCode(xTarget.underlyingCode);
                // Underlying stock button is shown only for warrants / CBBCs with a numeric underlying code
                if (matched && isNumeric) {
                    // Otherwise it stays INVISIBLE, which keeps its space in the layout.
                    udrlyVisibility = View.VISIBLE;
                }
                if (matched && isNumeric) {
                    text = xTarget.underlyingCode;
                }
                // Button visibility and text go into a LabelVisibilityTask handed to
                // MarketUtils.runOnActivity, the same route the Symbol case uses for the market
                // flag.
                MarketUtils.runOnActivity(new LabelVisibilityTask(this, text, udrlyVisibility, 10), hostActivity);
                setTextNoStyle(views.lblValW_UdrlyStock, ValueFormatter.formatCodeLabel(QuoteField.FormatUdrlyRic, text));
                setTextNoStyle(views.lblValC_UdrlyStock, ValueFormatter.formatCodeLabel(QuoteField.FormatUdrlyRic, text));
                return;
            }
            case AFEFundFlow:
                // Passes StyleUpDown together with the raw afeFundFlow value, unlike the volume
                // and price cases above, which pass null.
                setTextAndAction(views.lblVal_AFE_FF, ValueFormatter.formatByType(QuoteField.FormatAFEFF, xTarget.afeFundFlow, Integer.MIN_VALUE),
                        CellStyle.StyleUpDown, xTarget.afeFundFlow, false);
                return;
            // News lines are written as received, without a formatter.
            case NewsLine1:
                target = views.lblVal_NewsLine1;
                val = xTarget.newsLine1;
                break textUpdate;
            case NewsLine2:
                target = views.lblVal_NewsLine2;
                val = xTarget.newsLine2;
                break textUpdate;
            case NewsLine4:
                target = views.lblVal_NewsLine4;
                val = xTarget.newsLine4;
                break textUpdate;
            case VCMState: {
                short refPriceType = xTarget.refPriceType;
                // refPriceType picks the caption: 1 selects LBL_REF_PRICE_EST, 2
                // LBL_REF_PRICE_VCM, 3 LBL_REF_PRICE_CAS, and any other value LBL_REF_PRICE. Only
                // the caption changes here; the price itself comes from the RefPriceHK case.
                int captionRes = refPriceType != 1
                        ? refPriceType != 2 ? refPriceType != 3 ? StringResIds.LBL_REF_PRICE : StringResIds.LBL_REF_PRICE_CAS
                        : StringResIds.LBL_REF_PRICE_VCM : StringResIds.LBL_REF_PRICE_EST;
                target = views.lblCap_RefPrice;
                val = MarketUtils.getStringRes(captionRes);
                break textUpdate;
            }
            case ImBalState:
            case ImBalQty:
                // State and quantity share one label, built by getBidAskLabel from both, so either
                // key rebuilds the whole text.
                target = views.lblVal_ImbalQty;
                val = ValueFormatter.getBidAskLabel(xTarget.imBalState, xTarget.imBalQty);
                break textUpdate;
            case IEV:
                target = views.lblVal_IEV;
                field = QuoteField.IEV;
                value = xTarget.iev;
                break;
            case IEP:
                target = views.lblVal_IEP;
                field = QuoteField.InfoPrice;
                value = xTarget.iep;
                break;
            case RefPriceHK:
                target = views.lblVal_RefPrice;
                field = QuoteField.InfoPrice;
                value = xTarget.refPriceHK;
                break;
            case UpperPrice:
                target = views.lblVal_Upper;
                field = QuoteField.InfoPrice;
                value = xTarget.upperPrice;
                break;
            case LowerPrice:
                target = views.lblVal_Lower;
                field = QuoteField.InfoPrice;
                value = xTarget.lowerPrice;
                break;
            // Any key without a case writes nothing.
            default:
                return;
            }
            // Shared step for the plain break cases. It formats with the type chosen by the case
            // and passes Integer.MIN_VALUE as the third argument, as every formatByType call here
            // does.
            val = ValueFormatter.formatByType(field, value, Integer.MIN_VALUE);
        }
        // Every break path ends here, with target and val set by its case.
        setTextNoStyle(target, val);
    }

    /**
     * Mirrors the underlying quote's price and percent change into the warrant and CBBC labels.
     * Nominal and PrevClose both rewrite the whole pair; other keys do nothing.
     */
    public final void updateWntLinkField(AppSettingKey infoID, Quote2 xTarget) {
        if (xTarget == null || infoID == AppSettingKey.None) {
            return;
        }
        switch (infoID) {
        case Nominal:
        case PrevClose: {
            boolean isDirect = isNetworkReady();
            String chgAmt = "";
            String val;
            // When isNetworkReady() is true, price and change are both written as empty text, but
            // the raw pctChg still goes with the up/down style.
            if (!isDirect) {
                val = ValueFormatter.formatByType(QuoteField.Nominal, xTarget.nominal, Integer.MIN_VALUE);
            } else {
                val = "";
            }
            if (!isNetworkReady()) {
                chgAmt = ValueFormatter.formatByType(QuoteField.PctChg, xTarget.pctChg, Integer.MIN_VALUE);
            }
            setTextNoStyle(views.lblValW_UdrlyPrice, val);
            setTextAndAction(views.lblValW_UdrlyChg, chgAmt, CellStyle.StyleUpDown, xTarget.pctChg, false);
            setTextNoStyle(views.lblValC_UdrlyPrice, val);
            setTextAndAction(views.lblValC_UdrlyChg, chgAmt, CellStyle.StyleUpDown, xTarget.pctChg, false);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Pushes a quote into up to five stock-data panels and skips any panel that is absent. With
     * udrlyData true, data becomes each panel's underlying context. Otherwise it is bound as the
     * main context with a layout code per panel.
     */
    public final void updateQuoteData(Quote2 data, boolean udrlyData) {
        if (udrlyData) {
            if (views.stockDataView != null)
                views.stockDataView.setDataContextUdrly(data);
            if (views.stockDataBasicLeft != null)
                views.stockDataBasicLeft.setDataContextUdrly(data);
            if (views.stockDataBasicRight != null)
                views.stockDataBasicRight.setDataContextUdrly(data);
            if (views.stockDataHalfLeft != null)
                views.stockDataHalfLeft.setDataContextUdrly(data);
            if (views.stockDataHalfRight != null)
                views.stockDataHalfRight.setDataContextUdrly(data);
        } else {
            // Codes for the main panel are 12 for CBBC, 11 for warrant and 10 otherwise. isCbbc is
            // tested first, so it wins if both flags are set. The half panels use 8/6/4 and 9/7/5
            // the same way, and the basic panels always get 2 and 3.
            if (views.stockDataView != null)
                views.stockDataView.bindDataContext(data, isCbbc ? 12 : isWarrant ? 11 : 10);
            if (views.stockDataBasicLeft != null)
                views.stockDataBasicLeft.bindDataContext(data, 2);
            if (views.stockDataBasicRight != null)
                views.stockDataBasicRight.bindDataContext(data, 3);
            if (views.stockDataHalfLeft != null)
                views.stockDataHalfLeft.bindDataContext(data, isCbbc ? 8 : isWarrant ? 6 : 4);
            if (views.stockDataHalfRight != null)
                views.stockDataHalfRight.bindDataContext(data, isCbbc ? 9 : isWarrant ? 7 : 5);
        }
    }

    @Override
    public final void onInputChanged() {
    }

    /**
     * Binds a new quote. With wntLink true it replaces only the linked underlying quote. With
     * wntLink false it replaces the main quote, clears the linked one, redraws every section, and
     * then requests the underlying of a derivative or CBBC. Passing null unbinds.
     */
    public final void setQuote(Quote2 data, boolean wntLink) {
        boolean isDirect = isNetworkReady();
        Quote2 noData = null;
        if (wntLink) {
            // The old quote is unregistered before the field is overwritten, so it stops calling
            // onChange for this fragment.
            ListenerRegistry oldQuote = this.wntLinkQuote;
            if (oldQuote != null) {
                oldQuote.unregisterEach(this, wntLinkFields);
                this.wntLinkQuote = null;
            }
            if (data != null) {
                // When isNetworkReady() is true, the fragment binds and listens to data.clone()
                // instead of the object passed in.
                if (isDirect) {
                    data = (Quote2) data.clone();
                }
                this.wntLinkQuote = data;
                data.registerAll(this, wntLinkFields);
            }
            Quote2 xData = this.wntLinkQuote;
            if (views.wntLinkView != null)
                views.wntLinkView.setDataContext(xData);
            // The stock-data panels get the linked quote as underlying context only when
            // isNetworkReady() is false; otherwise they get null.
            updateQuoteData(!isDirect ? this.wntLinkQuote : noData, true);
            refreshWntLinkQuote();
        } else {
            // Animation is off during the rebuild and switched back on at the end.
            // refreshMainQuote, called partway through, also sets it back to true when it returns.
            animateEnabled = false;
            ListenerRegistry oldQuote = this.quote;
            if (oldQuote != null) {
                oldQuote.unregisterEach(this, quoteFields);
                // Before the old quote is dropped, its code goes out through
                // sendMessageAsyncWithType with type 2. setSymbol and onShown use type 2 with
                // sendMessageWithType for new requests.
                sendMessageAsyncWithType(this.quote.code, 2);
                this.quote = null;
            }
            // Recursing with null and true unbinds any linked underlying quote, so the previous
            // symbol's underlying is cleared before the new one is set.
            setQuote(null, true);
            String udrlyCode;
            if (data != null) {
                if (isDirect) {
                    data = (Quote2) data.clone();
                }
                this.quote = data;
                data.registerAll(this, quoteFields);
                // Only a derivative or CBBC supplies an underlying code; for anything else
                // rawUdrly is null.
                String rawUdrly = !this.quote.isDerivative() && !this.quote.isCbbc() ? null : this.quote.underlyingCode;
                boolean canPath = MarketUtils.isPathLike(this.quote.code);
                // Normalisation uses mode 3 when the main code is path-like and mode 2 otherwise,
                // with no exchange.
                udrlyCode = MarketUtils.normalizeCode(rawUdrly, Exchange.None, canPath ? 3 : 2);
                isWarrant = this.quote.isDerivative();
                isCbbc = this.quote.isCbbc();
            } else {
                udrlyCode = null;
            }
            int targetRow;
            // Rows for the trade-log area are 19 on the Full layout and 5 otherwise, with 4
            // visible when isNetworkReady(). These match the TLogs window in updateQuoteField.
            if (subType == ScreenMode.Full) {
                targetRow = 19;
            } else {
                targetRow = 5;
            }
            int visibleRow = isNetworkReady() ? 4 : targetRow;
            MarketUtils.runOnActivity(new DeferredAction(this, visibleRow, targetRow, 2), hostActivity);
            refreshMainQuote();

            Quote2 orderQuote = this.quote;
            Venue requestedVenue;
            if (orderQuote != null) {
                // The venue for the order queues comes from the session, looked up by the quote's
                // exchange. With no quote bound, both queues receive null entries and a null
                // venue.
                requestedVenue = session.findInfoByExchange(orderQuote.exchange);
            } else {
                requestedVenue = null;
            }
            if (views.bidOrderQueueView != null) {
                views.bidOrderQueueView.setOrderEntries(orderQuote != null ? orderQuote.bidQueue : null, requestedVenue);
            }
            if (views.askOrderQueueView != null) {
                views.askOrderQueueView.setOrderEntries(orderQuote != null ? orderQuote.askQueue : null, requestedVenue);
            }
            Quote2 brokerQuote = this.quote;
            // Both broker queues read the same quote. The bid view is called with true and the ask
            // view with false.
            if (views.bidBrokerQueueView != null)
                views.bidBrokerQueueView.setData(brokerQuote, true);
            if (views.askBrokerQueueView != null)
                views.askBrokerQueueView.setData(brokerQuote, false);
            Quote2 xData = this.quote;
            if (views.wntLinkView != null)
                views.wntLinkView.setDataContext(xData);
            Quote2 ffData = this.quote;
            if (views.fundFlowChartView != null)
                views.fundFlowChartView.setDataContext(ffData);
            Quote2 logData = this.quote;
            if (views.logMiniView != null)
                views.logMiniView.setDataContext(logData);
            updateQuoteData(this.quote, false);
            // A null date makes setCurrentDate fall back to the session's server time.
            setCurrentDate(null);

            // Marks the underlying code as selected and requests it with type 5. Linked-quote
            // replies then come back through onPageDataWithOptions, whose isSelected check decides
            // whether to bind them.
            if (!StringUtils.isBlank(udrlyCode)) {
                addSelectedCode(udrlyCode, true);
                sendMessageWithType(udrlyCode, 5);
            }
            animateEnabled = true;
        }
    }

    @Override
    public final void onEditAction(CustEditText text) {
        if (text == null) {
            return;
        }
        // Typed text is upper-cased with Locale.US before lookup, and the box gives up focus. The
        // call is not forced, so re-entering the accepted symbol sends nothing unless
        // isNetworkReady() is true.
        setSymbol(text.getText().toString().toUpperCase(Locale.US), false);
        focusInput(text, false);
    }

    @Override
    public final void showError(String code) {
        if (StringUtils.isBlank(code)) {
            return;
        }
        // Switches to the given code and reloads the page; a blank code is ignored.
        setSymbol(code, false);
        reloadPage();
    }

    public final void refreshMainQuote() {
        // Rewrites every quoteFields entry, using a blank Quote2 when nothing is bound so the
        // labels show that empty quote's values. It then sends a CellUpdateTask with the product
        // type.
        animateEnabled = false;
        Quote2 xTarget = this.quote;
        if (xTarget == null) {
            xTarget = new Quote2("");
        }
        for (AppSettingKey key : quoteFields)
            updateQuoteField(key, xTarget);
        // CBBC is tested before derivative, in the same order as updateQuoteData.
        ProductType type = xTarget.isCbbc() ? ProductType.CBBC : xTarget.isDerivative() ? ProductType.Warrant : ProductType.Stock;
        MarketUtils.runOnActivity(new CellUpdateTask(this, 22, type), hostActivity);
        setTextNoStyle(views.lblCap_TLog, MarketUtils.getStringRes(StringResIds.LBL_TITLE_TLOGMINI));
        animateEnabled = true;
    }

    @Override
    public final void onPageRequest(Screen type, ModelBase event) {
    }

    public final void clearQuoteFields() {
        // Restores only the symbol box, name and underlying labels, from the bound quote when
        // there is one. It is used after a rejected entry or a finished request, so the edit box
        // shows the current symbol again.
        Quote2 xData = this.quote;
        if (xData == null) {
            xData = new Quote2(null);
        }
        updateQuoteField(AppSettingKey.Symbol, xData);
        updateQuoteField(AppSettingKey.LongName, xData);
        updateQuoteField(AppSettingKey.UdrlySymbolRaw, xData);
    }

    public final void refreshWntLinkQuote() {
        // Follows the same pattern as refreshMainQuote for the linked quote. With none bound, the
        // empty Quote2 fills the underlying labels.
        animateEnabled = false;
        Quote2 xData = this.wntLinkQuote;
        if (xData == null) {
            xData = new Quote2("");
        }
        for (AppSettingKey key : wntLinkFields)
            updateWntLinkField(key, xData);
        animateEnabled = true;
    }

    @Override
    public final void onQueueChanged(UCOrderQueueView view, int index) {
        // Tapping an order-queue row sends the same Ticket request as the direct buy and sell
        // rows, under the same networkTypeCode 3 guard. index picks the row from whichever side's
        // queue matches the calling view.
        Quote2 current = this.quote;
        if (current != null && !StringUtils.isBlank(current.code) && settings.networkTypeCode == 3) {
            // get(index) expects a valid row of the chosen queue.
            Quote entry = (Quote) (view == views.bidOrderQueueView ? this.quote.bidQueue : this.quote.askQueue).get(index);
            TimedItem request = new TimedItem(session.currClientId);
            request.code = MarketUtils.normalizeSymbol(this.quote.code, 2);
            request.status = MarketUtils.getExchange(this.quote.code);
            BigDecimal decimal = BigDecimal.ZERO;
            sendGroupEvent(views.bidOrderQueueView, PageType.Ticket, this.quote.code, request.text, request);
        }
    }

    public final void refreshWatchStatus() {
        String curStock;
        // The watch list is checked against the code normalised in mode 4. A null watch list or no
        // bound quote gives false.
        if (quote != null) {
            curStock = MarketUtils.normalizeCode(quote.code, Exchange.None, 4);
        } else {
            curStock = null;
        }
        boolean hasCode = watchList != null && watchList.containsSymbol(curStock);
        MarketUtils.runOnActivity(new RefreshVisibilityTask(this, hasCode, 1), hostActivity);
    }

    @Override
    public final void onPopoverDismissed(PopoverFragment popover) {
        // Closing the chart popover on a device of class 3 stops the chart and requests
        // orientation 1. The symbol box is deactivated on every dismissal, including a null
        // popover.
        if (popover != null) {
            ChartFragment chart = this.chartFragment;
            if (popover.contentFragment == chart && settings.deviceClass == 3) {
                chart.onAfterStop();
                appDelegate.setScreenOrientation(1);
            }
        }
        CustEditText symbolEditText = views.symbolEditText;
        if (symbolEditText != null) {
            symbolEditText.deactivate();
        }
    }

    @Override
    public final void onFocusGained(CustEditText text) {
        // On resizable screens, the stock pad pops up above the symbol box at 320 by 300 instead
        // of the keyboard. Otherwise the edit text is captured, the keyboard is enabled, and the
        // symbol box is emptied for fresh input.
        if (settings.supportsResize) {
            if (hostActivity != null) {
                if (stockPad == null) {
                    stockPad = new StockPadView(hostActivity, null);
                    stockPad.listener = this;
                }
                stockPad.setStockCode("");
                final int numPadWidth = 320;
                final int numPadHeight = 300;
                showPopupView(stockPad, views.symbolEditText, numPadWidth, numPadHeight, PopupAlignment.Up, false);
            }
        } else {
            captureEditText(text);
            CustEditText symbolEditText = views.symbolEditText;
            symbolEditText.enableKeyboard = true;
            if (text == symbolEditText)
                symbolEditText.setText("");
        }
    }

    @Override
    public final void onTextChanged(CustEditText v, String t) {
    }

    @Override
    public final void onBeforeStart() {
        // isPaused is set before anything else; onIntEvent requires it to be true before it opens
        // the chart popover.
        isPaused = true;
        applyLayoutMode();
        MarketUtils.runOnActivity(new UiUpdateTask(0, 13, this), hostActivity);
        Date currentDate = this.currentDate;
        if (!DateUtils.isEmpty(currentDate) && quote != null)
            setCurrentDate(currentDate);
        // pendingTitle is normalised with mode 2. If no symbol has been accepted yet, that becomes
        // pendingKey. If there is no title and isNetworkReady() is false, the last accepted
        // pendingKey is requested again. A blank result reaches setSymbol and is ignored there.
        String codePendingTitle = MarketUtils.normalizeCode(pendingTitle, Exchange.None, 2);
        if (StringUtils.isBlank(pendingKey)) {
            pendingKey = codePendingTitle;
        } else if (StringUtils.isBlank(codePendingTitle) && !isNetworkReady()) {
            codePendingTitle = pendingKey;
        }
        // Forced, so the code is fetched again even when it equals pendingKey.
        setSymbol(codePendingTitle, true);

        // Any earlier list is unregistered first, so this fragment is not registered twice when
        // the page starts again.
        if (watchList != null) {
            watchList.unregisterAll(this);
            watchList = null;
        }
        (watchList = gatewayStatus.getDefaultProfile()).register(this, AppSettingKey.SymbolList);
        refreshWatchStatus();
    }

    @Override
    public final void onShown() {
        // Shows the loading indicator, then re-requests the accepted symbol with mode 1
        // normalisation, but only while a quote is bound. That code also becomes pendingTitle, so
        // the reply matches in onPageDataWithOptions.
        setLoading(true);
        if (!StringUtils.isBlank(pendingKey) && quote != null) {
            sendMessageWithType(pendingTitle = MarketUtils.normalizeCode(pendingKey, Exchange.None, 1), 2);
        } else {
            setLoading(false);
        }
    }

    @Override
    public final void showErrorCode(String categoryID, int langID) {
        // Only a non-blank category with a langID of 1 or more reaches buildStockLookupUrl, and a
        // blank result sends nothing. The IndexedItem carries priority 12, the category in key2
        // and langID in position.
        if (!StringUtils.isBlank(categoryID) && langID != Integer.MIN_VALUE && langID >= 1) {
            String errorMsg = infoData.buildStockLookupUrl(categoryID, langID);
            if (!StringUtils.isBlank(errorMsg)) {
                IndexedItem xData = new IndexedItem();
                xData.priority = 12;
                xData.key2 = categoryID;
                xData.position = langID;
                Language language = settings.language;
                sendTextMessage(errorMsg, xData);
            }
        }
    }

    @Override
    public final void replaceTopPage(BasePageFragment page) {
    }

    @Override
    public final void hideDialog() {
    }

    @Override
    public final void onAfterStop() {
        // Unbinds everything on stop. setQuote(null, false) clears both the main and the linked
        // quote first, so pendingKey becomes null on the next line.
        super.onAfterStop();
        if (watchList != null) {
            watchList.unregisterAll(this);
            watchList = null;
        }
        isNetworkReady();
        setQuote(null, false);
        pendingKey = quote != null ? quote.code : null;
        DateUtils.reset(currentDate);
        reloadPage();
    }

    @Override
    public final void onPageDataWithOptions(Entity xData, Quote2 xTarget) {
        // Dispatches on BitFlags.ordinal of the priority. 11 goes to the search popup. 4 binds the
        // linked quote when its description is a selected code. 1 handles the reply to the pending
        // main-symbol request, and is ignored unless its description matches pendingTitle.
        int code = BitFlags.ordinal(xData.priority);
        if (code != 1) {
            if (code != 4) {
                if (code == 11) {
                    if (popupFragment != null) {
                        popupFragment.handleError(xData);
                    }
                }
            } else if (isSelected(xData.description, false)) {
                setQuote(xTarget, true);
            }
        } else if (MarketUtils.isSameSymbol(xData.description, pendingTitle)) {
            // With the deleted flag set, xTarget becomes the main quote and a UiDispatchTask runs.
            // The shared tail below then stores its code as pendingKey.
            if (xData.deleted) {
                setQuote(xTarget, false);
                MarketUtils.runOnActivity(new UiDispatchTask(0, this), hostActivity);
            } else if (!StringUtils.isBlank(pendingKey) && !isNetworkReady()) {
                if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle)) {
                    MessageHelper.showInvalidSymbol(pendingTitle);
                    if (this.quote == null) {
                        // Fall back to the previously shown symbol
                        sendMessageWithType(pendingTitle = pendingKey, 2);
                        return;
                    }
                }
            } else if (!xData.hidden) {
                MessageHelper.showInvalidSymbol(pendingTitle);
            }
            // Shared tail for every matched reply that does not return early. The accepted key
            // follows the bound quote, the symbol fields are restored, the pending request is
            // cleared, and loading is hidden.
            pendingKey = quote != null ? quote.code : null;
            clearQuoteFields();
            pendingTitle = null;
            setLoading(false);
        }
    }

    @Override
    public final void onFocusLost(CustEditText text) {
        // Leaving the symbol box with no request in flight restores the bound symbol's text, so
        // half-typed input does not stay on screen.
        focusInput(text, false);
        if (text == views.symbolEditText && StringUtils.isBlank(pendingTitle)) {
            clearQuoteFields();
        }
    }

    @Override
    public final void setCurrentDate(Date nCurrentDate) {
        // An empty date is replaced in place with the session's server time. popContainerLayer
        // then receives whether pendingKey is path-like.
        super.setCurrentDate(nCurrentDate);
        if (DateUtils.isEmpty(nCurrentDate))
            currentDate.setTime(session.getServerTime().getTime());
        popContainerLayer(MarketUtils.isPathLike(pendingKey));
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onSubmit() {
        // Opens the search popup sized to the device. On class 3 it is full width (-1), screen
        // height less 95, with any alignment. Elsewhere it is 40% of the width by 70% of the
        // height, centred. Example: 1080 by 1920 pixels gives 432 by 1344.
        ScreenSettings settings = this.settings;
        boolean isTablet = settings.deviceClass == 3;
        if (popupFragment == null) {
            popupFragment = new StockSearchFragment();
            popupFragment.callback = this;
        }
        int width = isTablet ? -1 : (int) (settings.widthPx * 0.4);
        int height = settings.heightPx;
        if (isTablet) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }
        PopupAlignment alignment = isTablet ? PopupAlignment.Any : PopupAlignment.Center;
        showPopover(width, height, null, popupFragment, alignment, false);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Re-applies every caption from string resources. The warrant (W) and CBBC (C) captions
        // reuse the resource ids of the plain ones, held in locals so both sets stay in step.
        updateTitleLabel();
        setTextFromRes(views.lblCap_AFE_FF, StringResIds.LBL_AFE_FF);
        setTextFromRes(views.lblCap_Bid0, StringResIds.LBL_BID);
        setTextFromRes(views.lblCap_Ask0, StringResIds.LBL_ASK);
        setTextFromRes(views.lblCap_Open, StringResIds.LBL_OPEN);
        setTextFromRes(views.lblCap_PrvClose, StringResIds.LBL_PREV_CLOSE);
        setTextFromRes(views.lblCap_High, StringResIds.LBL_HIGH);
        setTextFromRes(views.lblCap_Low, StringResIds.LBL_LOW);
        setTextFromRes(views.lblCap_Volume, StringResIds.LBL_VOLUME);
        setTextFromRes(views.lblCap_Turnover, StringResIds.LBL_TOVER);
        setTextFromRes(views.lblCap_YearHigh, StringResIds.LBL_YEAR_HIGH);
        setTextFromRes(views.lblCap_YearLow, StringResIds.LBL_YEAR_LOW);
        int monthHighRes = StringResIds.LBL_MONTH_HIGH;
        setTextFromRes(views.lblCap_MonthHigh, monthHighRes);
        int monthLowRes = StringResIds.LBL_MONTH_LOW;
        setTextFromRes(views.lblCap_MonthLow, monthLowRes);
        setTextFromRes(views.lblCap_MA10, StringResIds.LBL_MA10);
        setTextFromRes(views.lblCap_MA50, StringResIds.LBL_MA50);
        setTextFromRes(views.lblCap_RSI14, StringResIds.LBL_RSI14);
        setTextFromRes(views.lblCap_PBook, StringResIds.LBL_PBOOK);
        setTextFromRes(views.lblCap_PE, StringResIds.LBL_PE);
        setTextFromRes(views.lblCap_EPS, StringResIds.LBL_EPS);
        setTextFromRes(views.lblCap_Yield, StringResIds.LBL_YIELD);
        setTextFromRes(views.lblCap_MarketCap, StringResIds.LBL_MARKET_CAP);
        int spreadRes = StringResIds.LBL_SPREAD;
        setTextFromRes(views.lblCap_Spread, spreadRes);
        int lotSizeRes = StringResIds.LBL_LOT_SIZE;
        setTextFromRes(views.lblCap_LotSize, lotSizeRes);
        setTextFromRes(views.lblCap_Open_Prev, StringResIds.LBL_OPEN_PREV);
        setTextFromRes(views.lblCap_High_Low, StringResIds.LBL_HIGH_LOW);
        setTextFromRes(views.lblCap_Vol_TOver, StringResIds.LBL_VOL_TOVER);
        setTextFromRes(views.lblCap_Month_HighLow, StringResIds.LBL_MONTH_HIGH_LOW);
        int udrlyAllRes = StringResIds.LBL_UDRLY_ALL;
        setTextFromRes(null, udrlyAllRes);
        setTextFromRes(null, StringResIds.LBL_IV_DELTA);
        setTextFromRes(null, StringResIds.LBL_IV_PREM);
        int callExRes = StringResIds.LBL_CALL_EX;
        setTextFromRes(null, callExRes);
        setTextFromRes(views.lblCap_FFChart, StringResIds.LBL_TITLE_FFCHART);
        setTextFromRes(views.lblCap_WntLink, StringResIds.LBL_TITLE_WNTLINK);
        setTextFromRes(views.lblCap_IEP_IEV, StringResIds.LBL_IEP_IEV);
        setTextFromRes(views.lblCap_ImbalQty, StringResIds.LBL_IMBAL_QTY);
        setTextFromRes(views.lblCap_Upper_Lower, StringResIds.LBL_UPPER_LOWER_PRICE);
        setTextFromRes(views.lblCap_PBook_Yield, StringResIds.LBL_PBOOK_YIELD);
        setTextFromRes(views.lblCap_PE_EPS, StringResIds.LBL_PE_EPS);
        setTextFromRes(views.lblCap_MarketCap_RSI14, StringResIds.LBL_MKTCAP_RSI14);
        setTextFromRes(views.lblCap_AskBrokerQueue, StringResIds.LBL_BROKER_QUEUE_ASK);
        setTextFromRes(views.lblCap_BidBrokerQueue, StringResIds.LBL_BROKER_QUEUE_BID);
        setTextNoStyle(views.lblCap_TLog, MarketUtils.getStringRes(StringResIds.LBL_TITLE_TLOGMINI));
        int udrlyChgRes = StringResIds.LBL_UDRLY_CHG_PCT;
        setTextFromRes(views.lblCapW_UdrlyChg, udrlyChgRes);
        int udrlyPriceRes = StringResIds.LBL_UDRLY_PRICE;
        setTextFromRes(views.lblCapW_UdrlyPrice, udrlyPriceRes);
        setTextFromRes(views.lblCapW_UdrlyAll, udrlyAllRes);
        int udrlyingRes = StringResIds.LBL_UDRLYING;
        setTextFromRes(views.lblCapW_UdrlyStock, udrlyingRes);
        int theoreChgRes = StringResIds.LBL_THEORE_CHG;
        setTextFromRes(views.lblCapW_TheoreChg, theoreChgRes);
        int exPriceRes = StringResIds.LBL_EX_PRICE;
        setTextFromRes(views.lblCapW_ExPrice, exPriceRes);
        setTextFromRes(views.lblCapW_IV, StringResIds.LBL_IV);
        setTextFromRes(views.lblCapW_Delta, StringResIds.LBL_DELTA);
        int effGearRes = StringResIds.LBL_EFF_GEAR;
        setTextFromRes(views.lblCapW_EffGear, effGearRes);
        int omvRes = StringResIds.LBL_OMV;
        setTextFromRes(views.lblCapW_OMV, omvRes);
        int cvRatioRes = StringResIds.LBL_CV_RATIO;
        setTextFromRes(views.lblCapW_CV_Ratio, cvRatioRes);
        int lastTradeDateRes = StringResIds.LBL_LAST_TRADE_DATE;
        setTextFromRes(views.lblCapW_LTrDate, lastTradeDateRes);
        setTextFromRes(views.lblCapW_Spread, spreadRes);
        setTextFromRes(views.lblCapW_LotSize, lotSizeRes);
        setTextFromRes(views.lblCapW_MonthHigh, monthHighRes);
        setTextFromRes(views.lblCapW_MonthLow, monthLowRes);
        setTextFromRes(views.lblCapC_UdrlyChg, udrlyChgRes);
        setTextFromRes(views.lblCapC_UdrlyPrice, udrlyPriceRes);
        setTextFromRes(views.lblCapC_UdrlyAll, udrlyAllRes);
        setTextFromRes(views.lblCapC_UdrlyStock, udrlyingRes);
        setTextFromRes(views.lblCapC_TheoreChg, theoreChgRes);
        setTextFromRes(views.lblCapC_CallEx, callExRes);
        setTextFromRes(views.lblCapC_CallPrice, StringResIds.LBL_CALL_PRICE);
        setTextFromRes(views.lblCapC_ExPrice, exPriceRes);
        setTextFromRes(views.lblCapC_EffGear, effGearRes);
        setTextFromRes(views.lblCapC_OMV, omvRes);
        setTextFromRes(views.lblCapC_CV_Ratio, cvRatioRes);
        setTextFromRes(views.lblCapC_LTrDate, lastTradeDateRes);
        setTextFromRes(views.lblCapC_Spread, spreadRes);
        setTextFromRes(views.lblCapC_LotSize, lotSizeRes);
        setTextFromRes(views.lblCapC_MonthHigh, monthHighRes);
        setTextFromRes(views.lblCapC_MonthLow, monthLowRes);
        setTextFromRes(views.lblCap_fundIO, StringResIds.LBL_FF_IN_OUT);
        setTextFromRes(views.lblffCap_Turnover, StringResIds.LBL_FF_TURNOVER);
        setTextFromRes(views.lblCap_Price, StringResIds.LBL_FF_PRICE);
        setTextFromRes(views.udrlyStockButton, StringResIds.BTN_UNDRLY_STOCK);
        // Re-runs the quote cases whose text comes from resources or language-dependent
        // formatting: symbol, name, imbalance, reference-price caption and premium captions. The
        // pad, queues and panels then redraw in the new language.
        Quote2 xData = this.quote;
        if (xData == null) {
            xData = new Quote2(null);
        }
        updateQuoteField(AppSettingKey.Symbol, xData);
        updateQuoteField(AppSettingKey.LongName, xData);
        updateQuoteField(AppSettingKey.ImBalState, xData);
        updateQuoteField(AppSettingKey.VCMState, xData);
        updateQuoteField(AppSettingKey.Premium, xData);
        if (stockPad != null) {
            stockPad.refreshButtons();
        }
        if (views.bidBrokerQueueView != null)
            views.bidBrokerQueueView.scheduleRefresh();
        if (views.askBrokerQueueView != null)
            views.askBrokerQueueView.scheduleRefresh();
        if (views.stockDataView != null)
            views.stockDataView.setLanguage(language);
        if (views.stockDataBasicLeft != null)
            views.stockDataBasicLeft.setLanguage(language);
        if (views.stockDataBasicRight != null)
            views.stockDataBasicRight.setLanguage(language);
        if (views.stockDataHalfLeft != null)
            views.stockDataHalfLeft.setLanguage(language);
        if (views.stockDataHalfRight != null)
            views.stockDataHalfRight.setLanguage(language);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPageReady() {
        // Gives each order queue its measured size once the page is laid out. Measured sizes are
        // zero before layout, so this belongs in onPageReady.
        if (views.bidOrderQueueView != null) {
            int iNewW = views.bidOrderQueueView.getMeasuredWidth();
            int iNewH = views.bidOrderQueueView.getMeasuredHeight();
            views.bidOrderQueueView.updateSize(iNewW, iNewH);
        }
        if (views.askOrderQueueView != null) {
            int iNewW = views.askOrderQueueView.getMeasuredWidth();
            int iNewH = views.askOrderQueueView.getMeasuredHeight();
            views.askOrderQueueView.updateSize(iNewW, iNewH);
        }
    }

    @Override
    public final void onSelected(String text) {
        // A pick from a list is normalised with Exchange.Local and is not forced, and, unlike
        // onSelect, does not reload the page.
        if (StringUtils.isBlank(text))
            return;
        setSymbol(MarketUtils.normalizeCode(text, Exchange.Local, 2), false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The chart page is created once, only when directBuyEnabled, with retryPolicy 3 and this
        // fragment as listener. A later onCreate keeps an existing chartFragment.
        super.onCreate(bundle);
        if (directBuyEnabled && chartFragment == null) {
            ChartFragment chart = (ChartFragment) appDelegate.messageCenter.createPage(PageType.Chart, ScreenMode.Phone, true);
            chartFragment = chart;
            chart.retryPolicy = 3;
            chart.listener = this;
        }
    }

    @Override
    public final void onMainEvent(CardColor themeID) {
        // Re-applies theme colours. Animation is off while both quotes are redrawn at the end, so
        // the colour change does not animate prices.
        super.onMainEvent(themeID);
        animateEnabled = false;
        boolean isDirect = settings.networkTypeCode == 3;
        if (views.directBuyLayout != null) {
            // The direct rows get the highlight border only when networkTypeCode is 3; otherwise
            // the colour is 0.
            views.directBuyLayout.setBorderColor(0, isDirect ? MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT) : 0);
        }
        if (views.directSellLayout != null) {
            views.directSellLayout.setBorderColor(0, isDirect ? MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT) : 0);
        }
        applyBackgroundColorRes(views.lblCap_WntLink, ResourceIds.BGCOLOR_QUOTE_STATUS);
        // retryPolicy 6 gives the fund-flow caption and the AFE view the status background; any
        // other value makes them transparent.
        applyBackgroundColorRes(views.lblCap_FFChart, retryPolicy == 6 ? ResourceIds.BGCOLOR_QUOTE_STATUS : ResourceIds.TRANSPARANT);
        applyBackgroundColorRes(views.afeFundFlowView, retryPolicy == 6 ? ResourceIds.BGCOLOR_QUOTE_STATUS : ResourceIds.TRANSPARANT);
        applyBackgroundColorRes(views.newslineBackground, ResourceIds.BGCOLOR_QUOTE_STATUS);

        applyBackgroundResource(views.bidAskView, ResourceIds.DRAW_BG_BIDASK);
        applyBackgroundResource(views.brokerQueueCapView, ResourceIds.DRAW_BG_BIDASK);
        applyBackgroundResource(views.udrlyStockButton, ResourceIds.DRAW_BTN_UDRLY);
        applyImageResource(views.myQuoteImage, ResourceIds.DRAW_STAR);

        int textCapColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        // Entries in these lists may be null, and each is passed to applyTextColor as is.
        for (TextView tv : captionViews)
            applyTextColor(tv, textCapColor);

        int textValColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        for (TextView tv : valueViews)
            applyTextColor(tv, textValColor);

        int textWhiteColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        for (TextView tv : titleViews)
            applyTextColor(tv, textWhiteColor);
        applyTextColor(views.marketLabel, textWhiteColor);

        if (views.marketLabel != null)
            views.marketLabel.setBackgroundResource(DrawableIds.border_val_b);

        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        for (View v : separatorViews)
            applyBackgroundColor(v, sepColor);

        applyTextColorRes(views.lblVal_TLBuyQty, ResourceIds.FGCOLOR_TEXT_TLOG_BUY);
        applyTextColorRes(views.lblVal_TLBuyTOver, ResourceIds.FGCOLOR_TEXT_TLOG_BUY);
        applyTextColorRes(views.lblVal_TLSellQty, ResourceIds.FGCOLOR_TEXT_TLOG_SELL);
        applyTextColorRes(views.lblVal_TLSellTOver, ResourceIds.FGCOLOR_TEXT_TLOG_SELL);

        if (views.fundFlowChartView != null) {
            views.fundFlowChartView.setColorLabel(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_CHART_LABEL));
            MarketUtils.runOnUiThread(new ViewUpdater(0, views.fundFlowChartView));
        }

        if (views.bidOrderQueueView != null)
            views.bidOrderQueueView.refreshStyle(themeID);
        if (views.askOrderQueueView != null)
            views.askOrderQueueView.refreshStyle(themeID);
        if (views.bgColorAlter != null)
            views.bgColorAlter.refreshRowColors();
        if (views.wntLinkView != null)
            views.wntLinkView.refreshDisplay();
        if (views.bidBrokerQueueView != null)
            views.bidBrokerQueueView.scheduleRefresh();
        if (views.askBrokerQueueView != null)
            views.askBrokerQueueView.scheduleRefresh();
        if (views.logMiniView != null)
            views.logMiniView.refreshRows();
        if (views.stockDataView != null)
            views.stockDataView.applyTextColors(themeID);
        if (views.stockDataBasicLeft != null)
            views.stockDataBasicLeft.applyTextColors(themeID);
        if (views.stockDataBasicRight != null)
            views.stockDataBasicRight.applyTextColors(themeID);
        if (views.stockDataHalfLeft != null)
            views.stockDataHalfLeft.applyTextColors(themeID);
        if (views.stockDataHalfRight != null)
            views.stockDataHalfRight.applyTextColors(themeID);

        // Both quotes are rewritten last, after every colour above has been set.
        refreshMainQuote();
        refreshWntLinkQuote();
        animateEnabled = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Full mode inflates the larger layout. Any lookup below can return null when the chosen
        // layout has no such id, so later code checks views for null.
        View fragView = inflater.inflate(subType == ScreenMode.Full ? LayoutIds.quote_full_hk_view_ctrl : LayoutIds.quote_hk_view_ctrl,
                container, false);
        VScrollView scrollView = fragView.findViewById(ViewIds.content_scrollview);
        views.scrollView = scrollView;
        views.newslineBackground = fragView.findViewById(ViewIds.view_bg_newsline);
        views.swipeRefresh = fragView.findViewById(ViewIds.swipeRefresh);
        views.afeFundFlowView = fragView.findViewById(ViewIds.view_AFE_FF);
        views.bgColorAlter = fragView.findViewById(ViewIds.view_analytic_bg);
        views.priceChangeView = fragView.findViewById(ViewIds.wsview_UCPriceChg);
        views.wntLinkView = fragView.findViewById(ViewIds.wsview_WntLink);
        if (views.wntLinkView != null)
            views.wntLinkView.callback = this;
        views.fundFlowChartView = fragView.findViewById(ViewIds.ffChart_view);
        // Direct trading from the quote page
        boolean brokerHoldingEnable = settings.networkTypeCode == 3;
        views.bidAskView = fragView.findViewById(ViewIds.view_BidAsk);
        views.brokerQueueCapView = fragView.findViewById(ViewIds.view_BrokerQueueCap);
        views.bidBrokerQueueView = fragView.findViewById(ViewIds.wsview_BkBidQ);
        views.askBrokerQueueView = fragView.findViewById(ViewIds.wsview_BkAskQ);
        views.bidOrderQueueView = fragView.findViewById(ViewIds.wsview_OrderBidQ);
        if (views.bidOrderQueueView != null) {
            views.bidOrderQueueView.dataSource = this;
            // Order-queue rows are enabled only when networkTypeCode is 3. The same test enables
            // the direct rows and guards onQueueChanged.
            views.bidOrderQueueView.setRowsEnabled(brokerHoldingEnable);
        }
        views.askOrderQueueView = fragView.findViewById(ViewIds.wsview_OrderAskQ);
        if (views.askOrderQueueView != null) {
            views.askOrderQueueView.dataSource = this;
            views.askOrderQueueView.setRowsEnabled(brokerHoldingEnable);
        }
        views.directBuyLayout = fragView.findViewById(ViewIds.view_bg_directBuy);
        if (views.directBuyLayout != null) {
            // The tags "B0" here and "S0" below are what onDirectTradeClick reads. The rows get
            // click listeners only when networkTypeCode is 3.
            views.directBuyLayout.setTag("B0");
            views.directBuyLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyLayout.setClickable(brokerHoldingEnable);
            if (brokerHoldingEnable)
                views.directBuyLayout.setOnClickListener(new ButtonClickListener(this, 0));
        }
        views.directSellLayout = fragView.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellLayout != null) {
            views.directSellLayout.setTag("S0");
            views.directSellLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellLayout.setClickable(brokerHoldingEnable);
            if (brokerHoldingEnable)
                views.directSellLayout.setOnClickListener(new ButtonClickListener(this, 1));
        }
        views.bidBrokerCapLayout = fragView.findViewById(ViewIds.view_bg_BidBrokerQueueCap);
        if (views.bidBrokerCapLayout != null) {
            views.bidBrokerCapLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.bidBrokerCapLayout.setClickable(true);
            // Each ButtonClickListener gets its own index, 0 to 5, across the direct rows, broker
            // captions, underlying button and add-to-my-quote button. Keep the indices distinct
            // when adding buttons.
            views.bidBrokerCapLayout.setOnClickListener(new ButtonClickListener(this, 2));
        }
        views.askBrokerCapLayout = fragView.findViewById(ViewIds.view_bg_AskBrokerQueueCap);
        if (views.askBrokerCapLayout != null) {
            views.askBrokerCapLayout.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
            views.askBrokerCapLayout.setClickable(true);
            views.askBrokerCapLayout.setOnClickListener(new ButtonClickListener(this, 3));
        }
        views.logMiniView = fragView.findViewById(ViewIds.wsview_TLogMini);
        views.symbolEditText = fragView.findViewById(ViewIds.txt_Symbol);
        // The edit box reports focus, edits and actions back to this fragment.
        if (views.symbolEditText != null)
            views.symbolEditText.listener = this;
        views.lblCap_AFE_FF = fragView.findViewById(ViewIds.lblCap_AFE_FF);
        views.lblCap_Bid0 = fragView.findViewById(ViewIds.lblCap_Bid0);
        views.lblCap_Ask0 = fragView.findViewById(ViewIds.lblCap_Ask0);
        views.lblCap_Open = fragView.findViewById(ViewIds.lblCap_Open);
        views.lblCap_High = fragView.findViewById(ViewIds.lblCap_High);
        views.lblCap_Volume = fragView.findViewById(ViewIds.lblCap_Volume);
        views.lblCap_PrvClose = fragView.findViewById(ViewIds.lblCap_PrvClose);
        views.lblCap_Low = fragView.findViewById(ViewIds.lblCap_Low);
        views.lblCap_Turnover = fragView.findViewById(ViewIds.lblCap_Turnover);
        views.lblCap_YearHigh = fragView.findViewById(ViewIds.lblCap_YearHigh);
        views.lblCap_YearLow = fragView.findViewById(ViewIds.lblCap_YearLow);
        views.lblCap_MonthHigh = fragView.findViewById(ViewIds.lblCap_MonthHigh);
        views.lblCap_MonthLow = fragView.findViewById(ViewIds.lblCap_MonthLow);
        views.lblCap_MA10 = fragView.findViewById(ViewIds.lblCap_MA10);
        views.lblCap_MA50 = fragView.findViewById(ViewIds.lblCap_MA50);
        views.lblCap_MA10_MA50 = fragView.findViewById(ViewIds.lblCap_MA10_MA50);
        views.lblCap_RSI14 = fragView.findViewById(ViewIds.lblCap_RSI14);
        views.lblCap_PBook = fragView.findViewById(ViewIds.lblCap_PBook);
        views.lblCap_PE = fragView.findViewById(ViewIds.lblCap_PE);
        views.lblCap_EPS = fragView.findViewById(ViewIds.lblCap_EPS);
        views.lblCap_Yield = fragView.findViewById(ViewIds.lblCap_Yield);
        views.lblCap_MarketCap = fragView.findViewById(ViewIds.lblCap_MarketCap);
        views.lblCap_Spread = fragView.findViewById(ViewIds.lblCap_Spread);
        views.lblCap_LotSize = fragView.findViewById(ViewIds.lblCap_LotSize);
        views.lblCap_IEP_IEV = fragView.findViewById(ViewIds.lblCap_IEP_IEV);
        views.lblCap_ImbalQty = fragView.findViewById(ViewIds.lblCap_ImbalQty);
        views.lblCap_RefPrice = fragView.findViewById(ViewIds.lblCap_RefPrice);
        views.lblCap_Upper_Lower = fragView.findViewById(ViewIds.lblCap_Upper_Lower);
        views.lblCap_PBook_Yield = fragView.findViewById(ViewIds.lblCap_PBook_Yield);
        views.lblCap_PE_EPS = fragView.findViewById(ViewIds.lblCap_PE_EPS);
        views.lblCap_MarketCap_RSI14 = fragView.findViewById(ViewIds.lblCap_MarketCap_RSI14);
        views.lblCap_BidBrokerQueue = fragView.findViewById(ViewIds.lblCap_BidBrokerQueue);
        views.lblCap_AskBrokerQueue = fragView.findViewById(ViewIds.lblCap_AskBrokerQueue);
        views.lblCap_Open_Prev = fragView.findViewById(ViewIds.lblCap_Open_Prev);
        views.lblCap_High_Low = fragView.findViewById(ViewIds.lblCap_High_Low);
        views.lblCap_Vol_TOver = fragView.findViewById(ViewIds.lblCap_Vol_TOver);
        views.lblCap_Month_HighLow = fragView.findViewById(ViewIds.lblCap_Month_HighLow);
        views.lblCap_FFChart = fragView.findViewById(ViewIds.lblCap_FFChart);
        views.lblCap_WntLink = fragView.findViewById(ViewIds.lblCap_WntLink);
        views.lblCap_TLog = fragView.findViewById(ViewIds.lblCap_TLog);

        // Warrant labels
        views.lblCapW_UdrlyPrice = fragView.findViewById(ViewIds.lblCapW_UdrlyPrice);
        views.lblCapW_UdrlyChg = fragView.findViewById(ViewIds.lblCapW_UdrlyChg);
        views.lblCapW_UdrlyAll = fragView.findViewById(ViewIds.lblCapW_UdrlyAll);
        views.lblCapW_TheoreChg = fragView.findViewById(ViewIds.lblCapW_TheoreChg);
        views.lblCapW_ExPrice = fragView.findViewById(ViewIds.lblCapW_ExPrice);
        views.lblCapW_IV_Prem = fragView.findViewById(ViewIds.lblCapW_IV_Prem);
        views.lblCapW_IV = fragView.findViewById(ViewIds.lblCapW_IV);
        views.lblCapW_Delta = fragView.findViewById(ViewIds.lblCapW_Delta);
        views.lblCapW_EffGear = fragView.findViewById(ViewIds.lblCapW_EffGear);
        views.lblCapW_Premium = fragView.findViewById(ViewIds.lblCapW_Premium);
        views.lblCapW_OMV = fragView.findViewById(ViewIds.lblCapW_OMV);
        views.lblCapW_CV_Ratio = fragView.findViewById(ViewIds.lblCapW_CV_Ratio);
        views.lblCapW_LTrDate = fragView.findViewById(ViewIds.lblCapW_LTrDate);
        views.lblCapW_Spread = fragView.findViewById(ViewIds.lblCapW_Spread);
        views.lblCapW_LotSize = fragView.findViewById(ViewIds.lblCapW_LotSize);
        views.lblCapW_UdrlyStock = fragView.findViewById(ViewIds.lblCapW_UdrlyStock);
        views.lblCapW_MonthHigh = fragView.findViewById(ViewIds.lblCapW_MonthHigh);
        views.lblCapW_MonthLow = fragView.findViewById(ViewIds.lblCapW_MonthLow);

        // Cbbc labels
        views.lblCapC_UdrlyPrice = fragView.findViewById(ViewIds.lblCapC_UdrlyPrice);
        views.lblCapC_UdrlyChg = fragView.findViewById(ViewIds.lblCapC_UdrlyChg);
        views.lblCapC_UdrlyAll = fragView.findViewById(ViewIds.lblCapC_UdrlyAll);
        views.lblCapC_TheoreChg = fragView.findViewById(ViewIds.lblCapC_TheoreChg);
        views.lblCapC_CallEx = fragView.findViewById(ViewIds.lblCapC_CallEx);
        views.lblCapC_CallPrice = fragView.findViewById(ViewIds.lblCapC_CallPrice);
        views.lblCapC_ExPrice = fragView.findViewById(ViewIds.lblCapC_ExPrice);
        views.lblCapC_EffGear = fragView.findViewById(ViewIds.lblCapC_EffGear);
        views.lblCapC_Premium = fragView.findViewById(ViewIds.lblCapC_Premium);
        views.lblCapC_OMV = fragView.findViewById(ViewIds.lblCapC_OMV);
        views.lblCapC_CV_Ratio = fragView.findViewById(ViewIds.lblCapC_CV_Ratio);
        views.lblCapC_LTrDate = fragView.findViewById(ViewIds.lblCapC_LTrDate);
        views.lblCapC_Spread = fragView.findViewById(ViewIds.lblCapC_Spread);
        views.lblCapC_LotSize = fragView.findViewById(ViewIds.lblCapC_LotSize);
        views.lblCapC_UdrlyStock = fragView.findViewById(ViewIds.lblCapC_UdrlyStock);
        views.lblCapC_MonthHigh = fragView.findViewById(ViewIds.lblCapC_MonthHigh);
        views.lblCapC_MonthLow = fragView.findViewById(ViewIds.lblCapC_MonthLow);

        // Values
        views.lblVal_AFE_FF = fragView.findViewById(ViewIds.lblVal_AFE_FF);
        views.lblVal_Bid0 = fragView.findViewById(ViewIds.lblVal_Bid0);
        views.lblVal_Ask0 = fragView.findViewById(ViewIds.lblVal_Ask0);
        views.lblVal_Open = fragView.findViewById(ViewIds.lblVal_Open);
        views.lblVal_High = fragView.findViewById(ViewIds.lblVal_High);
        views.lblVal_Volume = fragView.findViewById(ViewIds.lblVal_Volume);
        views.lblVal_PrvClose = fragView.findViewById(ViewIds.lblVal_PrvClose);
        views.lblVal_Low = fragView.findViewById(ViewIds.lblVal_Low);
        views.lblVal_Turnover = fragView.findViewById(ViewIds.lblVal_Turnover);
        views.lblVal_YearHigh = fragView.findViewById(ViewIds.lblVal_YearHigh);
        views.lblVal_YearLow = fragView.findViewById(ViewIds.lblVal_YearLow);
        views.lblVal_MonthHigh = fragView.findViewById(ViewIds.lblVal_MonthHigh);
        views.lblVal_MonthLow = fragView.findViewById(ViewIds.lblVal_MonthLow);
        views.lblVal_MA10 = fragView.findViewById(ViewIds.lblVal_MA10);
        views.lblVal_MA50 = fragView.findViewById(ViewIds.lblVal_MA50);
        views.lblVal_RSI14 = fragView.findViewById(ViewIds.lblVal_RSI14);
        views.lblVal_PBook = fragView.findViewById(ViewIds.lblVal_PBook);
        views.lblVal_PE = fragView.findViewById(ViewIds.lblVal_PE);
        views.lblVal_EPS = fragView.findViewById(ViewIds.lblVal_EPS);
        views.lblVal_Yield = fragView.findViewById(ViewIds.lblVal_Yield);
        views.lblVal_MarketCap = fragView.findViewById(ViewIds.lblVal_MarketCap);
        views.lblVal_Spread = fragView.findViewById(ViewIds.lblVal_Spread);
        views.lblVal_LotSize = fragView.findViewById(ViewIds.lblVal_LotSize);
        views.lblVal_IEP = fragView.findViewById(ViewIds.lblVal_IEP);
        views.lblVal_IEV = fragView.findViewById(ViewIds.lblVal_IEV);
        views.lblVal_ImbalQty = fragView.findViewById(ViewIds.lblVal_ImbalQty);
        views.lblVal_RefPrice = fragView.findViewById(ViewIds.lblVal_RefPrice);
        views.lblVal_Upper = fragView.findViewById(ViewIds.lblVal_Upper);
        views.lblVal_Lower = fragView.findViewById(ViewIds.lblVal_Lower);
        views.lblValW_UdrlyPrice = fragView.findViewById(ViewIds.lblValW_UdrlyPrice);
        views.lblValW_UdrlyChg = fragView.findViewById(ViewIds.lblValW_UdrlyChg);
        views.lblValW_TheoreChg = fragView.findViewById(ViewIds.lblValW_TheoreChg);
        views.lblValW_ExPrice = fragView.findViewById(ViewIds.lblValW_ExPrice);
        views.lblValW_IV = fragView.findViewById(ViewIds.lblValW_IV);
        views.lblValW_Delta = fragView.findViewById(ViewIds.lblValW_Delta);
        views.lblValW_EffGear = fragView.findViewById(ViewIds.lblValW_EffGear);
        views.lblValW_Premium = fragView.findViewById(ViewIds.lblValW_Premium);
        views.lblValW_OMV = fragView.findViewById(ViewIds.lblValW_OMV);
        views.lblValW_OMVPChg = fragView.findViewById(ViewIds.lblValW_OMVPChg);
        views.lblValW_CV_Ratio = fragView.findViewById(ViewIds.lblValW_CV_Ratio);
        views.lblValW_LTrDate = fragView.findViewById(ViewIds.lblValW_LTrDate);
        views.lblValW_Spread = fragView.findViewById(ViewIds.lblValW_Spread);
        views.lblValW_LotSize = fragView.findViewById(ViewIds.lblValW_LotSize);
        views.lblValW_UdrlyStock = fragView.findViewById(ViewIds.lblValW_UdrlyStock);
        views.lblValW_MonthHigh = fragView.findViewById(ViewIds.lblValW_MonthHigh);
        views.lblValW_MonthLow = fragView.findViewById(ViewIds.lblValW_MonthLow);
        views.lblValC_UdrlyPrice = fragView.findViewById(ViewIds.lblValC_UdrlyPrice);
        views.lblValC_UdrlyChg = fragView.findViewById(ViewIds.lblValC_UdrlyChg);
        views.lblValC_TheoreChg = fragView.findViewById(ViewIds.lblValC_TheoreChg);
        views.lblValC_CallPrice = fragView.findViewById(ViewIds.lblValC_CallPrice);
        views.lblValC_ExPrice = fragView.findViewById(ViewIds.lblValC_ExPrice);
        views.lblValC_EffGear = fragView.findViewById(ViewIds.lblValC_EffGear);
        views.lblValC_Premium = fragView.findViewById(ViewIds.lblValC_Premium);
        views.lblValC_OMV = fragView.findViewById(ViewIds.lblValC_OMV);
        views.lblValC_OMVPChg = fragView.findViewById(ViewIds.lblValC_OMVPChg);
        views.lblValC_CV_Ratio = fragView.findViewById(ViewIds.lblValC_CV_Ratio);
        views.lblValC_LTrDate = fragView.findViewById(ViewIds.lblValC_LTrDate);
        views.lblValC_Spread = fragView.findViewById(ViewIds.lblValC_Spread);
        views.lblValC_LotSize = fragView.findViewById(ViewIds.lblValC_LotSize);
        views.lblValC_UdrlyStock = fragView.findViewById(ViewIds.lblValC_UdrlyStock);
        views.lblValC_MonthHigh = fragView.findViewById(ViewIds.lblValC_MonthHigh);
        views.lblValC_MonthLow = fragView.findViewById(ViewIds.lblValC_MonthLow);
        views.lblVal_SymbolName = fragView.findViewById(ViewIds.lblVal_SymbolName);
        views.lblVal_NewsLine1 = fragView.findViewById(ViewIds.lblVal_NewsLine1);
        views.lblVal_NewsLine2 = fragView.findViewById(ViewIds.lblVal_NewsLine2);
        views.lblVal_NewsLine4 = fragView.findViewById(ViewIds.lblVal_NewsLine4);
        views.lblVal_TLBuyQty = fragView.findViewById(ViewIds.lblVal_TLBuyQty);
        views.lblVal_TLBuyTOver = fragView.findViewById(ViewIds.lblVal_TLBuyTOver);
        views.lblVal_TLSellQty = fragView.findViewById(ViewIds.lblVal_TLSellQty);
        views.lblVal_TLSellTOver = fragView.findViewById(ViewIds.lblVal_TLSellTOver);

        views.myQuoteImage = fragView.findViewById(ViewIds.img_myquote);
        views.udrlyStockButton = fragView.findViewById(ViewIds.btn_UdrlyStock);
        if (views.udrlyStockButton != null)
            views.udrlyStockButton.setOnClickListener(new ButtonClickListener(this, 4));
        views.addToMyQuoteButton = fragView.findViewById(ViewIds.btn_AddToMyQuote);
        if (views.addToMyQuoteButton != null)
            views.addToMyQuoteButton.setOnClickListener(new ButtonClickListener(this, 5));

        views.lblCap_fundIO = fragView.findViewById(ViewIds.lblCap_fundIO);
        views.lblffCap_Turnover = fragView.findViewById(ViewIds.lblffCap_Turnover);
        views.lblCap_Price = fragView.findViewById(ViewIds.lblCap_Price);

        // Separator
        views.view_FFHeader_sep = fragView.findViewById(ViewIds.view_FFHeader_sep);
        views.view_FFChartHeader_sep = fragView.findViewById(ViewIds.view_FFChartHeader_sep);
        views.view_Bid_sep = fragView.findViewById(ViewIds.view_Bid_sep);
        views.view_Content_sep = fragView.findViewById(ViewIds.view_Content_sep);
        views.view_OrderBidQ_sep = fragView.findViewById(ViewIds.view_OrderBidQ_sep);
        views.view_OrderAskQ_sep = fragView.findViewById(ViewIds.view_OrderAskQ_sep);
        views.view_BrokerQueue_topsep = fragView.findViewById(ViewIds.view_BrokerQueue_topsep);
        views.view_AFEFF_sep = fragView.findViewById(ViewIds.view_AFEFF_sep);
        views.view_TLogHeader_sep = fragView.findViewById(ViewIds.view_TLogHeader_sep);
        views.view_FFChart_sep = fragView.findViewById(ViewIds.view_FFChart_sep);
        views.view_30DayChart_sep = fragView.findViewById(ViewIds.view_30DayChart_sep);
        views.view_WntLink_sep = fragView.findViewById(ViewIds.view_WntLink_sep);
        views.view_WntLinkCap_sep = fragView.findViewById(ViewIds.view_WntLinkCap_sep);
        views.view_analytic_half_sep = fragView.findViewById(ViewIds.view_analytic_half_sep);
        views.view_analytic_half_stock_sep = fragView.findViewById(ViewIds.view_analytic_half_stock_sep);
        views.view_analytic_half_warrant_sep = fragView.findViewById(ViewIds.view_analytic_half_warrant_sep);
        views.view_analytic_half_cbbc_sep = fragView.findViewById(ViewIds.view_analytic_half_cbbc_sep);
        views.view_BrokerQueue_bottomsep = fragView.findViewById(ViewIds.view_BrokerQueue_bottomsep);
        views.view_analytic_basic_sep = fragView.findViewById(ViewIds.view_analytic_basic_sep);
        views.view_newsline_sep = fragView.findViewById(ViewIds.view_newsline_sep);
        views.view_BrokerQueueCap_topsep = fragView.findViewById(ViewIds.view_BrokerQueueCap_topsep);

        // Text separators
        views.lblVal_OpenPrvSep = fragView.findViewById(ViewIds.lblVal_OpenPrvSep);
        views.lblVal_HighLowSep = fragView.findViewById(ViewIds.lblVal_HighLowSep);
        views.lblVal_VolToverSep = fragView.findViewById(ViewIds.lblVal_VolToverSep);
        views.lblVal_MonthSep = fragView.findViewById(ViewIds.lblVal_MonthSep);
        views.lblVal_MASep = fragView.findViewById(ViewIds.lblVal_MASep);
        views.lblValW_UdrlySep = fragView.findViewById(ViewIds.lblValW_UdrlySep);
        views.lblVal_IVPremSep = fragView.findViewById(ViewIds.lblVal_IVPremSep);
        views.lblValW_OMVRSep = fragView.findViewById(ViewIds.lblValW_OMVRSep);
        views.lblValW_OMVLSep = fragView.findViewById(ViewIds.lblValW_OMVLSep);
        views.lblValC_UdrlySep = fragView.findViewById(ViewIds.lblValC_UdrlySep);
        views.lblVal_CallExSep = fragView.findViewById(ViewIds.lblVal_CallExSep);
        views.lblValC_OMVLSep = fragView.findViewById(ViewIds.lblValC_OMVLSep);
        views.lblValC_OMVRSep = fragView.findViewById(ViewIds.lblValC_OMVRSep);
        views.lblCap_IEP_IEV_Sep = fragView.findViewById(ViewIds.lblCap_IEP_IEV_Sep);
        views.lblCap_Upper_Lower_Sep = fragView.findViewById(ViewIds.lblCap_Upper_Lower_Sep);
        views.lblCap_PBook_Yield_Sep = fragView.findViewById(ViewIds.lblCap_PBook_Yield_Sep);
        views.lblCap_PE_EPS_Sep = fragView.findViewById(ViewIds.lblCap_PE_EPS_Sep);
        views.lblCap_MarketCap_RSI14_Sep = fragView.findViewById(ViewIds.lblCap_MarketCap_RSI14_Sep);
        // Market
        views.marketLabel = fragView.findViewById(ViewIds.lblVal_Market);
        // Footer
        views.footerView = fragView.findViewById(ViewIds.view_Footer);
        views.stockDataView = fragView.findViewById(ViewIds.pairView_StockData);
        views.stockDataBasicLeft = fragView.findViewById(ViewIds.pairView_StockDataBasicL);
        views.stockDataBasicRight = fragView.findViewById(ViewIds.pairView_StockDataBasicR);
        views.stockDataHalfLeft = fragView.findViewById(ViewIds.pairView_StockDataHalfL);
        views.stockDataHalfRight = fragView.findViewById(ViewIds.pairView_StockDataHalfR);

        // build arrays
        captionViews.clear();
        // The lists are fields, and onCreateView can run again for a new view tree. They are
        // emptied before being rebuilt from the fresh views.
        titleViews.clear();
        separatorViews.clear();
        valueViews.clear();
        buildCaptionViews();
        buildSeparatorViews();
        buildValueViews();

        // Cells start in the stock layout until a quote arrives and refreshMainQuote sends the
        // real product type.
        MarketUtils.runOnActivity(new CellUpdateTask(this, 22, ProductType.Stock), hostActivity);
        return fragView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onCancel() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onIntEvent(int intval) {
        // Only 1 and 2 count; any other value becomes 0 and is ignored, as is a repeat of the
        // current mode. displayMode changes even when directBuyEnabled is false, but the modes
        // trigger actions only when it is true.
        if (intval != 1 && intval != 2)
            intval = 0;
        if (intval != 0 && intval != displayMode) {
            displayMode = intval;
            if (directBuyEnabled) {
                if (intval != 1) {
                    // Mode 2 opens the chart only when isPaused is set and both the chart and a
                    // quote exist. Orientation 0 is requested, the chart's pendingTitle takes the
                    // quote code, and the chart is shown full-size (-1 by -1). Mode 1 reloads the
                    // page.
                    if (intval == 2 && isPaused && this.chartFragment != null && this.quote != null) {
                        appDelegate.setScreenOrientation(0);
                        Quote2 current = this.quote;
                        String code = current != null ? current.code : null;
                        new ArrayList<>();
                        BasePageFragment page = this.chartFragment;
                        page.pendingTitle = code;
                        showPopover(-1, -1, null, page, PopupAlignment.Any, false);
                    }
                } else {
                    reloadPage();
                }
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSelect(String text, Exchange exchange) {
        if (StringUtils.isBlank(text))
            return;
        // Unlike onSelected, the chosen exchange drives normalisation, and the page reloads.
        setSymbol(MarketUtils.normalizeCode(text, exchange, 2), false);
        reloadPage();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRefresh() {
        // A swipe calls only dispatchHide(true). setSymbol calls it with false when it starts a
        // request while isNetworkReady() is true.
        dispatchHide(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides the loading indicator on every resume.
        setLoading(false);
    }

    public final void setSymbol(String symbol, boolean force) {
        // Normalises with mode 4 when isNetworkReady() is true and mode 2 otherwise. An invalid
        // code is reported and the fields are restored. A valid code is requested unless it equals
        // pendingKey; that check is skipped when forced or when isNetworkReady() is true.
        if (StringUtils.isBlank(symbol)) {
            return;
        }
        String code = MarketUtils.normalizeCode(symbol, Exchange.None, isNetworkReady() ? 4 : 2);
        if (!MarketUtils.isValidSymbol(code)) {
            MessageHelper.showInvalidSymbol(code);
            clearQuoteFields();
        } else if (force || isNetworkReady() || !MarketUtils.isSameSymbol(pendingKey, code)) {
            // Example: with pendingKey 0700 and isNetworkReady() false, entering 0700 again sends
            // nothing, while onBeforeStart's forced call re-sends it. Each request sets
            // pendingTitle, which onPageDataWithOptions compares replies against.
            setLoading(true);
            pendingTitle = code;
            if (isNetworkReady()) {
                dispatchHide(false);
            }
            sendMessageWithType(pendingTitle, 2);
        }
    }

    public final void setLoading(boolean progress) {
        // The indicator is shown only when isNetworkReady() is true; otherwise every call hides
        // it.
        boolean isVisible = isNetworkReady() && progress;
        MarketUtils.runOnActivity(new RefreshVisibilityTask(this, isVisible, 0), hostActivity);
    }

    @Override
    public final void onChange(ListenerRegistry model, AppSettingKey infoID) {
        // Routes by which object changed: the main quote goes to updateQuoteField, the linked
        // quote to updateWntLinkField, and the watch list to refreshWatchStatus. If one object
        // equals both quotes, the main path wins. Other models reach only the superclass.
        super.onChange(model, infoID);
        if (model instanceof Quote2) {
            Quote2 data = (Quote2) model;
            if (data.equals(quote))
                updateQuoteField(infoID, data);
            else if (data.equals(wntLinkQuote))
                updateWntLinkField(infoID, data);
        } else if (model instanceof SymbolListModel && ((SymbolListModel) model).equals(watchList)) {
            refreshWatchStatus();
        }
    }

    @Override
    public final void onStart() {
        // Redraws both quotes before applying the layout mode and the UiUpdateTask. onBeforeStart
        // runs the same layout and task pair without the redraw.
        super.onStart();
        refreshMainQuote();
        refreshWntLinkQuote();
        applyLayoutMode();
        MarketUtils.runOnActivity(new UiUpdateTask(0, 13, this), hostActivity);
    }

    public final void buildCaptionViews() {
        // Captions that onMainEvent colours with the caption colour. The text separators and the
        // AFE caption are added too, so they take the same colour. Several views appear twice, and
        // some slots are null.
        captionViews.add(views.lblCap_Open);
        captionViews.add(views.lblCap_PrvClose);
        captionViews.add(views.lblCap_High);
        captionViews.add(views.lblCap_Low);
        captionViews.add(views.lblCap_Volume);
        captionViews.add(views.lblCap_Turnover);
        captionViews.add(views.lblCap_MA10_MA50);
        captionViews.add(views.lblCap_YearHigh);
        captionViews.add(views.lblCap_YearLow);
        captionViews.add(views.lblCap_MonthHigh);
        captionViews.add(views.lblCap_MonthLow);
        captionViews.add(views.lblCap_MA10);
        captionViews.add(views.lblCap_MA50);
        captionViews.add(views.lblCap_RSI14);
        captionViews.add(views.lblCap_PBook);
        captionViews.add(views.lblCap_PE);
        captionViews.add(views.lblCap_EPS);
        captionViews.add(views.lblCap_Yield);
        captionViews.add(views.lblCap_MarketCap);
        captionViews.add(views.lblCap_Spread);
        captionViews.add(views.lblCap_LotSize);
        captionViews.add(views.lblCap_IEP_IEV);
        captionViews.add(views.lblCap_ImbalQty);
        captionViews.add(views.lblCap_RefPrice);
        captionViews.add(views.lblCap_Upper_Lower);
        captionViews.add(views.lblCap_PBook_Yield);
        captionViews.add(views.lblCap_PE_EPS);
        captionViews.add(views.lblCap_MarketCap_RSI14);
        captionViews.add(views.lblCap_Open_Prev);
        captionViews.add(views.lblCap_High_Low);
        captionViews.add(views.lblCap_Vol_TOver);
        captionViews.add(views.lblCap_Month_HighLow);

        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(views.lblCap_IEP_IEV);
        captionViews.add(views.lblCap_ImbalQty);
        captionViews.add(views.lblCap_RefPrice);
        captionViews.add(views.lblCap_Upper_Lower);
        captionViews.add(views.lblCap_PBook_Yield);
        captionViews.add(views.lblCap_PE_EPS);
        captionViews.add(views.lblCap_MarketCap_RSI14);
        // Warrant
        captionViews.add(views.lblCapW_UdrlyChg);
        captionViews.add(views.lblCapW_UdrlyPrice);
        captionViews.add(views.lblCapW_UdrlyAll);
        captionViews.add(views.lblCapW_UdrlyStock);
        captionViews.add(views.lblCapW_TheoreChg);
        captionViews.add(views.lblCapW_ExPrice);
        captionViews.add(views.lblCapW_IV_Prem);
        captionViews.add(views.lblCapW_IV);
        captionViews.add(views.lblCapW_Delta);
        captionViews.add(null);
        captionViews.add(views.lblCapW_EffGear);
        captionViews.add(views.lblCapW_Premium);
        captionViews.add(views.lblCapW_OMV);
        captionViews.add(views.lblCapW_CV_Ratio);
        captionViews.add(views.lblCapW_LTrDate);
        captionViews.add(views.lblCapW_Spread);
        captionViews.add(views.lblCapW_LotSize);
        captionViews.add(views.lblCapW_MonthHigh);
        captionViews.add(views.lblCapW_MonthLow);
        // Cbbc
        captionViews.add(views.lblCapC_UdrlyChg);
        captionViews.add(views.lblCapC_UdrlyPrice);
        captionViews.add(views.lblCapC_UdrlyAll);
        captionViews.add(views.lblCapC_UdrlyStock);
        captionViews.add(views.lblCapC_TheoreChg);
        captionViews.add(views.lblCapC_CallEx);
        captionViews.add(views.lblCapC_CallPrice);
        captionViews.add(views.lblCapC_ExPrice);
        captionViews.add(views.lblCapC_EffGear);
        captionViews.add(views.lblCapC_Premium);
        captionViews.add(views.lblCapC_OMV);
        captionViews.add(views.lblCapC_CV_Ratio);
        captionViews.add(views.lblCapC_LTrDate);
        captionViews.add(views.lblCapC_Spread);
        captionViews.add(views.lblCapC_LotSize);
        captionViews.add(views.lblCapC_MonthHigh);
        captionViews.add(views.lblCapC_MonthLow);
        captionViews.add(views.lblCap_TLog);
        captionViews.add(views.lblCap_fundIO);
        captionViews.add(views.lblffCap_Turnover);
        captionViews.add(views.lblCap_Price);

        // Section titles go into a separate list, coloured with the default white text colour.
        titleViews.add(views.lblCap_FFChart);
        titleViews.add(views.lblCap_WntLink);

        captionViews.add(views.lblVal_OpenPrvSep);
        captionViews.add(views.lblVal_HighLowSep);
        captionViews.add(views.lblVal_VolToverSep);
        captionViews.add(views.lblVal_MonthSep);
        captionViews.add(views.lblVal_MASep);
        captionViews.add(views.lblValW_UdrlySep);
        captionViews.add(views.lblVal_IVPremSep);
        captionViews.add(views.lblValW_OMVRSep);
        captionViews.add(views.lblValW_OMVLSep);
        captionViews.add(views.lblValC_UdrlySep);
        captionViews.add(views.lblVal_CallExSep);
        captionViews.add(views.lblValC_OMVLSep);
        captionViews.add(views.lblValC_OMVRSep);
        captionViews.add(views.lblCap_AFE_FF);
        captionViews.add(views.lblCap_IEP_IEV_Sep);
        captionViews.add(views.lblCap_Upper_Lower_Sep);
        captionViews.add(views.lblCap_PBook_Yield_Sep);
        captionViews.add(views.lblCap_PE_EPS_Sep);
        captionViews.add(views.lblCap_MarketCap_RSI14_Sep);
    }

    @Override
    public final void onTextCleared(CustEditText text) {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void buildValueViews() {
        // Value labels that onMainEvent colours with the value colour. The warrant and CBBC
        // lot-size labels appear twice.
        valueViews.add(views.lblVal_PrvClose);
        valueViews.add(views.lblVal_Open);
        valueViews.add(views.lblVal_High);
        valueViews.add(views.lblVal_Low);
        valueViews.add(views.lblVal_PBook);
        valueViews.add(views.lblVal_PE);
        valueViews.add(views.lblVal_Yield);
        valueViews.add(views.lblVal_EPS);
        valueViews.add(views.lblVal_MarketCap);
        valueViews.add(views.lblVal_RSI14);
        valueViews.add(views.lblVal_MonthHigh);
        valueViews.add(views.lblValW_MonthHigh);
        valueViews.add(views.lblValC_MonthHigh);
        valueViews.add(views.lblVal_MonthLow);
        valueViews.add(views.lblValW_MonthLow);
        valueViews.add(views.lblValC_MonthLow);
        valueViews.add(views.lblVal_YearHigh);
        valueViews.add(views.lblVal_YearLow);
        valueViews.add(views.lblVal_MA10);
        valueViews.add(views.lblVal_MA50);
        valueViews.add(views.lblVal_Spread);
        valueViews.add(views.lblValW_Spread);
        valueViews.add(views.lblValC_Spread);
        valueViews.add(views.lblVal_LotSize);
        valueViews.add(views.lblValW_LotSize);
        valueViews.add(views.lblValC_LotSize);
        valueViews.add(views.lblValC_CallPrice);
        valueViews.add(views.lblValW_CV_Ratio);
        valueViews.add(views.lblValC_CV_Ratio);
        valueViews.add(views.lblValW_Delta);
        valueViews.add(views.lblValW_EffGear);
        valueViews.add(views.lblValC_EffGear);
        valueViews.add(views.lblValW_ExPrice);
        valueViews.add(views.lblValC_ExPrice);
        valueViews.add(views.lblValW_IV);
        valueViews.add(views.lblValW_LotSize);
        valueViews.add(views.lblValC_LotSize);
        valueViews.add(views.lblValW_LTrDate);
        valueViews.add(views.lblValC_LTrDate);
        valueViews.add(views.lblValW_OMV);
        valueViews.add(views.lblValC_OMV);
        valueViews.add(views.lblValW_OMVPChg);
        valueViews.add(views.lblValC_OMVPChg);
        valueViews.add(views.lblValW_Premium);
        valueViews.add(views.lblValC_Premium);
        valueViews.add(views.lblValW_TheoreChg);
        valueViews.add(views.lblValC_TheoreChg);
        valueViews.add(views.lblValW_UdrlyChg);
        valueViews.add(views.lblValC_UdrlyChg);
        valueViews.add(views.lblValW_UdrlyPrice);
        valueViews.add(views.lblValC_UdrlyPrice);
        valueViews.add(views.lblValW_UdrlyStock);
        valueViews.add(views.lblValC_UdrlyStock);
        valueViews.add(views.lblVal_NewsLine1);
        valueViews.add(views.lblVal_NewsLine2);
        valueViews.add(views.lblVal_NewsLine4);
        valueViews.add(views.lblVal_IEP);
        valueViews.add(views.lblVal_IEV);
        valueViews.add(views.lblVal_ImbalQty);
        valueViews.add(views.lblVal_RefPrice);
        valueViews.add(views.lblVal_Upper);
        valueViews.add(views.lblVal_Lower);
    }

    public final void onClearInput() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe listener is attached here because onCreateView only looks the view up.
        SwipeRefreshLayout swipeRefresh = views.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this);
        }
    }

    public final void buildSeparatorViews() {
        // Separator views painted with the separator colour in onMainEvent; one slot is null.
        separatorViews.add(views.view_FFHeader_sep);
        separatorViews.add(views.view_FFChartHeader_sep);
        separatorViews.add(views.view_Bid_sep);
        separatorViews.add(views.view_Content_sep);
        separatorViews.add(views.view_OrderBidQ_sep);
        separatorViews.add(views.view_OrderAskQ_sep);
        separatorViews.add(views.view_BrokerQueueCap_topsep);
        separatorViews.add(views.view_BrokerQueue_topsep);
        separatorViews.add(null);
        separatorViews.add(views.view_AFEFF_sep);
        separatorViews.add(views.view_TLogHeader_sep);
        separatorViews.add(views.view_FFChart_sep);
        separatorViews.add(views.view_30DayChart_sep);
        separatorViews.add(views.view_WntLink_sep);
        separatorViews.add(views.view_WntLinkCap_sep);
        separatorViews.add(views.view_analytic_half_sep);
        separatorViews.add(views.view_analytic_half_stock_sep);
        separatorViews.add(views.view_analytic_half_warrant_sep);
        separatorViews.add(views.view_analytic_half_cbbc_sep);
        separatorViews.add(views.view_BrokerQueue_bottomsep);
        separatorViews.add(views.view_analytic_basic_sep);
        separatorViews.add(views.view_newsline_sep);
    }
}
