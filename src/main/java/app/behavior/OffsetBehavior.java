/*
 * Lays out a CoordinatorLayout child and keeps a vertical offset on it across layouts, through a
 * ViewOffsetHelper made on first layout.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


public abstract class OffsetBehavior extends CoordinatorLayout.Behavior<View> {
    public ViewOffsetHelper offsetHelper;
    /**
     * An offset waiting for the next layout; 0 means none is waiting.
     */
    public int pendingOffset = 0;

    public OffsetBehavior() {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        superLayoutChild(coordinatorLayout, view, i);

        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(view);
        }
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        View child = viewOffsetHelper.view;
        // Layout puts the child back at its laid-out spot, so that spot becomes the new baseline
        // and the current offset is reapplied on top of it.
        viewOffsetHelper.layoutTop = child.getTop();
        viewOffsetHelper.layoutLeft = child.getLeft();
        this.offsetHelper.applyOffsets();
        int topOffset = this.pendingOffset;
        if (topOffset != 0) {
            ViewOffsetHelper viewOffsetHelper2 = this.offsetHelper;
            if (viewOffsetHelper2.targetOffset != topOffset) {
                viewOffsetHelper2.targetOffset = topOffset;
                viewOffsetHelper2.applyOffsets();
            }
            // The pending value is used once and then dropped.
            this.pendingOffset = 0;
        }
        return true;
    }

    public void superLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.onLayoutChild(view, i);
    }

    public OffsetBehavior(int i) {
        super();
    }
}
