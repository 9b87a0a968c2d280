/*
 * Deferred task that applies one int to a QuoteVNFragment view. For taskId 0 the int is the link
 * button's visibility; for any other id it is a chart height in pixels.
 */
package app.layout2;

import android.view.View;
import android.widget.RelativeLayout;

public final class VisibilityTask implements Runnable {
    public final QuoteVNFragment panel;
    public final int taskId;
    public final int value;

    public VisibilityTask(QuoteVNFragment panel, int value, int taskId) {
        this.taskId = taskId;
        this.panel = panel;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        QuoteVNFragment panel = this.panel;
        switch (taskId) {
            case 0:
                View view = panel.viewHolder.linkButton;
                if (view != null) {
                    view.setVisibility(value);
                    break;
                }
                break;
            default:
                // Layout modes 2 and 4 leave the chart height alone. After the height changes, the
                // params are set back on the view so that it lays out again.
                if (panel.layoutMode != 2 && panel.layoutMode != 4) {
                    View chartView = panel.viewHolder.chartView;
                    if (chartView != null) {
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) chartView.getLayoutParams();
                        lParams.height = value;
                        panel.viewHolder.chartView.setLayoutParams(lParams);
                        break;
                    }
                }
                break;
        }
    }
}
