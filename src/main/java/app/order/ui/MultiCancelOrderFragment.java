/*
 * Shows orders picked for cancellation and a PIN field filled from a numeric pad. Order keys
 * arrive through onExtraData into orderCodes. sortOrders resolves each key to an Order2 through
 * tradeData, sorts them with RecordComparator and writes the keys back, and then
 * CancelOrderListAdapter loads them. Pad callbacks update pinText and session.apiSecret, and
 * setPinText refreshes only the edit's display. onCreate builds the pad, onCreateView finds the
 * views and onViewCreated wires listeners and the adapter. onPause runs onBeforeStart, which
 * registers for IsNeedTradePIN and reloads, and onStop runs onAfterStop, which unregisters and
 * empties orderCodes.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.calendar.InputField;
import app.calendar.NumPadListener;
import app.changepwd.EditTextStyleTask;
import app.chart.ui.VisibilityUpdater;
import app.config.SessionState;
import app.data.Entity;
import app.data.Resource;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.SortOrder;
import app.order.Order2;
import app.popover.PopoverFragment;
import app.popover.PopupAlignment;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocksearch.RecordComparator;
import app.table.TableListener;
import app.table.TableRow;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import listener.ClickListener;
import views.DetailViewHolder;

import app.text.StringUtils;

import app.lang.Language;

import app.flags.BitFlags;

import java.util.ArrayList;
import java.util.Collections;

public class MultiCancelOrderFragment extends BasePageFragment
        implements TableListener, EditTextListener, NumPadListener {
    public OrderBookFragment listener2 = null;
    /**
     * Holds the PIN edit, the confirm button and the separator view, all assigned in onCreateView.
     * They stay null until that runs.
     */
    public final DetailViewHolder pinViews = new DetailViewHolder(18);
    /**
     * Order keys in display order. onExtraData replaces them, sortOrders reorders them and
     * onAfterStop clears them. Every access in this class synchronizes on the list itself.
     */
    public final ArrayList<String> orderCodes = new ArrayList<>();

    public static final int ZERO = 0;
    /**
     * Ten-column layout used when settings.deviceClass is not 3.
     */
    public final TableRow tableConfig;
    /**
     * Seven-column layout used on device class 3. It leaves out the buy/sell, account and
     * outstanding columns of tableConfig.
     */
    public final TableRow altTableConfig;
    public TableBaseView tableView = null;
    public CancelOrderListAdapter tableAdapter = null;
    public NumPadView numPad = null;
    /**
     * The PIN kept between callbacks. onTextChanged2 sets it together with session.apiSecret, and
     * onBeforeStart reloads it from there, with a blank secret giving "".
     */
    public String pinText = "";
    public CustEditText editText = null;

    public MultiCancelOrderFragment() {
        mainType = PageType.MultiCancelOrder;
        tableConfig = new TableRow();
        tableConfig.reset();
        tableConfig.spanCount = 10;
        tableConfig.rowIndex = 5;
        tableConfig.columnIndex = 10;
        // Each per-column call passes ten values, the same as spanCount, and the n-th value of
        // every call describes the same column. For example, column five is the symbol column:
        // padding 85, bold, StockCode, weight 3, gravity 3.
        tableConfig.setPaddings(70, 150, 120, 15, 85, 130, 130, 130, 4, 162);
        tableConfig.setBolds(false, false, false, false,
                true, false, false, false, false, false);
        tableConfig.setAligns(AppSettingKey.SMF,
                AppSettingKey.ORN, AppSettingKey.ClientID, AppSettingKey.IndexType, AppSettingKey.StockCode,
                AppSettingKey.Price, AppSettingKey.Qty, AppSettingKey.Outstanding,
                AppSettingKey.None, AppSettingKey.StatusDetail);
        tableConfig.setWeights(4, 3, 3, 10, 3, 3, 3, 3, 4, 4);
        tableConfig.setValues(
                StringResIds.LBL_BUY_SELL,
                StringResIds.LBL_ORN,
                StringResIds.LBL_ACCOUNT,
                "",
                StringResIds.LBL_SYMBOL,
                StringResIds.LBL_PRICE,
                StringResIds.LBL_QTY,
                StringResIds.LBL_OUTSTANDING,
                "",
                StringResIds.LBL_STATUS);
        tableConfig.setGravities(1, 3, 3, 1,
                3, 5, 5, 5, 1, 1);

        altTableConfig = new TableRow();
        altTableConfig.reset();
        altTableConfig.spanCount = 7;
        altTableConfig.rowIndex = 3;
        altTableConfig.columnIndex = 7;
        // As above, with seven values per call. Here column three is the bold symbol column with
        // padding 85 and weight 3.
        altTableConfig.setPaddings(100, 15, 85, 85, 85, 2, 120);
        altTableConfig.setBolds(false, false, true, false,
                false, false, false);
        altTableConfig.setAligns(
                AppSettingKey.ORN, AppSettingKey.IndexType, AppSettingKey.StockCode,
                AppSettingKey.Price, AppSettingKey.Qty,
                AppSettingKey.None, AppSettingKey.StatusDetail);
        altTableConfig.setWeights(3, 10, 3, 3, 3, 4, 4);
        altTableConfig.setValues(StringResIds.LBL_ORN,
                "",
                StringResIds.LBL_SYMBOL,
                StringResIds.LBL_PRICE,
                StringResIds.LBL_QTY,
                "",
                StringResIds.LBL_STATUS);
        altTableConfig.setGravities(3, 1,3, 5,5, 1, 1);
    }

    @Override
    public void onPopoverAttached(PopoverFragment popover) {
        // Removes the highlight and active state from the PIN field and then redraws it from
        // pinText, so the field shows the stored PIN.
        CustEditText view = (CustEditText) pinViews.edit;
        if (view != null) {
            view.setHighlight(false);
            view.deactivate();
        }
        setPinText(pinText);
    }

    @Override
    public void onPageReady() {
        // Passes the table's measured size to the adapter before refreshLayout, so the columns lay
        // out against the real width. Before Android has measured the view, both sizes are 0.
        if (tableView != null) {
            int pageWidth = tableView.getMeasuredWidth();
            int pageHeight = tableView.getMeasuredHeight();
            if (tableAdapter != null) {
                tableAdapter.setPageSize(pageWidth, pageHeight);
            }
            tableView.refreshLayout();
        }
    }

    @Override
    public void onLocalData(Entity data) {
        // Only a Resource whose actionType ordinal is 6 unlocks the page; every other entity is
        // ignored.
        if (!(data instanceof Resource)) {
            return;
        }
        Resource msg = (Resource) data;
        if (msg.actionType.ordinal() == 6) {
            setLockedState(false);
        }
    }

    @Override
    public void onFocusGained(CustEditText edit) {
        // Every focused edit is captured, gets the prompt reset and has a UiUpdateTask posted.
        // Only the PIN field also opens the pad.
        captureEditText(edit);
        showPinPrompt(false);
        MarketUtils.runOnActivity(new UiUpdateTask(this, 0, edit), hostActivity);
        CustEditText mine = (CustEditText) pinViews.edit;
        if (edit == mine) {
            // This empties only what the edit shows; pinText is left as it is and passed to the
            // pad as the second argument.
            setPinText("");
            numPad.setInput("", pinText);
            boolean isXS = (settings.deviceClass == 3);
            // Device class 3 gets a 350 by 350 popup, and any other class gets 410 by 410, to the
            // left of the PIN field.
            final int width = isXS ? 350 : 410, height = isXS ? 350 : 410;
            showPopupView(numPad, mine, width, height, PopupAlignment.Left, false);
        }
    }

    @Override
    public void onTextCleared(CustEditText edit) {
        showPinPrompt(false);
        // Clearing the PIN field also drops pinText, but session.apiSecret keeps its value until
        // the next onTextChanged2.
        if (edit == (CustEditText) pinViews.edit) {
            pinText = "";
        }
        if (edit != null) {
            edit.setHighlight(false);
        }
    }

    @Override
    public void onSubmit(NumPadView view, String text) {
        // The text argument is ignored. The stored pinText is shown again, and then the page
        // reloads.
        setPinText(pinText);
        reloadPage();
    }

    @Override
    public void onBackspace(String text) {
        // Shows the shortened text but does not store it. pinText changes only through
        // onTextChanged2 or onTextCleared.
        setPinText(text);
    }

    @Override
    public void onTextChanged2(String text) {
        // Unchanged text skips the store and the redraw, but the page reloads on every call.
        if (!pinText.equals(text)) {
            pinText = text;
            session.apiSecret = text;
            setPinText(text);
        }
        reloadPage();
    }

    @Override
    public void onFocusLost(CustEditText edit) {
    }

    @Override
    public void onTextChanged(CustEditText edit, String text) {
    }

    @Override
    public void onCellSelected(View view, int row, int col) {
    }

    @Override
    public void onCellAction(View view, int row, AppSettingKey id) {
    }

    @Override
    public void onEditAction(CustEditText edit) {
    }

    @Override
    public void onRowChanged(AppSettingKey sortKey, SortOrder sortOrder) {
        if (tableView == null) {
            return;
        }
        // without a sort order there is no sort column either
        if (sortOrder == SortOrder.None) {
            sortKey = AppSettingKey.None;
        }
        tableView.sortKey = sortKey;
        tableView.sortOrder = sortOrder;
        // sortOrders must reorder orderCodes before loadItems, or the adapter gets the keys in
        // their old order.
        sortOrders(sortKey, sortOrder);
        if (tableAdapter != null) {
            AppSettingKey currentKey = tableView.sortKey;
            tableAdapter.sortDirection = tableView.sortOrder;
            tableAdapter.sortKey = currentKey;
            tableAdapter.loadItems(orderCodes);
        }
    }

    @Override
    public void onExtraData(Object extras) {
        // Anything other than an ArrayList is ignored. Otherwise the whole list is replaced, with
        // both lists locked during the copy. Nothing is sorted or reloaded until the next
        // onBeforeStart or onRowChanged.
        if (!(extras instanceof ArrayList<?>)) {
            return;
        }
        ArrayList<String> keys = (ArrayList<String>) extras;
        synchronized (orderCodes) {
            orderCodes.clear();
            synchronized (keys) {
                orderCodes.addAll(keys);
            }
        }
    }

    @Override
    public void onAfterStop() {
        super.onAfterStop();
        // Matches the register call in onBeforeStart. Clearing orderCodes means keys must come
        // again through onExtraData before any rows show.
        session.unregister(this, AppSettingKey.IsNeedTradePIN);
        synchronized (orderCodes) {
            orderCodes.clear();
        }
    }

    @Override
    public void onBeforeStart() {
        // Restores pinText and the listener registration, posts the lock state, and then sorts and
        // reloads with the table's current sort. Without a table view, sorting uses None and None.
        isPaused = true;
        showPinPrompt(false);
        if (tableView != null) {
            tableView.setActive(true);
        }
        pinText = (StringUtils.isBlank(session.apiSecret))
                ? "" : session.apiSecret;
        session.register(this, AppSettingKey.IsNeedTradePIN);
        final boolean locked = session.pinLocked;
        MarketUtils.runOnActivity(
                new VisibilityUpdater(this, locked, 3),
                hostActivity);
        final AppSettingKey sortKey = (tableView != null) ?
                tableView.sortKey : AppSettingKey.None;
        final SortOrder sortOrder = (tableView != null) ?
                tableView.sortOrder : SortOrder.None;
        sortOrders(sortKey, sortOrder);
        if (tableAdapter != null) {
            tableAdapter.sortDirection = sortOrder;
            tableAdapter.sortKey = sortKey;
            tableAdapter.loadItems(orderCodes);
        }
    }

    /**
     * The whole pass runs under the orderCodes lock. Any key that getOrAddOrder resolves to null
     * is dropped for good: keys A, B and C with B unresolved leave A and C, in comparator order.
     * The list is rebuilt from each order's orderKey, not from the input strings.
     */
    public final void sortOrders(AppSettingKey field, SortOrder direction) {
        ArrayList<Order2> items = new ArrayList<>();
        synchronized (orderCodes) {
            for (String payload : orderCodes) {
                Order2 order = tradeData.getOrAddOrder(payload,
                        false,false, false);
                if (order != null) {
                    items.add(order);
                }
            }
            RecordComparator predicate = new RecordComparator(this, field, direction, 6);
            Collections.sort(items, predicate);
            orderCodes.clear();
            for (Order2 record : items) {
                if (record != null) {
                    orderCodes.add(record.orderKey);
                }
            }
        }
    }

    /**
     * Changes only what the edit shows, not pinText, and shows null as an empty field.
     */
    public final void setPinText(String pin) {
        pin = (pin == null) ? "" : pin;
        setTextNoStyle((CustEditText) pinViews.edit, pin);
    }

    /**
     * Posts the PIN-label styling to the activity. Every caller in this class passes false for
     * clearText.
     */
    public final void showPinPrompt(boolean clearText) {
        CustEditText view = (CustEditText) pinViews.edit;
        MarketUtils.runOnActivity(
                new EditTextStyleTask(this, view, clearText, StringResIds.LBL_PIN, 1),
                hostActivity);
    }

    @Override
    public void onSettingsChanged(Language newRes) {
        // Sets the title, button text and placeholder again for the new language, then redraws the
        // table so its headers pick up the change.
        updateTitleLabel();
        setTextFromRes((CustButton) pinViews.button, StringResIds.BTN_CONFIRM);
        CustEditText edit = (CustEditText) pinViews.edit;
        if (edit != null) {
            edit.setPlaceHolder(StringResIds.LBL_PIN);
        }
        if (tableView != null) {
            tableView.refreshLayout();
        }
    }

    @Override
    public void onMainEvent(CardColor event) {
        super.onMainEvent(event);
        // Reads the theme colours again and applies them to the confirm button, the table, the pad
        // and the separator; each of these may still be null.
        int itemBg = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF);
        int itemBgPressed = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int itemBgDisabled = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_DISABLE);
        int itemText = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
        int sep = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        CustButton button = (CustButton) pinViews.button;
        if (button != null) {
            button.setBackgroundColors(itemBg, itemBgPressed);
            button.setDisabledColors(itemBgDisabled, itemText);
        }
        if (tableView != null) {
            tableView.refreshLayout();
        }
        if (numPad != null) {
            numPad.postUpdate();
        }
        View sepView = (View) pinViews.sep;
        if (sepView != null) {
            applyBackgroundColor(sepView, sep);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (settings.deviceClass != 3) {
            final int sizeId = retryPolicy;
        }
        // Assigns pinViews and tableView from the inflated layout. onViewCreated depends on them
        // to attach listeners and the adapter.
        final int resId = LayoutIds.multi_cancelorder_view_ctrl;
        View layout = inflater.inflate(resId, container, false);
        pinViews.edit = (CustEditText) layout.findViewById(ViewIds.edit_PIN);
        pinViews.button = (CustButton) layout.findViewById(ViewIds.btn_Confirm);
        pinViews.sep = layout.findViewById(ViewIds.view_PIN_sep);
        tableView = (TableBaseView) layout.findViewById(ViewIds.view_TableContent);
        return layout;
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
    public void onDestroy() {
        // Detaches the adapter before the fragment is destroyed.
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onChange(ListenerRegistry model, AppSettingKey key) {
        super.onChange(model, key);
        // Reacts only to a SessionState change whose key ordinal is 74. It then posts the
        // visibility update again from session.pinLocked.
        if (!(model instanceof SessionState)) {
            return;
        }
        SessionState dataManager = (SessionState) model;
        if (key != AppSettingKey.None &&
                dataManager != null && key.ordinal() == 74) {
            final boolean locked = session.pinLocked;
            MarketUtils.runOnActivity(
                    new VisibilityUpdater(this, locked, 3),
                    hostActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the PIN prompt style each time the page resumes.
        showPinPrompt(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs onAfterStop after super, so the listener is unregistered and orderCodes emptied on
        // every stop.
        onAfterStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs onBeforeStart, which registers the session listener again, sorts and
        // reloads the table.
        onBeforeStart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps one pad per fragment instance across repeated onCreate calls. It
        // takes quantity-style input up to 12 characters.
        if (numPad == null) {
            numPad = new NumPadView(hostActivity);
            numPad.listener = this;
            numPad.setMode(InputField.Qty);
            numPad.setMaxChar(12);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Hooks the PIN edit and confirm button to this fragment. The adapter gets altTableConfig
        // on device class 3 and tableConfig otherwise, and then it is attached to the table.
        CustEditText edit = (CustEditText) pinViews.edit;
        if (edit != null) {
            edit.listener = this;
        }
        CustButton button = (CustButton) pinViews.button;
        if (button != null) {
            button.setOnClickListener(new ClickListener(15, this));
        }
        if (tableView != null) {
            tableView.tableListener = this;
            tableAdapter = new CancelOrderListAdapter(hostActivity,
                    tableView.views.listView);
            boolean isXS = (settings.deviceClass == 3);
            int tblSizeId = retryPolicy;
            int flag = OrderFieldMaps.sizeTable[BitFlags.ordinal(tblSizeId)];
            tableAdapter.setSortState(isXS ? altTableConfig : tableConfig);
            tableView.setAdapter(tableAdapter);
        }
    }

}
