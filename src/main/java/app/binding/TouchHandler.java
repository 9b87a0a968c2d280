package app.binding;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;

import app.res.AppBaseDelegate;
import app.table.TableRowController;
import app.ui.adapter.TableRowBase;
import app.ui.update.UiUpdateTask;

/**
 * One touch listener for several targets; kind decides how target is cast. 1 LoadingView and 2
 * UCUpdatingView swallow touches, 3 and 4 are the overlays over the search bars of the two
 * StockSearchFragments, 5 TableRowBase and 6 TableRowController rows, 7 VelnoTorFragment's pager.
 * Its numbering is its own, apart from app.base2.TouchHandler.
 */
public final class TouchHandler implements View.OnTouchListener {
    /**
     * Kinds other than 1 to 6 fall to the default branch, so any unknown kind acts as kind 7's
     * pager.
     */
    public final int kind;

    public final Object target;

    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 1:
            case 2:
                // The overlay covers the page while it shows, so nothing under it gets the touch.
                return true;
            case 3:
                return onSearchOverlayTouch(v, event,
                        (CustEditText) ((app.stocksearch.StockSearchFragment) target).viewHolder.e);
            case 4:
                return onSearchOverlayTouch(v, event,
                        (CustEditText) ((app.quotelist.StockSearchFragment) target).viewHolder.valueH);
            case 5:
                return onRowBaseTouch((TableRowBase) target, event.getAction());
            case 6:
                return TableRowController.onRowTouch((TableRowController) target, event.getAction());
            default: {
                // While a finger is on the pager, its parents must not take the gesture over, so
                // a sideways swipe pages instead of scrolling the screen.
                ViewParent parent = v.getParent();
                if (parent != null) {
                    int action = event.getAction();
                    // Interception stays blocked for down and move and is released on up or
                    // cancel, so the parents can take the next gesture.
                    parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                }
                // The pager still runs its own touch handling.
                return false;
            }
        }
    }

    /**
     * The overlay shows the hint over the search bar until it is tapped; the tap hides it and
     * hands the focus and the keyboard to the search field.
     */
    private static boolean onSearchOverlayTouch(View overlay, MotionEvent event, CustEditText input) {
        // Only the lift hides the overlay; since every event is consumed, the field below gets
        // none of this gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            overlay.setVisibility(View.GONE);
            if (input != null) {
                input.focusAndShowKeyboard();
            }
        }
        return true;
    }

    /**
     * Press handling of a whole TableRowBase row, as TableRowController.onRowTouch does it: the
     * pressed state (UiUpdateTask kind 5) is posted 60 ms after the down, so a quick scroll does
     * not flash the row; an up after it ran is a tap (state 1), anything else cancels (state 3).
     */
    private static boolean onRowBaseTouch(TableRowBase row, int action) {
        // With a second finger on the list, or requestCode 2 or more, the event passes through
        // untouched.
        if (AppBaseDelegate.requestCode >= 2 || CustListView.pointerCount >= 2) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            row.updateTask = new UiUpdateTask(0, 5, row);
            row.mainHandler.postDelayed(row.updateTask, 60);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            UiUpdateTask task = row.updateTask;
            if (task != null && task.isValueOne() && action == MotionEvent.ACTION_UP) {
                row.onScrollState(1);
            } else {
                if (task != null) {
                    // -1 keeps a task already queued from pressing the row.
                    task.value = -1;
                    // removeCallbacks drops the task if it has not run yet.
                    row.mainHandler.removeCallbacks(task);
                }
                row.onScrollState(3);
            }
            // Cleared after every up or cancel, so the next down starts a new task.
            row.updateTask = null;
        }
        // Consuming the down is what makes the row receive the move, up and cancel that follow.
        return true;
    }
}
