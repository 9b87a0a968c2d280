/*
 * Runnable posted by TableAdapter that does one of two follow-ups to a data change, chosen by
 * mode. Mode 0, posted 50 ms after notifyDataSetChanged while a swipe-refresh layout is attached
 * and rows exist, sends that layout one touch event and detaches it from the adapter. Any other
 * mode, including the 1 used by scheduleLayoutRestore, invalidates an empty adapter or starts a
 * layout wait and re-notifies the adapter.
 */
package app.table;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

public final class PendingAction implements Runnable {
    public final TableAdapter owner;
    public final int mode;

    public PendingAction(TableAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        long uptimeMillis;
        switch (this.mode) {
            case 0:
                TableAdapter tableAdapter = this.owner;
                CustSwipeRefreshLayout custSwipeRefreshLayout = tableAdapter.swipeRefresh;
                if (custSwipeRefreshLayout != null) {
                    // Feed one synthetic ACTION_DOWN to the refresh layout, then drop the reference
                    uptimeMillis = SystemClock.uptimeMillis();
                    custSwipeRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis + 100, 0, 0.0f, 0.0f, 0));
                    tableAdapter.swipeRefresh = null;
                    return;
                }
                return;
            default:
                TableAdapter tableAdapter2 = this.owner;
                // An empty adapter is invalidated instead, so no layout wait is started.
                if (tableAdapter2.getCount() <= 0) {
                    tableAdapter2.notifyDataSetInvalidated();
                    return;
                }
                // The flag is set before notifying, and LayoutListener clears it on the list
                // view's next layout change.
                tableAdapter2.pendingLayout = true;
                if (tableAdapter2.listView != null) {
                    tableAdapter2.listView.addOnLayoutChangeListener(new LayoutListener(0, this));
                }
                tableAdapter2.notifyDataSetChanged();
                return;
        }
    }
}
