/*
 * Runs one of three follow-up steps on a ChartFragment, chosen by actionId when the task is
 * posted. Id 0 reruns page setup, id 1 hides the header image, and any other id unlocks the screen
 * and ends the chart-loading state.
 */
package app.chart;

import android.view.View;
import android.widget.ImageView;

public final class ActionTask implements Runnable {
    public final int actionId;
    public final ChartFragment screen;

    public ActionTask(ChartFragment screen, int actionId) {
        this.actionId = actionId;
        this.screen = screen;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        int NONE;
        ChartFragment view;
        switch (i) {
        // Id 0 runs the page setup (onBeforeStart) again once the layout has settled.
        case 0:
            ChartFragment chartFragment;
            chartFragment = this.screen;
            NONE = ChartFragment.NONE;
            chartFragment.onBeforeStart();
            break;
        case 1:
            view = this.screen;
            // The header image may be absent from the layout, so it is only hidden when present.
            ImageView headerView = (ImageView) view.viewHolder.headerView;
            if (headerView != null) {
                headerView.setVisibility(View.INVISIBLE);
            }
            break;
        // Every id other than 0 and 1 lands here; ImageLoadTask posts id 2 after a chart download,
        // whether it worked or failed, to unlock the screen and clear chartLoading.
        default:
            NONE = ChartFragment.NONE;
            chartFragment = this.screen;
            view = chartFragment;
            view.setLockedState(false);
            chartFragment = this.screen;
            view = chartFragment;
            view.chartLoading = false;
            break;
        }
    }
}
