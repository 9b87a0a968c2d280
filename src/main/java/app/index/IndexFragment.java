/*
 * Shows market index quotes in a table with four tabs: local index, two world index views and
 * industry. Each tab maps to a request code, loadIndexCode sends a request for that code, and
 * onPageDataWithOptions accepts only the reply matching the in-flight code. setSelectedQuote then
 * subscribes this page to the reply quote. applySortedQuotes turns that quote's RIC list into one
 * row quote per code, kept in quoteCache, and hands them to IndexListAdapter. currentTab,
 * pendingKey, pendingTitle, selectedQuote and quoteCache are shared across these callbacks.
 * onCreateView must run before onViewCreated and the label or colour methods, because it fills
 * viewHolder and creates the table and popup.
 */
package app.index;

import app.equity.QuoteCache;
import app.ui.refresh.ViewRefreshTask;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;
import app.table.TableRow;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.StringResIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import app.watchlist.edit.ButtonStyleHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.model3.Quote2;

import app.calendar.UiUpdateTask;
import app.loading.LoadingTask;

import app.flags.BitFlags;

import app.enums.SortOrder;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.AppSettingKey;

import app.layout.DateUtils;
import app.util.MarketUtils;
import app.quote3.MarketConfig;
import app.data.Entity;
import app.text.StringUtils;
import app.lang.Language;

/**
 * Registered as the table's listener in onViewCreated, but the row, cell-action and cell-selection
 * callbacks are empty, so table interaction does not change page state.
 */
public class IndexFragment extends BasePageFragment implements TableListener {
    /**
     * Static layouts shared by every instance; currentLayout chooses one of them from the retry
     * policy group and the current tab, and the adapter receives it as its sort state.
     */
    public static final TableRow cfgDefaultLayout = new TableRow();
    public static final TableRow cfgLocalIndexLayout = new TableRow();
    public static final TableRow cfgHsiIndustryLayout = new TableRow();
    public static final TableRow cfgWorldIndexLayout = new TableRow();
    public static final TableRow cfgWorldIndustryLayout = new TableRow();
    public static final TableRow cfgWorldLayout = new TableRow();
    public static final TableRow cfgSummaryLayout = new TableRow();
    public static final TableRow cfgCompactLayout = new TableRow();
    public static final TableRow cfgFundLayout = new TableRow();
    public static final TableRow cfgFundCompactLayout = new TableRow();
    public static final TableRow cfgMinimalLayout = new TableRow();
    /**
     * Created once in the first onCreateView and kept across view recreation; only its anchor and
     * content are rebound each time.
     */
    public PopupDialog indexPopup;
    /**
     * Rebuilt on every onCreateView and set as the popup's content; handleTabClick presets it to
     * the current tab before showing the popup.
     */
    public IndexSelector indexSelector;
    public TableBaseView tableView;
    public IndexListAdapter tableAdapter;
    /**
     * Quote whose RIC list drives the rows; it is registered for columnKeys, so its changes arrive
     * through onChange.
     */
    public Quote2 selectedQuote;
    /**
     * Holds the views looked up in onCreateView; the object itself is never null, but its view
     * fields stay null until the view is inflated.
     */
    public final ButtonStyleHolder viewHolder = new ButtonStyleHolder();
    /**
     * Keys this page registers for on the selected quote; the constructor leaves RicList as the
     * only entry.
     */
    public final ArrayList<AppSettingKey> columnKeys = new ArrayList<>();
    /**
     * Row quotes keyed by code; every read and write is wrapped in synchronized on this map, and
     * lookups scan values with isSameSymbol rather than using get.
     */
    public final HashMap<String, Quote2> quoteCache = new HashMap<>();
    /**
     * None means no tab is chosen: onBeforeStart replaces it with LOCAL_INDEX, currentIndexCode
     * returns null and currentLayout returns null for it.
     */
    public IndexType currentTab = IndexType.None;

    public IndexFragment() {
        mainType = PageType.IndexList;
        // The shared column layouts are (re)configured on every construction
        TableRow tableRow = cfgDefaultLayout;
        // Each setter takes one value per column, and every call here passes exactly spanCount
        // values; a column added to one array must be added to all of them.
        tableRow.reset();
        tableRow.spanCount = 7;
        tableRow.rowIndex = 2;
        tableRow.columnIndex = 7;
        tableRow.setPaddings(150, 100, 100, 100, 100, 100, 100);
        tableRow.setBolds(false, false, false, false, false, false, false);
        tableRow.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.AFEFundFlow, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Value, AppSettingKey.TradeDate);
        tableRow.setWeights(3, 3, 4, 4, 4, 4, 3);
        tableRow.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_AFE_FF), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TOVER), Integer.valueOf(StringResIds.LBL_TRADE_DATE));
        tableRow.setGravities(3, 5, 5, 5, 5, 5, 5);
        TableRow tableRow2 = cfgLocalIndexLayout;
        tableRow2.reset();
        // Eight columns: the local index layout ends with an extra column keyed None with an empty
        // header.
        tableRow2.spanCount = 8;
        tableRow2.rowIndex = 2;
        tableRow2.columnIndex = 4;
        tableRow2.setPaddings(150, 100, 100, 100, 100, 100, 105, 5);
        tableRow2.setBolds(false, false, false, false, false, false, false, false);
        tableRow2.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.AFEFundFlow, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Value, AppSettingKey.TradeDate, AppSettingKey.None);
        tableRow2.setWeights(3, 4, 4, 4, 4, 4, 3, 4);
        tableRow2.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_AFE_FF), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TOVER), Integer.valueOf(StringResIds.LBL_TRADE_DATE), "");
        tableRow2.setGravities(3, 5, 5, 5, 5, 5, 5, 5);
        TableRow tableRow3 = cfgHsiIndustryLayout;
        tableRow3.reset();
        // Same six columns as the world index layout that follows, but with a different
        // columnIndex and a wider last padding.
        tableRow3.spanCount = 6;
        tableRow3.rowIndex = 2;
        tableRow3.columnIndex = 6;
        tableRow3.setPaddings(150, 100, 100, 100, 100, 200);
        tableRow3.setBolds(false, false, false, false, false, false);
        tableRow3.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.TradeDate, AppSettingKey.None);
        tableRow3.setWeights(3, 4, 4, 4, 3, 4);
        tableRow3.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TRADE_DATE), "");
        tableRow3.setGravities(3, 5, 5, 5, 5, 5);
        TableRow tableRow4 = cfgWorldIndexLayout;
        tableRow4.reset();
        tableRow4.spanCount = 6;
        tableRow4.rowIndex = 2;
        tableRow4.columnIndex = 4;
        tableRow4.setPaddings(150, 100, 100, 100, 105, 5);
        tableRow4.setBolds(false, false, false, false, false, false);
        tableRow4.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.TradeDate, AppSettingKey.None);
        tableRow4.setWeights(3, 4, 4, 4, 3, 4);
        tableRow4.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TRADE_DATE), "");
        tableRow4.setGravities(3, 5, 5, 5, 5, 5);
        TableRow tableRow5 = cfgWorldIndustryLayout;
        tableRow5.reset();
        tableRow5.spanCount = 6;
        tableRow5.rowIndex = 2;
        tableRow5.columnIndex = 6;
        tableRow5.setPaddings(150, 100, 100, 100, 100, 200);
        tableRow5.setBolds(false, false, false, false, false, false);
        tableRow5.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.TradeDate, AppSettingKey.None);
        tableRow5.setWeights(3, 4, 4, 4, 3, 4);
        tableRow5.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TRADE_DATE), "");
        tableRow5.setGravities(3, 5, 5, 5, 5, 5);
        TableRow tableRow6 = cfgWorldLayout;
        tableRow6.reset();
        tableRow6.spanCount = 6;
        tableRow6.rowIndex = 2;
        tableRow6.columnIndex = 4;
        tableRow6.setPaddings(150, 100, 100, 100, 105, 5);
        tableRow6.setBolds(false, false, false, false, false, false);
        tableRow6.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.TradeDate, AppSettingKey.None);
        tableRow6.setWeights(3, 4, 4, 4, 3, 4);
        tableRow6.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TRADE_DATE), "");
        tableRow6.setGravities(3, 5, 5, 5, 5, 5);
        TableRow tableRow7 = cfgSummaryLayout;
        tableRow7.reset();
        tableRow7.spanCount = 7;
        tableRow7.rowIndex = 2;
        tableRow7.columnIndex = 7;
        tableRow7.setPaddings(150, 100, 100, 100, 100, 100, 100);
        tableRow7.setBolds(false, false, false, false, false, false, false);
        // Only three real columns; the last four are keyed None and use -1 headers instead of
        // string resource ids.
        tableRow7.setAligns(AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Value, AppSettingKey.None, AppSettingKey.None, AppSettingKey.None, AppSettingKey.None);
        tableRow7.setWeights(3, 4, 4, 4, 4, 4, 4);
        tableRow7.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_AFE_FF), Integer.valueOf(StringResIds.LBL_TOVER), -1, -1, -1, -1);
        tableRow7.setGravities(3, 5, 5, 5, 5, 5, 5);
        TableRow tableRow8 = cfgCompactLayout;
        tableRow8.reset();
        // Four columns, the last keyed None with an empty header.
        tableRow8.spanCount = 4;
        tableRow8.rowIndex = 2;
        tableRow8.columnIndex = 4;
        tableRow8.setPaddings(150, 100, 100, 100);
        tableRow8.setBolds(false, false, false, false);
        tableRow8.setAligns(AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Value, AppSettingKey.None);
        tableRow8.setWeights(3, 4, 4, 4);
        tableRow8.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_AFE_FF), Integer.valueOf(StringResIds.LBL_TOVER), "");
        tableRow8.setGravities(3, 5, 5, 5);
        TableRow tableRow9 = cfgFundLayout;
        tableRow9.reset();
        tableRow9.spanCount = 7;
        tableRow9.rowIndex = 2;
        tableRow9.columnIndex = 3;
        tableRow9.setPaddings(150, 80, 90, 90, 90, 90, 90);
        tableRow9.setBolds(false, false, false, false, false, false, false);
        tableRow9.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.AFEFundFlow, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Value, AppSettingKey.TradeDate);
        tableRow9.setWeights(3, 4, 4, 4, 4, 4, 3);
        // The third column keeps the AFEFundFlow key but uses the LBL_FF header instead of
        // LBL_AFE_FF.
        tableRow9.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_FF), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TOVER), Integer.valueOf(StringResIds.LBL_TRADE_DATE));
        tableRow9.setGravities(3, 5, 5, 5, 5, 5, 5);
        TableRow tableRow10 = cfgFundCompactLayout;
        tableRow10.reset();
        tableRow10.spanCount = 5;
        tableRow10.rowIndex = 2;
        tableRow10.columnIndex = 3;
        tableRow10.setPaddings(150, 80, 90, 90, 90);
        tableRow10.setBolds(false, false, false, false, false);
        tableRow10.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.TradeDate);
        tableRow10.setWeights(3, 4, 4, 4, 3);
        tableRow10.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_LAST), Integer.valueOf(StringResIds.LBL_NETCHG), Integer.valueOf(StringResIds.LBL_PCTCHG), Integer.valueOf(StringResIds.LBL_TRADE_DATE));
        tableRow10.setGravities(3, 5, 5, 5, 5);
        TableRow tableRow11 = cfgMinimalLayout;
        tableRow11.reset();
        // Smallest layout: name, fund flow and turnover only, again with the LBL_FF header.
        tableRow11.spanCount = 3;
        tableRow11.rowIndex = 2;
        tableRow11.columnIndex = 3;
        tableRow11.setPaddings(150, 80, 90);
        tableRow11.setBolds(false, false, false);
        tableRow11.setAligns(AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Value);
        tableRow11.setWeights(3, 4, 4);
        tableRow11.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_FF), Integer.valueOf(StringResIds.LBL_TOVER));
        tableRow11.setGravities(3, 5, 5);
        // The instance list is new for each fragment; clearing before the add keeps RicList as its
        // single entry.
        ArrayList<AppSettingKey> keys = columnKeys;
        keys.clear();
        keys.add(AppSettingKey.RicList);
    }

    /**
     * The world tab is a layout that opens the selector popup, while the local and industry
     * buttons carry their IndexType as a tag set in onViewCreated and switch tabs directly; clicks
     * on any other view do nothing.
     */
    public static void handleTabClick(IndexFragment fragment, View view) {
        ButtonStyleHolder viewHolder = fragment.viewHolder;
        if (view == (RelativeLayout) viewHolder.worldIndexView) {
            IndexSelector indexSelector = fragment.indexSelector;
            // indexSelector and indexPopup are both set in onCreateView, so a null selector means
            // the view was never built and the click is dropped.
            if (indexSelector != null) {
                indexSelector.setSelectedItem(fragment.currentTab);
                fragment.indexPopup.show();
            }
        } else if (view.equals((Button) viewHolder.localIndexButton) || view.equals((Button) viewHolder.industryButton)) {
            fragment.selectTab((IndexType) view.getTag());
        }
    }

    /**
     * deviceClass 3 selects the short label resources. Only the two world tabs get a bracketed
     * suffix: WORLD_INDEX_LTD yields "(" + the LBL_IDX_WORLD_LTD text + ")", while LOCAL_INDEX
     * yields an empty suffix.
     */
    public final void updateTabLabels() {
        boolean isPhoneLayout = settings.deviceClass == 3;
        int buttonBackground = MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_DEFAULT_BG);
        int highlightColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_SPINNER_HIGHLIGHT);
        // Tab backgrounds and highlight are applied through a task posted to the host activity,
        // not set directly here.
        MarketUtils.runOnActivity(new ViewRefreshTask(this, buttonBackground, highlightColor, 16), hostActivity);
        int worldExtraStrRes;
        switch (currentTab) {
            case WORLD_INDEX_DELAY:
                worldExtraStrRes = StringResIds.LBL_IDX_WORLD_DELAY;
                break;
            case WORLD_INDEX_LTD:
                worldExtraStrRes = StringResIds.LBL_IDX_WORLD_LTD;
                break;
            default:
                // Integer.MIN_VALUE marks that there is no resource, so no suffix is added.
                worldExtraStrRes = Integer.MIN_VALUE;
                break;
        }
        String worldExtra = worldExtraStrRes != Integer.MIN_VALUE
                ? String.format(Locale.US, "(%s)", MarketUtils.getStringRes(worldExtraStrRes))
                : "";
        int localIdxStrRes = isPhoneLayout ? StringResIds.LBL_IDX_LOCAL_S : StringResIds.LBL_IDX_LOCAL;
        int industryStrRes = isPhoneLayout ? StringResIds.LBL_IDX_HSI_INDUSTRY_S : StringResIds.LBL_IDX_HSI_INDUSTRY;
        int worldStrRes = isPhoneLayout ? StringResIds.LBL_IDX_WORLD_S : StringResIds.LBL_IDX_WORLD;
        setTextNoStyle((Button) viewHolder.localIndexButton, MarketUtils.getStringRes(localIdxStrRes));
        setTextNoStyle((Button) viewHolder.industryButton, MarketUtils.getStringRes(industryStrRes));
        setTextNoStyle(viewHolder.worldIndexText, MarketUtils.getStringRes(worldStrRes));
        setTextNoStyle(viewHolder.worldIndexTypeText, worldExtra);
        // The suffix is also passed to a UiUpdateTask, which the UI thread runs after the labels
        // are set.
        MarketUtils.runOnUiThread(new UiUpdateTask(this, 7, worldExtra));
    }

    /**
     * The remark depends on isNetworkReady and the tab. When ready, only WORLD_INDEX_LTD shows the
     * last-trading-day remark. When not ready, LOCAL_INDEX and WORLD_INDEX_DELAY show the delay
     * remark, WORLD_INDEX_LTD shows the last-trading-day remark, and the others show none.
     */
    public final void refreshRemarkView() {
        if (viewHolder == null) {
            return;
        }
        int remarkStrRes;
        if (isNetworkReady()) {
            if (currentTab == IndexType.WORLD_INDEX_LTD) {
                remarkStrRes = StringResIds.LBL_UPDATE_LAST_TD_REMARK;
            } else {
                remarkStrRes = Integer.MIN_VALUE;
            }
        } else {
            switch (currentTab) {
                case LOCAL_INDEX:
                case WORLD_INDEX_DELAY:
                    remarkStrRes = StringResIds.LBL_UPDATE_DELAY_REMARK;
                    break;
                case WORLD_INDEX_LTD:
                    remarkStrRes = StringResIds.LBL_UPDATE_LAST_TD_REMARK;
                    break;
                default:
                    remarkStrRes = Integer.MIN_VALUE;
                    break;
            }
        }
        // remarkText is null until onCreateView, so calls before the view exists change nothing.
        if (viewHolder.remarkText != null) {
            String remark = remarkStrRes == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(remarkStrRes);
            setTextNoStyle(viewHolder.remarkText, remark);
            applyLayoutMode();
            int remarkHeight = MarketUtils.settings.dpToPx(30);
            RelativeLayout.LayoutParams remarkParams = (RelativeLayout.LayoutParams) viewHolder.remarkText.getLayoutParams();
            // A 30dp remark bar is shown only when a remark was chosen; height 0 hides it without
            // removing the view.
            remarkParams.height = remarkStrRes == Integer.MIN_VALUE ? 0 : remarkHeight;
            remarkParams.bottomMargin = 0;
            // The changed layout params are applied through tasks posted to the host activity
            // rather than in this method.
            MarketUtils.runOnActivity(new UiUpdateTask(this, 8, remarkParams), hostActivity);
            AbsListView.LayoutParams footerParams = (AbsListView.LayoutParams) viewHolder.footerView.getLayoutParams();
            // The list footer is kept at zero height whatever remark is shown.
            footerParams.height = 0;
            MarketUtils.runOnActivity(new UiUpdateTask(this, 9, footerParams), hostActivity);
        }
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onRefresh() {
        // A user refresh is passed straight to dispatchHide with true, unlike the false passed
        // when a tab is loaded.
        dispatchHide(true);
    }

    @Override
    public final void onBeforeStart() {
        isPaused = true;
        if (tableView != null) {
            tableView.setActive(true);
        }
        // pendingTitle is preferred: an empty pendingKey takes pendingTitle, and an empty title
        // falls back to pendingKey. For example, with a null title and pendingKey "M#/WRLD", the
        // key is "M#/WRLD" and the tab becomes WORLD_INDEX_DELAY.
        String key = pendingTitle;
        if (StringUtils.isEmpty(pendingKey)) {
            pendingKey = key;
        } else if (StringUtils.isEmpty(key)) {
            key = pendingKey;
        }
        boolean shouldUpdate = !StringUtils.isEmpty(key);
        // With no key, the previous tab is kept, or LOCAL_INDEX if there was none.
        IndexType tab = currentTab.equals(IndexType.None) ? IndexType.LOCAL_INDEX : currentTab;
        if (shouldUpdate) {
            IndexType codeTab = IndexType.None;
            // Only the four codes currentIndexCode can return are recognised. Any other non-empty
            // key sets the tab to None, so currentIndexCode returns null and loadIndexCode sends
            // nothing.
            if (key != null) {
                // Both local codes map to the same tab, matching the two values currentIndexCode
                // picks depending on pack access.
                if (key.equals("M#LIDX.HK") || key.equals("M#/LIDX.HK")) {
                    codeTab = IndexType.LOCAL_INDEX;
                } else if (key.equals("M#/WRLD")) {
                    codeTab = IndexType.WORLD_INDEX_DELAY;
                } else if (key.equals("M#/CLS.WRLD")) {
                    codeTab = IndexType.WORLD_INDEX_LTD;
                } else if (key.equals("M#IND.HK")) {
                    codeTab = IndexType.HSI_INDUSTRY;
                }
            }
            tab = codeTab;
        }
        currentTab = tab;
        updateTabLabels();
        String indexCode = currentIndexCode(currentTab);
        if (isNetworkReady()) {
            // The hide dispatch happens only while isNetworkReady holds; the load below runs
            // either way.
            dispatchHide(false);
        }
        loadIndexCode(indexCode);
    }

    @Override
    public final void onShown() {
        // Reloads whatever code was last accepted; an empty or null pendingKey makes loadIndexCode
        // return at once.
        loadIndexCode(pendingKey);
    }

    /**
     * Sort changes from the table header are not acted on by this page.
     */
    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder order) {
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        if (indexPopup != null && indexPopup.isShowing()) {
            indexPopup.dismiss();
        }
        isNetworkReady();
        setSelectedQuote(null);
        pendingKey = null;
        DateUtils.reset(currentDate);
        currentTab = IndexType.None;
        if (tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public final void onPageDataWithOptions(Entity response, Quote2 quote) {
        if (BitFlags.ordinal(response.priority) == 1 && MarketUtils.isSameSymbol(pendingTitle, response.description)) {
            // The selected quote is replaced when the requested code differs from the accepted
            // one, or when the reply is marked deleted.
            if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle) || response.deleted) {
                setSelectedQuote(quote);
                setCurrentDate(null);
            }
            // The accepted code becomes the selected quote's code, and clearing pendingTitle ends
            // the in-flight request.
            pendingKey = selectedQuote != null ? selectedQuote.code : null;
            pendingTitle = null;
            isNetworkReady();
            // Posts a LoadingTask with false, the counterpart of the one loadIndexCode posts with
            // the isNetworkReady result.
            MarketUtils.runOnActivity(new LoadingTask(this, false, 8), hostActivity);
        }
    }

    /**
     * Cell actions are not handled on this page.
     */
    @Override
    public final void onCellAction(View view, int position, AppSettingKey key) {
    }

    @Override
    public final void setCurrentDate(Date date) {
        super.setCurrentDate(null);
        if (DateUtils.isEmpty(null)) {
            currentDate.setTime(session.getServerTime().getTime());
        }
        // The container layer is popped according to whether the accepted key is path-like, as
        // judged by MarketUtils.isPathLike.
        popContainerLayer(MarketUtils.isPathLike(pendingKey));
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitleLabel();
        updateTabLabels();
        refreshRemarkView();
        if (indexSelector != null) {
            indexSelector.refreshAdapters();
        }
        if (tableView != null) {
            tableView.applyLanguage(language);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPageReady() {
        if (tableView != null && tableAdapter != null) {
            int tableWidth = tableView.getMeasuredWidth();
            int tableHeight = tableView.getMeasuredHeight();
            tableAdapter.setPageSize(tableWidth, tableHeight);
            tableView.refreshLayout();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(CardColor theme) {
        // A theme change first re-posts the tab backgrounds through updateTabLabels, then
        // recolours tab texts, the remark bar and the three separators, and passes the theme to
        // the selector and table.
        super.onMainEvent(theme);
        updateTabLabels();
        int tabTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR);
        applyTextColor((Button) viewHolder.localIndexButton, tabTextColor);
        applyTextColor((Button) viewHolder.industryButton, tabTextColor);
        applyTextColor(viewHolder.worldIndexText, tabTextColor);
        applyTextColor(viewHolder.worldIndexTypeText, tabTextColor);
        applyTextColorRes(viewHolder.remarkText, ResourceIds.FGCOLOR_TABLE_REMARK);
        applyBackgroundColorRes(viewHolder.remarkText, ResourceIds.BGCOLOR_TABLE_REMARK);
        int separatorColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundColor(viewHolder.localSeparator, separatorColor);
        applyBackgroundColor(viewHolder.worldSeparator, separatorColor);
        applyBackgroundColor(viewHolder.industrySeparator, separatorColor);
        if (indexSelector != null) {
            indexSelector.applyColors(theme);
        }
        if (tableView != null) {
            tableView.applyTheme(theme);
        }
    }

    /**
     * deviceClass 3 selects the phone layout, the same test updateTabLabels uses for short labels.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = settings.deviceClass == 3
                ? LayoutIds.index_hkphone_view_ctrl
                : LayoutIds.index_view_ctrl;
        View view = inflater.inflate(layoutId, container, false);
        viewHolder.remarkText = (TextView) view.findViewById(ViewIds.view_TableRemark);
        tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        if (tableView != null) {
            // The adapter is bound to the table's own list view, and its first sort state comes
            // from currentLayout, which is null while currentTab is None.
            tableAdapter = new IndexListAdapter(hostActivity, tableView.views.listView, 0);
            tableAdapter.setSortState(currentLayout());
            tableView.setAdapter(tableAdapter);
            // The footer is only inflated here; onViewCreated attaches it to the list.
            viewHolder.footerView = inflater.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);
        }
        viewHolder.localIndexButton = (Button) view.findViewById(ViewIds.btn_LocalIndex);
        viewHolder.industryButton = (Button) view.findViewById(ViewIds.btn_HSIIndustry);
        viewHolder.worldIndexView = (RelativeLayout) view.findViewById(ViewIds.view_WorldIndex);
        viewHolder.worldIndexText = (TextView) view.findViewById(ViewIds.textView_WorldIndex);
        viewHolder.worldIndexTypeText = (TextView) view.findViewById(ViewIds.textView_WorldIndexType);
        viewHolder.selectedIndicator = (ImageView) view.findViewById(ViewIds.notation_SelectedIndicator);
        viewHolder.localSeparator = view.findViewById(ViewIds.view_sep_local);
        viewHolder.worldSeparator = view.findViewById(ViewIds.view_sep_world);
        viewHolder.industrySeparator = view.findViewById(ViewIds.view_sep_industry);
        // The popup is 220 wide on the phone class and 260 otherwise, with 105 as the second size
        // in both cases; the selector gets the same pair.
        int popupWidth = settings.deviceClass == 3 ? 220 : 260;
        indexSelector = new IndexSelector(hostActivity);
        indexSelector.setColumnWidths(popupWidth, 105);
        indexSelector.owner = this;
        // A popup kept from an earlier view is reused, so its size is set only once; the anchor
        // and content below are rebound to the new views every time.
        if (indexPopup == null) {
            indexPopup = new PopupDialog(hostActivity);
            indexPopup.setSize(popupWidth, 105);
        }
        indexPopup.anchor = (RelativeLayout) viewHolder.worldIndexView;
        indexPopup.placement = 2;
        indexPopup.setContentView(indexSelector);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isPaused is set only after the superclass has finished destroying.
        isPaused = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cell selection is not handled on this page.
     */
    @Override
    public final void onCellSelected(View view, int position, int column) {
    }

    @Override
    public final void onDetach() {
        // The adapter is unhooked from the table before the superclass detaches.
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        isPaused = true;
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Maps a tab to its request code: the local tab asks for "M#LIDX.HK" when
     * MarketConfig.hasPackAccess is true and "M#/LIDX.HK" otherwise; None returns null, which
     * loadIndexCode ignores.
     */
    public final String currentIndexCode(IndexType tab) {
        switch (tab) {
            case LOCAL_INDEX:
                appDelegate.orderManager.getClass();
                return !MarketConfig.hasPackAccess() ? "M#/LIDX.HK" : "M#LIDX.HK";
            case WORLD_INDEX_DELAY:
                return "M#/WRLD";
            case WORLD_INDEX_LTD:
                return "M#/CLS.WRLD";
            case HSI_INDUSTRY:
                return "M#IND.HK";
            default:
                return null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tab labels are rebuilt on resume, so label or background resources changed while paused
        // are picked up.
        updateTabLabels();
    }

    /**
     * The retry policy ordinal selects the layout group: ordinals 1, 3, 4 and 7 use the default,
     * HSI industry, world industry and summary layouts for local, world delay, world
     * last-trading-day and industry; 8 uses the fund, fund compact (both world tabs) and minimal
     * layouts; any other ordinal uses the local index, world index, world and compact layouts. For
     * example, ordinal 8 with WORLD_INDEX_LTD gives cfgFundCompactLayout. None gives null in every
     * group.
     */
    public final TableRow currentLayout() {
        int renderer = BitFlags.ordinal(retryPolicy);
        if (renderer != 1
                && renderer != 3
                && renderer != 4
                && renderer != 7) {
            if (renderer != 8) {
                switch (currentTab) {
                    case LOCAL_INDEX:
                        return cfgLocalIndexLayout;
                    case WORLD_INDEX_DELAY:
                        return cfgWorldIndexLayout;
                    case WORLD_INDEX_LTD:
                        return cfgWorldLayout;
                    case HSI_INDUSTRY:
                        return cfgCompactLayout;
                    default:
                        return null;
                }
            } else {
                switch (currentTab) {
                    case LOCAL_INDEX:
                        return cfgFundLayout;
                    case WORLD_INDEX_DELAY:
                    case WORLD_INDEX_LTD:
                        return cfgFundCompactLayout;
                    case HSI_INDUSTRY:
                        return cfgMinimalLayout;
                    default:
                        return null;
                }
            }
        } else {
            switch (currentTab) {
                case LOCAL_INDEX:
                    return cfgDefaultLayout;
                case WORLD_INDEX_DELAY:
                    return cfgHsiIndustryLayout;
                case WORLD_INDEX_LTD:
                    return cfgWorldIndustryLayout;
                case HSI_INDUSTRY:
                    return cfgSummaryLayout;
                default:
                    return null;
            }
        }
    }

    /**
     * Null and None are ignored. Otherwise the tab is reloaded when it changes, and also when it
     * is unchanged while isNetworkReady is true. For example, pressing LOCAL_INDEX again while not
     * ready does nothing.
     */
    public final void selectTab(IndexType type) {
        if (type == null || type.equals(IndexType.None)) {
            return;
        }
        if (isNetworkReady() || type != currentTab) {
            currentTab = type;
            updateTabLabels();
            String indexCode = currentIndexCode(currentTab);
            if (isNetworkReady()) {
                dispatchHide(false);
            }
            loadIndexCode(indexCode);
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        super.onChange(source, key);
        // Only notifications from the current selected quote rebuild the rows. Passing true makes
        // applySortedQuotes send subscription messages for the codes that were added or dropped.
        if (source instanceof Quote2 && ((Quote2) source).equals(selectedQuote)) {
            applySortedQuotes(key, selectedQuote, true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The remark is sized once the fragment starts, since the tab or readiness may have
        // changed while stopped.
        refreshRemarkView();
    }

    /**
     * Acts only for a non-null quote and the key whose ordinal is 128; every other key returns
     * without change. setSelectedQuote passes update as false, and onChange passes true.
     */
    public final void applySortedQuotes(AppSettingKey key, Quote2 quote, boolean update) {
        if (viewHolder == null || quote == null) {
            return;
        }
        if (key == AppSettingKey.None) {
            return;
        }
        switch (key.ordinal()) {
            case 128:
                // A copy of the quote's RIC list is used, so all the steps below work from the
                // same snapshot.
                ArrayList<String> ricList = new ArrayList<>(quote.ricList);
                ArrayList<String> fetchList = filterUnselected(ricList);
                ArrayList<String> clearList = excludeMatching(ricList);
                int clearCount = clearList.size();
                // Codes in clearList are dropped from the selected codes, and the first cached
                // quote matching each one by isSameSymbol is removed, using that quote's own code
                // as the key.
                if (clearCount != 0) {
                    removeSelectedCodes(clearList);
                    synchronized (quoteCache) {
                        for (String clearCode : clearList) {
                            Quote2 clearQuote = null;
                            for (Quote2 q : quoteCache.values()) {
                                if (MarketUtils.isSameSymbol(q.code, clearCode)) {
                                    clearQuote = q;
                                    break;
                                }
                            }
                            if (clearQuote != null) {
                                quoteCache.remove(clearQuote.code);
                            }
                        }
                    }
                }
                int fetchCount = fetchList.size();
                // Codes in fetchList join the selected codes and are cached from QuoteCache,
                // cloned while isNetworkReady is true so the page gets its own copy.
                if (fetchCount != 0) {
                    addSelectedCodes(fetchList, false);
                    synchronized (quoteCache) {
                        for (String fetchCode : fetchList) {
                            Quote2 cached = QuoteCache.getQuote(fetchCode, true);
                            quoteCache.put(fetchCode, isNetworkReady() ? (Quote2) cached.clone() : cached);
                        }
                    }
                }
                // Messages of type 5 go out for removed and added codes only when requested, so
                // setSelectedQuote can send its own messages.
                if (update) {
                    sendListMessage(clearList, 5);
                    sendMultiMessage(fetchList, 5);
                }
                if (tableAdapter != null) {
                    tableAdapter.setSortState(currentLayout());
                    IndexListAdapter adapter = tableAdapter;
                    // Rows follow the snapshot's order, one per code, duplicates included. A code
                    // with no cached match gets a new Quote2 when ready, or the QuoteCache entry
                    // otherwise. For example, with [A, B] and only A cached, the rows are cached
                    // A, then a new or shared B. An empty list leaves the table empty.
                    ArrayList<Quote2> allQuotes = new ArrayList<>();
                    synchronized (ricList) {
                        int ricCount = ricList.size();
                        if (ricCount > 0) {
                            for (String ric : ricList) {
                                Quote2 found = null;
                                synchronized (quoteCache) {
                                    for (Quote2 q : quoteCache.values()) {
                                        if (MarketUtils.isSameSymbol(q.code, ric)) {
                                            found = q;
                                            break;
                                        }
                                    }
                                }
                                if (found == null) {
                                    found = isNetworkReady() ? new Quote2(ric) : QuoteCache.getQuote(ric, true);
                                }
                                allQuotes.add(found);
                            }
                        }
                    }
                    adapter.updateItems(allQuotes);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void loadIndexCode(String key) {
        // Null or empty keys send nothing and leave pendingTitle unchanged.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (!StringUtils.isEmpty(key)) {
            boolean ready = isNetworkReady();
            MarketUtils.runOnActivity(new LoadingTask(this, ready, 8), hostActivity);
            // pendingTitle records the in-flight code that onPageDataWithOptions will match the
            // reply against; it is set after the loading task is posted and before the request of
            // type 2 is sent.
            pendingTitle = key;
            sendMessageWithType(key, 2);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tableView != null) {
            // Registers this page as the table's listener and attaches the footer inflated in
            // onCreateView, but only if the list has no footer yet, so a second footer is never
            // added.
            tableView.tableListener = this;
            View footer = viewHolder.footerView;
            if (footer != null && tableView.views.listView.getFooterViewsCount() == 0) {
                tableView.addFooter(footer);
            }
        }
        Button localBtn = (Button) viewHolder.localIndexButton;
        if (localBtn != null) {
            // The IndexType tags set here are what handleTabClick reads and passes to selectTab;
            // the world view gets no tag because it opens the popup instead.
            localBtn.setTag(IndexType.LOCAL_INDEX);
            localBtn.setOnClickListener(new IndexClickListener(this, 0));
        }
        RelativeLayout worldLayout = (RelativeLayout) viewHolder.worldIndexView;
        if (worldLayout != null) {
            worldLayout.setOnClickListener(new IndexClickListener(this, 1));
        }
        Button industryBtn = (Button) viewHolder.industryButton;
        if (industryBtn != null) {
            industryBtn.setTag(IndexType.HSI_INDUSTRY);
            industryBtn.setOnClickListener(new IndexClickListener(this, 2));
        }
    }

    /**
     * Tearing down the previous quote comes first: it is unregistered, a type 5 message goes out
     * for the codes it still held, a type 2 message is sent asynchronously for its code, and then
     * the selected codes and every cached row are cleared.
     */
    public final void setSelectedQuote(Quote2 quote) {
        if (selectedQuote != null) {
            selectedQuote.unregisterAll(this);
            // getSelectedCodes runs before clearSelectedCodes, so the message covers the codes
            // still subscribed.
            sendListMessage(getSelectedCodes(), 5);
            sendMessageAsyncWithType(selectedQuote.code, 2);
            selectedQuote = null;
            clearSelectedCodes();
            synchronized (quoteCache) {
                quoteCache.clear();
            }
        }

        if (quote != null) {
            // While isNetworkReady is true, the page keeps a clone rather than the quote it was
            // given, and registers for columnKeys on that clone.
            if (isNetworkReady()) {
                quote = (Quote2) quote.clone();
            }
            selectedQuote = quote;
            quote.registerAll(this, columnKeys);
        }

        Quote2 updated = selectedQuote;
        if (updated == null) {
            // When nothing is selected, a Quote2 built from an empty code stands in, so the rows
            // are still rebuilt from it.
            updated = new Quote2("");
        }
        ArrayList<AppSettingKey> keys = columnKeys;
        // update is false here because the old codes were already messaged above.
        for (AppSettingKey key : keys) {
            applySortedQuotes(key, updated, false);
        }
        refreshRemarkView();
    }

    /**
     * Runs on the UI thread (app.portfolio.ui.UiUpdateTask): the table's spinner shows while a
     * request is out, and the rows are drawn again.
     */
    public final void updateLoadingState(boolean loading) {
        // tableView is null before onCreateView; the flag is set first, so refreshState redraws
        // with the new loading state.
        if (tableView != null) {
            tableView.loading = loading;
            tableView.refreshState();
        }
    }
}
