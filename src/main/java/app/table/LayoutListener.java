package app.table;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import popup.AnchoredPopup;

/**
 * Layout callback that dispatches on kind: 0 ends a PendingAction's layout wait, 1 is for a
 * BottomAppBar behaviour, and any other value refreshes an AnchoredPopup's anchor.
 */
public final class LayoutListener implements View.OnLayoutChangeListener {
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
                // The listener removes itself, so it acts on a single layout pass only.
                tableAdapter.listView.removeOnLayoutChangeListener(this);
                pendingAction.owner.pendingLayout = false;
                return;
            case 1:
                ((BottomAppBar.Behavior) obj).getClass();
                throw null;
            default:
                AnchoredPopup popup = (AnchoredPopup) obj;
                int instances = AnchoredPopup.instanceCount;
                int[] iArr = new int[2];
                // Only the x screen coordinate is kept as the anchor; the y value in iArr[1] is
                // not used.
                view.getLocationOnScreen(iArr);
                popup.anchorX = iArr[0];
                view.getWindowVisibleDisplayFrame(popup.displayFrame);
                return;
        }
    }
}
