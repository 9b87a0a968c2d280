/*
 * Moves a view to its recorded layout position shifted down by a target offset.
 */
package app.behavior;

import android.view.View;



public final class ViewOffsetHelper {
    public int layoutTop;
    public int layoutLeft;
    public int targetOffset;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int topOffset = this.targetOffset;
        View view = this.view;
        // With layoutTop 100, current top 130 and target 50, the view moves by 20 to 150; left
        // always returns to layoutLeft.
        int verticalOffset = topOffset - (view.getTop() - this.layoutTop);
        view.offsetTopAndBottom(verticalOffset);
        int horizontalOffset = 0 - (view.getLeft() - this.layoutLeft);
        view.offsetLeftAndRight(horizontalOffset);
    }
}
