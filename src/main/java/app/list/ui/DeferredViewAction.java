package app.list.ui;

import android.view.View;
import android.view.ViewParent;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

import app.ui2.ViewCache;

import command.ViewCommand;

import refresh.RefreshListener;

import app.tasks.DelayedAction;

/**
 * One type for two jobs: a view command on a side sheet, and a refresh listener on a table.
 */
public final class DeferredViewAction implements ViewCommand, RefreshListener {
    public final Object target;
    public final int value;

    public DeferredViewAction(int value, Object target) {
        this.target = target;
        this.value = value;
    }

    @Override
    public boolean perform(View child) {
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) this.target;
        // Read but unused.
        int sheetConstant = SideSheetBehavior.w;

        int value = this.value;
        // Dragging and settling are states the sheet moves through by itself, so they are refused
        // here.
        if (value == 1 || value == 2) {
            throw new IllegalArgumentException(androidx.activity.o_2.p(new StringBuilder("STATE_"), value == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        // With no sheet view yet, the state is just stored.
        if (sheetBehavior.p == null || sheetBehavior.p.get() == null) {
            sheetBehavior.r(value);
        }
        else {
            final View sheetView = (View) sheetBehavior.p.get();

            DelayedAction startRunnable = new DelayedAction(value, 20, sheetBehavior);

            // post until the pending layout pass is done, otherwise run at once
            ViewParent parent = sheetView.getParent();
            // Posting only helps when the view is attached; if not, the action runs right away.
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap store = ViewCache.cache;
                if (sheetView.isAttachedToWindow()) {
                    sheetView.post(startRunnable);
                    return true;
                }
            }
            startRunnable.run();
        }

        return true;
    }

    @Override
    public void onRefresh() {
        UITableView tableView = (UITableView) this.target;
        if (tableView.callbacks != null) {
            tableView.callbacks.refreshAfterDelay();
        }
        // A positive value is the delay in milliseconds before a second table action.
        if (this.value > 0) {
            tableView.postDelayed(new androidx.activity.k_2(10, tableView), this.value);
        }
    }
}
