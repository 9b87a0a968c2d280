/*
 * Shows a quote table of futures contracts for one futures item picked from the session's futures
 * configs. onBeforeStart picks the item from the pending title or key (or the first item) and
 * sends a request for it. When a matching page-data response arrives, setContract subscribes to
 * the contract's watched keys and looks up a linked contract from the item's label. Each change to
 * the contract's code list goes through applyQuoteUpdate. It brings quoteMap and the selected
 * codes into line with the list, orders the quotes by a year-month key taken from their names, and
 * hands them to the adapter on the UI thread. onAfterStop releases both contracts and resets the
 * table, and the static column layouts are built once and shared by every instance.
 */
package app.quote.list;

import app.equity.QuoteCache;
import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.binding.AlertViews;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import market.LabeledKey;

import app.flags.BitFlags;


import app.lang.Language;

import listener.ClickListener;

import app.locale.LocalizedText;

import app.util.MarketUtils;

import app.data.Entity;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.SortOrder;

import app.model3.Quote2;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.select.SelectorView;

import app.table.TableListener;
import app.table.TableRow;

import app.portfolio.ui.UiUpdateTask;

import app.text.StringUtils;

import app.layout.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class FuturesFragment extends BasePageFragment implements TableListener {

    /**
     * Header rows for the wide display modes, static and filled by the first constructor that
     * finds it null. The four rows have 9, 17, 17 and 10 columns.
     */
    public static ArrayList wideLayouts;
    /**
     * Header rows for the other display modes. They have the same columns as wideLayouts plus a
     * trailing empty None column, giving 10, 18, 18 and 11 columns, with smaller paddings.
     */
    public static ArrayList compactLayouts;
    /**
     * Holds the title, option, container and remark views plus the selector and its popup. The
     * fields are held under a wider type, so each use casts them to the concrete view class.
     */
    public final AlertViews alertViews = new AlertViews(0, 0);
    /**
     * Keys registered on the contract and replayed by setContract. The constructor leaves RicList
     * as the only entry.
     */
    public final ArrayList watchedKeys = new ArrayList();
    /**
     * Maps a quote's code to the Quote2 shown for it, for codes currently on the contract's list.
     * Every access is synchronized on the map itself.
     */
    public final HashMap quoteMap = new HashMap();
    /**
     * Copy of session.futuresConfigs, refilled on start and on resume and handed to the selector.
     */
    public final ArrayList futuresItems = new ArrayList();
    /**
     * Item chosen in onBeforeStart. Its key is what gets requested, its label names the linked
     * contract, its priority sets the adapter's decimals, and its attributes give the title.
     */
    public LabeledKey selectedItem;
    /**
     * Main quote whose watched keys this page is registered on. It is set and cleared only through
     * setContract with false.
     */
    public Quote2 contract;
    /**
     * Second quote, looked up by selectedItem.label. Its code is sent with type 6 when it is
     * requested and again when it is released.
     */
    public Quote2 linkedContract;
    public TableBaseView tableView;
    public QuoteAdapter mAdapter;
    /**
     * Code of the linked contract last sent with type 6. It is cleared when page data with
     * priority ordinal 5 arrives for the same symbol.
     */
    public String lastKey;

    /**
     * Every instance gets the futures page type and fresh per-instance state. The two static
     * layout lists are built only when still null, so later instances reuse the same TableRow
     * objects.
     */
    public FuturesFragment() {
        tableView = null;
        mAdapter = null;
        selectedItem = null;
        contract = null;
        linkedContract = null;
        lastKey = "";
        mainType = PageType.Futures;
        if (wideLayouts == null) {
            wideLayouts = new ArrayList();
            TableRow contractsRow4 = new TableRow();
            // spanCount is the number of column entries, and each setter below takes exactly one
            // value per column. Adding a column means adding an entry to every list in the row.
            contractsRow4.spanCount = 9;
            contractsRow4.rowIndex = 1;
            contractsRow4.columnIndex = 9;
            contractsRow4.setPaddings(94, 180, 180, 180, 180, 180, 180, 180, 180);
            contractsRow4.setBolds(false, false, false, false, false, false, false, false, false);
            contractsRow4.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PrevClose, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Value);
            contractsRow4.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3);
            // The first column's header is empty and aligned to LongName, so it is the
            // contract-name column. The other headers come from string resources.
            contractsRow4.setValues("", StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PREV_CLS, StringResIds.LBL_OPEN_S, StringResIds.LBL_HIGHEST, StringResIds.LBL_LOWEST, StringResIds.LBL_TOVER);
            contractsRow4.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow3 = new TableRow();
            contractsRow3.spanCount = 17;
            contractsRow3.rowIndex = 1;
            contractsRow3.columnIndex = 17;
            contractsRow3.setPaddings(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
            contractsRow3.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            contractsRow3.setAligns(AppSettingKey.LongName, AppSettingKey.BidPrice, AppSettingKey.None, AppSettingKey.BidQty, AppSettingKey.None, AppSettingKey.AskPrice, AppSettingKey.None, AppSettingKey.AskQty, AppSettingKey.None, AppSettingKey.LastPrice0, AppSettingKey.None, AppSettingKey.LastQty0, AppSettingKey.None, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Premium, AppSettingKey.Volume);
            contractsRow3.setWeights(2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 3, 3, 3);
            // Literal "(" and ")" cells with None alignment bracket the contract-count label. Each
            // price header therefore reads as price, then the count in parentheses.
            contractsRow3.setValues("", StringResIds.LBL_BID, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_ASK, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PREMIUM, StringResIds.LBL_VOLUME);
            contractsRow3.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow2 = new TableRow();
            contractsRow2.spanCount = 17;
            contractsRow2.rowIndex = 1;
            contractsRow2.columnIndex = 17;
            contractsRow2.setPaddings(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
            contractsRow2.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            contractsRow2.setAligns(AppSettingKey.LongName, AppSettingKey.LastPrice1, AppSettingKey.None, AppSettingKey.LastQty1, AppSettingKey.None, AppSettingKey.LastPrice2, AppSettingKey.None, AppSettingKey.LastQty2, AppSettingKey.None, AppSettingKey.LastPrice3, AppSettingKey.None, AppSettingKey.LastQty3, AppSettingKey.None, AppSettingKey.PrevClose, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low);
            contractsRow2.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow2.setValues("", StringResIds.LBL_LAST_1, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST_2, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST_3, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_PREV_CLS, StringResIds.LBL_OPEN_S, StringResIds.LBL_HIGHEST, StringResIds.LBL_LOWEST);
            contractsRow2.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow1 = new TableRow();
            contractsRow1.spanCount = 10;
            contractsRow1.rowIndex = 1;
            contractsRow1.columnIndex = 10;
            contractsRow1.setPaddings(94, 160, 160, 160, 160, 160, 160, 160, 160, 160);
            contractsRow1.setBolds(false, false, false, false, false, false, false, false, false, false);
            contractsRow1.setAligns(AppSettingKey.LongName, AppSettingKey.LifeHigh, AppSettingKey.LifeLow, AppSettingKey.PrevVol, AppSettingKey.VolNetChg, AppSettingKey.OpenInterest, AppSettingKey.OIChg, AppSettingKey.ExpiryDate, AppSettingKey.NumOfTrade, AppSettingKey.VolPerTrade);
            contractsRow1.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow1.setValues("", StringResIds.LBL_LIFE_HI, StringResIds.LBL_LIFE_LO, StringResIds.LBL_PREV_VOL, StringResIds.LBL_VOL_CHG, StringResIds.LBL_OI, StringResIds.LBL_OI_NETCHG, StringResIds.LBL_EXPIRY, StringResIds.LBL_NUM_OF_TRADE, StringResIds.LBL_VOL_PER_TR);
            contractsRow1.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            // Row order in the list is the order the adapter receives them: price summary,
            // bid/ask/last, the last three trades, then life and open-interest figures.
            wideLayouts.add(contractsRow4);
            wideLayouts.add(contractsRow3);
            wideLayouts.add(contractsRow2);
            wideLayouts.add(contractsRow1);
        }
        if (compactLayouts == null) {
            compactLayouts = new ArrayList();
            TableRow contractsRow8 = new TableRow();
            contractsRow8.spanCount = 10;
            contractsRow8.rowIndex = 1;
            contractsRow8.columnIndex = 5;
            // The last entry belongs to the empty trailing None column, given a padding of only 5.
            contractsRow8.setPaddings(50, 100, 100, 100, 100, 100, 100, 100, 95, 5);
            contractsRow8.setBolds(false, false, false, false, false, false, false, false, false, false);
            contractsRow8.setAligns(AppSettingKey.LongName, AppSettingKey.Nominal, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.PrevClose, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.Value, AppSettingKey.None);
            contractsRow8.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow8.setValues("", StringResIds.LBL_LAST, StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PREV_CLS, StringResIds.LBL_OPEN_S, StringResIds.LBL_HIGHEST, StringResIds.LBL_LOWEST, StringResIds.LBL_TOVER, "");
            contractsRow8.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow7 = new TableRow();
            contractsRow7.spanCount = 18;
            contractsRow7.rowIndex = 1;
            contractsRow7.columnIndex = 9;
            contractsRow7.setPaddings(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
            contractsRow7.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            contractsRow7.setAligns(AppSettingKey.LongName, AppSettingKey.BidPrice, AppSettingKey.None, AppSettingKey.BidQty, AppSettingKey.None, AppSettingKey.AskPrice, AppSettingKey.None, AppSettingKey.AskQty, AppSettingKey.None, AppSettingKey.LastPrice0, AppSettingKey.None, AppSettingKey.LastQty0, AppSettingKey.None, AppSettingKey.NetChg, AppSettingKey.PctChg, AppSettingKey.Premium, AppSettingKey.Volume, AppSettingKey.None);
            contractsRow7.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow7.setValues("", StringResIds.LBL_BID, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_ASK, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_NETCHG, StringResIds.LBL_PCTCHG, StringResIds.LBL_PREMIUM, StringResIds.LBL_VOLUME, "");
            contractsRow7.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow6 = new TableRow();
            contractsRow6.spanCount = 18;
            contractsRow6.rowIndex = 1;
            contractsRow6.columnIndex = 9;
            contractsRow6.setPaddings(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
            contractsRow6.setBolds(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
            contractsRow6.setAligns(AppSettingKey.LongName, AppSettingKey.LastPrice1, AppSettingKey.None, AppSettingKey.LastQty1, AppSettingKey.None, AppSettingKey.LastPrice2, AppSettingKey.None, AppSettingKey.LastQty2, AppSettingKey.None, AppSettingKey.LastPrice3, AppSettingKey.None, AppSettingKey.LastQty3, AppSettingKey.None, AppSettingKey.PrevClose, AppSettingKey.Open, AppSettingKey.High, AppSettingKey.Low, AppSettingKey.None);
            contractsRow6.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow6.setValues("", StringResIds.LBL_LAST_1, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST_2, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_LAST_3, "(", StringResIds.LBL_NUM_OF_CONTRACT, ")", StringResIds.LBL_PREV_CLS, StringResIds.LBL_OPEN_S, StringResIds.LBL_HIGHEST, StringResIds.LBL_LOWEST, "");
            contractsRow6.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            TableRow contractsRow5 = new TableRow();
            contractsRow5.spanCount = 11;
            contractsRow5.rowIndex = 1;
            contractsRow5.columnIndex = 5;
            contractsRow5.setPaddings(50, 100, 100, 100, 100, 80, 80, 80, 80, 75, 5);
            contractsRow5.setBolds(false, false, false, false, false, false, false, false, false, false, false);
            contractsRow5.setAligns(AppSettingKey.LongName, AppSettingKey.LifeHigh, AppSettingKey.LifeLow, AppSettingKey.PrevVol, AppSettingKey.VolNetChg, AppSettingKey.OpenInterest, AppSettingKey.OIChg, AppSettingKey.ExpiryDate, AppSettingKey.NumOfTrade, AppSettingKey.VolPerTrade, AppSettingKey.None);
            contractsRow5.setWeights(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
            contractsRow5.setValues("", StringResIds.LBL_LIFE_HI, StringResIds.LBL_LIFE_LO, StringResIds.LBL_PREV_VOL, StringResIds.LBL_VOL_CHG, StringResIds.LBL_OI, StringResIds.LBL_OI_NETCHG, StringResIds.LBL_EXPIRY, StringResIds.LBL_NUM_OF_TRADE, StringResIds.LBL_VOL_PER_TR, "");
            contractsRow5.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
            // Same four-row order as wideLayouts, so either list can be swapped in without
            // reordering.
            compactLayouts.add(contractsRow8);
            compactLayouts.add(contractsRow7);
            compactLayouts.add(contractsRow6);
            compactLayouts.add(contractsRow5);
        }
        // Cleared before adding, so the list holds RicList exactly once.
        watchedKeys.clear();
        watchedKeys.add(AppSettingKey.RicList);
    }

    /**
     * Posts a UiUpdateTask to the host activity. The loading flag passed on is true only when the
     * caller asks for it and isNetworkReady() also holds. Nothing happens before the table view
     * exists or when no host activity is set.
     */
    public final void refreshTable(boolean loading) {
        boolean shouldLoad = isNetworkReady() && loading;
        if (tableView != null) {
            Activity activity = hostActivity;
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateTask(this, shouldLoad, 7));
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Reapplies theme colors to the remark, the option container, the selector and the table. The
     * selector and table are null-checked because the event can come before onCreateView has built
     * them.
     */
    @Override
    public final void onMainEvent(CardColor colorEvent) {
        super.onMainEvent(colorEvent);
        applyTextColorRes((TextView) alertViews.remarkView, ResourceIds.FGCOLOR_TABLE_REMARK);
        applyBackgroundColorRes((TextView) alertViews.remarkView, ResourceIds.BGCOLOR_TABLE_REMARK);
        applyBackgroundResource((RelativeLayout) alertViews.containerView, ResourceIds.DRAW_BTN_DEFAULT_BG);
        if (alertViews.selectorView != null) {
            ((ItemSelectorView) alertViews.selectorView).applyColors(colorEvent);
        }
        if (tableView != null) {
            tableView.applyTheme(colorEvent);
        }
    }

    /**
     * Hands the table's measured width and height to the adapter and lays the table out again.
     * This runs only once both the table and the adapter exist.
     */
    @Override
    public final void onPageReady() {
        if (tableView != null && mAdapter != null) {
            int width = tableView.getMeasuredWidth();
            int height = tableView.getMeasuredHeight();
            mAdapter.setPageSize(width, height);
            tableView.refreshLayout();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle state) {
        // Builds the page from the futures layout. A click on the option container goes to
        // ClickListener code 10, and the selector is wrapped in a popup anchored to that
        // container.
        View forumLayer = layoutInflater.inflate(LayoutIds.futures_view_ctrl, container, false);
        alertViews.titleView = (TextView) forumLayer.findViewById(ViewIds.lblCap_WSTitle);
        alertViews.optionView = (TextView) forumLayer.findViewById(ViewIds.textView_FuturesOption);
        tableView = (TableBaseView) forumLayer.findViewById(ViewIds.view_TableContent);
        alertViews.containerView = (RelativeLayout) forumLayer.findViewById(ViewIds.view_FuturesOptionsContainer);
        ((RelativeLayout) alertViews.containerView).setOnClickListener(new ClickListener(10, this));
        alertViews.remarkView = (TextView) forumLayer.findViewById(ViewIds.view_TableRemark);
        if (tableView != null) {
            // The adapter starts with empty item and section lists and zero decimals.
            // applyQuoteUpdate later sets decimals from the selected item.
            mAdapter = new QuoteAdapter(hostActivity, tableView.views.listView);
            mAdapter.items = new ArrayList();
            mAdapter.sectionRanges = new ArrayList();
            mAdapter.decimals = 0;
            QuoteAdapter quoteAdapter = mAdapter;
            // The page's display mode picks the wide or compact column layouts; mode 8 gets none
            switch (BitFlags.ordinal(retryPolicy)) {
                case 1:
                case 3:
                case 4:
                case 7: {
                    // These are the static lists, so every futures page that uses them shares the
                    // same row objects.
                    quoteAdapter.detailRows = wideLayouts;
                    break;
                }
                case 8: {
                    quoteAdapter.detailRows = null;
                    break;
                }
                default: {
                    quoteAdapter.detailRows = compactLayouts;
                    break;
                }
            }
            // The fragment registers itself as the table listener, and it implements the
            // TableListener callbacks further down.
            tableView.setAdapter(mAdapter);
            tableView.tableListener = this;
        }
        alertViews.selectorView = new ItemSelectorView(hostActivity);
        ((SelectorView) alertViews.selectorView).setColumnWidths(440, 350);
        ((ItemSelectorView) alertViews.selectorView).owner = this;
        alertViews.popupDialog = new PopupDialog(hostActivity);
        ((PopupDialog) alertViews.popupDialog).anchor = (RelativeLayout) alertViews.containerView;
        ((PopupDialog) alertViews.popupDialog).placement = 2;
        ((PopupDialog) alertViews.popupDialog).setSize(440, 350);
        ((PopupDialog) alertViews.popupDialog).setContentView((ItemSelectorView) alertViews.selectorView);
        return forumLayer;
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitleLabel();
        setTextFromRes((TextView) alertViews.remarkView, StringResIds.LBL_FUTURES_REMARK);
        if (alertViews.selectorView != null) {
            ((ItemSelectorView) alertViews.selectorView).refreshAdapters();
        }
        if (tableView != null) {
            tableView.applyLanguage(language);
        }
        updateTitle();
    }

    @Override
    public final void onBeforeStart() {
        // Reloads the item list from the session, resets the table and turns loading on. It then
        // settles pendingKey and pendingTitle so each fills the other when empty.
        isPaused = true;
        futuresItems.clear();
        futuresItems.addAll(session.futuresConfigs);
        if (alertViews != null && alertViews.selectorView != null) {
            ((ItemSelectorView) alertViews.selectorView).setItems(futuresItems);
        }
        if (tableView != null) {
            tableView.reload(true);
        }
        Date date = currentDate;
        // The date is restored only when a contract is already set and the stored date is after
        // the epoch.
        if (date != null && date.getTime() > 0L && contract != null) {
            setCurrentDate(date);
        }
        refreshTable(true);
        String title = pendingTitle;
        // Example: pendingKey "K" and pendingTitle null gives title "K". Empty pendingKey and
        // title "T" sets pendingKey to "T". If both are empty, nothing is matched against a title.
        if (StringUtils.isEmpty(pendingKey)) {
            pendingKey = title;
        } else if (StringUtils.isEmpty(title)) {
            title = pendingKey;
        }
        boolean hasTitle = !StringUtils.isEmpty(title);
        LabeledKey foundItem = null;
        // With a title, only an item whose key equals it exactly is chosen, and no match leaves
        // selectedItem null. Without a title, the first item is used if the list is not empty.
        if (hasTitle) {
            if (!StringUtils.isEmpty(title)) {
                Iterator iterator = futuresItems.iterator();
                while (iterator.hasNext()) {
                    LabeledKey item = (LabeledKey) iterator.next();
                    if (title.equals(item.key)) {
                        foundItem = item;
                        break;
                    }
                }
            }
        } else if (futuresItems.size() > 0) {
            foundItem = (LabeledKey) futuresItems.get(0);
        }
        selectedItem = foundItem;
        // A found item becomes the pending key and title, and a type-2 request goes out for it.
        // onPageDataWithOptions accepts the response only while its description matches
        // pendingTitle.
        if (foundItem != null) {
            pendingKey = foundItem.key;
            pendingTitle = pendingKey;
            updateTitle();
            sendMessageWithType(pendingTitle, 2);
        }
    }

    @Override
    public final void onShown() {
        refreshTable(true);
        if (!StringUtils.isEmpty(pendingKey)) {
            pendingTitle = pendingKey;
            sendMessageWithType(pendingTitle, 2);
            return;
        }
        refreshTable(false);
    }

    /**
     * Table callbacks for refresh, clear, sort change and cell actions are accepted but leave the
     * page unchanged.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder order) {
    }

    @Override
    public final void onCellAction(View view, int position, AppSettingKey key) {
    }

    @Override
    public final void onCellSelected(View view, int row, int column) {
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
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the selector's items from the session on every resume. selectedItem is not
        // chosen again here; only its title is posted again.
        futuresItems.clear();
        futuresItems.addAll(session.futuresConfigs);
        if (alertViews != null && alertViews.selectorView != null) {
            ((ItemSelectorView) alertViews.selectorView).setItems(futuresItems);
        }
        updateTitle();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        // The popup is dismissed before the contracts are dropped. The linked contract is released
        // first, then the main contract, which also empties quoteMap and the selected codes.
        if (alertViews.popupDialog != null && ((PopupDialog) alertViews.popupDialog).isShowing()) {
            ((PopupDialog) alertViews.popupDialog).dismiss();
        }
        isNetworkReady();
        setContract(null, true);
        setContract(null, false);
        // Clearing pendingKey means a later onShown sends no request until onBeforeStart picks an
        // item again.
        pendingKey = null;
        DateUtils.reset(currentDate);
        if (tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public final void onPageDataWithOptions(Entity data, Quote2 contract) {
        // Priority ordinal 1 is a response for a pending request, and ordinal 5 acknowledges the
        // linked contract; other ordinals are ignored.
        switch (BitFlags.ordinal(data.priority)) {
            case 1: {
                // Only the response for the current pendingTitle installs the contract. pendingKey
                // then becomes the contract's code, or "" when setContract left none.
                if (MarketUtils.isSameSymbol(data.description, pendingTitle)) {
                    setContract(contract, false);
                    pendingKey = (this.contract != null) ? this.contract.code : "";
                    // Passing null makes setCurrentDate fill currentDate from the server time.
                    setCurrentDate(null);
                    if (linkedContract != null && !StringUtils.isEmpty(linkedContract.code)) {
                        lastKey = linkedContract.code;
                        sendMessageWithType(lastKey, 6);
                    }
                    // Clearing pendingTitle makes any later response for the same symbol skip this
                    // branch.
                    pendingTitle = null;
                }
                // Loading is turned off for every ordinal-1 response, matching or not.
                refreshTable(false);
                break;
            }
            case 5: {
                if (MarketUtils.isSameSymbol(data.description, lastKey)) {
                    lastKey = null;
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onDetach() {
        // The adapter is detached from the table before the fragment leaves its activity.
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public final void setCurrentDate(Date date) {
        // An empty date is replaced by the session's server time, written into the existing
        // currentDate object, so currentDate must be non-null here.
        super.setCurrentDate(date);
        if (DateUtils.isEmpty(date)) {
            currentDate.setTime(session.getServerTime().getTime());
        }
        popContainerLayer(MarketUtils.isPathLike(pendingKey));
    }

    /**
     * The flag chooses the slot: true for linkedContract, false for contract. Null only releases
     * the current value.
     */
    public final void setContract(Quote2 value, boolean isContract) {
        String contractKey = null;
        if (isContract) {
            // Releasing the linked contract sends its code asynchronously with type 6 before the
            // field is overwritten.
            if (linkedContract != null) {
                sendMessageAsyncWithType(linkedContract.code, 6);
                linkedContract = null;
            }
            if (value != null) {
                linkedContract = value;
            }
        } else {
            // Releasing the main contract unregisters this page and sends the selected codes with
            // type 5 and the contract's code with type 2. It then clears the selected codes, the
            // linked contract and quoteMap. The recursive call takes the true branch, which never
            // recurses again.
            if (contract != null) {
                contract.unregisterAll(this);
                sendListMessage(getSelectedCodes(), 5);
                sendMessageAsyncWithType(contract.code, 2);
                contract = null;
                clearSelectedCodes();
                setContract(null, true);
                synchronized (quoteMap) {
                    quoteMap.clear();
                }
            }
            if (value != null) {
                contract = value;
                // The new contract is registered for every watched key. The linked contract is
                // then fetched from QuoteCache by the selected item's label, but only when that
                // label is non-empty.
                value.registerAll(this, watchedKeys);
                if (selectedItem != null && !StringUtils.isEmpty(selectedItem.label)) {
                    contractKey = selectedItem.label;
                }
                if (contractKey != null) {
                    setContract(QuoteCache.getQuote(contractKey, true), true);
                }
            }
            // When no contract is left, a new Quote2 with an empty code is passed so the replay
            // still runs after a release.
            Quote2 current = (contract != null) ? contract : new Quote2("");
            // animateEnabled is off while each watched key is replayed with target false. The
            // initial fill therefore sends no add or remove messages and ends with animation back
            // on.
            animateEnabled = false;
            for (AppSettingKey key : (ArrayList<AppSettingKey>) watchedKeys) {
                applyQuoteUpdate(key, current, false);
            }
            animateEnabled = true;
        }
    }

    public final void updateTitle() {
        // With no selected item there is no title to show.
        if (selectedItem == null) {
            return;
        }
        // Uses the item's text in the current language, falling back to English, and posts it to
        // the UI thread with task code 5.
        String title = selectedItem.attributes.getText(settings.language, Language.English);
        hostActivity.runOnUiThread(new app.calendar.UiUpdateTask(this, 5, title));
    }

    @Override
    public final void onChange(ListenerRegistry quote2, AppSettingKey key) {
        super.onChange(quote2, key);
        // Only changes from the current contract are applied, with target true so code-list
        // changes send messages. Changes from any other registry are ignored.
        if ((quote2 instanceof Quote2) && ((Quote2) quote2).equals(contract)) {
            applyQuoteUpdate(key, contract, true);
        }
    }

    public final void applyQuoteUpdate(AppSettingKey key, Quote2 quote, boolean target) {
        // Only the key whose ordinal is 128 is handled, and this branch reads the quote's ricList.
        if (quote == null || key == AppSettingKey.None) {
            return;
        }
        switch (key.ordinal()) {
            case 128: {
                ArrayList ricList = quote.ricList;
                // Both lists are worked out from the same ricList before either is applied. The
                // second goes to removeSelectedCodes and out of quoteMap; the first goes to
                // addSelectedCodes and into quoteMap.
                ArrayList addedCodes = filterUnselected(ricList);
                ArrayList removedCodes = excludeMatching(ricList);
                if (removedCodes.size() != 0) {
                    removeSelectedCodes(removedCodes);
                    synchronized (quoteMap) {
                        for (String code : (ArrayList<String>) removedCodes) {
                            // Entries are removed by the cached quote's code, the same key used
                            // when adding, and codes missing from the cache are skipped.
                            Quote2 quote2 = QuoteCache.getQuote(code, false);
                            if (quote2 != null) {
                                quoteMap.remove(quote2.code);
                            }
                        }
                    }
                }
                if (addedCodes.size() != 0) {
                    addSelectedCodes(addedCodes, false);
                    synchronized (quoteMap) {
                        for (String code : (ArrayList<String>) addedCodes) {
                            Quote2 quote2 = QuoteCache.getQuote(code, true);
                            if (quote2 != null) {
                                String quoteCode = quote2.code;
                                // Stores a clone when isNetworkReady() is true, otherwise the
                                // cached object itself.
                                if (isNetworkReady()) {
                                    quote2 = (Quote2) quote2.clone();
                                }
                                quoteMap.put(quoteCode, quote2);
                            }
                        }
                    }
                }
                // The remove and add messages are sent only for live changes, not for the replay
                // from setContract.
                if (target) {
                    sendListMessage(removedCodes, 5);
                    sendMultiMessage(addedCodes, 5);
                }
                QuoteAdapter adapter = mAdapter;
                LabeledKey item = selectedItem;
                // Without an adapter or a selected item, quoteMap and the selected codes are still
                // updated but no rows are built.
                if (adapter == null || item == null) {
                    return;
                }
                adapter.decimals = item.priority;
                Quote2 linked = linkedContract;
                ArrayList quotes = new ArrayList();
                if (ricList != null) {
                    // The list is locked while iterating. Each code is matched against quoteMap
                    // values with isSameSymbol, which is a linear scan per code.
                    synchronized (ricList) {
                        if (ricList.size() > 0) {
                            for (String code : (ArrayList<String>) ricList) {
                                Quote2 quote2 = null;
                                synchronized (quoteMap) {
                                    for (Object cached : quoteMap.values()) {
                                        if (MarketUtils.isSameSymbol(((Quote2) cached).code, code)) {
                                            quote2 = (Quote2) cached;
                                            break;
                                        }
                                    }
                                }
                                // A code with no entry in quoteMap gets a new Quote2 when the
                                // network is ready, otherwise the cached quote.
                                if (quote2 == null) {
                                    if (isNetworkReady()) {
                                        quote2 = new Quote2(code);
                                    } else {
                                        quote2 = QuoteCache.getQuote(code, true);
                                    }
                                }
                                quotes.add(quote2);
                            }
                        }
                    }
                }
                // Sort key: the name's year part followed by the two-digit month index, 9999 for short names or unknown months
                ArrayList<Integer> sortKeys = new ArrayList<Integer>();
                // Each quote gets an integer sort key built from its English display name. The
                // first three letters are looked up in QuoteAdapter.MONTH_NAMES, and the rest of
                // the name is taken as the year part. For example, "APR25" with "APR" at index 3
                // gives "25" + "03", which is 2503. Names shorter than five characters, or whose
                // first three letters are not a month name, get 9999, so they sort after any key
                // below that.
                for (Quote2 quote2 : (ArrayList<Quote2>) quotes) {
                    LocalizedText displayName = quote2.longName;
                    String name = displayName.getText(Language.English, Language.English);
                    String sortText;
                    // The text after the month becomes the front of the key and must be all
                    // digits. For any other text, Integer.parseInt throws NumberFormatException.
                    if (name.length() >= 5 && QuoteAdapter.MONTH_NAMES.indexOf(name.substring(0, 3)) >= 0) {
                        String monthName = name.substring(0, 3);
                        String yearText = name.substring(3);
                        int monthIndex = QuoteAdapter.MONTH_NAMES.indexOf(monthName);
                        // Indexes below 10 get a leading zero; larger indexes are appended as they
                        // are.
                        sortText = yearText + (monthIndex < 10 ? "0" + monthIndex : Integer.valueOf(monthIndex));
                    } else {
                        sortText = "9999";
                    }
                    sortKeys.add(Integer.valueOf(Integer.parseInt(sortText)));
                }
                // Insertion sort: each quote goes before the first key strictly greater than its
                // own, so equal keys keep their list order. Example: keys 2503, 9999, 2412 give
                // [2503], then [2503, 9999], then [2412, 2503, 9999].
                ArrayList sortedQuotes = new ArrayList();
                ArrayList<Integer> sortedKeys = new ArrayList<Integer>();
                for (int index = 0; index < sortKeys.size(); ++index) {
                    Integer sortKey = sortKeys.get(index);
                    Quote2 quote2 = (Quote2) quotes.get(index);
                    boolean append = true;
                    if (sortedKeys.size() != 0) {
                        for (int position = 0; position < sortedKeys.size(); ++position) {
                            if (sortKey.intValue() >= sortedKeys.get(position).intValue()) continue;
                            sortedKeys.add(position, sortKey);
                            sortedQuotes.add(position, quote2);
                            append = false;
                            break;
                        }
                    }
                    if (!append) continue;
                    sortedKeys.add(sortKey);
                    sortedQuotes.add(quote2);
                }
                // The sorted quotes and the linked contract reach the adapter only through a
                // runnable posted to the adapter's activity UI thread.
                n_2 runnable = new n_2(adapter, linked, sortedQuotes, 18);
                adapter.activity.runOnUiThread(runnable);
                return;
            }
        }
    }

    /**
     * Runs on the UI thread (app.portfolio.ui.UiUpdateTask): the table's spinner shows while a
     * request is out, and the rows are drawn again.
     */
    public final void updateLoadingState(boolean loading) {
        // The table may be gone by the time the posted task runs, so nothing happens then.
        if (tableView != null) {
            tableView.loading = loading;
            tableView.refreshState();
        }
    }
}
