/*
 * Shows an EIPO order as a table of caption/value rows before it is submitted. An order arrives
 * through onExtraData or onObjectChanged and is stored in pendingOrder. rebuildRows, run on resume
 * or on a flagged change, copies it to confirmOrder, derives rowMode from its market and type,
 * fills rows with the matching keys, and posts a reload task. The table callbacks read rows for
 * the count, and bindRow hands each key plus confirmOrder to a ConfirmRowHolder. The back and
 * confirm buttons use ConfirmClickListener, which closes the page or passes confirmOrder to
 * confirmDialog.
 */
package app.lanlatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.base.BasePageFragment;
import app.bravinia.notify.NotifyViews;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.model5.AccountSummary;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

/**
 * EIPO Confirm
 */
public class EipoConfirmFragment extends BasePageFragment implements TableCallbacks {

    ////////////////////////////////////////////////////////////////
    // Region: Constants
    ////////////////////////////////////////////////////////////////

    public static final int ACTION_BACK    = 0x0;

    ////////////////////////////////////////////////////////////////
    // Region: Member variables
    ////////////////////////////////////////////////////////////////

    public EipoTicketFragment confirmDialog = null;
    /**
     * View references filled in onCreateView. Any of them may be null if the layout lacks the ID.
     */
    public final NotifyViews views = new NotifyViews();
    /**
     * pendingOrder is the last order received. confirmOrder is the one the rows show and the
     * confirm button submits. Only rebuildRows copies the first into the second.
     */
    public AccountSummary pendingOrder      = null, confirmOrder = null;

    ////////////////////////////////////////////////////////
    // About row
    ////////////////////////////////////////////////////////
    public final ArrayList<AppSettingKey> rows = new ArrayList<>();
    /**
     * 0 means cash, 1 means a margin order of type "R", and 2 means any other margin order. It
     * keeps its previous value when rebuildRows is called with null.
     */
    public int rowMode = 0;

    ////////////////////////////////////////////////////////////////
    // Begin Fragment Activity methods
    ////////////////////////////////////////////////////////////////

    public EipoConfirmFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public final void onStart() { super.onStart(); }
    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up an order delivered while the page was not resumed.
        rebuildRows(pendingOrder);
    }
    @Override
    public final void onPause() { super.onPause(); }
    @Override
    public final void onStop() { super.onStop(); }

    @Override
    public final void onDestroyView() { super.onDestroyView(); }
    @Override
    public final void finalize() throws Throwable { super.finalize(); }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                 ViewGroup    container,
                                 Bundle       savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mx_eipo_confirm_view_ctrl, container, false);
        // The inflated root is kept in titleBar.c so onMainEvent can later paint its background.
        titleBar.c = (ViewGroup) view;

        ////////////////////////////////////////////////////////
        // Mapping ID
        ////////////////////////////////////////////////////////
        views.root          = (RelativeLayout) view.findViewById(ViewIds.viewTop);
        ImageView logo      = (ImageView)    view.findViewById(ViewIds.imgLogo);
        views.titleText     = (TextView)     view.findViewById(ViewIds.lblTitle);
        views.backButton    = (ImageButton)  view.findViewById(ViewIds.btnBack);
        views.confirmButton = (Button)       view.findViewById(ViewIds.btnConfirm);
        views.table         = (UITableView)  view.findViewById(ViewIds.viewTable);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ////////////////////////////////////////////////////////
        // Click event
        ////////////////////////////////////////////////////////
        if (views.backButton != null) views.backButton.setOnClickListener(new ConfirmClickListener(this, ACTION_BACK));
        // The confirm button uses action 1. Any code other than ACTION_BACK takes the listener's
        // submit path.
        if (views.confirmButton != null) views.confirmButton.setOnClickListener(new ConfirmClickListener(this, 1));

        ////////////////////////////////////////////////////////
        // Setup table listener
        ////////////////////////////////////////////////////////
        if (views.table != null) views.table.callbacks = this;
    }

    @Override public final void onStartHook() { needsRefresh = true; }
    /**
     * Stopping sets the same flag as starting.
     */
    @Override public final void onAfterStop() { needsRefresh = true; }

    ////////////////////////////////////////////////////////////////
    // Begin MainApp callback methods
    ////////////////////////////////////////////////////////////////

    @Override
    public final void onExtraData(Object eipoTicketFragment) { onObjectChanged(eipoTicketFragment, false); }

    @Override
    public final void onObjectChanged(Object order, boolean flag) {
        // Objects that are not an AccountSummary are ignored, but a true flag still rebuilds from
        // the existing pendingOrder.
        if (order instanceof AccountSummary) pendingOrder = (AccountSummary) order;
        // Rows are rebuilt immediately only when asked to and the page is resumed. onExtraData
        // passes false, so its order waits for onResume.
        if (flag && isResumed) rebuildRows(pendingOrder);
    }

    @Override
    public final void onSettingsChanged(Language language) {
        ///////////////////////////////////////
        // 更新畫面
        ///////////////////////////////////////
        updateTitleLabel();
        // The title string is reapplied so it follows the new language.
        if (views.titleText != null) views.titleText.setText(MarketUtils.getStringRes(StringResIds.TT_EIPO_CONFIRM_ORDER));
    }

    @Override
    public final void onScaleChanged(float scale) {
        // The title and confirm button share the extra-large font size, regardless of the scale
        // argument.
        float font_big = MarketUtils.getFontSize(DimenIds.fontsize_x_large);
        ColorUtil.setTextSizeCompat(views.titleText,     font_big, true);
        ColorUtil.setTextSizeCompat(views.confirmButton, font_big, true);
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);

        ////////////////////////////////////////////////////////
        // 背景顏色
        ////////////////////////////////////////////////////////
        ViewGroup root = (ViewGroup) titleBar.c;
        // The whole page uses the application background, and the top bar root gets its own
        // colour.
        if (root != null) root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        if (views.root != null) views.root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));

        if (views.titleText != null) views.titleText.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));

        ////////////////////////////////////////////////////////
        // Back button
        ////////////////////////////////////////////////////////
        DateUtils.setButtonImages(views.backButton,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));

        ////////////////////////////////////////////////////////
        // Confirm button
        ////////////////////////////////////////////////////////
        float n = MarketUtils.settings.dpToPx(100);
        // n is 100 dp converted to pixels and becomes the button's corner radius.
        if (views.confirmButton != null) {
            views.confirmButton.setTextColor(MarketUtils
                    .getThemeColor(ResourceIds.FGCOLOR_BTN_DEF));
            DateUtils.setCornerRadius(views.confirmButton, n);

            // The normal and highlighted bid colours are assigned to fill states 1 and 2.
            DateUtils.setFillColor(views.confirmButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_N), 1);
            DateUtils.setFillColor(views.confirmButton, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_H), 2);
        }
    }

    ////////////////////////////////////////////////////////////////
    // End MainApp callback methods
    ////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////
    // Begin MXCoreingTableView callback methods
    ////////////////////////////////////////////////////////////////

    @Override public final void  onRowClicked(UITableView table, int section, int row) { /* table list view  row click, nothing */ }
    /**
     * Scroll, move and delayed-refresh callbacks are no-ops because the table is display only.
     */
    @Override public final void  onScrolledBy(UITableView table, int section) { /* do nothing */ }
    @Override public final void  onRowsMoved(int fromRow, int toRow) { /* do nothing */ }
    @Override public final void  refreshAfterDelay() { /* do nothing */ }
    /**
     * The table has no sections. Headers are never built, and createSectionHolder returns null.
     */
    @Override public final int   getSectionCount() { return 0; }
    /**
     * getRowCount reads rows.size() without the lock that rebuildRows takes.
     */
    @Override public final int   getRowCount(int section) { return rows.size(); }
    @Override public final void  bindSectionHeader(UITableView table, RowHolder viewholder, int section) { /* do nothing */ }
    @Override public final void  unbindSectionHeader(RowHolder rowHolder) { /* do nothing */ }
    @Override public final RowHolder createSectionHolder(UITableView table, ViewGroup parent) { return null; /* do nothing */ }

    /** Confirmed row: just for view */
    @Override
    public final RowHolder createRowHolder(UITableView table, RecyclerView recycler) {
        // The row is inflated against the recycler for layout parameters but not attached, leaving
        // attachment to the RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(recycler.getContext());
        View rowView            = inflater.inflate(LayoutIds.mx_eipo_confirm_view_row, recycler, false);
        RowHolder rowHolder     = new ConfirmRowHolder(rowView);
        // Rows are marked not highlighted.
        rowHolder.highlighted   = false;
        return rowHolder;
    }

    @Override
    public final void bindRow(UITableView table, RowHolder holder, int section, int row) {
        // Holders of any other type are left untouched.
        ConfirmRowHolder myHolder = (holder instanceof ConfirmRowHolder) ? ((ConfirmRowHolder) holder) : null;
        // A row index past the list maps to None, which makes bind keep the row's existing text.
        AppSettingKey appSetting = (row < rows.size()) ? rows.get(row) : AppSettingKey.None;
        if (myHolder != null) {
            // Every row gets the same height, 45 scaled units.
            int intValue = MarketUtils.scaledInt(45);
            ColorUtil.setViewHeight(myHolder.itemView, intValue);
            // All rows read the same confirmOrder. Only the key differs per row.
            myHolder.bind(appSetting, confirmOrder);
        }
    }

    @Override
    public final void unbindRow(RowHolder rowHolder) {
        ConfirmRowHolder myHolder = rowHolder instanceof ConfirmRowHolder ? ((ConfirmRowHolder) rowHolder) : null;
        // Unbinding drops the holder's order reference without clearing its texts.
        if (myHolder != null) myHolder.bind(AppSettingKey.None, null);
    }

    ////////////////////////////////////////////////////////////////
    // End MXCoreingTableView callback methods
    ////////////////////////////////////////////////////////////////

    public final void rebuildRows(AccountSummary summary) {
        // With a null summary, confirmOrder and rowMode keep their previous values, but rows are
        // still rebuilt and reloaded.
        if (summary != null) {
            if (confirmOrder != null) confirmOrder = null;
            // rowMode is derived from the summary. For example, market "T" with type "R" gives 1,
            // "T" with any other type gives 2, and any other market gives 0. market and type must
            // be non-null.
            confirmOrder = summary;

            /////////////////////////////////////////////////
            // Row mode: 0 cash, 1 margin of type "R", 2 other margin
            /////////////////////////////////////////////////
            rowMode = summary.market.equals("T") ? (summary.type.equals("R") ? 1 : 2) : 0;
        }

        /////////////////////////////////////////////////
        // 設定 row 的 index
        /////////////////////////////////////////////////
        synchronized (rows) {
            // The list is cleared and refilled under its own lock, then a UiTask tagged 8 is
            // posted to the UI thread to reload the table.
            if (!rows.isEmpty()) rows.clear();

            // default row
            rows.add(AppSettingKey.Market);
            // These six rows appear in every mode.
            rows.add(AppSettingKey.InstrNo);
            rows.add(AppSettingKey.InstrName);
            rows.add(AppSettingKey.FinanicalFlag);
            rows.add(AppSettingKey.SubscribeQty);
            rows.add(AppSettingKey.SubscribePrice);

            // For example, cash mode gives 8 rows, mode 2 adds OrderAmt and MarginAmt for 10, and
            // mode 1 also inserts MarginRate between them for 11.
            if (rowMode != 0) {
                rows.add(AppSettingKey.OrderAmt);
                if (rowMode == 1) rows.add(AppSettingKey.MarginRate);
                rows.add(AppSettingKey.MarginAmt);
            }
            // The fee and total payment rows always come last.
            rows.add(AppSettingKey.HandlingFee);
            rows.add(AppSettingKey.TotalPayment);
        }

        /////////////////////////////////////////////////
        // reload
        /////////////////////////////////////////////////
        MarketUtils.runOnUiThread(new UiTask(8, this));
    }

    ////////////////////////////////////////////////////////////////
    // End Fragment Activity methods
    ////////////////////////////////////////////////////////////////

}
