/*
 * Shows the details of one EIPO order: a header with name, symbol and status, and a table with one
 * row per detail key. The order id comes in through onExtraData or onObjectChanged. loadOrder runs
 * on every resume, and also when a changed object arrives while the page is resumed. It fetches
 * the order from the shared TradeDataStore, registers this page on it for the header keys,
 * rebuilds the row-key list and posts the header text to the UI thread. The table then calls
 * getRowCount and bindRow, which turn each row key into a caption and a formatted field of the
 * current order. onPause removes the registration and clears the order.
 */
package app.lanlatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePageFragment;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.CaptionValueViews;
import app.fund.ui.UiTask;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.order.Notification;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.refresh.RefreshClickListener;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.watchlist.edit.ButtonStyleHolder;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Iterator;

public class EipoOrderDetailFragment extends BasePageFragment
        implements TableCallbacks {
    /**
     * One store instance from getInstance, shared by every instance of this fragment.
     */
    public static final TradeDataStore orderStore = TradeDataStore.getInstance();
    public final ButtonStyleHolder views;
    /**
     * Set from a String passed to onObjectChanged and again by loadOrder; it is handed to the
     * store as is, even when null.
     */
    public String orderId;
    /**
     * Order this page is registered on; null before the first load, after onPause, or when the
     * store lookup returned null.
     */
    public Notification order;
    /**
     * Header keys: registered on the order and walked in loadOrder to fill the header labels.
     */
    public final ArrayList fixedColumns;
    /**
     * Row keys for the table; its size is the row count, so the table has zero rows until the
     * first loadOrder fills it.
     */
    public final ArrayList columns;

    public EipoOrderDetailFragment() {
        views = new ButtonStyleHolder();
        orderId = null;
        order = null;
        fixedColumns = new ArrayList();
        columns = new ArrayList();
        Object object = fixedColumns;
        // The lock is the list itself, and the list is cleared before the adds, so it always holds
        // exactly these three keys in this order.
        synchronized (object) {
            if (!fixedColumns.isEmpty()) {
                fixedColumns.clear();
            }
            fixedColumns.add(AppSettingKey.OrderId);
            fixedColumns.add(AppSettingKey.InstrNo);
            fixedColumns.add(AppSettingKey.Status);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        // Each themed view is null-checked and skipped when the layout did not bind it.
        if (titleBar.c != null)
            ((ViewGroup) titleBar.c).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        if (views.topView != null)
            views.topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        if (views.titleLabel != null)
            views.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        // Name and caption labels use the value color; the symbol uses the secondary value color.
        int textValColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int textValSubColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        if (views.nameLabel != null)
            views.nameLabel.setTextColor(textValColor);
        if (views.symbolLabel != null)
            views.symbolLabel.setTextColor(textValSubColor);
        if (views.capOrderLabel != null)
            ((TextView) views.capOrderLabel).setTextColor(textValColor);
        if (views.capSymbolLabel != null)
            ((TextView) views.capSymbolLabel).setTextColor(textValColor);
        if (views.capStatusLabel != null)
            ((TextView) views.capStatusLabel).setTextColor(textValColor);
        DateUtils.setButtonImages((ImageButton) views.backButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it; the root also becomes titleBar.c so
        // onMainEvent can color its background.
        View view = layoutInflater.inflate(LayoutIds.mx_eipo_order_detail_view_ctrl, viewGroup, false);
        titleBar.c = (ViewGroup) view;
        views.topView = view.findViewById(ViewIds.viewTop);
        views.imageLogo = view.findViewById(ViewIds.imgLogo);
        views.titleLabel = view.findViewById(ViewIds.lblTitle);
        views.nameLabel = view.findViewById(ViewIds.lblName);
        views.symbolLabel = view.findViewById(ViewIds.lblSymbol);
        views.capSymbolLabel = view.findViewById(ViewIds.lblCapSymbol);
        views.capOrderLabel = view.findViewById(ViewIds.lblCapOrder);
        views.capStatusLabel = view.findViewById(ViewIds.lblCapStatus);
        views.valStatusLabel = view.findViewById(ViewIds.lblValStatus);
        views.backButton = view.findViewById(ViewIds.btnBack);
        views.table = view.findViewById(ViewIds.viewTable);
        return view;
    }

    @Override
    public final void onStartHook() {
        // Both start and stop set needsRefresh to true.
        needsRefresh = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (views.backButton != null) {
            // A listener is set only when the layout contains a back button.
            views.backButton.setOnClickListener(new RefreshClickListener(27, this));
        }
        UITableView table = (UITableView) views.table;
        if (table != null) {
            // Makes this fragment the table's data source, so the row callbacks further down
            // supply its rows.
            table.callbacks = this;
        }
    }

    @Override
    public final void onExtraData(Object object) {
        // Extra data only stores the id without a reload; the load then happens in onResume.
        onObjectChanged(object, false);
    }

    @Override
    public final void onObjectChanged(Object object, boolean bl) {
        // Non-String objects leave orderId as it was; the reload runs only when asked for and the
        // page is resumed.
        if (object instanceof String) {
            orderId = (String) object;
        }
        if (bl && this.isResumed) {
            loadOrder(orderId);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads on every resume, since onPause dropped the registration.
        loadOrder(orderId);
    }

    public final void loadOrder(String string) {
        orderId = string;
        // The store returns the entry for this id, or null, in which case no order is registered.
        Notification eipoOrder = orderStore.getOrAddEipoOrder(string, true);
        // The previous order is unregistered first, so the page is never registered on two orders
        // at once.
        if (order != null) {
            order.unregisterAll(this);
            order = null;
        }
        if (eipoOrder != null) {
            eipoOrder.registerAll(this, fixedColumns);
            order = eipoOrder;
        }
        Object object2 = columns;
        // The list is rebuilt on every load, and the add order below sets the row order: subscribe
        // quantity, order amount, input time, total payment.
        synchronized (object2) {
            if (!columns.isEmpty()) {
                columns.clear();
            }
            columns.add(AppSettingKey.SubscribeQty);
            columns.add(AppSettingKey.OrderAmt);
            columns.add(AppSettingKey.InputTime);
            columns.add(AppSettingKey.TotalPayment);
        }
        // Without an order, an empty Notification built with null stands in, so the header reads
        // its fields rather than dereferencing null.
        Notification current = order;
        if (current == null) {
            current = new Notification(null);
        }
        Iterator iterator = fixedColumns.iterator();
        while (iterator.hasNext()) {
            AppSettingKey appSettingKey = (AppSettingKey) iterator.next();
            // None keys set no header text.
            if (appSettingKey == AppSettingKey.None) continue;
            // matched by the ordinals of the header fields
            switch (appSettingKey.ordinal()) {
                case 497: {
                    String statusText = ValueFormatter.getOrderStatusLabel(current.status);
                    // The status text is formatted here, then handed with the order to a task that
                    // runs on the UI thread.
                    MarketUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, statusText, current, 11));
                    break;
                }
                case 922: {
                    this.setTextAsync(views.symbolLabel, current.message);
                    break;
                }
                case 941: {
                    this.setTextAsync(views.nameLabel, current.key);
                    break;
                }
            }
        }
        // One more task is queued on the UI thread after the header updates have been posted.
        MarketUtils.runOnUiThread(new UiTask(10, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops updates while paused; onResume registers again through loadOrder.
        if (order != null) {
            order.unregisterAll(this);
            order = null;
        }
    }

    @Override
    public final void onAfterStop() {
        needsRefresh = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onSettingsChanged(Language language) {
        this.refreshAfterDelay();
        if (views.titleLabel != null) {
            // The title and caption labels are reset from string resources, so a language change
            // shows at once.
            views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_EIPO_ORDER_DETAILS));
        }
        if (views.capOrderLabel != null) {
            ((TextView) views.capOrderLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_SYS_ORDER_ID));
        }
        if (views.capSymbolLabel != null) {
            ((TextView) views.capSymbolLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_CODE));
        }
        if (views.capStatusLabel != null) {
            ((TextView) views.capStatusLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_STATUS));
        }
    }

    @Override
    public final void onScaleChanged(float f) {
        // Medium and large sizes are read once and reused: the title is extra large, the name
        // large, and every other label medium.
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        if (views.titleLabel != null) {
            ColorUtil.setTextSizeCompat(views.titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }
        if (views.capOrderLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) views.capOrderLabel, mediumSize, true);
        }
        if (views.capSymbolLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) views.capSymbolLabel, mediumSize, true);
        }
        if (views.capStatusLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) views.capStatusLabel, mediumSize, true);
        }
        if (views.valStatusLabel != null) {
            ColorUtil.setTextSizeCompat((TextView) views.valStatusLabel, mediumSize, true);
        }
        if (views.nameLabel != null) {
            ColorUtil.setTextSizeCompat(views.nameLabel, largeSize, true);
        }
        if (views.symbolLabel != null) {
            ColorUtil.setTextSizeCompat(views.symbolLabel, mediumSize, true);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final int getSectionCount() {
        // No sections, so the section callbacks do nothing and getRowCount ignores its section
        // index.
        return 0;
    }

    @Override
    public final int getRowCount(int n) {
        return columns.size();
    }

    @Override
    public final RowHolder createSectionHolder(UITableView uITableView, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public final RowHolder createRowHolder(UITableView uITableView, RecyclerView recyclerView) {
        // Each row is inflated from the row layout without attaching it, and starts unhighlighted.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.mx_eipo_order_detail_table_row, recyclerView, false);
        ConfirmTextRowHolder rowHolder = new ConfirmTextRowHolder(view);
        rowHolder.highlighted = false;
        return rowHolder;
    }

    @Override
    public final void bindSectionHeader(UITableView uITableView, RowHolder rowHolder, int n) {
    }

    @Override
    public final void unbindSectionHeader(RowHolder rowHolder) {
    }

    @Override
    public final void bindRow(UITableView uITableView, RowHolder rowHolder, int section, int row) {
        String caption = null;
        // A holder of another type is left untouched.
        ConfirmTextRowHolder holder = rowHolder instanceof ConfirmTextRowHolder ? (ConfirmTextRowHolder) rowHolder : null;
        // A row past the end of columns maps to None, and no text is set for it.
        AppSettingKey appSettingKey = row < columns.size() ? (AppSettingKey) columns.get(row) : AppSettingKey.None;
        if (holder != null) {
            // Rows get a fixed height of 45 units, scaled by MarketUtils.
            int intValue = MarketUtils.scaledInt(45);
            ColorUtil.setViewHeight(holder.itemView, intValue);
            Notification notification = order;
            // With no current order nothing is written, so the holder keeps any text from its
            // previous bind.
            if (notification != null) {
                holder.valueItem = notification;
                if (appSettingKey != AppSettingKey.None) {
                    String value;
                    // matched by the ordinals of the row fields
                    switch (appSettingKey.ordinal()) {
                        case 524: {
                            caption = MarketUtils.getStringRes(StringResIds.LBL_INPUT_DATE);
                            value = ValueFormatter.formatDate(QuoteField.DateWithTime, notification.triggerDate);
                            break;
                        }
                        case 925: {
                            caption = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_QTY);
                            // The subscribe quantity is read from the order's timestamp field and
                            // formatted as ExecQty; both amount rows use the Amount format, taken
                            // from highLimit and lowLimit.
                            value = ValueFormatter.formatByType(QuoteField.ExecQty, notification.timestamp, Integer.MIN_VALUE);
                            break;
                        }
                        case 938: {
                            caption = MarketUtils.getStringRes(StringResIds.LBL_TOTAL_PAYMENT);
                            value = ValueFormatter.formatByType(QuoteField.Amount, notification.highLimit, Integer.MIN_VALUE);
                            break;
                        }
                        case 926: {
                            caption = MarketUtils.getStringRes(StringResIds.LBL_ORDER_AMOUNT);
                            value = ValueFormatter.formatByType(QuoteField.Amount, notification.lowLimit, Integer.MIN_VALUE);
                            break;
                        }
                        default: {
                            // A key with no matching case leaves both caption and value null, and
                            // both are still passed to setText.
                            value = null;
                        }
                    }
                    CaptionValueViews cells = holder.cells;
                    holder.setText(cells.caption, caption);
                    holder.setText(cells.value, value);
                }
            }
        }
    }

    @Override
    public final void unbindRow(RowHolder rowHolder) {
        if ((rowHolder instanceof ConfirmTextRowHolder ? (ConfirmTextRowHolder) rowHolder : null) != null) {
            AppSettingKey appSettingKey = AppSettingKey.None;
        }
    }

    @Override
    public final void onScrolledBy(UITableView uITableView, int offset) {
    }

    @Override
    public final void refreshAfterDelay() {
    }

    @Override
    public final void onRowClicked(UITableView uITableView, int section, int row) {
    }

    @Override
    public final void onRowsMoved(int from, int to) {
    }
}
