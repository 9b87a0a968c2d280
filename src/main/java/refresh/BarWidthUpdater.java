package refresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes one bar of a UCFundFlowBarView on the UI thread: percent of the width its parent offers,
 * never narrower than minWidth pixels.
 */
public final class BarWidthUpdater implements Runnable {
    public final double percent;
    public final int minWidth;
    public final View bar;

    /**
     * owner is not kept; only the bar and its sizing are.
     */
    public BarWidthUpdater(View owner, double percent, int minWidth, View bar) {
        this.percent = percent;
        this.minWidth = minWidth;
        this.bar = bar;
    }

    @Override
    public final void run() {
        // A bar with no view parent yet is left as it is.
        if (bar == null || !(bar.getParent() instanceof View)) {
            return;
        }
        View parent = (View) bar.getParent();
        // Width inside the parent's padding; before layout this is 0, so minWidth applies.
        int available = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params != null) {
            // Example: 400 px at 0.25 gives 100 px, but with minWidth 120 the bar gets 120; the
            // cast truncates fractions.
            params.width = Math.max(minWidth, (int) (available * percent));
            bar.setLayoutParams(params);
        }
    }
}
