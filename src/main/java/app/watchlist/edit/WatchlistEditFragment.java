/*
 * Runs the watchlist edit page. A SymbolListModel arrives through onObjectChanged, and its editing
 * copy is mirrored into allItems, which drives the table rows. Taps on rows toggle entries in
 * selectedItems, and drag moves swap entries in allItems. The buttons act through
 * EditActionListener, and confirm writes allItems back to the model. onResume resets the model's
 * editing copy from its saved symbol list and clears the selection, so edits not yet confirmed are
 * dropped. UI changes are posted to the UI thread through EditRefreshTask.
 */
package app.watchlist.edit;

import app.equity.QuoteCache;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.DelayedAction;
import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.enums.CardColor;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.list.ui.TableDragCallback;
import app.list.ui.TableDragSupport;
import app.model3.Quote2;
import app.model3.SymbolListModel;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;

public class WatchlistEditFragment extends BasePageFragment implements TableCallbacks {
    public static final int DEFAULT_ACTION = 0;
    /**
     * Symbol codes in display order; row index equals list position. Writers synchronize on this
     * list.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Codes of the selected rows, kept in click order. They are matched by equality against
     * allItems entries.
     */
    public final ArrayList selectedItems = new ArrayList();
    /**
     * The model being edited. It is registered for the EditingList key and replaced in
     * onObjectChanged.
     */
    public SymbolListModel editingList = null;
    public final WatchlistEditViews viewHolder = new WatchlistEditViews();

    @Override
    public void onChange(ListenerRegistry registry, AppSettingKey key) {
        super.onChange(registry, key);
        if (registry instanceof SymbolListModel) {
            // updateItems acts on only one key; other keys from the model are ignored.
            updateItems(key, (SymbolListModel) registry);
        }
    }

    @Override
    public void onObjectChanged(Object obj, boolean z) {
        if (obj instanceof SymbolListModel) {
            SymbolListModel symbolListModel = (SymbolListModel) obj;
            // The fragment unregisters from the previous model before registering with the new
            // one, so it never receives changes from two lists. The rows are then rebuilt from the
            // new list's editing copy.
            ListenerRegistry previous = this.editingList;
            if (previous != null) {
                previous.unregisterAll(this);
                this.editingList = null;
            }
            if (symbolListModel != null) {
                this.editingList = symbolListModel;
                symbolListModel.register(this, AppSettingKey.EditingList);
            }
            updateItems(AppSettingKey.EditingList, this.editingList);
        }
    }

    @Override
    public void bindSectionHeader(UITableView tableView, RowHolder holder, int section) {
    }

    @Override
    public void unbindSectionHeader(RowHolder holder) {
    }

    @Override
    public int getRowCount(int section) {
        return this.allItems.size();
    }

    @Override
    public void bindRow(UITableView tableView, RowHolder holder, int section, int row) {
        String code = null;
        EditCellHolder cellHolder = holder instanceof EditCellHolder ? (EditCellHolder)holder : null;
        if (cellHolder != null) {
            // Every row is forced to a scaled height of 75.
            int height = MarketUtils.scaledInt(75);
            ColorUtil.setViewHeight(cellHolder.itemView, height);
            ArrayList items = this.allItems;
            // A row past the end of allItems leaves the code null.
            if (row < items.size()) {
                code = (String)items.get(row);
            }
            // Local profile codes are used as they are. Other codes are normalized before the
            // cached quote is fetched.
            String quoteCode = this.isLocalProfile()? code : MarketUtils.normalizeCode(code, Exchange.None, 2);
            Quote2 quote = QuoteCache.getQuote(quoteCode, true);
            // The selected flag is assigned inline, and it also chooses the checkbox image.
            int resId = MarketUtils.getThemeResId((cellHolder.selected = this.selectedItems.contains(code)) ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.runOnUiThread(new DelayedAction(resId, 5, cellHolder));
            cellHolder.localMode = this.isLocalProfile();
            cellHolder.refreshFields();
            // bindQuote runs refreshFields again after subscribing, so the labels end up showing
            // the new quote.
            cellHolder.bindQuote(quote);
        }
    }

    @Override
    public void unbindRow(RowHolder holder) {
        EditCellHolder cellHolder = holder instanceof EditCellHolder ? (EditCellHolder)holder : null;
        if (cellHolder != null) {
            // Resets the checkbox and unsubscribes from the quote, so a recycled holder does not
            // carry over this row's state.
            cellHolder.selected = false;
            int resId = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.runOnUiThread(new DelayedAction(resId, 5, cellHolder));
            cellHolder.bindQuote(null);
        }
    }

    @Override
    public void onRowClicked(UITableView tableView, int section, int row) {
        String code = row<allItems.size()?(String)allItems.get(row):null;
        ArrayList selected = selectedItems;
        // Toggling works this way: a code that is present is removed, and one that is absent is
        // added. The table reload and the label text are refreshed after the lock is released.
        synchronized(selected) {
            if (selectedItems.contains(code)) {
                selectedItems.remove(code);
            } else {
                selectedItems.add(code);
            }
        }
        MarketUtils.runOnUiThread(new EditRefreshTask(this, 0));
        updateSelectAllLabel();
    }

    @Override
    public RowHolder createRowHolder(UITableView tableView, RecyclerView recyclerView) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.watchlist_edit_table_cell, recyclerView, false);
        return new EditCellHolder(view);
    }

    @Override
    public RowHolder createSectionHolder(UITableView tableView, ViewGroup group) {
        return null;
    }

    @Override
    public void onRowsMoved(int from, int to) {
        ArrayList items = allItems;
        synchronized(items) {
            int size = allItems.size();
            // A swap happens only with at least two items, distinct positions, and both positions
            // below the size. For example, with 4 items, moving 1 to 3 exchanges items 1 and 3,
            // and items in between do not shift. A move from 4 is ignored.
            if (size>1 && from!=to && from<size && to<size) {
                Collections.swap(allItems, from, to);
            }
        }
    }

    @Override
    public void onScrolledBy(UITableView tableView, int offset) {
    }

    @Override
    public void refreshAfterDelay() {
    }

    @Override
    public void onMainEvent(CardColor adornerLayerBase) {
        super.onMainEvent(adornerLayerBase);
        // The root view stored in onCreateView.
        ViewGroup rootView = (ViewGroup)titleBar.c;
        if (rootView != null) {
            rootView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (viewHolder.titleLabel != null) {
            viewHolder.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        if (viewHolder.topView != null) {
            viewHolder.topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
        }
        DateUtils.setButtonImages(viewHolder.backButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), 0);
        DateUtils.setButtonImages(viewHolder.confirmButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CONFIRM_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CONFIRM_H), 0);
        int color = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        DateUtils.setFillColor(viewHolder.selectAllButton, color, 2);
        DateUtils.setFillColor(viewHolder.deleteButton, color, 2);
        // The label colors are applied through EditRefreshTask action 1 on the UI thread.
        MarketUtils.runOnUiThread(new EditRefreshTask(this, 1));
    }

    @Override
    public void onSettingsChanged(Language language) {
        this.updateTitleLabel();
        if (viewHolder.titleLabel != null) {
            this.viewHolder.titleLabel.setText(MarketUtils.getStringRes(StringResIds.BTN_EDIT));
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        // Select-all and delete share the large size; the title uses x-large.
        float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
        if (viewHolder.titleLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
        }
        if (viewHolder.selectAllLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.selectAllLabel, fontSize, true);
        }
        if (viewHolder.deleteLabel != null) {
            ColorUtil.setTextSizeCompat(viewHolder.deleteLabel, fontSize, true);
        }
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public int getSectionCount() {
        // The table has no sections, so both section-header callbacks are empty and
        // createSectionHolder returns null.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.watchlist_edit_view_ctrl, container, false);
        // The inflated root is kept so onMainEvent can set its background.
        titleBar.c = (ViewGroup)view;
        viewHolder.topView = (ViewGroup)view.findViewById(ViewIds.viewTop);
        viewHolder.titleLabel = (TextView)view.findViewById(ViewIds.lblTitle);
        viewHolder.iconView = (ImageView)view.findViewById(ViewIds.imgIcon);
        viewHolder.backButton = (ImageButton)view.findViewById(ViewIds.btnBack);
        viewHolder.confirmButton = (ImageButton)view.findViewById(ViewIds.btnCommit);
        viewHolder.bottomView = (RelativeLayout)view.findViewById(ViewIds.viewBottom);
        viewHolder.selectAllButton = (RelativeLayout)view.findViewById(ViewIds.btnSelectAll);
        viewHolder.deleteButton = (RelativeLayout)view.findViewById(ViewIds.btnDelete);
        viewHolder.selectAllLabel = (TextView)view.findViewById(ViewIds.lblSelectAll);
        viewHolder.deleteLabel = (TextView)view.findViewById(ViewIds.lblDelete);
        viewHolder.tableView = (UITableView)view.findViewById(ViewIds.viewTable);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.viewHolder.backButton != null) {
            // The codes 0 to 3 choose the EditActionListener branch. Code 3 reaches its default
            // delete branch.
            this.viewHolder.backButton.setOnClickListener(new EditActionListener(this, 0));
        }
        if (this.viewHolder.confirmButton != null) {
            this.viewHolder.confirmButton.setOnClickListener(new EditActionListener(this, 1));
        }
        if (this.viewHolder.selectAllButton != null) {
            this.viewHolder.selectAllButton.setOnClickListener(new EditActionListener(this, 2));
        }
        if (this.viewHolder.deleteButton != null) {
            this.viewHolder.deleteButton.setOnClickListener(new EditActionListener(this, 3));
        }
        UITableView tableView = this.viewHolder.tableView;
        if (tableView != null) {
            TableDragSupport dragSupport = tableView.dragSupport;
            // A helper is created only if none exists, so running onViewCreated again does not
            // attach a second drag handler.
            if (dragSupport != null && dragSupport.touchHelper == null) {
                // Attach a drag helper to the table (ItemTouchHelper.attachToRecyclerView detaches it
                // from any previous view first)
                ItemTouchHelper touchHelper = new ItemTouchHelper(new TableDragCallback(dragSupport));
                dragSupport.touchHelper = touchHelper;
                touchHelper.attachToRecyclerView(dragSupport.tableView);
            }
            // After this, the table takes its row count, row binding, clicks and moves from this
            // fragment.
            this.viewHolder.tableView.callbacks = this;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isLocalProfile() {
        SymbolListModel symbolListModel = this.editingList;
        // The two fixed profile IDs mark a local list. Local lists skip code normalization and
        // show the local exchange in cells. A null model is not local.
        boolean local = symbolListModel!=null && (symbolListModel.symbolName.equals("LocalFuturesProfileID") || this.editingList.symbolName.equals("LocalStockOptsProfileID"));
        return local;
    }

    @Override
    public void onBeforeStart() {
        super.onBeforeStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SymbolListModel list = editingList;
        if (list != null) {
            // Under the model's lock, the editing copy is rebuilt from the saved symbol list and
            // the EditingList change is dispatched. Unconfirmed edits are lost on every resume.
            synchronized (list) {
                list.editingList.clear();
                list.editingList.addAll(list.symbolList);
                list.dispatch(AppSettingKey.EditingList);
            }
        }
        ArrayList selected = selectedItems;
        synchronized(selected) {
            if (selectedItems.size()>0) {
                selectedItems.clear();
            }
        }
        // The rows are rebuilt directly as well, in case no dispatch reached this fragment.
        updateItems(AppSettingKey.EditingList, editingList);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateItems(AppSettingKey key, SymbolListModel symbolListModel) {
        if (key != AppSettingKey.None) {
            // Only one key ordinal is handled; all other keys do nothing.
            switch(key.ordinal()) {
                case 146:
                    ArrayList items = allItems;
                    synchronized(items) {
                        if (allItems.size() > 0) {
                            allItems.clear();
                        }
                        // A null or empty model leaves allItems empty, so the reloaded table shows
                        // no rows.
                        if (symbolListModel != null && symbolListModel.editingList.size() > 0) {
                            allItems.addAll(symbolListModel.editingList);
                        }
                    }
                    MarketUtils.runOnUiThread(new EditRefreshTask(this, 0));
                    return;
                default:
            }
        }
    }

    public void updateSelectAllLabel() {
        ArrayList selected = selectedItems;
        // The label reads Deselect all only when the selection is non-empty and as large as
        // allItems. For example, 5 of 5 gives Deselect all, while 0 of 0 or 3 of 5 gives Select
        // all. The text is applied on the UI thread.
        int stringId = selected.size() != 0 && selected.size() == allItems.size() ? StringResIds.BTN_DESELECT_All : StringResIds.BTN_SELECT_All;
        String label = MarketUtils.getStringRes(stringId);
        MarketUtils.runOnUiThread(new q_2(this, 22, label));
    }
}
