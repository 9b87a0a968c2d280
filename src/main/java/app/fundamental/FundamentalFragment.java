/*
 * Shows a fundamentals page for one stock symbol. A typed or picked code is checked and looked up,
 * the returned quote becomes the current quote, and a fundamentals request is then sent for the
 * selected statement type. Replies arrive in onPageDataWithOptions, which moves from the lookup
 * step to the data step using the shared pendingTitle (code being looked up) and pendingKey (code
 * whose data is shown), and holds setLockedState(true) while a request is outstanding.
 * bindStatement reads the tables for pendingKey and the chosen report and pushes them into the
 * caption/value text lists and the six adapters built in onViewCreated. Theme and language
 * callbacks restyle and relabel the views that onCreateView collected, so those two lifecycle
 * steps must run first.
 */
package app.fundamental;

import app.base.BasePageFragment;
import app.base.ViewUpdate;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.StyleIds;
import app.res.DrawableIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.base2.TableViews;
import app.base2.EditTextListener;

import app.calendar.StockPadListener;
import app.calendar.WebPageView;

import app.stocksearch.PreviewCallback;
import app.stocksearch.StockSearchFragment;

import app.popover.PopupAlignment;
import app.popover.PopoverFragment;

import app.model2.Table;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.model4.IndexedItem;
import app.model4.ModelBase;

import app.data.Entity;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.FinancialReport;
import app.enums.PageType;

import app.common.MessageHelper;
import app.common.WebUrlBuilder;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.layout.DateUtils;
import app.config.ItemRegistry;
import app.math.Conversions;
import app.binding.CellUpdateTask;
import market.EnumIntKey;

import app.lang.Language;
import app.text.StringUtils;
import androidx.core.text.HtmlCompat;
import app.flags.BitFlags;
import app.action.DeferredAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as listener for the search input, the stock pad and the search popup, and routes all of
 * them into loadSymbol.
 */
public class FundamentalFragment extends BasePageFragment implements StockPadListener, PreviewCallback, EditTextListener {
    public static final int ZERO_VALUE;
    private static final String DEFAULT_MONTH_VALUE = "F";
    public final ViewHolder views;
    /**
     * The three quote fields that setCurrentQuote registers on the current quote and that
     * updateSymbolFields repaints, in the order the constructor adds them.
     */
    public final ArrayList<AppSettingKey> columns;
    public StockPadView stockPad;
    public StockSearchFragment contentFragment;
    /**
     * Assigned only inside setCurrentQuote, so the listeners on an old quote are removed before a
     * new quote is attached.
     */
    public Quote2 currentQuote;
    public WebPageView helper;
    /**
     * The statement option whose source picks both the request type in requestFundamentalData and
     * the tables bindStatement fills; it defaults to the first entry of selections in
     * onBeforeStart and is reset to null in onAfterStop.
     */
    public EnumIntKey selection;
    /**
     * The default profile's symbol list, registered for SymbolList changes in onBeforeStart so
     * that updateWatchState can tell whether the current symbol is in it; onAfterStop unregisters
     * and drops it.
     */
    public SymbolListModel quoteWatcher;
    /**
     * Rebuilt by filterSelections from the session's statement options, keeping only the sources
     * that bindStatement can fill.
     */
    public final ArrayList<EnumIntKey> selections;
    /**
     * One adapter per table, created in onViewCreated by createTableAdapter; each is null when its
     * table view has no list view.
     */
    public SectionedListAdapter companySummaryAdapter;
    public SectionedListAdapter balanceSheetAdapter;
    public SectionedListAdapter profitLossAdapter;
    public SectionedListAdapter financialRatioAdapter;
    public SectionedListAdapter cashFlowAdapter;
    public SectionedListAdapter entitlementAdapter;

    /**
     * Sets the page type and fixes the three watched quote fields; the view fields stay unset
     * until onCreateView runs.
     */
    public FundamentalFragment() {
        this.views = new ViewHolder();
        this.columns = new ArrayList<>();
        this.helper = null;
        this.selections = new ArrayList<>();
        this.selection = null;
        this.quoteWatcher = null;
        this.mainType = PageType.Fundamental;
        this.columns.clear();
        this.columns.add(AppSettingKey.Symbol);
        this.columns.add(AppSettingKey.LongName);
        this.columns.add(AppSettingKey.UdrlySymbolRaw);
    }

    /**
     * Re-applies theme colors to every view collected in onCreateView. views.listAdapter is used
     * without a null check, so onViewCreated must already have run when this is called.
     */
    @Override
    public final void onMainEvent(CardColor colors) {
        super.onMainEvent(colors);
        ViewHolder views = this.views;
        applyBackgroundColorRes(views.dividerView, ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundResource(views.actionButton, ResourceIds.DRAW_BTN_UDRLY);
        TextView anchorView = views.subtitleView;
        int white = ResourceIds.FGCOLOR_TEXT_DEF_WHITE;
        applyTextColorRes(anchorView, white);
        applyTextColorRes(views.searchInput, white);
        if (views.subtitleView != null) {
            views.subtitleView.setBackgroundResource(DrawableIds.border_val_b);
        }
        applyBackgroundResource(views.headerLayout, ResourceIds.DRAW_BTN_DEFAULT_BG);
        views.listAdapter.applyColors(colors);
        int remarkBg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_REMARK);
        int remarkFg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TABLE_REMARK);
        int captionFg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
        int valueFg = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        // Remark lines in rowsA are rebuilt by bindStatement, so they are recolored here each time
        // the theme changes.
        Iterator itRemarks = views.rowsA.iterator();
        while (true) {
            if (!itRemarks.hasNext()) {
                break;
            }
            TextView several = (TextView) itRemarks.next();
            applyTextColor(several, remarkFg);
        }
        applyBackgroundColor(views.contentLayout, remarkBg);
        applyTextColor(views.labelOne, remarkFg);
        applyTextColor(views.labelTwo, remarkFg);
        applyTextColor(views.labelThree, remarkFg);
        applyTextColor(views.footerView, captionFg);
        applyTextColor(views.labelFour, valueFg);
        applyTextColor(views.headerText, valueFg);
        applyBackgroundColorRes(views.labelFour, ResourceIds.BGCOLOR_FUNDAT_TITLE);
        // Caption columns take caption colors and value columns take value colors. The four change
        // rows instead choose per position through ColorKeys 0 to 3, so within rowsD to rowsG some
        // cells are styled as captions and the rest as values.
        styleValueTexts(views.rowsB, true);
        styleValueTexts(views.rowsC, false);
        styleCaptionTexts(views.rowsD, new ColorKeys(0));
        styleCaptionTexts(views.rowsE, new ColorKeys(1));
        styleCaptionTexts(views.rowsF, new ColorKeys(2));
        styleCaptionTexts(views.rowsG, new ColorKeys(3));
        applyBackgroundColorRes(views.headerText, ResourceIds.BGCOLOR_FUNDAT_TITLE);
        styleValueTexts(views.rowsH, true);
        styleValueTexts(views.rowsI, false);
        applyBackgroundColorRes(views.separator, ResourceIds.BGCOLOR_FUNDAT_CAP);
        Iterator it = views.rowsK.iterator();
        while (it.hasNext()) {
            TextView one = (TextView) it.next();
            one.setTextColor(captionFg);
        }
        styleValueTexts(views.rowsL, false);
        Iterator it2 = views.rowsM.iterator();
        while (it2.hasNext()) {
            TextView one2 = (TextView) it2.next();
            one2.setTextColor(valueFg);
        }
        int borderColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        Iterator it3 = views.rowsN.iterator();
        while (it3.hasNext()) {
            View firstView = (View) it3.next();
            applyBackgroundColor(firstView, borderColor);
        }
        applyBackgroundColorRes(views.contentPanel, ResourceIds.BGCOLOR_VIEW_WS);
        // In this method only the company summary adapter is recycled; the five statement tables
        // refresh their own colors below.
        if (this.companySummaryAdapter != null) {
            this.companySummaryAdapter.recycleAll();
        }
        if (views.tableViewA != null) {
            views.tableViewA.refreshColors();
        }
        if (views.tableViewB != null) {
            views.tableViewB.refreshColors();
        }
        if (views.tableViewC != null) {
            views.tableViewC.refreshColors();
        }
        if (views.tableViewD != null) {
            views.tableViewD.refreshColors();
        }
        if (views.tableViewE != null) {
            views.tableViewE.refreshColors();
        }
    }

    /**
     * Relabels the page in the new language and then re-requests the fundamentals for the current
     * selection, because the request carries a lang parameter. The page stays locked until the
     * reply is handled in onPageDataWithOptions. It is unlocked at once when no request could be
     * built, that is when the symbol, selection, host or key is missing.
     */
    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitleLabel();
        ViewHolder views = this.views;
        setTextFromRes(views.actionButton, StringResIds.BTN_UNDRLY_STOCK);
        setTextFromRes(views.labelOne, StringResIds.LBL_DISCLAIMER);
        setTextFromRes(views.footerView, StringResIds.LBL_SERVICE_UNAVAILABLE);
        if (this.stockPad != null) {
            this.stockPad.refreshButtons();
        }
        if (views.tableViewA != null) {
            views.tableViewA.applyLanguage(lang);
        }
        if (views.tableViewB != null) {
            views.tableViewB.applyLanguage(lang);
        }
        if (views.tableViewC != null) {
            views.tableViewC.applyLanguage(lang);
        }
        if (views.tableViewD != null) {
            views.tableViewD.applyLanguage(lang);
        }
        if (views.tableViewE != null) {
            views.tableViewE.applyLanguage(lang);
        }
        if (views.listAdapter != null) {
            views.listAdapter.refreshAdapters();
        }
        // These texts come from the selection and the quote rather than from string resources, so
        // they are redone here for the new language.
        updateSelectionTitle();
        updateSymbolFields();
        setTextNoStyle(views.labelTwo, this.session.copyrightText.getText(this.settings.language, Language.English));
        updateLastUpdateLabel();
        setLockedState(true);
        if (!requestFundamentalData()) {
            setLockedState(false);
        }
    }

    /**
     * Passes the page margins to each table adapter. The null checks are needed because
     * createTableAdapter returns null when a table has no list view.
     */
    @Override
    public final void onPageReady() {
        if (this.companySummaryAdapter != null) {
            this.companySummaryAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
        if (this.entitlementAdapter != null) {
            this.entitlementAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
        if (this.profitLossAdapter != null) {
            this.profitLossAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
        if (this.balanceSheetAdapter != null) {
            this.balanceSheetAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
        if (this.financialRatioAdapter != null) {
            this.financialRatioAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
        if (this.cashFlowAdapter != null) {
            this.cashFlowAdapter.setItemSize(this.leftMargin, this.rightMargin);
        }
    }

    /**
     * Tears state down in a fixed order: it posts the view cleanup, drops the symbol-list
     * listener, resets the statement area, and lets setCurrentQuote(null) unregister and release
     * the old quote. currentQuote is null after that call, so pendingKey always ends up null, and
     * the next onBeforeStart takes its symbol from pendingTitle.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        MarketUtils.runOnActivity(new ViewCleaner(this, 1), this.hostActivity);
        if (this.quoteWatcher != null) {
            this.quoteWatcher.unregisterAll(this);
            this.quoteWatcher = null;
        }
        this.isNetworkReady();
        refreshStatement(FinancialReport.None);
        setCurrentQuote(null);
        this.selection = null;
        this.pendingKey = this.currentQuote != null ? this.currentQuote.code : null;
        DateUtils.reset(this.currentDate);
        setLockedState(false);
    }

    /**
     * Besides the base lock, it posts a VisibilityUpdater in mode 1 through
     * MarketUtils.runOnActivity. Lock and unlock calls are paired through loadSymbol, onShown and
     * the reply branches of onPageDataWithOptions.
     */
    @Override
    public final void setLockedState(boolean disabled) {
        super.setLockedState(disabled);
        MarketUtils.runOnActivity(new VisibilityUpdater(this, disabled, 1), this.hostActivity);
    }

    /**
     * Treats the argument as a symbol to open. Empty input is ignored; otherwise the code is
     * loaded unforced and the page is reloaded, the same as onSelect but without normalizing the
     * code.
     */
    @Override
    public final void showError(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return;
        }
        loadSymbol(symbol, false);
        reloadPage();
    }

    /**
     * Runs only for a non-empty name and a code of at least 1. The lookup URL comes from
     * infoData.buildStockLookupUrl, and nothing is sent when it is empty. Otherwise it is sent
     * with an IndexedItem that carries priority 12, the name in key2 and the code in position.
     */
    @Override
    public final void showErrorCode(String compname, int code) {
        if (StringUtils.isEmpty(compname) || code == Integer.MIN_VALUE || code < 1) return;
        String error = this.infoData.buildStockLookupUrl(compname, code);
        if (StringUtils.isEmpty(error)) return;
        IndexedItem errorItem = new IndexedItem();
        errorItem.priority = 12;
        errorItem.key2 = compname;
        errorItem.position = code;
        Language language = this.settings.language;
        sendTextMessage(error, errorItem);
    }

    /**
     * Dispatches replies on the ordinal of item.priority. Case 1 answers the lookup sent with
     * pendingTitle, case 11 goes to the search popup, and case 20 answers requestFundamentalData
     * for pendingKey. Any other ordinal is ignored.
     */
    @Override
    public final void onPageDataWithOptions(Entity item, Quote2 model2) {
        int device = BitFlags.ordinal(item.priority);
        switch (device) {
            case 1: {
                String cmdKey = item.description;
                // Only a reply for the code now being looked up is handled. A late reply for
                // another code changes nothing and leaves the lock as it is.
                if (MarketUtils.isSameSymbol(cmdKey, this.pendingTitle)) {
                    // A set deleted flag together with a quote marks a usable result. The quote
                    // becomes current and pendingKey takes its code. The date is reset to server
                    // time, and the selected statement is cleared and rebound before the data is
                    // requested.
                    if (item.deleted && model2 != null) {
                        setCurrentQuote(model2);
                        this.pendingKey = this.currentQuote != null ? this.currentQuote.code : null;
                        setCurrentDate(null);
                        updateLastUpdateLabel();
                        refreshStatement(FinancialReport.None);
                        bindStatement(this.selection != null ? this.selection.source : FinancialReport.None);
                        // When the data request was sent, pendingTitle is emptied and the lock is
                        // kept; the unlock comes with the data reply in case 20. When no request
                        // could be built, control falls through to the unlock below.
                        if (requestFundamentalData()) {
                            this.pendingTitle = "";
                            return;
                        }
                    } else {
                        // Failed lookup. If pendingKey holds a different code and no quote is
                        // current, the lookup is retried with pendingKey and the page stays
                        // locked; if a quote is still current, the invalid-symbol message is
                        // shown. Example: pendingKey "ABC", pendingTitle "XYZ", currentQuote null
                        // gives pendingTitle "ABC" and a new lookup. When pendingKey equals the
                        // failed code, no message is shown.
                        if (!StringUtils.isEmpty(this.pendingKey)) {
                            if (!MarketUtils.isSameSymbol(this.pendingKey, this.pendingTitle)) {
                                if (this.currentQuote == null) {
                                    this.pendingTitle = this.pendingKey;
                                    sendMessageWithType(this.pendingTitle, 2);
                                    return;
                                }
                                MessageHelper.showInvalidSymbol(this.pendingTitle);
                            }
                        } else {
                            MessageHelper.showInvalidSymbol(this.pendingTitle);
                        }
                    }
                    // Every handled lookup that did not return early ends here, clearing the
                    // pending code and releasing the lock taken by loadSymbol or onShown.
                    this.pendingTitle = null;
                    setLockedState(false);
                }
                break;
            }
            // Forwarded only once onSubmit has created the search fragment; otherwise the reply is
            // dropped.
            case 11: {
                if (this.contentFragment != null) {
                    this.contentFragment.handleError(item);
                    break;
                }
                break;
            }
            // Handled only while a quote is current and only for the code in pendingKey. Replies
            // for a symbol the page has already left are ignored and do not unlock.
            case 20: {
                if (this.currentQuote != null) {
                    String cmdKey2 = item.description;
                    if (MarketUtils.isSameSymbol(cmdKey2, this.pendingKey)) {
                        // With deleted set, the selected report's area is cleared and rebound from
                        // marketData; otherwise the date is cleared and the last-update label is
                        // redrawn.
                        if (item.deleted) {
                            FinancialReport reportType = this.selection.source;
                            this.refreshStatement(reportType);
                            this.bindStatement(reportType);
                        } else {
                            DateUtils.reset(this.currentDate);
                            this.updateLastUpdateLabel();
                        }
                        this.setLockedState(false);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Routes change notifications. A Quote2 change repaints that field only when it comes from the
     * current quote, and a SymbolListModel change refreshes the watch state only when it comes
     * from quoteWatcher, so notifications from released models do nothing.
     */
    @Override
    public final void onChange(ListenerRegistry notifier, AppSettingKey field) {
        super.onChange(notifier, field);
        if (notifier instanceof Quote2) {
            Quote2 quote = (Quote2) notifier;
            if (quote.equals(this.currentQuote)) {
                this.updateField(field, quote);
            }
        } else if (notifier instanceof SymbolListModel) {
            SymbolListModel list = (SymbolListModel) notifier;
            if (list.equals(this.quoteWatcher)) {
                this.updateWatchState();
            }
        }
    }

    /**
     * An empty date is replaced by the session's server time before popContainerLayer is called.
     */
    @Override
    public final void setCurrentDate(Date date) {
        super.setCurrentDate(date);
        if (DateUtils.isEmpty(date)) {
            this.currentDate.setTime(this.session.getServerTime().getTime());
        }
        this.popContainerLayer(MarketUtils.isPathLike(this.pendingKey));
    }

    /**
     * Inflates the layout and stores every view the page updates in the ViewHolder. The order in
     * which captions and values are added to each rows list must match the cell order of the
     * tables bindStatement reads, because fillTextViews pairs them by index.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fundamental_v2_view_ctrl, container, false);
        ImageButton stockSearchBtn = (ImageButton) rootView.findViewById(ViewIds.btn_StockSearch);
        ViewHolder views = this.views;
        views.getClass();

        views.searchInput = (CustEditText) rootView.findViewById(ViewIds.lbl_Symbol);
        // The fragment becomes the search field's edit listener, so the edit, focus and text
        // callbacks below are driven by this field.
        if (views.searchInput != null)
            views.searchInput.listener = this;
        views.titleView = (TextView) rootView.findViewById(ViewIds.lblVal_SymbolName);
        views.closeButton = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        if (views.closeButton != null) {
            views.closeButton.setOnClickListener(new ClickHandler(this, 0));
        }
        views.iconView = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        views.actionButton = (Button) rootView.findViewById(ViewIds.btn_UdrlyStock);
        views.subtitleView = (TextView) rootView.findViewById(ViewIds.lblVal_Market);
        views.dividerView = rootView.findViewById(ViewIds.view_Container_Sep);
        views.headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_selectOptionContainer);
        views.countView = (TextView) rootView.findViewById(ViewIds.lbl_selectOption);
        views.topDivider = rootView.findViewById(ViewIds.view_Company_Summary);
        views.bottomDivider = rootView.findViewById(ViewIds.view_Profit_Loss_Acc);
        views.leftPanel = rootView.findViewById(ViewIds.view_Balance_Sheet);
        views.rightPanel = rootView.findViewById(ViewIds.view_Financial_Ratios);
        views.footerDivider = rootView.findViewById(ViewIds.view_Cash_Flow_Statement);
        views.cellBorder = rootView.findViewById(ViewIds.view_Entitlements_History);
        views.scrollPanel = rootView.findViewById(ViewIds.view_Listing_Stat);
        views.contentLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_PageRemark);
        // The footer layout is inflated with no parent, and this one instance is added as footer
        // to all five statement tables below.
        views.rowContainer = (LinearLayout) inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false);
        views.labelOne = (TextView) rootView.findViewById(ViewIds.lbl_Disclaimer);
        views.labelThree = (TextView) rootView.findViewById(ViewIds.lbl_LastUpdateDate);
        views.labelTwo = (TextView) rootView.findViewById(ViewIds.lbl_CopyRight);
        views.labelFour = (TextView) rootView.findViewById(ViewIds.lblVal_IdxConstit);
        // Basic-data captions, filled from column 0 of the GrpBasic table; rowsC below takes
        // column 1 in the same order.
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_Price));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_52HighLow));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_IssuedCap));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_AuthCap));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_MarketCap));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_ParValue));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_LastDividend));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_ExDividend));
        views.rowsB.add((TextView) rootView.findViewById(ViewIds.lblCap_DividendPayable));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_Price));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_52HighLow));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_IssuedCap));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_AuthCap));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_MarketCap));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_ParValue));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_LastDividend));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_ExDividend));
        views.rowsC.add((TextView) rootView.findViewById(ViewIds.lblVal_DividendPayable));
        // Four change rows of five cells each. bindStatement fills rowsD to rowsG from columns 0
        // to 3 of GrpChanges, and onMainEvent colors them per position with ColorKeys 0 to 3.
        views.rowsD.add((TextView) rootView.findViewById(ViewIds.lblCap_Change));
        views.rowsD.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice));
        views.rowsD.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector));
        views.rowsD.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket));
        views.rowsD.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol));
        views.rowsE.add((TextView) rootView.findViewById(ViewIds.lblCap_Change1M));
        views.rowsE.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice1M));
        views.rowsE.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector1M));
        views.rowsE.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket1M));
        views.rowsE.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1M));
        views.rowsF.add((TextView) rootView.findViewById(ViewIds.lblCap_Change3M));
        views.rowsF.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice3M));
        views.rowsF.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector3M));
        views.rowsF.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket3M));
        views.rowsF.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol3M));
        views.rowsG.add((TextView) rootView.findViewById(ViewIds.lblCap_Change1Y));
        views.rowsG.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice1Y));
        views.rowsG.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector1Y));
        views.rowsG.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket1Y));
        views.rowsG.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1Y));
        views.headerText = (TextView) rootView.findViewById(ViewIds.lblVal_FinRatioTitle);
        // Financial-ratio captions; rowsH gets column 0 and rowsI column 1 of GrpFinRatio, index
        // for index.
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_CapitalAdeq));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_CostPerIncome));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_ReturnEquity));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_PricePerBook));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_LiqRatio));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_LoanPerDeposit));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_ReturnAssets));
        views.rowsH.add((TextView) rootView.findViewById(ViewIds.lblCap_LoansPerTotalAssets));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_CapitalAdeq));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_CostPerIncome));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_ReturnEquity));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_PricePerBook));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_LiqRatio));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_LoanPerDeposit));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_ReturnAssets));
        views.rowsI.add((TextView) rootView.findViewById(ViewIds.lblVal_LoansPerTotalAssets));
        views.contentPanel = (RelativeLayout) rootView.findViewById(ViewIds.view_YearEndTableContainer);
        views.tableView = (CustTableBaseView) rootView.findViewById(ViewIds.view_YearEnd_Table);
        views.separator = rootView.findViewById(ViewIds.view_CorpInfo_CapBG);
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_SectorContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_ActivitiesContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_ShareHolderContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_LinkWarrantContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_RelatedCodeContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_WebSiteContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_EmailContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_TelContainer));
        views.rowsJ.add((RelativeLayout) rootView.findViewById(ViewIds.view_FaxContainer));
        // Corporate-info captions and values, filled from columns 0 and 1 of GrpCorpInfo.
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_Sector));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_Activities));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_ShareHolders));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_LinkWarrant));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_RelatedCode));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_WebSite));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_Email));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_Tel));
        views.rowsK.add((TextView) rootView.findViewById(ViewIds.lblCap_Fax));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_Sector));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_Activities));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_ShareHolders));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_LinkWarrant));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_RelatedCode));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_WebSite));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_Email));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_Tel));
        views.rowsL.add((TextView) rootView.findViewById(ViewIds.lblVal_Fax));
        // rowsM holds a single view, so only the first GrpRemarks cell is shown on the company
        // summary.
        views.rowsM.add((TextView) rootView.findViewById(ViewIds.lblVal_Annualised));
        // Separator lines that onMainEvent paints with the border color.
        views.rowsN.add(rootView.findViewById(ViewIds.view_IdxConstit_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_Change_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_Chg1Y_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_FinRatioTitle_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_Basic_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_FinRatio_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_YearEndTable_sep));
        views.rowsN.add(rootView.findViewById(ViewIds.view_CorpInfo_sep));
        // bindStatement maps report ordinals 2 to 6 onto tableViewA to tableViewE in this order.
        views.tableViewA = (CustTableBaseView) rootView.findViewById(ViewIds.view_ProfitLossAcc_Table);
        views.tableViewA.addFooterView(views.rowContainer);
        views.tableViewB = (CustTableBaseView) rootView.findViewById(ViewIds.view_BalanceSheet_Table);
        views.tableViewB.addFooterView(views.rowContainer);
        views.tableViewC = (CustTableBaseView) rootView.findViewById(ViewIds.view_FinancialRatios_Table);
        views.tableViewC.addFooterView(views.rowContainer);
        views.tableViewD = (CustTableBaseView) rootView.findViewById(ViewIds.view_CashFlowStatement_Table);
        views.tableViewD.addFooterView(views.rowContainer);
        views.tableViewE = (CustTableBaseView) rootView.findViewById(ViewIds.view_EntitleHistory_Table);
        views.tableViewE.addFooterView(views.rowContainer);
        views.footerView = (TextView) rootView.findViewById(ViewIds.lbl_Unavailable);
        return rootView;
    }

    /**
     * When settings.supportsResize is set, the code is normalized for the given exchange with mode
     * 2; otherwise it is used as given. The load is unforced, so selecting the code already shown
     * may send nothing.
     */
    @Override
    public final void onSelect(String code, Exchange country) {
        String symbol = !this.settings.supportsResize ? code : MarketUtils.normalizeCode(code, country, 2);
        loadSymbol(symbol, false);
        reloadPage();
    }

    /**
     * Creates the WebPageView only once; a reattached fragment keeps the existing one.
     */
    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        if (helper == null)
            helper = new WebPageView(hostActivity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void pausePage() {
        super.pausePage();
    }

    /**
     * Rebuilds the selectable statements from the session and relabels the selector.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.filterSelections();
        this.updateSelectionTitle();
    }

    /**
     * Restores page state before the page is shown. A kept date is re-applied only when a quote
     * exists, the selection defaults to the first allowed statement, and a forced symbol load is
     * sent. The old symbol-list listener is removed before the new one is registered, so repeated
     * starts do not register twice.
     */
    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
        Date date = this.currentDate;
        if (!DateUtils.isEmpty(date) && this.currentQuote != null) {
            this.setCurrentDate(date);
        }
        setTextNoStyle(this.views.labelTwo, this.session.copyrightText.getText(this.settings.language, Language.English));
        this.filterSelections();
        if (this.selection == null) {
            ArrayList<EnumIntKey> selections = this.selections;
            if (selections.size() > 0) {
                this.selection = selections.get(0);
            }
        }
        this.updateSelectionTitle();
        // The symbol comes from pendingTitle and seeds pendingKey when that is empty. If
        // pendingTitle normalizes to empty while isNetworkReady() is false, the previous
        // pendingKey is reloaded instead. Example: pendingKey "ABC" with an empty title and no
        // network gives a forced reload of "ABC". An empty result makes loadSymbol return at once.
        String symbol = MarketUtils.normalizeCode(this.pendingTitle, Exchange.None, 1);
        if (StringUtils.isEmpty(this.pendingKey)) {
            this.pendingKey = symbol;
        } else if (StringUtils.isEmpty(symbol) && !this.isNetworkReady()) {
            symbol = this.pendingKey;
        }
        this.loadSymbol(symbol, true);
        if (this.quoteWatcher != null) {
            this.quoteWatcher.unregisterAll(this);
            this.quoteWatcher = null;
        }
        this.quoteWatcher = this.gatewayStatus.getDefaultProfile();
        this.quoteWatcher.register(this, AppSettingKey.SymbolList);
        this.updateWatchState();
    }

    /**
     * Deactivates the search input whenever any popover attaches.
     */
    @Override
    public final void onPopoverAttached(PopoverFragment fragment) {
        if (this.views.searchInput != null) {
            this.views.searchInput.deactivate();
        }
    }

    /**
     * Opens the stock search in a popover and reuses one StockSearchFragment across calls. With
     * deviceClass 3, width is -1, height is minHeightPx - 95 and alignment is Any; otherwise the
     * popover is 40% by 70% of the minimum size and centered. Example: minWidthPx 1000 and
     * minHeightPx 800 give 400×560, or -1×705 with deviceClass 3.
     */
    @Override
    public final void onSubmit() {
        boolean tablet = this.settings.deviceClass == 3;
        if (this.contentFragment == null) {
            this.contentFragment = new StockSearchFragment();
            this.contentFragment.callback = this;
        }
        int width = tablet ? -1 : (int) (this.settings.minWidthPx * 0.4);
        int height = tablet ? this.settings.minHeightPx - 95 : (int) (this.settings.minHeightPx * 0.7);
        PopupAlignment alignment = tablet ? PopupAlignment.Any : PopupAlignment.Center;
        this.showPopover(width, height, null, this.contentFragment, alignment, false);
    }

    @Override
    public final void onInputChanged() {
    }

    /**
     * Locks the page and, when both a symbol and a quote are present, re-runs the lookup for the
     * normalized pendingKey. The lookup reply in onPageDataWithOptions releases the lock; with
     * nothing to look up it is released at once.
     */
    @Override
    public final void onShown() {
        this.setLockedState(true);
        if (!StringUtils.isEmpty(this.pendingKey) && this.currentQuote != null) {
            this.pendingTitle = MarketUtils.normalizeCode(this.pendingKey, Exchange.None, 1);
            this.sendMessageWithType(this.pendingTitle, 2);
        } else {
            this.setLockedState(false);
        }
    }

    @Override
    public final void onStartHook() {
        super.onStartHook();
    }

    @Override
    public final void onPauseHook() {
        super.onPauseHook();
    }

    /**
     * The text is uppercased with Locale.US so the result does not depend on the device locale,
     * then trailing " " is removed by Conversions.trimTrailing; for example "abc  " is submitted
     * as "ABC".
     */
    @Override
    public final void onEditAction(CustEditText widget) {
        if (widget == null) return;
        String text = widget.getText().toString().toUpperCase(Locale.US);
        String stockCode = Conversions.trimTrailing(text, " ");
        onSelect(stockCode, Exchange.None);
        this.focusInput(widget, false);
    }

    /**
     * Leaving the search field with no lookup pending puts back the current quote's three watched
     * fields, so partly typed text is discarded. Without a quote, a blank Quote2(null) is used.
     */
    @Override
    public final void onFocusLost(CustEditText widget) {
        this.focusInput(widget, false);
        if (widget == this.views.searchInput && StringUtils.isEmpty(this.pendingTitle)) {
            Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2(null);
            updateField(AppSettingKey.Symbol, quote);
            updateField(AppSettingKey.LongName, quote);
            updateField(AppSettingKey.UdrlySymbolRaw, quote);
        }
    }

    @Override
    public final void onTextCleared(CustEditText widget) {
    }

    /**
     * The widget goes to BasePageFragment.captureEditText first. With settings.supportsResize, a
     * 320×300 stock pad is shown above the search input and reset to an empty code; it is created
     * once and reused. Otherwise the soft keyboard is enabled and the search field is cleared.
     */
    @Override
    public final void onFocusGained(CustEditText widget) {
        BasePageFragment.captureEditText(widget);
        boolean tablet = this.settings.supportsResize;
        ViewHolder views = this.views;
        if (tablet) {
            if (this.stockPad == null) {
                this.stockPad = new StockPadView(this.hostActivity, null);
                this.stockPad.listener = this;
            }
            stockPad.setStockCode("");
            this.showPopupView(this.stockPad, views.searchInput, 320, 300, PopupAlignment.Up, false);
        } else {
            views.searchInput.enableKeyboard = true;
            if (widget == views.searchInput) {
                views.searchInput.setText("");
            }
        }
    }

    @Override
    public final void onTextChanged(CustEditText widget, String symbol) {
    }

    /**
     * Null or empty lists are ignored. The position counter advances only over non-null views, so
     * a missing view does not shift later cells: with [a, null, b] and keys holding 1, b gets
     * caption colors.
     */
    public static void styleCaptionTexts(ArrayList<TextView> textViews, ColorKeys keys) {
        if (textViews == null || textViews.size() <= 0) {
            return;
        }
        Iterator<TextView> it = textViews.iterator();
        int index = 0;
        while (it.hasNext()) {
            TextView textView = it.next();
            if (textView != null) {
                int index2 = index + 1;
                boolean caption = keys.contains(index);
                int textColor = MarketUtils.getThemeColor(caption ? ResourceIds.FGCOLOR_TEXT_CAP : ResourceIds.FGCOLOR_TEXT_VAL);
                int bgColor = MarketUtils.getThemeColor(caption ? ResourceIds.BGCOLOR_FUNDAT_CAP : ResourceIds.BGCOLOR_FUNDAT_VAL);
                textView.setTextColor(textColor);
                applyBackgroundColor(textView, bgColor);
                index = index2;
            }
        }
    }

    /**
     * Gives every non-null view in the list the same color pair, caption or value, looked up once
     * before the loop.
     */
    public static void styleValueTexts(ArrayList<TextView> textViews, boolean caption) {
        if (textViews != null && textViews.size() > 0) {
            int backgroundRes = caption ? ResourceIds.BGCOLOR_FUNDAT_CAP : ResourceIds.BGCOLOR_FUNDAT_VAL;
            int textRes = caption ? ResourceIds.FGCOLOR_TEXT_CAP : ResourceIds.FGCOLOR_TEXT_VAL;
            int textColor = MarketUtils.getThemeColor(textRes);
            int bgColor = MarketUtils.getThemeColor(backgroundRes);
            Iterator textIt = textViews.iterator();
            while (true) {
                if (!textIt.hasNext())
                    break;
                TextView one = (TextView) textIt.next();
                if (one != null) {
                    one.setTextColor(textColor);
                    applyBackgroundColor(one, bgColor);
                }
            }
        }
    }

    /**
     * Pairs views and texts by index. Views past the end of the text list, or all views when the
     * list is null, are blanked. Each text is parsed as HTML and reduced to plain text, and texts
     * beyond the last view are ignored. Example: three views and ["<b>1.2</b>"] give "1.2", "",
     * "".
     */
    public final void fillTextViews(ArrayList<TextView> one, ArrayList<String> texts) {
        if (one == null || one.size() == 0)
            return;
        String text;
        TextView textView;

        for (int i = 0; i < one.size(); ++i) {
            textView = one.get(i);
            if (texts == null || i >= texts.size())
                text = "";
            else {
                text = texts.get(i);
                text = HtmlCompat.fromHtml(text, 0).toString();
            }
            setTextNoStyle(textView, text);
        }
    }

    /**
     * Appends the formatted currentDate to the localized caption, or "-" when the date is empty;
     * for example caption "X" becomes "X-" before any data has arrived.
     */
    public final void updateLastUpdateLabel() {
        ViewHolder views = this.views;
        if (views == null) return;
        String date = MarketUtils.getStringRes(StringResIds.LBL_LAST_UPDATE_DATE);
        Date d = this.currentDate;
        String suffix = DateUtils.isEmpty(d) ? "-" : ValueFormatter.formatDate(QuoteField.Date, d);
        date = String.format(Locale.US, "%s%s", date, suffix);
        setTextNoStyle(views.labelThree, date);
    }

    /**
     * Leaves the selector label as it is when there is no selection, its index is
     * Integer.MIN_VALUE, or its source is None; otherwise it shows the selection's text in the
     * current language.
     */
    public final void updateSelectionTitle() {
        if (selection == null || selection.index == Integer.MIN_VALUE || selection.source == FinancialReport.None) return;
        String text = selection.attributes.getText(this.settings.language, Language.English);
        setTextNoStyle(this.views.countView, text);
    }

    /**
     * Fills the page for one report from tables fetched through marketData.getOrAddItem for
     * pendingKey. Ordinal 1 fills the company-summary text groups and year-end table, ordinals 2
     * to 6 each feed one statement adapter, and any other value, None included, binds nothing and
     * leaves the table date null. Afterwards currentDate takes that date, lastView goes to a
     * CellUpdateTask, and statement tables get their remark lines rebuilt.
     */
    public final void bindStatement(FinancialReport report) {
        View tableView = null;
        View lastView = null;
        Date date = null;
        ItemRegistry d = this.marketData;
        ViewHolder v = this.views;
        int type = report.ordinal();
        Table table;
        switch (type) {
            case 1:
                String title;

                // For the company summary, only the GrpIC table supplies the title and the
                // last-update date; the later groups add cells but no date.
                table = d.getOrAddItem(this.pendingKey, report, "GrpIC");
                title = table.title;
                setTextNoStyle(v.labelFour, title);
                date = table.date;
                lastView = v.topDivider;

                table = d.getOrAddItem(this.pendingKey, report, "GrpBasic");
                fillTextViews(v.rowsB, table.getCells(0));
                fillTextViews(v.rowsC, table.getCells(1));

                table = d.getOrAddItem(this.pendingKey, report, "GrpChanges");
                fillTextViews(v.rowsD, table.getCells(0));
                fillTextViews(v.rowsE, table.getCells(1));
                fillTextViews(v.rowsF, table.getCells(2));
                fillTextViews(v.rowsG, table.getCells(3));

                Table finRatio = d.getOrAddItem(this.pendingKey, report, "GrpFinRatio");
                String finRatioTitle = finRatio.title;
                setTextNoStyle(v.headerText, finRatioTitle);
                fillTextViews(v.rowsH, finRatio.getCells(0));
                fillTextViews(v.rowsI, finRatio.getCells(1));

                Table yearEnd = d.getOrAddItem(this.pendingKey, report, "GrpYearEnd");
                // Year-end rows go to companySummaryAdapter, the adapter that onViewCreated
                // attached to views.tableView.
                companySummaryAdapter.setItems(yearEnd.rows);

                table = d.getOrAddItem(this.pendingKey, report, "GrpCorpInfo");
                fillTextViews(v.rowsK, table.getCells(0));
                fillTextViews(v.rowsL, table.getCells(1));

                table = d.getOrAddItem(this.pendingKey, report, "GrpRemarks");
                fillTextViews(v.rowsM, table.getCells(0));
                break;
            case 2:
                table = d.getOrAddItem(this.pendingKey, report, "GrpProfitAndLoss");
                this.profitLossAdapter.setItems(table.rows);
                date = table.date;
                tableView = v.tableViewA;
                lastView = tableView;
                break;
            case 3:
                table = d.getOrAddItem(this.pendingKey, report, "GrpBalanceSheet");
                this.balanceSheetAdapter.setItems(table.rows);
                date = table.date;
                tableView = v.tableViewB;
                lastView = tableView;
                break;
            case 4:
                table = d.getOrAddItem(this.pendingKey, report, "GrpFinancialRatio");
                this.financialRatioAdapter.setItems(table.rows);
                date = table.date;
                tableView = v.tableViewC;
                lastView = tableView;
                break;
            case 5:
                table = d.getOrAddItem(this.pendingKey, report, "GrpCashFlow");
                this.cashFlowAdapter.setItems(table.rows);
                date = table.date;
                tableView = v.tableViewD;
                lastView = tableView;
                break;
            case 6:
                table = d.getOrAddItem(this.pendingKey, report, "GrpEntilementHistory");
                this.entitlementAdapter.setItems(table.rows);
                date = table.date;
                tableView = v.tableViewE;
                lastView = tableView;
                break;
            default:
                date = null;
                break;
        }

        // currentDate is overwritten even when no table date exists and then becomes time 0. This
        // is how bindStatement(None), called from setCurrentQuote, resets the last-update label.
        Date time = this.currentDate;
        if (time != null) {
            long ms = date != null ? date.getTime() : 0;

            time.setTime(ms);
            this.updateLastUpdateLabel();
        }
        // lastView is the company summary section for ordinal 1 or the statement table itself;
        // CellUpdateTask mode 15 handles it through Activity.runOnUiThread.
        if (lastView != null && this.hostActivity != null) {
            this.hostActivity.runOnUiThread(new CellUpdateTask(this, 15, lastView));
        }
        // statement tables get their remark lines rebuilt
        if (tableView != null) {
            ArrayList<String> cells = null;
            // The posted ViewCleaner clears the old remark lines before rowsA is emptied and
            // refilled, and the new lines are posted after it, so they run in that order.
            Table remarks = d.getOrAddItem(this.pendingKey, report, "GrpRemarks");
            cells = remarks.getCells(0);
            this.hostActivity.runOnUiThread(new ViewCleaner(this, 0));
            v.rowsA.clear();
            if (cells != null) {
                for (String remark : cells) {
                    // Null or empty remarks create no line. Every other remark becomes a two-line,
                    // end-ellipsized text in caption color, parsed as HTML.
                    if (remark != null && remark.length() > 0) {
                        TextView textView = new TextView(this.hostActivity);
                        textView.setTextAppearance(StyleIds.FundatRemarkVal);
                        // A freshly built TextView has no layout params yet, so full-width,
                        // wrap-content params are created; existing params only get their height
                        // reset.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        if (lp == null) {
                            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }
                        textView.setLayoutParams(lp);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);

                        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
                        textView.setTextColor(color);
                        textView.setText(Html.fromHtml(remark));
                        v.rowsA.add(textView);
                        this.hostActivity.runOnUiThread(new CellUpdateTask(this, 14, textView));
                    }
                }
            }
        }

    }

    /**
     * Acts on three field ordinals, 191, 195 and 344, and ignores every other field, a null quote
     * and None. Case 191 posts a ViewUpdate whose flag is true only when the market label is
     * non-empty and the quote is neither a derivative nor a CBBC. It then writes the formatted
     * code into the search input and refreshes the watch state.
     */
    public final void updateField(AppSettingKey field, Quote2 quote) {
        if (quote == null || field == AppSettingKey.None) return;
        int type = field.ordinal();
        CellStyle style = CellStyle.StyleDefWhite;
        ViewHolder views = this.views;

        switch (type) {
            case 191:
                String cmdKey = quote.code;
                Exchange location = MarketUtils.getExchange(cmdKey);
                String summary = ValueFormatter.getMarketButtonLabel(location, false);
                boolean secured = StringUtils.isEmpty(summary) || quote.isDerivative() || quote.isCbbc();
                MarketUtils.runOnActivity(new ViewUpdate(this, summary, !secured, 1), this.hostActivity);
                QuoteField field_ = QuoteField.FormatSymbol;
                summary = ValueFormatter.formatCodeLabel(field_, cmdKey);
                setTextWithType(views.searchInput, summary, style);
                updateWatchState();
                break;
            case 195:
                summary = quote.getDisplayCode(this.settings.language);
                setTextWithType(views.titleView, summary, style);
                break;
            case 344:
                // The text is shown with visibility 0 only for a derivative or CBBC whose
                // newsLine2 passes MarketUtils.isNumericCode; otherwise it is hidden with 4 and an
                // empty text. For example, a plain stock always gives "" and 4.
                boolean derivative = quote.isDerivative() || quote.isCbbc();
                boolean valid = MarketUtils.isNumericCode(quote.newsLine2);
                int visibility = !derivative || !valid ? 4 : 0;
                String text;
                if (derivative && valid) {
                    text = quote.newsLine2;
                } else {
                    text = "";
                }
                DeferredAction action = new DeferredAction(this, text, visibility, 8);
                MarketUtils.runOnActivity(action, this.hostActivity);
                break;
            default:
                break;
        }

    }

    /**
     * The current code is normalized with mode 4 before being checked against quoteWatcher. The
     * flag is false whenever quoteWatcher is null, and it goes to a VisibilityUpdater in mode 0 on
     * the activity.
     */
    public final void updateWatchState() {
        String symbol = null;
        if (this.currentQuote != null) {
            Exchange loc = Exchange.None;
            symbol = MarketUtils.normalizeCode(this.currentQuote.code, loc, 4);
        }
        boolean enabled = (this.quoteWatcher != null && this.quoteWatcher.containsSymbol(symbol));
        MarketUtils.runOnActivity(new VisibilityUpdater(this, enabled, 0), this.hostActivity);
    }

    /**
     * Repaints every watched column from the current quote, or from a blank Quote2("") when none
     * exists, so the fields are cleared once the quote is released.
     */
    public final void updateSymbolFields() {
        Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2("");
        Iterator iterator = this.columns.iterator();
        while (iterator.hasNext()) {
            AppSettingKey field1 = (AppSettingKey) iterator.next();
            this.updateField(field1, quote);
        }
    }

    /**
     * Keeps only options whose source ordinal is 1 to 6, the range bindStatement handles, in
     * session order; duplicates are kept.
     */
    public final void filterSelections() {
        ArrayList<EnumIntKey> selections = this.selections;
        selections.clear();
        Iterator<EnumIntKey> it = this.session.statementOptions.iterator();
        while (it.hasNext()) {
            EnumIntKey row = it.next();
            switch (row.source.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    selections.add(row);
            }
        }
    }

    /**
     * Invalid codes show a message and restore the three watched fields. A valid code starts a
     * lookup only when forced, when isNetworkReady() is true, or when it differs from pendingKey.
     * Example: pendingKey "ABC", not forced, no network and a code normalizing to "ABC" send
     * nothing and take no lock. A started lookup locks the page and records the code in
     * pendingTitle, which onPageDataWithOptions compares replies against.
     */
    public final void loadSymbol(String code, boolean forced) {
        if (StringUtils.isEmpty(code)) return;

        String symbol = MarketUtils.normalizeCode(code, Exchange.None, 1);
        if (!MarketUtils.isValidSymbol(symbol)) {
            MessageHelper.showInvalidSymbol(symbol);
            Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2(null);
            updateField(AppSettingKey.Symbol, quote);
            updateField(AppSettingKey.LongName, quote);
            updateField(AppSettingKey.UdrlySymbolRaw, quote);
        } else if (forced || this.isNetworkReady() || !MarketUtils.isSameSymbol(this.pendingKey, symbol)) {
            this.setLockedState(true);
            this.pendingTitle = symbol;
            if (this.isNetworkReady()) {
                this.dispatchHide(false);
            }
            this.sendMessageWithType(this.pendingTitle, 2);
        }
    }

    /**
     * Releasing the old quote unregisters all its listeners, sends an async type 2 message with
     * its code, and clears the statement area and date through bindStatement(None). A new quote is
     * then registered for the columns fields, which is what onChange listens for; passing null
     * only releases.
     */
    public final void setCurrentQuote(Quote2 quote) {
        if (this.currentQuote != null) {
            this.currentQuote.unregisterAll(this);
            sendMessageAsyncWithType(this.currentQuote.code, 2);
            this.currentQuote = null;
            bindStatement(FinancialReport.None);
        }
        if (quote != null) {
            this.currentQuote = quote;
            quote.registerAll(this, this.columns);
        }
        updateSymbolFields();
    }

    /**
     * Returns null for None or when the table has no list view. Otherwise it builds an adapter
     * with empty item and section lists, tags it with the report type and installs it on the
     * table.
     */
    public final SectionedListAdapter createTableAdapter(FinancialReport type, CustTableBaseView view) {
        if (type == FinancialReport.None || view == null) return null;

        TableViews views = view.views;
        if (views != null && views.listView != null) {
            SectionedListAdapter adapter = new SectionedListAdapter(this.hostActivity, views.listView);
            adapter.items = new ArrayList<>();
            adapter.sections = new ArrayList<>();
            adapter.viewMode = type;
            view.setAdapter(adapter);
            return adapter;
        }
        return null;
    }

    /**
     * Builds the fundamentals URL and sends it with a ModelBase of priority 21 that holds the URL
     * as key and pendingKey as item. It returns false and sends nothing when pendingKey,
     * selection, host, the third-host key or the statement is missing, because the builder then
     * stays empty; callers use false to unlock at once.
     */
    public final boolean requestFundamentalData() {
        String symbol = this.pendingKey;
        if (StringUtils.isEmpty(symbol)) return false;

        EnumIntKey curSelection = this.selection;
        if (curSelection == null) return false;

        String url = "";
        StringBuilder urlBuilder = new StringBuilder();
        String host = this.infoData.mobileHost;
        String seckey = WebUrlBuilder.sessionState.getThirdHost();
        FinancialReport statement = curSelection.source;
        String param = "";
        String language;

        // these statement types are requested with a statementType parameter
        int ordinal = statement.ordinal();
        // Ordinals 1 and 6 are requested without statementType; ordinals 2 to 5 and 7 send the
        // value "F".
        if (ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5 || ordinal == 7) {
            param = DEFAULT_MONTH_VALUE;
        }
        if (!StringUtils.isEmpty(symbol) && !StringUtils.isEmpty(host) && !StringUtils.isEmpty(seckey) && statement != FinancialReport.None) {
            Locale locale = Locale.US;
            urlBuilder.append(String.format(locale, "%s://%s/%s?", "http", host, "fundamental/fundamentalhandler"));
            urlBuilder.append(String.format(locale, "seckey=%s", seckey));
            urlBuilder.append(String.format(locale, "&ric=%s", Conversions.urlEncode(symbol)));
            urlBuilder.append(String.format(locale, "&type=%d", statement.code));
            // Language ordinal 1 maps to zh-HK, 2 to zh-CN, and any other to en. Example: host h,
            // key k, symbol ABC, statement code 3 at ordinal 2 and language ordinal 1 give the
            // query seckey=k&ric=ABC&type=3&lang=zh-HK&statementType=F.
            int languageOrdinal = WebUrlBuilder.screenSettings.language.ordinal();
            if (languageOrdinal == 1) {
                language = "zh-HK";
            } else if (languageOrdinal == 2) {
                language = "zh-CN";
            } else {
                language = null;
            }
            urlBuilder.append(String.format(locale, "&lang=%s", language == null ? "en" : language));
            if (!StringUtils.isEmpty(param)) {
                urlBuilder.append(String.format(locale, "&statementType=%s", param));
            }
        }
        url = urlBuilder.toString();

        if (!StringUtils.isEmpty(url)) {
            ModelBase item = new ModelBase();
            item.priority = 21;
            item.key = url;
            item.setItem(this.pendingKey);
            this.sendTextMessage(url, item);
            return true;
        }
        return false;
    }

    /**
     * Posts a CellUpdateTask in mode 13 carrying the report through MarketUtils.runOnActivity
     * instead of touching views on the calling thread.
     */
    public final void refreshStatement(FinancialReport statement) {
        MarketUtils.runOnActivity(new CellUpdateTask(this, 13, statement), this.hostActivity);
    }

    /**
     * Wires click handlers 1 to 3 onto actionButton, headerLayout and labelOne. It then builds the
     * selector list with this fragment as listener, creates the six table adapters, and prepares a
     * 350×270 popup anchored to headerLayout that shows the selector. It relies on the views
     * collected in onCreateView, so it must run after that.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHolder views = this.views;
        if (views.actionButton != null) {
            views.actionButton.setOnClickListener(new ClickHandler(this, 1));
        }
        if (views.headerLayout != null) {
            views.headerLayout.setOnClickListener(new ClickHandler(this, 2));
        }
        if (views.labelOne != null) {
            // underline the disclaimer link
            views.labelOne.setPaintFlags(8);
            views.labelOne.setOnClickListener(new ClickHandler(this, 3));
        }
        SelectorAdapter selector = new SelectorAdapter(this.hostActivity);
        views.listAdapter = selector;
        selector.listener = this;
        this.companySummaryAdapter = createTableAdapter(FinancialReport.CompanySummary, views.tableView);
        this.profitLossAdapter = createTableAdapter(FinancialReport.ProfitLossAccount, views.tableViewA);
        this.balanceSheetAdapter = createTableAdapter(FinancialReport.BalanceSheet, views.tableViewB);
        this.financialRatioAdapter = createTableAdapter(FinancialReport.FinancialRatio, views.tableViewC);
        this.cashFlowAdapter = createTableAdapter(FinancialReport.CashFlowStatement, views.tableViewD);
        this.entitlementAdapter = createTableAdapter(FinancialReport.EntilementHistory, views.tableViewE);
        PopupDialog popup = new PopupDialog(this.hostActivity);
        views.popupWindow = popup;
        popup.anchor = views.headerLayout;
        popup.placement = 2;
        popup.setSize(350, 270);
        views.popupWindow.setContentView(views.listAdapter);
    }

    static {
        ZERO_VALUE = 0;
    }
}
