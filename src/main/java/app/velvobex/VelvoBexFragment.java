/*
 * Shows one client's pending transactions in a sortable table, filtered by a chosen transaction
 * type ("OCT", "ORS", "OST"), and lets the user ask to cancel a row. updatePendingTransactions
 * copies the shared TradeDataStore entries whose client id equals pendingCode into velvoBexList.
 * refreshTable then filters them into filteredTransList by status and selectedType, sorts them,
 * and hands them to the adapter with the column layout chosen by getTableConfig. onBeforeStart
 * sets the client and registers for store, config and session changes, which onChange routes back
 * into these methods; onAfterStop unregisters and resets the state. onShown dispatches a query for
 * the selected type and keeps the page locked until onLocalData sees a reply for the same client
 * code.
 */
package app.velvobex;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.select.SelectorView;

import app.table.TableListener;
import app.table.TableRow;
import app.table.TableCell;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.ResourceIds;
import app.res.ViewIds;
import app.res.StringResIds;
import app.res.LayoutIds;

import app.holder.ViewRefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.model3.Quote2;

import app.data.Entity;
import app.data.Resource;

import app.order.TradeOrder;
import app.order.Individual;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.SortOrder;

import app.chart.ui.VisibilityUpdater;

import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.RequestFactory;
import app.util.QuoteField;

import app.stocksearch.RecordComparator;

import app.caldalio.PortfolioListAdapter;

import app.common.MessageHelper;

import app.config.SessionState;
import app.config.TradeDataStore;

import app.quote3.MarketConfig;

import app.layout.DateUtils;

import app.model2.Venue;

import app.model4.BaseItem;

import app.text.StringUtils;

import app.lang.Language;

import app.flags.BitFlags;

/**
 * Implements TableListener so the table reports cell actions, selections and header sort changes
 * back here; onViewCreated registers this fragment as the table's listener.
 */
public class VelvoBexFragment extends BasePageFragment implements TableListener {
    /**
     * Set in onCreateView. The sort key and order stored on it by onRowChanged are read back by
     * refreshTable on every rebuild.
     */
    public TableBaseView   tableView    = null;
    /**
     * Created in onViewCreated. While it is null, refreshTable still filters and sorts but pushes
     * nothing to the screen.
     */
    public PortfolioListAdapter tableAdapter = null;

    /**
     * Holds the query button, query icon, type label and option container found in onCreateView,
     * so later methods reach them without further lookups.
     */
    public final ViewRefs buttonHolder = new ViewRefs(12);
    /**
     * Footer view inflated in onCreateView. onViewCreated adds it only when the list has no footer
     * yet, so creating the view again does not stack footers.
     */
    public View mAdView = null;

    /**
     * velvoBexList holds this client's transactions copied from the trade store.
     * filteredTransList holds the subset shown for selectedType, in table order. Row indexes from
     * the table refer to filteredTransList.
     */
    public final ArrayList velvoBexList = new ArrayList();
    /**
     * Cleared and refilled on every refreshTable call, so a row index is only valid against the
     * most recent refresh and sort.
     */
    public final ArrayList filteredTransList = new ArrayList();

    /**
     * Only read in this class: refreshTable scans its values, under a lock on the map, for a quote
     * matching each selected code.
     */
    public final HashMap stockInfoMap = new HashMap();
    /**
     * Transaction types the current client may view, rebuilt by buildAvailableOptions in the fixed
     * order "OCT", "ORS", "OST". The first entry is the fallback for selectedType, and the type
     * label is shown only when there are two or more entries.
     */
    public final ArrayList availableOptions = new ArrayList();
    /**
     * Created once in onCreate with this fragment as owner and used as the popup's content;
     * onMainEvent themes it as a SelectorView.
     */
    public SelectionListAdapter detailView = null;
    /**
     * Created once in onCreate when a host activity exists; onViewCreated anchors it to the option
     * container.
     */
    public PopupDialog  dialog      = null;

    /**
     * Chooses both the row filter in refreshTable and the layout in getTableConfig. It starts as
     * "OCT" and onAfterStop sets it back to "OCT"; getTableConfig returns null for any value it
     * has no case for.
     */
    public String selectedType = "OCT";
    /**
     * Set in setClientId from MarketUtils.isForwardContract. When true, only "OCT" can enter
     * availableOptions, setupButtons hides both the query button and the icon, onShown sends no
     * query, and "OCT" uses the WithSubTicket layouts.
     */
    public boolean isSubAccount = false;

    public VelvoBexFragment() {
        super();
        mainType = PageType.PendingTransaction;
    }

    /**
     * Leaves selectedType alone if it is offered; otherwise replaces it with the first option.
     * Example: options ["OCT", "OST"] with selectedType "ORS" gives "OCT". With a null
     * selectedType or no options it does nothing, so a type that is not offered can stay selected.
     */
    public void validateSelectedType() {
        if (selectedType != null && availableOptions.size() > 0) {
            if (!availableOptions.contains(selectedType)) {
                selectedType = (String) availableOptions.get(0);
            }
        }
    }

    /**
     * Column layouts shared by all instances and rewritten on every onAttach. In each layout
     * column 0 is the reference number and column 1 is the cancel slot.
     */
    public static final TableRow cashTransferColumns = new TableRow();
    public static final TableRow rightSubTicketColumns = new TableRow();
    public static final TableRow stockTransferColumns = new TableRow();
    /**
     * Built once from stockTransferColumns on the first onAttach, with its cancel column blanked.
     * Later attaches do not rebuild it, so it keeps the settings from that first build.
     * getTableConfig uses it for "OCIA".
     */
    public static TableRow stockTransferColumnsCopy = null;
    public static final TableRow cashTransferSimpleColumns = new TableRow();
    public static final TableRow rightSubTicketSimpleColumns = new TableRow();
    public static final TableRow stockTransferSimpleColumns = new TableRow();
    public static TableRow stockTransferSimpleColumnsCopy = null;
    public static final TableRow cashTransferWithSubTicketColumns = new TableRow();
    public static final TableRow cashTransferWithSubTicketSimpleColumns = new TableRow();


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Each flag controls whether column 1 of its layouts holds the BtnCancel key that
        // onCellAction can act on.
        boolean isCashTransfer = MarketConfig.isViewAvailable(PageType.CashTransfer);
        boolean isRightSubTicket = MarketConfig.isViewAvailable(PageType.RightSubTicket);
        boolean isStockTransfer = MarketConfig.isViewAvailable(PageType.StockTransfer);

        cashTransferColumns.reset();
        cashTransferColumns.spanCount = 10;
        cashTransferColumns.rowIndex = 2;
        cashTransferColumns.columnIndex = 10;
        // Ten columns. The second value is the cancel slot: 50 when cash transfer is available, 1
        // otherwise.
        cashTransferColumns.setPaddings(70, (isCashTransfer)? 50: 1, 100, 70, 110, 150, 90, 10, 245, 100);
        cashTransferColumns.setBolds(true, false, true, false, false, false, false, false, false, true);
        // Column 1 carries BtnCancel only when cash transfer is available, otherwise None. The
        // other keys pair with the header labels given below in the same positions.
        cashTransferColumns.setAligns(AppSettingKey.RefNo,
                                      (isCashTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                       AppSettingKey.TransDate,
                                       AppSettingKey.TransCode,
                                       AppSettingKey.BankName,
                                       AppSettingKey.AccountNo,
                                       AppSettingKey.Amount,
                                       AppSettingKey.None,
                                       AppSettingKey.Remark,
                                       AppSettingKey.ValueDate);
        // The cancel slot's weight rises from 4 to 12 when it holds a button.
        cashTransferColumns.setWeights(3, (isCashTransfer)? 12: 4, 2, 3, 3, 3, 3, 4, 3, 2);
        cashTransferColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_REQ_TYPE,
                                      StringResIds.LBL_BANK_NAME,
                                      StringResIds.LBL_BANK_ACCT,
                                      StringResIds.LBL_AMOUNT,
                                      "",
                                      StringResIds.LBL_REMARK,
                                      StringResIds.LBL_VALUE_DATE);
        cashTransferColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.CENTER_HORIZONTAL);


        // Six columns matching the first six columns of the full cash layout, with their own
        // paddings; getTableConfig picks it when the policy ordinal is 5 or 8.
        cashTransferSimpleColumns.reset();
        cashTransferSimpleColumns.spanCount = 6;
        cashTransferSimpleColumns.rowIndex = 2;
        cashTransferSimpleColumns.columnIndex = 6;
        cashTransferSimpleColumns.setPaddings(80, (isCashTransfer)? 35: 1, 100, 90, 80, 140);
        cashTransferSimpleColumns.setBolds(true, false, true, false, false, false);
        cashTransferSimpleColumns.setAligns(AppSettingKey.RefNo,
                                            (isCashTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                            AppSettingKey.TransDate,
                                            AppSettingKey.TransCode,
                                            AppSettingKey.BankName,
                                            AppSettingKey.AccountNo);
        cashTransferSimpleColumns.setWeights(3, (isCashTransfer)? 12: 4, 2, 3, 3, 3);
        cashTransferSimpleColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_REQ_TYPE,
                                      StringResIds.LBL_BANK_NAME,
                                      StringResIds.LBL_BANK_ACCT);
        cashTransferSimpleColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT);


        // Eight columns: reference, cancel slot, date, stock, amount, exercise quantity, an
        // unlabelled column with no key, and remark.
        rightSubTicketColumns.reset();
        rightSubTicketColumns.spanCount = 8;
        rightSubTicketColumns.rowIndex = 2;
        rightSubTicketColumns.columnIndex = 8;
        rightSubTicketColumns.setPaddings(70, (isRightSubTicket)? 50: 1, 100, 130, 150, 150, 15, 330);
        rightSubTicketColumns.setBolds(true, false, true, false, false, false, false, false);
        rightSubTicketColumns.setAligns(AppSettingKey.RefNo,
                                        (isRightSubTicket)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                         AppSettingKey.TransDate,
                                         AppSettingKey.StockCode,
                                         AppSettingKey.SubscriptionAmt,
                                         AppSettingKey.ExerciseQty,
                                         AppSettingKey.None,
                                         AppSettingKey.Remark);
        rightSubTicketColumns.setWeights(3, (isRightSubTicket)? 12: 4, 2, 3, 3, 3, 4, 3);
        rightSubTicketColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_STOCK,
                                      StringResIds.LBL_AMOUNT,
                                      StringResIds.LBL_EXEC_QTY,
                                      "",
                                      StringResIds.LBL_REMARK);
        rightSubTicketColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT);


        // Keeps all eight columns of the full rights layout. It differs from that layout only in
        // its paddings and in columnIndex being 6 instead of 8.
        rightSubTicketSimpleColumns.reset();
        rightSubTicketSimpleColumns.spanCount = 8;
        rightSubTicketSimpleColumns.rowIndex = 2;
        rightSubTicketSimpleColumns.columnIndex = 6;
        rightSubTicketSimpleColumns.setPaddings(80, (isRightSubTicket)? 35: 1, 100, 70, 120, 120, 10, 200);
        rightSubTicketSimpleColumns.setBolds(true, false, true, false, false, false, false, false);
        rightSubTicketSimpleColumns.setAligns(AppSettingKey.RefNo,
                                        (isRightSubTicket)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                         AppSettingKey.TransDate,
                                         AppSettingKey.StockCode,
                                         AppSettingKey.SubscriptionAmt,
                                         AppSettingKey.ExerciseQty,
                                         AppSettingKey.None,
                                         AppSettingKey.Remark);
        rightSubTicketSimpleColumns.setWeights(3, (isRightSubTicket)? 12: 4, 2, 3, 3, 3, 4, 3);
        rightSubTicketSimpleColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_STOCK,
                                      StringResIds.LBL_AMOUNT,
                                      StringResIds.LBL_EXEC_QTY,
                                      "",
                                      StringResIds.LBL_REMARK);
        rightSubTicketSimpleColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT);


        // Nine columns with from and to parties, market, stock, quantity and type. Here the date
        // is column 4, and the bold flags follow it there.
        stockTransferColumns.reset();
        stockTransferColumns.spanCount = 9;
        stockTransferColumns.rowIndex = 2;
        stockTransferColumns.columnIndex = 9;
        stockTransferColumns.setPaddings(70, (isStockTransfer)? 50: 1, 100, 130, 150, 80, 80, 80, 100);
        stockTransferColumns.setBolds(true, false, false, false, true, false, false, false, false);
        stockTransferColumns.setAligns(AppSettingKey.RefNo,
                                       (isStockTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                       AppSettingKey.ClientID,
                                       AppSettingKey.Payee,
                                       AppSettingKey.TransDate,
                                       AppSettingKey.Exchange,
                                       AppSettingKey.StockCode,
                                       AppSettingKey.Qty,
                                       AppSettingKey.TransLocateID);
        stockTransferColumns.setWeights(3, (isStockTransfer)? 12: 4, 3, 3, 2, 3, 3, 3, 3);
        stockTransferColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_FROM,
                                      StringResIds.LBL_TO,
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_MARKET,
                                      StringResIds.LBL_STOCK,
                                      StringResIds.LBL_QTY,
                                      StringResIds.LBL_TYPE);
        stockTransferColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT);

        // The full stock layout without the Exchange column, leaving eight columns.
        stockTransferSimpleColumns.reset();
        stockTransferSimpleColumns.spanCount = 8;
        stockTransferSimpleColumns.rowIndex = 2;
        stockTransferSimpleColumns.columnIndex = 8;
        stockTransferSimpleColumns.setPaddings(80, (isStockTransfer)? 35: 1, 80, 80, 110, 70, 110, 80);
        stockTransferSimpleColumns.setBolds(true, false, true, false, false, false, false, false);
        stockTransferSimpleColumns.setAligns(AppSettingKey.RefNo,
                                       (isStockTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                       AppSettingKey.ClientID,
                                       AppSettingKey.Payee,
                                       AppSettingKey.TransDate,
                                       AppSettingKey.StockCode,
                                       AppSettingKey.Qty,
                                       AppSettingKey.TransLocateID);
        stockTransferSimpleColumns.setWeights(3, (isStockTransfer)? 12: 4, 3, 3, 2, 3, 3, 3);
        stockTransferSimpleColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_FROM,
                                      StringResIds.LBL_TO,
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_STOCK,
                                      StringResIds.LBL_QTY,
                                      StringResIds.LBL_TYPE);
        stockTransferSimpleColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT, Gravity.LEFT);

        // The null check makes these static copies one-time builds. The clone has its cell 1 set
        // to padding 0, no key and weight 4, so a table using it never shows a cancel button. The
        // spanCount check makes sure cell 1 exists before it is changed.
        if (stockTransferColumnsCopy == null) {
            stockTransferColumnsCopy = (TableRow) stockTransferColumns.clone();
            if (stockTransferColumnsCopy.spanCount > 1) {
                TableCell cell = stockTransferColumnsCopy.getCell(1);
                cell.padding = 0;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
            }
        }
        if (stockTransferSimpleColumnsCopy == null) {
            stockTransferSimpleColumnsCopy = (TableRow) stockTransferSimpleColumns.clone();
            if (stockTransferSimpleColumnsCopy.spanCount > 1) {
                TableCell cell = stockTransferSimpleColumnsCopy.getCell(1);
                cell.padding = 0;
                cell.align = AppSettingKey.None;
                cell.weight = 4;
            }
        }

        // The full cash layout without its final value-date column, leaving nine columns;
        // getTableConfig uses it for "OCT" when isSubAccount is true.
        cashTransferWithSubTicketColumns.reset();
        cashTransferWithSubTicketColumns.spanCount = 9;
        cashTransferWithSubTicketColumns.rowIndex = 2;
        cashTransferWithSubTicketColumns.columnIndex = 9;
        cashTransferWithSubTicketColumns.setPaddings(70, (isCashTransfer)? 50: 1, 100, 70, 110, 150, 90, 10, 245);
        cashTransferWithSubTicketColumns.setBolds(true, false, true, false, false, false, false, false, false);
        cashTransferWithSubTicketColumns.setAligns(AppSettingKey.RefNo,
                                                   (isCashTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                                   AppSettingKey.TransDate,
                                                   AppSettingKey.TransCode,
                                                   AppSettingKey.BankName,
                                                   AppSettingKey.AccountNo,
                                                   AppSettingKey.Amount,
                                                   AppSettingKey.None,
                                                   AppSettingKey.Remark);
        cashTransferWithSubTicketColumns.setWeights(3, (isCashTransfer)? 12: 4, 2, 3, 3, 3, 3, 4, 3);
        cashTransferWithSubTicketColumns.setValues(StringResIds.LBL_REF_NO,
                                      "",
                                      StringResIds.LBL_TRANS_DATE,
                                      StringResIds.LBL_REQ_TYPE,
                                      StringResIds.LBL_BANK_NAME,
                                      StringResIds.LBL_BANK_ACCT,
                                      StringResIds.LBL_AMOUNT,
                                      "",
                                      StringResIds.LBL_REMARK);
        cashTransferWithSubTicketColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT);

        // Set up with exactly the same values as cashTransferSimpleColumns; getTableConfig still
        // picks it separately for sub accounts.
        cashTransferWithSubTicketSimpleColumns.reset();
        cashTransferWithSubTicketSimpleColumns.spanCount = 6;
        cashTransferWithSubTicketSimpleColumns.rowIndex = 2;
        cashTransferWithSubTicketSimpleColumns.columnIndex = 6;
        cashTransferWithSubTicketSimpleColumns.setPaddings(80, (isCashTransfer)? 35: 1, 100, 90, 80, 140);
        cashTransferWithSubTicketSimpleColumns.setBolds(true, false, true, false, false, false);
        cashTransferWithSubTicketSimpleColumns.setAligns(AppSettingKey.RefNo,
                                                        (isCashTransfer)? AppSettingKey.BtnCancel: AppSettingKey.None,
                                                         AppSettingKey.TransDate,
                                                         AppSettingKey.TransCode,
                                                         AppSettingKey.BankName,
                                                         AppSettingKey.AccountNo);
        cashTransferWithSubTicketSimpleColumns.setWeights(3, (isCashTransfer)? 12: 4, 2, 3, 3, 3);
        cashTransferWithSubTicketSimpleColumns.setValues(StringResIds.LBL_REF_NO,
                                              "",
                                              StringResIds.LBL_TRANS_DATE,
                                              StringResIds.LBL_REQ_TYPE,
                                              StringResIds.LBL_BANK_NAME,
                                              StringResIds.LBL_BANK_ACCT);
        cashTransferWithSubTicketSimpleColumns.setGravities(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT);
    }

    @Override
    public void onLocalData(Entity entity) {
        ActionType action = null;
        Resource rsp = (Resource) entity;
        if (StringUtils.isBlank(rsp.description) || !rsp.description.equals(pendingCode)) {
            return; //not for me
        }

        // Replies with action ordinal 27 or 29 are switched under ActionType.VelvoBex and
        // VelvoBexCancel respectively; all others keep their own action type.
        final int typeOrdinal = rsp.actionType.ordinal();
        if (typeOrdinal == 27) {
            action = ActionType.VelvoBex;
        } else if (typeOrdinal == 29) {
            action = ActionType.VelvoBexCancel;
        } else {
            action = rsp.actionType;
        }

        switch (action.ordinal())
        {
            case 49:
            case 60:
                // A deleted reply passes its updatedAt to the base class's setCurrentDate.
                // Otherwise its label and summary are shown under the pending-transaction title.
                if (rsp.deleted) {
                    super.setCurrentDate(rsp.updatedAt);
                } else {
                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_PENDING_TRANS), rsp.label, rsp.summary, true);
                }
                setLockedState(false);
                break;

            case 50:
            case 63:
                setLockedState(false);
                break;
        }
    }

    @Override
    public void onCellAction(View cell, int row, AppSettingKey key) {
        if (row == Integer.MIN_VALUE || row < 0 || row >= filteredTransList.size() || key == AppSettingKey.None) {
            return;
        }
        TradeOrder tran = (TradeOrder) filteredTransList.get(row);
        if (tran != null && tran.hasIdentity() && key.ordinal() == 578) {
            QuoteManager listener = new QuoteManager(this, tran);
            MessageHelper.showConfirmDialog(MarketUtils.getStringRes(StringResIds.MSG_CANCEL_PTRAN_CONFIRM), String.format(Locale.US, "%s: ", MarketUtils.getStringRes(StringResIds.LBL_REF_NO))+String.format(Locale.US, "%s\r\n", StringUtils.isBlank(tran.key)? "-": tran.key), listener);
        }
    }

    @Override
    public void onSettingsChanged(Language lang) {
        updateTitleLabel();
        setTextFromRes((Button) buttonHolder.button, StringResIds.LBL_QUERY);
        updateTranCodeLabel();
        if (tableView != null) {
            tableView.applyLanguage(lang);
        }
    }

    @Override
    public void onCellSelected(View cell, int row, int clicks) {
    }

    @Override
    public void onRowChanged(AppSettingKey key, SortOrder order) {
        TableBaseView view = tableView;
        if (view == null) {
            return;
        }
        view.sortKey = (order == SortOrder.None)? AppSettingKey.None: key;
        view.sortOrder = order;
        refreshTable();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View curView = inflater.inflate(LayoutIds.velvobex_view_ctrl, parent, false);
        Button btnConfirm = (Button) curView.findViewById(ViewIds.btn_Query);
        buttonHolder.button = btnConfirm;

        ImageButton icon = (ImageButton) curView.findViewById(ViewIds.btn_Query_Icon);
        buttonHolder.icon = icon;

        TextView textView = (TextView) curView.findViewById(ViewIds.lbl_selectOption);
        buttonHolder.label = textView;

        RelativeLayout container = (RelativeLayout) curView.findViewById(ViewIds.view_selectOptionContainer);
        buttonHolder.container = container;

        tableView = (TableBaseView) curView.findViewById(ViewIds.view_TableContent);
        mAdView = inflater.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);
        return curView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onRefresh() {
        dispatchHide(true);
    }

    /**
     * The order of these steps matters. isSubAccount must be set before buildAvailableOptions,
     * because it excludes "ORS" and "OST". The options must exist before selectedType is chosen or
     * validated, and the label is updated last so it shows the final type. A sub account reloads
     * its table at once, because onShown sends it no query.
     */
    public void setClientId(String code) {
        pendingCode = code;
        isSubAccount = MarketUtils.isForwardContract(code);
        buildAvailableOptions();
        // A null type takes the first option; validateSelectedType then replaces a non-null type
        // that is no longer offered. With no options, selectedType stays as it was.
        if (selectedType == null && availableOptions.size() > 0) {
            selectedType = (String) availableOptions.get(0);
        }
        validateSelectedType();
        updateTranCodeLabel();
        if (!isLocked) {
            dispatchHide(true);
        }
        if (isSubAccount) {
            updatePendingTransactions(AppSettingKey.PendingTransactions, tradeData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBeforeStart() {
        isPaused = true;
        setClientId(session.currClientId);
        tradeData.register(this, AppSettingKey.PendingTransactions);
        MarketConfig.getInstance().register(this, AppSettingKey.IsEnableStockTransfer);
        session.register(this, AppSettingKey.CurrClientID);
        updatePendingTransactions(AppSettingKey.PendingTransactions, tradeData);
    }

    @Override
    public void onShown() {
        TradeMessage request = null;
        setupButtons();
        setLockedState(true);
        if (!isSubAccount && !StringUtils.isBlank(pendingCode)) {
            Venue symbol = session.findSymbolInfo("SI_G2Trade");
            final Date currDate = (symbol != null)? symbol.srvDate: DateUtils.dateHoursAgo(session.dateOffsetDays);
            final String code = pendingCode;
            final int offset = session.dateOffsetDays;
            // No request is built in strict mode, or when the code or date is empty; in that case
            // the page is unlocked at once below.
            final boolean canSend = !StringUtils.isBlank(code) && !DateUtils.isEmpty(currDate) && !RequestFactory.session.strictMode;
            if (!StringUtils.isBlank(selectedType) && selectedType.equals("OST")) {
                if (canSend) {
                    String businessDate = StringUtils.formatDate(currDate, offset, false);
                    FieldMap fields = new FieldMap();
                    fields.putString(TradeFieldTag.CLIENT_ID, code);
                    fields.putString(TradeFieldTag.BUSINESS_DATE, businessDate);
                    MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                    group.addRecord(fields, false);
                    request = new TradeMessage(ActionType.QueryStockTransfer);
                    request.addGroup(group);
                }
            } else {
                if (canSend) {
                    String businessDate = StringUtils.formatDate(currDate, offset, false);
                    FieldMap fields = new FieldMap();
                    fields.putString(TradeFieldTag.CLIENT_ID, code);
                    fields.putString(TradeFieldTag.TRANS_TYPE, "");
                    fields.putString(TradeFieldTag.BUSINESS_DATE, businessDate);
                    MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                    group.addRecord(fields, false);
                    request = new TradeMessage(ActionType.VelvoBex);
                    request.addGroup(group);
                }
            }
        }

        if (request != null) {
            // The request carries the client code in a BaseItem. The lock set above stays on until
            // onLocalData unlocks it.
            dispatchCommand(request, new BaseItem(pendingCode));
        } else {
            setLockedState(false);
        }
    }

    /**
     * When retryPolicy is 9 or 6 the icon is shown instead of the text button; otherwise the
     * button is shown. A sub account hides both. onViewCreated and onShown both call this, so
     * visibility follows the current policy and account.
     */
    public void setupButtons() {
        Button btnConfirm = (Button) buttonHolder.button;
        ImageButton btnIcon = (ImageButton) buttonHolder.icon;

        boolean finished = (retryPolicy == 9 || retryPolicy == 6);
        if (btnConfirm != null) {
            final int visible = (finished || isSubAccount)? View.GONE: View.VISIBLE;
            btnConfirm.setVisibility(visible);
            btnConfirm.setOnClickListener(new FloatingPanel(this, 1));
        }
        if (btnIcon != null) {
            final int visible = (!finished || isSubAccount)? View.GONE: View.VISIBLE;
            btnIcon.setVisibility(visible);
            btnIcon.setOnClickListener(new FloatingPanel(this, 2));
        }
    }

    /**
     * Acts only for the key whose ordinal is 179. It copies the store's transactions that have an
     * identity and a client id equal to pendingCode; a blank pendingCode leaves velvoBexList
     * empty. The matches are gathered under the store's lock and moved in under velvoBexList's own
     * lock, so the two locks are never held together here. refreshTable then rebuilds the view.
     */
    public void updatePendingTransactions(AppSettingKey key, TradeDataStore store) {
        if (store == null || key == AppSettingKey.None) {
            return;
        }
        if (key.ordinal() == 179) {
            final String code = this.pendingCode;
            final ArrayList validTrans = (StringUtils.isBlank(code))? null: new ArrayList();
            if (validTrans != null) {
                synchronized (store.pendingTransactions) {
                    Iterator itor = store.pendingTransactions.iterator();
                    while (itor.hasNext()) {
                        TradeOrder tran = (TradeOrder) itor.next();
                        if (tran.hasIdentity() && !StringUtils.isBlank(tran.clientId) && code.equals(tran.clientId)) {
                            validTrans.add(tran);
                        }
                    }
                }
            }
            synchronized (velvoBexList) {
                velvoBexList.clear();
                if (validTrans != null && validTrans.size() > 0) {
                    velvoBexList.addAll(validTrans);
                }
            }
            refreshTable();
        }
    }

    /**
     * "OCT" is added only for a minor account with cash transfer available. "ORS" needs a non-sub
     * account that is a citizen, with rights subscription available. "OST" needs a non-sub account
     * with stock transfer available and enabled. A null account leaves the list empty, and "OCIA"
     * is never added here.
     */
    public void buildAvailableOptions() {
        availableOptions.clear();
        final String code = pendingCode;
        Individual account = tradeData.getOrAddClient(code, true);
        if (account != null) {
            if (MarketConfig.isViewAvailable(PageType.CashTransfer) && account.isMinor) {
                availableOptions.add("OCT");
            }
            if (!isSubAccount && MarketConfig.isViewAvailable(PageType.RightSubTicket) && account.isCitizen) {
                availableOptions.add("ORS");
            }
            if (!isSubAccount && MarketConfig.isViewAvailable(PageType.StockTransfer) && MarketConfig.getInstance().stockTransferEnabled) {
                availableOptions.add("OST");
            }
        }
    }

    /**
     * The label text comes from ValueFormatter for the selected type. It is made visible only with
     * two or more options, since with one there is nothing to choose; the change is posted through
     * the host activity.
     */
    public void updateTranCodeLabel() {
        final String label = ValueFormatter.formatCodeLabel(QuoteField.TranCode, selectedType);
        final boolean visible = availableOptions.size() > 1;
        setTextNoStyle((TextView) buttonHolder.label, label);
        MarketUtils.runOnActivity(new VisibilityUpdater(this, visible, 5), hostActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAfterStop() {
        super.onAfterStop();
        MarketUtils.runOnActivity(new FundAvailViews(this, 1), hostActivity);
        tradeData.unregister(this, AppSettingKey.PendingTransactions);
        MarketConfig.getInstance().unregister(this, AppSettingKey.IsEnableStockTransfer);
        session.unregister(this, AppSettingKey.CurrClientID);
        selectedType = "OCT";
        pendingCode = "";
        if (hasSelectedCodes()) {
            sendListMessage(getSelectedCodes(), 5);
            clearSelectedCodes();
        }
        if (tableAdapter != null) {
            tableAdapter.refresh(null, null);
        }
        if (tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setLockedState(boolean locking) {
        super.setLockedState(locking);
        MarketUtils.runOnActivity(new FundAvailViews(this, 0), hostActivity);
    }

    @Override
    public void setCurrentDate(Date date) {
        throw null;
    }

    @Override
    public void onChange(ListenerRegistry publisher, AppSettingKey key) {
        super.onChange(publisher, key);
        if (publisher instanceof TradeDataStore) {
            updatePendingTransactions(key, (TradeDataStore) publisher);
        } else if (publisher instanceof SessionState) {
            SessionState session = (SessionState) publisher;
            if (key.ordinal() == 10) {
                setClientId(session.currClientId);
            }
        } else if (publisher instanceof MarketConfig) {
            buildAvailableOptions();
            validateSelectedType();
            updateTranCodeLabel();
            if (!isLocked) {
                dispatchHide(true);
            }
        }
    }

    /**
     * A retryPolicy whose BitFlags ordinal is 5 or 8 selects the narrower simple layouts; any
     * other policy selects the full ones. "OCT" is further split by isSubAccount. Example: policy
     * ordinal 5 with "OCT" and a non-sub account returns cashTransferSimpleColumns. A type with no
     * case returns null.
     */
    public TableRow getTableConfig() {
        TableRow row = null;
        int policy = BitFlags.ordinal(retryPolicy);
        switch (policy)
        {
            case 5:
            case 8:
                switch (selectedType)
                {
                    case "OCT":
                        row = (isSubAccount)? cashTransferWithSubTicketSimpleColumns: cashTransferSimpleColumns;
                        break;

                    case "ORS":
                        row = rightSubTicketSimpleColumns;
                        break;

                    case "OCIA":
                        row = stockTransferSimpleColumnsCopy;
                        break;

                    case "OST":
                        row = stockTransferSimpleColumns;
                        break;
                }
                break;

            default:
                switch (selectedType)
                {
                    case "OCT":
                        row = (isSubAccount)? cashTransferWithSubTicketColumns: cashTransferColumns;
                        break;

                    case "ORS":
                        row = rightSubTicketColumns;
                        break;

                    case "OCIA":
                        row = stockTransferColumnsCopy;
                        break;

                    case "OST":
                        row = stockTransferColumns;
                        break;
                }
                break;
        }
        return row;
    }

    /**
     * Keeps orders for pendingCode whose status is 2. A blank selectedType matches every order,
     * while a blank transCode matches nothing unless selectedType is also blank. For example, an
     * "OCW" order is kept under "OCT", and an "OST" order is dropped under "OCT".
     */
    public void refreshTable() {
        filteredTransList.clear();
        if (velvoBexList.size() > 0 && !StringUtils.isBlank(pendingCode)) {
            for (int row = 0; row < velvoBexList.size(); row++) {
                TradeOrder order = (TradeOrder) velvoBexList.get(row);
                if (!StringUtils.isBlank(order.clientId) && order.clientId.equals(pendingCode) && order.status == 2) {
                    final String type = order.transCode;
                    boolean sameType = false;
                    if (StringUtils.isBlank(selectedType)) {
                        sameType = true;
                    } else if (!StringUtils.isBlank(type)){
                        // cash withdrawals are listed together with cash transfers
                        if (type.equals("OCT") || type.equals("OCW")) {
                            sameType = selectedType.equals("OCT");
                        } else {
                            sameType = selectedType.equals(type);
                        }
                    }
                    if (sameType) {
                        filteredTransList.add(order);
                    }
                }
            }
        }

        // The list is always sorted, even before an adapter exists. With no sort key the column
        // defaults to TransDate, and with no sort order the direction defaults to Descending. The
        // adapter itself receives the raw key and order from the view.
        final AppSettingKey key = tableView.sortKey;
        final SortOrder order = tableView.sortOrder;
        final AppSettingKey column = (key != AppSettingKey.None)? key: AppSettingKey.TransDate;
        final SortOrder direct = (order != SortOrder.None)? order: SortOrder.Descending;
        Collections.sort(filteredTransList, new RecordComparator(this, column, direct, 8));

        if (tableAdapter != null) {
            TableBaseView view = tableView;
            tableAdapter.sortKey = view.sortKey;
            tableAdapter.sortDirection = view.sortOrder;
            tableAdapter.setSortState(getTableConfig());
            // Builds one quote per selected code, in the same order as the codes. The first
            // stockInfoMap entry whose code is the same symbol is used; otherwise a new Quote2 is
            // made when the network is ready, or the segment comes from marketData. The lock on
            // the selected codes is held while the map's lock is taken inside it.
            ArrayList keys = getSelectedCodes();
            ArrayList codes = new ArrayList();
            synchronized (keys) {
                if (keys.size() > 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        final String key1 = (String) keys.get(i);
                        Quote2 quote = null;
                        synchronized (stockInfoMap) {
                            Iterator itor = stockInfoMap.values().iterator();
                            while (itor.hasNext()) {
                                quote = (Quote2) itor.next();
                                if (MarketUtils.isSameSymbol(quote.code, key1)) {
                                    break;
                                }
                                // Without this reset a scan with no match would leave the last
                                // entry examined in quote, and the fallback below would never run.
                                quote = null;
                            }
                        }
                        if (quote == null) {
                            if (isNetworkReady()) {
                                quote = new Quote2(key1);
                            } else {
                                quote = marketData.getSegment(key1, true);
                            }
                        }
                        codes.add(quote);
                    }
                }
            }
            tableAdapter.refresh(filteredTransList, codes);
        }
    }

    @Override
    public void onPageReady() {
        if (tableView != null && tableAdapter != null) {
            final int width = tableView.getMeasuredWidth();
            final int height = tableView.getMeasuredHeight();
            tableAdapter.setPageSize(width, height);
            tableView.refreshLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hostActivity != null) {
            if (detailView == null) {
                detailView = new SelectionListAdapter(hostActivity);
                detailView.owner = this;
            }
            if (dialog == null) {
                dialog = new PopupDialog(this.hostActivity);
                dialog.setContentView(detailView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtons();
        View container = (RelativeLayout) buttonHolder.container;
        if (container != null) {
            container.setOnClickListener(new FloatingPanel(this, 0));
        }
        PopupDialog popup = dialog;
        if (popup != null) {
            popup.anchor = (RelativeLayout) buttonHolder.container;
            popup.placement = 2;
        }
        if (tableView != null) {
            tableView.tableListener = this;
            tableAdapter = new PortfolioListAdapter(hostActivity, tableView.views.listView, 1);
            tableAdapter.setSortState(getTableConfig());
            tableView.setAdapter(tableAdapter);
            if (mAdView != null) {
                if (tableView.views.listView.getFooterViewsCount() == 0) {
                    tableView.addFooter(mAdView);
                }
            }
        }
        buildAvailableOptions();
    }

    @Override
    public void onMainEvent(CardColor theme) {
        super.onMainEvent(theme);
        if (buttonHolder == null) {
            return;
        }
        Button btnQry = (Button) buttonHolder.button;
        applyTextColorRes(btnQry, ResourceIds.FGCOLOR_TEXT_TAB_INDICATOR);
        applyBackgroundResource(btnQry, ResourceIds.DRAW_BTN_UDRLY);
        applyBackgroundResource((ImageButton)buttonHolder.icon, ResourceIds.DRAW_BTN_UDRLY);
        applyBackgroundResource((RelativeLayout)buttonHolder.container, ResourceIds.DRAW_BTN_DEFAULT_BG);

        TableBaseView view = tableView;
        if (view != null) {
            view.applyTheme(theme);
        }
        SelectorView selector = detailView;
        if (selector != null) {
            selector.applyColors(theme);
        }
    }
}
