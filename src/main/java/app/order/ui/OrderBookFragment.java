/*
 * Shows the current client's orders in a sortable table, keeps that list in step with a trade-data
 * store, and keeps a quote subscription and a cached quote for each order's stock. onBeforeStart
 * registers listeners and calls refreshOrders. refreshOrders diffs the store's list against
 * selectedOrders, works out which stock codes to subscribe or drop, updates stockCache and calls
 * rebuildDisplayedOrders, which filters by client and date, sorts into displayedOrders and pushes
 * rows and quotes to the adapter. onChange sends store, session and per-order notifications back
 * into that path, and onAfterStop undoes it. Row taps go to child pages or to cancel requests,
 * whose replies arrive in onLocalData.
 */
package app.order.ui;

import app.equity.QuoteCache;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.changepwd.OtpFragment;
import app.changepwd.ResultCallback;
import app.chart.ui.VisibilityUpdater;
import app.common.MessageHelper;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.data.Resource;
import app.data.QuoteData;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.enums.AppSettingKey;
import app.base2.ListenerRegistry;
import app.enums.SortOrder;
import app.flags.BitFlags;
import app.util2.Logger;
import app.instruction.view.ItemValidator;
import app.instruction.view.OrderDetailsFragment;
import app.layout.DateUtils;
import app.lang.Language;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.model4.TimedItem;
import app.order.Order2;
import app.popover.PopupAlignment;
import app.protocol.Message;
import app.protocol.MessageType;
import app.quote.ProgressViews;
import app.quotelist.DeferredAction;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.RecordComparator;
import app.table.TableCell;
import app.table.TableListener;
import app.table.TableRefreshTask;
import app.table.TableRow;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import actions.ColorBarAction;
import app.ui.image.ButtonImageTask;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;
import app.util.RequestFactory;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the table's listener, the confirm-dialog listener, the validator for the order-details
 * page and the OTP dialog's callback, so most methods are entry points called by those
 * collaborators.
 */
public class OrderBookFragment extends BasePageFragment
        implements TableListener, DialogListener, ItemValidator, ResultCallback {

    /**
     * viewMode values: normal shows the plain header and the table's sort, while multi-cancel
     * shows the edit header, ticks rows into checkedOrderIds and turns sorting off.
     */
    public static final int VIEWMODE_NORMAL = 1;
    public static final int VIEWMODE_MULTI_CANCEL = 2;

    /**
     * The layout rows are static and shared by every instance, and each constructor call resets
     * and refills them, so the last construction decides their values.
     */
    public static final TableRow defaultLayout = new TableRow();
    public static final TableRow compactLayout = new TableRow();
    public static final TableRow futuresLayout = new TableRow();
    public static final TableRow altLayout = new TableRow();
    public static final TableRow detailLayout = new TableRow();
    /**
     * A clone of detailLayout with cells 0, 3 and 4 changed. Because of the null check in the
     * constructor it is built only on the first construction and keeps those values afterwards.
     */
    public static TableRow anchorLayoutDetail = null;
    public static final TableRow amendLayout = new TableRow();
    /**
     * Clone of amendLayout with cells 0, 3 and 4 changed, built once in the same way as
     * anchorLayoutDetail.
     */
    public static TableRow anchorLayoutAmend = null;
    public static final TableRow cancelLayout = new TableRow();
    /**
     * Clone of cancelLayout with cells 0, 3, 5 and 9 changed, built once like the other anchor
     * rows.
     */
    public static TableRow anchorLayoutCancel = null;
    public static final TableRow filledLayout = new TableRow();
    public static final TableRow historyLayout = new TableRow();

    /**********************************
     * Views
     **********************************/
    public final ProgressViews headerHolder = new ProgressViews();
    /**
     * Set in onCreateView. Every use checks for null because lifecycle and data callbacks can run
     * before the view exists or after it is gone.
     */
    public TableBaseView tableView = null;
    /**
     * Created in onViewCreated. It receives the sort key, sort direction, checked keys and the
     * row/quote lists from setViewMode and rebuildDisplayedOrders.
     */
    public OrderListAdapter adapter = null;
    /**
     * Inflated in onCreateView and attached to the table in onViewCreated, only while the table
     * has no footer yet.
     */
    public View footerView = null;
    public TextView titleView = null;

    /**
     * Child pages created once in onCreate. onLocalData forwards cancel and multi-cancel replies
     * to them, and onCellAction shows the details page in a popover.
     */
    public CancelOrderView cancelOrderHandler = null;
    public OrderDetailsFragment orderDetailsHandler = null;
    public MultiCancelOrderFragment multiCancelHandler = null;

    /**********************************
     * Variables
     **********************************/
    public final ArrayList selectedOrders = new ArrayList();
    /**
     * The rows the table shows: the tracked orders for the current client, filtered and sorted by
     * rebuildDisplayedOrders. Row indexes from the table index into this list.
     */
    public final ArrayList displayedOrders = new ArrayList();
    /**
     * Maps each normalized stock code to its Quote2. Entries are added in refreshOrders and
     * re-keyed in onPageDataWithOptions, and a value may be null when QuoteCache has no quote.
     * Lookups match by symbol through findStockCacheEntry, not by key.
     */
    public final HashMap stockCache = new HashMap();
    /**
     * Order keys ticked in multi-cancel mode. Each change is mirrored into adapter.selectedCodes,
     * and its size drives the selection header.
     */
    public final ArrayList checkedOrderIds = new ArrayList();

    /**
     * The order whose cancel request is in flight. onLocalData compares its orderKey with the
     * reply's key before forwarding the reply, and clears it on success.
     */
    public Order2 pendingOrder = null;
    public int viewMode = VIEWMODE_NORMAL;
    /**
     * True when the current client id is a forward contract. It picks tradeData.futuresOrders over
     * tradeData.orders, skips the trade-date filter and switches the cancel and instruction
     * requests to their futures forms.
     */
    public boolean futuresMode = false;

    /**
     * Created lazily in handleCancelRequest and reused for later cancels. onLocalData resets its
     * load flag when OTP-related replies arrive.
     */
    public OtpFragment confirmDialog = null;

    /**
     * Fills the static layouts. Each setter takes one value per column in the same column order,
     * so adding or moving a column means changing every call for that layout together.
     */
    public OrderBookFragment() {
        mainType = PageType.Orderbook;

        // defaultLayout
        TableRow _tmpAO = defaultLayout;
        _tmpAO.reset();
        _tmpAO.spanCount = 12;
        _tmpAO.rowIndex = 7;
        _tmpAO.columnIndex = 12;
        _tmpAO.setPaddings(70, 50, 50, 50, 70, 200, 50, 100, 130, 130, 100, 210);
        _tmpAO.setBolds(false, false, false, false, false, true, false, false, false, false, false, false);

        _tmpAO.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend, AppSettingKey.BtnCancel,
                AppSettingKey.StockCode, AppSettingKey.LongName, AppSettingKey.Market, AppSettingKey.Price,
                AppSettingKey.Qty, AppSettingKey.ExecQty, AppSettingKey.AvgPrice, AppSettingKey.Status);

        _tmpAO.setWeights(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        _tmpAO.setValues(StringResIds.LBL_BUY_SELL, "", "", "", "", StringResIds.LBL_NAME, StringResIds.LBL_MARKET,
                StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE,
                StringResIds.LBL_STATUS);

        _tmpAO.setGravities(1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1);

        // compactLayout
        _tmpAO = compactLayout;
        _tmpAO.reset();
        _tmpAO.spanCount = 11;
        _tmpAO.rowIndex = 7;
        _tmpAO.columnIndex = 8;
        _tmpAO.setPaddings(65, 50, 50, 50, 70, 250, 50, 90, 140, 140, 90, 190);
        _tmpAO.setBolds(false, false, false, false, false, true, false, false, false, false, false, false);

        _tmpAO.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend, AppSettingKey.BtnCancel,
                AppSettingKey.StockCode, AppSettingKey.LongName, AppSettingKey.Market, AppSettingKey.Price,
                AppSettingKey.Qty, AppSettingKey.ExecQty, AppSettingKey.AvgPrice, AppSettingKey.Status);

        _tmpAO.setWeights(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        _tmpAO.setValues(StringResIds.LBL_BUY_SELL, "", "", "", "", StringResIds.LBL_NAME, StringResIds.LBL_MARKET,
                StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE,
                StringResIds.LBL_STATUS);

        _tmpAO.setGravities(1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1);

        // futuresLayout
        _tmpAO = futuresLayout;
        _tmpAO.reset();
        _tmpAO.spanCount = 12;
        _tmpAO.rowIndex = 7;
        _tmpAO.columnIndex = 12;
        _tmpAO.setPaddings(65, 45, 45, 45, 70, 150, 50, 70, 90, 90, 70, 130);
        _tmpAO.setBolds(false, false, false, false, false, true, false, false, false, false, false, false);

        _tmpAO.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend, AppSettingKey.BtnCancel,
                AppSettingKey.StockCode, AppSettingKey.LongName, AppSettingKey.Market, AppSettingKey.Price,
                AppSettingKey.Qty, AppSettingKey.ExecQty, AppSettingKey.AvgPrice, AppSettingKey.Status);

        _tmpAO.setWeights(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        _tmpAO.setValues(StringResIds.LBL_BUY_SELL, "", "", "", "", StringResIds.LBL_NAME, StringResIds.LBL_MARKET,
                StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE,
                StringResIds.LBL_STATUS);

        _tmpAO.setGravities(1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1);

        // altLayout
        _tmpAO = altLayout;
        _tmpAO.reset();
        _tmpAO.spanCount = 11;
        _tmpAO.rowIndex = 3;
        _tmpAO.columnIndex = 7;
        _tmpAO.setPaddings(40, 10, 130, 35, 35, 35, 80, 90, 90, 75, 100);
        _tmpAO.setBolds(false, false, true, false, false, false, false, false, false, false);

        _tmpAO.setAligns(AppSettingKey.SMF, AppSettingKey.None, AppSettingKey.StockCode,
                AppSettingKey.BtnDetail, AppSettingKey.BtnAmend, AppSettingKey.BtnCancel, AppSettingKey.Price, AppSettingKey.Qty,
                AppSettingKey.ExecQty, AppSettingKey.AvgPrice, AppSettingKey.Status);

        _tmpAO.setWeights(4, 4, 8, 12, 12, 12, 4, 4, 4, 4, 4);

        _tmpAO.setValues(StringResIds.LBL_BUY_SELL, "", StringResIds.LBL_NAME, "", "", "", StringResIds.LBL_PRICE,
                StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE, StringResIds.LBL_STATUS);

        _tmpAO.setGravities(1, 5, 3, 1, 1, 1, 5, 5, 5, 5, 1);

        // detailLayout
        TableRow _tmpAY = detailLayout;
        _tmpAY.reset();
        _tmpAY.spanCount = 15;
        _tmpAY.rowIndex = 9;
        _tmpAY.columnIndex = 15;
        _tmpAY.setPaddings(0, 70, 53, 53, 53, 20, 10, 70, 55, 80, 80, 140, 140, 140, 160);
        _tmpAY.setBolds(false, false, false, false, false, false, false, true, false, false, false, false, false, false,
                false);

        _tmpAY.setAligns(AppSettingKey.BtnCheck, AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend,
                AppSettingKey.BtnCancel, AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.StockCode,
                AppSettingKey.BtnRetype, AppSettingKey.Origin, AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.ExecQty,
                AppSettingKey.AvgPrice, AppSettingKey.StatusDetail);

        _tmpAY.setWeights(12, 4, 12, 12, 12, 10, 4, 2, 12, 3, 4, 4, 4, 4, 4);

        _tmpAY.setValues("", StringResIds.LBL_BUY_SELL, "", "", "", "", "", StringResIds.LBL_STOCK, "",
                "Origin", StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY,
                StringResIds.LBL_AVG_PRICE, StringResIds.LBL_STATUS);

        _tmpAY.setGravities(1, 1, 1, 1, 1, 1, 5, 3, 1, 1, 5, 5, 5, 5, 1);

        // The anchor copy is made after detailLayout is filled. Cells 3 and 4 lose their align key
        // and get weight 4 and padding 26, and cell 0 gets padding 54. The spanCount check guards
        // the cell indexes used here.
        if (anchorLayoutDetail == null) {
            TableRow copy = (TableRow) _tmpAY.clone();
            anchorLayoutDetail = copy;
            if (copy.spanCount > 4) {
                copy.getCell(0).padding = 54;
                TableCell cell = anchorLayoutDetail.getCell(3);
                cell.padding = 26;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
                cell = anchorLayoutDetail.getCell(4);
                cell.padding = 26;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
            }
        }

        // amendLayout
        TableRow _tmpAP = amendLayout;
        _tmpAP.reset();
        _tmpAP.spanCount = 14;
        _tmpAP.rowIndex = 9;
        _tmpAP.columnIndex = 14;
        _tmpAP.setPaddings(0, 70, 52, 52, 52, 17, 10, 80, 58, 80, 140, 140, 140, 180);
        _tmpAP.setBolds(false, false, false, false, false, false, false, true, false, false, false, false, false, false);

        _tmpAP.setAligns(AppSettingKey.BtnCheck, AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend,
                AppSettingKey.BtnCancel, AppSettingKey.IndexType, AppSettingKey.None, AppSettingKey.StockCode,
                AppSettingKey.BtnRetype, AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.ExecQty, AppSettingKey.AvgPrice,
                AppSettingKey.StatusDetail);

        _tmpAP.setWeights(12, 4, 12, 12, 12, 10, 4, 2, 12, 4, 4, 4, 4, 4);

        _tmpAP.setValues("", StringResIds.LBL_BUY_SELL, "", "", "", "", "", StringResIds.LBL_STOCK, "",
                StringResIds.LBL_PRICE, StringResIds.LBL_QTY, StringResIds.LBL_EXEC_QTY, StringResIds.LBL_AVG_PRICE,
                StringResIds.LBL_STATUS);

        _tmpAP.setGravities(1, 1, 1, 1, 1, 1, 5, 3, 1, 5, 5, 5, 5, 1);

        // Same treatment as the detail anchor, except that cell 0 gets padding 52.
        if (anchorLayoutAmend == null) {
            TableRow copy = (TableRow) _tmpAP.clone();
            anchorLayoutAmend = copy;
            if (copy.spanCount > 4) {
                copy.getCell(0).padding = 52;
                TableCell cell = anchorLayoutAmend.getCell(3);
                cell.padding = 26;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
                cell = anchorLayoutAmend.getCell(4);
                cell.padding = 26;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
            }
        }

        // cancelLayout
        TableRow _tmpA0 = cancelLayout;
        _tmpA0.reset();
        _tmpA0.spanCount = 10;
        _tmpA0.rowIndex = 4;
        _tmpA0.columnIndex = 10;
        _tmpA0.setPaddings(0, 50, 25, 150, 1, 50, 85, 139, 205, 50);
        _tmpA0.setBolds(false, false, false, true, false, false, false, false, false, false);

        _tmpA0.setAligns(AppSettingKey.BtnCheck, AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode,
                AppSettingKey.None, AppSettingKey.BtnAmend, AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.StatusDetail,
                AppSettingKey.BtnCancel);

        _tmpA0.setWeights(12, 12, 10, 4, 4, 12, 4, 4, 4, 12);

        _tmpA0.setValues("", "", "", StringResIds.LBL_STOCK, "", "", StringResIds.LBL_PRICE, StringResIds.LBL_QTY,
                StringResIds.LBL_STATUS, "");

        _tmpA0.setGravities(1, 1, 1, 3, 5, 1, 5, 5, 1, 1);

        // The check needs more than 9 columns because cell 9 is edited. Cells 5 and 9 lose their
        // align keys, cell 9's padding drops to 0, and cell 3 is no longer bold.
        if (anchorLayoutCancel == null) {
            TableRow copy = (TableRow) _tmpA0.clone();
            anchorLayoutCancel = copy;
            if (copy.spanCount > 9) {
                copy.getCell(0).padding = 50;

                TableCell cell = anchorLayoutCancel.getCell(5);
                cell.align = AppSettingKey.None;
                cell.weight = 4;

                cell = anchorLayoutCancel.getCell(9);
                cell.padding = 0;
                cell.align = AppSettingKey.None;
                cell.weight = 4;

                anchorLayoutCancel.getCell(3).bold = false;
            }
        }

        // filledLayout
        TableRow _tmpA1 = filledLayout;
        _tmpA1.reset();
        _tmpA1.spanCount = 9;
        _tmpA1.rowIndex = 4;
        _tmpA1.columnIndex = 9;
        _tmpA1.setPaddings(3, 40, 10, 130, 40, 85, 85, 170, 40);
        _tmpA1.setBolds(false, false, false, true, false, false, false, false, false);

        _tmpA1.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.IndexType, AppSettingKey.StockCode,
                AppSettingKey.BtnAmend, AppSettingKey.Price, AppSettingKey.Outstanding, AppSettingKey.StatusDetail,
                AppSettingKey.BtnCancel);

        _tmpA1.setWeights(4, 12, 10, 2, 12, 4, 4, 4, 12);

        _tmpA1.setValues("", "", "", StringResIds.LBL_PRODUCT_ID, "", StringResIds.LBL_PRICE,
                StringResIds.LBL_REMAIN_QTY, StringResIds.LBL_STATUS, "");

        _tmpA1.setGravities(1, 1, 1, 3, 1, 5, 5, 1, 1);

        // historyLayout
        TableRow _tmpA2 = historyLayout;
        _tmpA2.reset();
        _tmpA2.spanCount = 19;
        _tmpA2.rowIndex = 6;
        _tmpA2.columnIndex = 14;
        _tmpA2.setPaddings(50, 35, 35, 35, 20, 80, 35, 90, 90, 90, 90, 90, 90, 140, 70, 115, 115, 80, 80);
        _tmpA2.setBolds(false, false, false, false, false, true, false, false, false, false, false, false, false, false,
                false, false, false, false, false);

        _tmpA2.setAligns(AppSettingKey.SMF, AppSettingKey.BtnDetail, AppSettingKey.BtnAmend, AppSettingKey.BtnCancel,
                AppSettingKey.IndexType, AppSettingKey.StockCode, AppSettingKey.BtnRetype, AppSettingKey.Price,
                AppSettingKey.OriginalQty, AppSettingKey.ExecQty, AppSettingKey.CancelledQty, AppSettingKey.ExecutedPrice,
                AppSettingKey.Outstanding, AppSettingKey.StatusDetail, AppSettingKey.OrderType, AppSettingKey.InputTime,
                AppSettingKey.LastInstrTime, AppSettingKey.SysOrderID, AppSettingKey.Exchange);

        _tmpA2.setWeights(4, 12, 12, 12, 10, 2, 12, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);

        _tmpA2.setValues(StringResIds.LBL_BUY_SELL, "", "", "", "", StringResIds.LBL_PRODUCT_ID, "",
                StringResIds.LBL_PRICE, StringResIds.LBL_ORIGINAL_QTY, StringResIds.LBL_FILLED_QTY,
                StringResIds.LBL_CANCELLED_QTY, StringResIds.LBL_EXEC_PRICE, StringResIds.LBL_REMAIN_QTY,
                StringResIds.LBL_STATUS, StringResIds.LBL_ORDER_TYPE_S, StringResIds.LBL_INPUT_TIME,
                StringResIds.LBL_LAST_INSTR_TIME, StringResIds.LBL_SYS_ORDER_ID, StringResIds.LBL_MARKET);

        _tmpA2.setGravities(1, 1, 1, 1, 1, 3, 1, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1, 5, 1);
    }

    @Override
    public final void onFirstData() {
    }

    /*************** Trading Data Refresh ***************/

    public final void refreshOrders(AppSettingKey key, TradeDataStore orders) {
        // Only the order-list notifications reach the diff. The list diffed comes from the
        // fragment's own tradeData, chosen by futuresMode, while the orders argument is only
        // checked for null.
        if (orders == null || key == AppSettingKey.None)
            return;

        if (key != AppSettingKey.Orders && key != AppSettingKey.FuturesOrders)
            return;

        // Lists are compared with contains, so rows match by Order2 equality. For example, if
        // selectedOrders is {A, B} and the source is {B, C}, addList becomes {C}, removeList
        // becomes {A}, and selectedOrders ends as {B, C}. The source list is locked while it is
        // read.
        synchronized (selectedOrders) {
            ArrayList removeList = new ArrayList();
            ArrayList addList = new ArrayList();

            ArrayList sourceList = futuresMode ? tradeData.futuresOrders : tradeData.orders;
            synchronized (sourceList) {
                for (Object element : sourceList) {
                    Order2 obj = (Order2) element;
                    if (!selectedOrders.contains(obj))
                        addList.add(obj);
                }
                for (Object element : selectedOrders) {
                    Order2 obj = (Order2) element;
                    if (!sourceList.contains(obj))
                        removeList.add(obj);
                }
            }

            // Stop listening to orders that are gone
            for (Object element : removeList) {
                Order2 obj = (Order2) element;
                // Drops every listener this fragment holds on the vanished order, so its
                // LastInstrTime changes stop reaching onChange.
                obj.unregisterAll(this);
                selectedOrders.remove(obj);
            }

            // Track new orders and listen for their instruction time updates
            for (Object element : addList) {
                Order2 obj = (Order2) element;
                selectedOrders.add(obj);
                // onChange rebuilds the rows when a tracked order reports LastInstrTime, so
                // changes to instruction time re-sort and re-filter the table.
                obj.register(this, AppSettingKey.LastInstrTime);
            }
        }

        /*************** Fetch Stock Related Data ***************/
        ArrayList targetList = new ArrayList();
        // Collects each distinct normalized code of the tracked orders. Two orders on the same
        // stock add a single entry. The format argument differs depending on whether the network
        // is ready.
        for (Object element : selectedOrders) {
            Order2 order = (Order2) element;

            String code = order.stockCode;
            Exchange targetEx = order.market;

            code = MarketUtils.normalizeCode(code, targetEx, isNetworkReady() ? 5 : 2);

            if (!targetList.contains(code)) {
                targetList.add(code);
            }
        }

        // From how they are used below, diffList holds codes to start tracking (subscribed and
        // cached) and unselected holds codes to drop (unsubscribed and removed from the cache).
        ArrayList diffList = filterUnselected(targetList);
        ArrayList unselected = excludeMatching(targetList);

        if (unselected.size() != 0) {
            removeSelectedCodes(unselected);

            synchronized (stockCache) {
                for (Object element : unselected) {
                    String name = (String) element;

                    // Only keys whose cached value is non-null are removed, so a code cached as
                    // null stays in stockCache.
                    if (stockCache.containsKey(name) && (Quote2) stockCache.get(name) != null) {
                        stockCache.remove(name);
                    }
                }
            }
        }

        if (diffList.size() != 0) {
            addSelectedCodes(diffList, false);

            for (Object element : diffList) {
                String name = (String) element;
                // When the network is ready a new Quote2 for the code is cached and later replaced
                // by onPageDataWithOptions. Otherwise the quote QuoteCache returns is stored,
                // which may be null.
                Quote2 savedSLD = isNetworkReady() ? new Quote2(name) : QuoteCache.getQuote(name, true);
                stockCache.put(name, savedSLD);
            }
        }

        /*************** Send Refresh Messages to Server ***************/
        sendListMessage(unselected, 5);
        sendMultiMessage(diffList, 5);

        rebuildDisplayedOrders();
    }

    /**
     * viewChanged is taken before viewMode is overwritten. The adapter's sort state is reset only
     * when the mode really changes, and the multi-cancel header count is refreshed on entering
     * that mode.
     */
    public final void setViewMode(int mode) {
        boolean viewChanged = this.viewMode != mode;
        this.viewMode = mode;
        boolean isMultiSelect = mode == VIEWMODE_MULTI_CANCEL;

        if (mode == VIEWMODE_MULTI_CANCEL) {
            updateSelectionHeader();
        }

        if (tableView != null) {
            boolean fixedColumns = false;
            // Row selection is on only in normal mode with deviceClass 3 and layoutMode 3.
            // onViewCreated applies the same rule when the table is first set up.
            if (this.viewMode == VIEWMODE_NORMAL) {
                ScreenSettings s = settings;
                if (s.deviceClass == 3 && s.layoutMode == 3) {
                    fixedColumns = true;
                }
            }
            tableView.setSelectable(fixedColumns);
        }

        // Show/hide edit header and show/hide normal header
        MarketUtils.runOnActivity(new VisibilityUpdater(this, isMultiSelect, 4), hostActivity);

        TableBaseView table = tableView;
        // Multi-cancel mode sorts with key None and SortOrder.None, so rows keep their order while
        // being ticked. Normal mode re-sorts by the table's current header sort.
        AppSettingKey key = table != null && !isMultiSelect ? table.sortKey : AppSettingKey.None;
        SortOrder dir = table != null && !isMultiSelect ? table.sortOrder : SortOrder.None;
        Collections.sort(displayedOrders, new RecordComparator(this, key, dir, 7));

        if (adapter != null) {
            if (viewChanged)
                adapter.setSortState(selectLayoutForMode());
            // The adapter's list is cleared and refilled from checkedOrderIds so that rows
            // unticked since the last call lose their mark.
            ArrayList arr = checkedOrderIds;
            ArrayList aIds = adapter.selectedCodes;
            aIds.clear();
            if (arr != null && arr.size() > 0)
                aIds.addAll(arr);
            adapter.sortDirection = dir;
            adapter.sortKey = key;
            ArrayList quotes = buildQuoteList(getSelectedCodes());
            MarketUtils.runOnActivity(new ColorBarAction(adapter, displayedOrders, quotes, 22), adapter.activity);
        }

        if (tableView != null) {
            TableBaseView view = tableView;
            // The table is refreshed last, on the UI thread, after the rows, sort and checked keys
            // have all been handed to the adapter.
            view.activity.runOnUiThread(new TableRefreshTask(view, 3));
        }
    }

    public final void onAppLanguageChanged() {
    }

    /**
     * Compares counts only. With 3 eligible rows and 3 checked keys the button shows the
     * check-none image, and with 2 checked keys it shows check-all. With no eligible rows and no
     * checked keys it also shows check-none.
     */
    public final void updateSelectionHeader() {
        ArrayList arr = getCheckedOrders();
        ArrayList aIds = checkedOrderIds;

        boolean allChecked = aIds.size() == arr.size();

        // Locale.US keeps the count in ASCII digits whatever the device locale, for example "3 "
        // followed by the localized selected label.
        String sVal = String.format(Locale.US, "%d %s", Integer.valueOf(aIds.size()),
                MarketUtils.getStringRes(StringResIds.LBL_SELECTED));

        int selDrawResId = allChecked ? ResourceIds.DRAW_BTN_CHECKNONE_TITLE : ResourceIds.DRAW_BTN_CHECKALL_TITLE;

        ProgressViews us = headerHolder;

        setTextNoStyle(us.selectedCountLabel, sVal);
        ImageButton btn = us.checkAllButton;
        // Integer.MIN_VALUE is treated as "no image", and the button is left unchanged in that
        // case.
        if (selDrawResId != Integer.MIN_VALUE) {
            MarketUtils.runOnActivity(new ButtonImageTask(this, btn, selDrawResId, 7), hostActivity);
        }
    }

    /**
     * Rebuilds displayedOrders from scratch. With no tracked orders or an empty client code the
     * table ends up empty, but the adapter is still updated so stale rows disappear.
     */
    public final void rebuildDisplayedOrders() {
        AppSettingKey field = tableView != null ? tableView.sortKey : AppSettingKey.None;
        SortOrder dir = tableView != null ? tableView.sortOrder : SortOrder.None;

        displayedOrders.clear();

        if (selectedOrders.size() > 0 && !StringUtils.isNullOrEmpty(pendingCode)) {
            Date tradedate = session.getLatestDate((short) 1);
            for (Object element : selectedOrders) {
                Order2 order = (Order2) element;

                // Keeps orders for the current client only. Outside futures mode, an order is also
                // dropped when validityTime is before the session's latest date (compareTo returns
                // -1). For example, an order valid until Monday is hidden once the latest date is
                // Tuesday.
                if (!StringUtils.isNullOrEmpty(order.clientId) && order.clientId.equals(pendingCode)
                        && (futuresMode || order.validityTime.compareTo(tradedate) != -1)) {
                    displayedOrders.add(order);
                }
            }
        }

        Collections.sort(displayedOrders, new RecordComparator(this, field, dir, 7));

        if (adapter != null) {
            adapter.sortDirection = dir;
            adapter.sortKey = field;
            // Unlike setViewMode, the adapter's sort state is reset on every rebuild.
            adapter.setSortState(selectLayoutForMode());
            ArrayList quotes = buildQuoteList(getSelectedCodes());
            MarketUtils.runOnActivity(new ColorBarAction(adapter, displayedOrders, quotes, 22), adapter.activity);
        }
    }

    @Override
    public final void onPageRequest(Screen screen, ModelBase model) {
    }

    public final void onTransitionEnd() {
    }

    /**
     * Client code and futuresMode must be set before refreshOrders, because they choose the source
     * list and the client filter.
     */
    @Override
    public final void onBeforeStart() {
        isPaused = true;
        if (tableView != null)
            tableView.setActive(true);

        MarketUtils.checkLimit(retryPolicy);
        MarketUtils.runOnActivity(new UiUpdateTask(0, 18, this), hostActivity);

        SessionState session = this.session;
        // The current client id is stored in pendingCode, and futuresMode is derived from that
        // same id in one step.
        futuresMode = MarketUtils.isForwardContract(pendingCode = session.currClientId);

        TradeDataStore orders = this.tradeData;
        orders.register(this, AppSettingKey.Orders);
        orders.register(this, AppSettingKey.FuturesOrders);

        session.register(this, AppSettingKey.CurrClientID);

        // Loads the list that matches futuresMode. The store notification for the other list is
        // ignored later because refreshOrders always reads the list futuresMode picks.
        refreshOrders(futuresMode ? AppSettingKey.FuturesOrders : AppSettingKey.Orders, orders);
    }

    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder order) {
        TableBaseView view = tableView;
        if (view == null)
            return;

        // A header cycled to SortOrder.None also clears the sort key, so the rebuild sorts as
        // unsorted rather than by a stale column.
        view.sortKey = order == SortOrder.None ? AppSettingKey.None : key;
        view.sortOrder = order;
        rebuildDisplayedOrders();
    }

    @Override
    public final void replaceTopPage(BasePageFragment page) {
    }

    @Override
    public final void onShown() {
    }

    /**
     * Undoes everything onBeforeStart and refreshOrders set up (the base pause hook): listeners on the store, session and
     * each order, quote subscriptions, the client code and the tracked orders.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();

        tradeData.unregister(this, AppSettingKey.Orders);
        tradeData.unregister(this, AppSettingKey.FuturesOrders);
        session.unregister(this, AppSettingKey.CurrClientID);

        // Listeners are removed here but selectedOrders is emptied only further down, so the next
        // start sees every order as new and registers on all of them again.
        for (Object element : selectedOrders) {
            Order2 order = (Order2) element;
            order.unregisterAll(this);
        }

        isNetworkReady();
        if (hasSelectedCodes()) {
            // Unregister all stocks from the synchronizer list
            sendListMessage(getSelectedCodes(), 5);

            clearSelectedCodes();

            OrderListAdapter handler = adapter;
            if (handler != null) {
                // Null rows and quotes tell the adapter to show nothing once the quote
                // subscriptions are gone.
                MarketUtils.runOnActivity(new ColorBarAction(handler, null, null, 22), handler.activity);
            }
        }

        // With pendingCode empty, rebuildDisplayedOrders shows no rows until onBeforeStart sets
        // the client again.
        pendingKey = "";
        pendingCode = "";

        DateUtils.reset(currentDate);

        selectedOrders.clear();

        // Also restores sorting, the normal header and a table refresh, so the page returns in
        // normal mode.
        setViewMode(VIEWMODE_NORMAL);

        if (tableView != null) {
            tableView.resetScroll();
        }
    }

    @Override
    public final void onPageDataWithOptions(Entity response, Quote2 quote) {
        // Reacts only to responses whose priority flag ordinal is 4. Everything else is ignored
        // here.
        if (BitFlags.ordinal(response.priority) != 4)
            return;

        String matchedKey = null;
        // A quote code is taken only when the response's deleted flag is set and a quote came with
        // it. Otherwise nothing is re-keyed.
        String code = response.deleted && quote != null ? quote.code : null;
        boolean live = isNetworkReady();

        if (!StringUtils.isNullOrEmpty(code)) {
            synchronized (stockCache) {
                for (Object element : stockCache.keySet()) {
                    String cached = (String) element;
                    if (!MarketUtils.isSameSymbol(cached, code))
                        continue;
                    // Live, the first cache key with the same symbol is always replaced. Offline,
                    // it is replaced only when the key's text differs from the quote's code, so a
                    // key already equal to the code is left alone.
                    if (live || !cached.equals(code))
                        matchedKey = cached;
                    break;
                }
            }
        }

        if (!StringUtils.isNullOrEmpty(matchedKey)) {
            synchronized (stockCache) {
                stockCache.remove(matchedKey);
                // Stores the quote under its own code so later lookups and buildQuoteList return
                // the received quote instead of the placeholder.
                stockCache.put(code, isNetworkReady() ? (Quote2) quote.clone() : quote);
            }

            ArrayList codes = getSelectedCodes();
            synchronized (codes) {
                // Integer.MIN_VALUE marks "not found". Only the first selected code with the same
                // symbol is rewritten to the quote's code.
                int index = Integer.MIN_VALUE;
                for (int i = 0; i < codes.size(); i++) {
                    if (MarketUtils.isSameSymbol((String) codes.get(i), code)) {
                        index = i;
                        break;
                    }
                }
                if (index != Integer.MIN_VALUE) {
                    codes.set(index, code);
                }
            }
        }

        // A pinned response rebuilds the rows even when no cache entry was re-keyed.
        if (response.pinned) {
            rebuildDisplayedOrders();
        }
    }

    @Override
    public final void onLocalData(Entity resData) {
        if (!(resData instanceof Resource))
            return;

        Resource rsp = (Resource) resData;
        MessageType type = rsp.messageType;
        // Replies typed CancelOrder or OrderInstr are treated as those actions whatever
        // rsp.actionType says. Any other reply uses its own action type.
        ActionType actCode = type == MessageType.CancelOrder ? ActionType.CancelOrder
                : type == MessageType.OrderInstr ? ActionType.OrderInstruction : rsp.actionType;

        // Cases are positions in ActionType
        switch (actCode.ordinal()) {
            case 5: {
                // This cast assumes every response reaching this case is a cancellation reply
                // (QuoteHandler's QuoteData, ipoCode = the request item's title, the order key).
                QuoteData task = (QuoteData) resData;
                Order2 order = this.pendingOrder;
                if (order != null) {
                    String orderKey = task.ipoCode;
                    if (orderKey != null && orderKey.equals(order.orderKey)) {
                        CancelOrderView handler = this.cancelOrderHandler;
                        if (handler != null) {
                            handler.onLocalData(rsp);
                            if (rsp.deleted) {
                                reloadPage();
                                this.pendingOrder = null;
                            }
                        }
                    }
                }
                // The page is unlocked for every reply in this case, matched or not, so a stray
                // reply cannot leave it locked.
                setLockedState(false);
                break;
            }
            case 6: {
                MultiCancelOrderFragment handler = this.multiCancelHandler;
                if (handler != null)
                    handler.onLocalData(resData);
                break;
            }
            case 20: {
                // The cancel-order title is shown with the reply's label and summary only when the
                // deleted flag is not set. The OTP dialog's load flag is reset either way.
                if (!rsp.deleted) {
                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER), rsp.label,
                            rsp.summary, true);
                }
                OtpFragment dialog = this.confirmDialog;
                if (dialog != null)
                    dialog.resetLoadFlag();
                break;
            }
            // Acts only while an OTP dialog exists. With the deleted flag set it clears
            // needsRefresh, reloads, detaches the dialog's callback and sends the cancel for
            // pendingOrder through openOrderDetail. Without it, the reply's error details are
            // shown.
            case 21: {
                setLockedState(false);
                OtpFragment dialog = this.confirmDialog;
                if (dialog != null) {
                    dialog.resetLoadFlag();
                    if (rsp.deleted) {
                        this.needsRefresh = false;
                        reloadPage();
                        dialog = this.confirmDialog;
                        if (dialog != null)
                            dialog.codeCallback = null;
                        openOrderDetail(this.pendingOrder);
                    } else {
                        MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_CANCEL_ORDER),
                                rsp.label, rsp.summary, true);
                    }
                }
                break;
            }
            case 30:
            case 31:
                // Both cases unlock the order-details page, which a details or instruction request
                // left locked.
                orderDetailsHandler.setLockedState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCellAction(View v, int index, AppSettingKey key) {
        // The index comes from the table and is checked against displayedOrders, because the list
        // can change between render and tap.
        if (index < 0 || index >= displayedOrders.size())
            return;
        if (key == AppSettingKey.None)
            return;

        Order2 order = (Order2) displayedOrders.get(index);
        if (order == null)
            return;

        boolean isPhone = settings.deviceClass == 3;
        // The code is normalized the same way as in onCellSelected, and the cached quote is found
        // by symbol, so q is null when the stock has no cache entry.
        String code = MarketUtils.normalizeCode(order.stockCode, order.market, 2);

        Quote2 q = findStockCacheEntry(code);

        PageType page;
        String pageKey;
        Object data;

        // Cases are positions in AppSettingKey
        switch (key.ordinal()) {
            case 576:
                // Shows the details page in a popover that is 450 wide on deviceClass 3 and 900
                // otherwise, and 600 high. The order and its quote are then posted to the title
                // bar root set in onCreateView.
                showPopover(isPhone ? 450 : 900, 600, null, orderDetailsHandler, PopupAlignment.None, false);
                ((ViewGroup) titleBar.c).post(new ColorBarAction(this, order, q, 24));
                return;

            case 577:
                page = PageType.MelbeLio;
                pageKey = order.clientId;
                data = order;
                break;

            case 578: {
                String name = order.originalRefNo;
                OrderConfirmListener l = new OrderConfirmListener(this, order);
                // Asks for confirmation with the order's original reference. OrderConfirmListener
                // carries the order, and the answer comes back to this fragment.
                MessageHelper.showConfirmDialog(MarketUtils.getStringRes(StringResIds.MSG_CANCEL_ORDER_CONFIRM),
                        MessageHelper.formatOrderRef(name), l);
                return;
            }

            case 579: {
                // Builds a ticket request for the current client with the order's stock and
                // market, and opens the Ticket page keyed by the item's text.
                TimedItem msg = new TimedItem(session.currClientId);
                msg.code = order.stockCode;
                msg.status = order.market;
                if (q != null) {
                    ValueFormatter.toOrderTypeCode(order.orderType, q.exchange);
                }
                page = PageType.Ticket;
                pageKey = msg.text;
                data = msg;
                break;
            }

            // Outside multi-cancel mode the tap does nothing. Inside it the key is toggled: with
            // [K1] checked, tapping K1 leaves [], and tapping K2 then gives [K2]. The result is
            // mirrored to the adapter and the header count.
            case 581:
                if (viewMode == VIEWMODE_MULTI_CANCEL) {
                    ArrayList arr = checkedOrderIds;

                    if (arr.contains(order.orderKey)) {
                        arr.remove(order.orderKey);
                    } else {
                        arr.add(order.orderKey);
                    }

                    OrderListAdapter handler = adapter;
                    if (handler != null) {
                        ArrayList aIds = handler.selectedCodes;
                        aIds.clear();
                        if (arr != null && arr.size() > 0)
                            aIds.addAll(arr);

                        adapter.scheduleLayoutRestore();
                    }
                    updateSelectionHeader();
                }
                return;

            default:
                return;
        }

        // Only the cases that set page, pageKey and data reach here. Every other case has already
        // returned.
        sendGroupEvent(v, page, code, pageKey, data);
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // Re-applies localized text to the title, the selection header and the table after a
        // language change.
        updateTitleLabel();

        setTextFromRes(titleView, StringResIds.TT_ORDER_BOOK);

        updateSelectionHeader();

        if (tableView != null)
            tableView.applyLanguage(lang);
    }

    @Override
    public final boolean validateName(OrderDetailsFragment view, String orderKey) {
        // Answers only for the fragment's own details page and a non-empty key, and returns true
        // only when a detail query was built and sent.
        if (view == orderDetailsHandler && !StringUtils.isNullOrEmpty(orderKey)) {
            TradeMessage out = RequestFactory.buildOrderDetailQuery(orderKey);
            if (out != null) {
                BaseItem msg = new BaseItem(pendingCode);
                msg.title = orderKey;

                // Send OrderDetails query request
                dispatchCommand(out, msg);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onAttach(Context act) {
        super.onAttach(act);
    }

    @Override
    public final void onPageReady() {
        View view = tableView;
        if (view == null || adapter == null)
            return;

        // Passes the table's measured size to the adapter, so it needs the table to have been laid
        // out.
        int width = view.getMeasuredWidth();
        int height = tableView.getMeasuredHeight();
        adapter.setPageSize(width, height);
        tableView.refreshLayout();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ScreenMode mode = ScreenMode.None;

        // Each child page is created once through the message center. Its host and callback fields
        // point back at this fragment so its results and requests come through here.
        if (orderDetailsHandler == null) {
            orderDetailsHandler = (OrderDetailsFragment) appDelegate.messageCenter.createPage(PageType.OrderDetails, mode, false);
            orderDetailsHandler.retryPolicy = 3;
            orderDetailsHandler.sourceId = -1;
            orderDetailsHandler.parentPage = this;
            orderDetailsHandler.pageHost = this;
        }

        if (cancelOrderHandler == null) {
            cancelOrderHandler = (CancelOrderView) appDelegate.messageCenter.createPage(PageType.CancelOrder, mode, false);
            cancelOrderHandler.callback = this;
        }

        if (multiCancelHandler == null) {
            multiCancelHandler = (MultiCancelOrderFragment) appDelegate.messageCenter.createPage(PageType.MultiCancelOrder, mode, false);
            multiCancelHandler.retryPolicy = 3;
            multiCancelHandler.sourceId = -1;
            multiCancelHandler.listener2 = this;
            multiCancelHandler.pageHost = this;
        }
    }

    @Override
    public final void onMainEvent(CardColor colorType) {
        super.onMainEvent(colorType);

        ProgressViews us = headerHolder;

        // Re-applies theme images and colors to the edit header, the title and the table when the
        // color scheme changes.
        applyImageResource(us.confirmButton, ResourceIds.DRAW_BTN_CONFIRM_TITLE);
        applyImageResource(us.cancelButton, ResourceIds.DRAW_BTN_CANCEL_TITLE);

        applyTextColorRes(titleView, ResourceIds.FGCOLOR_TEXT_TITLE);
        int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        applyTextColor(us.selectedCountLabel, textColor);

        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundColor(us.editHeaderSep, sepColor);

        if (tableView != null)
            tableView.applyTheme(colorType);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.orderbook_view_ctrl, group, false);
        // The root view becomes the title bar container, which onCellAction posts to when it shows
        // the details popover.
        titleBar.c = (ViewGroup) view;
        RelativeLayout layout = (RelativeLayout) view.findViewById(ViewIds.view_Titlebar_Overlay);
        ProgressViews us = headerHolder;
        us.overlay = layout;
        us.normalHeader = view.findViewById(ViewIds.view_NormalStockHeader);
        us.multiCancelButton = (CustImageButton) view.findViewById(ViewIds.onBtn_ModeMultiCancel);
        us.editHeader = view.findViewById(ViewIds.view_EditStockHeader);
        us.selectedCountLabel = (TextView) view.findViewById(ViewIds.lblVal_NumOfSelected);
        us.checkAllButton = (ImageButton) view.findViewById(ViewIds.btn_CheckAll);
        us.confirmButton = (ImageButton) view.findViewById(ViewIds.btn_Confirm);
        us.cancelButton = (ImageButton) view.findViewById(ViewIds.btn_Cancel);
        us.editHeaderSep = view.findViewById(ViewIds.view_EditStockHeader_sep);
        titleView = (TextView) view.findViewById(ViewIds.tv_Title);
        TableBaseView table = tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        // The footer is inflated against the table for layout params but not attached here.
        // onViewCreated adds it.
        footerView = inflater.inflate(LayoutIds.ws_snap_footer, table, false);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onCellSelected(View v, int column, int row) {
        // Integer.MIN_VALUE marks a tap that hit no row.
        if (row == Integer.MIN_VALUE)
            return;

        if (row < 0 || row >= displayedOrders.size())
            return;

        Order2 order = (Order2) displayedOrders.get(row);
        if (order == null)
            return;

        String stockCode = MarketUtils.normalizeCode(order.stockCode, order.market, 2);
        boolean bIndex = MarketUtils.isIndexSymbol(stockCode);

        // Opening a quote page from a row happens only on deviceClass 3. Index symbols go to the
        // index quote page and other symbols to the stock quote page.
        if (settings.deviceClass == 3) {
            PageType rpt = bIndex ? PageType.QuoteIndex : PageType.Quote;
            notifyContainer(new ModelBase(rpt, stockCode));
        }
    }

    @Override
    public final void onDetach() {
        // The adapter is removed from the table before detaching, so the table holds no adapter
        // tied to the departing activity.
        if (tableView != null)
            tableView.setAdapter(null);
        super.onDetach();
    }

    /**
     * Sends a cancel for the order. Non-futures orders go through tryOpenOrder, and orders whose
     * exchange is "FUTURES" go through a Logger-built request. A successful send leaves the order
     * in pendingOrder. A null order or a failed build clears pendingOrder and unlocks the page.
     */
    public final void openOrderDetail(Order2 order) {
        boolean isFutures = order == null || StringUtils.isNullOrEmpty(order.exchange) ? false
                : order.exchange.equals("FUTURES");

        // The || short-circuit means futures orders never call tryOpenOrder. A non-futures order
        // reaches the inner block only when tryOpenOrder fails, and the next check then returns.
        if (isFutures || !tryOpenOrder(order)) {
            if (!isFutures || order == null) {
                this.pendingOrder = null;
                setLockedState(false);
                return;
            }

            SessionState session = this.session;
            // apiSecret is passed only when the session requires OTP. Otherwise the request is
            // built with null.
            String mtaKey = session.otpRequired ? session.apiSecret : null;

            Message out = Logger.buildCancelOrderRequest(order.clientId, order.batchId, mtaKey);
            if (out == null) {
                this.pendingOrder = null;
                setLockedState(false);
                return;
            }

            BaseItem msg = new PositionItem(order.clientId);
            msg.title = order.orderKey;
            msg.label = order.originalRefNo;

            dispatchSubEvent(out, msg);
        }
        this.pendingOrder = order;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Consent when canTrade() holds starts the OTP flow. Consent when it does not holds sends the
     * cancel straight away through openOrderDetail. Refusal just reloads the page.
     */
    public final void handleCancelRequest(boolean agreed, Order2 order) {
        if (agreed) {
            if (MarketUtils.canTrade()) {
                this.pendingOrder = order;

                // needsRefresh is set here and cleared by onLocalData when the OTP step succeeds.
                this.needsRefresh = true;

                if (this.confirmDialog == null) {
                    OtpFragment dialog = new OtpFragment();
                    this.confirmDialog = dialog;
                    dialog.codeCallback = this;
                    if (dialog.mode != 2) {
                        dialog.mode = 2;
                    }
                    dialog.updateLoginButton();
                }
                this.confirmDialog.resetLoadFlag();

                ScreenSettings s = settings;
                boolean isPhone = s.deviceClass == 3;

                // On deviceClass 3 the dialog takes 80% by 65% of the minimum screen size, so 1080
                // by 1920 gives 864 by 1248. Otherwise it is a fixed 600 by 430.
                int width = isPhone ? (int) (s.minWidthPx * 0.8) : 600;
                int height = isPhone ? (int) (s.minHeightPx * 0.65) : 430;

                MarketUtils.runOnActivity(new DeferredAction(this, width, height, 3), hostActivity);

                boolean futures = this.futuresMode;
                if (futures || !StringUtils.isNullOrEmpty(pendingCode)) {
                    SessionState di = session;

                    // Non-futures clients request the OTP with pendingCode. In futures mode the
                    // first client group is used, and an empty clientGroups list skips the query.
                    if (!futures || di == null || di.clientGroups.size() > 0) {
                        TradeMessage out = RequestFactory.buildOtpQuery(
                                futures ? (String) di.clientGroups.get(0) : pendingCode, 1, 2);
                        if (out != null) {
                            dispatchCommand(out, new BaseItem(pendingCode));
                        }
                    }
                }
            } else {
                openOrderDetail(order);
            }
        } else {
            reloadPage();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the limit check and UI update posted in onBeforeStart each time the fragment
        // resumes.
        MarketUtils.checkLimit(retryPolicy);
        MarketUtils.runOnActivity(new UiUpdateTask(0, 18, this), hostActivity);
    }

    /**
     * Returns true only when a cancel request was built and dispatched. The request item carries
     * the order key as its title, which the reply is later matched on.
     */
    public final boolean tryOpenOrder(Order2 order) {
        if (order == null)
            return false;

        String accNo = order.clientId;
        Exchange targetEx = order.market;
        String orderKey = order.orderKey;

        Object out = RequestFactory.buildCancelOrder(accNo, orderKey, targetEx);
        if (out != null) {
            BaseItem msg = new BaseItem(order.clientId);
            msg.title = orderKey;
            msg.label = order.originalRefNo;

            dispatchCommand(out, msg);
            return true;
        }
        return false;
    }

    @Override
    public final void onResult(String pin) {
    }

    /**
     * Returns one quote per non-null code, in the order of codes, so null codes make the result
     * shorter than the input. A code with no cached entry gets the same live placeholder or
     * QuoteCache fallback used in refreshOrders.
     */
    public final ArrayList buildQuoteList(ArrayList codes) {
        ArrayList result = new ArrayList();
        synchronized (codes) {
            if (codes.size() > 0) {
                for (Object element : codes) {
                    String code = (String) element;
                    if (code == null)
                        continue;

                    Quote2 quote = findStockCacheEntry(code);
                    if (quote == null) {
                        if (isNetworkReady()) {
                            quote = new Quote2(code);
                        } else {
                            quote = QuoteCache.getQuote(code, true);
                        }
                    }
                    result.add(quote);
                }
            }
        }
        return result;
    }

    @Override
    public final void onChange(ListenerRegistry msnd, AppSettingKey msgFID) {
        // Store notifications go straight to refreshOrders. Session notifications update the
        // client, and only LastInstrTime from an Order2 rebuilds rows. Anything else is ignored.
        super.onChange(msnd, msgFID);

        if (msnd instanceof TradeDataStore) {
            refreshOrders(msgFID, (TradeDataStore) msnd);
            return;
        }

        if (msnd instanceof SessionState) {
            SessionState di = (SessionState) msnd;
            // bChanged compares the new client against the old pendingCode before it is
            // overwritten. Moving from a non-forward client to a forward one reloads the futures
            // list. Moving between two non-forward clients keeps the list and only updates
            // pendingCode.
            boolean bChanged = MarketUtils.isForwardContract(di.currClientId) != MarketUtils.isForwardContract(pendingCode);

            boolean futures = futuresMode = MarketUtils.isForwardContract(pendingCode = di.currClientId);

            if (bChanged) {
                refreshOrders(futures ? AppSettingKey.FuturesOrders : AppSettingKey.Orders, tradeData);
                return;
            }
            // Only the key at position 10 of AppSettingKey requires a rebuild
            if (msgFID.ordinal() != 10)
                return;
        } else if (!(msnd instanceof Order2) || msgFID != AppSettingKey.LastInstrTime) {
            return;
        }

        rebuildDisplayedOrders();
    }

    @Override
    public final void onStart() {
        super.onStart();
        setLockedState(false);
    }

    /**
     * Returns the displayed rows that allow amend or cancel. These are the rows that multi-cancel
     * selection and the check-all count work from.
     */
    public final ArrayList getCheckedOrders() {
        ArrayList arr = new ArrayList();

        synchronized (displayedOrders) {
            for (Object element : displayedOrders) {
                Order2 order = (Order2) element;
                if (order != null && order.allowAmendOrCancel) {
                    arr.add(order);
                }
            }
        }

        return arr;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final TableRow selectLayoutForMode() {
        // Flag ordinal 7 picks futuresLayout, 8 picks altLayout, and any other value picks
        // defaultLayout.
        int mode = BitFlags.ordinal(retryPolicy);
        return mode != 7 ? (mode != 8 ? defaultLayout : altLayout) : futuresLayout;
    }

    @Override
    public final boolean validateItem(OrderDetailsFragment view, Order2 order) {
        boolean result = true;
        // For the details page in futures mode, sends an OrderInstr message with the stripped
        // account and batch id. Otherwise it queries instructions by order key. Both branches
        // return false when nothing could be sent.
        if (view == orderDetailsHandler && futuresMode) {
            if (StringUtils.isNullOrEmpty(order.orderKey) || StringUtils.isNullOrEmpty(order.clientId))
                return false;

            String accNo = Logger.stripOrderSuffix(order.clientId);
            String orderId = order.batchId;
            Message out;

            if (!StringUtils.isNullOrEmpty(accNo) && !StringUtils.isNullOrEmpty(orderId)) {
                JSONObject obj = new JSONObject();
                // The JSON field names are the ones the OrderInstr message carries, and
                // onLocalData maps that message type to the order-instruction action.
                DateUtils.putString(obj, "accNo", accNo);
                DateUtils.putString(obj, "orderID", orderId);

                out = new Message(MessageType.OrderInstr);
                out.json = obj;
            } else {
                out = null;
            }

            if (out != null) {
                BaseItem msg = new BaseItem(this.sourceId, this.mainType, this.subType);
                msg.text = order.clientId;
                msg.title = order.orderKey;

                dispatchSubEvent(out, msg);
            } else {
                result = false;
            }
        } else {
            String orderKey = order.orderKey;
            if (StringUtils.isNullOrEmpty(orderKey))
                return false;

            TradeMessage out = RequestFactory.buildOrderInstructionQuery(orderKey);
            if (out != null) {
                BaseItem msg = new BaseItem(pendingCode);
                msg.title = orderKey;

                // Send OrderInstruction query request
                dispatchCommand(out, msg);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void hideDialog() {
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        ProgressViews us = headerHolder;

        View overlay = (RelativeLayout) us.overlay;
        if (overlay != null) {
            ViewGroup.LayoutParams lp = overlay.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lp;
                // Leaves a 100 dp right margin on the title overlay, converted to pixels with the
                // current density.
                param.rightMargin = MarketUtils.settings.dpToPx(100);
            }
        }

        View multiCancelButton = (CustImageButton) us.multiCancelButton;
        if (multiCancelButton != null) {
            // The multi-cancel button is hidden but keeps its listener, so showing it later needs
            // no extra wiring. The four toolbar buttons are told apart by the index passed to
            // ToolbarClickListener.
            multiCancelButton.setVisibility(View.GONE);
            ((CustImageButton) us.multiCancelButton).setOnClickListener(new ToolbarClickListener(this, 0));
        }

        View checkAllButton = us.checkAllButton;
        if (checkAllButton != null) {
            checkAllButton.setOnClickListener(new ToolbarClickListener(this, 1));
        }

        View confirmButton = us.confirmButton;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ToolbarClickListener(this, 2));
        }

        View cancelButton = us.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ToolbarClickListener(this, 3));
        }

        if (tableView != null) {
            // The adapter starts with the layout chosen by selectLayoutForMode, and table
            // selection follows the same normal-mode rule as setViewMode.
            tableView.tableListener = this;
            (adapter = new OrderListAdapter(hostActivity, tableView.views.listView)).setSortState(selectLayoutForMode());
            tableView.setAdapter(adapter);

            boolean fixedColumns = false;
            if (viewMode == VIEWMODE_NORMAL) {
                ScreenSettings s = settings;
                if (s.deviceClass == 3 && s.layoutMode == 3) {
                    fixedColumns = true;
                }
            }
            tableView.setSelectable(fixedColumns);

            // Checking the footer count keeps a recreated view from attaching the footer a second
            // time.
            if (footerView != null && tableView.getFooterViewsCount() == 0) {
                tableView.addFooter(footerView);
            }
        }
    }

    /**
     * Scans the cached values and compares each quote's own code with isSameSymbol, so it finds a
     * quote even when it is stored under a different key. Returns the first match, or null for an
     * empty code, only null values or no match.
     */
    public final Quote2 findStockCacheEntry(String stockCode) {
        if (StringUtils.isNullOrEmpty(stockCode))
            return null;

        Quote2 sld = null;

        synchronized (stockCache) {
            for (Object element : stockCache.values()) {
                Quote2 tmpSLD = (Quote2) element;
                if (tmpSLD != null && MarketUtils.isSameSymbol(tmpSLD.code, stockCode)) {
                    sld = tmpSLD;
                    break;
                }
            }
        }

        return sld;
    }
}
