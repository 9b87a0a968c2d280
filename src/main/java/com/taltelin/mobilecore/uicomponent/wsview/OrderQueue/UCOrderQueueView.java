/*
 * Keeps two parallel lists, one of row views and one of quote data, and binds them by position.
 * setRowData replaces the data under a lock on the data list and then calls refreshRows, which
 * gives each row view the quote at the same index; onUpdate runs the same refresh. setRowScale and
 * updateRowNumbers walk the view list under a lock on that list to resize text, recolor and
 * renumber each row.
 */
package com.taltelin.mobilecore.uicomponent.wsview.OrderQueue;

import android.content.Context;
import android.util.AttributeSet;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.res.ResourceIds;

import app.model2.Venue;

import java.util.ArrayList;
import java.util.Locale;

import app.model3.Quote;

import app.login.BaseView;

import app.enums.CardColor;

import app.util.MarketUtils;

import app.orderqueue.OrderQueueRowView;
import app.orderqueue.TextUpdateTask;

public class UCOrderQueueView extends BaseView {
    public static final int DEFAULT_ZERO = 0;
    public OrderQueueView orderQueueView = null;
    public boolean attached = false;
    public boolean visible = true;
    public final ArrayList rowViews = new ArrayList();
    public final ArrayList rowData = new ArrayList();
    public int rowCount = 0;
    public boolean loading = false;
    public boolean highlighted = false;

    public UCOrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onUpdate() {
        refreshRows();
    }

    /**
     * Visits indices below rowCount only, and an index past the end of either list yields null. So
     * a view with no matching quote is bound to null, and a quote with no view is skipped. For
     * example, with rowCount 3, two views and one quote, view 0 gets the quote, view 1 gets null
     * and index 2 does nothing.
     */
    public final void refreshRows() {
        int index;
        OrderQueueRowView view;
        Quote data;
        for (int i = 0; i < this.rowCount; i++) {
            view = null;
            data = null;
            index = this.rowViews.size();
            if (i < index)
                view = (OrderQueueRowView) this.rowViews.get(i);

            index = this.rowData.size();
            if (i < index)
                data = (Quote) this.rowData.get(i);

            if (view != null) {
                view.setDataContext(data);
            }
        }
    }

    public final void setRowData(ArrayList input, Venue venue) {
        // Clearing and refilling inside one lock means other code that synchronizes on this list
        // never sees it half replaced; a null or empty input leaves it empty.
        synchronized (this.rowData) {
            if (this.rowData.size() > 0)
                this.rowData.clear();

            if (null != input && input.size() > 0) {
                this.rowData.addAll(input);
            }
        }

        refreshRows();
    }

    public final void setRowScale(float scale) {
        synchronized (this.rowViews) {
            for (Object row : this.rowViews) {
                ((OrderQueueRowView) row).applyFontSize(scale);
            }
        }
    }

    public final void updateRowNumbers(CardColor theme) {
        synchronized (this.rowViews) {
            for (Object row : this.rowViews) {
                OrderQueueRowView drawable = (OrderQueueRowView) row;
                if (drawable.quoteViews.background != null) {
                    drawable.quoteViews.background.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
                }

                OrderQueueRowView finalDrawable = drawable;
                // Labels are one-based and formatted with Locale.US so the digits stay ASCII:
                // rowIndex 0 shows "1". The text change is queued for the UI thread, while
                // applyColors and refresh below run at once on the calling thread.
                String value = String.format(Locale.US, "%d", drawable.rowIndex + 1);
                MarketUtils.runOnUiThread(new TextUpdateTask(finalDrawable, value, 1));

                drawable.applyColors();
                drawable.refresh();
            }
        }
    }
}
