package actions;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Loads the ticks start..end of the mini chart's quote into its tick list and series
 * (UCChartMiniView.loadTickRange), on the thread it is run on. kind is 4, the only one created.
 */
public final class RangeTask implements Runnable {
    /**
     * All three values are final, so running the task again loads the same range.
     */
    public final UCChartMiniView view;
    public final int start;
    public final int end;

    public RangeTask(UCChartMiniView view, int start, int end, int kind) {
        this.view = view;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        UCChartMiniView.loadTickRange(view, start, end);
    }
}
