/*
 * Removes itself from the owning adapter's list view on the first layout change it sees, then
 * clears that adapter's pendingLayout flag, so a layout wait started by PendingAction ends after
 * one layout pass.
 */
package app.table;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Layout callback that dispatches on kind: 0 ends a PendingAction's layout wait, 1 is for a
 * BottomAppBar behaviour.
 */
public final class LayoutListener implements View.OnLayoutChangeListener {
    /**
     * For kind 0 this must be a PendingAction; the cast fails for any other object.
     */
    public final Object target;
    public final int kind;

    public LayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                PendingAction pendingAction = (PendingAction) obj;
                TableAdapter tableAdapter = pendingAction.owner;
                // Unregistering first makes the flag reset happen once, on the first layout after
                // registration.
                tableAdapter.listView.removeOnLayoutChangeListener(this);
                pendingAction.owner.pendingLayout = false;
                return;
            case 1:
                ((BottomAppBar.Behavior) obj).getClass();
                throw null;
        }
    }
}
