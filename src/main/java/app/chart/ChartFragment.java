/*
 * Shows a price chart for one symbol, either as a web chart page or as a requested chart image
 * with a line of price values. A code typed in the symbol field, entered on the stock pad or
 * picked in the search popover goes through loadSymbol, which records it in pendingTitle and sends
 * a lookup. The reply comes back through onPageDataWithOptions, which installs the quote with
 * setSymbolData and then calls refreshChart. refreshChart takes one of two routes, chosen by
 * session.verifyEnabled: it loads the web chart, or it sends a data request whose Record reply
 * starts the image load. chartLoading and setLockedState together keep a second refresh from
 * starting while one is running. onBeforeStart reloads the last code and registers with the watch
 * list; onAfterStop unregisters, keeps the code in pendingKey and resets every chart choice to its
 * default.
 */
package app.chart;

import app.base.BasePageFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ui.LayoutViews;

import app.melbelio.EnabledStateUpdater;

import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import app.browser.BrowserWebViewClient;

import app.calendar.NumPadView2;
import app.calendar.StockPadListener;

import app.chart.ui.ChartPeriod;
import app.chart.ui.ChartSettingTextTask;
import app.chart.ui.ChartSettingView;
import app.chart.ui.ChartType;

import app.common.MessageHelper;
import app.common.WebUrlBuilder;

import app.config.ScreenSettings;

import app.data.Entity;
import app.data.Record;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;

import app.lang.Language;

import app.layout.DateUtils;

import app.math.Conversions;

import app.model3.Candle;
import app.model3.Quote2;
import app.model3.SymbolListModel;

import app.model4.IndexedItem;
import app.model4.ModelBase;

import app.popover.PopoverFragment;
import app.popover.PopupAlignment;

import app.quote3.MarketConfig;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.stocksearch.PreviewCallback;
import app.stocksearch.StockSearchFragment;

import app.switchmap.UiUpdateTask;

import app.text.StringUtils;

import app.flags.BitFlags;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the stock pad, search preview and edit text listener interfaces, so the pad, the
 * search popover and the symbol field all report back to this one fragment.
 */
public class ChartFragment extends BasePageFragment implements StockPadListener, PreviewCallback, EditTextListener
{
  /**
   * Holds the views that onCreateView finds, under reused field names: confirmRow is the symbol
   * input, headerView the chart image, ruleRow the web chart, eyeButton the settings button,
   * backButton the drawer button, clearButton the settings panel, errorText the price value line,
   * and submitRow through rootView the five day-range labels.
   */
  public final LayoutViews viewHolder = new LayoutViews();
  //--ui controls--
  public ChartSettingView chartView;
  public PopupDialog chartDialog;
  public StockPadView stockPad;
  public StockSearchFragment detailPanel;
  public NumPadView2 numPad;

  //*** symbol ***
  public final ArrayList<AppSettingKey> symbolFields = new ArrayList<>();
  /**
   * The quote on screen. Within this class it is replaced only through setSymbolData; null means
   * no symbol, and the label updates then use an empty placeholder quote.
   */
  public Quote2 currentSymbol;

  /**
   * The default chart type and range; onAfterStop restores these same values.
   */
  public ChartType chartType = ChartType.Stick;
  public ChartPeriod dayRange = ChartPeriod.OneYear;

  /**
   * Cleared together with currentQuote in showQuoteInfo whenever the quote shown there is
   * replaced.
   */
  public Bitmap chartBitmap = null;
  /**
   * Candle whose volume, close, low, high, open and date fill the price value line.
   */
  public Candle currentQuote = null;
  /**
   * Period values passed to buildChartUrl. Both chart-size paths replace them with
   * Integer.MIN_VALUE on deviceClass 3, and onAfterStop resets them to 14, 10, 20 and 50.
   */
  public int period1 = 14, period2 = 10, period3 = 20, period4 = 50;
  /**
   * Set when refreshChart starts and checked on entry, so calls made while a load is running
   * return at once. Each path that fails to start a load clears it again, and so does onAfterStop.
   */
  public boolean chartLoading = false;
  /**
   * Symbol list of the default profile: registered in onBeforeStart, dropped in onAfterStop, and
   * used by refreshAlerts to test whether the current symbol is in the list.
   */
  public SymbolListModel quoteWatcher = null;

  public static final int NONE;

  static
  {
    NONE = 0;
  }

  /**
   * Fills symbolFields in a fixed order, Symbol before UdrlySymbolRaw before LongName, which is
   * the order refreshSymbolInfo later follows.
   */
  public ChartFragment()
  {
    mainType = PageType.Chart;
    symbolFields.clear();
    symbolFields.add(AppSettingKey.Symbol);
    symbolFields.add(AppSettingKey.UdrlySymbolRaw);
    symbolFields.add(AppSettingKey.LongName);
  }

  //*event handlers*
  //view holder listener - proxy of button events
  public static void onRangeTagClick(ChartFragment fragment, View view)
  {
    // onViewCreated tags each range label with its ChartPeriod, so a view with any other tag is
    // ignored. Picking the period already shown does nothing. For example, tapping the "3M" label
    // while OneYear is active sets ThreeMonth, reloads the chart and then restyles the range
    // labels.
    if (view != null)
    {
      Object tag = view.getTag();
      if (tag instanceof ChartPeriod)
      {
        ChartPeriod dayRange = (ChartPeriod)tag;

        if (!fragment.dayRange.equals(dayRange))
        {
          fragment.dayRange = dayRange;
          fragment.refreshChart();
          fragment.updateRangeButtons();
        }
      }
    }
  }

  /**
   * Maps the bar view to Bar, the line view to Line and the stick view to Stick, comparing by
   * identity. Any other view keeps the current type, so nothing reloads. The chart reloads and the
   * buttons are restyled only when the type actually changes.
   */
  public static void onChartTypeClick(ChartFragment fragment, View view)
  {
    if (view == null)
    {
      return;
    }

    ChartType chartType = fragment.chartType;
    LayoutViews viewHolder = fragment.viewHolder;

    if (view == (ImageView)viewHolder.progressView) {
      chartType = ChartType.Bar;
    }
    else if (view == (ImageView)viewHolder.linkView) {
      chartType = ChartType.Line;
    }
    else if (view == (ImageView)viewHolder.extraView) {
      chartType = ChartType.Stick;
    }

    if (!fragment.chartType.equals(chartType))
    {
      fragment.chartType = chartType;
      fragment.refreshChart();
      fragment.updateChartTypeButtons();
    }
  }

  /**
   * With settings.supportsResize, opens the stock pad as a popup above the symbol input. The pad
   * is created once and its code cleared on every focus. Otherwise the soft keyboard is turned on
   * for the symbol input, and the input is emptied when it is the field gaining focus, so the user
   * starts typing a fresh code.
   */
  @Override
  public final void onFocusGained(CustEditText editText)
  {
    LayoutViews viewHolder = this.viewHolder;

    if (settings.supportsResize)
    {
      if (this.stockPad == null)
      {
        this.stockPad = new StockPadView(this.hostActivity, null);
        this.stockPad.listener = this;
      }

      this.stockPad.setStockCode("");

      showPopupView(this.stockPad, (CustEditText)viewHolder.confirmRow, 320, 300, PopupAlignment.Up, false);
    }
    else
    {
      BasePageFragment.captureEditText(editText);

      CustEditText custEditText = (CustEditText)viewHolder.confirmRow;

      if (custEditText != null)
      {
        custEditText.enableKeyboard = true;
        if (editText == custEditText)
        {
          custEditText.setText("");
        }
      }
    }
  }

  /**
   * When the symbol input loses focus and no lookup is pending (pendingTitle empty), the labels
   * are rewritten from the current quote. Text typed but never submitted is therefore replaced by
   * the shown code.
   */
  @Override
  public final void onFocusLost(CustEditText editText)
  {
    focusInput(editText, false);

    CustEditText confirmRow = (CustEditText)this.viewHolder.confirmRow;
    if (editText == confirmRow && StringUtils.isEmpty(pendingTitle))
    {
      this.refreshLabels();
    }
  }

  /**
   * Dismissing the popover also ends editing of the symbol input.
   */
  @Override
  public final void onPopoverDismissed(PopoverFragment popover)
  {
    CustEditText symbolInput = (CustEditText)viewHolder.confirmRow;
    if (symbolInput != null)
    {
      symbolInput.deactivate();
    }
  }

  /**
   * Uppercases with Locale.US so the result does not depend on the device locale, then trims
   * trailing spaces. For example, "hsbc  " becomes "HSBC" before it is passed to onSelect with no
   * exchange.
   */
  @Override
  public final void onEditAction(CustEditText editText)
  {
    if (editText == null)
    {
      return;
    }

    String label = editText.getText().toString().toUpperCase(Locale.US);

    onSelect(Conversions.trimTrailing(label, " "), Exchange.None);

    focusInput(editText, false);
  }

  /**
   * Loads the given code and reloads the page, as onSelect does, but skips the exchange-based
   * normalising that onSelect applies. An empty code is ignored.
   */
  @Override
  public final void showError(String code)
  {
    if (StringUtils.isEmpty(code))
    {
      return;
    }

    this.loadSymbol(code, false);
    reloadPage();
  }

  @Override
  public final void onSelect(String code, Exchange exchange)
  {
    if (StringUtils.isEmpty(code))
    {
      return;
    }

    // Only on settings.supportsResize is the exchange used to normalise the code; loadSymbol
    // normalises again later with Exchange.None.
    if (settings.supportsResize)
    {
      code = MarketUtils.normalizeCode(code, exchange, 2);
    }

    this.loadSymbol(code, false);
    reloadPage();
  }

  @Override
  public final void onTextChanged(CustEditText editText, String text)
  {
  }

  @Override
  public final void onTextCleared(CustEditText editText)
  {
  }

  /**
   * Acts only for a non-empty code at a position of 1 or more. The lookup URL is sent as a text
   * message with an IndexedItem keyed by the code and carrying its position; nothing is sent when
   * the built URL is empty.
   */
  @Override
  public final void showErrorCode(String code, int position)
  {
    if (!StringUtils.isEmpty(code) && position != Integer.MIN_VALUE && position >= 1)
    {
      String url = infoData.buildStockLookupUrl(code, position);
      if (!StringUtils.isEmpty(url))
      {
        IndexedItem item = new IndexedItem();
        item.priority = 12;
        item.key = code;
        item.position = position;
        sendTextMessage(url, item);
      }
    }
  }

  /**
   * Rewrites every language-dependent text: the title, symbol info, stock pad buttons, the num pad
   * caption (only when leftPlaceHolder is positive) and the chart settings texts (only once their
   * views exist). It then sets the button labels and the symbol fields, and reloads the chart,
   * whose web page also carries the language.
   */
  @Override
  public final void onSettingsChanged(Language language)
  {
    updateTitleLabel();

    refreshSymbolInfo();

    if (stockPad != null)
    {
      stockPad.refreshButtons();
    }

    NumPadView2 numPad = this.numPad;
    if (numPad != null)
    {
      int capText = numPad.leftPlaceHolder;
      if (capText > 0)
      {
        ((CustEditText)numPad.holder.g).setCapText(capText);
      }
    }

    if (chartView != null)
    {
      if (chartView.views != null)
      {
        chartView.runOnMainThread(new ChartSettingTextTask(chartView, 0));
      }
    }

    LayoutViews viewHolder = this.viewHolder;

    setTextFromRes((Button)viewHolder.emailRow, /*btn_UdrlyStock*/StringResIds.BTN_UNDRLY_STOCK);
    setTextFromRes(viewHolder.messageText, StringResIds.LBL_SERVICE_UNAVAILABLE);

    // A placeholder quote keeps updateField from returning early when no symbol is shown, so the
    // labels are still reset.
    Quote2 event = currentSymbol;
    if (event == null) {
      event = new Quote2(null);
    }

    updateField(AppSettingKey.Symbol, event);
    updateField(AppSettingKey.LongName, event);
    refreshChart();
  }

  /**
   * Routes one changed key of a quote to its views. A null quote or the Nominal key is ignored,
   * and keys without a case fall through with no effect. Every case that touches views posts its
   * update to the activity thread through MarketUtils.runOnActivity.
   */
  public final void updateField(AppSettingKey key, Quote2 quote)
  {
    if (quote == null || key == AppSettingKey.Nominal)
    {
      return;
    }

    LayoutViews viewHolder = this.viewHolder;
    String cancelRow;

    switch (key)
    {
      case Symbol:
        {
          String code = quote.code;
          cancelRow = ValueFormatter.getMarketButtonLabel(MarketUtils.getExchange(code), false);
          // The market label is shown only when it is non-empty and the quote is neither a
          // derivative nor a CBBC.
          boolean showMarket = !(StringUtils.isEmpty(cancelRow) || quote.isDerivative() || quote.isCbbc());

          MarketUtils.runOnActivity(new UiUpdateTask(this, cancelRow, showMarket, 7), hostActivity);

          setTextWithType((CustEditText)viewHolder.confirmRow, ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, code), CellStyle.StyleDefWhite);

          // A new symbol may change whether it is in the watch list, so the watched marker is
          // checked again.
          refreshAlerts();
        }
        break;
      case LongName:
        setTextWithType(viewHolder.titleText, quote.getDisplayCode(settings.language), CellStyle.StyleDefWhite);
        break;
      case UdrlySymbolRaw:
        boolean isTypeNumber = quote.isDerivative() || quote.isCbbc();
        boolean isNumeric = MarketUtils.isNumericCode(quote.underlyingCode);

        // Both values depend on the same test, a derivative or CBBC with a numeric underlying
        // code. For example, a derivative with underlying "700" gives layerType 0 and label "700",
        // while a plain stock gives 4 and an empty label.
        int layerType = !isTypeNumber || !isNumeric ? 4 : 0;
        cancelRow = isTypeNumber && isNumeric ? quote.underlyingCode : "";

        MarketUtils.runOnActivity(new androidx.activity.m_2(this, cancelRow, layerType, 18), hostActivity);
        break;
    }
  }

  /**
   * Wires the views that onCreateView found. Each view is null-checked, so a layout without one of
   * them still works. The last block switches the layout between the drawer mode on deviceClass 3
   * and the settings-button mode everywhere else.
   */
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    LayoutViews vh = viewHolder;

    View v;

    CustEditText eInput = (CustEditText)vh.confirmRow;
    if (eInput != null) {
      eInput.listener = this;
    }

    v = (ImageButton)vh.passwordRow;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 4));
    }

    v = (Button)vh.emailRow;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 5));
    }

    v = (CustImageButton)vh.eyeButton;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 6));
    }

    // day range buttons
    TextView label = (TextView)vh.submitRow;
    // Each range label carries its ChartPeriod as its tag, and onRangeTagClick reads that tag back
    // to choose the range.
    if (label != null) {
      label.setText("1M");
      label.setTag(ChartPeriod.OneMonth);
      label.setOnClickListener(new ClickHandler(this, 7));
    }
    label = (TextView)vh.cancelRow;
    if (label != null) {
      label.setText("2M");
      label.setTag(ChartPeriod.TwoMonth);
      label.setOnClickListener(new ClickHandler(this, 8));
    }
    label = (TextView)vh.helpRow;
    if (label != null) {
      label.setText("3M");
      label.setTag(ChartPeriod.ThreeMonth);
      label.setOnClickListener(new ClickHandler(this, 9));
    }
    label = (TextView)vh.footerRow;
    if (label != null) {
      label.setText("6M");
      label.setTag(ChartPeriod.SixMonth);
      label.setOnClickListener(new ClickHandler(this, 10));
    }
    label = (TextView)vh.rootView;
    if (label != null) {
      label.setText("1Y");
      label.setTag(ChartPeriod.OneYear);
      label.setOnClickListener(new ClickHandler(this, 11));
    }

    // chart type
    v = (ImageView)vh.progressView;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 12));
    }
    v = (ImageView)vh.linkView;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 0));
    }
    v = (ImageView)vh.extraView;
    if (v != null) {
      v.setOnClickListener(new ClickHandler(this, 1));
    }

    // The chart image and the drawer button must carry a Boolean tag. toggleDrawer and onMainEvent
    // unbox it, which would throw on a missing tag; TRUE marks the panel as expanded.
    v = (ImageView)vh.headerView;
    if (v != null) {
      // set state
      v.setTag(Boolean.TRUE);
      // add button event
      v.setOnClickListener(new ClickHandler(this, 2));
    }

    v = (CustImageButton)vh.backButton;
    if (v != null) {
      v.setTag(Boolean.TRUE);
      v.setOnClickListener(new ClickHandler(this, 3));
    }

    // The web chart needs JavaScript; BrowserWebViewClient is given this fragment, which supplies
    // the chart parameters through getChartParams.
    WebView webView = (CustWebView)vh.ruleRow;
    if (webView != null) {
      webView.getSettings().setJavaScriptEnabled(true);

      webView.setWebViewClient(new BrowserWebViewClient(2, this));
    }

    // On deviceClass 3 the drawer button and panel are shown, the settings button is hidden, and
    // the symbol input is disabled with no background. On other devices it is the reverse.
    boolean useDrawer = this.settings.deviceClass == 3;

    v = (CustImageButton)vh.backButton;
    if (v != null)
    {
      v.setVisibility(useDrawer ? View.VISIBLE : View.GONE);
    }

    v = (ViewGroup)vh.clearButton;
    if (v != null)
    {
      v.setVisibility(useDrawer ? View.VISIBLE : View.GONE);
    }

    v = (CustImageButton)vh.eyeButton;
    if (v != null)
    {
      v.setVisibility(useDrawer ? View.GONE : View.VISIBLE);
    }

    eInput = (CustEditText)vh.confirmRow;
    if (eInput != null)
    {
      eInput.setEnabled(!useDrawer);
      eInput.setBackgroundResource(useDrawer ? 0 : DrawableIds.ic_stockinput);
    }
  }

  /**
   * Runs on start and on each show. It restyles the buttons and reapplies a stored date when a
   * symbol exists, then picks the code to load and loads it with force set. It registers on the
   * watch list last, so refreshAlerts has a list to check.
   */
  @Override
  public final void onBeforeStart()
  {
    isPaused = true;

    updateRangeButtons();
    updateChartTypeButtons();

    Date currentTime = currentDate;
    if (!DateUtils.isEmpty(currentTime) && currentSymbol != null) {
      setCurrentDate(currentTime);
    }

    // Choosing the code: with no pendingKey, the pending code becomes the key. With a key but no
    // pending code, the key is reloaded only while isNetworkReady is false. After onAfterStop
    // stored "X" in pendingKey and pendingTitle is empty, this reloads "X".
    String lastCode = MarketUtils.normalizeCode(pendingTitle, Exchange.None, 2);

    if (StringUtils.isEmpty(pendingKey))
    {
      pendingKey = lastCode;
    }
    else if (StringUtils.isEmpty(lastCode))
    {
      if (!isNetworkReady())
      {
        lastCode = pendingKey;
      }
    }
    this.loadSymbol(lastCode, true);

    quoteWatcher = gatewayStatus.getDefaultProfile();
    quoteWatcher.register(this, AppSettingKey.SymbolList);
    this.refreshAlerts();
  }

  /**
   * Showing the page repeats the full start sequence.
   */
  @Override
  public final void onShown()
  {
    onBeforeStart();
  }

  /**
   * Undoes onBeforeStart. It closes the settings dialog, drops the watch list registration, keeps
   * the shown code in pendingKey and clears the symbol. It then resets type, range and periods to
   * their defaults, and clears the lock and chartLoading so the next refreshChart is not skipped.
   */
  @Override
  public final void onAfterStop()
  {
    super.onAfterStop();

    Dialog dialog = chartDialog;
    if (dialog != null && dialog.isShowing())
    {
      chartDialog.dismiss();
    }

    if (quoteWatcher != null)
    {
      quoteWatcher.unregisterAll(this);
      quoteWatcher = null;
    }

    isNetworkReady();

    currentQuote = null;
    Quote2 stock = this.currentSymbol;
    // Keeps the code of the last symbol so onBeforeStart can load it again.
    pendingKey = stock != null ? stock.code : null;
    this.setSymbolData(null);
    MarketUtils.runOnActivity(new ActionTask(this, 1), hostActivity);
    DateUtils.reset(currentDate);

    chartType = ChartType.Stick;
    dayRange = ChartPeriod.OneYear;
    period1 = 14;
    period2 = 10;
    period3 = 20;
    period4 = 50;

    this.setLockedState(false);
    chartLoading = false;
  }

  /**
   * Same as onPageDataWithOptions with no quote attached.
   */
  @Override
  public final void onPageData(Entity entity)
  {
    onPageDataWithOptions(entity, null);
  }

  /**
   * Dispatches on BitFlags.ordinal of the entity's priority. Case 1 is the answer to a symbol
   * lookup, case 10 a Record carrying chart data, and case 11 goes to the search popover. Any
   * other type is ignored.
   */
  @Override
  public final void onPageDataWithOptions(Entity entity, Quote2 quote)
  {
    int dataType = BitFlags.ordinal(entity.priority);
    switch (dataType)
    {
      case 1:
        // Only the answer for the code still pending in pendingTitle is handled; answers for codes
        // already replaced are dropped.
        if (MarketUtils.isSameSymbol(entity.description, pendingTitle))
        {
          // When entity.deleted is set, the quote passed along becomes the shown symbol and its
          // code becomes pendingKey before the chart reloads.
          if (entity.deleted)
          {
            setSymbolData(quote);
            Quote2 s = this.currentSymbol;
            pendingKey = s != null ? s.code : null;
            refreshChart();
          }
          else if (!StringUtils.isEmpty(pendingKey) && !isNetworkReady())
          {
            // On a failed lookup with an earlier code on hand and isNetworkReady false, a
            // different earlier code is looked up again when nothing is shown. pendingTitle then
            // points at that code, and the method returns so the next answer is matched. If a
            // symbol is shown, only the invalid-symbol message appears.
            if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle))
            {
              if (this.currentSymbol == null)
              {
                String title = pendingKey;
                pendingTitle = title;

                sendMessageWithType(title, 2);
                return;
              }

              MessageHelper.showInvalidSymbol(pendingTitle);
            }
          }
          else if (!entity.hidden)
          {
            // A hidden entity suppresses the message; the labels are still reset below.
            MessageHelper.showInvalidSymbol(pendingTitle);
          }

          // Clearing pendingTitle ends the lookup, so onFocusLost resumes restoring labels and
          // later answers for this code are ignored.
          pendingTitle = null;
          refreshLabels();
        }
        break;

      case 10: /*http*/
        // Data for any symbol other than the one shown falls through to the reset at the end of
        // this case.
        if (!(entity instanceof Record))
        {
          break;
        }

        Record event = (Record)entity;
        Quote2 currentSymbol = this.currentSymbol;
        if (currentSymbol != null && MarketUtils.isSameSymbol(event.description, currentSymbol.code))
        {
          showQuoteInfo(event.unit);

          if (this.currentSymbol != null)
          {
            ImageView chartImg = (ImageView)viewHolder.headerView;
            // Scales the chart to the image view. A width over 1280 px uses 0.4, otherwise 0.8,
            // for both width and height: a 1600 px view asks for 640 px, a 1000 px view for 800
            // px. With the Black theme the colour code is 3 on deviceClass 3 and 10 elsewhere;
            // other themes use 0.
            double rate = chartImg != null ? chartImg.getWidth() / (double)1280 : 0;
            double scaleRate = rate > 1 ? 0.4 : 0.8;

            ScreenSettings settings = this.settings;
            boolean isTablet = settings.deviceClass == 3;

            int imgWidth = chartImg != null ? (int)(chartImg.getWidth() * scaleRate) : 0;
            chartImg = (ImageView)viewHolder.headerView;
            int imgHeight = chartImg != null ? (int)(chartImg.getHeight() * scaleRate) : 0;
            int color = settings.theme == CardColor.Black ? settings.deviceClass == 3 ? 3 : 10 : 0;
            int period1 = isTablet ? Integer.MIN_VALUE : this.period1;
            int period2 = isTablet ? Integer.MIN_VALUE : this.period2;
            int period3 = isTablet ? Integer.MIN_VALUE : this.period3;
            int period4 = isTablet ? Integer.MIN_VALUE : this.period4;
            String chartUrl = infoData.buildChartUrl(this.currentSymbol.code, imgWidth, imgHeight, color, chartType.value, dayRange.value, period1, period2, period3, period4);
            if (!StringUtils.isEmpty(chartUrl) && URLUtil.isValidUrl(chartUrl))
            {
              // The image loads off the main thread. Returning here leaves the lock and
              // chartLoading set; they are cleared only on the failure path below or in
              // onAfterStop.
              new Thread(new ImageLoadTask(this, chartUrl, 0)).start();
              return;
            }
          }
        }

        // No usable data or URL: the price line shows "[-]", the lock is released and chartLoading
        // is cleared, so the next refresh can run.
        showQuoteInfo(null);
        setLockedState(false);
        chartLoading = false;
        break;

      case 11:
        if (detailPanel != null)
        {
          detailPanel.handleError(entity);
        }
        break;
    }
  }

  /**
   * A call always drops the previous candle and chart bitmap first, then stores the new candle, so
   * a null argument clears the line to "[-]". Passing the current candle keeps the candle but
   * still drops the bitmap. The line reads volume, close, low, high and open, each as a label plus
   * a formatted value, then the date in brackets, all in Locale.US.
   */
  public final void showQuoteInfo(Candle event)
  {
    String symbol = null;

    if (currentQuote != null)
    {
      chartBitmap = null;
      currentQuote = null;
    }

    if (event != null)
    {
      currentQuote = event;
    }

    if (currentQuote != null)
    {
      symbol = String.format(Locale.US, "%s %s %s %s %s [%s]", new Object[] {
        String.format(Locale.US, "%s%s", new Object[] {
          MarketUtils.getStringRes(StringResIds.LBL_CHART_VOL), ValueFormatter.formatByType(QuoteField.Volume, Double.valueOf(currentQuote.volume), Integer.MIN_VALUE)
        }),
        String.format(Locale.US, "%s%s", new Object[] {
          MarketUtils.getStringRes(StringResIds.LBL_CHART_CLOSE), ValueFormatter.formatByType(QuoteField.PrevClose, Double.valueOf(currentQuote.close), Integer.MIN_VALUE)
        }),
        String.format(Locale.US, "%s%s", new Object[] {
          MarketUtils.getStringRes(StringResIds.LBL_CHART_LOW), ValueFormatter.formatByType(QuoteField.Low, Double.valueOf(currentQuote.low), Integer.MIN_VALUE)
        }),
        String.format(Locale.US, "%s%s", new Object[] {
          MarketUtils.getStringRes(StringResIds.LBL_CHART_HIGH), ValueFormatter.formatByType(QuoteField.High, Double.valueOf(currentQuote.high), Integer.MIN_VALUE)
        }),
        String.format(Locale.US, "%s%s", new Object[] {
          MarketUtils.getStringRes(StringResIds.LBL_CHART_OPEN), ValueFormatter.formatByType(QuoteField.Open, Double.valueOf(currentQuote.open), Integer.MIN_VALUE)
        }),
        ValueFormatter.formatDate(QuoteField.ChartDate, currentQuote.date)});
    }

    setTextNoStyle(viewHolder.errorText, symbol == null ? "[-]" : symbol);
  }

  @Override
  public final void setCurrentDate(Date date)
  {
    super.setCurrentDate(date);

    // An empty date is replaced with the session's server time. setSymbolData passes null, so each
    // symbol change stamps the current server time.
    if (DateUtils.isEmpty(date))
    {
      Date serverTime = session.getServerTime();
      currentDate.setTime(serverTime.getTime());
    }

    popContainerLayer(MarketUtils.isPathLike(pendingKey));
  }

  /**
   * Besides the base lock state, posts the matching visibility change to the activity thread.
   */
  @Override
  public final void setLockedState(boolean state)
  {
    super.setLockedState(state);
    MarketUtils.runOnActivity(new VisibilityUpdater(this, state, 1), hostActivity);
  }

  // slides the chart setting panel and its drawer button in or out
  public final void toggleDrawer(View v)
  {
    // Does nothing unless retryPolicy is 2 or 3.
    int policy = retryPolicy;
    if (policy != 2 && policy != 3)
    {
      return;
    }

    // Flips the Boolean tag of the tapped view. Expanding (true) moves the panel and the drawer
    // button back to 0 with the expand-down icon. Collapsing shifts both down by 51 dp with the
    // expand-up icon. Both animations last 100 ms, and the icon id goes to the listener on the
    // drawer button's animation.
    boolean tag = !(Boolean)v.getTag();
    int translation = MarketUtils.settings.dpToPx(51);
    int rcId;
    if (tag) {
      rcId = ResourceIds.DRAW_BTN_EXPAND_DOWN;
      translation = 0;
    }
    else {
      rcId = ResourceIds.DRAW_BTN_EXPAND_UP;
    }

    float transVal = translation;

    ((ViewGroup)viewHolder.clearButton).animate()
      .setDuration(100)
      .translationY(transVal);

    ((CustImageButton)viewHolder.backButton).animate()
      .setDuration(100)
      .translationY(transVal)
      .setListener(new AnimationEndListener(this, rcId, 0));

    ((ImageView)viewHolder.headerView).setTag(Boolean.valueOf(tag));
    ((CustImageButton)viewHolder.backButton).setTag(Boolean.valueOf(tag));
  }

  /**
   * Inflates the layout, finds each view into viewHolder and builds the chart settings dialog, 350
   * by 450, anchored to the settings button. session.verifyEnabled decides which chart is visible:
   * the web chart, or the image with its price line and settings button. refreshChart makes the
   * same choice.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.chart_view_ctrl, container, false);
    LayoutViews viewHolder = this.viewHolder;
    viewHolder.contentView = view.findViewById(ViewIds.view_bgImageTop);
    viewHolder.codeRow = view.findViewById(ViewIds.view_Container_Sep);
    viewHolder.confirmRow = (CustEditText)view.findViewById(ViewIds.txt_Symbol);
    viewHolder.titleText = (TextView)view.findViewById(ViewIds.lblVal_SymbolName);
    viewHolder.errorText = (TextView)view.findViewById(ViewIds.lblVal_OHLCV);
    viewHolder.hintText = (TextView)view.findViewById(ViewIds.lblVal_Market);
    viewHolder.statusView = (ImageButton)view.findViewById(ViewIds.btn_StockSearch);
    viewHolder.passwordRow = (ImageButton)view.findViewById(ViewIds.btn_AddToMyQuote);
    viewHolder.headerView = (ImageView)view.findViewById(ViewIds.imgView_Chart);
    viewHolder.logoView = (ImageView)view.findViewById(ViewIds.img_myquote);
    viewHolder.emailRow = (Button)view.findViewById(ViewIds.btn_UdrlyStock);
    viewHolder.ruleRow = (CustWebView)view.findViewById(ViewIds.webView_Chart);
    viewHolder.eyeButton = (CustImageButton)view.findViewById(ViewIds.btn_Setting);
    viewHolder.messageText = (TextView)view.findViewById(ViewIds.lbl_Unavailable);

    viewHolder.submitRow = (TextView)view.findViewById(ViewIds.textView_DayRangeOneMonth);
    viewHolder.cancelRow = (TextView)view.findViewById(ViewIds.textView_DayRangeTwoMonth);
    viewHolder.helpRow = (TextView)view.findViewById(ViewIds.textView_DayRangeThreeMonth);
    viewHolder.footerRow = (TextView)view.findViewById(ViewIds.textView_DayRangeSixMonth);
    viewHolder.rootView = (TextView)view.findViewById(ViewIds.textView_DayRangeOneYear);

    viewHolder.progressView = (ImageView)view.findViewById(ViewIds.imageView_TypeBar);
    viewHolder.linkView = (ImageView)view.findViewById(ViewIds.imageView_TypeLine);
    viewHolder.extraView = (ImageView)view.findViewById(ViewIds.imageView_TypeStick);
    viewHolder.clearButton = (ViewGroup)view.findViewById(ViewIds.view_Panel);
    viewHolder.qrView = view.findViewById(ViewIds.view_Panel_sep);
    viewHolder.backButton = (CustImageButton)view.findViewById(ViewIds.btn_ChartSetting_Drawer);

    chartView = new ChartSettingView(hostActivity);
    // Changes made in the settings view are reported back to this fragment.
    chartView.changeListener = this;
    chartDialog = new PopupDialog(hostActivity);
    chartDialog.setSize(350, 450);

    chartDialog.anchor = (CustImageButton)viewHolder.eyeButton;
    chartDialog.placement = 2;

    chartDialog.setContentView(chartView);

    viewHolder.errorText.setVisibility(session.verifyEnabled ? View.INVISIBLE : View.VISIBLE);
    ((CustImageButton)viewHolder.eyeButton).setVisibility(session.verifyEnabled ? View.INVISIBLE : View.VISIBLE);
    ((CustWebView)viewHolder.ruleRow).setVisibility(!session.verifyEnabled ? View.INVISIBLE : View.VISIBLE);

    return view;
  }

  /**
   * These lifecycle overrides only call the base class; being final, they cannot be overridden in
   * a subclass.
   */
  @Override
  public final void onAttach(Context context)
  {
    super.onAttach(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public final void onDetach()
  {
    super.onDetach();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
  }

  @Override
  public final void onStart()
  {
    super.onStart();
  }

  @Override
  public final void onStop()
  {
    super.onStop();
  }

  /**
   * Locks the page, restyles the type and range buttons, and posts a follow-up task to the main
   * looper after 100 ms.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    setLockedState(true);

    if (viewHolder != null)
    {
      updateChartTypeButtons();
      updateRangeButtons();
    }

    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new ActionTask(this, 0), 100L);
  }

  /**
   * Input changes need no handling here.
   */
  @Override
  public final void onInputChanged()
  {
  }

  /**
   * Opens the symbol search in a popover, creating it once with this fragment as its callback. On
   * deviceClass 3 it takes width -1, the screen height less 95, and any alignment. Elsewhere it is
   * 40% of the width and 70% of the height, centred: a 1080 by 1920 screen gives 432 by 1344.
   */
  @Override
  public final void onSubmit()
  {
    ScreenSettings settings = this.settings;
    boolean isTablet = settings.deviceClass == 3;

    if (detailPanel == null)
    {
      detailPanel = new StockSearchFragment();
      detailPanel.callback = this;
    }

    int width = isTablet ? -1 : (int)(settings.widthPx * 0.4);
    int height = settings.heightPx;
    if (isTablet)
    {
      height -= 95;
    }
    else
    {
      height = (int)(height * 0.7);
    }

    PopupAlignment alignment = isTablet ? PopupAlignment.Any : PopupAlignment.Center;
    showPopover(width, height, null, detailPanel, alignment, false);
  }

  /**
   * Reapplies theme colours and drawables to each view that exists, skipping null views. The type
   * and range buttons get left, centre and right group backgrounds. The chart reloads last, since
   * its URL carries a theme-dependent colour code.
   */
  @Override
  public final void onMainEvent(CardColor theme)
  {
    super.onMainEvent(theme);

    LayoutViews viewHolder = this.viewHolder;

    if (viewHolder == null)
    {
      return;
    }

    View contentView = viewHolder.contentView;
    if (contentView != null)
    {
      contentView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_TOP));
    }

    View codeRow = viewHolder.codeRow;
    if (codeRow != null)
    {
      codeRow.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
    }

    TextView errorText = viewHolder.errorText;
    if (errorText != null)
    {
      errorText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
    }

    ImageView logoView = (ImageView)viewHolder.logoView;
    if (logoView != null)
    {
      logoView.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_STAR));
    }

    ImageView eyeButton = (CustImageButton)viewHolder.eyeButton;
    if (eyeButton != null)
    {
      eyeButton.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_CHART_SETTING));
    }

    TextView titleText = viewHolder.titleText;
    if (titleText != null)
    {
      titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_STOCK_INPUT));
    }

    CustEditText confirmRow = (CustEditText)viewHolder.confirmRow;
    if (confirmRow != null)
    {
      confirmRow.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_STOCK_INPUT));
    }

    TextView messageText = viewHolder.messageText;
    if (messageText != null)
    {
      messageText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
    }

    if ((ImageView)viewHolder.linkView != null)
    {
      ((ImageView)viewHolder.linkView).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
      ((ImageView)viewHolder.linkView).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_LINE));
      ((ImageView)viewHolder.linkView).setScaleType(ImageView.ScaleType.FIT_CENTER);
      ((ImageView)viewHolder.linkView).setPadding(0, 3, 0, 3);
    }

    if ((ImageView)viewHolder.progressView != null)
    {
      ((ImageView)viewHolder.progressView).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
      ((ImageView)viewHolder.progressView).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_BAR));
      ((ImageView)viewHolder.progressView).setScaleType(ImageView.ScaleType.FIT_CENTER);
      ((ImageView)viewHolder.progressView).setPadding(0, 3, 0, 3);
    }

    if ((ImageView)viewHolder.extraView != null)
    {
      ((ImageView)viewHolder.extraView).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
      ((ImageView)viewHolder.extraView).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_CHART_STICK));
      ((ImageView)viewHolder.extraView).setScaleType(ImageView.ScaleType.FIT_CENTER);
      ((ImageView)viewHolder.extraView).setPadding(0, 3, 0, 3);
    }

    if ((TextView)viewHolder.submitRow != null)
    {
      ((TextView)viewHolder.submitRow).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
      ((TextView)viewHolder.submitRow).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
    }

    if ((TextView)viewHolder.cancelRow != null)
    {
      ((TextView)viewHolder.cancelRow).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
      ((TextView)viewHolder.cancelRow).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
    }

    if ((TextView)viewHolder.helpRow != null)
    {
      ((TextView)viewHolder.helpRow).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
      ((TextView)viewHolder.helpRow).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
    }

    if ((TextView)viewHolder.footerRow != null)
    {
      ((TextView)viewHolder.footerRow).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
      ((TextView)viewHolder.footerRow).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
    }

    if ((TextView)viewHolder.rootView != null)
    {
      ((TextView)viewHolder.rootView).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));
      ((TextView)viewHolder.rootView).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
    }

    applyBackgroundColor((ViewGroup)viewHolder.clearButton, ResourceIds.BGCOLOR_PANEL_SOLID);
    applyBackgroundColor(viewHolder.qrView, ResourceIds.BDCOLOR_SEP_DEF);

    View backButton = (CustImageButton)viewHolder.backButton;
    if (backButton != null)
    {
      // The drawer icon follows the Boolean tag that toggleDrawer maintains: true shows
      // expand-down, false expand-up.
      boolean expanded = (Boolean)backButton.getTag();
      applyBackgroundResource((CustImageButton)viewHolder.backButton,
                              expanded ? ResourceIds.DRAW_BTN_EXPAND_DOWN : ResourceIds.DRAW_BTN_EXPAND_UP);
    }

    // The num pad exists only after it has been opened, so it is restyled only then.
    if (numPad != null)
    {
      NumPadView2 nPad = numPad;
      androidx.fragment.app.FiveViewSlots h = nPad.holder;

      ((RelativeLayout)h.f).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_UC_NUMPAD));
      for (Button btn : nPad.numberButtons)
      {
        btn.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_PADKEY));
      }

      ((ImageButton)h.h).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_PADKEY));
    }

    if (chartView != null)
    {
      if (chartView.views != null)
      {
        chartView.runOnMainThread(new ChartSettingTextTask(chartView, 1));
      }
    }

    View emailRow = (Button)viewHolder.emailRow;
    if (emailRow != null)
    {
      emailRow.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_UDRLY));
    }

    TextView hintText = viewHolder.hintText;
    if (hintText != null)
    {
      hintText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE));
      viewHolder.hintText.setBackgroundResource(DrawableIds.border_val_b);
    }

    this.refreshChart();
  }

  /**
   * Ignores an empty code. An invalid code shows a message and restores the labels. A valid code
   * is sent only when forced, when isNetworkReady is true, or when it differs from pendingKey, so
   * re-entering the shown code does nothing. pendingTitle marks the lookup that
   * onPageDataWithOptions case 1 waits for.
   */
  public final void loadSymbol(String symbol, boolean force)
  {
    if (StringUtils.isEmpty(symbol))
    {
      return;
    }

    symbol = MarketUtils.normalizeCode(symbol, Exchange.None, 2);
    if (!MarketUtils.isValidSymbol(symbol))
    {
      MessageHelper.showInvalidSymbol(symbol);
      refreshLabels();
    }
    else if (force || isNetworkReady() || !MarketUtils.isSameSymbol(symbol, pendingKey))
    {
      pendingTitle = symbol;
      if (isNetworkReady())
      {
        dispatchHide(false);
      }

      sendMessageWithType(pendingTitle, 2);
    }
  }

  // loads the web chart when verifyEnabled is set, otherwise requests the chart image and data
  public final void refreshChart()
  {
    // A refresh already running blocks this one. Every path below that starts no load clears
    // chartLoading and the lock itself.
    if (chartLoading)
    {
      return;
    }

    chartLoading = true;
    setLockedState(true);

    String number = null;
    boolean hasLocalData = false;
    String quoteCode = null;

    if (currentSymbol != null)
    {
      // Chart data is allowed for every symbol unless MarketConfig.isSpecialAccount, in which case
      // only for codes of Exchange.Local. It stays false with no symbol.
      hasLocalData = !MarketConfig.isSpecialAccount() || MarketUtils.getExchange(currentSymbol.code) == Exchange.Local;
    }

    if (currentSymbol != null)
    {
      quoteCode = currentSymbol.code;
    }

    WebUrlBuilder urlBuilder = this.infoData;

    // Web chart route. The page address is built only for an allowed symbol with a code; otherwise
    // it stays null or empty, the lock is released and the web chart is hidden.
    if (session.verifyEnabled)
    {
      if (hasLocalData)
      {
        number = "";
        if (!StringUtils.isEmpty(quoteCode))
        {
          String symbolPath = "";
          if (!StringUtils.isEmpty(quoteCode))
          {
            String code = MarketUtils.normalizeCode(quoteCode, Exchange.None, 2);
            // A normalised code that starts with "/" loses that slash, so "/X" becomes "X".
            symbolPath = !StringUtils.isEmpty(code) && code.startsWith("/") ? code.substring(1) : code;
          }

          String mobileUrlPath = String.format(Locale.US, "%s/mobile", urlBuilder.disclaimerPath);
          mobileUrlPath = Conversions.urlEncode(mobileUrlPath);
          ScreenSettings appSettings = WebUrlBuilder.screenSettings;

          String host = urlBuilder.periodPath;

          // Without a configured host a fixed default host is used.
          if (StringUtils.isEmpty(host))
          {
            host = "ws.bisnews.com";
          }

          String language;
          // Maps the language enum's position to the page's language tag: 1 zh-Hant, 2 zh-Hans, 4
          // vi, 6 ja, 7 ko, 8 fr, 9 es, and any other value en.
          switch (appSettings.language.ordinal())
          {
            case 1:
              language = "zh-Hant";
              break;
            case 2:
              language = "zh-Hans";
              break;
            case 4:
              language = "vi";
              break;
            case 6:
              language = "ja";
              break;
            case 7:
              language = "ko";
              break;
            case 8:
              language = "fr";
              break;
            case 9:
              language = "es";
              break;
            default:
              language = "en";
              break;
          }

          // The query carries the session key, a light or dark theme (dark only at theme position
          // 1), the language, mode 0, the trimmed code and the URL-encoded
          // "<disclaimerPath>/mobile" as data source.
          number = String.format(Locale.US, "%s%s%s?Seckey=%s&theme=%s&Lang=%s&Mode=%d&Sym=%s&DSrc=%s", new Object[] {
            "https://",
            host,
            "/WebChart/Chart.aspx",
            WebUrlBuilder.sessionState.getThirdHost(),
            appSettings.theme.ordinal() != 1 ? "light" : "dark",
            language,
            0,
            symbolPath,
            mobileUrlPath});
        }
      }

      // Only a valid URL is loaded, on the activity thread. The same flag then sets whether the
      // web chart is visible.
      boolean hasUrl = !StringUtils.isEmpty(number) && URLUtil.isValidUrl(number);
      if (hasUrl)
      {
        MarketUtils.runOnActivity(new ImageLoadTask(this, number, 1), hostActivity);
      }
      else
      {
        setLockedState(false);
        chartLoading = false;
      }

      MarketUtils.runOnActivity(new VisibilityUpdater(this, hasUrl, 2), hostActivity);
    }
    else
    {
      // Image route, with the same sizing, colour and period rules as the Record reply in
      // onPageDataWithOptions.
      LayoutViews viewHolder = this.viewHolder;

      ImageView imgQuote = (ImageView)viewHolder.headerView;
      double rate = imgQuote != null ? imgQuote.getWidth() / (double)1280 : 0;
      double scaleRate = rate > 1 ? 0.4 : 0.8;
      ScreenSettings settings = this.settings;

      boolean useMobileImage = settings.deviceClass == 3;
      imgQuote = (ImageView)viewHolder.headerView;

      int width = imgQuote != null ? (int)(imgQuote.getWidth() * scaleRate) : 0;

      imgQuote = (ImageView)viewHolder.headerView;
      int height = imgQuote != null ? (int)(imgQuote.getHeight() * scaleRate) : 0;

      int color = settings.theme == CardColor.Black ? settings.deviceClass == 3 ? 3 : 10 : 0;

      int period1 = useMobileImage ? Integer.MIN_VALUE : this.period1;

      int period2 = useMobileImage ? Integer.MIN_VALUE : this.period2;

      int period3 = useMobileImage ? Integer.MIN_VALUE : this.period3;

      int period4 = useMobileImage ? Integer.MIN_VALUE : this.period4;

      this.infoData.buildChartUrl(quoteCode, width, height, color,
                                    chartType.value, dayRange.value,
                                    period1, period2, period3, period4);

      // Builds the data request from the mobile host, session key, chart id, format, day range and
      // URL-encoded code. If the host, key or code is empty, or the range is Integer.MIN_VALUE,
      // the builder stays empty and the request falls to the reset below.
      if (hasLocalData)
      {
        Quote2 symbol = this.currentSymbol;
        if (symbol != null)
        {
          int days = dayRange.value;
          String code = symbol.code;

          if (StringUtils.isEmpty(code))
          {
            number = null;
          }
          else
          {
            StringBuilder builder = new StringBuilder();
            String chartHost = urlBuilder.mobileHost;
            String secKey = WebUrlBuilder.sessionState.getThirdHost();
            if (!StringUtils.isEmpty(chartHost) && !StringUtils.isEmpty(secKey) && !StringUtils.isEmpty(code) && days != Integer.MIN_VALUE)
            {
              Object[] os = new Object[1];
              builder.append(String.format(Locale.US, "%s://%s/%s?", "https", chartHost, "mobile/chart.aspx"));
              builder.append(String.format(Locale.US, "seckey=%s", secKey));
              builder.append(String.format(Locale.US, "&chartid=%s", "hchart"));
              os[0] = androidx.activity.o_2.appendFormatted(Locale.US, "&format=%s", new Object[] {"0"}, builder, days);
              builder.append(String.format(Locale.US, "&dayrange=%d", os));
              builder.append(String.format(Locale.US, "&item=%s", Conversions.urlEncode(code)));
            }
            number = builder.toString();
          }

          if (!StringUtils.isEmpty(number))
          {
            String url = number;
            // The request is keyed by its URL and names the current code. Returning keeps the lock
            // and chartLoading set while the answer is awaited.
            ModelBase datamodel = new ModelBase();
            datamodel.key = url;
            datamodel.priority = 11;
            datamodel.setItem(this.currentSymbol.code);
            sendTextMessage(url, datamodel);

            return;
          }
        }
      }

      // Nothing was requested: clear the price line to "[-]" and release the lock, so a later
      // refresh can run.
      showQuoteInfo(null);

      setLockedState(false);

      chartLoading = false;
    }
  }

  /**
   * Field changes of the shown quote update that field's views. A change of the registered watch
   * list re-checks the watched marker; changes from any other source only reach the base class.
   */
  @Override
  public final void onChange(ListenerRegistry source, AppSettingKey key)
  {
    super.onChange(source, key);

    if (source instanceof Quote2)
    {
      Quote2 entity = (Quote2)source;
      if (entity.equals(currentSymbol))
      {
        updateField(key, entity);
      }
    }
    else if (source instanceof SymbolListModel)
    {
      if (((SymbolListModel)source).equals(quoteWatcher))
      {
        refreshAlerts();
      }
    }
  }

  /**
   * Swaps the shown quote with animations turned off. The old quote is unregistered and its code
   * sent in an async message. The new quote, cloned while isNetworkReady is true, is registered
   * for symbolFields. Labels are refreshed and the date is set from server time; null just clears.
   */
  public final void setSymbolData(Quote2 value)
  {
    animateEnabled = false;

    ListenerRegistry sData = currentSymbol;
    ArrayList<AppSettingKey> fieldSet = symbolFields;

    if (sData != null)
    {
      sData.unregisterEach(this, fieldSet);
      sendMessageAsyncWithType(currentSymbol.code, 2);
      currentSymbol = null;
    }

    if (value != null)
    {
      if (isNetworkReady())
      {
        value = (Quote2)value.clone();
      }

      currentSymbol = value;
      value.registerAll(this, fieldSet);
    }

    refreshSymbolInfo();
    setCurrentDate(null);

    animateEnabled = true;
  }

  /**
   * An empty placeholder quote blanks the fields when nothing is shown. The stored candle is
   * passed back in, which keeps it but drops chartBitmap.
   */
  public final void refreshSymbolInfo()
  {
    Quote2 q = currentSymbol;
    if (q == null)
    {
      q = new Quote2("");
    }

    for (AppSettingKey field : symbolFields) {
      updateField(field, q);
    }

    showQuoteInfo(currentQuote);
  }

  /**
   * Resets the three symbol labels from the current or a placeholder quote, leaving the price line
   * untouched.
   */
  public final void refreshLabels()
  {
    Quote2 aqu = currentSymbol;
    if (aqu == null) {
      aqu = new Quote2((String)null);
    }

    updateField(AppSettingKey.Symbol, aqu);
    updateField(AppSettingKey.LongName, aqu);
    updateField(AppSettingKey.UdrlySymbolRaw, aqu);
  }

  /**
   * Normalises the shown code with mode 4 before looking it up in the watch list; watched is false
   * when no list is registered. The marker changes on the activity thread.
   */
  public final void refreshAlerts()
  {
    String cKey = null;
    Quote2 eq = currentSymbol;
    if (eq != null) {
      cKey = MarketUtils.normalizeCode(eq.code, Exchange.None, 4);
    }

    SymbolListModel ql = quoteWatcher;
    boolean watched = ql != null && ql.containsSymbol(cKey);

    MarketUtils.runOnActivity(new VisibilityUpdater(this, watched, 0), hostActivity);
  }

  /**
   * Posts one flag per chart type so the UI thread can mark the active type's button.
   */
  public final void updateChartTypeButtons()
  {
    boolean isBar = chartType.equals(ChartType.Bar);
    boolean isLine = chartType.equals(ChartType.Line);
    boolean isStick = chartType.equals(ChartType.Stick);

    MarketUtils.runOnUiThread(new EnabledStateUpdater(this, isBar, isLine, isStick, 1));
  }

  /**
   * Computes one flag per range label and posts them, with the theme colours, to the activity
   * thread to mark the active label.
   */
  public final void updateRangeButtons()
  {
    int fgColorDefWhite = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
    int fgColorDefWhite2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);

    boolean oneMonth = dayRange.equals(ChartPeriod.OneMonth);
    boolean twoMonth = dayRange.equals(ChartPeriod.TwoMonth);
    boolean threeMonth = dayRange.equals(ChartPeriod.ThreeMonth);
    boolean sixMonth = dayRange.equals(ChartPeriod.SixMonth);
    boolean oneYear = dayRange.equals(ChartPeriod.OneYear);

    MarketUtils.runOnActivity(new ActiveStateUpdater(this, oneMonth, fgColorDefWhite, fgColorDefWhite2, twoMonth, threeMonth, sixMonth, oneYear), hostActivity);
  }

  /**
   * The argument BrowserWebViewClient hands the web chart page (javascript:setChartURL): the
   * chart URL of the shown symbol at the web view's size, with the chart type, day range and
   * average periods chosen on this page, as a quoted script string; null before a symbol is shown.
   */
  public final String getChartParams()
  {
    Quote2 symbol = this.currentSymbol;
    View webView = viewHolder.ruleRow;
    if (symbol == null || webView == null)
      return null;
    // Unlike refreshChart, uses the web view's unscaled size and always passes the period fields,
    // even on deviceClass 3. A built URL X is returned as 'X'.
    int color = settings.theme == CardColor.Black ? settings.deviceClass == 3 ? 3 : 10 : 0;
    String url = this.infoData.buildChartUrl(symbol.code, webView.getWidth(), webView.getHeight(), color,
                                             chartType.value, dayRange.value, period1, period2, period3, period4);
    return url == null ? null : "'" + url + "'";
  }
}
