/*
 * Base list adapter for a grouped table. Its flat positions give each group one header slot
 * followed by that group's items, and subclasses supply the counts and views. getView maps a flat
 * position to a group or child view and links the returned row's tag back to this adapter.
 * syncScroll pushes one horizontal offset to the header and the visible rows. notifyDataSetChanged
 * clears the table view's emptyLayout when a divider is set and resets the header marker before
 * notifying, then may post a PendingAction for the swipe-refresh layout.
 */
package app.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base2.BaseFragment;
import app.base2.TableViews;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.SortOrder;
import app.util.MarketUtils;

public abstract class TableAdapter extends BaseAdapter {
    public final Activity activity;
    public final ListView listView;

    public final ItemRegistry prefs = ItemRegistry.getInstance();
    public final TradeDataStore theme = TradeDataStore.getInstance();
    public final ScreenSettings metrics = ScreenSettings.getInstance();
    /**
     * -1 until syncScroll stores an offset, which it clamps to 0 or more.
     */
    public int scrollX = -1;

    public TableBaseView tableView;
    public TableRow sortState = null;
    public SortOrder sortDirection = SortOrder.None;
    public AppSettingKey sortKey = AppSettingKey.None;
    public TableHeader headerRow;
    public int dragStartX = Integer.MIN_VALUE;
    public int dragStartY = Integer.MIN_VALUE;
    /**
     * Set by a mode-1 PendingAction before it re-notifies, and cleared by LayoutListener once the
     * list view next lays out.
     */
    public boolean pendingLayout = false;
    /**
     * Copied into each row controller's attached flag in getView.
     */
    public boolean stickyHeader = false;

    /**
     * Cleared by the mode-0 PendingAction after its touch event, so that event is sent only once
     * per assignment.
     */
    public CustSwipeRefreshLayout swipeRefresh = null;

    public int pageWidth, pageHeight;

    public TableAdapter(Activity act, ListView listView) {
        this.activity = act;
        this.listView = listView;
    }

    /**
     * Walks the groups, subtracting each group's span of its items plus one header slot. For
     * example, with groups of 2 and 3 items, position 4 becomes 4-3=1 in group 1, which is less
     * than 4, so it returns 1. Positions past the last group return -1.
     */
    public final int getGroupIndex(int i) {
        int index = i;
        for(int g = 0; g < getGroupCount(); ++g) {
            if(index < getItemCountInGroup(g) + 1) {
                return g;
            }
            index -= getItemCountInGroup(g) + 1;
        }
        return -1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        View getView = null;
        int cur = i;
        int group = 0;
        boolean isChild = true;
        // Each group takes one header position followed by its items
        if (this.getGroupCount() != 0) {
            isChild = false;
            for (group = 0; group < this.getGroupCount(); ++group) {
                if (cur == 0) {
                    getView = this.getGroupView(group, view, parent);
                    break;
                }

                if (cur < this.getItemCountInGroup(group) + 1) {
                    cur -= 1;
                    isChild = true;
                    break;
                }

                cur -= this.getItemCountInGroup(group) + 1;
            }
        }
        if (isChild) {
            getView = this.getChildView(parent, view, group, cur);
        }
        // Tagged rows are linked back to this adapter; a row controller also takes the current
        // stickyHeader value as its attached flag.
        if (getView != null) {
            Object header = getView.getTag();
            if (header instanceof TableHeader) {
                TableHeader hdr = (TableHeader) header;

                hdr.owner = this;
                return getView;
            }
            if (header instanceof TableRowController) {
                TableRowController tableRowControl = (TableRowController) header;

                tableRowControl.attached = this.stickyHeader;
                tableRowControl.adapter = this;


                return getView;
            }
        }
        return getView;
    }

    /**
     * A negative offset is clamped to 0 and stored in scrollX. It is then applied to headerRow and
     * to every visible list child whose tag is a header or a row controller. Rows that come into
     * view later are not touched by this call.
     */
    public final void syncScroll(CustHorizontalScrollView scroll) {
        if (scroll == null) {
            return;
        }
        int x = scroll.getScrollX();
        if (x < 0) {
            x = 0;
        }
        this.scrollX = x;
        if (this.headerRow != null) {
            this.headerRow.scrollTo(x);
        }

        for (int i = 0; i < this.listView.getChildCount(); ++i) {
            View view = this.listView.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                if (tag != null) {
                    if (tag instanceof TableHeader) {
                        ((TableHeader) tag).scrollTo(this.scrollX);
                    } else if (tag instanceof TableRowController) {
                        ((TableRowController) tag).scrollToX(this.scrollX);
                    }
                }
            }
        }
    }

    public abstract void bindItem(Object obj);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract int getGroupCount();

    public abstract View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition);

    public abstract int getItemCountInGroup(int groupPosition);

    /**
     * If either dimension is zero or negative, both are replaced: for example, (0, 600) stores
     * 1280 and 50, not 600.
     */
    public final void setPageSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            this.pageWidth = 1280;
            this.pageHeight = 50;
            return;
        }
        this.pageWidth = width;
        this.pageHeight = height;
    }

    /**
     * Resets the header's scrollPos to Integer.MIN_VALUE; buildHeader later overwrites it with its
     * position argument.
     */
    public final void setSortState(TableRow tableRowHolder) {
        this.sortState = tableRowHolder;
        TableHeader tableHeader = this.headerRow;
        if (tableHeader != null) {
            tableHeader.scrollPos = Integer.MIN_VALUE;
        }
    }

    /**
     * Mode 1 takes PendingAction's default branch; the action is handed to
     * MarketUtils.runOnActivity with this adapter's activity.
     */
    public final void scheduleLayoutRestore() {
        MarketUtils.runOnActivity(new PendingAction(this, 1), this.activity);
    }

    @Override // android.widget.BaseAdapter
    public final void notifyDataSetChanged() {
        if (this.tableView != null) {
            TableViews tableViews = this.tableView.views;
            if (tableViews.divider != null) {
                tableViews.emptyLayout.removeAllViews();
                tableViews.divider = null;
            }
            TableHeader header = this.tableView.header;
            if (header != null) {
                header.scrollPos = Integer.MIN_VALUE;
            }
        }
        super.notifyDataSetChanged();
        if (this.swipeRefresh != null && this.getCount() > 0) {
            this.swipeRefresh.postDelayed(new PendingAction(this, 0), 50L);
        }
        return;
    }

    /**
     * Only the view, column and key are forwarded; position and extra are ignored, and nothing
     * happens without both a table view and a listener.
     */
    public final void onCellClick(View view, int position, int column, AppSettingKey symbol, int extra) {
        TableBaseView tableBaseView = this.tableView;
        if (tableBaseView != null) {
            TableListener fragment = tableBaseView.tableListener;
            if (fragment != null) {
                fragment.onCellAction(view, column, symbol);
            }
        }
    }

}
