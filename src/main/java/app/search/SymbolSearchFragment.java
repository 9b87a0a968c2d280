/*
 * A search page that finds securities by typed code, shows matching or recent ones in a table, and
 * either opens the chosen symbol on another screen or returns it to a linked fragment. Text from
 * the edit box or the number pad goes to searchSymbols, which refills the searchResults pool from
 * session data. rebuildDisplayList then filters that pool by market tab and keyword into
 * displayList, which the table callbacks read row by row. The mode comes from subType:
 * derivatives, stock options, or equities when it is neither. onResume builds the market tabs,
 * gets the watch list and registers listeners, and onAfterStop undoes them.
 */
package app.search;

import app.base.BasePageFragment;
import numpad.NumPadFactory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.DispatchRunnable;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;

import app.config.SessionState;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.ConnectionState;

import app.layout.DateUtils;

import app.list.ui.RowChangeListener;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.login.FieldType;
import app.login.InputMode;
import app.login.NumPadListener;
import app.login.SelectCallback;

import app.math.Conversions;

import app.model2.Security;
import app.model3.SymbolListModel;
import app.model4.ModelBase;

import app.quote3.MarketConfig;
import app.quote4.ChartStyleSet;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.common.MessageHelper;

import app.switchmap.UiUpdateTask;

import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

public class SymbolSearchFragment extends BasePageFragment implements SelectCallback, TableCallbacks,
        RowChangeListener, EditTextListener, NumPadListener {

    public static final int STATE_IDLE = 0;

    /**
     * Holds the child views found in onCreateView; any slot can be null when the inflated layout
     * lacks that id, which is why every reader checks for null first.
     */
    public final ChartStyleSet views = new ChartStyleSet();

    /**
     * Created once in onViewCreated and dropped in onDestroyView; toggleNumPad makes this fragment
     * its listener only while it is shown.
     */
    public TCUCNumPadView numPad;

    /**
     * Candidate pool that searchSymbols refills and rebuildDisplayList filters; writers and the
     * filter synchronize on the list object itself.
     */
    public final ArrayList searchResults = new ArrayList();

    /**
     * Exactly what the table shows: row index n in the table is element n here, as getRowCount
     * returns this list's size.
     */
    public final ArrayList displayList = new ArrayList();

    /**
     * Tab order for the market selector: tab index i in onSelectRequest maps to element i, and
     * Exchange.None stands for the unrestricted tab.
     */
    public final ArrayList marketFilters = new ArrayList();

    /**
     * Obtained in onResume and released in onAfterStop, so it is null while the page is stopped.
     */
    public SymbolListModel watchList = null;

    /**
     * Null before the first search and after onDestroyView; searchSymbols stores "" in place of a
     * null keyword.
     */
    public String searchText = null;

    /**
     * Exchange.None places no market restriction on the exact-match pass in rebuildDisplayList.
     */
    public Exchange selectedMarket = Exchange.None;

    /**
     * When set, a chosen symbol is handed back to this fragment and the popup closes, instead of
     * navigating to a quote or ticket screen.
     */
    public BasePageFragment linkedFragment = null;

    @Override
    public void onEditAction(CustEditText txt) {
        if (txt == null) {
            return;
        }

        hideKeyboard(txt);
    }

    @Override
    public void onTextEdited(String text) {
        // doMerge is false here, so the pool is reloaded only when the text switches between empty
        // and non-empty; other edits only refilter.
        searchSymbols(text, false);

        //打字之後改動place holder 
        String inputText;
        // An empty box shows the localized hint as placeholder, otherwise the typed text itself.
        boolean hasText = !StringUtils.isEmpty(text);
        if (hasText == false) {
            inputText = MarketUtils.getStringRes(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
        } else {
            inputText = text;
        }
        MarketUtils.runOnUiThread(new UiUpdateTask(this, hasText, inputText, 3));
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {//creates holder
        // popupMode picks the row layout; attachToRoot is false because the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                popupMode ? LayoutIds.mx_symbol_search_row_ctrl
                : LayoutIds.symbol_search_row_ctrl, parent, false);

        return new SearchResultHolder(view);
    }

    @Override
    public RowHolder createSectionHolder(UITableView table, ViewGroup parent) {
        // No section holder is needed, since getSectionCount reports zero sections.
        return null;
    }

    @Override
    public void unbindSectionHeader(RowHolder holder) {
    }

    @Override
    public void bindSectionHeader(UITableView table, RowHolder holder, int section) {
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int row) {
        SearchResultHolder searchResult = null;
        if (holder instanceof SearchResultHolder) {
            searchResult = (SearchResultHolder) holder;

        }

        Security item = null;
        // A row past the end leaves item null, and bindData then receives a null item.
        if (row < this.displayList.size()) {
            item = (Security) this.displayList.get(row);

        }

        String symbol = null;
        if (item != null) {
            // Equity symbols are normalized with Exchange.None so they match the form that
            // onRowChanged adds to the watch list.
            symbol = isDerivativesMode()
                    ? item.symbol
                    : MarketUtils.normalizeCode(item.symbol, Exchange.None, 4);

        }

        if (searchResult != null) {
            // Row height is 70 scaled units in popup mode and 75 otherwise.
            int height = MarketUtils.scaledInt((BasePageFragment.popupMode
                    ? 70
                    : 75));
            ColorUtil.setViewHeight(searchResult.itemView, height);
            searchResult.expanded = isDerivativesMode();

            String searchText = this.searchText;
            boolean hasChoice = false;
            if (this.watchList != null) {
                // Tells the row whether this symbol is already in the watch list, so the row can
                // mark it.
                hasChoice = watchList.containsSymbol(symbol);
            }

            searchResult.bindData(item, searchText, hasChoice);
            // Row actions come back through onRowChanged; unbindRow clears this again when the
            // holder is recycled.
            searchResult.listener = this;
        }
    }

    @Override
    public void onValueSelected(String code, Exchange market) {
        // The pad is hidden before navigation so it does not stay over the next screen.
        this.toggleNumPad(false);

        String symbol = MarketUtils.normalizeCode(code, market, 4);
        SessionState conn = this.session;
        // A known alias is swapped for its resolved symbol before submitting.
        this.submitSymbol(conn.hasAlias(symbol) ? conn.resolveAlias(symbol) : symbol);
    }

    @Override
    public void onRowClicked(UITableView sender, int sec, int row) {
        Security item = null;
        // Both ends are checked, so a negative or stale row index submits null, which submitSymbol
        // ignores.
        if (row >= 0 && row < this.displayList.size()) {
            item = (Security) this.displayList.get(row);
        }

        String symbol = item != null
                ? item.symbol
                : null;

        this.submitSymbol(symbol);
        if (StringUtils.isEmpty(symbol) == false) {
            if (isDerivativesMode()) {
                // Each mode keeps its own recent list: derivatives in recentSymbols, equities in
                // recentCodes, stock options inline below.
                this.session.addRecentSymbol(symbol, false);
            } else if (isStockOptionsMode()) {
                SessionState conn = this.session;

                ArrayList mye;
                mye = conn.stockTickers;
                // Move-to-front history capped at ten: an existing entry is removed and re-added
                // at index 0; a new one is added and, if that makes eleven, the last one is
                // dropped.
                synchronized (mye) {
                    if (StringUtils.isEmpty(symbol) == false) {
                        if (conn.stockTickers.contains(symbol)) {
                            conn.stockTickers.remove(symbol);
                        }
                        conn.stockTickers.add(0, symbol);
                    }

                    if (conn.stockTickers.size() > 10) {
                        conn.stockTickers.remove(conn.stockTickers.size() - 1);
                    }
                }
            } else {
                this.session.addRecentCode(symbol, false);
            }
        }
    }

    @Override
    public void onRowChanged(RowHolder holder, int row, AppSettingKey key) {
        // add-to-watchlist action of a row
        if (key.ordinal() == 581) {
            Security item = null;
            if (row < this.displayList.size()) {
                item = (Security) this.displayList.get(row);

            }

            if (item != null) {
                String symbol = item.symbol;
                // Equity symbols are normalized; derivatives and stock options keep the code as
                // listed.
                if (!isDerivativesMode() && !isStockOptionsMode()) {
                    symbol = MarketUtils.normalizeCode(symbol, Exchange.None, 4);
                }

                // The permission check runs only for equities; a refused symbol shows a message
                // and nothing is added.
                if (!isDerivativesMode() && !isStockOptionsMode() && !MarketUtils.isAvailable(symbol)) {
                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.MSG_NO_PERMISSION), null, null, true);
                } else if (this.watchList != null && !StringUtils.isEmpty(symbol)) {
                    int items = this.watchList.symbolList.size();
                    // At or above the quote limit nothing is added; the full-list message is
                    // chosen by mode, equities by default.
                    if (items >= MarketConfig.getQuoteLimit()) {
                        int resId = StringResIds.MSG_WL_EQUITY_FULL;
                        if (this.isDerivativesMode()) {
                            resId = StringResIds.MSG_WL_DERIVATIVES_FULL;
                        } else if (this.isStockOptionsMode()) {
                            resId = StringResIds.MSG_WL_STOCKOPTIONS_FULL;
                        }
                        MessageHelper.showMessage("", MessageHelper.buildMessage(null, MarketUtils.getStringRes(resId), false));
                    } else {
                        // The symbol is added locally and the whole list is then sent, so the
                        // stored profile holds the change.
                        this.watchList.addSymbol(symbol);
                        this.sendCommand(this.watchList);
                    }
                }
            }
        }
    }

    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public int getRowCount(int section) {
        return displayList.size();
    }

    @Override
    public void onFocusGained(CustEditText txt) {
        // The edit box is captured before the pad is shown, so pad input goes to this field.
        captureEditText(txt);

        this.toggleNumPad(true);
    }

    /** The number pad shown by onFocusGained goes away with the focus. */
    @Override
    public void onFocusLost(CustEditText txt) {
        this.toggleNumPad(false);
    }

    @Override
    public void onSelectRequest(UCTextSelectView sender, int index) {
        // Indices outside marketFilters are ignored.
        if (index >= 0) {
            ArrayList _marketFilters = this.marketFilters;
            if (index < _marketFilters.size()) {
                this.selectedMarket = (Exchange) _marketFilters.get(index);
                // Tab labels and selection are redrawn, then the list is refiltered for the new
                // market and the table refresh is posted.
                this.updateMarketTabs();
                this.rebuildDisplayList();
                MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 0));
            }
        }
    }

    public void onStart4() {
        skipLifecycle = true;
    }

    @Override
    public void onDetach() {
        skipLifecycle = true;
        super.onDetach();
    }

    @Override
    public void refreshAfterDelay() {
    }

    @Override
    public void onSettingsChanged(Language lang) {
        // A language change rebuilds the title and the tab labels, since the "All" label comes
        // from localized string resources.
        this.updateTitleLabel();
        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 1));

        this.updateMarketTabs();
    }

    @Override
    public void onScaleChanged(float scale) {
        // Medium font size goes to the keyword label and the footer label; the tabs resize their
        // own button text.
        float size = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        ChartStyleSet _views = views;

        TextView label;

        label = (TextView) _views.valueF;
        if (label != null) {
            ColorUtil.setTextSizeCompat(label, size, true);
        }

        label = (TextView) _views.valueG;
        if (label != null) {
            ColorUtil.setTextSizeCompat(label, size, true);
        }

        UCTextSelectView tabs = (UCTextSelectView) _views.extraL;
        if (tabs != null) {
            tabs.updateButtonTextSize();
        }
    }

    public Boolean isDerivativesMode() {
        // Returns a boxed Boolean that is unboxed in conditions; equity mode is when this and
        // isStockOptionsMode are both false.
        return this.subType.equals((Object) ScreenMode.Derivatives);
    }

    public Boolean isStockOptionsMode() {
        return this.subType.equals((Object) ScreenMode.StockOpts);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept as host; other contexts leave hostActivity unchanged.
        if (context instanceof Activity) {
            this.hostActivity = ((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void onMainEvent(CardColor param_category) {
        // Re-applies theme colors and images after the base class handles the event; popup mode
        // uses flat colors and a search icon, the full page uses a title background image.
        super.onMainEvent(param_category);

        ViewGroup panel;

        panel = (ViewGroup) titleBar.c;
        if (panel != null) {
            panel.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        ImageView img;

        img = (ImageView) this.views.curveA;
        if (img != null) {
            img.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }

        if (BasePageFragment.popupMode) {
            RelativeLayout searchRow = (RelativeLayout) this.views.extraJ;
            if (searchRow != null) {
                DateUtils.setFillColor((View) searchRow, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_EDIT_DEF), 4);
            }

            img = (ImageView) this.views.curveD;
            if (img != null) {
                img.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_SEARCH));
            }

            RelativeLayout viewTitle = (RelativeLayout) this.views.curveB;
            if (viewTitle != null) {
                viewTitle.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            }
        } else {
            RelativeLayout viewTitle = (RelativeLayout) this.views.curveB;
            if (viewTitle != null) {
                viewTitle.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }

        CustImageButton btnBack = (CustImageButton) this.views.curveC;
        if (btnBack != null) {
            btnBack.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }

        ImageButton btnClear = (ImageButton) this.views.valueE;
        if (btnClear != null) {
            int normal = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLEAR_N);
            int hover = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLEAR_H);
            DateUtils.setButtonImages(btnClear, normal, hover, 0);

        }

        UCTextSelectView tabs = (UCTextSelectView) this.views.extraL;
        if (tabs != null) {
            tabs.refreshLayout();
        }

        // The list refresh is posted after theming so rows redraw with the new colors.
        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup pupUser, Bundle b) {
        // Popup and full-page modes use different layouts with the same view ids.
        int resId = popupMode
                ? LayoutIds.mx_symbol_search_view_ctrl
                : LayoutIds.symbol_search_view_ctrl;

        View rootView = inflater.inflate(resId, pupUser, false);
        // The root is kept in titleBar.c so onViewCreated and onMainEvent can reach it later.
        titleBar.c = (ViewGroup) rootView;
        ChartStyleSet vs = this.views;

        vs.curveA = rootView.findViewById(ViewIds.imgTitleTop);

        vs.curveD = rootView.findViewById(ViewIds.imgSearch);

        vs.curveB = rootView.findViewById(ViewIds.viewTitle);

        vs.curveC = (View) ((CustImageButton) rootView.findViewById(ViewIds.btn_Back));

        vs.valueE = rootView.findViewById(ViewIds.btnClear);

        vs.valueH = rootView.findViewById(ViewIds.viewTable);

        vs.valueF = rootView.findViewById(ViewIds.lbl_Keyword);

        vs.extraJ = rootView.findViewById(ViewIds.viewSearch);

        vs.extraI = rootView.findViewById(ViewIds.progressBar);

        vs.valueG = rootView.findViewById(ViewIds.lblTableFooter);

        vs.extraK = rootView.findViewById(ViewIds.viewTableFooter);

        vs.extraL = rootView.findViewById(ViewIds.viewMarketSel);


        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle b) {
        super.onViewCreated(rootView, b);

        ChartStyleSet vs = this.views;
        RelativeLayout footer;
        footer = (RelativeLayout) vs.extraK;
        // The footer is detached from the root first because an Android view can have only one
        // parent, and it is attached to the table as its footer below.
        if (footer != null) {
            ((ViewGroup) titleBar.c).removeView(footer);
            // Each clickable area gets its own listener code, 0 to 3, so one listener class can
            // tell them apart.
            footer.setOnClickListener((View.OnClickListener) new ButtonClickListener(this, 0));
        }

        CustImageButton btn = (CustImageButton) vs.curveC;
        if (btn != null) {
            btn.setOnClickListener((View.OnClickListener) new ButtonClickListener(this, 1));
        }

        ImageButton btnClear = (ImageButton) vs.valueE;
        if (btnClear != null) {
            btnClear.setOnClickListener((View.OnClickListener) new ButtonClickListener(this, 2));
        }

        RelativeLayout searchRow = (RelativeLayout) vs.extraJ;
        if (searchRow != null) {
            searchRow.setOnClickListener((View.OnClickListener) new ButtonClickListener(this, 3));
        }

        // The pad is created once and kept hidden until toggleNumPad(true) shows it.
        if (this.numPad == null) {
            this.numPad = NumPadFactory.create();
            this.numPad.setVisibility(View.INVISIBLE);
        }

        UITableView table = (UITableView) vs.valueH;
        if (table != null) {
            // This fragment supplies row counts, holders and binding to the table.
            table.callbacks = this;
            if ((RelativeLayout) vs.extraK != null) {
                RowHolder footerHolder = new RowHolder((RelativeLayout) vs.extraK);
                ((UITableView) vs.valueH).setTableFooterView(footerHolder);
            }
        }

        UCTextSelectView tabs = (UCTextSelectView) vs.extraL;
        if (tabs != null) {
            // Tab taps come back to onSelectRequest.
            tabs.listener = this;
            tabs.mode = 3;
        }

        DateUtils.setTopMargin((RelativeLayout) vs.extraJ
                , MarketUtils.settings.dpToPx(15));
    }

    @Override
    public void onPageReady() {
        // Title height in dp: 65 in popup mode or 75 otherwise, plus 40 in equity mode to leave
        // room for the market tabs; a popup equity page gets 105.
        int height = popupMode ? 65 : 75;
        boolean eqt_mode = !isDerivativesMode() && !isStockOptionsMode();

        if (eqt_mode) {
            height += 40;

        }

        UCTextSelectView tabs = (UCTextSelectView) views.extraL;
        if (tabs != null) {
            // The market tabs exist only in equity mode; derivatives and stock options hide them
            // and drop their space.
            tabs.setVisibility(eqt_mode ? View.VISIBLE : View.GONE);//啟動個個畫面決定market select taps
        }

        RelativeLayout searchTitle = (RelativeLayout) views.curveB;
        if (searchTitle != null) {
            ViewGroup.LayoutParams lp = searchTitle.getLayoutParams();
            lp.height = MarketUtils.settings.dpToPx(height);
            searchTitle.setLayoutParams(lp);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void updateConnectionStatus() {
        SessionState conn = this.session;

        // A feed counts as usable when Connected or End.
        boolean data_ok = conn.cfgDataStatus == ConnectionState.Connected || conn.cfgDataStatus == ConnectionState.End;
        boolean conn_ok = conn.cfgHomeStatus == ConnectionState.Connected || conn.cfgHomeStatus == ConnectionState.End;
        boolean actived = data_ok && conn_ok;


        int height ;
        // Height works out to 100 with both feeds ok, 70 with only one of them ok, and 40 with
        // neither.
        height = data_ok ? 100 : 70;
        if (conn_ok == false) {
            height -= 30;
        }

        MarketUtils.runOnUiThread(new DispatchRunnable(this, actived, height, 5));
    }

    public void updateMarketTabs() {
        ArrayList titles = new ArrayList();
        for (Exchange item : (ArrayList<Exchange>) this.marketFilters) {
            // The unrestricted entry uses the localized "All" label; each other market uses its
            // button label.
            String text = item == Exchange.None
                    ? MarketUtils.getStringRes(StringResIds.LBL_ALL)
                    : ValueFormatter.getMarketButtonLabel(item, false);
            titles.add(text);
        }

        // Falls back to the first tab when the selected market is no longer offered.
        int index = marketFilters.contains(this.selectedMarket) ? marketFilters.indexOf(this.selectedMarket) : 0;
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, titles, index, 11));
    }

    public void searchSymbols(String keyword, Boolean doMerge) {
        // Emptiness of the previous keyword is read before searchText is overwritten, so the two
        // can be compared.
        boolean wasEmpty = StringUtils.isEmpty(this.searchText);
        boolean isEmpty = StringUtils.isEmpty(keyword);
        this.searchText = keyword != null ? keyword : "";

        // The pool is reloaded when forced or when the box switches between empty and non-empty;
        // going from "7" to "70" keeps the pool and only refilters.
        if (doMerge != false || wasEmpty != isEmpty) {
            ArrayList codes;
            codes = this.searchResults;
            synchronized (codes) {
                if (this.searchResults.size() > 0) {
                    this.searchResults.clear();
                }

                // With an empty keyword the pool is the mode's recent list resolved to securities;
                // in stock options mode nothing resolves, so no entry is added.
                if (isEmpty) {
                    codes = this.session.recentCodes;
                    if (this.isDerivativesMode()) {
                        codes = this.session.recentSymbols;
                    } else if (this.isStockOptionsMode()) {
                        codes = this.session.stockTickers;
                    }


                    for (String code : (ArrayList<String>) codes) {
                        Security codeInfo = null;
                        if (this.isDerivativesMode()) {
                            codeInfo = this.session.findStockByCode(code);
                        } else if (this.isStockOptionsMode()) {
                            codeInfo = null;
                        } else {
                            codeInfo = this.session.findStock(code);
                        }

                        if (codeInfo != null) {
                            this.searchResults.add((Object) codeInfo);

                        }
                    }
                } else if (this.isDerivativesMode()) {
                    // With a keyword, derivatives search all stocks and equities search all
                    // stockInfos; stock options mode adds nothing.
                    this.searchResults.addAll((java.util.Collection) this.session.stocks);
                } else if (!this.isStockOptionsMode()) {
                    this.searchResults.addAll((java.util.Collection) this.session.stockInfos);

                }

            }
        }

        // The list is refiltered even when the pool is unchanged, because the keyword may have
        // changed.
        this.rebuildDisplayList();

        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 0));
    }

    public void rebuildDisplayList() {
        String keyword;
        // Leading zeros are stripped first, so "00700" becomes "700" before each market normalizes
        // it.
        keyword = Conversions.trimLeading(searchText, "0");

        ArrayList dummyObjectList = new ArrayList();
        ArrayList dummyRecentsList = new ArrayList();
        boolean hasKeywords = false;
        // Passed to HistoryFilterPredicate as true in derivatives and stock options modes and
        // false for equities.
        if (this.isDerivativesMode() || this.isStockOptionsMode()) {
            hasKeywords = true;
        }
        ArrayList recentList;
        ArrayList _searchResults;
        _searchResults = this.searchResults;
        synchronized (_searchResults) {

            // Exact-match pass: for each market allowed by the selected tab, the normalized
            // keyword is looked up, and each distinct hit is kept to be listed first.
            for (Exchange mkt : (ArrayList<Exchange>) marketFilters) {
                if (this.selectedMarket != Exchange.None && selectedMarket != mkt) {
                    continue;
                }
                String exampleSymbol = MarketUtils.normalizeCode(keyword, mkt, 4);
                Security stockTmp = this.session.findStock(exampleSymbol);
                if (stockTmp == null || dummyObjectList.contains(stockTmp)) {
                    continue;
                }
                dummyObjectList.add(stockTmp);
            }
            // The pool is filtered with the keyword and the exact hits, under the same lock that
            // searchSymbols uses to refill it.
            recentList = MarketUtils.filter(this.searchResults
                    , new HistoryFilterPredicate(this
                    , hasKeywords, keyword, dummyObjectList));
        }

        // Exact hits come first, followed by the filtered pool, so onConfirmed picks an exact hit
        // when one exists.
        dummyObjectList.addAll((java.util.Collection) recentList);
        ArrayList _displayList;
        _displayList = this.displayList;
        synchronized (_displayList) {
            if (this.displayList.size() > 0) {
                this.displayList.clear();
            }
            if (dummyObjectList.size() > 0) {
                this.displayList.addAll((java.util.Collection) dummyObjectList);

            }
        }

    }

    public void submitSymbol(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return;
        }

        // Locale.US keeps upper-casing the same on every device locale.
        String searchResult = symbol.trim().toUpperCase(Locale.US);
        // Only local equity codes are normalized; derivatives, stock options and overseas codes
        // stay as typed.
        if (this.isDerivativesMode() == false && this.isStockOptionsMode() == false && MarketUtils.isOverseasMarket(searchResult) == false) {
            searchResult = MarketUtils.normalizeCode(searchResult, Exchange.None, 4);
        }

        if (this.linkedFragment != null) {
            this.linkedFragment.onObjectChanged((Object) searchResult, true);
            this.closePopupPage();
        } else if (StringUtils.isEmpty(searchResult) == false) {
            ModelBase data = new ModelBase();
            data.tag = searchResult;

            // Target screen: quote page for local equities, ticket screens for derivatives and
            // stock options, the detail screen for overseas codes.
            Screen target = Screen.QuoteL1;
            if (this.isDerivativesMode()) {
                target = Screen.DerivativesTicket;
            } else if (this.isStockOptionsMode()) {
                target = Screen.StockOptionsTicket;
            } else if (MarketUtils.isOverseasMarket(symbol)) {
                target = Screen.PriraLorDetail;
            }

            this.dispatchEvent(target, data);
        } else {
            this.closePopupPage();
        }

        // The pad text is cleared after each submit so the next search starts blank.
        if (this.numPad != null) {
            this.numPad.setInputText("");

        }
    }

    public void toggleNumPad(boolean flag) {
        if (this.numPad != null) {
            // Showing sets a single default input mode, the MKT field type and the current
            // keyword, then attaches this fragment so onConfirmed is called; hiding detaches it.
            if (flag) {
                ArrayList keyMode = new ArrayList();
                keyMode.add((Object) InputMode.Default);
                this.numPad.setAvailableModes(keyMode);
                this.numPad.setMode(FieldType.MKT);
                this.numPad.setInputText(this.searchText);

                this.numPad._listener = (NumPadListener) this;

                this.numPad.show();
            } else {
                this.numPad.onCloseClick();

                this.numPad._listener = null;
            }
        }
    }

    @Override
    public void onRelease(View sender, String input)
    {
    }

    @Override
    public void onEnterPressed(TCUCNumPadView sender, String input)
    {
    }

    @Override
    public void onTextChanged(CustEditText txt, String current) {

    }

    @Override
    public void onTextCleared(CustEditText txt) {
    }

    @Override
    public void onConfirmed(View sender, String input) {
        // An empty entry does nothing.
        if (StringUtils.isEmpty(input)) {
            return;
        }

        // True in derivatives or stock options mode.
        boolean overseasMarket = this.isDerivativesMode().booleanValue() || this.isStockOptionsMode().booleanValue();
        String symbol = null;
        // Symbol choice order: the first listed row, else the input normalized for the selected
        // tab, else null in derivatives or stock options modes, else the raw input.
        if (this.displayList.size() > 0) {
            symbol = ((Security) this.displayList.get(0)).symbol;
        } else if (this.selectedMarket != Exchange.None) {
            symbol = MarketUtils.normalizeCode(input, this.selectedMarket, 4);
        } else if (overseasMarket) {
            symbol = null;
        } else {
            symbol = input;
        }

        // Aliases apply only to codes that are not overseas.
        if (MarketUtils.isOverseasMarket(symbol) == false) {
            SessionState conn = this.session;
            if (conn.hasAlias(symbol)) {
                symbol = conn.resolveAlias(symbol);
            }
        }

        this.submitSymbol(symbol);
        // The pad stays open when no symbol was found, so the user can keep typing.
        if (StringUtils.isEmpty(symbol) == false && this.numPad != null) {
            this.numPad.onCloseClick();
        }
    }

    @Override
    public void onRowsMoved(int from, int to) {
    }

    @Override
    public void onScrolledBy(UITableView sender, int dy) {
    }

    @Override
    public void unbindRow(RowHolder holder) {
        SearchResultHolder searchResult = null;
        if (holder instanceof SearchResultHolder) {
            searchResult = (SearchResultHolder) holder;

        }

        if (searchResult != null) {
            // The listener is cleared and the data emptied so a recycled holder neither shows the
            // old item nor calls back for it.
            searchResult.listener = null;
            searchResult.bindData(null, null, false);
        }
    }

    @Override
    public void onDestroyView() {
        if (this.numPad != null) {
            // The pad and keyword are dropped with the view; the next onResume searches with a
            // null keyword, which searchSymbols stores as "".
            this.numPad = null;
        }

        this.searchText = null;

        super.onDestroyView();
    }

    @Override
    public void onExtraData(Object target) {
        // Incoming extra data is taken as the link target.
        this.onObjectChanged(target, false);
    }

    @Override
    public void onObjectChanged(Object data, boolean force) {
        BasePageFragment nextTab;
        // Any value that is not a fragment, null included, clears the link.
        nextTab = data != null && data instanceof BasePageFragment
                ? ((BasePageFragment) data)
                : null;
        this.linkedFragment = nextTab;
        if (this.linkedFragment != null && this.linkedFragment.resumeEnabled) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tabs are rebuilt on every resume: "All" and the local market always, then each optional
        // market enabled by the current config, in a fixed order that sets the tab indices.
        ArrayList _marketFilters = this.marketFilters;
        synchronized (_marketFilters) {
            if (this.marketFilters.size() > 0) {
                this.marketFilters.clear();
            }

            this.marketFilters.add(Exchange.None);
            this.marketFilters.add(Exchange.Local);

            if (MarketConfig.canUseTierOne()) {
                this.marketFilters.add(Exchange.SSE);
            }

            if (MarketConfig.canUseTierTwo()) {
                this.marketFilters.add(Exchange.SZSE);
            }

            if (MarketConfig.isProviderEnabled(Exchange.US)) {
                this.marketFilters.add(Exchange.US);
            }

            if (MarketConfig.isProviderEnabled(Exchange.JP)) {
                this.marketFilters.add(Exchange.JP);
            }

            if (MarketConfig.isProviderEnabled(Exchange.TW)) {
                this.marketFilters.add(Exchange.TW);

            }

        }

        this.updateMarketTabs();

        // The watch list profile is chosen by mode and registered so that changes reach onChange.
        if (this.watchList == null) {
            String profile;
            if (this.isDerivativesMode().booleanValue()) {
                profile = "LocalFuturesProfileID";
            } else if (this.isStockOptionsMode()) {
                profile = "LocalStockOptsProfileID";
            } else {
                profile = "LocalProfileID";
            }
            this.watchList = gatewayStatus.getOrCreateProfile(profile, 4, true);
            this.watchList.register(this, AppSettingKey.SymbolList);
        }

        // The current status is drawn before registering for later status changes.
        this.updateConnectionStatus();
        this.session.register(this, AppSettingKey.CfgSLStatusAll);
        this.session.register(this, AppSettingKey.CfgSLStatusEx);

        boolean hasText = !StringUtils.isEmpty(this.searchText);
        String inputText = hasText ? this.searchText : MarketUtils.getStringRes(StringResIds.LBL_STOCK_SEARCH_INPUT_HINT);
        MarketUtils.runOnUiThread(new UiUpdateTask(this, hasText, inputText, 3));

        // doMerge true forces a pool reload for the restored keyword.
        this.searchSymbols(this.searchText, true);

        MarketUtils.runOnUiThread(new DeferredUpdateTask(this, 2));
    }

    @Override
    public void onAfterStop() {
        // The pad is hidden, then the keyword reset to "" with a forced reload, so the page comes
        // back showing recent items.
        this.toggleNumPad(false);

        this.searchSymbols(null, true);

        if (this.watchList != null) {
            // Released and nulled so the next onResume gets it again.
            this.watchList.unregisterAll(this);
            this.watchList = null;
        }

        this.session.unregister(this, AppSettingKey.CfgSLStatusAll);
        this.session.unregister(this, AppSettingKey.CfgSLStatusEx);

        this.linkedFragment = null;

        super.onAfterStop();
    }

    @Override
    public void onChange(ListenerRegistry param_caption, AppSettingKey settingkey) {
        super.onChange(param_caption, settingkey);

        UITableView table;

        // A watch list change reloads the table so the in-list marks are redrawn.
        if (param_caption instanceof SymbolListModel) {
            if (settingkey.equals(AppSettingKey.SymbolList)) {
                table = (UITableView) this.views.valueH;
                if (table != null) {
                    table.reloadData();
                }
            }


        } else if (param_caption instanceof SessionState) {

            // connection status keys
            switch (settingkey.ordinal()) {
                case (54):
                case (55):
                    this.updateConnectionStatus();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
