package app.layout.store;

import android.view.View;

/**
 * Where a child starts and ends along the axis a bounds check runs on.
 */
public interface BoundsCallback {
    /**
     * Start and end must be on the same axis and in the same units, or the comparisons mean
     * nothing.
     */
    int getDecoratedStart(View view);

    int getDecoratedEnd(View view);
}
