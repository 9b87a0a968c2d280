/*
 * Shows the current client's stock holdings as a sortable table and turns taps on its rows into
 * order tickets, quote pages or a stock transfer popover. On start it copies the session's client
 * id into pendingCode, subscribes to the trade data store, market config and session, and calls
 * reloadHoldings, which copies that client's positions into holdings. reloadHoldings also updates
 * the selected-code list and quoteCache and sends messages for codes that were added or dropped.
 * refreshTable then filters holdings into visibleHoldings, sorts them, and hands them to the
 * adapter with one quote per selected code. The static column layouts are shared by every
 * instance, and currentLayout picks one of them from retryPolicy and network readiness. On stop,
 * each subscription made at start is undone and the client id is cleared.
 */
package app.stockholding;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.ListenerRegistry;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.enums.Screen;
import app.enums.SortOrder;
import app.caldalio.PortfolioListAdapter;
import app.layout.DateUtils;
import app.lang.Language;
import app.model3.Quote2;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.TimedItem;
import app.order.StockPosition;
import app.popover.PopupAlignment;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.flags.BitFlags;
import app.stocksearch.RecordComparator;
import app.stocktransfer.StockTransferFragment;
import app.table.TableAdapter;
import app.table.TableListener;
import app.table.TableRow;
import app.text.StringUtils;
import app.ui.update.UiUpdateTask;
import app.util.MarketUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A table row index from the view is used directly as an index into visibleHoldings, so that list
 * must stay in the same filtered and sorted order the adapter was last given.
 */
public class StockHoldingViewController extends BasePageFragment implements TableListener, DialogListener {
    /**
     * These column layouts are static, so every instance shares them and the constructor rewrites
     * them. Each setter on a layout takes one value per column, in left-to-right column order.
     */
    public static final TableRow acbsLayout = new TableRow();
    public static final TableRow holdingsLayout = new TableRow();
    public static final TableRow holdingsLayoutWithPrice = new TableRow();
    public static final TableRow indexLayout = new TableRow();
    public static final TableRow indexQtyLayout = new TableRow();
    public static final TableRow netHoldingsLayout = new TableRow();
    public static final TableRow plLayout = new TableRow();
    public static final TableRow positionLayout = new TableRow();
    public static final TableRow qtyLayout = new TableRow();
    public static final TableRow receivableLayout = new TableRow();
    public static final TableRow receivableLayoutAlt = new TableRow();
    public static final TableRow sellingLayout = new TableRow();
    public static final TableRow sellingQtyLayout = new TableRow();
    public static final TableRow stockLayout = new TableRow();
    public static final TableRow stockLayoutCompact = new TableRow();
    public static final TableRow transferLayout = new TableRow();
    public static final TableRow unsettledLayout = new TableRow();
    public static final TableRow unsettledLayoutAlt = new TableRow();
    /**
     * Created in onCreateView and attached to tableView, it receives the sort state, the layout
     * and the rows on each refreshTable.
     */
    public PortfolioListAdapter tableAdapter;
    public TableBaseView tableView;
    /**
     * Created once in onAttach and reused for every stock transfer popover opened from
     * onCellAction.
     */
    public StockTransferFragment stockTransferFragment = null;
    /**
     * The current client's positions as copied from the trade data store by reloadHoldings. Each
     * entry is registered for IsValid, so a change in validity comes back through onChange.
     */
    public final ArrayList holdings = new ArrayList();
    /**
     * The subset of holdings that are valid and belong to pendingCode, in display order. Cell
     * callbacks resolve their row index against this list.
     */
    public final ArrayList visibleHoldings = new ArrayList();
    /**
     * Maps a normalized code to its Quote2. Every read and write in this class synchronizes on the
     * map itself.
     */
    public final HashMap quoteCache = new HashMap();
    public View footerView;
    public TextView titleView;

    /**
     * Sets the page type and then configures each shared layout: column count, paddings, bold
     * flags, data keys, weights, header labels and gravities.
     */
    public StockHoldingViewController() {
        this.mainType = PageType.StockHolding;
        // the shared column layouts are reset and configured again on every construction
        TableRow tableRow = holdingsLayout;
        // Each layout is reset before its spanCount, row and column indexes and per-column arrays
        // are assigned again.
        tableRow.reset();
        tableRow.spanCount = 9;
        tableRow.rowIndex = 3;
        tableRow.columnIndex = 9;
        tableRow.setPaddings(60, 150, 30, 250, 95, 95, 10, 60, 60);
        tableRow.setBolds(false, true, false, false, false, false, false, false, false);
        // These local aliases hold keys reused by many layouts. appSettingKey7 is None and always
        // pairs with an empty header, which gives a column with no data key.
        AppSettingKey appSettingKey = AppSettingKey.StockCode;
        AppSettingKey appSettingKey2 = AppSettingKey.LongName;
        AppSettingKey appSettingKey3 = AppSettingKey.Market;
        AppSettingKey appSettingKey4 = AppSettingKey.BidPrice;
        AppSettingKey appSettingKey5 = AppSettingKey.AskPrice;
        AppSettingKey appSettingKey6 = AppSettingKey.AvailQty;
        AppSettingKey appSettingKey7 = AppSettingKey.None;
        AppSettingKey appSettingKey8 = AppSettingKey.BtnBuy;
        AppSettingKey appSettingKey9 = AppSettingKey.BtnSell;
        tableRow.setAligns(appSettingKey, appSettingKey2, appSettingKey3, appSettingKey4, appSettingKey5, appSettingKey6, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow.setWeights(2, 3, 3, 4, 4, 6, 4, 9, 9);
        // Headers mix string resource ids, boxed as Integer, with literal empty strings for
        // columns that show no label, such as the code and button columns.
        tableRow.setValues("", Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_MARKET), Integer.valueOf(StringResIds.LBL_BID), Integer.valueOf(StringResIds.LBL_ASK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", "", "");
        tableRow.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);
        // Same as holdingsLayout except that the bid and ask columns get the None key and empty
        // headers. currentLayout returns it in place of holdingsLayout when the network is ready.
        TableRow tableRow2 = holdingsLayoutWithPrice;
        tableRow2.reset();
        tableRow2.spanCount = 9;
        tableRow2.rowIndex = 3;
        tableRow2.columnIndex = 9;
        tableRow2.setPaddings(60, 150, 30, 250, 95, 95, 10, 60, 60);
        tableRow2.setBolds(false, true, false, false, false, false, false, false, false);
        tableRow2.setAligns(appSettingKey, appSettingKey2, appSettingKey3, appSettingKey7, appSettingKey7, appSettingKey6, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow2.setWeights(2, 3, 3, 4, 4, 6, 4, 9, 9);
        tableRow2.setValues("", Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_MARKET), "", "", Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", "", "");
        tableRow2.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);
        // Seven columns: code, name, market, sellable quantity, a blank spacer and the buy and
        // sell buttons. currentLayout returns it when the retryPolicy ordinal is 5 or 6.
        TableRow tableRow3 = sellingLayout;
        tableRow3.reset();
        tableRow3.spanCount = 7;
        tableRow3.rowIndex = 3;
        tableRow3.columnIndex = 7;
        tableRow3.setPaddings(50, 120, 30, 90, 3, 40, 40);
        tableRow3.setBolds(false, true, false, false, false, false, false);
        tableRow3.setAligns(appSettingKey, appSettingKey2, appSettingKey3, appSettingKey6, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow3.setWeights(2, 3, 3, 6, 4, 9, 9);
        tableRow3.setValues("", Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_MARKET), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", "", "");
        tableRow3.setGravities(3, 3, 1, 5, 5, 1, 1);
        // Seven columns that lead with a bold name column followed by bid, ask and sellable
        // quantity, with no separate code or market column.
        TableRow tableRow4 = stockLayout;
        tableRow4.reset();
        tableRow4.spanCount = 7;
        tableRow4.rowIndex = 1;
        tableRow4.columnIndex = 7;
        tableRow4.setPaddings(100, 50, 50, 50, 3, 30, 30);
        tableRow4.setBolds(true, false, false, false, false, false, false);
        tableRow4.setAligns(appSettingKey2, appSettingKey4, appSettingKey5, appSettingKey6, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow4.setWeights(8, 4, 4, 6, 4, 9, 9);
        tableRow4.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_BID), Integer.valueOf(StringResIds.LBL_ASK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", "", "");
        tableRow4.setGravities(3, 5, 5, 5, 5, 1, 1);
        // Five columns: name, sellable quantity, a spacer and the buy and sell buttons, here with
        // LBL_BUY and LBL_SELL as headers. currentLayout returns it when the retryPolicy ordinal
        // is 8.
        TableRow tableRow5 = stockLayoutCompact;
        tableRow5.reset();
        tableRow5.spanCount = 5;
        tableRow5.rowIndex = 1;
        tableRow5.columnIndex = 5;
        tableRow5.setPaddings(120, 80, 3, 45, 45);
        tableRow5.setBolds(true, false, false, false, false, false, false);
        tableRow5.setAligns(appSettingKey2, appSettingKey6, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow5.setWeights(8, 6, 4, 9, 9);
        tableRow5.setValues(Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", Integer.valueOf(StringResIds.LBL_BUY), Integer.valueOf(StringResIds.LBL_SELL));
        tableRow5.setGravities(3, 5, 5, 1, 1);
        // Thirteen columns with the settlement breakdown: net, unsettled bought T1 to T3, on hold,
        // receiving and available margin value, then a spacer and the two trade buttons.
        TableRow tableRow6 = netHoldingsLayout;
        tableRow6.reset();
        tableRow6.spanCount = 13;
        tableRow6.rowIndex = 2;
        tableRow6.columnIndex = 13;
        tableRow6.setPaddings(15, 85, 92, 92, 92, 92, 92, 92, 92, 121, 11, 60, 60);
        tableRow6.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false);
        tableRow6.setAligns(AppSettingKey.IndexType, appSettingKey, appSettingKey6, AppSettingKey.NetQty, AppSettingKey.UnsettledBoughtT1, AppSettingKey.UnsettledBoughtT2, AppSettingKey.UnsettledBoughtT3, AppSettingKey.OnHoldQty, AppSettingKey.ReceivingQty, AppSettingKey.AvailStockMarginValue, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow6.setWeights(10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 9, 9);
        tableRow6.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_NET), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T1), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T2), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T3), Integer.valueOf(StringResIds.LBL_ONHOLD_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), Integer.valueOf(StringResIds.LBL_AVAIL_MARGIN_VALUE), "", "", "");
        tableRow6.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);
        // Like netHoldingsLayout plus a transfer button column, for fourteen in total. It uses
        // ACBSReceivingQty where netHoldingsLayout uses ReceivingQty.
        TableRow tableRow7 = acbsLayout;
        tableRow7.reset();
        tableRow7.spanCount = 14;
        tableRow7.rowIndex = 2;
        tableRow7.columnIndex = 14;
        tableRow7.setPaddings(15, 85, 89, 89, 89, 89, 89, 89, 89, 115, 2, 40, 58, 58);
        tableRow7.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false, false);
        tableRow7.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.AvailQty, AppSettingKey.NetQty, AppSettingKey.UnsettledBoughtT1, AppSettingKey.UnsettledBoughtT2, AppSettingKey.UnsettledBoughtT3, AppSettingKey.OnHoldQty, AppSettingKey.ACBSReceivingQty, AppSettingKey.AvailStockMarginValue, appSettingKey7, AppSettingKey.BtnTransfer, appSettingKey8, appSettingKey9);
        tableRow7.setWeights(10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 12, 9, 9);
        tableRow7.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_NET), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T1), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T2), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T3), Integer.valueOf(StringResIds.LBL_ONHOLD_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), Integer.valueOf(StringResIds.LBL_AVAIL_MARGIN_VALUE), "", "", "", "");
        tableRow7.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1);
        // Eleven columns that keep only the T1 unsettled column of the settlement breakdown. Bold
        // goes on the third column here, not on the code column.
        TableRow tableRow8 = unsettledLayout;
        tableRow8.reset();
        tableRow8.spanCount = 11;
        tableRow8.rowIndex = 2;
        tableRow8.columnIndex = 11;
        tableRow8.setPaddings(15, 85, 124, 124, 124, 124, 124, 145, 11, 60, 60);
        tableRow8.setBolds(false, false, true, false, false, false, false, false, false, false, false);
        tableRow8.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.AvailQty, AppSettingKey.NetQty, AppSettingKey.UnsettledBoughtT1, AppSettingKey.OnHoldQty, AppSettingKey.ReceivingQty, AppSettingKey.AvailStockMarginValue, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow8.setWeights(10, 3, 6, 3, 3, 3, 3, 3, 3, 9, 9);
        tableRow8.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_NET), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T1), Integer.valueOf(StringResIds.LBL_ONHOLD_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), Integer.valueOf(StringResIds.LBL_AVAIL_MARGIN_VALUE), "", "", "");
        tableRow8.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1);
        // unsettledLayout with an extra transfer button column, for twelve in total, and
        // ACBSReceivingQty in the receiving column.
        TableRow tableRow9 = unsettledLayoutAlt;
        tableRow9.reset();
        tableRow9.spanCount = 12;
        tableRow9.rowIndex = 2;
        tableRow9.columnIndex = 12;
        tableRow9.setPaddings(15, 85, 120, 120, 120, 120, 120, 138, 2, 40, 58, 58);
        tableRow9.setBolds(false, false, true, false, false, false, false, false, false, false, false, false);
        tableRow9.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.AvailQty, AppSettingKey.NetQty, AppSettingKey.UnsettledBoughtT1, AppSettingKey.OnHoldQty, AppSettingKey.ACBSReceivingQty, AppSettingKey.AvailStockMarginValue, appSettingKey7, AppSettingKey.BtnTransfer, appSettingKey8, appSettingKey9);
        tableRow9.setWeights(10, 3, 6, 3, 3, 3, 3, 3, 3, 12, 9, 9);
        tableRow9.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_NET), Integer.valueOf(StringResIds.LBL_UNSETTLED_BOUGHT_T1), Integer.valueOf(StringResIds.LBL_ONHOLD_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), Integer.valueOf(StringResIds.LBL_AVAIL_MARGIN_VALUE), "", "", "", "");
        tableRow9.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);
        // Six columns: index type, stock, sellable quantity, a spacer and the two trade buttons.
        TableRow tableRow10 = indexLayout;
        tableRow10.reset();
        tableRow10.spanCount = 6;
        tableRow10.rowIndex = 2;
        tableRow10.columnIndex = 6;
        tableRow10.setPaddings(10, 50, 155, 7, 50, 50);
        tableRow10.setBolds(false, true, false, false, false, false);
        tableRow10.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.AvailQty, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow10.setWeights(10, 3, 6, 4, 9, 9);
        tableRow10.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), "", "", "");
        tableRow10.setGravities(1, 3, 5, 5, 1, 1);
        // Nine columns that add name, bid, ask, selling quantity and receiving quantity to the
        // stock column, ending with the sell button only.
        TableRow tableRow11 = sellingQtyLayout;
        tableRow11.reset();
        tableRow11.spanCount = 9;
        tableRow11.rowIndex = 3;
        tableRow11.columnIndex = 9;
        tableRow11.setPaddings(15, 50, 150, 70, 70, 80, 80, 80, 40);
        tableRow11.setBolds(false, true, false, false, false, false, false, false, false);
        tableRow11.setAligns(AppSettingKey.IndexType, appSettingKey, appSettingKey2, appSettingKey4, appSettingKey5, appSettingKey6, AppSettingKey.SellingQty, AppSettingKey.ACBSReceivingQty, appSettingKey9);
        tableRow11.setWeights(10, 3, 3, 3, 3, 6, 4, 4, 9);
        tableRow11.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_NAME), Integer.valueOf(StringResIds.LBL_BID), Integer.valueOf(StringResIds.LBL_ASK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_SELLING_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), "");
        tableRow11.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 1);
        // Seven columns: stock, sellable, selling and receiving quantities, then a spacer and the
        // sell button.
        TableRow tableRow12 = indexQtyLayout;
        tableRow12.reset();
        tableRow12.spanCount = 7;
        tableRow12.rowIndex = 2;
        tableRow12.columnIndex = 7;
        tableRow12.setPaddings(15, 50, 80, 80, 80, 2, 40);
        tableRow12.setBolds(false, true, false, false, false, false, false);
        tableRow12.setAligns(AppSettingKey.IndexType, appSettingKey, appSettingKey6, AppSettingKey.SellingQty, AppSettingKey.ACBSReceivingQty, appSettingKey7, appSettingKey9);
        tableRow12.setWeights(10, 3, 6, 4, 4, 4, 9);
        tableRow12.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_SELLING_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), "", "");
        tableRow12.setGravities(1, 3, 5, 5, 5, 5, 1);
        // Eight columns: the indexQtyLayout quantity columns followed by a spacer, the transfer
        // button and the sell button.
        TableRow tableRow13 = transferLayout;
        tableRow13.reset();
        tableRow13.spanCount = 8;
        tableRow13.rowIndex = 2;
        tableRow13.columnIndex = 8;
        tableRow13.setPaddings(15, 50, 70, 70, 70, 2, 36, 41);
        tableRow13.setBolds(false, true, false, false, false, false, false, false);
        tableRow13.setAligns(AppSettingKey.IndexType, appSettingKey, appSettingKey6, AppSettingKey.SellingQty, AppSettingKey.ACBSReceivingQty, appSettingKey7, AppSettingKey.BtnTransfer, appSettingKey9);
        tableRow13.setWeights(10, 3, 6, 4, 4, 4, 12, 9);
        tableRow13.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_SELLING_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), "", "", "");
        tableRow13.setGravities(1, 3, 5, 5, 5, 5, 1, 1);
        // Eight columns with a blank second column before the stock code and a receivable quantity
        // column.
        TableRow tableRow14 = receivableLayout;
        tableRow14.reset();
        tableRow14.spanCount = 8;
        tableRow14.rowIndex = 3;
        tableRow14.columnIndex = 8;
        tableRow14.setPaddings(10, 2, 70, 90, 90, 10, 50, 50);
        tableRow14.setBolds(false, false, true, false, false, false, false, false);
        tableRow14.setAligns(AppSettingKey.IndexType, appSettingKey7, appSettingKey, appSettingKey6, AppSettingKey.ReceivingQty, appSettingKey7, appSettingKey8, appSettingKey9);
        tableRow14.setWeights(10, 4, 3, 6, 3, 4, 9, 9);
        tableRow14.setValues("", "", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_RECEIVABLE_QTY), "", "", "");
        tableRow14.setGravities(1, 5, 3, 5, 5, 5, 1, 1);
        // Six columns: stock plus sellable, selling and receiving quantities, with only the sell
        // button.
        TableRow tableRow15 = qtyLayout;
        tableRow15.reset();
        tableRow15.spanCount = 6;
        tableRow15.rowIndex = 2;
        tableRow15.columnIndex = 6;
        tableRow15.setPaddings(13, 50, 70, 70, 70, 40);
        tableRow15.setBolds(false, true, false, false, false, false);
        tableRow15.setAligns(AppSettingKey.IndexType, appSettingKey, appSettingKey6, AppSettingKey.SellingQty, AppSettingKey.ACBSReceivingQty, appSettingKey9);
        tableRow15.setWeights(10, 3, 6, 3, 3, 9);
        tableRow15.setValues("", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_SELLING_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), "");
        tableRow15.setGravities(1, 3, 5, 5, 5, 1);
        // Nine columns: receivableLayout reshaped to show selling and receiving quantities and a
        // transfer button in place of the buy button.
        TableRow tableRow16 = receivableLayoutAlt;
        tableRow16.reset();
        tableRow16.spanCount = 9;
        tableRow16.rowIndex = 3;
        tableRow16.columnIndex = 9;
        tableRow16.setPaddings(10, 2, 60, 60, 60, 60, 2, 40, 40);
        tableRow16.setBolds(false, false, true, false, false, false, false, false);
        tableRow16.setAligns(AppSettingKey.IndexType, appSettingKey7, appSettingKey, appSettingKey6, AppSettingKey.SellingQty, AppSettingKey.ACBSReceivingQty, appSettingKey7, AppSettingKey.BtnTransfer, appSettingKey9);
        tableRow16.setWeights(10, 4, 3, 6, 3, 3, 4, 12, 9);
        tableRow16.setValues("", "", Integer.valueOf(StringResIds.LBL_STOCK), Integer.valueOf(StringResIds.LBL_SELLABLE_QTY), Integer.valueOf(StringResIds.LBL_SELLING_QTY), Integer.valueOf(StringResIds.LBL_RECEIVING_QTY), "", "", "");
        tableRow16.setGravities(1, 5, 3, 5, 5, 5, 5, 1, 1);
        // Six columns for profit and loss: product id, net quantity, realized and unrealized P/L,
        // and a combined buy/sell button.
        TableRow tableRow17 = plLayout;
        tableRow17.reset();
        tableRow17.spanCount = 6;
        tableRow17.rowIndex = 2;
        tableRow17.columnIndex = 6;
        tableRow17.setPaddings(12, 55, 40, 65, 70, 45);
        tableRow17.setBolds(false, true, false, false, false, false);
        tableRow17.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.NetQty, AppSettingKey.RealizedPL, AppSettingKey.UnrealizedPL, AppSettingKey.BtnBS);
        tableRow17.setWeights(10, 3, 6, 4, 4, 9);
        tableRow17.setValues("", Integer.valueOf(StringResIds.LBL_PRODUCT_ID), Integer.valueOf(StringResIds.LBL_NET_QTY), Integer.valueOf(StringResIds.LBL_REALIZED_PL), Integer.valueOf(StringResIds.LBL_UNREALIZED_PL), "");
        tableRow17.setGravities(1, 3, 5, 5, 5, 1);
        // Eleven columns for positions: product id, market, brought-forward, long, short and net
        // quantities, realized and unrealized P/L, average price and the buy/sell button.
        TableRow tableRow18 = positionLayout;
        tableRow18.reset();
        tableRow18.spanCount = 11;
        tableRow18.rowIndex = 2;
        tableRow18.columnIndex = 11;
        tableRow18.setPaddings(12, 50, 45, 45, 45, 45, 45, 60, 60, 60, 60);
        tableRow18.setBolds(false, true, false, false, false, false, false, false, false, false, false);
        tableRow18.setAligns(AppSettingKey.IndexType, appSettingKey, AppSettingKey.Exchange, AppSettingKey.BFQty, AppSettingKey.LongQty, AppSettingKey.ShortQty, AppSettingKey.NetQty, AppSettingKey.RealizedPL, AppSettingKey.UnrealizedPL, AppSettingKey.AvgPrice, AppSettingKey.BtnBS);
        tableRow18.setWeights(10, 3, 3, 4, 4, 4, 6, 4, 4, 4, 9);
        tableRow18.setValues("", Integer.valueOf(StringResIds.LBL_PRODUCT_ID), Integer.valueOf(StringResIds.LBL_MARKET), Integer.valueOf(StringResIds.LBL_BF_QTY), Integer.valueOf(StringResIds.LBL_LONG_QTY), Integer.valueOf(StringResIds.LBL_SHORT_QTY), Integer.valueOf(StringResIds.LBL_NET_QTY), Integer.valueOf(StringResIds.LBL_REALIZED_PL), Integer.valueOf(StringResIds.LBL_UNREALIZED_PL), Integer.valueOf(StringResIds.LBL_AVG_PRICE), "");
        tableRow18.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 1);
    }

    /**
     * Chooses the layout from the retryPolicy ordinal. An ordinal of 5 or 6 gives sellingLayout
     * and 8 gives stockLayoutCompact. Any other ordinal gives holdingsLayoutWithPrice when the
     * network is ready, or holdingsLayout when it is not. For example, ordinal 3 with the network
     * ready gives holdingsLayoutWithPrice.
     */
    public final TableRow currentLayout() {
        boolean zIsNetworkReady = isNetworkReady();
        if (MarketConfig.isViewAvailable(PageType.StockTransfer)) {
            boolean z = MarketConfig.getInstance().stockTransferEnabled;
        }
        boolean z2 = MarketConfig.getInstance().hideSettlementT2;
        int iC = BitFlags.ordinal(this.retryPolicy);
        if (iC == 5 || iC == 6) {
            return sellingLayout;
        }
        if (iC != 8) {
            return zIsNetworkReady ? holdingsLayoutWithPrice : holdingsLayout;
        }
        return stockLayoutCompact;
    }

    /**
     * Rebuilds visibleHoldings from scratch, so calling it twice gives the same result. It leaves
     * the list empty when there are no holdings or when pendingCode is empty, which is the state
     * onAfterStop leaves behind.
     */
    public final void rebuildVisibleHoldings() {
        ArrayList arrayList = this.visibleHoldings;
        arrayList.clear();
        ArrayList arrayList2 = this.holdings;
        if (arrayList2.size() <= 0 || StringUtils.isEmpty(this.pendingCode)) {
            return;
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            StockPosition stockPosition = (StockPosition) it.next();
            // A position is kept only if it is valid and its non-empty accountId equals
            // pendingCode exactly. For example, an invalid position of the current client is
            // dropped until an IsValid change triggers refreshTable.
            if (stockPosition.isValid) {
                String clientId = stockPosition.accountId;
                if (!StringUtils.isEmpty(clientId) && clientId.equals(this.pendingCode)) {
                    arrayList.add(stockPosition);
                }
            }
        }
    }

    /**
     * The row index i is checked against Integer.MIN_VALUE, negatives and the visibleHoldings
     * size, and a None key is ignored, so out-of-range taps do nothing. The key's ordinal then
     * picks the action.
     */
    @Override
    public final void onCellAction(View view, int i, AppSettingKey appSettingKey) {
        if (i == Integer.MIN_VALUE || i < 0) {
            return;
        }
        ArrayList arrayList = this.visibleHoldings;
        if (i >= arrayList.size() || appSettingKey == AppSettingKey.None) {
            return;
        }
        StockPosition stockPosition = (StockPosition) arrayList.get(i);
        if (stockPosition == null) {
            return;
        }
        MarketUtils.normalizeCode(stockPosition.stockCode, stockPosition.market, 2);
        // ordinal 580 opens the stock transfer popover; 540, 574, 575, 633 and 865 open an order ticket
        int ordinal = appSettingKey.ordinal();
        if (ordinal != 540) {
            if (ordinal == 580) {
                Quote2 quote2 = null;
                String strNormalizeCode2 = MarketUtils.normalizeCode(stockPosition.stockCode, stockPosition.market, 2);
                // The quote is read under the cache lock. A missing entry or a null value leaves
                // quote2 null, and the popover is not shown.
                synchronized (this.quoteCache) {
                    if (this.quoteCache.containsKey(strNormalizeCode2)) {
                        Quote2 quote22 = (Quote2) this.quoteCache.get(strNormalizeCode2);
                        if (quote22 != null) {
                            quote2 = quote22;
                        }
                    }
                }
                if (quote2 == null || this.stockTransferFragment == null) {
                    return;
                }
                // The transfer fragment is first given the cached quote and the tapped position,
                // and only then shown as a 450 by 450 popover.
                this.stockTransferFragment.applyClient(quote2, stockPosition);
                showPopover(450, 450, null, this.stockTransferFragment, PopupAlignment.None, false);
                return;
            }
            // Ordinal 540 skips this check and falls through, together with 633, 865, 574 and 575.
            // Every other ordinal returns without any action.
            if (ordinal != 633 && ordinal != 865 && ordinal != 574 && ordinal != 575) {
                return;
            }
        }
        BigDecimal bigDecimalAbs = BigDecimal.ZERO;
        if (appSettingKey == AppSettingKey.NetQty) {
            BigDecimal bigDecimal = stockPosition.netQty;
            bigDecimalAbs = bigDecimal != null ? bigDecimal.abs() : BigDecimal.ZERO;
        }
        // Each ticket key opens the same ticket for the row's position. Which key was tapped does
        // not change the ticket.
        openTicket(view, stockPosition);
    }

    /**
     * Only the row index i2 is used; the column index i is ignored. Rows outside visibleHoldings,
     * or a null entry, are ignored.
     */
    @Override
    public final void onCellSelected(View view, int i, int i2) {
        if (i2 == Integer.MIN_VALUE || i2 < 0) {
            return;
        }
        ArrayList arrayList = this.visibleHoldings;
        if (i2 >= arrayList.size()) {
            return;
        }
        StockPosition stockPosition = (StockPosition) arrayList.get(i2);
        if (stockPosition == null) {
            return;
        }
        Exchange exchange = stockPosition.market;
        String strNormalizeCode = MarketUtils.normalizeCode(stockPosition.stockCode, exchange, 2);
        boolean zIsIndexSymbol = MarketUtils.isIndexSymbol(strNormalizeCode);
        // In layout mode 3, selecting a row asks the container for a quote page for the normalized
        // code: QuoteIndex if it is an index symbol, otherwise Quote. No ticket is opened in this
        // mode.
        if (this.settings.layoutMode == 3) {
            PageType pageType = PageType.Quote;
            if (zIsIndexSymbol) {
                pageType = PageType.QuoteIndex;
            }
            notifyContainer(new ModelBase(pageType, strNormalizeCode));
            return;
        }
        // In any other mode, a ticket opens only when MarketUtils reports the code as selectable.
        if (MarketUtils.isSelectable(strNormalizeCode)) {
            BigDecimal bigDecimal = BigDecimal.ONE;
            openTicket(view, stockPosition);
        }
    }

    /**
     * Dispatches by the type of the notifying source. Trade data changes go to reloadHoldings,
     * which itself ignores keys other than ordinal 167. A position's IsValid change refreshes the
     * rows. MarketConfig changes only re-lay out the table. Session changes are handled below.
     */
    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
        // The store that notified is passed in, not this.tradeData, so the holdings are read from
        // the object whose change triggered the call.
        if (listenerRegistry instanceof TradeDataStore) {
            reloadHoldings(appSettingKey, (TradeDataStore) listenerRegistry);
            return;
        }
        if (!(listenerRegistry instanceof SessionState)) {
            if (listenerRegistry instanceof StockPosition) {
                if (appSettingKey == AppSettingKey.IsValid) {
                    refreshTable();
                    return;
                }
                return;
            } else {
                if (listenerRegistry instanceof MarketConfig) {
                    this.tableView.refreshLayout();
                    return;
                }
                return;
            }
        }
        // Only session key ordinal 10 is acted on. The new client id becomes pendingCode before
        // the reload, because reloadHoldings and rebuildVisibleHoldings both filter positions by
        // it.
        SessionState sessionState = (SessionState) listenerRegistry;
        int iOrdinal = appSettingKey.ordinal();
        if (iOrdinal == 10) {
            String str = sessionState.currClientId;
            this.pendingCode = str;
            boolean zIsForwardContract = MarketUtils.isForwardContract(str);
            AppSettingKey appSettingKey2 = AppSettingKey.StockHoldings;
            reloadHoldings(appSettingKey2, this.tradeData);
        }
    }

    @Override
    public final void onClear() {
    }

    public final void onClear2() {
    }

    @Override
    public final void onCloseRequested() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * The adapter is detached from the table before the fragment detaches.
     */
    @Override
    public final void onDetach() {
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            tableBaseView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The steps run in a fixed order. pendingCode is set from the session before the first
     * reloadHoldings, because an empty pendingCode produces an empty holdings list. Each
     * registration made here is undone in onAfterStop.
     */
    @Override
    public final void onBeforeStart() {
        this.isPaused = true;
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            tableBaseView.setActive(true);
        }
        MarketUtils.checkLimit(this.retryPolicy);
        // The same UiUpdateTask, with arguments 0 and 22, is posted to the host activity in
        // onPause.
        MarketUtils.runOnActivity(new UiUpdateTask(0, 22, this), this.hostActivity);
        String str = this.session.currClientId;
        this.pendingCode = str;
        boolean zIsForwardContract = MarketUtils.isForwardContract(str);
        AppSettingKey appSettingKey = AppSettingKey.StockHoldings;
        TradeDataStore tradeDataStore = this.tradeData;
        tradeDataStore.register(this, appSettingKey);
        MarketConfig.getInstance().register(this, AppSettingKey.IsEnableStockTransfer);
        MarketConfig.getInstance().register(this, AppSettingKey.IsHideSettlementT2);
        this.session.register(this, AppSettingKey.CurrClientID);
        // An initial reload fills the table straight away instead of waiting for the first
        // StockHoldings change.
        reloadHoldings(appSettingKey, tradeDataStore);
    }

    public final void onHideCompleted() {
    }

    public final void onLoad() {
    }

    /**
     * Reapplies the title text color and the table theme for the new card color. The table is
     * skipped when no view has been created.
     */
    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        BasePageFragment.applyTextColorRes(this.titleView, ResourceIds.FGCOLOR_TEXT_TITLE);
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            tableBaseView.applyTheme(cardColor);
        }
    }

    /**
     * Only entities whose priority flag ordinal is 4 are handled. For a deleted entity that
     * carries a quote, the cached key with the same symbol as quote2.code is re-keyed to that
     * exact code. The first selected code with that symbol is renamed as well.
     */
    @Override
    public final void onPageDataWithOptions(Entity entity, Quote2 quote2) {
        if (BitFlags.ordinal(entity.priority) == 4) {
            String matchedCode = null;
            String code = (entity.deleted && quote2 != null) ? quote2.code : null;
            boolean zIsNetworkReady = isNetworkReady();
            if (!StringUtils.isEmpty(code)) {
                synchronized (this.quoteCache) {
                    // Only the first cached key with the same symbol is considered, because of the
                    // break. When the network is not ready, that key is taken only if it differs
                    // from code. For example, key A with the same symbol as code B becomes
                    // matched, while key B equal to code B does not.
                    for (String key : (Set<String>) this.quoteCache.keySet()) {
                        if (!MarketUtils.isSameSymbol(key, code)) {
                            continue;
                        }
                        if (zIsNetworkReady || !key.equals(code)) {
                            matchedCode = key;
                        }
                        break;
                    }
                }
            }
            if (!StringUtils.isEmpty(matchedCode)) {
                synchronized (this.quoteCache) {
                    this.quoteCache.remove(matchedCode);
                    // The old key is removed before the quote is stored under the new code, so the
                    // cache never holds two entries for one symbol. When the network is ready the
                    // stored quote is a clone, not quote2 itself.
                    this.quoteCache.put(code, isNetworkReady() ? (Quote2) quote2.clone() : quote2);
                }
                ArrayList selectedCodes = getSelectedCodes();
                synchronized (selectedCodes) {
                    int i = 0;
                    while (true) {
                        if (i < selectedCodes.size()) {
                            if (MarketUtils.isSameSymbol((String) selectedCodes.get(i), code)) {
                                break;
                            } else {
                                i++;
                            }
                        } else {
                            // Integer.MIN_VALUE marks that no selected code has the symbol, and
                            // the list is then left unchanged.
                            i = Integer.MIN_VALUE;
                            break;
                        }
                    }
                    if (i != Integer.MIN_VALUE) {
                        selectedCodes.set(i, code);
                    }
                }
            }
            // The table is redrawn only for pinned entities, even when the cache and the selected
            // codes were updated.
            if (entity.pinned) {
                refreshTable();
            }
        }
    }

    /**
     * Gives the adapter the table's measured width and height as its page size and then re-lays
     * out the table. Does nothing until both the table and the adapter exist.
     */
    @Override
    public final void onPageReady() {
        PortfolioListAdapter portfolioListAdapter;
        View view = this.tableView;
        if (view == null || (portfolioListAdapter = this.tableAdapter) == null) {
            return;
        }
        portfolioListAdapter.setPageSize(view.getMeasuredWidth(), this.tableView.getMeasuredHeight());
        this.tableView.refreshLayout();
    }

    /**
     * Undoes everything onBeforeStart set up: store, config and session registrations, and the
     * IsValid registration on each held position. If any codes are selected, they are sent with
     * message type 5, cleared, and the adapter is refreshed with null lists.
     */
    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        AppSettingKey appSettingKey = AppSettingKey.StockHoldings;
        this.tradeData.unregister(this, appSettingKey);
        MarketConfig.getInstance().unregister(this, AppSettingKey.IsEnableStockTransfer);
        MarketConfig.getInstance().unregister(this, AppSettingKey.IsHideSettlementT2);
        this.session.unregister(this, AppSettingKey.CurrClientID);
        Iterator it = this.holdings.iterator();
        while (it.hasNext()) {
            ((StockPosition) it.next()).unregisterAll(this);
        }
        isNetworkReady();
        if (hasSelectedCodes()) {
            sendListMessage(getSelectedCodes(), 5);
            clearSelectedCodes();
            PortfolioListAdapter portfolioListAdapter = this.tableAdapter;
            if (portfolioListAdapter != null) {
                portfolioListAdapter.refresh(null, null);
            }
        }
        // With pendingCode empty, rebuildVisibleHoldings and reloadHoldings both yield no rows
        // until the next start sets it again.
        this.pendingCode = "";
        DateUtils.reset(this.currentDate);
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            tableBaseView.reset();
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the page title, sets the title view to TT_STOCK_HOLDING, and passes the new
     * language to the table when it exists.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        updateTitleLabel();
        setTextFromRes(this.titleView, StringResIds.TT_STOCK_HOLDING);
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            tableBaseView.applyLanguage(language);
        }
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
     * The footer inflated in onCreateView is added only when the table has none yet, so running
     * this again for the same table does not add a second footer.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null && tableBaseView.getFooterViewsCount() == 0) {
            this.tableView.addFooter(this.footerView);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MarketUtils.checkLimit(this.retryPolicy);
        MarketUtils.runOnActivity(new UiUpdateTask(0, 22, this), this.hostActivity);
    }

    /**
     * The transfer fragment is created once through the message center, and this page is set as
     * its host. That lets the ordinal 580 action in onCellAction show it later.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.stockTransferFragment == null) {
            StockTransferFragment stockTransferFragment = (StockTransferFragment) this.appDelegate.messageCenter.createPage(PageType.StockTransfer, ScreenMode.None, true);
            this.stockTransferFragment = stockTransferFragment;
            stockTransferFragment.retryPolicy = 2;
            stockTransferFragment.pageHost = this;
        }
    }

    /**
     * Inflates the page, makes this page the table's listener, and attaches a PortfolioListAdapter
     * built on the table's list view with an initial sort state from currentLayout.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(LayoutIds.stockholding_view_ctrl, viewGroup, false);
        this.titleView = (TextView) viewInflate.findViewById(ViewIds.tv_Title);
        TableBaseView tableBaseView = (TableBaseView) viewInflate.findViewById(ViewIds.view_TableContent);
        this.tableView = tableBaseView;
        if (tableBaseView != null) {
            tableBaseView.tableListener = this;
            PortfolioListAdapter portfolioListAdapter = new PortfolioListAdapter(this.hostActivity, tableBaseView.views.listView, 3);
            this.tableAdapter = portfolioListAdapter;
            portfolioListAdapter.setSortState(currentLayout());
            this.tableView.setAdapter(this.tableAdapter);
            this.tableView.setHeaderEnabled(true);
            // The footer is inflated against the table without attaching it; onViewCreated adds
            // it.
            this.footerView = layoutInflater.inflate(LayoutIds.ws_snap_footer, (ViewGroup) this.tableView, false);
        }
        return viewInflate;
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * A SortOrder of None also clears the sort key to None, so the table stores no active sort.
     * The rows are then rebuilt through refreshTable.
     */
    @Override
    public final void onRowChanged(AppSettingKey appSettingKey, SortOrder sortOrder) {
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView == null) {
            return;
        }
        if (sortOrder == SortOrder.None) {
            appSettingKey = AppSettingKey.None;
        }
        tableBaseView.sortKey = appSettingKey;
        tableBaseView.sortOrder = sortOrder;
        refreshTable();
    }

    @Override
    public final void replaceTopPage(BasePageFragment page) {
    }

    /**
     * Rebuilds and orders the rows, copies the table's sort key and order and the current layout
     * into the adapter, and then refreshes the adapter. With no active sort the rows keep holdings
     * order.
     */
    public final void refreshTable() {
        rebuildVisibleHoldings();
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            AppSettingKey appSettingKey = tableBaseView.sortKey;
            SortOrder sortOrder = tableBaseView.sortOrder;
            if (sortOrder != SortOrder.None) {
                // The sort is done in place on visibleHoldings. That keeps the row indexes used by
                // onCellAction and onCellSelected in line with what is displayed.
                Collections.sort(this.visibleHoldings, new RecordComparator(this, appSettingKey, sortOrder, 10));
            } else {
                rebuildVisibleHoldings();
            }
        }
        TableAdapter tableAdapterBase = this.tableAdapter;
        if (tableAdapterBase != null) {
            TableBaseView tableBaseView2 = this.tableView;
            if (tableBaseView2 != null) {
                AppSettingKey appSettingKey2 = tableBaseView2.sortKey;
                tableAdapterBase.sortDirection = tableBaseView2.sortOrder;
                tableAdapterBase.sortKey = appSettingKey2;
            }
            tableAdapterBase.setSortState(currentLayout());
            PortfolioListAdapter portfolioListAdapter = this.tableAdapter;
            ArrayList arrayList = this.visibleHoldings;
            // Builds one quote per selected code, in the same order as the codes. The
            // selected-code list is locked first and quoteCache inside it; onPageDataWithOptions
            // takes the two locks one after the other, never one inside the other.
            ArrayList selectedCodes = getSelectedCodes();
            ArrayList arrayList2 = new ArrayList();
            synchronized (selectedCodes) {
                if (selectedCodes.size() > 0) {
                    Iterator it = selectedCodes.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        Quote2 quote2 = null;
                        synchronized (this.quoteCache) {
                            Iterator it2 = this.quoteCache.values().iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    Quote2 quote22 = (Quote2) it2.next();
                                    if (MarketUtils.isSameSymbol(quote22.code, str)) {
                                        quote2 = quote22;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // If no cached quote has the same symbol, a new Quote2 is made when the
                        // network is ready. Otherwise the market data segment for the code is
                        // used.
                        if (quote2 == null) {
                            quote2 = isNetworkReady() ? new Quote2(str) : this.marketData.getSegment(str, true);
                        }
                        arrayList2.add(quote2);
                    }
                }
            }
            portfolioListAdapter.refresh(arrayList, arrayList2);
        }
    }

    /**
     * Acts only for a non-null store and a key whose ordinal is 167. It collects the positions
     * whose accountId equals pendingCode and moves the IsValid registrations from the old holdings
     * to the new ones. It then syncs selected codes and quoteCache with the held codes and
     * refreshes the table.
     */
    public final void reloadHoldings(AppSettingKey appSettingKey, TradeDataStore tradeDataStore) {
        if (tradeDataStore != null && appSettingKey != AppSettingKey.None && appSettingKey.ordinal() == 167) {
            String str = this.pendingCode;
            ArrayList arrayList = null;
            if (!StringUtils.isEmpty(str)) {
                ArrayList arrayList2 = tradeDataStore.holdings;
                // The store's holdings list is scanned under its own lock. An empty pendingCode
                // skips the scan, which leaves an empty list.
                synchronized (arrayList2) {
                    Iterator it = tradeDataStore.holdings.iterator();
                    while (it.hasNext()) {
                        StockPosition stockPosition = (StockPosition) it.next();
                        if (stockPosition.accountId.equals(str)) {
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.add(stockPosition);
                        }
                    }
                }
            }
            if (arrayList != null && isNetworkReady()) {
                arrayList = new ArrayList(arrayList);
            }
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            synchronized (this.holdings) {
                Iterator it2 = this.holdings.iterator();
                // Old positions are unregistered before the list is cleared, so positions that are
                // no longer held stop reporting to this page.
                while (it2.hasNext()) {
                    ((StockPosition) it2.next()).unregisterAll(this);
                }
                this.holdings.clear();
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    StockPosition stockPosition2 = (StockPosition) it3.next();
                    this.holdings.add(stockPosition2);
                    stockPosition2.register(this, AppSettingKey.IsValid);
                }
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator it4 = this.holdings.iterator();
            while (it4.hasNext()) {
                StockPosition stockPosition3 = (StockPosition) it4.next();
                // Codes are normalized with mode 5 when the network is ready and mode 2 otherwise,
                // and duplicates are dropped. For example, two positions in one stock plus one in
                // another give two codes.
                String strNormalizeCode = MarketUtils.normalizeCode(stockPosition3.stockCode, stockPosition3.market, isNetworkReady() ? 5 : 2);
                if (!arrayList3.contains(strNormalizeCode)) {
                    arrayList3.add(strNormalizeCode);
                }
            }
            ArrayList arrayListFilterUnselected = filterUnselected(arrayList3);
            ArrayList arrayListExcludeMatching = excludeMatching(arrayList3);
            // Codes returned by excludeMatching are removed from the selection and from
            // quoteCache. They are then sent as a list message of type 5.
            if (arrayListExcludeMatching.size() != 0) {
                removeSelectedCodes(arrayListExcludeMatching);
                synchronized (this.quoteCache) {
                    Iterator it5 = arrayListExcludeMatching.iterator();
                    while (it5.hasNext()) {
                        String str2 = (String) it5.next();
                        if (this.quoteCache.containsKey(str2) && ((Quote2) this.quoteCache.get(str2)) != null) {
                            this.quoteCache.remove(str2);
                        }
                    }
                }
            }
            // Codes returned by filterUnselected are added to the selection and given a cache
            // entry: a new Quote2 when the network is ready, otherwise a market data segment. They
            // are then sent as a multi message of type 5.
            if (arrayListFilterUnselected.size() != 0) {
                addSelectedCodes(arrayListFilterUnselected, false);
                synchronized (this.quoteCache) {
                    Iterator it6 = arrayListFilterUnselected.iterator();
                    while (it6.hasNext()) {
                        String str3 = (String) it6.next();
                        this.quoteCache.put(str3, isNetworkReady() ? new Quote2(str3) : this.marketData.getSegment(str3, true));
                    }
                }
            }
            sendListMessage(arrayListExcludeMatching, 5);
            sendMultiMessage(arrayListFilterUnselected, 5);
            refreshTable();
        }
    }

    /**
     * Builds a TimedItem for the position's account, holding the raw stock code and its market. It
     * sends that item to the Ticket page, keyed by the code normalized with mode 2 and by the
     * account id.
     */
    public final void openTicket(View view, StockPosition stockPosition) {
        String str = stockPosition.stockCode;
        String strNormalizeCode = MarketUtils.normalizeCode(str, stockPosition.market, 2);
        BaseItem timedItem = new TimedItem(stockPosition.accountId);
        timedItem.code = str;
        timedItem.status = stockPosition.market;
        sendGroupEvent(view, PageType.Ticket, strNormalizeCode, stockPosition.accountId, timedItem);
    }

    @Override
    public final void onPageRequest(Screen screen, ModelBase quoteData) {
    }
}
