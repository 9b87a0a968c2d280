/*
 * Shows a quote page for one symbol: a search box, a price-change view, bid and ask order queues,
 * a trade log, two charts and two stock-data panels, all held in viewHolder. A symbol typed in the
 * search box or picked through the search callback is stored in pendingTitle and requested with
 * sendMessageWithType. The reply reaches onPageDataWithOptions, which checks it and hands it to
 * setCurrentStock; that method moves listener registrations from the old stock and venue to the
 * new ones and binds every view. After that, onChange routes field changes from the stock, its
 * venue, the watch list and the session into updateField, which redraws one field at a time.
 * onCreateView and onViewCreated build and wire the views, onBeforeStart registers the listeners
 * and resumes a pending symbol, and onAfterStop undoes this; view changes mostly go through
 * MarketUtils.runOnActivity with small task objects.
 */
package app.layout2;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.SplitColorDrawable;
import app.table.TableListener;
import app.binding.CellUpdateTask;
import app.chart.ui.ChartTimeListAdapter;
import app.chart.ui.HeatmapUpdater;
import app.chart.ui.MarketType;
import app.chart.ui.OrderQueueListener;
import app.chart.ui.PriceChangeUpdater;
import app.chart.ui.PriceTextUpdater;
import app.chart.ui.ShortValueUpdater;
import app.chart.ui.ValueSelectedListener;
import app.common.MessageHelper;
import app.config.SessionState;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.SortOrder;
import app.flags.BitFlags;
import app.base2.EditTextListener;
import app.lang.Language;
import app.layout.DateUtils;
import app.math.Conversions;
import app.model2.Venue;
import app.model3.Quote;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.TimedItem;
import app.quotelist.SearchCallback;
import app.quotelist.StockSearchFragment;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.quote3.MarketConfig;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the queue, edit-text, table, value-selected and search callbacks so the views it
 * hosts can report back to it; onViewCreated installs it as listener, data source or callback on
 * those views.
 */
public class QuoteVNFragment extends BasePageFragment implements OrderQueueListener,
        EditTextListener, TableListener, ValueSelectedListener, SearchCallback {
    public static final int DEFAULT_MODE = 0;
    /**
     * Fixed when the fragment is constructed. It picks the compact layout in onCreateView, forces
     * extra sections on in updateLayoutMode, selects the smaller price font and chooses the
     * compact data modes in setCurrentStock.
     */
    public final boolean compactMode;
    /**
     * Field keys that setCurrentStock registers on the stock, in this order, and that
     * refreshAllFields redraws in the same order.
     */
    public final ArrayList columns;
    /**
     * Filled by findViewById in onCreateView. A member is null when the inflated layout has no
     * view with that id, which is why almost every use checks for null first.
     */
    public final QuoteViewHolder viewHolder;
    /**
     * Taken from gatewayStatus.getDefaultProfile() in onBeforeStart when still null. It is only
     * used to test whether the shown symbol is in the list, and it is released and set to null in
     * onAfterStop.
     */
    public SymbolListModel watchList;
    /**
     * The quote being shown. It is null before the first accepted result and after onAfterStop,
     * and setCurrentStock is the only method that changes it, keeping the listener registrations
     * in step.
     */
    public Quote2 stock;
    /**
     * Venue found for the stock's exchange. Its revision chooses between the estimated-auction,
     * last, suspend and close labels and decides when a warrant shows its projected price.
     */
    public Venue marketStatus;
    /**
     * The value 1 means the section layout is still to be chosen; updateLayoutMode replaces it
     * with 2 or 3, and values 2 to 6 each turn on one section flag.
     */
    public int layoutMode;
    /**
     * Set together with isIndex and isWarrant in setCurrentStock from the stock's code and type.
     * They pick the page type, the number formats and the data modes of the stock panels.
     */
    public boolean isDerivative;
    public boolean isIndex;
    public boolean isWarrant;
    public StockSearchFragment searchFragment;

    public QuoteVNFragment() {
        // settings is inherited, and the superclass constructor has already run before this body,
        // so it can be read here. A device class of 3 selects compact mode.
        compactMode = settings.deviceClass == 3;
        viewHolder = new QuoteViewHolder();
        // Starting at 1 lets the first updateLayoutMode pick the default section for the device
        // and symbol kind.
        layoutMode = 1;
        watchList = null;
        stock = null;
        marketStatus = null;
        isIndex = false;
        isDerivative = false;
        isWarrant = false;
        searchFragment = null;
        columns = new ArrayList();
        isFirstLaunch = true;
        columns.clear();

        // The order of this list is the order in which refreshAllFields redraws fields. It is also
        // the set of keys whose changes the stock reports to onChange.
        columns.add(AppSettingKey.IndexType);
        columns.add(AppSettingKey.Symbol);
        columns.add(AppSettingKey.LongName);
        columns.add(AppSettingKey.BidPrice);
        columns.add(AppSettingKey.AskPrice);
        columns.add(AppSettingKey.ATFlagBid);
        columns.add(AppSettingKey.ATFlagAsk);
        columns.add(AppSettingKey.Nominal);
        columns.add(AppSettingKey.ProjectedPrice);
        columns.add(AppSettingKey.Floor);
        columns.add(AppSettingKey.Ceiling);
        columns.add(AppSettingKey.NetChg);
        columns.add(AppSettingKey.PctChg);
        columns.add(AppSettingKey.PrevClose);
        columns.add(AppSettingKey.IndexNumCE);
        columns.add(AppSettingKey.IndexNumFL);
        columns.add(AppSettingKey.IndexNumUp);
        columns.add(AppSettingKey.IndexNumDn);
        columns.add(AppSettingKey.IndexNumNC);
        columns.add(AppSettingKey.Exchange);
        columns.add(AppSettingKey.MktFlag);
        columns.add(AppSettingKey.StateFlag);
        columns.add(AppSettingKey.FBuyVol);
        columns.add(AppSettingKey.FBuyPrice);
        columns.add(AppSettingKey.FSellVol);
        columns.add(AppSettingKey.FSellPrice);
        columns.add(AppSettingKey.UdrlySymbolRaw);
        columns.add(AppSettingKey.BidRatio);
    }

    /**
     * Builds an order ticket from a tap on the bid or ask bar. It returns early unless a stock
     * with a code is shown, networkTypeCode is 3 and MarketUtils.isSelectable accepts the code,
     * which is the same guard onQueueChanged uses. A TimedItem for the current client gets the
     * stock code and is sent as a Ticket page group event.
     */
    public static void placeOrderFromTag(final QuoteVNFragment fragment, final View view) {
        if (fragment.stock == null || StringUtils.isEmpty(fragment.stock.code) ||
                fragment.settings.networkTypeCode != 3 || !MarketUtils.isSelectable(fragment.stock.code)) {
            return;
        }
        // The tag is set in onViewCreated: "B" on topBar and "S" on bottomBar. A view with no tag,
        // or an empty one, does nothing.
        final String tag = (String) view.getTag();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        // Only a tag beginning with "B" selects the bid side; "S", or any other non-empty tag,
        // selects the ask side. So a tap on topBar reads atFlagBid and bidPrice, and a tap on
        // bottomBar reads atFlagAsk and askPrice.
        final boolean startsWith = tag.startsWith("B");
        final boolean atFlag = startsWith ? fragment.stock.atFlagBid : fragment.stock.atFlagAsk;
        final double price = startsWith ? fragment.stock.bidPrice : fragment.stock.askPrice;
        if (atFlag && fragment.marketStatus != null) {
            BitFlags.ordinal(fragment.marketStatus.revision);
        }
        final TimedItem order = new TimedItem(fragment.session.currClientId);
        final String code = order.code = fragment.stock.code;
        final BigDecimal zero = BigDecimal.ZERO;
        fragment.sendGroupEvent(fragment.viewHolder.bidQueueView, PageType.Ticket, code, order.text, order);
    }

    /**
     * Normalizes the shown code with Exchange.None and mode 4, then posts a VisibilityUpdater
     * whose flag is true only when the watch list holds that code. When no stock is set, null is
     * looked up. onChange calls this again when the watch list changes, and updateField calls it
     * when the symbol is redrawn.
     */
    public final void refreshWatchState() {
        String normalizeCode = null;
        if (this.stock != null) {
            normalizeCode = MarketUtils.normalizeCode(this.stock.code, Exchange.None, 4);
        }
        if (this.watchList != null && this.watchList.containsSymbol(normalizeCode)) {
            MarketUtils.runOnActivity(new VisibilityUpdater(this, true, 0), hostActivity);
        }
        else {
            MarketUtils.runOnActivity(new VisibilityUpdater(this, false, 0), hostActivity);
        }
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onEditAction(final CustEditText custEditText) {
        // A null editor is ignored. Otherwise the typed text is searched and the editor loses
        // focus, which also runs onFocusLost.
        if (custEditText == null) {
            return;
        }
        searchSymbol(custEditText.getText().toString());
        this.focusInput(custEditText, false);
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Called when row n of a queue view is tapped. The same guard as placeOrderFromTag applies,
     * and a tap does nothing on a network type other than 3. The tapped view is compared by
     * identity with bidQueueView to choose the bid or ask list, so n must be a valid index into
     * that list or list.get throws.
     */
    @Override
    public final void onQueueChanged(final UCOrderQueueView ucOrderQueueView, final int n) {
        if (this.stock == null || StringUtils.isEmpty(this.stock.code) || settings.networkTypeCode != 3 || !MarketUtils.isSelectable(this.stock.code)) {
            return;
        }
        final QuoteViewHolder viewHolder = this.viewHolder;
        ArrayList list;
        if (viewHolder.bidQueueView == ucOrderQueueView) {
            list = this.stock.bidQueue;
        }
        else {
            list = this.stock.askQueue;
        }
        final Quote level = (Quote) list.get(n);
        final double price = level.price;
        // An auction level only asks for the venue flags when a venue is known; the level price is
        // read before this.
        if (level.auction && this.marketStatus != null) {
            BitFlags.ordinal(this.marketStatus.revision);
        }
        final TimedItem order = new TimedItem(this.session.currClientId);
        final String code = order.code = this.stock.code;
        final BigDecimal zero = BigDecimal.ZERO;
        this.sendGroupEvent(viewHolder.bidQueueView, PageType.Ticket, code, order.text, order);
    }

    @Override
    public final void onFocusGained(final CustEditText custEditText) {
        // Empties the search box when it gains focus, so the user starts typing a new symbol
        // instead of editing the old one.
        BasePageFragment.captureEditText(custEditText);
        CustEditText searchEdit = this.viewHolder.searchEdit;
        if (custEditText == searchEdit) {
            searchEdit.setText("");
        }
    }

    @Override
    public final void onFocusLost(final CustEditText text) {
        this.focusInput(text, false);
        // When pendingTitle is still set a search is waiting for its reply, and the typed text
        // stays in the box until onPageDataWithOptions resets it. With nothing pending, the box
        // goes back to the shown stock's code.
        if (text == this.viewHolder.searchEdit && StringUtils.isEmpty(this.pendingTitle)) {
            this.refreshSymbolField();
        }
    }

    @Override
    public final void onBeforeStart() {
        // Runs before the page starts. It marks the page paused, applies the layout, posts the
        // visibility task and restores a saved date for an existing stock. It then resumes any
        // pending symbol and registers with the watch list and the session. refreshWatchState
        // comes last because it needs watchList.
        this.isPaused = true;
        this.applyLayoutMode();
        MarketUtils.runOnActivity(new VisibilityTask(this, 0, 1), hostActivity);
        final Date currentDate = this.currentDate;
        if (!DateUtils.isEmpty(currentDate) && this.stock != null) {
            super.setCurrentDate(currentDate);
        }
        String pendingKey;
        // Chooses the symbol to request. pendingTitle wins when it is set, and pendingKey is used
        // only when pendingTitle is empty. For example, pendingTitle "ABC" with an empty
        // pendingKey makes pendingKey "ABC" and requests "ABC", while an empty pendingTitle with
        // pendingKey "XYZ" requests "XYZ". When both are empty, nothing is sent.
        final String s = pendingKey = this.pendingTitle;
        if (StringUtils.isEmpty(this.pendingKey)) {
            this.pendingKey = s;
            pendingKey = s;
        }
        else if (StringUtils.isEmpty(s)) {
            pendingKey = this.pendingKey;
        }
        if (!StringUtils.isEmpty(pendingKey)) {
            this.pendingTitle = pendingKey;
            this.sendMessageWithType(this.pendingTitle, 2);
        }
        if (this.watchList == null) {
            // Uses the default profile only when no watch list is already held. If that also
            // returns null, the watch-state checks treat the symbol as not in a list.
            this.watchList = gatewayStatus.getDefaultProfile();
        }
        if (this.watchList != null) {
            this.watchList.register(this, AppSettingKey.SymbolList);
        }
        // These two registrations are the only ones made on the session. onChange reacts to them
        // by redoing the layout, and onAfterStop removes them.
        this.session.register(this, AppSettingKey.ClientGroups);
        this.session.register(this, AppSettingKey.ClientFuturesGroups);
        this.refreshWatchState();
    }

    /**
     * The search page stored the typed text: the search popover is shown with it, as the search
     * button does.
     */
    @Override
    public final void onSubmit() {
        // Uses the same action code 1 as the listener that onViewCreated installs on
        // refreshButton, and passes null in place of a clicked view.
        new ActionClickListener(this, 1).onClick(null);
    }

    @Override
    public final void onInput(final String s) {
        // s must not be null because it is uppercased here. The page is reloaded before the search
        // runs.
        this.reloadPage();
        this.searchSymbol(Conversions.trimTrailing(s.toUpperCase(Locale.US), " "));
    }

    @Override
    public final void onPageDataWithOptions(final Entity entity, final Quote2 stock) {
        // Only replies whose priority flag gives 1 and whose description matches the pending
        // symbol are handled; any other reply is ignored and leaves the pending state untouched.
        // At the end of a handled reply, pendingKey becomes the shown code, the search box is
        // reset and pendingTitle is cleared.
        if (BitFlags.ordinal(entity.priority) == 1 && MarketUtils.isSameSymbol(this.pendingTitle, entity.description)) {
            // When entity.deleted is set, the reply's stock is checked with isValidResult. A valid
            // stock becomes the shown one and layout task 3 is posted. An invalid one gets the
            // same async type-2 message that setCurrentStock sends for a stock it drops, followed
            // by an invalid-symbol notice.
            if (entity.deleted) {
                if (this.isValidResult(stock)) {
                    this.setCurrentStock(stock);
                    MarketUtils.runOnActivity(new LayoutUpdateTask(this, 3), hostActivity);
                }
                else {
                    this.sendMessageAsyncWithType(this.pendingTitle, 2);
                    MessageHelper.showInvalidSymbol(this.pendingTitle);
                }
            }
            else if (!StringUtils.isEmpty(this.pendingKey)) {
                // For example, with "AAA" shown, a search for "BBB" whose reply lacks the deleted
                // flag shows the notice, keeps "AAA" and resets the box to "AAA". If no stock is
                // shown yet, the previous key is requested again and the method returns early, so
                // pendingTitle keeps that key for matching the next reply.
                if (!MarketUtils.isSameSymbol(this.pendingKey, this.pendingTitle)) {
                    MessageHelper.showInvalidSymbol(this.pendingTitle);
                    if (this.stock == null) {
                        final String s2 = this.pendingKey;
                        this.pendingTitle = s2;
                        this.sendMessageWithType(s2, 2);
                        return;
                    }
                }
            }
            else {
                MessageHelper.showInvalidSymbol(this.pendingTitle);
            }
            String pendingKey2;
            if (this.stock != null) {
                pendingKey2 = this.stock.code;
            }
            else {
                pendingKey2 = null;
            }
            // Leaves pendingKey equal to the code of whatever is now shown, or null. searchSymbol
            // compares later input with this value to skip a request for the same symbol.
            this.pendingKey = pendingKey2;
            this.refreshSymbolField();
            this.pendingTitle = null;
        }
    }

    @Override
    public final void onCellAction(final View view, final int n, final AppSettingKey key) {
    }

    @Override
    public final void onCellSelected(final View view, final int n, final int value) {
    }

    @Override
    public final void onTextChanged(final CustEditText custEditText, final String s) {
    }

    @Override
    public final void onTextCleared(final CustEditText custEditText) {
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Reapplies every theme-dependent color after the card color changes: captions, values,
        // separators, tab backgrounds, button drawables and the embedded views. It ends with
        // refreshAllFields, so value-driven styles are recomputed under the new theme.
        final int fgcolor_TEXT_DEF_WHITE = ResourceIds.FGCOLOR_TEXT_DEF_WHITE;
        final QuoteViewHolder viewHolder = this.viewHolder;
        BasePageFragment.applyTextColorRes(viewHolder.titleText, fgcolor_TEXT_DEF_WHITE);
        BasePageFragment.applyTextColorRes(viewHolder.noteText, fgcolor_TEXT_DEF_WHITE);
        BasePageFragment.applyBackgroundColorRes(viewHolder.turnoverPanel, ResourceIds.BGCOLOR_ROW_BID_HEAD);
        BasePageFragment.applyBackgroundColorRes(viewHolder.sidePanel, ResourceIds.BGCOLOR_ROW_ASK_HEAD);
        BasePageFragment.applyTextColorRes(viewHolder.tradeQtyText, ResourceIds.FGCOLOR_TEXT_BID);
        BasePageFragment.applyTextColorRes(viewHolder.askLabel, ResourceIds.FGCOLOR_TEXT_ASK);
        // Caption labels share one theme color, and value labels get a second one below.
        final int themeColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        BasePageFragment.applyTextColor(viewHolder.foreignText, themeColor);
        BasePageFragment.applyTextColor(viewHolder.ratingText, themeColor);
        BasePageFragment.applyTextColor(viewHolder.extraText, themeColor);
        BasePageFragment.applyTextColor(viewHolder.sideText, themeColor);
        BasePageFragment.applyTextColor(viewHolder.averageText, themeColor);
        BasePageFragment.applyTextColor(viewHolder.ownText, themeColor);
        final int themeColor2 = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        BasePageFragment.applyTextColor(viewHolder.fiveDayText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.floorText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.ceilingText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.refText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.ceNumText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.flNumText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.upNumText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.downNumText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.noChgNumText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.fBuyVolText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.fBuyPriceText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.fSellVolText, themeColor2);
        BasePageFragment.applyTextColor(viewHolder.fSellPriceText, themeColor2);
        // The separator views all take the default separator color through applyTextColor.
        final int themeColor3 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        BasePageFragment.applyTextColor(viewHolder.bidRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.askRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.detailRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.chartRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.orderRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.tradeRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.queueRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.linkRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.separatorRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.headerRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.footerRow, themeColor3);
        BasePageFragment.applyTextColor(viewHolder.pageRow, themeColor3);
        final int themeColor4 = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_VIEW_TAB);
        BasePageFragment.applyBackgroundColor(viewHolder.infoRow, themeColor4);
        BasePageFragment.applyBackgroundColor(viewHolder.mainRow, themeColor4);
        BasePageFragment.applyBackgroundColorRes(viewHolder.noteText, ResourceIds.BGCOLOR_QUOTE_STATUS);
        BasePageFragment.applyImageResource(viewHolder.refreshButton, ResourceIds.DRAW_BTN_SEARCH_TITLE);
        BasePageFragment.applyBackgroundResource(viewHolder.closePanel, ResourceIds.DRAW_BG_BIDASK);
        final int draw_BTN_TAB = ResourceIds.DRAW_BTN_TAB;
        BasePageFragment.applyBackgroundResource(viewHolder.buyButton, draw_BTN_TAB);
        BasePageFragment.applyBackgroundResource(viewHolder.sellButton, draw_BTN_TAB);
        BasePageFragment.applyBackgroundResource(viewHolder.modifyButton, draw_BTN_TAB);
        BasePageFragment.applyBackgroundResource(viewHolder.cancelButton, draw_BTN_TAB);
        BasePageFragment.applyBackgroundResource(viewHolder.confirmButton, draw_BTN_TAB);
        BasePageFragment.applyBackgroundResource(viewHolder.linkButton, ResourceIds.DRAW_BTN_UDRLY);
        // The bid and ask bars get the highlight color on border index 0.
        if (viewHolder.topBar != null) {
            viewHolder.topBar.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (viewHolder.bottomBar != null) {
            viewHolder.bottomBar.setBorderColor(0, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (viewHolder.stockView != null) {
            viewHolder.stockView.applyTextColors(cardColor);
        }
        if (viewHolder.secondStockView != null) {
            viewHolder.secondStockView.applyTextColors(cardColor);
        }
        if (viewHolder.askQueueView != null) {
            viewHolder.askQueueView.refreshStyle(cardColor);
        }
        if (viewHolder.bidQueueView != null) {
            viewHolder.bidQueueView.refreshStyle(cardColor);
        }
        if (viewHolder.tradeLogView != null) {
            viewHolder.tradeLogView.applyTheme(cardColor);
        }
        // Each chart color is assigned first and reloadData runs afterwards, so the chart redraws
        // once with the full new palette.
        if (viewHolder.mtcChartView != null) {
            viewHolder.mtcChartView.priceColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_MTC_PRICE);
            viewHolder.mtcChartView.prevCloseColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_MTC_PCLOSE);
            viewHolder.mtcChartView.volColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MTC_VOL);
            viewHolder.mtcChartView.labelColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_CHART_LABEL);
            viewHolder.mtcChartView.gridColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_GRID);
            viewHolder.mtcChartView.gridDotColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_GRID_DOT);
            viewHolder.mtcChartView.touchColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_TOUCH);
            viewHolder.mtcChartView.valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_CHART_VALUE);
            viewHolder.mtcChartView.upColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MTC_UP);
            viewHolder.mtcChartView.downColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MTC_DOWN);
            viewHolder.mtcChartView.noChgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MTC_NOCHG);
            viewHolder.mtcChartView.reloadData();
        }
        if (viewHolder.mthChartView != null) {
            viewHolder.mthChartView.upColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_30D_UP);
            viewHolder.mthChartView.downColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_30D_DOWN);
            viewHolder.mthChartView.noChangeColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_30D_NOCHG);
            viewHolder.mthChartView.labelColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_CHART_LABEL);
            viewHolder.mthChartView.gridColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_GRID);
            viewHolder.mthChartView.gridDotColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_GRID_DOT);
            viewHolder.mthChartView.touchColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_CHART_TOUCH);
            viewHolder.mthChartView.valueColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_CHART_VALUE);
            viewHolder.mthChartView.panelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_CHART_PANEL);
            viewHolder.mthChartView.reloadData();
        }
        if (viewHolder.wntLinkView != null) {
            viewHolder.wntLinkView.refreshDisplay();
        }
        // Redraws values after all colors are set. Doing it earlier would let later color calls
        // override per-value styling.
        this.refreshAllFields();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        int n;
        // The compact layout and the normal layout are inflated from different resources. Each
        // lookup below can return null when the chosen layout lacks that id.
        if (this.compactMode) {
            n = LayoutIds.quote_compact_vn_view_ctrl;
        }
        else {
            n = LayoutIds.quote_vn_view_ctrl;
        }
        final View inflate = layoutInflater.inflate(n, viewGroup, false);
        final QuoteViewHolder viewHolder = this.viewHolder;
        // Holder member names do not always follow the view ids. For example, buyButton is the
        // btn_TLog view and sellButton is btn_MTC, so a change should go by the id, not the member
        // name.
        viewHolder.logoImage = (ImageView)inflate.findViewById(ViewIds.img_IndexType);

        viewHolder.refreshButton = (ImageButton)inflate.findViewById(ViewIds.btn_StockSearch);
        viewHolder.chartPanel = (ViewGroup)inflate.findViewById(ViewIds.container_BidOffer);
        viewHolder.volumePanel = (ViewGroup)inflate.findViewById(ViewIds.container_IndexChart);
        viewHolder.openPanel = (ViewGroup)inflate.findViewById(ViewIds.container_IndexData);
        viewHolder.highPanel = (ViewGroup)inflate.findViewById(ViewIds.container_WntLink);
        viewHolder.lowPanel = (ViewGroup)inflate.findViewById(ViewIds.container_right);
        viewHolder.closePanel = (ViewGroup)inflate.findViewById(ViewIds.img_BidOffer);
        viewHolder.turnoverPanel = (ViewGroup)inflate.findViewById(ViewIds.view_OrderBid);
        viewHolder.sidePanel = (ViewGroup)inflate.findViewById(ViewIds.view_OrderOffer);
        viewHolder.backButton = (ImageButton)inflate.findViewById(ViewIds.btn_AddToMyQuote);
        viewHolder.statusIcon = (ImageView)inflate.findViewById(ViewIds.img_myquote);
        viewHolder.scrollView = (VScrollView)inflate.findViewById(ViewIds.viewScroll);
        viewHolder.topBar = (CustLinearLayout)inflate.findViewById(ViewIds.view_bg_Bid);
        viewHolder.bottomBar = (CustLinearLayout)inflate.findViewById(ViewIds.view_bg_Offer);
        viewHolder.searchEdit = (CustEditText)inflate.findViewById(ViewIds.txt_Symbol);
        viewHolder.titleText = (TextView)inflate.findViewById(ViewIds.lbl_CompanyName);
        viewHolder.bidValueText = (TextView)inflate.findViewById(ViewIds.lblVal_Bid);
        viewHolder.askValueText = (TextView)inflate.findViewById(ViewIds.lblVal_Offer);
        viewHolder.ceNumText = (TextView)inflate.findViewById(ViewIds.lblVal_CE);
        viewHolder.flNumText = (TextView)inflate.findViewById(ViewIds.lblVal_FL);
        viewHolder.upNumText = (TextView)inflate.findViewById(ViewIds.lblVal_Up);
        viewHolder.downNumText = (TextView)inflate.findViewById(ViewIds.lblVal_Dn);
        viewHolder.noChgNumText = (TextView)inflate.findViewById(ViewIds.lblVal_NC);
        viewHolder.fBuyVolText = (TextView)inflate.findViewById(ViewIds.lblVal_FBuyVol);
        viewHolder.fSellVolText = (TextView)inflate.findViewById(ViewIds.lblVal_FSellVol);
        viewHolder.fBuyPriceText = (TextView)inflate.findViewById(ViewIds.lblVal_FBuyPrice);
        viewHolder.fSellPriceText = (TextView)inflate.findViewById(ViewIds.lblVal_FSellPrice);
        viewHolder.bidRow = inflate.findViewById(ViewIds.view_sep1);
        viewHolder.askRow = inflate.findViewById(ViewIds.view_sep2);
        viewHolder.detailRow = inflate.findViewById(ViewIds.view_sep3);
        viewHolder.chartRow = inflate.findViewById(ViewIds.view_sep4);
        viewHolder.orderRow = inflate.findViewById(ViewIds.view_sep5);
        viewHolder.tradeRow = inflate.findViewById(ViewIds.view_sep6);
        viewHolder.queueRow = inflate.findViewById(ViewIds.view_sep7);
        viewHolder.linkRow = inflate.findViewById(ViewIds.view_sep8);
        viewHolder.separatorRow = inflate.findViewById(ViewIds.view_sep9);
        viewHolder.headerRow = inflate.findViewById(ViewIds.view_sep10);
        viewHolder.footerRow = inflate.findViewById(ViewIds.view_sep11);
        viewHolder.pageRow = inflate.findViewById(ViewIds.view_sep_view_TLog);
        viewHolder.infoRow = inflate.findViewById(ViewIds.view_sep1_Tab);
        viewHolder.mainRow = inflate.findViewById(ViewIds.view_sep1_Tab2);
        viewHolder.emptyView = inflate.findViewById(ViewIds.view_BidOfferBar);
        viewHolder.tradeQtyText = (TextView)inflate.findViewById(ViewIds.lblCap_Bid);
        viewHolder.askLabel = (TextView)inflate.findViewById(ViewIds.lblCap_Offer);
        viewHolder.fiveDayText = (TextView)inflate.findViewById(ViewIds.lblCap_OrderBid);
        viewHolder.ceilingText = (TextView)inflate.findViewById(ViewIds.lblCap_OrderOffer);
        viewHolder.floorText = (TextView)inflate.findViewById(ViewIds.lblCap_OrderBVol);
        viewHolder.refText = (TextView)inflate.findViewById(ViewIds.lblCap_OrderOVol);
        viewHolder.foreignText = (TextView)inflate.findViewById(ViewIds.lblCap_FBuy);
        viewHolder.ratingText = (TextView)inflate.findViewById(ViewIds.lblCap_FSell);
        viewHolder.extraText = (TextView)inflate.findViewById(ViewIds.lblCap_FBuyLBracket);
        viewHolder.sideText = (TextView)inflate.findViewById(ViewIds.lblCap_FBuyRBracket);
        viewHolder.averageText = (TextView)inflate.findViewById(ViewIds.lblCap_FSellLBracket);
        viewHolder.ownText = (TextView)inflate.findViewById(ViewIds.lblCap_FSellRBracket);
        viewHolder.buyButton = (Button)inflate.findViewById(ViewIds.btn_TLog);
        viewHolder.sellButton = (Button)inflate.findViewById(ViewIds.btn_MTC);
        viewHolder.modifyButton = (Button)inflate.findViewById(ViewIds.btn_MTH);
        viewHolder.cancelButton = (Button)inflate.findViewById(ViewIds.btn_Wnt);
        viewHolder.confirmButton = (Button)inflate.findViewById(ViewIds.btn_Fut);
        viewHolder.tradeLogView = (UCTLogTableView)inflate.findViewById(ViewIds.view_TLog);
        viewHolder.mtcChartView = (UCChartMTCView)inflate.findViewById(ViewIds.view_ChartMTC);
        viewHolder.mthChartView = (UCChartMthView)inflate.findViewById(ViewIds.view_ChartMth);
        viewHolder.priceChgView = (UCPriceChgViewV2)inflate.findViewById(ViewIds.view_PriceChg);
        viewHolder.stockView = (QuoteVNStockDataView)inflate.findViewById(ViewIds.pairView_StockData);
        viewHolder.secondStockView = (QuoteVNStockDataView)inflate.findViewById(ViewIds.pairView_StockData_R);
        viewHolder.bidQueueView = (UCOrderQueueView)inflate.findViewById(ViewIds.wsview_OrderBidQ);
        viewHolder.askQueueView = (UCOrderQueueView)inflate.findViewById(ViewIds.wsview_OrderOfferQ);
        viewHolder.noteText = (TextView)inflate.findViewById(ViewIds.lblCap_WntLink);
        viewHolder.wntLinkView = (UCWntLinkView)inflate.findViewById(ViewIds.wsview_WntLink);
        viewHolder.linkButton = (Button)inflate.findViewById(ViewIds.btn_UdrlyStock);
        viewHolder.chartView = inflate.findViewById(ViewIds.view_Footer);

        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Uppercases the text in the US locale and trims trailing spaces; for example, "vnm " becomes
     * "VNM". A valid code that differs from pendingKey becomes pendingTitle and is requested, and
     * the method returns without touching the box so the typed text stays until the reply arrives.
     * A valid code equal to pendingKey only restores the box, and an invalid one shows a notice
     * first and then restores it.
     */
    public final void searchSymbol(String normalizedCode) {
        normalizedCode = Conversions.trimTrailing(normalizedCode.toUpperCase(Locale.US), " ");
        // Validity needs both the symbol syntax check and isValidResult on a new Quote2 built from
        // the code. The second check only runs when the first passes.
        boolean isValid = MarketUtils.isValidSymbol(normalizedCode) && isValidResult(new Quote2(normalizedCode));
        boolean isSame = MarketUtils.isSameSymbol(normalizedCode, pendingKey);
        if (isValid) {
            if (!isSame) {
                pendingTitle = normalizedCode;
                sendMessageWithType(normalizedCode, 2);
                return;
            }
        } else {
            MessageHelper.showInvalidSymbol(normalizedCode);
        }
        refreshSymbolField();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuoteViewHolder holder = this.viewHolder;
        // Each ActionClickListener carries a code telling which control was tapped; codes 0 to 9
        // are assigned below.
        if (holder.refreshButton != null) {
            holder.refreshButton.setVisibility(View.VISIBLE);
            holder.refreshButton.setOnClickListener(new ActionClickListener(this, 1));
        }
        if (holder.backButton != null) {
            holder.backButton.setOnClickListener(new ActionClickListener(this, 2));
        }
        if (holder.searchEdit != null) {
            holder.searchEdit.listener = this;
        }
        if (holder.topBar != null) {
            // These tags are read by placeOrderFromTag to choose the bid side ("B") or the ask
            // side ("S").
            holder.topBar.setTag("B");
            holder.topBar.setOnClickListener(new ActionClickListener(this, 3));
        }
        if (holder.bottomBar != null) {
            holder.bottomBar.setTag("S");
            holder.bottomBar.setOnClickListener(new ActionClickListener(this, 4));
        }
        if (holder.buyButton != null) {
            holder.buyButton.setOnClickListener(new ActionClickListener(this, 5));
        }
        if (holder.cancelButton != null) {
            holder.cancelButton.setOnClickListener(new ActionClickListener(this, 6));
        }
        if (holder.confirmButton != null) {
            holder.confirmButton.setOnClickListener(new ActionClickListener(this, 7));
        }
        if (holder.sellButton != null) {
            holder.sellButton.setOnClickListener(new ActionClickListener(this, 8));
        }
        if (holder.modifyButton != null) {
            holder.modifyButton.setOnClickListener(new ActionClickListener(this, 9));
        }
        // The queue rows accept taps only on network type 3, which is the same condition
        // onQueueChanged checks before building a ticket.
        boolean isOrderAllowed = settings.networkTypeCode == 3;
        if (holder.bidQueueView != null) {
            holder.bidQueueView.dataSource = this;
            holder.bidQueueView.setClickable(isOrderAllowed);
        }
        if (holder.askQueueView != null) {
            holder.askQueueView.dataSource = this;
            holder.askQueueView.setClickable(isOrderAllowed);
        }
        boolean isCompact = this.compactMode;
        QuoteViewHolder quoteViewHolder = this.viewHolder;
        if (quoteViewHolder.tradeLogView != null) {
            // The trade log gets a new time-list adapter on its own list view. Compact mode uses
            // the VNNoChg market type, and the first column is not fixed. The fragment becomes its
            // table listener with selectable rows.
            ChartTimeListAdapter chartTimeListAdapter = new ChartTimeListAdapter(this.hostActivity, quoteViewHolder.tradeLogView.views.listView);
            quoteViewHolder.tradeLogView.setAdapter(chartTimeListAdapter);
            quoteViewHolder.tradeLogView.setMode(isCompact ? MarketType.VNNoChg : MarketType.VN);
            quoteViewHolder.tradeLogView.fixedFirstColumn = false;
            quoteViewHolder.tradeLogView.refreshAdapter();
            TableBaseView tableView = quoteViewHolder.tradeLogView;
            tableView.tableListener = this;
            tableView.setSelectable(true);
        }
        // The monthly chart is forced to style 2, and it is invalidated only when the style
        // actually changed.
        if (quoteViewHolder.mthChartView != null && quoteViewHolder.mthChartView.chartStyle != 2) {
            quoteViewHolder.mthChartView.chartStyle = 2;
            quoteViewHolder.mthChartView.invalidate();
        }
        if (quoteViewHolder.wntLinkView != null) {
            quoteViewHolder.wntLinkView.callback = this;
        }
        if (quoteViewHolder.linkButton != null) {
            quoteViewHolder.linkButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (quoteViewHolder.priceChgView != null && (TextView) quoteViewHolder.priceChgView.views.main != null) {
            Context context = this.hostActivity;
            // Float.MIN_VALUE marks "no size found" when there is no host context, and in that
            // case the text size is left alone. getDimension returns pixels, which is why the size
            // is applied with COMPLEX_UNIT_PX.
            float textSize = Float.MIN_VALUE;
            if (context != null) {
                int dimenId = isCompact ? DimenIds.fontsize_x_large : DimenIds.fontsize_xxx_large;
                textSize = context.getResources().getDimension(dimenId);
            }
            if (textSize != Float.MIN_VALUE) {
                ((TextView) quoteViewHolder.priceChgView.views.main).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /**
     * Resolves layoutMode 1 into a real mode: 3 in compact mode or for an index, 2 otherwise. It
     * then posts the five section flags. Compact mode forces flags 3 and 4 on, and flag 2 on
     * unless the symbol is an index. For example, a compact non-index turns 1 into 3 and posts
     * true, true, true, false, false, while a normal stock turns 1 into 2 and only flag 2 is true.
     */
    public final void updateLayoutMode() {
        int mode = this.layoutMode;
        boolean isCompact = this.compactMode;
        if (mode == 1) {
            if (isCompact || this.isIndex) {
                mode = 3;
            } else {
                mode = 2;
            }
            this.layoutMode = mode;
        }
        mode = this.layoutMode;
        boolean mode2 = mode == 2 || (isCompact && !this.isIndex);
        boolean mode3 = mode == 3 || isCompact;
        boolean mode4 = mode == 4 || isCompact;
        boolean mode5 = mode == 5;
        boolean mode6 = mode == 6;
        MarketUtils.runOnActivity(new ViewStateUpdater(this, mode2, mode3, mode4, mode5, mode6, 0), hostActivity);
    }

    @Override
    public final void setCurrentDate(Date date) {
        throw null;
    }

    /**
     * Replaces the shown stock. The old one is unregistered, gets an async type-2 message with its
     * code and is dropped, and its venue is released with it. The venue is only released when an
     * old stock existed. With a non-null argument, the new stock and its venue are registered and
     * the flags, page type and layout are worked out. Everything after the null check runs in both
     * cases, so passing null clears every view with empty data.
     */
    public final void setCurrentStock(Quote2 stock2) {
        if (this.stock != null) {
            this.stock.unregisterAll(this);
            this.sendMessageAsyncWithType(this.stock.code, 2);
            this.stock = null;
            if (this.marketStatus != null) {
                this.marketStatus.unregisterAll(this);
                this.marketStatus = null;
            }
        }
        final SessionState connection = this.session;
        final QuoteViewHolder viewHolder = this.viewHolder;
        if (stock2 != null) {
            this.stock = stock2;
            // Registers for exactly the keys in columns, so only those fields reach onChange and
            // updateField.
            this.stock.registerAll(this, this.columns);
            this.marketStatus = connection.findInfoByExchange(this.stock.exchange);
            if (this.marketStatus != null) {
                this.marketStatus.register(this, AppSettingKey.MktStatus);
            }
            this.isIndex = MarketUtils.isIndexSymbol(this.stock.code);
            this.isDerivative = this.stock.isDerivative();
            this.isWarrant = MarketUtils.isFund(this.stock.code);
            PageType pageType;
            if (this.isIndex) {
                pageType = PageType.QuoteIndex;
            }
            else {
                pageType = PageType.Quote;
            }
            // The title is refreshed only when the page type actually changes between Quote and
            // QuoteIndex.
            if (this.mainType != pageType) {
                this.mainType = pageType;
                this.updateTitleLabel();
            }
            // Resetting to 1 makes updateLayoutMode choose the default section again for the new
            // kind of symbol.
            this.layoutMode = 1;
            this.updateLayoutMode();
            if (viewHolder.priceChgView != null) {
                final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                boolean dirty;
                if (this.isIndex) {
                    dirty = true;
                }
                else {
                    dirty = false;
                }
                // The dirty flag is set for an index, and updateField reads it to pick the index
                // number formats and to drop the ceiling/floor prefix. The price-change view is
                // shown only for a stock that is neither an index nor a warrant.
                priceChgView.dirty = dirty;
                MarketUtils.runOnActivity(new app.chart.ui.VisibilityUpdater(priceChgView, !priceChgView.dirty && !this.isWarrant, 0), priceChgView.activity);
            }
            if (viewHolder.stockView != null) {
                viewHolder.stockView.isReverse = this.isDerivative;
            }
            MarketUtils.runOnActivity(new LayoutUpdateTask(this, 1), hostActivity);
            MarketUtils.runOnActivity(new LayoutUpdateTask(this, 2), hostActivity);
        }
        // Redraws all fields before the queues and panels are bound, using an empty quote when the
        // stock is null.
        this.refreshAllFields();
        Venue marketInfo;
        if (this.stock != null) {
            // The venue is looked up again from the exchange and passed to the queue views. With
            // no stock, the queues get null lists and a null venue.
            marketInfo = connection.findInfoByExchange(this.stock.exchange);
        }
        else {
            marketInfo = null;
        }
        ArrayList bidLevels;
        if (this.stock != null) {
            bidLevels = this.stock.bidQueue;
        }
        else {
            bidLevels = null;
        }
        ArrayList askLevels;
        if (this.stock != null) {
            askLevels = this.stock.askQueue;
        }
        else {
            askLevels = null;
        }
        if (viewHolder.bidQueueView != null) {
            viewHolder.bidQueueView.setOrderEntries(bidLevels, marketInfo);
        }
        if (viewHolder.askQueueView != null) {
            viewHolder.askQueueView.setOrderEntries(askLevels, marketInfo);
        }
        if (viewHolder.tradeLogView != null) {
            Quote2 stock3;
            // An index gives the trade log no data context, so its log is reloaded empty.
            if (this.isIndex) {
                stock3 = null;
            }
            else {
                stock3 = this.stock;
            }
            viewHolder.tradeLogView.setDataContext(stock3);
            viewHolder.tradeLogView.reload(false);
        }
        final boolean compactMode = this.compactMode;
        if (viewHolder.stockView != null) {
            // Data modes are chosen in this order: index first, then derivative, then warrant, and
            // otherwise 5 in either size. For example, a derivative in compact mode gets 6 here
            // and 7 in the second panel, and a warrant in normal mode gets 12 and 13.
            int n;
            if (this.isIndex) {
                if (compactMode) {
                    n = 2;
                }
                else {
                    n = 4;
                }
            }
            else if (this.isDerivative) {
                if (compactMode) {
                    n = 6;
                }
                else {
                    n = 8;
                }
            }
            else if (this.isWarrant) {
                if (compactMode) {
                    n = 10;
                }
                else {
                    n = 12;
                }
            }
            else {
                n = 5;
            }
            viewHolder.stockView.setData(this.stock, n, this.marketStatus);
        }
        if (viewHolder.secondStockView != null) {
            int n2;
            if (this.isIndex) {
                n2 = 3;
            }
            else if (this.isDerivative) {
                if (compactMode) {
                    n2 = 7;
                }
                else {
                    n2 = 9;
                }
            }
            else if (this.isWarrant) {
                if (compactMode) {
                    n2 = 11;
                }
                else {
                    n2 = 13;
                }
            }
            else {
                n2 = 5;
            }
            viewHolder.secondStockView.setData(this.stock, n2, this.marketStatus);
        }
        if (viewHolder.mtcChartView != null) {
            viewHolder.mtcChartView.setDataContext(this.stock);
        }
        if (viewHolder.mthChartView != null) {
            viewHolder.mthChartView.setDataContext(this.stock);
        }
    }

    /**
     * Writes the shown stock's code into the search box. With no stock, a Quote2 built from a null
     * code is drawn instead, so the box is reset.
     */
    public final void refreshSymbolField() {
        Quote2 stock = this.stock;
        if (stock == null) {
            stock = new Quote2(null);
        }
        this.updateField(AppSettingKey.Symbol, stock);
    }

    /**
     * Redraws the single field named by key from quote2. A null quote or the None key does
     * nothing, which matters because onChange passes this.stock even when it may be null. Keys
     * without a case fall to the default and draw nothing.
     */
    public final void updateField(final AppSettingKey key, final Quote2 quote2) {
        if (quote2 != null && key != AppSettingKey.None) {
            final QuoteViewHolder viewHolder = this.viewHolder;
            switch (key.ordinal()) {
                case 191:
                    // Also refreshes the watch state, because the symbol on screen has just
                    // changed.
                    this.setTextNoStyle(viewHolder.searchEdit, quote2.code);
                    this.refreshWatchState();
                    return;
                case 195:
                    // The long name is read in the current settings language, with English passed
                    // as the second language argument.
                    this.setTextNoStyle(viewHolder.titleText, quote2.longName.getText(settings.language, Language.English));
                    return;
                case 377:
                    this.applyViewStyle(viewHolder.logoImage, CellStyle.IndexType, quote2.indexType, false);
                    return;
                case 389: {
                    // A NaN ratio draws both halves of the bar in the default color at a 0.5
                    // split. For example, a NaN ratio gives an evenly split bar of one color,
                    // while a number uses the bid and ask colors split at that ratio.
                    final double bidRatio = quote2.bidRatio;
                    final boolean noRatio = Double.isNaN(bidRatio);
                    final int bidColor = MarketUtils.getThemeColor(noRatio ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_BID);
                    final int askColor = MarketUtils.getThemeColor(noRatio ? ResourceIds.BGCOLOR_BAR_DEF : ResourceIds.BGCOLOR_BAR_ASK);
                    final double ratio = noRatio ? 0.5 : bidRatio;
                    applyBackground(viewHolder.emptyView, new SplitColorDrawable(bidColor, askColor, (float) ratio));
                    return;
                }
                case 431: {
                    final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                    if (priceChgView != null) {
                        MarketUtils.runOnActivity(new ShortValueUpdater(priceChgView, quote2.flagCeilingFloor), priceChgView.activity);
                    }
                    return;
                }
                case 275:
                    // The foreign buy/sell fields and the index counters below only animate when
                    // animateEnabled is set, and refreshAllFields clears it during a full redraw.
                    this.setTextAndAction(viewHolder.fBuyVolText, ValueFormatter.formatByType(QuoteField.IndexFBuyVol, quote2.foreignBuyVol, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 276:
                    this.setTextAndAction(viewHolder.fBuyPriceText, ValueFormatter.formatByType(QuoteField.IndexFBuyPrice, quote2.foreignBuyPrice, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 277:
                    this.setTextAndAction(viewHolder.fSellVolText, ValueFormatter.formatByType(QuoteField.IndexFSellVol, quote2.foreignSellVol, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 278:
                    this.setTextAndAction(viewHolder.fSellPriceText, ValueFormatter.formatByType(QuoteField.IndexFSellPrice, quote2.foreignSellPrice, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 371:
                    this.setTextAndAction(viewHolder.ceNumText, ValueFormatter.formatByType(QuoteField.NumCE, quote2.indexNumCE, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 372:
                    this.setTextAndAction(viewHolder.flNumText, ValueFormatter.formatByType(QuoteField.NumFL, quote2.indexNumFL, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 373:
                    this.setTextAndAction(viewHolder.upNumText, ValueFormatter.formatByType(QuoteField.NumUp, quote2.indexNumUp, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 374:
                    this.setTextAndAction(viewHolder.downNumText, ValueFormatter.formatByType(QuoteField.NumDown, quote2.indexNumDn, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 375:
                    this.setTextAndAction(viewHolder.noChgNumText, ValueFormatter.formatByType(QuoteField.NumNoChg, quote2.indexNumNC, Integer.MIN_VALUE), CellStyle.StyleVal, null, this.animateEnabled);
                    return;
                case 261:
                case 402: {
                    // While the bid side is flagged at-auction, the ATO/ATC label for the stock's
                    // exchange replaces the price. Otherwise the formatted bid price is shown and
                    // styled from flagBidPrice.
                    if (quote2.atFlagBid) {
                        this.setTextWithType(viewHolder.bidValueText, ValueFormatter.getAtoAtcLabel(quote2.exchange), CellStyle.StyleVal);
                        return;
                    }
                    final String formatted = ValueFormatter.formatByType(QuoteField.BidAskPrice, quote2.bidPrice, Integer.MIN_VALUE);
                    // Animation is requested only when the key is BidPrice itself, so a redraw
                    // under the other key in this case stays still.
                    this.setTextAndAction(viewHolder.bidValueText, formatted, CellStyle.StyleVal, quote2.flagBidPrice, key == AppSettingKey.BidPrice && this.animateEnabled);
                    return;
                }
                case 262:
                case 403: {
                    // Mirrors the bid case for the ask side, using atFlagAsk, askPrice,
                    // flagAskPrice and the AskPrice key.
                    if (quote2.atFlagAsk) {
                        this.setTextWithType(viewHolder.askValueText, ValueFormatter.getAtoAtcLabel(quote2.exchange), CellStyle.StyleVal);
                        return;
                    }
                    final String formatted = ValueFormatter.formatByType(QuoteField.BidAskPrice, quote2.askPrice, Integer.MIN_VALUE);
                    this.setTextAndAction(viewHolder.askValueText, formatted, CellStyle.StyleVal, quote2.flagAskPrice, key == AppSettingKey.AskPrice && this.animateEnabled);
                    return;
                }
                case 234: {
                    final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                    if (priceChgView != null) {
                        final double pctChg = quote2.pctChg;
                        // The percent change goes to the view as formatted text together with the
                        // raw value.
                        final String text = ValueFormatter.formatByType(QuoteField.PctChg, pctChg, Integer.MIN_VALUE);
                        MarketUtils.runOnActivity(new HeatmapUpdater(priceChgView, text, pctChg), priceChgView.activity);
                    }
                    return;
                }
                case 233: {
                    final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                    if (priceChgView != null) {
                        final double netChg = quote2.netChg;
                        final boolean animate = this.animateEnabled;
                        // An index uses the index net-change format, selected through the dirty
                        // flag set in setCurrentStock.
                        final String text = ValueFormatter.formatByType(priceChgView.dirty ? QuoteField.IndexNChg : QuoteField.NetChg, netChg, Integer.MIN_VALUE);
                        MarketUtils.runOnActivity(new PriceTextUpdater(priceChgView, text, netChg, animate), priceChgView.activity);
                    }
                    return;
                }
                case 231:
                    // Fans out into three separate redraws: the price line, the bid and the ask.
                    this.updateField(AppSettingKey.Nominal, quote2);
                    this.updateField(AppSettingKey.BidPrice, quote2);
                    this.updateField(AppSettingKey.AskPrice, quote2);
                    return;
                case 230:
                case 289:
                case 290:
                case 368: {
                    // a warrant in an auction session shows its projected price instead of the nominal
                    boolean useProjected = false;
                    if (this.isWarrant) {
                        final Venue marketStatus = this.marketStatus;
                        if (marketStatus != null) {
                            final int revision = marketStatus.revision;
                            useProjected = revision == 4 || revision == 5;
                        }
                    }
                    final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                    if (priceChgView != null) {
                        // When the projected price is used and it is a positive number, a "*" is
                        // appended after it.
                        final double price = useProjected ? quote2.projectedPrice : quote2.nominal;
                        final double prevChg = quote2.nominalPrevChg;
                        final short flagCeFl = quote2.flagCeilingFloor;
                        final boolean animate = this.animateEnabled;
                        final String priceText = ValueFormatter.formatByType(priceChgView.dirty ? QuoteField.FormatIndexNominal : QuoteField.Nominal, price, Integer.MIN_VALUE);
                        final String marker = !Double.isNaN(price) && price > 0.0 && useProjected ? "*" : "";
                        // The ceiling or floor label is prefixed only for a non-index whose flag
                        // is neither -32768 nor 0. A positive flag gives the ceiling label and a
                        // negative one the floor label. For example, flag 1 turns a price text P
                        // into the ceiling label, a space, then P.
                        final String prefix = !priceChgView.dirty && flagCeFl != -32768 && flagCeFl != 0
                                ? String.format(Locale.US, "%s ",
                                MarketUtils.getStringRes(flagCeFl > 0 ? StringResIds.LBL_CEILING_S : StringResIds.LBL_FLOOR_S)) : "";
                        final String text = String.format(Locale.US, "%s%s%s", prefix, priceText, marker);
                        final CellStyle style = priceChgView.dirty ? CellStyle.StylePrevUpDown : CellStyle.None;
                        MarketUtils.runOnActivity(new PriceChangeUpdater(priceChgView, text, style, prevChg, animate), priceChgView.activity);
                    }
                    // Redraws the ceiling/floor flag as well, so it stays in step with the price
                    // line just posted.
                    this.updateField(AppSettingKey.FlagCE_FL, quote2);
                    return;
                }
                case 344: {
                    final boolean derivative = quote2.isDerivative();
                    final boolean hasUnderlying = MarketUtils.isValidSymbol(quote2.newsLine2);
                    // The underlying-stock link is shown only for a derivative whose newsLine2
                    // passes the symbol check; otherwise it is GONE.
                    final int visibility = derivative && hasUnderlying ? View.VISIBLE : View.GONE;
                    MarketUtils.runOnActivity(new VisibilityTask(this, visibility, 0), hostActivity);
                    return;
                }
                case 212: {
                    // Posts layout task 0. With a stock shown, it also posts a visibility update
                    // that is true unless the exchange is 2 or 3, then continues into the
                    // state-label code below.
                    MarketUtils.runOnActivity(new LayoutUpdateTask(this, 0), hostActivity);
                    if (this.stock != null) {
                        final short exchange = this.stock.exchange;
                        final boolean visible = exchange != 2 && exchange != 3;
                        MarketUtils.runOnActivity(new VisibilityUpdater(this, visible, 1), hostActivity);
                    }
                }
                // falls through to refresh the market state label
                case 222:
                case 223: {
                    final Venue marketStatus = this.marketStatus;
                    int revision;
                    if (marketStatus != null) {
                        revision = marketStatus.revision;
                    }
                    else {
                        // Without a venue, revision 1 is assumed, which matches none of the
                        // auction or closed values below.
                        revision = 1;
                    }
                    final String mktFlag = quote2.marketFlag;
                    final short stateFlag = quote2.stateFlag;
                    final UCPriceChgViewV2 priceChgView = viewHolder.priceChgView;
                    if (priceChgView != null) {
                        final boolean useDefaultOrderType = ValueFormatter.useDefaultOrderType;
                        int labelRes;
                        // Checks run in this order. A non-index non-warrant gets the estimated ATO
                        // label at revision 4 and the estimated ATC label at revision 5. Then,
                        // unless the revision is 7 or 8 or the stock has mktFlag "C" with
                        // stateFlag 0, the suspend label is used when stateFlag is 1 or mktFlag is
                        // "S" (never for an index), and the last label otherwise. All remaining
                        // cases get the close label. For example, no venue with "C" and 0 gives
                        // the close label.
                        if (!this.isIndex && !this.isWarrant && revision == 4) {
                            labelRes = StringResIds.LBL_EST_ATO;
                        }
                        else if (!this.isIndex && !this.isWarrant && revision == 5) {
                            labelRes = StringResIds.LBL_EST_ATC;
                        }
                        else if (revision != 8 && revision != 7 && (!mktFlag.equals("C") || stateFlag != 0)) {
                            if (!this.isIndex && (stateFlag == 1 || mktFlag.equals("S"))) {
                                labelRes = StringResIds.LBL_SUSPEND;
                            }
                            else {
                                labelRes = StringResIds.LBL_LAST;
                            }
                        }
                        else {
                            labelRes = StringResIds.LBL_CLOSE;
                        }
                        String label;
                        if (labelRes == Integer.MIN_VALUE) {
                            label = "";
                        }
                        else {
                            label = MarketUtils.getStringRes(labelRes);
                        }
                        // A null string resource still posts an empty label, so the view is always
                        // updated.
                        final String text = label != null ? label : "";
                        MarketUtils.runOnActivity(new CellUpdateTask(priceChgView, 10, text), priceChgView.activity);
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Redraws every registered field with animation off, so a new symbol or theme does not flash
     * every value. Animation is turned back on at the end. With no stock, an empty-code quote is
     * drawn, which blanks the fields.
     */
    public final void refreshAllFields() {
        Quote2 emptyData = this.stock;
        if (emptyData == null) {
            emptyData = new Quote2("");
        }
        this.animateEnabled = false;
        for (AppSettingKey field : (ArrayList<AppSettingKey>) this.columns) {
            this.updateField(field, emptyData);
        }
        this.animateEnabled = true;
    }

    /**
     * Routes a change by its source: a quote only when it equals the shown stock, the watch list
     * only when it is the held one, the venue only for the key with ordinal 198, and the session
     * for ordinals 153 and 154. Anything else is passed to the superclass only.
     */
    @Override
    public final void onChange(final ListenerRegistry listenerRegistry, final AppSettingKey key) {
        super.onChange(listenerRegistry, key);
        if (listenerRegistry instanceof Quote2) {
            final Quote2 quote2 = (Quote2)listenerRegistry;
            if (quote2.equals(this.stock)) {
                this.updateField(key, quote2);
            }
        }
        else if (listenerRegistry instanceof SymbolListModel) {
            if (listenerRegistry.equals(this.watchList)) {
                this.refreshWatchState();
            }
        }
        else if (listenerRegistry instanceof Venue) {
            if (listenerRegistry.equals(this.marketStatus) && key.ordinal() == 198) {
                // A venue change can switch auction state, so the price line, market flag label,
                // bid and ask are all redrawn. When stock is null, updateField ignores these
                // calls.
                this.updateField(AppSettingKey.Nominal, this.stock);
                this.updateField(AppSettingKey.MktFlag, this.stock);
                this.updateField(AppSettingKey.BidPrice, this.stock);
                this.updateField(AppSettingKey.AskPrice, this.stock);
            }
        }
        else if (listenerRegistry instanceof SessionState) {
            final SessionState sessionState = (SessionState) listenerRegistry;
            switch (key.ordinal()) {
                case 153:
                case 154: {
                    // The layout and visibility are redone just as in onStart and onBeforeStart.
                    this.applyLayoutMode();
                    MarketUtils.runOnActivity(new VisibilityTask(this, 0, 1), hostActivity);
                    break;
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.applyLayoutMode();
        MarketUtils.runOnActivity(new VisibilityTask(this, 0, 1), hostActivity);
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // Undoes the registrations from onBeforeStart and drops the stock through setCurrentStock,
        // which also releases the venue and blanks the views.
        if (this.watchList != null) {
            this.watchList.unregisterAll(this);
            this.watchList = null;
        }
        this.session.unregister(this, AppSettingKey.ClientGroups);
        this.session.unregister(this, AppSettingKey.ClientFuturesGroups);
        this.setCurrentStock(null);
        // stock is always null after setCurrentStock(null), so pendingKey ends up null here.
        String code;
        if (this.stock != null) {
            code = this.stock.code;
        }
        else {
            code = null;
        }
        this.pendingKey = code;
        DateUtils.reset(this.currentDate);
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final boolean isValidResult(final Quote2 quote2) {
        // A null quote leaves allowed false, so the result is false. A quote whose recType is 8
        // passes only when the order manager's showCharts or showFutures switch is on, and every
        // other type passes this part. The base check must pass as well.
        boolean allowed = false;
        if (quote2 != null) {
            final short recType = quote2.recType;
            if (recType >= 0 && recType == 8) {
                final MarketConfig switches = appDelegate.orderManager;
                allowed = switches.showCharts || switches.showFutures;
            }
            else {
                allowed = true;
            }
        }
        return super.isValidResult(quote2) && allowed;
    }

    @Override
    public final void onRowChanged(final AppSettingKey appSettingKey, final SortOrder sortOrder) {
    }

    @Override
    public final void onSelected(final String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        String pendingTitle;
        // Normalizes the picked symbol with Exchange.Local and mode 2. When the result is empty,
        // pendingTitle is left unchanged and nothing is sent. Unlike searchSymbol, there is no
        // validity check and no check against the shown symbol.
        final String s2 = pendingTitle = MarketUtils.normalizeCode(s, Exchange.Local, 2);
        if (!StringUtils.isEmpty(s2)) {
            this.pendingTitle = s2;
            pendingTitle = s2;
        }
        if (!StringUtils.isEmpty(pendingTitle)) {
            this.sendMessageWithType(pendingTitle, 2);
        }
    }

    @Override
    public final void onSettingsChanged(final Language gl) {
        // Reloads caption text for the new language and tells both stock panels to relabel and lay
        // out again. It then redraws the long name and the Exchange field, using an empty quote
        // when no stock is shown.
        this.updateTitleLabel();
        final QuoteViewHolder viewHolder = this.viewHolder;
        this.setTextFromRes(viewHolder.tradeQtyText, StringResIds.LBL_BID);
        this.setTextFromRes(viewHolder.askLabel, StringResIds.LBL_ASK);
        this.setTextFromRes(viewHolder.fiveDayText, StringResIds.LBL_BID);
        this.setTextFromRes(viewHolder.ceilingText, StringResIds.LBL_ASK);
        this.setTextFromRes(viewHolder.floorText, StringResIds.LBL_BID_QTY);
        this.setTextFromRes(viewHolder.refText, StringResIds.LBL_ASK_QTY);
        this.setTextFromRes(viewHolder.foreignText, StringResIds.LBL_FBUY);
        this.setTextFromRes(viewHolder.ratingText, StringResIds.LBL_FSELL);
        this.setTextFromRes(viewHolder.noteText, StringResIds.LBL_TITLE_WNTLINK);
        this.setTextFromRes(viewHolder.linkButton, StringResIds.BTN_UNDRLY_STOCK);
        if (viewHolder.stockView != null) {
            viewHolder.stockView.setLanguage(gl);
            viewHolder.stockView.refreshLayout();
        }
        if (viewHolder.secondStockView != null) {
            viewHolder.secondStockView.setLanguage(gl);
            viewHolder.secondStockView.refreshLayout();
        }
        Quote2 emptyData = this.stock;
        if (emptyData == null) {
            emptyData = new Quote2(null);
        }
        this.updateField(AppSettingKey.LongName, emptyData);
        this.updateField(AppSettingKey.Exchange, emptyData);
    }

    @Override
    public final void onPageReady() {
        final QuoteViewHolder viewHolder = this.viewHolder;
        if (viewHolder.tradeLogView != null) {
            // The trade-log layout task is posted 100 ms later through the view's own queue.
            viewHolder.tradeLogView.postDelayed(new LayoutUpdateTask(this, 4), 100L);
        }
        if (viewHolder.bidQueueView != null) {
            // Measured sizes are only meaningful after a layout pass, so the queue views are
            // resized here rather than when they are created.
            final int measuredWidth = viewHolder.bidQueueView.getMeasuredWidth();
            final int measuredHeight = viewHolder.bidQueueView.getMeasuredHeight();
            viewHolder.bidQueueView.updateSize(measuredWidth, measuredHeight);
        }
        if (viewHolder.askQueueView != null) {
            final int measuredWidth2 = viewHolder.askQueueView.getMeasuredWidth();
            final int measuredHeight2 = viewHolder.askQueueView.getMeasuredHeight();
            viewHolder.askQueueView.updateSize(measuredWidth2, measuredHeight2);
        }
    }

}
