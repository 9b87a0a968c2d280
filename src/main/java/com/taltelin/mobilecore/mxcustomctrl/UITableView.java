/*
 * A RecyclerView table made of sections, each led by a header row, with a sticky header
 * decoration, an optional footer row and an optional pull-to-refresh layout. The constructor wires
 * a TableAdapter, a TableLayoutManager, a StickyHeaderDecoration and a TableScrollListener to this
 * view. rangeAt turns a flat adapter position into a section and row, using the counts from
 * callbacks. reloadData is the shared refresh path; setTableFooterView uses it after storing the
 * footer.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base2.ViewUpdateTask;

import app.ui2.TableRange;

import app.ui.update.TableLayoutManager;

import app.util.MarketUtils;

import app.list.ui.RowHolder;
import app.list.ui.DeferredViewAction;
import app.list.ui.TableScrollListener;
import app.list.ui.TableAdapter;
import app.list.ui.TableCallbacks;
import app.list.ui.StickyHeaderDecoration;

public class UITableView extends RecyclerView {
    public static boolean initialized;

    /**
     * Maps a flat position to (section, row), where row -1 means a header. With two sections of 3
     * and 2 rows: 0 gives (0,-1), 2 gives (0,1), 4 gives (1,-1) and 5 gives (1,0). Position 7 is
     * past the end and returns (-1,7).
     */
    public static TableRange rangeAt(UITableView tableView, int rowIndex) {
        TableCallbacks callbacks = tableView.callbacks;
        // Without callbacks, or with zero sections, the position comes back unchanged with section
        // -1.
        if (callbacks == null) {
            return new TableRange(-1, rowIndex);
        }
        int section = -1;
        int row = rowIndex;
        int sectionCount = callbacks.getSectionCount();
        // A single section still starts with its header at position 0. So position 3 maps to
        // (0,2), and 0 or any negative position maps to (0,-1).
        if (sectionCount == 1) {
            section = 0;
            row = rowIndex > 0 ? rowIndex - 1 : -1;
        } else if (sectionCount > 1) {
            // Every section starts with a header row; a header maps to row -1
            int headerPosition = 0;
            for (int i = 0; i < sectionCount; i++) {
                if (rowIndex == headerPosition) {
                    section = i;
                    row = -1;
                    break;
                }
                // Position of the next section's header: this section's rows plus the one header
                // row after headerPosition. For the first of two sections with 3 rows this is 0 +
                // 3 + 1 = 4.
                int nextHeader = tableView.callbacks.getRowCount(i) + headerPosition + 1;
                if (rowIndex < nextHeader) {
                    section = i;
                    row = rowIndex - (headerPosition + 1);
                    break;
                }
                headerPosition = nextHeader;
            }
        }
        return new TableRange(section, row);
    }


    public TableLayoutManager layoutManager = null;
    public TableAdapter adapter = null;
    /**
     * Its header starts null, and reloadData only touches that header once one has been set.
     */
    public StickyHeaderDecoration footerHolder = null;
    public RowHolder footerView = null;
    public SwipeRefreshLayout refreshLayout = null;
    public boolean enabled = true;
    public int selectedIndex = 0;
    public boolean headerDirty = false;
    public TableCallbacks callbacks;
    /** Row highlights use the button highlight colour instead of the row one. */
    public static boolean useButtonHighlight = false;
    /** View type of the data rows (headers are 1, the footer 2). */
    public int rowViewType = 0;
    /** True while the user drags the table (TableScrollListener). */
    public boolean dragging = false;
    public boolean focused = true;
    /** Whether the page holding the table is shown (BaseView.onVisibilityChanged). */
    public boolean visible = true;

    /**
     * Field initializers, dragSupport among them, run before this body. The adapter and decoration
     * are then created and attached, and the scroll listener is added last.
     */
    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutManager = new TableLayoutManager(this);
        if (adapter == null) {
            adapter = new TableAdapter(this);
        }
        if (footerHolder == null) {
            StickyHeaderDecoration decoration = new StickyHeaderDecoration();
            decoration.header = null;
            footerHolder = decoration;
        }
        setAdapter(adapter);
        setLayoutManager(layoutManager);
        addItemDecoration(footerHolder);
        this.addOnScrollListener(new TableScrollListener(this, this));
    }

    /**
     * Rebinds every row, then sets the sticky header's sectionIndex to -1, the same value rangeAt
     * uses for "no section".
     */
    public final void reloadData() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        if (this.footerHolder != null && this.footerHolder.header != null)
            this.footerHolder.header.sectionIndex = -1;
    }

    /**
     * The change itself happens inside a ViewUpdateTask built with this view, the flag and 1. That
     * task is posted through MarketUtils.runOnUiThread, not run within this call.
     */
    public final void setEditModeAsync(boolean editing) {
        ViewUpdateTask updateTask = new ViewUpdateTask(this, editing, 1);
        MarketUtils.runOnUiThread(updateTask);
    }

    /**
     * Holds at most one refresh layout. The previous one is disabled and loses its listener before
     * the new one, if any, gets a DeferredViewAction built with 4000 and this view. Passing null
     * only detaches the old layout.
     */
    public final void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // Clear any existing refresh layout
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(false);
            this.refreshLayout.setOnRefreshListener(null);
            this.refreshLayout = null;
        }

        if (refreshLayout != null) {
            this.refreshLayout = refreshLayout;
            this.refreshLayout.setOnRefreshListener(new DeferredViewAction(4000, this));
        }
    }

    /**
     * Does nothing while no refresh layout is attached.
     */
    public final void setRefreshing(boolean refreshing) {
        if (this.refreshLayout != null)
            this.refreshLayout.setRefreshing(refreshing);
    }

    /**
     * The page holding the table gained or lost focus; without focus a running scroll stops.
     */
    public final void onFocusChanged(boolean hasFocus) {
        this.focused = hasFocus;
        if (!hasFocus) {
            stopScroll();
        }
    }

    /**
     * Stores the footer, then reloads so the adapter binds again with it.
     */
    public void setTableFooterView(RowHolder tableFooterView) {
        this.footerView = tableFooterView;
        reloadData();
    }

    /** Row dragging of this table (WatchlistEditFragment attaches its touch helper here). */
    public final app.list.ui.TableDragSupport dragSupport = new app.list.ui.TableDragSupport(this);
    /** Overscroll limit in px, set by detail.ListUpdateRunnable from the page's view mode. */
    public int maxOverScroll = 0;
}
