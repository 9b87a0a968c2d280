package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import app.config.ScreenSettings;

/**
 * Abstract adapter for a {@link ListView} that scrolls horizontally with
 * its header row. When the user scrolls, the header and all visible
 * row items move in sync using {@link TableRowBase#setScrollPosition(int)}.
 */
public abstract class ScrollableListAdapter
        extends BaseAdapter {

    // ---- Data source ----
    public ScreenSettings dataSource;

    // ---- View References ----
    public ListView listView;
    public Activity activity;

    // ---- Scroll State ----
    public int scrollOffset;
    public int itemWidth;
    public int itemHeight;

    /** The header row used to drive horizontal scrolling. */
    public TableRowBase scrollHolder;

    /**
     * Resets every row that is not at {@code excludePosition} and is not
     * in header mode back to its default background.
     */
    public final void collapseOthers(int excludePosition) {
        // Indexes are child positions among the visible rows, not adapter positions, so
        // excludePosition must be a child index.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (i != excludePosition) {
                View child = listView.getChildAt(i);
                // Rows without a TableRowBase tag are skipped, as are header rows.
                TableRowBase row = (TableRowBase) child.getTag();
                if (row != null && !row.headerMode) {
                    row.applyRowBackground();
                }
            }
        }
    }

    // ---- Scroll Handling ----

    /**
     * Called when the horizontal scroll offset changes. Updates the header
     * and all visible row items to the same position.
     *
     * @param listView the horizontal scroll view whose scroll position changed
     */
    public final void onScrollChanged(CustHorizontalScrollView listView) {
        // The parameter shadows the listView field. The scroll view is read here, and the ListView
        // field is walked below.
        if (listView == null) return;

        int scrollPos = listView.getScrollX();
        // Negative scroll values, as from overscroll, are clamped to 0 so rows are never
        // positioned left of their origin.
        if (scrollPos < 0) scrollPos = 0;
        this.scrollOffset = scrollPos;

        if (scrollHolder != null) {
            scrollHolder.setScrollPosition(scrollPos);
        }

        // Only the rows on screen are moved. Rows bound later need scrollOffset applied when they
        // are bound, or they would appear unscrolled.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            TableRowBase holder = (TableRowBase)
                    this.listView.getChildAt(i).getTag();
            if (holder != null) {
                holder.setScrollPosition(scrollOffset);
            }
        }
    }

    // ---- Layout ----

    /**
     * Sets the item cell dimensions. Falls back to defaults if values
     * are invalid.
     */
    public final void setItemSize(int width, int height) {
        // Both sides must be positive. If either one isn't, both fall back together, so for
        // example (0, 40) gives 1280 by 50.
        if (width > 0 && height > 0) {
            this.itemWidth = width;
            this.itemHeight = height;
        } else {
            this.itemWidth = 1280;
            this.itemHeight = 50;
        }
    }

    /**
     * Rebinds the header and all visible rows.
     */
    public void recycleAll() {
        // The header is rebound first, then each visible child with a TableRowBase tag. Off-screen
        // rows are not touched.
        if (scrollHolder != null) {
            scrollHolder.bindData();
        }
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                TableRowBase holder = (TableRowBase) child.getTag();
                if (holder != null) {
                    holder.bindData();
                }
            }
        }
    }

    /**
     * A single view type lets every recycled row view be reused for any position.
     */
    @Override
    public int getViewTypeCount() { return 1; }

    @Override
    public int getItemViewType(int position) { return 0; }
}
