/*
 * Shows one stock's trade log: a symbol entry field, bid and ask prices, a buy/sell ratio bar,
 * VWAP and trade-count figures, a chart and a table of trade-log rows, with a day picker between
 * today and earlier days. Symbol input from the edit field, the stock pad or the search popover
 * goes through submitSymbol, which normalizes and validates the code, records it in pendingTitle
 * and sends a lookup message. The reply arrives in onPageDataWithOptions, which installs the quote
 * with setStock and may ask for a trade-log page with requestTLogPage; later replies turn the
 * loading indicator off. setStock and updateTLogTable register this fragment as a listener on the
 * selected quote and on the row quote, and onChange feeds their changes into updateField, which
 * draws each field. animateEnabled is switched off around bulk refreshes, so only single live
 * changes can animate.
 */
package app.tlog;

import app.base.BasePageFragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.table.TableAdapter;
import app.table.TableListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.layout.DateUtils;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.SplitColorDrawable;
import app.base2.TableViews;

import app.popover.PopoverFragment;
import app.popover.PopupAlignment;

import app.model2.Venue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.SymbolListModel;

import app.data.Collection2;
import app.data.Entity;

import app.model4.IndexedItem;
import app.model4.ModelBase;
import app.model4.TimedItem;


import app.math.Conversions;

import app.text.StringUtils;

import app.lang.Language;

import app.flags.BitFlags;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.SortOrder;

import app.common.MessageHelper;

import app.calendar.StockPadListener;
import app.calendar.UiUpdateTask;
import app.calendar.ViewUpdater;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.stocksearch.StockSearchFragment;
import app.stocksearch.PreviewCallback;

import app.quote3.MarketConfig;

import app.ui.MarketLabelTask;

import app.chart.ui.ChartMode;
import app.chart.ui.ChartTimeListAdapter;
import app.chart.ui.MarketType;

public class TLogFragment
extends BasePageFragment
implements StockPadListener, TableListener, PreviewCallback, EditTextListener {

    /**
     * Starting value of dayIndex; index 0 of dayLabels is the "Today" entry built in
     * onBeforeStart.
     */
    public static final int NO_INDEX;

    static {
        NO_INDEX = 0;
    }

    /**
     * Filled by onCreateView from whichever layout was inflated, so many entries can be null; most
     * later uses check for null first.
     */
    public final TagViews views = new TagViews();
    public StockPadView stockPad = null;

    /**
     * Keys this fragment registers on the selected stock in setStock, and the fields setStock
     * redraws for it.
     */
    public final ArrayList<AppSettingKey> symbolFields = new ArrayList<AppSettingKey>();
    /**
     * Keys registered on rowStock in updateTLogTable, and the fields redrawn whenever the row
     * quote changes.
     */
    public final ArrayList<AppSettingKey> priceFields = new ArrayList<AppSettingKey>();

    public StockSearchFragment chartPopup = null;
    public UCTLogTableView tLogTable = null;
    /**
     * Set from the quote's minLogIndex when a reply arrives; requestTLogPage derives the start and
     * size of its request from it.
     */
    public int maxTLogCount = 1;
    public int dayIndex = NO_INDEX;
    public boolean loading = false;
    public Quote2 stock = null;
    /**
     * Holds the trade logs of an earlier day, filled by the priority-15 reply branch;
     * updateTLogTable uses it as the row quote whenever dayIndex is not 0.
     */
    public Quote2 prevTLogStock = null;
    /**
     * Quote that feeds the table and the summary fields: stock when dayIndex is 0, else
     * prevTLogStock. onChange redraws quote fields only for changes coming from this object.
     */
    public Quote2 rowStock = null;
    public SymbolListModel symbolList = null;
    /**
     * Venue found for the stock's exchange in setStock; its status changes make onChange redraw
     * bid and ask.
     */
    public Venue marketStatus = null;

    public final ArrayList<String> dayLabels = new ArrayList<String>();
    public final PopupDialog dayPicker = null;

    public TLogFragment() {
        super();
        mainType = PageType.TLog;

        // Clearing first keeps each list at exactly the three keys added below.
        symbolFields.clear();
        symbolFields.add(AppSettingKey.Symbol);
        symbolFields.add(AppSettingKey.UdrlySymbolRaw);
        symbolFields.add(AppSettingKey.LongName);

        priceFields.clear();
        priceFields.add(AppSettingKey.BidPrice);
        priceFields.add(AppSettingKey.AskPrice);
        priceFields.add(AppSettingKey.TLogs);

        // Creates the previous-day holder with a fixed code, so setStock and the reply handler can
        // call clearTradeLogs on it without a null check.
        if(prevTLogStock == null) {
            prevTLogStock = new Quote2("_PREV_TLOG_");
        }
    }

    /**
     * Raises a group event that opens the ticket page for the selected stock. It acts only when a
     * stock with a non-blank code is selected and networkTypeCode is 3. The view's tag comes from
     * onViewCreated ("B" on the bid layout, "S" on the ask layout); a tag starting with "B"
     * selects the bid side, anything else the ask side, and the side chooses which price and
     * at-auction flag are read.
     */
    public static void tradeFromView(final TLogFragment page, final View view) {
        if(page.stock != null && !StringUtils.isBlank(page.stock.code) && page.settings.networkTypeCode == 3) {
            final String tradeModeStr = (String) view.getTag();
            if(!StringUtils.isBlank(tradeModeStr)) {
                final boolean isBid        = tradeModeStr.startsWith("B");
                final boolean minVolMode   = (isBid ? page.stock.atFlagBid : page.stock.atFlagAsk);
                final double price = (isBid ? page.stock.bidPrice : page.stock.askPrice);
                if (minVolMode && page.marketStatus != null) {
                    BitFlags.ordinal(page.marketStatus.revision);
                }

                // The ticket item carries the session's account number and the stock code; the
                // event is raised from bidAskView.
                final TimedItem gotoTicket = new TimedItem(page.session.accountNo);
                gotoTicket.code = page.stock.code;
                final BigDecimal quantity = BigDecimal.ZERO;

                page.sendGroupEvent(page.views.bidAskView, PageType.Ticket, gotoTicket.code, gotoTicket.text, gotoTicket);
            }
        }
    }

    /**
     * Paints the view's background as a filled oval of the given color, wrapped in a one-layer
     * LayerDrawable. onMainEvent uses it for the buy, sell and other legend dots. The view must
     * not be null, since setBackground is called on it directly.
     */
    public static void setColorDot(final View view, final int color) {
        final Drawable[] layers = new Drawable[1];
        final ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        layers[0] = drawable;

        view.setBackground(new LayerDrawable(layers));
    }

    /**
     * Handles the edit field's action key. Null input is ignored.
     */
    @Override
    public final void onEditAction(final CustEditText editText) {
        if(editText == null) {
            return;
        }

        // Upper-casing with Locale.US keeps the result independent of the device locale; trailing
        // spaces are removed through Conversions.trimTrailing, and the code is handed to onSelect
        // with no exchange, for example "abc " becoming "ABC".
        onSelect(Conversions.trimTrailing(editText.getText().toString().toUpperCase(Locale.US), " "), Exchange.None);
        focusInput(editText, false);
    }

    @Override
    public final void onCellAction(final View v, final int index, final AppSettingKey key) {}

    @Override
    public final void onRowChanged(final AppSettingKey key, final SortOrder sortOrder) {
    }

    @Override
    public final void showErrorCode(final String symbol, final int errorId) {
        // Only a non-blank symbol with an error id of 1 or more builds a lookup; a blank URL from
        // infoData sends nothing.
        if (!StringUtils.isBlank(symbol) && errorId != Integer.MIN_VALUE && errorId >= 1) {
            final String cmd = infoData.buildStockLookupUrl(symbol, errorId);
            if (!StringUtils.isBlank(cmd)) {
                // The request carries priority 12, the symbol and the error id, and is sent with
                // the built URL.
                final IndexedItem request = new IndexedItem();
                request.priority = 12;
                request.key2 = symbol;
                request.position = errorId;
                final Language language = settings.language;
                sendTextMessage(cmd, request);
            }
        }
    }

    /**
     * Treats the given text as a symbol: it is submitted as a manual entry, then the page reloads.
     * Blank text is ignored.
     */
    @Override
    public final void showError(final String title) {
        if(StringUtils.isBlank(title)) {
            return;
        }

        submitSymbol(title, false);
        reloadPage();
    }

    /**
     * Opens the stock search popover. The search fragment is created once and reused; its callback
     * is this fragment, so a chosen symbol comes back through the PreviewCallback methods.
     */
    @Override
    public final void onSubmit() {
        final boolean tabletMode = (settings.deviceClass == 3);
        if(chartPopup == null) {
            chartPopup = new StockSearchFragment();
            chartPopup.callback = this;
        }

        // A tablet (deviceClass 3) gets width -1, height minHeightPx - 95 and any alignment; other
        // devices get 40% of the width and 70% of the height, centered. For 1000 x 800 px that is
        // 400 x 560; the int cast truncates, so 1001 px gives 400.
        final int w = (tabletMode ? -1 : (int) (settings.minWidthPx * 0.4));
        final int h = (tabletMode ? (settings.minHeightPx - 95) : (int) (settings.minHeightPx * 0.7));
        showPopover(w, h, null, chartPopup, (tabletMode ? PopupAlignment.Any : PopupAlignment.Center), false);
    }

    /**
     * Deactivates the symbol input whenever a popover attaches to this page.
     */
    @Override
    public final void onPopoverAttached(final PopoverFragment popup) {
        final CustEditText input = views.symbolInput;
        if(input != null) {
            input.deactivate();
        }
    }

    @Override
    public final void onTextCleared(final CustEditText edit) {

    }

    @Override
    public final void onTextChanged(final CustEditText edit, final String text) {

    }

    @Override
    public final void onInputChanged() {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onClear() {

    }

    /**
     * Reapplies every localized caption after a language change, then redraws the symbol and the
     * long name. Without a stock, a Quote2 with a null code is drawn instead, so those labels are
     * reset rather than left in the old language.
     */
    @Override
    public final void onSettingsChanged(final Language language) {
        updateTitleLabel();

        setTextFromRes(views.capBidLabel, StringResIds.LBL_BID);
        setTextFromRes(views.capAskLabel, StringResIds.LBL_ASK);
        setTextFromRes(views.valBuyLabel, StringResIds.LBL_TL_BUY);
        setTextFromRes(views.valSellLabel, StringResIds.LBL_TL_SELL);
        setTextFromRes(views.valOtherLabel, StringResIds.LBL_TL_OTHER);
        setTextFromRes(views.capTotalLabel, StringResIds.LBL_TL_TOTAL);
        setTextFromRes(views.tagView, StringResIds.BTN_UNDRLY_STOCK);

        final Quote2 data = (stock != null ? stock : new Quote2(null));
        updateField(AppSettingKey.Symbol, data);
        updateField(AppSettingKey.LongName, data);

        if(stockPad != null) {
            stockPad.refreshButtons();
        }
    }

    /**
     * Applies the current theme: background, separator and text colors, the bid/ask backgrounds,
     * the chart colors and the legend dots.
     */
    @Override
    public final void onMainEvent(final CardColor backColor) {
        super.onMainEvent(backColor);
        final TagViews v = views;

        int iColor = 0;

        // Animation stays off until the end of the method, so the bid, ask and trade-log redraws
        // below do not flash as price changes; it is switched back on at the end.
        animateEnabled = false;
        iColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_QUOTE_STATUS);
        applyBackgroundColor(v.vwapView, iColor);
        applyBackgroundColor(v.footerView, iColor);

        iColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundColor(v.sepH1View, iColor);
        applyBackgroundColor(v.sepH2View, iColor);
        applyBackgroundColor(v.sepV1View, iColor);
        applyBackgroundColor(v.containerSepView, iColor);
        applyBackgroundColor(v.containerSep2View, iColor);
        applyBackgroundColor(v.sep1View, iColor);

        applyBackgroundColorRes(v.tableContainer, ResourceIds.BGCOLOR_VIEW_WS);

        applyTextColorRes(v.capBidLabel, ResourceIds.FGCOLOR_TEXT_DEF_GRAY);
        applyTextColorRes(v.capAskLabel, ResourceIds.FGCOLOR_TEXT_DEF_GRAY);

        iColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor(v.valBuyLabel, iColor);
        applyTextColor(v.valSellLabel, iColor);
        applyTextColor(v.valOtherLabel, iColor);
        applyTextColor(v.capVwapLabel, iColor);
        applyTextColor(v.capTotalLabel, iColor);

        iColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor(v.valVwapLabel, iColor);
        applyTextColor(v.valTotalLabel, iColor);

        iColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        applyTextColor(v.symbolNameLabel, iColor);
        applyTextColor(v.symbolInput, iColor);
        applyTextColor(v.marketLabel, iColor);

        applyBackgroundResource(v.bidAskView, ResourceIds.DRAW_BG_BIDASK);
        applyBackgroundResource(v.tagView, ResourceIds.DRAW_BTN_UDRLY);
        applyBackgroundResource(v.selectDayContainer, ResourceIds.DRAW_BTN_DEFAULT_BG);
        if(v.marketLabel != null) {
            v.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
        }

        // The bid and ask borders get the highlight color only when networkTypeCode is 3, the same
        // condition that makes them clickable in onViewCreated; otherwise the border color is 0.
        final boolean enabled = (settings.networkTypeCode == 3);
        if(v.bgBidLayout != null) {
            v.bgBidLayout.setBorderColor(0, (enabled ? MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT) : 0));
        }
        if(v.bgAskLayout != null) {
            v.bgAskLayout.setBorderColor(0, (enabled ? MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT) : 0));
        }

        // The chart takes its colors before refreshField redraws the TLogs field, and a
        // ViewUpdater with code 7 is then posted to the UI thread for the chart.
        if(v.activeChartView != null) {
            v.activeChartView.buyColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_BUY);
            v.activeChartView.sellColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_SELL);
            v.activeChartView.otherColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_OTHER);
            v.activeChartView.captionColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
            v.activeChartView.valueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
            final UCChartTLogView chartView = v.activeChartView;
            chartView.refreshField(AppSettingKey.TLogs, chartView.dataContext, false);
            MarketUtils.runOnUiThread(new ViewUpdater(7, chartView));
        }

        if(tLogTable != null) {
            tLogTable.refreshAdapter();
        }

        // The buy, sell and other dots take the same theme colors as the chart and the ratio bar,
        // so they act as a legend; these views are passed to setColorDot without a null check.
        iColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_BUY);
        setColorDot(v.buyColorView, iColor);

        iColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_SELL);
        setColorDot(v.sellColorView, iColor);

        iColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TLOG_OTHER);
        setColorDot(v.otherColorView, iColor);

        // updateField ignores a null quote, so with no stock selected these three calls draw
        // nothing.
        updateField(AppSettingKey.BidPrice, stock);
        updateField(AppSettingKey.AskPrice, stock);
        updateField(AppSettingKey.TLogs, stock);
        animateEnabled = true;
    }

    /**
     * Inflates the full layout when BitFlags.ordinal(retryPolicy) is 1, 2 or 3, and the compact
     * layout for any other value. Each lookup below returns null when the inflated layout has no
     * view with that id, which is why later code checks most of these references.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int resId = 0;
        switch (BitFlags.ordinal(retryPolicy)) {
            case 1:
            case 2:
            case 3:
                resId = LayoutIds.tlog_view_ctrl;
                break;
            default:
                resId = LayoutIds.tlog_compact_view_ctrl;
                break;
        }
        final View v = inflater.inflate(resId, container, false);
        final TagViews m = views;

        m.symbolInput = (CustEditText) v.findViewById(ViewIds.txt_Symbol);
        m.symbolNameLabel = (TextView) v.findViewById(ViewIds.lblVal_SymbolName);
        final ImageButton btnStockSearch = (ImageButton) v.findViewById(ViewIds.btn_StockSearch);
        m.addToMyQuoteButton = (ImageButton) v.findViewById(ViewIds.btn_AddToMyQuote);
        m.indexTypeIcon = (ImageView) v.findViewById(ViewIds.img_IndexType);
        m.myQuoteIcon = (ImageView) v.findViewById(ViewIds.img_myquote);
        m.tagView = (Button) v.findViewById(ViewIds.btn_UdrlyStock);

        m.bidAskView = v.findViewById(ViewIds.view_BidAsk);
        m.capBidLabel = (TextView) v.findViewById(ViewIds.lbl_CapBid);
        m.capAskLabel = (TextView) v.findViewById(ViewIds.lbl_CapAsk);
        m.valBidLabel = (TextView) v.findViewById(ViewIds.lbl_ValBid);
        m.valAskLabel = (TextView) v.findViewById(ViewIds.lbl_ValAsk);
        m.sep1View = v.findViewById(ViewIds.view_sep1);
        // The table view is kept on the fragment rather than in views; updateTLogTable,
        // onPageReady and onMainEvent reach it there.
        tLogTable = (UCTLogTableView) v.findViewById(ViewIds.tLogView);
        m.chartViewH = (UCChartTLogView) v.findViewById(ViewIds.tLogChartViewH);
        m.chartViewV = (UCChartTLogView) v.findViewById(ViewIds.tLogChartViewV);

        m.capVwapLabel = (TextView) v.findViewById(ViewIds.lbl_CapVWap);
        m.capTotalLabel = (TextView) v.findViewById(ViewIds.lbl_CapTotal);
        m.valVwapLabel = (TextView) v.findViewById(ViewIds.lbl_ValVWap);
        m.valTotalLabel = (TextView) v.findViewById(ViewIds.lbl_ValTotal);

        m.valBuyLabel = (TextView) v.findViewById(ViewIds.lbl_CapBuy);
        m.valSellLabel = (TextView) v.findViewById(ViewIds.lbl_CapSell);
        m.valOtherLabel = (TextView) v.findViewById(ViewIds.lbl_CapOther);

        m.vwapView = v.findViewById(ViewIds.viewVWap);
        m.footerView = v.findViewById(ViewIds.viewFooter);
        m.ratioBarView = v.findViewById(ViewIds.view_TLogRatioBar);
        m.tableContainer = v.findViewById(ViewIds.viewTable);

        m.sepH1View = v.findViewById(ViewIds.view_sepH1);
        m.sepH2View = v.findViewById(ViewIds.view_sepH2);
        m.sepV1View = v.findViewById(ViewIds.view_sepV1);
        m.containerSepView = v.findViewById(ViewIds.view_Container_Sep);
        m.containerSep2View = v.findViewById(ViewIds.view_Container_Sep_2);

        m.buyColorView = v.findViewById(ViewIds.view_ColorBuy);
        m.sellColorView = v.findViewById(ViewIds.view_ColorSell);
        m.otherColorView = v.findViewById(ViewIds.view_ColorOther);
        m.chartScrollH = (HorizontalScrollView) v.findViewById(ViewIds.viewChartH);
        m.chartScrollV = (ScrollView) v.findViewById(ViewIds.viewChartV);

        m.marketLabel = (TextView) v.findViewById(ViewIds.lblVal_Market);

        m.loadingView = (ProgressBar) v.findViewById(ViewIds.viewLoading);

        m.selectDayContainer = (RelativeLayout) v.findViewById(ViewIds.view_selectDayContainer);
        m.selectDayLabel = (TextView) v.findViewById(ViewIds.lbl_selectDay);
        m.bgBidLayout = (CustLinearLayout) v.findViewById(ViewIds.view_bg_Bid);
        m.bgAskLayout = (CustLinearLayout) v.findViewById(ViewIds.view_bg_Ask);

        return v;
    }

    /**
     * Wires listeners after inflation and picks the chart orientation. Each ButtonClickHandler
     * gets its own index (0 to 4) so one handler type serves all five buttons.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TagViews m = views;

        if(m.symbolInput != null) {
            m.symbolInput.listener = this;
            m.symbolInput.enableKeyboard = false;
        }

        if(m.addToMyQuoteButton != null) {
            m.addToMyQuoteButton.setOnClickListener(new ButtonClickHandler(this, 0));
        }
        if(m.tagView != null) {
            m.tagView.setOnClickListener(new ButtonClickHandler(this, 1));
        }
        // The bid and ask layouts get the "B" and "S" tags that tradeFromView reads. They are
        // clickable and get click handlers only when networkTypeCode is 3.
        final boolean networkReady = (settings.networkTypeCode == 3);
        if(m.bgBidLayout != null) {
            m.bgBidLayout.setTag("B");
            m.bgBidLayout.enabled = networkReady;
            m.bgBidLayout.setClickable(networkReady);
            if(networkReady) {
                m.bgBidLayout.setOnClickListener(new ButtonClickHandler(this, 2));
            }
        }
        if(m.bgAskLayout != null) {
            m.bgAskLayout.setTag("S");
            m.bgAskLayout.enabled = networkReady;
            m.bgAskLayout.setClickable(networkReady);
            if(networkReady) {
                m.bgAskLayout.setOnClickListener(new ButtonClickHandler(this, 3));
            }
        }
        if(m.selectDayContainer != null) {
            m.selectDayContainer.setOnClickListener(new ButtonClickHandler(this, 4));
        }
        if(dayPicker != null) {
            dayPicker.anchor = m.selectDayContainer;
            dayPicker.placement = 2;
        }

        // BitFlags.ordinal(retryPolicy) values 1, 3, 4 and 7 select the horizontal chart mode; any
        // other value selects the vertical one.
        final ChartMode chartMode;
        switch (BitFlags.ordinal(retryPolicy)) {
            case 1:
            case 3:
            case 4:
            case 7:
                chartMode = ChartMode.TLogChartModeHorizontal;
                break;
            default:
                chartMode = ChartMode.TLogChartModeVertical;
                break;
        }

        final FrameLayout chartScroll;
        // A chart mode whose ordinal is 1 uses the horizontal chart view and scroll view; any
        // other ordinal uses the vertical pair. The chosen chart view is dereferenced without a
        // check, so it must exist in the inflated layout.
        if (chartMode.ordinal() != 1) {
            m.activeChartView = m.chartViewV;
            chartScroll = m.chartScrollV;
        } else {
            m.activeChartView = m.chartViewH;
            chartScroll = m.chartScrollH;
        }
        m.activeChartView.scrollSync.g = chartScroll;
        m.chartContainer = chartScroll;

        // The chart mode is passed to a UI-thread task with code 11, and a deferred action with
        // code 3 is queued on the host activity.
        MarketUtils.runOnUiThread(new UiUpdateTask(this, 11, chartMode));
        MarketUtils.runOnActivity(new DeferredUiAction(this, 3), hostActivity);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Shows loading and, when a pendingKey exists and a stock is selected, sends a lookup for
     * pendingKey normalized with mode 1, storing it as pendingTitle so the reply is accepted.
     * Otherwise the loading state is switched back off at once.
     */
    @Override
    public final void onDismiss() {
        setLoadingState(true);
        if(!StringUtils.isBlank(pendingKey) && stock != null) {
            pendingTitle = MarketUtils.normalizeCode(pendingKey, Exchange.None, 1);
            sendMessageWithType(pendingTitle, 2);
        }
        else {
            setLoadingState(false);
        }
    }

    /**
     * Prepares the page before it starts: restores the date, picks the symbol to load, rebuilds
     * the day picker and subscribes to the default symbol list.
     */
    @Override
    public final void onBeforeStart() {
        isPaused = true;
        if(!DateUtils.isEmpty(currentDate) && stock != null) {
            setCurrentDate(currentDate);
        }

        // The symbol comes from pendingTitle. A blank pendingKey adopts it; otherwise, if the
        // normalized symbol is blank and isNetworkReady is false, pendingKey is used instead.
        String symbol = MarketUtils.normalizeCode(pendingTitle, Exchange.None, 2);
        if(StringUtils.isBlank(pendingKey)) {
            pendingKey = symbol;
        }
        else {
            if(StringUtils.isBlank(symbol) && !isNetworkReady()) {
                symbol = pendingKey;
            }
        }

        // The list is rebuilt under its own lock to exactly three labels: "Today", "T - 1" and "T
        // - 2".
        synchronized(dayLabels) {
            dayLabels.clear();
            String value = null;
            for(int i = 0; i <= 2; i++) {
                value = (i == 0 ? "Today" : "T - ".concat(String.valueOf(i)));
                dayLabels.add(value);
            }
        }

        // Clamps dayIndex into the label range, so a stale value such as 5 or -1 falls back to 0,
        // "Today".
        dayIndex = ((dayIndex >= 0 && dayIndex < dayLabels.size()) ? dayIndex : 0);
        setTextNoStyle(views.selectDayLabel, dayLabels.get(dayIndex));

        MarketUtils.runOnUiThread(new DeferredUiAction(this, 4));
        // autoMode true makes submitSymbol send the lookup even when the symbol equals pendingKey.
        submitSymbol(symbol, true);
        // The old symbol list is unregistered before the default profile replaces it, so this
        // fragment is not registered twice when the page restarts.
        if(symbolList != null) {
            symbolList.unregisterAll(this);
            symbolList = null;
        }
        symbolList = gatewayStatus.getDefaultProfile();
        symbolList.register(this, AppSettingKey.SymbolList);

        refreshSymbolFlag();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Tears down the page after it stops: queues deferred action 0, drops the symbol list
     * registration and deselects the stock.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();

        MarketUtils.runOnActivity(new DeferredUiAction(this, 0), hostActivity);
        if(symbolList != null) {
            symbolList.unregisterAll(this);
            symbolList = null;
        }

        isNetworkReady();
        // setStock(null) removes every listener on the old stock and its venue and clears the
        // previous-day logs; stock is null afterwards, so the next line always sets pendingKey to
        // null.
        setStock(null);
        pendingKey = (stock != null ? stock.code : null);

        DateUtils.reset(currentDate);
        reloadPage();
    }

    /**
     * Sets the table adapter's page size from the table's measured width and height and reloads
     * it; the sizes are only meaningful once layout has measured the table.
     */
    @Override
    public final void onPageReady() {
        final UCTLogTableView table = tLogTable;
        if(table != null) {
            final TableAdapter a = table.getAdapter();
            if(a != null) {
                a.setPageSize(tLogTable.getMeasuredWidth(), tLogTable.getMeasuredHeight());
                tLogTable.reload(true);
            }
        }
    }

    /**
     * Handles replies, dispatching on BitFlags.ordinal(item.priority).
     */
    @Override
    public final void onPageDataWithOptions(final Entity item, final Quote2 dummy) {
        final int mode = BitFlags.ordinal(item.priority);
        switch (mode) {
            // Symbol lookup reply. A reply whose description does not match pendingTitle is
            // ignored, so an answer to an earlier lookup cannot replace the current one.
            case 1: {
                if (!MarketUtils.isSameSymbol(item.description, pendingTitle)) {
                    return;
                }

                Boolean reset = Boolean.TRUE;
                // When item.deleted is set, the supplied quote becomes the stock. For a
                // non-special account, or a stock on the local exchange, maxTLogCount takes the
                // quote's minLogIndex and a trade-log page is requested only when it is above 1.
                // For example, minLogIndex 1 sends nothing and loading ends at once; it also ends
                // if requestTLogPage sends nothing.
                if (item.deleted) {
                    setStock(dummy);
                    pendingKey = (stock != null ? stock.code : null);

                    if (stock != null) {
                        if (!MarketConfig.isSpecialAccount() || MarketUtils.getExchange(stock.code) == Exchange.Local) {
                            maxTLogCount = stock.minLogIndex;

                            final boolean trySmall = (maxTLogCount > 1);
                            setLoadingState(true);
                            if (!trySmall || !requestTLogPage()) {
                                setLoadingState(false);
                            }
                        }
                    }
                } else if (!StringUtils.isBlank(pendingKey) && !isNetworkReady()) {
                    if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle)) {
                        if (stock == null) {
                            pendingTitle = pendingKey;
                            sendMessageWithType(pendingTitle, 2);
                            reset = Boolean.FALSE;
                        } else {
                            MessageHelper.showInvalidSymbol(pendingTitle);
                        }
                    }
                } else if (!item.hidden) {
                    MessageHelper.showInvalidSymbol(pendingTitle);
                }

                // Unless a retry was sent, the pending title is cleared, loading stops and the
                // quote labels are redrawn from the current stock.
                if (reset) {
                    pendingTitle = null;
                    setLoadingState(false);
                    clearQuoteFields();
                }
                break;
            }
            // Errors for the search popover are forwarded to it when it exists.
            case 11:
                if(chartPopup != null) {
                    chartPopup.handleError(item);
                }
                break;
            // A reply is accepted only when its description equals the selected stock's code. When
            // item.deleted is set and minLogIndex is above 0, that value becomes maxTLogCount;
            // above 1, a page request is sent and the method returns with loading still on. Any
            // other path ends loading here.
            case 14:
                if(stock == null || StringUtils.isBlank(stock.code) || !item.description.equals(stock.code)) {
                    return;
                }
                if(item.deleted) {
                    if(stock != null) {
                        final int minIndex = stock.minLogIndex;
                        if(minIndex > 0) {
                            maxTLogCount = minIndex;
                            if(minIndex > 1 && requestTLogPage()) {
                                return;
                            }
                        }
                    }
                }
                setLoading(false);
                break;
            // Previous-day trade logs. The item is cast to Collection2 and must match the stock's
            // code; when deleted is set, prevTLogStock's logs are replaced with the received
            // items. Loading ends whether or not the logs were taken.
            case 15: {
                if(stock == null) {
                    return;
                }
                final Collection2 list = (Collection2) item;
                if(!MarketUtils.isSameSymbol(list.description, stock.code)) {
                    return;
                }
                if(list.deleted) {
                    prevTLogStock.clearTradeLogs();
                    prevTLogStock.addTradeLogs(list.items, true, true);
                }
                setLoading(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes listener callbacks after the base class has handled them.
     */
    @Override
    public final void onChange(final ListenerRegistry model, final AppSettingKey key) {
        super.onChange(model, key);

        // A quote change is drawn only when it comes from rowStock; changes from any other
        // registered quote do not redraw fields here.
        if (model instanceof Quote2) {
            final Quote2 item = (Quote2) model;
            if(item == rowStock) {
                updateField(key, item);
            }
        }
        else if(model instanceof SymbolListModel) {
            final SymbolListModel list = (SymbolListModel) model;
            if(list.equals(symbolList)) {
                refreshSymbolFlag();
            }
        } else if (model instanceof Venue && ((Venue) model).equals(marketStatus) && key.ordinal() == 198) {
            // market status changed
            updateField(AppSettingKey.BidPrice, stock);
            updateField(AppSettingKey.AskPrice, stock);
        }
    }

    @Override
    public final void onCellSelected(final View view, final int row, final int column) {

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    /**
     * Switches the selected quote. The old stock is unregistered, a type-2 message is sent for its
     * code, the previous-day logs are cleared and the venue listener is dropped. This happens
     * before the new quote is installed, so no callback from the old quote arrives afterwards.
     */
    public final void setStock(Quote2 stock) {
        final ArrayList<AppSettingKey> symbolFields = this.symbolFields;
        final ListenerRegistry current = this.stock;
        if(current != null) {
            current.unregisterEach(this, symbolFields);
            sendMessageAsyncWithType(this.stock.code, 2);
            prevTLogStock.clearTradeLogs();
            this.stock = null;

            if (marketStatus != null) {
                marketStatus.unregisterAll(this);
                marketStatus = null;
            }
        }

        // When isNetworkReady is true, the fragment keeps the quote returned by clone(). It then
        // registers for the symbol keys and for the market status of the venue found for the
        // quote's exchange; a missing venue leaves marketStatus null.
        if (stock != null) {
            if (isNetworkReady()) {
                stock = (Quote2) stock.clone();
            }
            this.stock = stock;
            stock.registerAll(this, symbolFields);

            final Venue mkStatus = session.findInfoByExchange(this.stock.exchange);
            marketStatus = mkStatus;
            if (mkStatus != null) {
                mkStatus.register(this, AppSettingKey.MktStatus);
            }
        }

        animateEnabled = false;
        // With no stock, a Quote2 with an empty code is drawn, so the symbol labels are blanked;
        // animation is off during this bulk redraw.
        final Quote2 data = (this.stock != null ? this.stock : new Quote2(""));
        for (AppSettingKey key : symbolFields) {
            updateField(key, data);
        }
        animateEnabled = true;
        // The row quote may be the stock itself, so the table and price fields are rebuilt after
        // every switch.
        updateTLogTable();
    }

    /**
     * Sends one trade-log request for the selected stock and returns true only if a non-blank URL
     * was built and sent; callers turn loading off when it returns false.
     */
    public final boolean requestTLogPage() {
        boolean sent = false;
        if(stock != null && !StringUtils.isBlank(stock.code)) {
            // Asks for at most 1000 entries ending at maxTLogCount. For example, 250 gives take
            // 250 and start max(1, 0) = 1; 2500 gives take 1000 and start 1500. A count of 0 or
            // less gives take 0 or less, an empty command and no request.
            final int take = Math.min(maxTLogCount, 1000);
            final int start = Math.max(1, maxTLogCount - take);
            final String cmd = (take > 0 ? infoData.buildTimeSalesUrl(stock.code, start, take) : "");

            if(!StringUtils.isBlank(cmd)) {
                final ModelBase request = new ModelBase();
                request.key = cmd;
                // The request priority is 15 when today is selected and 16 for an earlier day, and
                // the stock code is set as its item.
                request.priority = (dayIndex == 0 ? 15 : 16);
                request.setItem(stock.code);

                sendTextMessage(request.key, request);
                sent = true;
            }
        }
        return sent;
    }

    /**
     * After the base class stores the date, an empty date is replaced with the session's server
     * time; the layer call then depends on whether pendingKey is an index symbol.
     */
    @Override
    public final void setCurrentDate(final Date newDate) {
        super.setCurrentDate(newDate);
        if(DateUtils.isEmpty(newDate)) {
            currentDate.setTime(session.getServerTime().getTime());
        }
        popContainerLayer(MarketUtils.isIndexSymbol(pendingKey));
    }

    /**
     * Posts a portfolio UiUpdateTask with code 9 to the activity, carrying whether the stock's
     * code, normalized with mode 4, is in the current symbol list. With no stock or no list, the
     * flag is false.
     */
    public final void refreshSymbolFlag() {
        final String symbol = (stock != null ? MarketUtils.normalizeCode(stock.code, Exchange.None, 4) : null);
        final SymbolListModel list = symbolList;
        final boolean onMyList = (list != null && list.containsSymbol(symbol));
        MarketUtils.runOnActivity(new app.portfolio.ui.UiUpdateTask(this, onMyList, 9), hostActivity);
    }

    /**
     * Skips the call when the state is unchanged, so repeated calls do not queue extra UI actions;
     * setLoading itself always queues one.
     */
    public final void setLoadingState(final boolean isLoading) {
        if(isLoading == loading) {
            return;
        }
        setLoading(isLoading);
    }

    /**
     * Stores the flag and queues deferred action 2 on the host activity.
     */
    public final void setLoading(final boolean isLoading) {
        loading = isLoading;
        MarketUtils.runOnActivity(new DeferredUiAction(this, 2), hostActivity);
    }

    /**
     * Rebinds the table and price fields to the quote for the selected day. The old row quote is
     * unregistered first, so a quote never reports to this fragment twice.
     */
    public final void updateTLogTable() {
        final ArrayList<AppSettingKey> priceFields = this.priceFields;
        final ListenerRegistry current = rowStock;
        if(current != null) {
            current.unregisterEach(TLogFragment.this, priceFields);
            rowStock = null;
        }

        // Day 0 shows the live stock; any other day shows prevTLogStock.
        final Quote2 item = (dayIndex == 0 ? stock : prevTLogStock);
        rowStock = item;
        if(item != null) {
            item.registerAll(TLogFragment.this, priceFields);
        }

        animateEnabled = false;
        // When rowStock is null, a quote with an empty code is drawn so the price labels are
        // cleared; animation is off for this bulk redraw.
        final Quote2 data = (rowStock != null ? rowStock : new Quote2(""));
        for(AppSettingKey key : priceFields) {
            updateField(key, data);
        }
        animateEnabled = true;

        final Quote2 rowData = rowStock;
        if(tLogTable != null) {
            final TableViews tableView = tLogTable.views;
            // A new ChartTimeListAdapter replaces the old one on every call while the table has a
            // list view; the table is then configured, with the HKOMD market type when
            // session.hkOmd is set, and given the row quote as its data.
            if(tableView != null && tableView.listView != null) {
                final ChartTimeListAdapter adapter = new ChartTimeListAdapter(hostActivity, tLogTable.views.listView);
                tLogTable.setAdapter(adapter);
            }
            tLogTable.fixedFirstColumn = true;
            tLogTable.refreshAdapter();
            tLogTable.tableListener = TLogFragment.this;
            tLogTable.setMode(session.hkOmd ? MarketType.HKOMD : MarketType.HK);
            tLogTable.setDataContext(rowData);
            MarketUtils.runOnActivity(new DeferredUiAction(this, 1), hostActivity);
        }
        // Queues deferred action 1 for the table and a UiUpdateTask with code 10 carrying the row
        // quote.
        MarketUtils.runOnActivity(new UiUpdateTask(this, 10, rowStock), hostActivity);
    }


    /**
     * Draws one field from a quote. A null quote or AppSettingKey.None draws nothing. animate is
     * read once at entry, and bulk callers switch animateEnabled off beforehand.
     */
    public final void updateField(final AppSettingKey fieldId, final Quote2 item) {
        if(item != null && fieldId != AppSettingKey.None) {
            final boolean animate = animateEnabled;
            final TagViews m = views;
            final String symbol = item.code;
            // fields are matched by their position in AppSettingKey
            switch (fieldId.ordinal()) {
                case 132: {
                    // trade log summary: buy/sell ratio, VWAP and trade count
                    final int firstIndex = (MarketUtils.isIndexSymbol(symbol) ? Math.max(item.maxLogIndex - 3, item.minLogIndex) : item.minLogIndex);
                    int index = item.maxLogIndex;
                    long spotVol = 0L, totalVol = 0L, buyVol = 0L, sellVol = 0L;
                    double totalAmount = 0.0, spotAmount = 0.0;
                    int spotCount = 0;
                    for (; index > 0 && index >= firstIndex; index--) {
                        final QuoteItem log = (item.tradeLogs.containsKey(index) ? (QuoteItem) item.tradeLogs.get(index) : null);
                        if (log != null) {
                            // spotCount counts logs whose side is valid. Volume goes to buyVol for
                            // side "B" and to sellVol for side "S"; any other side adds to
                            // neither.
                            if (log.isSideValid()) {
                                ++spotCount;
                            }

                            if (!StringUtils.isBlank(log.side) && log.volume > 0L) {
                                if (log.side.equals("B")) {
                                    buyVol += log.volume;
                                } else if (log.side.equals("S")) {
                                    sellVol += log.volume;
                                }
                            }

                            // An amount (price times volume) is added to the totals only when
                            // rawPrice is not NaN and the volume is positive. Side-valid logs also
                            // add to the spot totals.
                            if(!Double.isNaN(log.rawPrice)) {
                                final long volume = log.volume;
                                if (volume > 0L) {
                                    final double amount = log.price * volume;
                                    totalAmount += amount;
                                    totalVol += volume;
                                    if (log.isSideValid()) {
                                        spotAmount += amount;
                                        spotVol += volume;
                                    }
                                }
                            }
                        }
                    }
                    final int lastIndex = item.maxLogIndex;
                    final long sideVol = sellVol + buyVol;

                    // buyPct is buy volume over buy plus sell volume: 300 bought and 100 sold give
                    // 0.75. Each VWAP is NaN when its volume or amount is zero, and the formatter
                    // receives that NaN.
                    final double buyPct = (sideVol > 0L ? ((double) buyVol / (double) sideVol) : Double.NaN);
                    final double vwapTotal = (totalVol > 0L && totalAmount > 0.0 ? (totalAmount / totalVol) : Double.NaN);
                    final double vwapSpot = (spotVol > 0L && spotAmount > 0.0 ? (spotAmount / spotVol) : Double.NaN);
                    // With no buy or sell volume, both halves of the bar use the default color and
                    // split at 0.5; otherwise the bar splits at buyPct.
                    final boolean monadMode = Double.isNaN(buyPct);

                    final View v = m.ratioBarView;
                    final int colorBuy = MarketUtils.getThemeColor((monadMode ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_TLOG_BUY));
                    final int colorSell = MarketUtils.getThemeColor((monadMode ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_TLOG_SELL));
                    applyViewAction(v, new SplitColorDrawable(colorBuy, colorSell, (float) (monadMode ? 0.5d : buyPct)));

                    String text = String.format(Locale.US, "%s / %s",
                            ValueFormatter.formatByType(QuoteField.VWap, vwapSpot, Integer.MIN_VALUE),
                            ValueFormatter.formatByType(QuoteField.VWap, vwapTotal, Integer.MIN_VALUE));

                    setTextNoStyle(m.valVwapLabel, text);
                    // The count label shows side-valid trades over maxLogIndex, not over the
                    // number of indexes scanned; "12 / 40" means 12 side-valid trades and a last
                    // index of 40.
                    text = String.format(Locale.US, "%d / %d", Integer.valueOf(spotCount), Integer.valueOf(lastIndex));
                    setTextNoStyle(m.valTotalLabel, text);
                    break;
                }
                // The market label is shown only when the exchange has a non-blank label and the
                // quote is neither a warrant nor a CBBC; the symbol input then shows the formatted
                // code and the watch-list flag is refreshed.
                case 191: {
                    String text = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(symbol), false);
                    final boolean showLabel = (!StringUtils.isBlank(text) && !item.isWarrant() && !item.isCbbc());
                    MarketUtils.runOnActivity(new MarketLabelTask(this, text, showLabel, 8), hostActivity);

                    text = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, symbol);
                    setTextNoStyle(m.symbolInput, text);
                    refreshSymbolFlag();
                    break;
                }
                case 195:
                    setTextNoStyle(m.symbolNameLabel, item.getDisplayCode(settings.language));
                    break;
                // Redraws the nominal, bid and ask fields together from the same quote.
                case 231:
                    updateField(AppSettingKey.Nominal, item);
                    updateField(AppSettingKey.BidPrice, item);
                    updateField(AppSettingKey.AskPrice, item);
                    break;
                // The underlying button is visible (0 is View.VISIBLE) only for a warrant or CBBC
                // whose underlying code is numeric, and then shows that code; otherwise it is
                // invisible with empty text.
                case 344: {
                    final boolean udrlyFlag = (item.isWarrant() || item.isCbbc());
                    final boolean hasCode = MarketUtils.isNumericCode(item.underlyingCode);
                    final int visibility = (!udrlyFlag || !hasCode ? View.INVISIBLE : 0);
                    final String text = (udrlyFlag && hasCode ? item.underlyingCode : "");
                    MarketUtils.runOnActivity(new androidx.activity.m_2(this, text, visibility, 19), hostActivity);
                    break;
                }
                case 377:
                    applyViewStyle(m.indexTypeIcon, CellStyle.IndexType, item.indexType, false);
                    break;
                // An at-auction bid shows the ATO/ATC label for the exchange instead of a price.
                // Otherwise the formatted bid is drawn, and it animates only when this call is for
                // BidPrice itself and animation is enabled.
                case 261:
                case 402:
                    if(item.atFlagBid) {
                        setTextWithType(m.valBidLabel, ValueFormatter.getAtoAtcLabel(item.exchange), CellStyle.StyleVal);
                        break;
                    }
                    setTextAndAction(m.valBidLabel,
                            ValueFormatter.formatByType(QuoteField.BidAskPrice, item.bidPrice, Integer.MIN_VALUE),
                            CellStyle.StyleDefWhite, item.flagBidPrice, (fieldId == AppSettingKey.BidPrice && animate));
                    break;
                // The ask side follows the same rule as the bid, with askPrice and its at-auction
                // flag.
                case 262:
                case 403:
                    if(item.atFlagAsk) {
                        setTextWithType(m.valAskLabel, ValueFormatter.getAtoAtcLabel(item.exchange), CellStyle.StyleVal);
                        break;
                    }
                    setTextAndAction(m.valAskLabel,
                            ValueFormatter.formatByType(QuoteField.BidAskPrice, item.askPrice, Integer.MIN_VALUE),
                            CellStyle.StyleDefWhite, item.flagAskPrice, (fieldId == AppSettingKey.AskPrice && animateEnabled));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After focus is dropped, leaving the symbol input with no lookup pending puts the current
     * stock's labels back over any half-typed text.
     */
    @Override
    public final void onFocusLost(final CustEditText target) {
        focusInput(target, false);
        if(target == views.symbolInput && StringUtils.isBlank(pendingTitle)) {
            clearQuoteFields();
        }
    }

    /**
     * On devices where supportsResize is set, a stock pad created once and reused opens above the
     * symbol input at 320 x 300 with an empty code. Otherwise the soft keyboard is enabled on the
     * symbol input, and its text is cleared when it is the field gaining focus.
     */
    @Override
    public final void onFocusGained(final CustEditText target) {
        BasePageFragment.captureEditText(target);
        final boolean keyboardMode = settings.supportsResize;

        if (keyboardMode) {
            if(target != null && hostActivity != null) {
                if(stockPad == null) {
                    stockPad = new StockPadView(hostActivity, null);
                    stockPad.listener = this;
                }

                stockPad.setStockCode("");
                showPopupView(stockPad, views.symbolInput, 320, 300, PopupAlignment.Up, false);
            }
        } else {
            final CustEditText input = views.symbolInput;
            input.enableKeyboard = true;
            if(target == input) {
                input.setText("");
            }
        }
    }

    /**
     * A chosen symbol is normalized with its exchange (mode 2) only when supportsResize is set,
     * then submitted as a manual entry and the page reloads. A blank symbol is ignored.
     */
    @Override
    public final void onSelect(final String symbol, final Exchange spaceId) {
        if(StringUtils.isBlank(symbol)) {
            return;
        }

        final boolean networkReady = settings.supportsResize;
        final String s = (networkReady ? MarketUtils.normalizeCode(symbol, spaceId, 2) : symbol);
        submitSymbol(s, false);
        reloadPage();
    }

    /**
     * Despite the name, this redraws the symbol, long name and underlying fields from the current
     * stock, and blanks them only when no stock is selected.
     */
    public final void clearQuoteFields() {
        final Quote2 result = (stock != null ? stock : new Quote2(null));
        updateField(AppSettingKey.Symbol, result);
        updateField(AppSettingKey.LongName, result);
        updateField(AppSettingKey.UdrlySymbolRaw, result);
    }

    /**
     * Starts a symbol lookup. The code is normalized with mode 4 when isNetworkReady is true, else
     * mode 2; an invalid result is reported and the labels are restored.
     */
    public final void submitSymbol(final String symbol, final boolean autoMode) {
        if(StringUtils.isBlank(symbol)) {
            return;
        }

        final String title = MarketUtils.normalizeCode(symbol, Exchange.None, (isNetworkReady() ? 4 : 2));

        if(!MarketUtils.isValidSymbol(title)) {
            MessageHelper.showInvalidSymbol(title);
            clearQuoteFields();
        }
        else if(autoMode || isNetworkReady() || !MarketUtils.isSameSymbol(pendingKey, title)) {
            setLoadingState(true);
            pendingTitle = title;
            if(isNetworkReady()) {
                dispatchHide(false);
            }
            sendMessageWithType(pendingTitle, 2);
        }
    }
}
