/*
 * Shows one order in detail: header labels for the instrument, labels for the order's own fields,
 * and a table that switches between the order's executions and its instructions. Data arrives
 * through setRecord, which registers this fragment on the order and, through
 * onPageDataWithOptions, on the quote. onChange then sends each changed key to updateRecordField
 * or updateQueryField, which format the value and write it into the views captured in
 * onCreateView. The constructor builds six column layouts, and onViewCreated gives one to each of
 * the two adapters, picked by futureMode and device class. refreshIfReady asks the parent page for
 * fresh data while holding the page lock, which onLocalData, onAfterStop or a request that was
 * never started releases again.
 */
package app.instruction.view;

import app.base.BasePageFragment;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.m_2;
import androidx.emoji2.text.n_2;

import app.table.TableListener;
import app.table.TableRow;
import app.table.TableAdapter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.settings.ViewUpdateTask;

import app.base2.ListenerRegistry;
import app.base2.SplitColorDrawable;

import app.index.IndexListAdapter;

import app.calendar.ViewUpdater;

import app.config.ScreenSettings;

import app.data.Entity;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderStatus;
import app.enums.PageType;
import app.enums.Region;
import app.enums.ScreenMode;
import app.enums.SortOrder;

import app.math.Conversions;

import app.model3.Quote2;

import app.order.Order2;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.text.StringUtils;
import app.lang.Language;
import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements TableListener so the table view reports row, cell and sort events back here;
 * onViewCreated sets tableView.tableListener to this. The inherited page supplies settings,
 * session, hostActivity, the lock and the text and colour helpers that every method below relies
 * on.
 */
public class OrderDetailsFragment
        extends BasePageFragment
        implements TableListener
    {
    public static final int DEFAULT_MODE = 0;

    /**
     * Hosting page; refreshIfReady casts it to ItemValidator to request data, so any page stored
     * here must implement that interface. While it is null, refreshIfReady returns before taking
     * the lock.
     */
    public BasePageFragment                 parentPage = null;
    /**
     * Holder for the labels, buttons, separators and panels looked up in onCreateView; its members
     * stay null until then, and also when the inflated layout has no view with that id.
     */
    public final OrderRowViews              views;
    /**
     * Quote keys this fragment registers for on the current quote, and the keys that
     * refreshQueryFields repaints in list order.
     */
    public final ArrayList<AppSettingKey>   headerFields = new ArrayList<>();
    /**
     * Order keys registered on the current record in setRecord and repainted in this order by
     * refreshRecordFields.
     */
    public final ArrayList<AppSettingKey>   detailFields = new ArrayList<>();

    /**
     * Executions layout used when futureMode is false. Each of the six layouts below sets
     * spanCount equal to the number of entries it passes to every per-column setter, so a column
     * added to one setter must be added to all of them.
     */
    public final TableRow               stockColumns = new TableRow();
    public final TableRow               instrColumns = new TableRow();
    public final TableRow               futureColumns = new TableRow();
    public final TableRow               matchColumns = new TableRow();
    public final TableRow               futureHistoryColumns = new TableRow();
    public final TableRow               stockHistoryColumns = new TableRow();
    /**
     * Copy of order.executions that is handed to execAdapter; updateRecordField clears and refills
     * it inside synchronized(execRows).
     */
    public final ArrayList              execRows = new ArrayList<>();
    /**
     * Copy of order.orderInstrs for instrAdapter, rebuilt the same way under its own monitor.
     */
    public final ArrayList              instrRows = new ArrayList<>();

    // UI
    public TableBaseView            tableView = null;
    /**
     * Created in onViewCreated only when the layout contains the table. It shares the table's list
     * view with instrAdapter, and only one of the two is attached at a time.
     */
    public IndexListAdapter         execAdapter = null;
    public IndexListAdapter         instrAdapter = null;

    // Record data
    public Quote2                   query = null;
    /**
     * Set to true by both onPauseHook and onStartHook.
     */
    public boolean                  ready = false;
    /**
     * Order being shown; it is null between onAfterStop and the next setRecord. While it is null,
     * refreshIfReady returns early and refreshRecordFields paints from an empty Order2.
     */
    public Order2                   orderRecord = null;

    // Current mode
    public boolean      futureMode = false;
    /**
     * 1 selects the executions tab and 2 the instructions tab; refreshIfReady does nothing for any
     * other value, and updateRecordField fills only the table of the tab that is showing.
     */
    public int          currentView = 1;

    // Static
    public boolean          isHongKong;
    /**
     * Fixed once at construction from the device class. onCreateView and onSettingsChanged run
     * their own compact test, which also checks retryPolicy.
     */
    public final boolean    isCompactLayout;

    //################################################################################################################################
    public OrderDetailsFragment ()
        {
        // The view holder exists from construction on, so the null checks on its members in later
        // callbacks never meet a null holder.
        views = new OrderRowViews ();
        // settings is inherited and already set by the superclass constructor, which Java runs
        // before this body. The region read here fixes the drawer direction for the life of the
        // fragment.
        isHongKong = (this.settings.screenType == Region.HK);
        isCompactLayout = (this.settings.deviceClass == 3);

        // Set main type
        mainType = PageType.OrderDetails;

        // refreshRecordFields walks the keys in this order. A key that updateRecordField does not
        // match falls to its default branch and leaves the screen unchanged.
        detailFields.clear ();
        detailFields.add (AppSettingKey.ORN);
        detailFields.add (AppSettingKey.StockCode);
        detailFields.add (AppSettingKey.SMF);
        detailFields.add (AppSettingKey.Price);
        detailFields.add (AppSettingKey.Qty);
        detailFields.add (AppSettingKey.AvgPrice);
        detailFields.add (AppSettingKey.Status);
        detailFields.add (AppSettingKey.OrderType);
        detailFields.add (AppSettingKey.Outstanding);
        detailFields.add (AppSettingKey.ExecQty);
        detailFields.add (AppSettingKey.Matches);
        detailFields.add (AppSettingKey.InputTime);
        detailFields.add (AppSettingKey.LastInstrTime);
        detailFields.add (AppSettingKey.Validity);
        detailFields.add (AppSettingKey.Comment);
        detailFields.add (AppSettingKey.Origin);
        detailFields.add (AppSettingKey.OrderExecs);
        detailFields.add (AppSettingKey.OrderInstrs);
        detailFields.add (AppSettingKey.FlagAvgPrice);
        detailFields.add (AppSettingKey.OriginalQty);
        detailFields.add (AppSettingKey.CancelledQty);
        detailFields.add (AppSettingKey.ExecutedPrice);

        // Only these three keys reach updateQueryField from refreshQueryFields; other quote keys
        // arrive only through onChange.
        headerFields.clear ();
        headerFields.add (AppSettingKey.Symbol);
        headerFields.add (AppSettingKey.IndexType);
        headerFields.add (AppSettingKey.LongName);

        // Fields for Execs table
        stockColumns.reset ();
        // Four columns for price, quantity, amount and time. Both executions layouts (this one and
        // matchColumns) use rowIndex 0, while the four instruction layouts use 1.
        stockColumns.spanCount = 4;
        stockColumns.rowIndex = 0;
        stockColumns.columnIndex = 4;
        stockColumns.setPaddings (75, 95, 110, 95);
        stockColumns.setBolds (false, false, false, false);
        // The align keys, titles, paddings, weights and gravities are all positional, so the n-th
        // entry of each call belongs to the same column.
        stockColumns.setAligns (AppSettingKey.Price, AppSettingKey.ExecQty, AppSettingKey.ExecAmt, AppSettingKey.ExecTime);
        stockColumns.setWeights (3, 3, 3, 3);
        // Column titles are given as string resource ids, in the same order as the keys passed to
        // setAligns.
        stockColumns.setValues (new Object[] { StringResIds.LBL_EXEC_PRICE,
                                               StringResIds.LBL_EXEC_QTY,
                                               StringResIds.LBL_EXEC_AMOUNT,
                                               StringResIds.LBL_EXEC_TIME });
        stockColumns.setGravities (5, 5, 5, 1);

        // Fields for Instruction table
        instrColumns.reset ();
        // Seven instruction columns used when futureMode is false on a non-compact device class.
        instrColumns.spanCount = 7;
        instrColumns.rowIndex = 1;
        instrColumns.columnIndex = 7;
        instrColumns.setPaddings (80, 100, 80, 100, 120, 110, 220);
        instrColumns.setBolds (false, false, false, false, false, false, false);
        instrColumns.setAligns (AppSettingKey.InstrType, AppSettingKey.Qty, AppSettingKey.Price, AppSettingKey.Origin, AppSettingKey.InputTime, AppSettingKey.RejectCode, AppSettingKey.Description);
        instrColumns.setWeights (3, 3, 3, 3, 3, 3, 3);
        instrColumns.setValues (new Object[] { StringResIds.LBL_INSTR,
                                               StringResIds.LBL_TOTAL_QTY,
                                               StringResIds.LBL_PRICE,
                                               StringResIds.LBL_ORIGIN,
                                               StringResIds.LBL_INPUT_TIME,
                                               StringResIds.LBL_REJECT_CODE,
                                               StringResIds.LBL_DESCRIPTION });
        instrColumns.setGravities (1, 5, 5, 1, 1, 3, 3);

        // Fields for Instruction table, compact layout
        futureColumns.reset ();
        // Same keys and titles as instrColumns but with wider paddings and a columnIndex of 5
        // instead of 7. onViewCreated uses it when futureMode is false and the device class is 3.
        futureColumns.spanCount = 7;
        futureColumns.rowIndex = 1;
        futureColumns.columnIndex = 5;
        futureColumns.setPaddings (100, 110, 80, 100, 130, 140, 240);
        futureColumns.setBolds (false, false, false, false, false, false, false);
        futureColumns.setAligns (AppSettingKey.InstrType, AppSettingKey.Qty, AppSettingKey.Price, AppSettingKey.Origin, AppSettingKey.InputTime, AppSettingKey.RejectCode, AppSettingKey.Description);
        futureColumns.setWeights (3, 3, 3, 3, 3, 3, 3);
        futureColumns.setValues (new Object[] { StringResIds.LBL_INSTR,
                                                StringResIds.LBL_TOTAL_QTY,
                                                StringResIds.LBL_PRICE,
                                                StringResIds.LBL_ORIGIN,
                                                StringResIds.LBL_INPUT_TIME,
                                                StringResIds.LBL_REJECT_CODE,
                                                StringResIds.LBL_DESCRIPTION });
        futureColumns.setGravities (1, 5, 5, 1, 1, 3, 3);

        // Fields for future Execs table
        matchColumns.reset ();
        // Five executions columns used in future mode, adding match number and trader id in place
        // of the amount column of stockColumns.
        matchColumns.spanCount = 5;
        matchColumns.rowIndex = 0;
        matchColumns.columnIndex = 5;
        matchColumns.setPaddings (100, 100, 120, 100, 90);
        matchColumns.setBolds (false, false, false, false, false);
        matchColumns.setAligns (AppSettingKey.Price, AppSettingKey.ExecQty, AppSettingKey.ExecTime, AppSettingKey.MatchNum, AppSettingKey.VoidTradeUser);
        matchColumns.setWeights (3, 3, 3, 3, 3);
        matchColumns.setValues (new Object[] { StringResIds.LBL_PRICE,
                                               StringResIds.LBL_QTY,
                                               StringResIds.LBL_EXEC_TIME,
                                               StringResIds.LBL_EXORD_ID,
                                               StringResIds.LBL_TRADER_ID });
        matchColumns.setGravities (5, 5, 1, 5, 5);

        // Fields for future Instruction table
        futureHistoryColumns.reset ();
        // Nine instruction columns used in future mode on non-compact devices; they add handler,
        // submit time and remark, and drop origin.
        futureHistoryColumns.spanCount = 9;
        futureHistoryColumns.rowIndex = 1;
        futureHistoryColumns.columnIndex = 6;
        futureHistoryColumns.setPaddings (75, 60, 65, 110, 80, 180, 80, 110, 180);
        futureHistoryColumns.setBolds (false, false, false, false, false, false, false, false, false);
        futureHistoryColumns.setAligns (AppSettingKey.InstrType,
                                        AppSettingKey.Qty, AppSettingKey.Price,
                                        AppSettingKey.InputTime,
                                        AppSettingKey.RejectCode, AppSettingKey.Description, AppSettingKey.Handler,
                                        AppSettingKey.SubmitTime, AppSettingKey.ActionRemark);
        futureHistoryColumns.setWeights (3, 3, 3, 3, 3, 3, 3, 3, 3);
        futureHistoryColumns.setValues (new Object[] { StringResIds.LBL_INSTR,
                                                       StringResIds.LBL_QTY,
                                                       StringResIds.LBL_PRICE,
                                                       StringResIds.LBL_INPUT_TIME,
                                                       StringResIds.LBL_REJECT_CODE,
                                                       StringResIds.LBL_REJECT_REASON,
                                                       StringResIds.LBL_HANDLER,
                                                       StringResIds.LBL_SUBMIT_TIME,
                                                       StringResIds.LBL_REMARK });
        futureHistoryColumns.setGravities (1,
                                           5, 5,
                                           1,
                                           3, 3, 3,
                                           1, 3);

        // Fields for future Instruction table, compact layout
        stockHistoryColumns.reset ();
        // Same columns as futureHistoryColumns with wider paddings and columnIndex 5.
        // onViewCreated picks it when futureMode is true and the device class is 3.
        stockHistoryColumns.spanCount = 9;
        stockHistoryColumns.rowIndex = 1;
        stockHistoryColumns.columnIndex = 5;
        stockHistoryColumns.setPaddings (110, 70, 75, 110, 90, 240, 130, 115, 250);
        stockHistoryColumns.setBolds (false, false, false, false, false, false, false, false, false);
        stockHistoryColumns.setAligns (AppSettingKey.InstrType,
                                       AppSettingKey.Qty, AppSettingKey.Price,
                                       AppSettingKey.InputTime,
                                       AppSettingKey.RejectCode, AppSettingKey.Description, AppSettingKey.Handler,
                                       AppSettingKey.SubmitTime, AppSettingKey.ActionRemark);
        stockHistoryColumns.setWeights (3, 3, 3, 3, 3, 3, 3, 3, 3);
        stockHistoryColumns.setValues (new Object[] { StringResIds.LBL_INSTR,
                                                      StringResIds.LBL_QTY,
                                                      StringResIds.LBL_PRICE,
                                                      StringResIds.LBL_INPUT_TIME,
                                                      StringResIds.LBL_REJECT_CODE,
                                                      StringResIds.LBL_REJECT_REASON,
                                                      StringResIds.LBL_HANDLER,
                                                      StringResIds.LBL_SUBMIT_TIME,
                                                      StringResIds.LBL_REMARK });
        stockHistoryColumns.setGravities (1,
                                          5, 5,
                                          1,
                                          3, 3, 3,
                                          1, 3);            }

    //################################################################################################################################
    public final void refreshIfReady ()
        {
        // The lock stays set while a request is outstanding, so this check keeps a second request
        // from being issued before onLocalData or onAfterStop clears it.
        if (isLocked)
            {
            // Locked, no refresh
            return;
            }
        // Without an order there is no key or record to ask the parent about.
        if (orderRecord == null)
            {
            // No data
            return;
            }

        // On the executions tab a request is made only in Historical mode and only with a parent;
        // otherwise the method returns without touching the lock.
        if (currentView == 1)
            {
            if (subType != ScreenMode.Historical ||
                parentPage == null)
                {
                // No need to refresh
                return;
                }

            setLockedState (true);
            // The lock is taken before asking the parent. If validateKey returns true, a request
            // is in flight and the lock is kept until onLocalData or onAfterStop clears it.
            // parentPage must be an OrderQueryPage here, or the cast throws.
            if (((ItemValidator) parentPage).validateName (this, orderRecord.orderKey))
                {
                // Request in progress, stay locked
                return;
                }
            }
        else if (currentView == 2)
            {
            // The instructions tab asks in every subType, but still needs a parent to ask.
            if (parentPage == null)
                {
                // No need to refresh
                return;
                }

            setLockedState (true);
            // Unlike the executions branch, which sends only orderKey, this one passes the whole
            // order. If the call returns false, control falls through to the unlock below, so the
            // lock was held only for the length of the call.
            if (((ItemValidator) parentPage).validateItem (this, orderRecord))
                {
                // Request in progress, stay locked
                return;
                }
            }
        else
            {
            // Invalid state
            return;
            }

        // Nothing requested, unlock
        setLockedState (false);
        }

    //################################################################################################################################
    public final void setupDrawerButton ()
        {
        final ScreenSettings settings = MarketUtils.settings;
        // Two heights, 300 dp and 55 dp, converted to pixels through the screen settings.
        int collapseHeight = settings.dpToPx (300);
        int expandHeight = settings.dpToPx (55);
        // For the HK region the task gets (300 dp, 55 dp) and the up icon; for any other region
        // the pair is swapped to (55 dp, 300 dp) with the down icon, so the drawer opens the other
        // way.
        int collapseHeight2 = (isHongKong ? collapseHeight : expandHeight);
        int expandHeight2 = (isHongKong ? expandHeight : collapseHeight);
        int btnResId = (isHongKong ? ResourceIds.DRAW_BTN_EXPAND_UP : ResourceIds.DRAW_BTN_EXPAND_DOWN);
        // The sizing is wrapped in a ViewUpdateTask and handed to runOnActivity with the host
        // activity rather than being applied to the views here.
        MarketUtils.runOnActivity (new ViewUpdateTask (this, collapseHeight2, expandHeight2, btnResId, 1),
                                   hostActivity);
        }

    //################################################################################################################################
    public static void switchTab (OrderDetailsFragment fragment, View btn)
        {
        // The default of 1 means any view other than btnInstr lands on the executions tab.
        int targetView = 1;
        // btn must be a TextView, or the cast throws ClassCastException.
        TextView btn2 = (TextView) btn;
        // Buttons are matched by identity against the holder's references. For example, tapping
        // btnInstr while currentView is 1 gives targetView 2, attaches instrAdapter and calls
        // refreshIfReady; tapping the tab that is already showing does nothing.
        if (btn2 == fragment.views.btnExec)
            targetView = 1;
        else if (btn2 == fragment.views.btnInstr)
            targetView = 2;

        // Update content
        if (targetView != fragment.currentView)
            {
            fragment.currentView = targetView;
            IndexListAdapter listAdapter;
            if (fragment.currentView == 2)
                listAdapter = fragment.instrAdapter;
            else
                listAdapter = fragment.execAdapter;

            // When the table is missing, only the mode changes; the adapters exist only when
            // tableView was found in onViewCreated.
            if (fragment.tableView != null)
                fragment.tableView.setAdapter (listAdapter);

            // The same ViewUpdater with code 20 is posted from onBeforeStart, so both tab switches
            // and page starts pass through it.
            ViewUpdater vu = new ViewUpdater (20, fragment);
            MarketUtils.runOnActivity (vu, fragment.hostActivity);

            if (fragment.settings.deviceClass == 3)
                {
                }
            else
                {
                }

            // Trigger refresh
            fragment.refreshIfReady ();
            }
        }

    //################################################################################################################################
    @Override
    public final void onAttach(Context context)
        {
        super.onAttach(context);
        }

    //################################################################################################################################
    @Override
    public final void onCreate(Bundle savedInstance)
        {
        super.onCreate(savedInstance);
        }

    //################################################################################################################################
    @Override
    public final void onStart ()
        {
        super.onStart ();
        }

    //################################################################################################################################
    @Override
    public final void onResume ()
        {
        super.onResume ();
        }

    //################################################################################################################################
    //################################################################################################################################
    //################################################################################################################################
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        View baseView = null;
        // The compact layout is chosen for device class 3 or retryPolicy 6. onSettingsChanged
        // repeats this test to pick the short executions-button label, so the two tests have to
        // stay in step.
        if (settings.deviceClass == 3 || retryPolicy == 6)
            {
            // Compact layout
            baseView = inflater.inflate (LayoutIds.orderdetails_compact_view_ctrl, container, false);
            }
        else
            {
            // Standard layout
            baseView = inflater.inflate (LayoutIds.orderdetails_view_ctrl, container, false);
            }

        // Get references to views
        views.stockPanel = baseView.findViewById (ViewIds.StockSV);
        // The stock and future panels are both looked up here, and onBeforeStart switches between
        // them for the VN region.
        views.futurePanel = baseView.findViewById (ViewIds.FutureSV);

        views.lblCapOrn = baseView.findViewById (ViewIds.lblCap_ORN);
        views.lblOrn = baseView.findViewById (ViewIds.lbl_ORN);
        views.btnExec = baseView.findViewById (ViewIds.btn_Exec);
        views.btnInstr = baseView.findViewById (ViewIds.btn_Instr);
        views.lblValSymbol = baseView.findViewById (ViewIds.lblVal_Symbol);
        views.lblValSymbolName = baseView.findViewById (ViewIds.lblVal_SymbolName);
        views.lblCapOrderType = baseView.findViewById (ViewIds.lblCap_OrderType);
        views.lblValOrderType = baseView.findViewById (ViewIds.lblVal_OrderType);
        views.lblCapPrice = baseView.findViewById (ViewIds.lblCap_Price);
        views.lblValPrice = baseView.findViewById (ViewIds.lblVal_Price);
        views.lblCapQty = baseView.findViewById (ViewIds.lblCap_Qty);
        views.lblValQty = baseView.findViewById (ViewIds.lblVal_Qty);
        views.lblCapAvgPrice = baseView.findViewById (ViewIds.lblCap_AvgPrice);
        views.lblValAvgPrice = baseView.findViewById (ViewIds.lblVal_AvgPrice);
        views.lblCapOrigin = baseView.findViewById (ViewIds.lblCap_Origin);
        views.lblValOrigin = baseView.findViewById (ViewIds.lblVal_Origin);
        views.lblCapOutstanding = baseView.findViewById (ViewIds.lblCap_Outstanding);
        views.lblValOutstanding = baseView.findViewById (ViewIds.lblVal_Outstanding);
        views.lblCapExecuted = baseView.findViewById (ViewIds.lblCap_Executed);
        views.lblValExecuted = baseView.findViewById (ViewIds.lblVal_Executed);
        views.lblCapMatches = baseView.findViewById (ViewIds.lblCap_Matches);
        views.lblValMatches = baseView.findViewById (ViewIds.lblVal_Matches);
        views.lblCapInputTime = baseView.findViewById (ViewIds.lblCap_InputTime);
        views.lblValInputTime = baseView.findViewById (ViewIds.lblVal_InputTime);
        views.lblCapLastInstrTime = baseView.findViewById (ViewIds.lblCap_LastInstrTime);
        views.lblValLastInstrTime = baseView.findViewById (ViewIds.lblVal_LastInstrTime);
        views.lblCapComments = baseView.findViewById (ViewIds.lblCap_Comments);
        views.lblValComments = baseView.findViewById (ViewIds.lblVal_Comments);
        views.lblValBuySell = baseView.findViewById (ViewIds.lblVal_BuySell);
        views.lblValStatus = baseView.findViewById (ViewIds.lblVal_Status);
        views.lblValMarket = baseView.findViewById (ViewIds.lblVal_Market);
        // The floating layout and the left and right panels; onMainEvent colours the right panel
        // and its future twin.
        views.layoutLoL = baseView.findViewById (ViewIds.view_Float);
        views.panelL = baseView.findViewById (ViewIds.view_Panel_L);
        views.panelR = baseView.findViewById (ViewIds.view_Panel_R);

        // The drawer, query and refresh buttons and the index-type icon are wired up or hidden in
        // onViewCreated, so each may be null if the layout has no such view.
        views.btnDrawer = baseView.findViewById (ViewIds.btn_Drawer);
        views.btnQuery = baseView.findViewById (ViewIds.btn_Query);
        views.imgIndexType = baseView.findViewById (ViewIds.img_IndexType);
        CustLinearLayout panelHeader = baseView.findViewById (ViewIds.view_Panel_Header);

        views.btnRefresh = baseView.findViewById (ViewIds.btn_Refresh);

        // Separators
        views.sep1 = baseView.findViewById (ViewIds.view_sep1);
        views.sep2 = baseView.findViewById (ViewIds.view_sep2);
        views.sep3 = baseView.findViewById (ViewIds.view_sep3);
        views.sep4 = baseView.findViewById (ViewIds.view_sep4);
        views.sep5 = baseView.findViewById (ViewIds.view_sep5);
        views.sep6 = baseView.findViewById (ViewIds.view_sep6);
        views.sep7 = baseView.findViewById (ViewIds.view_sep7);
        views.sep8 = baseView.findViewById (ViewIds.view_sep8);
        views.sep9 = baseView.findViewById (ViewIds.view_sep9);
        views.sep10 = baseView.findViewById (ViewIds.view_sep10);
        views.sep11 = baseView.findViewById (ViewIds.view_sep11);
        views.sep12 = baseView.findViewById (ViewIds.view_sep12);
        views.sep13 = baseView.findViewById (ViewIds.view_sep13);
        views.sep14 = baseView.findViewById (ViewIds.view_sep14);

        // Indicators and Table
        views.indicatorL = baseView.findViewById (ViewIds.view_indicator_L);
        views.indicatorR = baseView.findViewById (ViewIds.view_indicator_R);
        // The table is kept in a field rather than in the holder; onViewCreated builds both
        // adapters only when it is found.
        tableView = baseView.findViewById (ViewIds.view_TableContent);

        // Indicators and Table - Future
        views.indicatorLF = baseView.findViewById (ViewIds.view_indicator_L_F);
        // From here on, the ids with the _F suffix belong to the future panel, whose labels
        // updateRecordField fills alongside or instead of the stock labels.
        views.panelLF = baseView.findViewById (ViewIds.view_Panel_L_F);
        views.lblCapOrderTypeF = baseView.findViewById (ViewIds.lblCap_OrderType_F);
        views.lblValOrderTypeF = baseView.findViewById (ViewIds.lblVal_OrderType_F);

        // Separators
        views.sep6F = baseView.findViewById (ViewIds.view_sep6_F);
        views.lblCapPriceF = baseView.findViewById (ViewIds.lblCap_Price_F);
        views.lblValPriceF = baseView.findViewById (ViewIds.lblVal_Price_F);
        views.sep7F = baseView.findViewById (ViewIds.view_sep7_F);
        views.lblCapQtyF = baseView.findViewById (ViewIds.lblCap_Qty_F);
        views.lblValQtyF = baseView.findViewById (ViewIds.lblVal_Qty_F);
        views.sep8F = baseView.findViewById (ViewIds.view_sep8_F);
        views.lblCapExecutedQtyF = baseView.findViewById (ViewIds.lblCap_ExecutedQty_F);
        views.lblValExecutedQtyF = baseView.findViewById (ViewIds.lblVal_ExecutedQty_F);
        views.sep9F = baseView.findViewById (ViewIds.view_sep9_F);
        TextView noneCaption = baseView.findViewById (ViewIds.lblCap_NONE_F);
        TextView noneValue = baseView.findViewById (ViewIds.lblVal_NONE_F);
        views.indicatorRF = baseView.findViewById (ViewIds.view_indicator_R_F);
        views.panelRF = baseView.findViewById (ViewIds.view_Panel_R_F);
        views.lblCapCancelQtyF = baseView.findViewById (ViewIds.lblCap_CancelQty_F);
        views.lblValCancelQtyF = baseView.findViewById (ViewIds.lblVal_CancelQty_F);
        views.sep10F = baseView.findViewById (ViewIds.view_sep10_F);
        views.lblCapExecutedF = baseView.findViewById (ViewIds.lblCap_Executed_F);
        views.lblValExecutedF = baseView.findViewById (ViewIds.lblVal_Executed_F);
        views.sep11F = baseView.findViewById (ViewIds.view_sep11_F);
        views.lblCapRemainQtyF = baseView.findViewById (ViewIds.lblCap_RemainQty_F);
        views.lblValRemainQtyF = baseView.findViewById (ViewIds.lblVal_RemainQty_F);
        views.sep12F = baseView.findViewById (ViewIds.view_sep12_F);
        views.lblCapInputTimeF = baseView.findViewById (ViewIds.lblCap_InputTime_F);
        views.lblValInputTimeF = baseView.findViewById (ViewIds.lblVal_InputTime_F);
        views.sep13F = baseView.findViewById (ViewIds.view_sep13_F);
        views.lblCapLastInstrTimeF = baseView.findViewById (ViewIds.lblCap_LastInstrTime_F);
        views.lblValLastInstrTimeF = baseView.findViewById (ViewIds.lblVal_LastInstrTime_F);
        views.lblCapCommentsF = baseView.findViewById (ViewIds.lblCap_Comments_F);
        views.lblValCommentsF = baseView.findViewById (ViewIds.lblVal_Comments_F);

        // The view is returned unattached (attachToRoot false), as onCreateView requires; the
        // fragment framework adds it to the container.
        return baseView;
        }

    //################################################################################################################################
    public static StateListDrawable    createButtonBackground ()
        {
        String borderColorText = "#FFA0A0A0";
        if (StringUtils.isEmpty (borderColorText))
            {
            return null;
            }

        // A StateListDrawable uses the first entry whose state spec matches, so the empty
        // catch-all spec must be added last or it would hide the other two.
        StateListDrawable buttonBg = new StateListDrawable ();
        int borderColor = Conversions.parseColorOrDefault (borderColorText, 0xFFCCCCCC);
        int pressedColor = MarketUtils.getThemeColor (ResourceIds.BGCOLOR_BTN_DEF_D);
        SplitColorDrawable btnBg = new SplitColorDrawable (0, 0.85f, borderColor);
        SplitColorDrawable btnPressed = new SplitColorDrawable (pressedColor, 0.75f, borderColor);
        SplitColorDrawable btnDisabled = new SplitColorDrawable (0, 0.75f, borderColor);
        // A negative attribute means the state must be absent, so this entry applies only when the
        // button is neither pressed nor enabled. Pressed and enabled gets btnPressed, and every
        // other combination, such as enabled and not pressed, or disabled while pressed, falls
        // through to btnBg.
        buttonBg.addState (new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, btnDisabled);
        buttonBg.addState (new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, btnPressed);
        buttonBg.addState (new int[]{}, btnBg);
        return buttonBg;
        }

    //################################################################################################################################
    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState)
        {
        super.onViewCreated (view, savedInstanceState);
        // The drawer button gets action 0 and is hidden, and its sizes are then posted through
        // setupDrawerButton.
        if (views.btnDrawer != null)
            {
            views.btnDrawer.setOnClickListener (new ClickActionListener (this, 0));
            views.btnDrawer.setVisibility (View.GONE);
            setupDrawerButton ();
            }
        if (views.btnExec != null)
            {
            // The tab and action buttons get actions 1 to 4: executions, instructions, query and
            // refresh, in that order.
            views.btnExec.setOnClickListener (new ClickActionListener (this, 1));
            }
        if (views.btnInstr != null)
            {
            views.btnInstr.setOnClickListener (new ClickActionListener (this, 2));
            // The instructions tab starts hidden together with separator sep3.
            views.btnInstr.setVisibility (View.GONE);
            }
        if (views.sep3 != null)
            {
            views.sep3.setVisibility (View.GONE);
            }
        if (views.btnQuery != null)
            {
            views.btnQuery.setOnClickListener (new ClickActionListener (this, 3));
            }
        if (views.btnRefresh != null)
            {
            views.btnRefresh.setOnClickListener (new ClickActionListener (this, 4));
            }
        if (tableView != null)
            {
            // Create adapter
            tableView.tableListener = this;
            // Both adapters are bound to the same list view, and only the one passed to
            // tableView.setAdapter is shown.
            execAdapter = new IndexListAdapter (hostActivity, tableView.views.listView, 3);
            instrAdapter = new IndexListAdapter (hostActivity, tableView.views.listView, 4);

            // Apply column layouts by current mode
            int[] modeMap = OrderFieldMaps.sizes;
            int index0 = modeMap[BitFlags.ordinal (retryPolicy)];
            // The executions table uses matchColumns in future mode and stockColumns otherwise.
            execAdapter.setSortState (futureMode ? matchColumns : stockColumns);
            int index1 = modeMap[BitFlags.ordinal (retryPolicy)];
            // Example: futureMode true on device class 3 gives stockHistoryColumns, and on any
            // other class futureHistoryColumns; futureMode false gives futureColumns on class 3
            // and instrColumns otherwise. futureMode is read here once, so a later setRecord with
            // a different mode does not change these layouts.
            instrAdapter.setSortState (futureMode ? (settings.deviceClass == 3 ? stockHistoryColumns : futureHistoryColumns)
                                                  : (settings.deviceClass == 3 ? futureColumns : instrColumns));
            // Reset to the executions tab because execAdapter is the one attached next.
            currentView = 1;

            // Initial view
            tableView.setAdapter (execAdapter);
            }

        // Hide initial
        if (views.imgIndexType != null)
            {
            // The icon stays invisible, but keeps its space, until updateQueryField styles it from
            // a quote.
            views.imgIndexType.setVisibility (View.INVISIBLE);
            }
        }

    //################################################################################################################################
    @Override
    public final void onStop ()
        {
        super.onStop ();
        onPageShow (true);
        }

    //################################################################################################################################
    @Override
    public final void onPause ()
        {
        super.onPause ();
        onHide ();
        }

    //################################################################################################################################
    @Override
    public final void onBeforeStart ()
        {
        // Mark paused
        isPaused = true;

        // Reload table
        if (tableView != null)
            tableView.reload (true);

        // Reset style
        currentView = 1;
        // Only the VN region chooses the panel here, by whether the current client id is a forward
        // contract; in other regions both panels keep the visibility the layout gave them.
        if (settings.screenType == Region.VN)
            {
            // Show/Hide by whether future code entered
            if (MarketUtils.isForwardContract (session.currClientId))
                {
                if (views.stockPanel != null)
                    views.stockPanel.setVisibility (View.GONE);
                if (views.futurePanel != null)
                    views.futurePanel.setVisibility (View.VISIBLE);
                }
            else
                {
                if (views.stockPanel != null)
                    views.stockPanel.setVisibility (View.VISIBLE);
                if (views.futurePanel != null)
                    views.futurePanel.setVisibility (View.GONE);
                }
            }

        // Posts the same updater switchTab uses after the tab was reset to executions above.
        ViewUpdater vu = new ViewUpdater (20, this);
        MarketUtils.runOnActivity (vu, hostActivity);

        // Refresh fields
        refreshQueryFields ();
        // Both refreshes run before refreshIfReady, so the labels show the values already held
        // while any new request is out.
        refreshRecordFields ();

        if (settings.deviceClass == 3)
            {
            CustImageButton refreshButton = views.btnRefresh;
            }
        else
            {
            Button queryButton = views.btnQuery;
            }

        // Refresh if ready
        refreshIfReady ();
        }

    @Override
    public final void onRowChanged (AppSettingKey headerKey, SortOrder order)
        {

        }

    //################################################################################################################################
    @Override
    public final void onAfterStop ()
        {
        // After the base stop, setRecord with nulls unregisters from the order and the quote and
        // repaints every detail and header field from empty placeholders. The lock is then dropped
        // so that a request which was never answered does not leave the page locked at the next
        // start.
        super.onAfterStop ();

        // Clear record
        setRecord (null, null, Boolean.FALSE);

        // Unlock
        setLockedState (false);
        }

    //################################################################################################################################
    @Override
    public final void onPageDataWithOptions (Entity keys, Quote2 quote)
        {
        // The old quote is unregistered before it is replaced so it stops sending changes here;
        // onChange would also drop them, since they no longer equal query.
        if (this.query != null)
            {
            // Release previous registration
            this.query.unregisterAll (this);
            this.query = null;
            }
        // With a null quote, query stays null and refreshQueryFields paints the header from an
        // empty Quote2.
        if (quote != null)
            {
            // Clone the item
            if (isNetworkReady ())
                {
                // The quote is cloned only when isNetworkReady returns true; otherwise the
                // caller's instance is stored and registered as it is.
                quote = (Quote2) quote.clone ();
                }
            // The stored object is the one registered below, so onChange's equality test against
            // query matches the changes that arrive for it.
            this.query = quote;

            // Initialize record
            quote.registerAll (this, headerFields);
            }

        // Read again at once
        refreshQueryFields ();
        }

    //################################################################################################################################
    @Override
    public final void onLocalData (Entity param)
        {
        // Clear lock
        setLockedState (false);
        }

    //################################################################################################################################
    @Override
    public final void onMainEvent (CardColor mainEvent)
        {
        // Reapplies theme colours and backgrounds after the base class has handled the event.
        super.onMainEvent (mainEvent);

        if (views.btnDrawer != null)
            {
            // Picks the same region-based icon as setupDrawerButton, so a theme change keeps the
            // drawer arrow pointing the same way.
            int iconId = (!isHongKong ? ResourceIds.DRAW_BTN_EXPAND_DOWN : ResourceIds.DRAW_BTN_EXPAND_UP);
            applyBackgroundResource (views.btnDrawer, iconId);
            }

        // Caption labels in both the stock and future panels share one theme colour.
        int textFgColor = MarketUtils.getThemeColor (ResourceIds.FGCOLOR_TEXT_CAP);
        applyTextColor (views.lblCapOrderType, textFgColor);
        applyTextColor (views.lblCapPrice, textFgColor);
        applyTextColor (views.lblCapQty, textFgColor);
        applyTextColor (views.lblCapAvgPrice, textFgColor);
        applyTextColor (views.lblCapOrigin, textFgColor);
        applyTextColor (views.lblCapOutstanding, textFgColor);
        applyTextColor (views.lblCapExecuted, textFgColor);
        applyTextColor (views.lblCapMatches, textFgColor);
        applyTextColor (views.lblCapInputTime, textFgColor);
        applyTextColor (views.lblCapLastInstrTime, textFgColor);
        applyTextColor (views.lblCapComments, textFgColor);
        applyTextColor (views.lblCapOrderTypeF, textFgColor);
        applyTextColor (views.lblCapPriceF, textFgColor);
        applyTextColor (views.lblCapQtyF, textFgColor);
        applyTextColor (views.lblCapExecutedQtyF, textFgColor);
        applyTextColor (views.lblCapCancelQtyF, textFgColor);
        applyTextColor (views.lblCapExecutedF, textFgColor);
        applyTextColor (views.lblCapRemainQtyF, textFgColor);
        applyTextColor (views.lblCapInputTimeF, textFgColor);
        applyTextColor (views.lblCapLastInstrTimeF, textFgColor);
        applyTextColor (views.lblCapCommentsF, textFgColor);

        // Value labels in both panels share a second theme colour.
        textFgColor = MarketUtils.getThemeColor (ResourceIds.FGCOLOR_TEXT_VAL);
        applyTextColor (views.lblValSymbol, textFgColor);
        applyTextColor (views.lblValSymbolName, textFgColor);
        applyTextColor (views.lblValOrderType, textFgColor);
        applyTextColor (views.lblValPrice, textFgColor);
        applyTextColor (views.lblValQty, textFgColor);
        applyTextColor (views.lblValAvgPrice, textFgColor);
        applyTextColor (views.lblValOrigin, textFgColor);
        applyTextColor (views.lblValOutstanding, textFgColor);
        applyTextColor (views.lblValExecuted, textFgColor);
        applyTextColor (views.lblValMatches, textFgColor);
        applyTextColor (views.lblValInputTime, textFgColor);
        applyTextColor (views.lblValLastInstrTime, textFgColor);
        applyTextColor (views.lblValComments, textFgColor);
        applyTextColor (views.lblValMarket, textFgColor);
        applyTextColor (views.lblValOrderTypeF, textFgColor);
        applyTextColor (views.lblValPriceF, textFgColor);
        applyTextColor (views.lblValQtyF, textFgColor);
        applyTextColor (views.lblValExecutedQtyF, textFgColor);
        applyTextColor (views.lblValCancelQtyF, textFgColor);
        applyTextColor (views.lblValExecutedF, textFgColor);
        applyTextColor (views.lblValRemainQtyF, textFgColor);
        applyTextColor (views.lblValInputTimeF, textFgColor);
        applyTextColor (views.lblValLastInstrTimeF, textFgColor);
        applyTextColor (views.lblValCommentsF, textFgColor);

        // Market label border
        applyBackgroundResource (views.lblValMarket, ResourceIds.DRAW_BORDER_VAL);

        // The ORN label and the tab and query buttons use the white text colour.
        textFgColor = MarketUtils.getThemeColor (ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        applyTextColor (views.lblOrn, textFgColor);
        applyTextColor (views.btnExec, textFgColor);
        applyTextColor (views.btnInstr, textFgColor);
        applyTextColor (views.btnQuery, textFgColor);

        // Only separators 1 to 5 take this colour; sep6 to sep14 and the _F separators are
        // coloured from the panel separator colour below.
        int bgColor = MarketUtils.getThemeColor (ResourceIds.BDCOLOR_SEP_DEF);
        applyBackgroundColor (views.sep1, bgColor);
        applyBackgroundColor (views.sep2, bgColor);
        applyBackgroundColor (views.sep3, bgColor);
        applyBackgroundColor (views.sep4, bgColor);
        applyBackgroundColor (views.sep5, bgColor);

        bgColor = MarketUtils.getThemeColor (ResourceIds.BGCOLOR_PANEL);
        applyBackgroundColor (views.panelR, bgColor);
        applyBackgroundColor (views.panelRF, bgColor);

        bgColor = MarketUtils.getThemeColor (ResourceIds.BGCOLOR_PANEL_BAR);
        applyBackgroundColor (views.indicatorL, bgColor);
        applyBackgroundColor (views.indicatorR, bgColor);
        applyBackgroundColor (views.indicatorLF, bgColor);
        applyBackgroundColor (views.indicatorRF, bgColor);

        bgColor = MarketUtils.getThemeColor (ResourceIds.BGCOLOR_PANEL_SEP);
        applyBackgroundColor (views.sep6, bgColor);
        applyBackgroundColor (views.sep7, bgColor);
        applyBackgroundColor (views.sep8, bgColor);
        applyBackgroundColor (views.sep9, bgColor);
        applyBackgroundColor (views.sep10, bgColor);
        applyBackgroundColor (views.sep11, bgColor);
        applyBackgroundColor (views.sep12, bgColor);
        applyBackgroundColor (views.sep13, bgColor);
        applyBackgroundColor (views.sep14, bgColor);
        applyBackgroundColor (views.sep6F, bgColor);
        applyBackgroundColor (views.sep7F, bgColor);
        applyBackgroundColor (views.sep8F, bgColor);
        applyBackgroundColor (views.sep9F, bgColor);
        applyBackgroundColor (views.sep10F, bgColor);
        applyBackgroundColor (views.sep11F, bgColor);
        applyBackgroundColor (views.sep12F, bgColor);
        applyBackgroundColor (views.sep13F, bgColor);

        // textFgColor still holds the white colour from above, since the steps in between only
        // reassign bgColor.
        applyTextColor (views.btnExec, textFgColor);
        // Each button gets its own drawable from a separate call rather than sharing one instance.
        applyBackground (views.btnExec, createButtonBackground ());
        applyTextColor (views.btnInstr, textFgColor);
        applyBackground (views.btnInstr, createButtonBackground ());

        // Refresh buy/sell label
        updateRecordField (AppSettingKey.SMF, orderRecord);
        }

    //################################################################################################################################
    @Override
    public final void onCellSelected (View v, int row, int col)
        {

        }

    //################################################################################################################################
    @Override
    public final void onPageReady ()
        {
        // getMeasuredWidth and getMeasuredHeight are zero until the table has been measured, so
        // page sizes are set here rather than in onViewCreated. Both adapters get the same size
        // because they share the same list view.
        if (tableView != null)
            {
            // Update page size now
            int pageWidth = tableView.getMeasuredWidth (), pageHeight = tableView.getMeasuredHeight ();
            TableAdapter adapter = execAdapter;
            if (adapter != null)
                adapter.setPageSize (pageWidth, pageHeight);

            adapter = instrAdapter;
            if (adapter != null)
                adapter.setPageSize (pageWidth, pageHeight);

            // Refresh
            tableView.refreshLayout ();
            }

        // Collapse index type icon
        if (views.imgIndexType != null)
            {
            // The icon's parent must be a RelativeLayout, or this cast throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.imgIndexType.getLayoutParams ();
            if (layoutParams != null)
                {
                // A zero margin and zero width collapse the icon's slot in the header row.
                layoutParams.leftMargin = 0;
                layoutParams.width = 0;
                }
            }
        }

    @Override
    public final void onSettingsChanged(Language newLang)
    {
        // Rewrites every caption and button label in the current language after a language change.
        this.updateTitleLabel();
        // The format pastes an empty suffix after the price label, so the caption equals the label
        // text.
        setTextAsync(this.views.lblCapPrice, String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringResIds.LBL_PRICE), ""));
        this.setTextFromRes(this.views.lblCapOrderType, StringResIds.LBL_ORDER_TYPE);
        this.setTextFromRes(this.views.lblCapQty, StringResIds.LBL_QTY);
        this.setTextFromRes(this.views.lblCapAvgPrice, StringResIds.LBL_AVG_PRICE);
        this.setTextFromRes(this.views.lblCapOrigin, StringResIds.LBL_ORIGIN);
        this.setTextFromRes(this.views.lblCapOutstanding, StringResIds.LBL_OUTSTANDING);
        this.setTextFromRes(this.views.lblCapExecuted, StringResIds.LBL_EXEC_QTY);
        this.setTextFromRes(this.views.lblCapMatches, StringResIds.LBL_MATCHES);
        this.setTextFromRes(this.views.lblCapInputTime, StringResIds.LBL_INPUT_TIME);
        this.setTextFromRes(this.views.lblCapLastInstrTime, StringResIds.LBL_LAST_INSTR_TIME);
        this.setTextFromRes(this.views.lblCapComments, StringResIds.LBL_COMMENT);
        // The ORN caption gets a trailing colon; for example, a label "ORN" becomes "ORN:".
        setTextAsync(this.views.lblCapOrn, String.format(Locale.US, "%s:", MarketUtils.getStringRes(StringResIds.LBL_ORN)));
        this.setTextFromRes(this.views.lblCapOrderTypeF, StringResIds.LBL_ORDER_TYPE);
        this.setTextFromRes(this.views.lblCapPriceF, StringResIds.LBL_PRICE);
        this.setTextFromRes(this.views.lblCapQtyF, StringResIds.LBL_QTY);
        this.setTextFromRes(this.views.lblCapExecutedQtyF, StringResIds.LBL_EXEC_QTY);
        this.setTextFromRes(this.views.lblCapCancelQtyF, StringResIds.LBL_CANCELLED_QTY);
        this.setTextFromRes(this.views.lblCapExecutedF, StringResIds.LBL_EXEC_PRICE);
        this.setTextFromRes(this.views.lblCapRemainQtyF, StringResIds.LBL_REMAIN_QTY);
        this.setTextFromRes(this.views.lblCapInputTimeF, StringResIds.LBL_INPUT_TIME);
        this.setTextFromRes(this.views.lblCapLastInstrTimeF, StringResIds.LBL_LAST_INSTR_TIME);
        this.setTextFromRes(this.views.lblCapCommentsF, StringResIds.LBL_COMMENT);
        // Same compact test as onCreateView, choosing the short or long executions-button label.
        boolean compact = this.settings.deviceClass == 3 || this.retryPolicy == 6;
        this.setTextFromRes(this.views.btnExec, compact ? StringResIds.LBL_ORDER_EXEC_S : StringResIds.LBL_ORDER_EXEC);
        this.setTextFromRes(this.views.btnInstr, StringResIds.LBL_ORDER_INSTR);
        this.setTextFromRes(this.views.btnQuery, StringResIds.LBL_QUERY);
        // updateRecordField returns at once on null, so a placeholder order keeps the buy/sell
        // label repainting even before a record arrives.
        Order2 record = (this.orderRecord != null ? this.orderRecord : new Order2(null));
        this.updateRecordField(AppSettingKey.SMF, record);
        return;
    }

    //################################################################################################################################
    @Override
    public final void onCellAction (View view, int id, AppSettingKey key)
	{

	}

    /**
     * Repaints all detail fields; the empty placeholder makes each label show the empty formatting
     * instead of being skipped while no record is set.
     */
    public final void refreshRecordFields ()
        {
        // Refresh all detail fields
        Order2 orderLocal = (orderRecord != null ? orderRecord : new Order2 (null));

        // animateEnabled is cleared for the bulk pass and set back afterwards.
        animateEnabled = false;
        for (AppSettingKey key: detailFields)
            {
            updateRecordField (key, orderLocal);
            }
        animateEnabled = true;
        }

    /**
     * Repaints the three header fields, using an empty Quote2 while no quote is set so the labels
     * are overwritten rather than skipped.
     */
    public final void refreshQueryFields ()
        {
        // Refresh all header fields
        Quote2 query1 = (query != null ? query : new Quote2 (""));

        // Animation is switched off for the pass in the same way as in refreshRecordFields.
        animateEnabled = false;
        for (AppSettingKey key: headerFields)
            {
            updateQueryField (key, query1);
            }
        animateEnabled = true;
        }

    //################################################################################################################################
    public final void updateQueryField (AppSettingKey key, Quote2 quote)
        {
        // A null quote or the None key is ignored.
        if (quote == null ||
            key == AppSettingKey.None)
            {
            // Invalid, done
            return;
            }
        // The cases match AppSettingKey ordinals, so reordering or inserting enum constants
        // changes which branch a key reaches.
        switch (key.ordinal ())
            {
            // The market label is built from the exchange derived from the quote's code.
            case 191 :
                {
                // Market label
                String value = ValueFormatter.getMarketButtonLabel (MarketUtils.getExchange (quote.code), false);
                // The flag sent with the text is 0 when the label is non-empty and 0x4 when it is
                // empty. The text and flag go in a task run on the UI thread rather than being set
                // directly.
                boolean isEmpty1 = StringUtils.isEmpty (value);

                // Applied on the UI thread
                MarketUtils.runOnUiThread (new m_2 (this, value, (!isEmpty1 ? 0 : 0x4), 0x15));
                break;
                }

            case 195 :
                {
                // Symbol name
                String value = quote.longName.getText (settings.language, Language.English);
                // The long name is read in the current language, with English as the second
                // argument.
                setTextNoStyle (views.lblValSymbolName, value);
                break;
                }

            case 212 :
                {
                // The order-type text depends on query.exchange, so this header change repaints
                // the order type from orderRecord; a null record is ignored there.
                updateRecordField (AppSettingKey.OrderType, orderRecord);
                break;
                }

            // Styles the index-type icon from the quote's index type through applyViewStyle.
            case 377 :
                {
                // Index type icon
                applyViewStyle (views.imgIndexType, CellStyle.IndexType, quote.indexType, false);
                break;
                }

            default :
                {
                // Not handled
                break;
                }
            }
        }

    //################################################################################################################################
    public final void updateRecordField (AppSettingKey key, Order2 order)
        {
        // A null order or the None key is ignored, which is why callers pass an empty Order2 when
        // there is no record.
        if (order == null ||
            key == AppSettingKey.None)
            {
            // Invalid, done
            return;
            }

        // As in updateQueryField, the cases are enum ordinals and shift if AppSettingKey changes.
        switch (key.ordinal ())
            {
            // The executions list is rebuilt only while tab 1 is showing; with the instructions
            // tab open, this change does not touch the table.
            case 165 :
                {
                // Executions table
                if (currentView == 1)
                    {
                    synchronized (execRows)
                        {
                        execRows.clear ();
                        // Null executions leave the list empty, and the table reloads with no
                        // rows.
                        if (order.executions != null)
                            execRows.addAll (order.executions);
                        }

                    if (execAdapter != null)
                        execAdapter.updateItems (execRows);
                    if (tableView != null)
                        tableView.reload (true);
                    }
                break;
                }

            // Same as the executions case for the instructions tab (currentView 2), using
            // orderInstrs and instrAdapter.
            case 166 :
                {
                // Instructions table
                if (currentView == 2)
                    {
                    synchronized (instrRows)
                        {
                        instrRows.clear ();
                        if (order.orderInstrs != null)
                            instrRows.addAll (order.orderInstrs);
                        }

                    if (instrAdapter != null)
                        instrAdapter.updateItems (instrRows);
                    if (tableView != null)
                        tableView.reload (true);
                    }
                break;
                }

            // Price and order type share one branch because the price labels depend on the order
            // type; the exchange code comes from the quote, or 1 without one.
            case 193 :
            case 531 :
                {
                // Price and order type
                short orderTypeCode = (query != null ? query.exchange : (short) 1);
                String value = ValueFormatter.toOrderTypeCode (order.orderType, orderTypeCode);
                // When isNotCashAccount(orderType) is false, both price labels show the order-type
                // code text; when it is true, they show the numeric price. For example, a type
                // that the check rejects shows its code in place of a price.
                if (!MarketUtils.isNotCashAccount (order.orderType))
                    {
                    setTextNoStyle (views.lblValPrice, value);
                    setTextNoStyle (views.lblValPriceF, value);
                    }
                else
                    {
                    setTextNoStyle (views.lblValPrice, ValueFormatter.formatByType (QuoteField.Price, order.price, Integer.MIN_VALUE));
                    setTextNoStyle (views.lblValPriceF, ValueFormatter.formatByType (QuoteField.Price, order.price, Integer.MIN_VALUE));
                    }
                // The order-type name comes from the session text table in the current language
                // and is shown in both the stock and future panels.
                setTextNoStyle (views.lblValOrderType, this.session.getTextByKey (settings.language, order.orderType));

                // Name
                value = this.session.getTextByKey (settings.language, order.orderType);
                setTextNoStyle (views.lblValOrderTypeF, value);
                break;
                }

            // The executed price appears only in the future panel.
            case 194 :
                {
                // Executed price
                setTextNoStyle (views.lblValExecutedF, ValueFormatter.formatByType (QuoteField.FormatExecPrice, order.executedPrice, Integer.MIN_VALUE));
                break;
                }

            // Two keys share the average-price display.
            case 240 :
            case 427 :
                {
                // Average price
                String value = ValueFormatter.formatByType (QuoteField.TablePrice, order.rawAvgPrice, Integer.MIN_VALUE);
                // The flag is the order's flagAvgPrice only when isNotCashAccount(orderType) is
                // true and 0 otherwise, so the flag styling applies only in that case.
                short flag = (MarketUtils.isNotCashAccount (order.orderType) ? order.flagAvgPrice : (short) 0);
                setTextAndAction (views.lblValAvgPrice, value, CellStyle.FlagAvgPrice, flag, false);
                break;
                }

            case 492 :
                {
                String value;
                // The compact device class shows the bare reference; for example, with
                // originalRefNo "12345" other classes show the ORN label followed by ": 12345".
                if (settings.deviceClass == 3)
                    {
                    value = order.originalRefNo;
                    }
                else
                    {
                    value = String.format (Locale.US, "%s: %s", MarketUtils.getStringRes (StringResIds.LBL_ORN), order.originalRefNo);
                    }

                // Header
                setTextNoStyle (views.lblOrn, value);
                break;
                }

            // Two status keys share this branch; StatusDetail reads statusDetail and the other key
            // reads status.
            case 497 :
            case 498 :
                {
                order.validityTime.compareTo (this.session.getLatestDate ((short) 1));
                OrderStatus statusCode = (key == AppSettingKey.StatusDetail ? order.statusDetail : order.status);
                String statusValue = ValueFormatter.getOrderStatusLabel (statusCode);

                // Update status
                setTextNoStyle (views.lblValStatus, statusValue);
                // After the status label is set, a task receiving the status code and the order is
                // posted to the host activity.
                MarketUtils.runOnActivity (new n_2 (this, statusCode, order, 0x17), hostActivity);
                break;
                }

            // In future mode the outstanding quantity goes to the remaining-quantity label of the
            // future panel instead of the stock label.
            case 501 :
                {
                // Outstanding quantity
                TextView target = (futureMode ? views.lblValRemainQtyF : views.lblValOutstanding);
                setTextNoStyle (target, ValueFormatter.formatByType (QuoteField.FormatQty, order.outstandingQty, Integer.MIN_VALUE));
                break;
                }

            case 502 :
                {
                setTextNoStyle (views.lblValMatches, ValueFormatter.formatByType (QuoteField.Matches, order.matchCount, Integer.MIN_VALUE));
                break;
                }

            // The last instruction time is formatted once and written to both panels.
            case 503 :
                {
                // Last instruction time
                String value = ValueFormatter.formatDate (QuoteField.Time, order.lastInstrTime);
                setTextNoStyle (views.lblValLastInstrTime, value);
                setTextNoStyle (views.lblValLastInstrTimeF, value);
                break;
                }

            // Repaints through the Status branch rather than writing a label itself.
            case 504 :
                {
                updateRecordField (AppSettingKey.Status, order);
                break;
                }

            // The side label is styled by smfType, and the status is then repainted as well.
            case 505 :
                {
                // Buy/sell label
                setTextAndAction (views.lblValBuySell, ValueFormatter.getSideLabel (order.smfType, true), CellStyle.BuySell, order.smfType, false);
                updateRecordField (AppSettingKey.Status, order);
                break;
                }

            // The cancelled quantity is shown only in the future panel.
            case 514 :
                {
                setTextNoStyle (views.lblValCancelQtyF, ValueFormatter.formatByType (QuoteField.FormatQty, order.cancelledQty, Integer.MIN_VALUE));
                break;
                }

            // The future panel's quantity uses the same ExecQty format as the stock quantity
            // branch further down.
            case 516 :
                {
                setTextNoStyle (views.lblValQtyF, ValueFormatter.formatByType (QuoteField.ExecQty, order.qty, Integer.MIN_VALUE));
                break;
                }

            // The executed quantity is formatted by formatDecimal using the order's instrType and
            // written to both panels.
            case 520 :
                {
                // Executed quantity
                setTextNoStyle (views.lblValExecuted, ValueFormatter.formatDecimal (order.execQty, order.instrType, null));
                setTextNoStyle (views.lblValExecutedQtyF, ValueFormatter.formatDecimal (order.execQty, order.instrType, null));
                break;
                }

            // The input time is formatted once with the Time field and shared by both panels.
            case 524 :
                {
                // Input time
                String value = ValueFormatter.formatDate (QuoteField.Time, order.inputTime);
                setTextNoStyle (views.lblValInputTime, value);
                setTextNoStyle (views.lblValInputTimeF, value);
                break;
                }

            // The symbol comes from the order's stockCode, not from the quote.
            case 530 :
                {
                setTextNoStyle (views.lblValSymbol, order.stockCode);
                break;
                }

            // The origin is shown as a code label through formatCodeLabel.
            case 533 :
                {
                String value = ValueFormatter.formatCodeLabel (QuoteField.Origin, order.origin);
                setTextNoStyle (views.lblValOrigin, value);
                break;
                }

            case 537 :
                {
                setTextNoStyle (views.lblValQty, ValueFormatter.formatByType (QuoteField.ExecQty, order.qty, Integer.MIN_VALUE));
                break;
                }

            // The comment is read in English regardless of the current language, for both panels.
            case 842 :
                {
                // Comment
                Language localLang = Language.English;
                setTextNoStyle (views.lblValComments, order.commentTexts.getText (localLang, localLang));
                setTextNoStyle (views.lblValCommentsF, order.commentTexts.getText (localLang, localLang));
                break;
                }

            default :
                {
                // Not handled
                break;
                }
            }
        }

    /**
     * Swaps the displayed order and then the quote. isFuture is unboxed into futureMode, so
     * passing null throws NullPointerException.
     */
    public final void setRecord (Order2 record, Quote2 quote, Boolean isFuture)
        {
        // The old record is unregistered first so it stops sending changes here.
        if (orderRecord != null)
            {
            // Release previous registration
            orderRecord.unregisterAll (this);
            orderRecord = null;
            }
        if (record != null)
            {
            // Registering with detailFields means onChange receives updates only for the keys
            // refreshRecordFields also paints.
            orderRecord = record;

            // Initialize record
            record.registerAll (this, detailFields);
            }
        // futureMode is set before the repaint so the outstanding quantity is written to the label
        // matching the new mode.
        this.futureMode = isFuture;

        // Read again at once
        refreshRecordFields ();

        // Passing the quote on unregisters the old quote and repaints the header; a null quote
        // clears the header to placeholders.
        this.onPageDataWithOptions (null, quote);
        }

    //################################################################################################################################
    @Override
    public final void onPauseHook ()
        {
        // Sets ready, the same as onStartHook.
        ready = true;
        }

    @Override
    public final void onClear ()
        {

        }

    //################################################################################################################################
    @Override
    public final void onStartHook ()
        {
        ready = true;
        }

    @Override
	public final void onDestroyView() 
		{
		super.onDestroyView();
		
   		}



    //################################################################################################################################
    @Override
    public final void onChange (ListenerRegistry record, AppSettingKey key)
        {
        // The base class sees the change first. Updates are then applied only when they come from
        // the current query or orderRecord, so a record already swapped out cannot overwrite the
        // labels.
        super.onChange (record, key);
        if (record instanceof Quote2)
            {
            // Header data
            if (record.equals (query))
                updateQueryField (key, (Quote2) record);
            }
        else if (record instanceof Order2)
            {
            // Order data
            if (record.equals (orderRecord))
                updateRecordField (key, (Order2) record);
            }
        }

    @Override
	public final void onRefresh() {
		
	}

    }
