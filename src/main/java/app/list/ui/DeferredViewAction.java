package app.list.ui;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * One type for two jobs: an accessibility command that moves a side sheet to a state, and a
 * refresh listener on a table.
 */
public final class DeferredViewAction implements AccessibilityViewCommand, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int value;

    public DeferredViewAction(int value, Object target) {
        this.target = target;
        this.value = value;
    }

    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) this.target;
        // Dragging and settling are states the sheet moves through by itself, so setState refuses
        // them; with no sheet view yet the state is just stored, otherwise the sheet settles
        // there after any pending layout pass.
        sheetBehavior.setState(this.value);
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
