/*
 * Shows a ranked table of market quotes in a page fragment, with a popup category selector
 * anchored above the table. Column layouts live in twelve shared static TableRow configurations
 * that the constructor rebuilds, and getColumnConfig picks one of six rank layouts from the
 * display style and the current rank record's type. A rank is requested through loadTicker, which
 * records pendingTitle; onPageDataWithOptions accepts the matching reply and hands the quote to
 * setRicQuote, which registers for list changes. onChange then routes each later change of that
 * quote through applyRicList, which rebuilds tickerCache and feeds the adapter. onAfterStop undoes
 * this state: it unregisters the quote, clears the pending key and rank record, and resets the
 * table.
 */
package app.quote.table;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.table.TableListener;
import app.table.TableRow;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.layout.DateUtils;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import market.RangeRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import app.model3.Quote2;

import app.flags.BitFlags;

import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.AppSettingKey;
import app.enums.SortOrder;

import app.ui.update.UiUpdateTask;

import app.flags.FeatureFlags;
import app.quote3.MarketConfig;

import app.chart.ui.VisibilityUpdater;

import app.data.Entity;

import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.text.StringUtils;

import app.model4.BaseItem;
import app.model4.TimedItem;
import app.model4.ModelBase;

import app.lang.Language;

import app.index.IndexListAdapter;

import listener.ClickListener;

import actions.ColorBarAction;

public class TopRankFragment extends BasePageFragment implements TableListener {

    /**
     * Shared by every instance: each constructor call resets and refills them, and their weights
     * read the settings at that moment, so they reflect the settings of the most recently
     * constructed fragment.
     */
    public static final TableRow rankDefaultConfig = new TableRow();
    public static final TableRow rankCompactConfig = new TableRow();
    public static final TableRow rankExtendedConfig = new TableRow();
    public static final TableRow rankExtendedCompactConfig = new TableRow();
    public static final TableRow rankSmallConfig = new TableRow();
    public static final TableRow rankSmallCompactConfig = new TableRow();
    public static final TableRow indexConfig = new TableRow();
    public static final TableRow indexRelVolConfig = new TableRow();
    public static final TableRow indexSmallConfig = new TableRow();
    public static final TableRow indexSmallAltConfig = new TableRow();
    public static final TableRow warrantConfig = new TableRow();
    public static final TableRow warrantCompactConfig = new TableRow();
    /**
     * Maps a code to its Quote2 for the codes in the current list. Every access in this class is
     * synchronized on the map. applyRicList rebuilds it and setRicQuote clears it.
     */
    public final HashMap tickerCache = new HashMap<>();
    /**
     * Rank record looked up in onBeforeStart. getColumnConfig, isEquityType and updateHeader read
     * it, and onAfterStop clears it.
     */
    public RangeRecord currentQuote = null;
    /**
     * The list quote this fragment is registered on. onChange handles notifications only from this
     * object.
     */
    public Quote2 ricQuote = null;
    public TableBaseView tableView;
    public PopupDialog popupDialog;
    public QuoteSelectorView categoryPanel;
    public RelativeLayout catTypeContainer;
    public TextView rankCatText;
    public TextView rankTypeText;
    public View separatorView;

    public IndexListAdapter tableAdapter;
    public View footerView;

    public TopRankFragment() {
        new ArrayList<>();
        // The page type is set before the configurations are built, and it does not depend on
        // them.
        mainType = PageType.TopRank;

        // Column layouts of the rank tables; each compact rank variant omits the fund-flow column.
        rankDefaultConfig.reset();
        // Nine columns. spanCount, columnIndex and all six setter lists below must have the same
        // length, so a column added or removed here has to change every list.
        rankDefaultConfig.spanCount = 9;
        rankDefaultConfig.rowIndex = 3;
        rankDefaultConfig.columnIndex = 9;
        rankDefaultConfig.setPaddings(30, 60, 155, 100, 100, 100, 100, 100, 100);
        rankDefaultConfig.setBolds(false, false, false, false, false, false, false, false, false);
        rankDefaultConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        // The Last column weight is 7 when settings.networkTypeCode is 3 and 4 otherwise. For
        // example, the weights sum to 35 with code 3 and to 32 with any other code.
        rankDefaultConfig.setWeights(3, 2, 3, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        rankDefaultConfig.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_AFE_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        rankDefaultConfig.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5);

        rankExtendedConfig.reset();
        // Ten columns: the default nine plus a trailing None-keyed column with no label.
        // columnIndex is 6 here rather than matching the span.
        rankExtendedConfig.spanCount = 10;
        rankExtendedConfig.rowIndex = 3;
        rankExtendedConfig.columnIndex = 6;
        rankExtendedConfig.setPaddings(35, 70, 150, 100, 85, 80, 85, 95, 90, 5);
        rankExtendedConfig.setBolds(false, false, false, false, false, false, false, false, false, false);
        rankExtendedConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value, AppSettingKey.None);
        rankExtendedConfig.setWeights(3, 2, 3, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4, 4);
        rankExtendedConfig.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER, "");
        rankExtendedConfig.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5);

        rankCompactConfig.reset();
        // Eight columns: the default layout without the fund-flow column, with the freed width
        // spread as 120 paddings.
        rankCompactConfig.spanCount = 8;
        rankCompactConfig.rowIndex = 3;
        rankCompactConfig.columnIndex = 8;
        rankCompactConfig.setPaddings(30, 60, 155, 120, 120, 120, 120, 120);
        rankCompactConfig.setBolds(false, false, false, false, false, false, false, false);
        rankCompactConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        rankCompactConfig.setWeights(3, 2, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        rankCompactConfig.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        rankCompactConfig.setGravities(1, 3, 3, 5, 5, 5, 5, 5);

        rankExtendedCompactConfig.reset();
        rankExtendedCompactConfig.spanCount = 9;
        rankExtendedCompactConfig.rowIndex = 3;
        rankExtendedCompactConfig.columnIndex = 6;
        rankExtendedCompactConfig.setPaddings(35, 70, 150, 90, 85, 90, 95, 90, 5);
        rankExtendedCompactConfig.setBolds(false, false, false, false, false, false, false, false, false);
        rankExtendedCompactConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.Symbol, AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value, AppSettingKey.None);
        rankExtendedCompactConfig.setWeights(3, 2, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4, 4);
        rankExtendedCompactConfig.setValues("", "", StringResIds.LBL_NAME, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER, "");
        rankExtendedCompactConfig.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5);

        rankSmallConfig.reset();
        // Drops the Symbol column and gives LongName weight 8, so the name carries the row on
        // narrow layouts.
        rankSmallConfig.spanCount = 8;
        rankSmallConfig.rowIndex = 3;
        rankSmallConfig.columnIndex = 5;
        rankSmallConfig.setPaddings(30, 140, 75, 75, 70, 75, 75, 75);
        rankSmallConfig.setBolds(false, false, false, false, false, false, false, false);
        rankSmallConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.LongName, AppSettingKey.AFEFundFlow, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        rankSmallConfig.setWeights(3, 8, 4, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        rankSmallConfig.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_FF, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        rankSmallConfig.setGravities(1, 3, 5, 5, 5, 5, 5, 5);

        rankSmallCompactConfig.reset();
        rankSmallCompactConfig.spanCount = 7;
        // This is the only rank layout with rowIndex 2; every other rank layout uses 3.
        rankSmallCompactConfig.rowIndex = 2;
        rankSmallCompactConfig.columnIndex = 5;
        rankSmallCompactConfig.setPaddings(30, 140, 90, 85, 90, 90, 90);
        rankSmallCompactConfig.setBolds(false, false, false, false, false, false, false);
        rankSmallCompactConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        rankSmallCompactConfig.setWeights(3, 8, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        rankSmallCompactConfig.setValues("", StringResIds.LBL_NAME, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        rankSmallCompactConfig.setGravities(1, 3, 5, 5, 5, 5, 5);

        indexConfig.reset();
        // Twelve columns for index lists, adding an IndexType column after the row number plus
        // fluctuation, open, high and low.
        indexConfig.spanCount = 12;
        indexConfig.rowIndex = 3;
        indexConfig.columnIndex = 12;
        indexConfig.setPaddings(35, 15, 80, 90, 85, 85, 85, 85, 85, 85, 100, 100);
        indexConfig.setBolds(false, false, false, false, false, false, false, false, false, false, false, false);
        indexConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PctFluct, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Volume, AppSettingKey.Value);
        indexConfig.setWeights(3, 10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4);
        indexConfig.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PCTFLUCT, StringResIds.LBL_OPEN, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        indexConfig.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        indexRelVolConfig.reset();
        // Same as indexConfig with a RelVol column inserted after Symbol, giving thirteen columns.
        indexRelVolConfig.spanCount = 13;
        indexRelVolConfig.rowIndex = 3;
        indexRelVolConfig.columnIndex = 13;
        indexRelVolConfig.setPaddings(35, 15, 80, 80, 70, 70, 80, 80, 80, 80, 80, 90, 90);
        indexRelVolConfig.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false);
        indexRelVolConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.RelVol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PctFluct, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Volume, AppSettingKey.Value);
        indexRelVolConfig.setWeights(3, 10, 3, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4);
        indexRelVolConfig.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_RELVOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PCTFLUCT, StringResIds.LBL_OPEN, StringResIds.LBL_HIGH, StringResIds.LBL_LOW, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        indexRelVolConfig.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        indexSmallConfig.reset();
        indexSmallConfig.spanCount = 9;
        indexSmallConfig.rowIndex = 3;
        indexSmallConfig.columnIndex = 9;
        indexSmallConfig.setPaddings(35, 16, 80, 50, 50, 80, 70, 70, 70);
        indexSmallConfig.setBolds(false, false, false, false, false, false, false, false, false);
        indexSmallConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PctFluct, AppSettingKey.Volume, AppSettingKey.Value);
        indexSmallConfig.setWeights(3, 10, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 4, 4);
        indexSmallConfig.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PCTFLUCT, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        indexSmallConfig.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5);

        indexSmallAltConfig.reset();
        // Same column count as indexSmallConfig, but RelVol replaces PctFluct.
        indexSmallAltConfig.spanCount = 9;
        indexSmallAltConfig.rowIndex = 3;
        indexSmallAltConfig.columnIndex = 9;
        indexSmallAltConfig.setPaddings(35, 16, 80, 70, 50, 50, 80, 70, 70);
        indexSmallAltConfig.setBolds(false, false, false, false, false, false, false, false, false);
        indexSmallAltConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.Symbol, AppSettingKey.RelVol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        indexSmallAltConfig.setWeights(3, 10, 3, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        indexSmallAltConfig.setValues("", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_RELVOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        indexSmallAltConfig.setGravities(1, 1, 3, 5, 5, 5, 5, 5, 5);

        warrantConfig.reset();
        warrantConfig.spanCount = 10;
        // Warrant rows use rowIndex 4 and insert an unlabeled None column between IndexType and
        // Symbol.
        warrantConfig.rowIndex = 4;
        warrantConfig.columnIndex = 8;
        warrantConfig.setPaddings(30, 12, 3, 70, 50, 50, 75, 65, 70, 70);
        warrantConfig.setBolds(false, false, false, false, false, false, false, false, false, false);
        warrantConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.Symbol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PctFluct, AppSettingKey.Volume, AppSettingKey.Value);
        warrantConfig.setWeights(3, 10, 4, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 3, 4, 4);
        warrantConfig.setValues("", "", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PCTFLUCT, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        warrantConfig.setGravities(1, 1, 1, 3, 5, 5, 5, 5, 5, 5);

        warrantCompactConfig.reset();
        // Keeps ten columns by swapping PctFluct for RelVol, which is placed after Symbol.
        warrantCompactConfig.spanCount = 10;
        warrantCompactConfig.rowIndex = 4;
        warrantCompactConfig.columnIndex = 8;
        warrantCompactConfig.setPaddings(30, 12, 3, 70, 65, 50, 50, 75, 70, 70);
        warrantCompactConfig.setBolds(false, false, false, false, false, false, false, false, false, false);
        warrantCompactConfig.setAligns(AppSettingKey.RowNumber, AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.Symbol, AppSettingKey.RelVol, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Volume, AppSettingKey.Value);
        warrantCompactConfig.setWeights(3, 10, 4, 3, 3, settings.networkTypeCode == 3 ? 7 : 4, 4, 4, 4, 4);
        warrantCompactConfig.setValues("", "", "", StringResIds.LBL_SYMBOL, StringResIds.LBL_RELVOL, StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_VOLUME, StringResIds.LBL_TOVER);
        warrantCompactConfig.setGravities(1, 1, 1, 3, 5, 5, 5, 5, 5, 5);
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int layoutId = settings.deviceClass != 3 && retryPolicy != 6 ? LayoutIds.toprank_view_ctrl : LayoutIds.toprank_compact_view_ctrl;
        // The standard layout is used only when deviceClass is not 3 and retryPolicy is not 6; if
        // either condition fails, the compact layout is inflated instead.
        View view = inflater.inflate(layoutId, null);
        separatorView = view.findViewById(ViewIds.view_Container_sep);
        TableBaseView tableBaseView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        tableView = tableBaseView;
        if (tableBaseView != null) {
            // Cell taps and actions come back to onCellSelected and onCellAction through this
            // listener.
            tableBaseView.tableListener = this;
            tableAdapter = new IndexListAdapter(hostActivity, tableView.views.listView, 2);
            // currentQuote is usually still null here, so isEquityType is false and a non-compact
            // rank layout is chosen. applyRicList sets the sort state again once a list arrives.
            tableAdapter.setSortState(getColumnConfig());
            tableView.setAdapter(tableAdapter);
            tableView.setNetworkReady(isNetworkReady());
            // Rows are selectable when deviceClass is 3 or networkTypeCode is 3.
            tableView.setSelectable(settings.deviceClass == 3 || (settings.networkTypeCode == 3));

            View footerLayout = inflater.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);
            footerView = footerLayout;
            // The footer is added only when the list has none yet, so a list that already carries
            // a footer does not get a second one.
            if (footerLayout != null && tableView.views.listView.getFooterViewsCount() == 0) {
                tableView.addFooter(footerLayout);
            }
        }
        catTypeContainer = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        rankCatText = (TextView) view.findViewById(ViewIds.textView_RankCat);
        rankTypeText = (TextView) view.findViewById(ViewIds.textView_RankType);
        if (rankCatText != null) {
            rankCatText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        if (rankTypeText != null) {
            rankTypeText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR));
        }

        int leftPanelHeight = 310;
        // The popup is 310 high and 500 wide when deviceClass is 3, otherwise 470 wide. The same
        // size is given to both the panel and the dialog.
        int rightPanelWidth = settings.deviceClass == 3 ? 500 : 470;

        categoryPanel = new QuoteSelectorView(hostActivity);
        categoryPanel.setColumnWidths(rightPanelWidth, leftPanelHeight);
        // The panel keeps this fragment as parentPage so that a category choice can call back into
        // the page.
        categoryPanel.parentPage = this;
        popupDialog = new PopupDialog(hostActivity);
        popupDialog.setSize(rightPanelWidth, leftPanelHeight);
        // The dialog opens relative to the category box that onViewCreated makes clickable.
        popupDialog.anchor = catTypeContainer;
        popupDialog.placement = 2;
        popupDialog.setContentView(categoryPanel);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the page for a reload the next time it is shown.
        needsRefresh = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStartHook() {
        if (tableView != null) {
            // Detaching the adapter stops the table from drawing stale rows until a new list is
            // applied; needsRefresh then asks for that reload.
            tableView.setAdapter(null);
        }
        needsRefresh = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final TableRow getColumnConfig() {
        if (this.currentQuote != null) {
            AppSettingKey quoteType = this.currentQuote.kind;
            AppSettingKey relVolKey = AppSettingKey.RelVol;
        }
        // Styles 5 and 6 choose the extended layouts, 8 chooses the small layouts, and any other
        // value chooses the default layouts. For example, style 8 with a record whose minValue is
        // 4 yields rankSmallCompactConfig with seven columns, while style 3 with no record yields
        // rankDefaultConfig.
        int displayStyle = BitFlags.ordinal(this.retryPolicy);
        if (displayStyle != 5 && displayStyle != 6) {
            if (displayStyle == 8) {
                return isEquityType()
                        ? rankSmallCompactConfig
                        : rankSmallConfig;
            }
            return isEquityType()
                    ? rankCompactConfig
                    : rankDefaultConfig;
        }
        return isEquityType()
                ? rankExtendedCompactConfig
                : rankExtendedConfig;
    }

    /**
     * Returns true only when a rank record is set and its minValue is one of 4, 5, 6, 7, 9, 10, 11
     * or 12. A null record gives false, which selects the fund-flow layouts in getColumnConfig.
     */
    public final boolean isEquityType() {
        if (currentQuote == null) {
            return false;
        }
        short minValue = currentQuote.minValue;
        return minValue == 4 ||
               minValue == 6 ||
               minValue == 5 ||
               minValue == 7 ||
               minValue == 9 ||
               minValue == 11 ||
               minValue == 10 ||
               minValue == 12;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The category list is refilled before the header so that the popup and the header both
        // reflect the state on return. The limit check and the UI task follow, as in
        // onBeforeStart.
        refreshCatItems();
        updateHeader();
        MarketUtils.checkLimit(this.retryPolicy);
        MarketUtils.runOnActivity(new UiUpdateTask(0, 14, this), this.hostActivity);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        super.onChange(source, key);

        // Only the registered list quote triggers a rebuild; changes from other sources are left
        // to the base class.
        if (source instanceof Quote2) {
            Quote2 quote1 = (Quote2) source;
            if (quote1.equals(ricQuote)) {
                // Here sort is true, so applyRicList also sends the list messages for codes that
                // leave and join. setRicQuote passes false instead.
                boolean sort = true;
                applyRicList(key, quote1, sort);
            }
        }
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onBeforeStart() {
        isPaused = true;
        MarketUtils.checkLimit(this.retryPolicy);
        MarketUtils.runOnActivity(new UiUpdateTask(0, 14, this), hostActivity);

        refreshCatItems();

        if (tableView != null) {
            tableView.setActive(true);
        }

        String strRIC = pendingTitle;
        // pendingKey and pendingTitle fill each other when one is blank. For example, a null key
        // with title "A" leaves both as "A". When both are set, the title is used.
        if (StringUtils.isBlank(pendingKey)) {
            pendingKey = strRIC;
        } else if (StringUtils.isBlank(strRIC)) {
            strRIC = pendingKey;
        }

        String strCode = MarketUtils.normalizeCode(strRIC, Exchange.None, 2);
        // When a group record matches the normalized code, it becomes currentQuote and its key
        // replaces the requested symbol, so the later load uses the record's own key.
        RangeRecord gRic = session.findClientGroupRef(strCode, true);
        if (gRic != null) {
            currentQuote = gRic;
            strRIC = gRic.key;
        }

        updateHeader();
        // The page is revealed right away only when the network is ready. Otherwise it stays as it
        // is until data arrives.
        if (isNetworkReady()) {
            dispatchHide(false);
        }

        loadTicker(strRIC);
    }

    @Override
    public final void onShown() {
        // The page re-requests the last accepted key each time it is shown, so the list is
        // reloaded even if nothing else changed.
        loadTicker(pendingKey);
    }

    @Override
    public final void onCellSelected(View view, int column, int row) {
        ArrayList<String> codeList = getSelectedCodes();
        // Out-of-range rows, including -1, give a null code, which the blank check below skips.
        String selCode = row > -1 && row < codeList.size() ? codeList.get(row) : null;
        if (!StringUtils.isBlank(selCode)) {
            boolean isIndexType = MarketUtils.isIndexSymbol(selCode);
            // With deviceClass 3, the choice is passed to the container as a quote or index page.
            // Otherwise only selectable codes open a ticket event carrying the normalized symbol
            // and its exchange.
            if (settings.deviceClass == 3) {
                PageType innerPageType = isIndexType ? PageType.QuoteIndex : PageType.Quote;
                ModelBase mi = new ModelBase(innerPageType, selCode);
                notifyContainer(mi);
            } else if (MarketUtils.isSelectable(selCode)) {
                BaseItem mi = new TimedItem(this.session.currClientId);
                mi.code = MarketUtils.normalizeSymbol(selCode, 2);
                mi.status = MarketUtils.getExchange(selCode);
                sendGroupEvent(view, PageType.Ticket, selCode, this.session.currClientId, mi);
            }
        }
    }

    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder order) {

    }

    @Override
    public final void onCellAction(View view, int index, AppSettingKey key) {
        // Only the action whose key ordinal is 230 is handled; every other cell action is ignored.
        if (key.ordinal() == 230) {
            ArrayList<String> codeList = getSelectedCodes();
            String selCode = index > -1 && index < codeList.size() ? codeList.get(index) : null;
            if (MarketUtils.isSelectable(selCode)) {
                BaseItem mi = new TimedItem(this.session.currClientId);
                mi.code = MarketUtils.normalizeSymbol(selCode, 2);
                mi.status = MarketUtils.getExchange(selCode);
                Quote2 quote = null;
                if (!StringUtils.isBlank(selCode)) {
                    // The cache is scanned under its own lock, like every other access to it here,
                    // because applyRicList and setRicQuote replace its contents.
                    synchronized (tickerCache) {
                        Iterator iQ = tickerCache.values().iterator();

                        while (iQ.hasNext()) {
                            quote = (Quote2) iQ.next();
                            if (MarketUtils.isSameSymbol(selCode, quote.code)) {
                                break;
                            }
                        }
                    }
                }
                sendGroupEvent(view, PageType.Ticket, selCode, this.session.currClientId, mi);
            }
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // A language change refreshes every text source: title, category adapters, table headers
        // and the header bar.
        updateTitleLabel();
        if (this.categoryPanel != null) {
            categoryPanel.refreshAdapters();
        }

        if (this.tableView != null) {
            tableView.applyLanguage(language);
        }

        updateHeader();
    }

    @Override
    public final void setCurrentDate(Date date) {
        super.setCurrentDate((Date) null);
        if (DateUtils.isEmpty(null)) {
            currentDate.setTime(session.getServerTime().getTime());
        }

        // The container layer that gets popped depends on whether pendingKey looks like a path,
        // according to MarketUtils.isPathLike.
        popContainerLayer(MarketUtils.isPathLike(pendingKey));
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);

        // Theme colors are applied again to each themed view; the views that may be missing are
        // null-checked.
        BasePageFragment.applyBackgroundColorRes(separatorView, ResourceIds.BDCOLOR_SEP_DEF);
        BasePageFragment.applyBackgroundResource(catTypeContainer, ResourceIds.DRAW_BTN_DEFAULT_BG);
        if (categoryPanel != null) {
            categoryPanel.applyColors(color);
        }

        if (tableView != null) {
            tableView.applyTheme(color);
        }
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // The popup is dismissed before state is cleared, so it cannot call back into a page that
        // has no list.
        if (this.popupDialog != null && this.popupDialog.isShowing()) {
            this.popupDialog.dismiss();
        }

        isNetworkReady();

        // setRicQuote(null) unregisters the old quote, sends its list messages and empties the
        // selection and cache. This leaves ricQuote null, so pendingKey below always becomes null.
        setRicQuote(null);
        pendingKey = this.ricQuote != null ? this.ricQuote.code : null;
        DateUtils.reset(currentDate);
        this.currentQuote = null;
        if (tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public final void onRefresh() {
        this.dispatchHide(true);
    }

    @Override
    public final void onPageDataWithOptions(Entity entity, Quote2 quote) {
        // Only replies with priority ordinal 1 whose description matches the symbol last requested
        // by loadTicker are accepted; late replies for an older request are ignored.
        if (BitFlags.ordinal(entity.priority) == 1 && MarketUtils.isSameSymbol(pendingTitle, entity.description)) {
            // The quote is replaced when the request was for a new symbol, meaning the key and
            // title differ, or when the entity is marked deleted.
            if (!MarketUtils.isSameSymbol(pendingKey, pendingTitle) || entity.deleted) {
                setRicQuote(quote);
                setCurrentDate(null);
            }

            // The accepted code becomes the key that onShown reloads. The title is cleared to mark
            // the request as answered.
            pendingKey = this.ricQuote != null ? this.ricQuote.code : null;
            pendingTitle = null;
            isNetworkReady();

            MarketUtils.runOnActivity(new VisibilityUpdater(this, false, 2), hostActivity);
        }
    }

    @Override
    public final void onPageReady() {
        if (tableView != null && tableAdapter != null) {
            // The adapter needs the measured size to work out its page size, so this runs only
            // after layout, once the view reports ready.
            int width = tableView.getMeasuredWidth();
            int height = tableView.getMeasuredHeight();
            tableAdapter.setPageSize(width, height);
            tableView.refreshLayout();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View catContainer = catTypeContainer;
        if (catContainer != null) {
            // A tap on the category box is routed back to this page through the listener with id
            // 11, which opens the category popup.
            catContainer.setOnClickListener(new ClickListener(11, this));
        }
    }

    public final void refreshCatItems() {
        if (this.categoryPanel == null) {
            return;
        }

        // The left list is refilled from the level ids and the right list is emptied. If there are
        // no ids, the left list stays empty but selectLeft(0) is still called.
        ArrayList<Short> ruleTagList = MarketConfig.getLevelIds();
        boolean useCodeRange = FeatureFlags.isActive();

        ArrayList<Short> items = this.categoryPanel.leftItems;
        items.clear();
        this.categoryPanel.rightItems.clear();
        if (ruleTagList.size() > 0) {
            items.addAll(ruleTagList);
        }

        // The panel's flag follows FeatureFlags.isActive each time the list is refilled.
        this.categoryPanel.flagEnabled = useCodeRange;

        this.categoryPanel.selectLeft(0);
    }

    /**
     * Updates the header labels from the current rank record.
     */
    public final void updateHeader() {
        if (currentQuote == null) {
            return;
        }

        short quoteType = currentQuote.minValue;
        // Types 6, 7, 11 and 12 are a subset of the isEquityType set. For these types the time
        // text is formatted with false even when the network is ready.
        boolean isBond = quoteType == 6 || quoteType == 7 || quoteType == 11 || quoteType == 12;

        String strRIC = "";
        String tradeTypeText = ValueFormatter.getTradeTypeLabel(strRIC, quoteType);
        String tradeTimeText = this.currentQuote.format(settings.language, isNetworkReady() && !isBond);
        // The labels are handed to a ColorBarAction that runs on the activity, so this method can
        // be called off the UI thread.
        MarketUtils.runOnActivity(new ColorBarAction(this, tradeTypeText, tradeTimeText, 19), hostActivity);
    }

    public final void applyRicList(AppSettingKey key, Quote2 quote, boolean sort) {
        // Nothing happens for a null quote, a None key, or any key whose ordinal is not 128.
        if (quote != null && key != AppSettingKey.None) {
            if (key.ordinal() == 128) {
                // The list is copied so that later changes to quote.ricList do not affect this
                // pass.
                ArrayList<String> sortedList = new ArrayList<>(quote.ricList);

                // updateList holds the codes that filterUnselected keeps and deleteList holds
                // those that excludeMatching keeps; both are computed from the same copy.
                ArrayList<String> updateList = filterUnselected(sortedList);
                ArrayList<String> deleteList = excludeMatching(sortedList);
                if (updateList.size() != 0) {
                    addSelectedCodes(updateList, true);
                    // The cache is cleared and refilled only when updateList has codes. Otherwise
                    // the previous contents stay.
                    synchronized (tickerCache) {
                        tickerCache.clear();
                        for (String code : updateList) {
                            Quote2 super_ = marketData.getSegment(code, true);
                            // When the network is ready, a clone is cached so the adapter works on
                            // its own copy. Otherwise the shared segment object is cached.
                            tickerCache.put(code, isNetworkReady() ? (Quote2) super_.clone() : super_);
                        }
                    }
                }

                // deleteList goes out as a type-5 list message and updateList as a type-5 multi
                // message, with deleteList sent first.
                if (sort) {
                    sendListMessage(deleteList, 5);
                    sendMultiMessage(updateList, 5);
                }

                String refCode = MarketUtils.normalizeCode(quote.code, Exchange.None, 2);
                RangeRecord gRic = session.findClientGroupRef(refCode, false);
                // The sort key and order come from the group record for the quote's normalized
                // code; when there is no record, both are None.
                AppSettingKey sortKey = gRic != null ? gRic.kind : AppSettingKey.None;
                SortOrder sortOrder = gRic != null ? gRic.order : SortOrder.None;

                if (tableAdapter != null) {

                    tableAdapter.sortDirection = sortOrder;
                    tableAdapter.sortKey = sortKey;
                    // The sort state is set after the key and direction, and it reads the current
                    // record, so a change of rank type can switch the column layout here.
                    tableAdapter.setSortState(getColumnConfig());

                    IndexListAdapter impl = tableAdapter;
                    ArrayList<Quote2> list = new ArrayList<>();
                    synchronized (sortedList) {
                        if (sortedList.size() > 0) {
                            for (String k : sortedList) {
                                Quote2 super_ = null;
                                synchronized (tickerCache) {
                                    Iterator it = tickerCache.values().iterator();
                                    // Each code is found by a linear scan with isSameSymbol, so
                                    // codes written differently can still match a cached quote.
                                    while (it.hasNext()) {
                                        Quote2 quoteValue = (Quote2) it.next();
                                        if (MarketUtils.isSameSymbol(quoteValue.code, k)) {
                                            super_ = quoteValue;
                                            break;
                                        }
                                    }
                                }

                                // Codes missing from the cache, such as codes left out of
                                // updateList after a rebuild, get a new Quote2 when the network is
                                // ready and the market segment otherwise.
                                if (super_ == null) {
                                    if (isNetworkReady()) {
                                        super_ = new Quote2(k);
                                    } else {
                                        super_ = marketData.getSegment(k, true);
                                    }
                                }
                                list.add(super_);
                            }
                        }
                    }
                    // The adapter receives the quotes in the order of the copied ricList, which
                    // keeps the ranking order.
                    impl.updateItems(list);
                }
            }
        }
    }

    public final void loadTicker(String ticker) {
        if (StringUtils.isBlank(ticker)) {
            return;
        }
        // The normalization mode is 3 when the network is ready and 2 otherwise. A code that
        // normalizes to blank is dropped without sending a request.
        String symbol = MarketUtils.normalizeCode(ticker, Exchange.None, isNetworkReady() ? 3 : 2);
        if (StringUtils.isBlank(symbol)) {
            return;
        }

        boolean options = isNetworkReady();
        MarketUtils.runOnActivity(new VisibilityUpdater(this, options, 2), hostActivity);
        // pendingTitle records this request so that onPageDataWithOptions can match the reply to
        // it.
        pendingTitle = symbol;
        sendMessageWithType(symbol, 2);
    }

    public final void setRicQuote(Quote2 quote1) {
        Quote2 quote;

        quote = this.ricQuote;
        // The old quote is torn down first: it is unregistered, its selected codes are sent as a
        // type-5 list message, its code is sent asynchronously with type 2, and the selection and
        // cache are emptied.
        if (quote != null) {
            quote.unregisterAll(this);
            sendListMessage(getSelectedCodes(), 5);
            sendMessageAsyncWithType(this.ricQuote.code, 2);
            this.ricQuote = null;
            clearSelectedCodes();
            synchronized (tickerCache) {
                tickerCache.clear();
            }
        }

        if (quote1 != null) {
            // The new quote is cloned when the network is ready, then registered for RicList so
            // that onChange receives its later list changes.
            quote = isNetworkReady() ? (Quote2) quote1.clone() : quote1;

            this.ricQuote = quote;
            this.ricQuote.register(this, AppSettingKey.RicList);
        }

        quote = this.ricQuote != null
                ? this.ricQuote
                : new Quote2("");

        // sort is false here because the messages for the old codes were already sent above; the
        // call only refreshes the cache and adapter.
        applyRicList(AppSettingKey.RicList, quote, false);
    }
}
