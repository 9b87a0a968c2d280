/*
 * Runnable that asks a UCChartMTCView to redraw.
 */
package app.chart.ui;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;

public final class ChartRepaintTask implements Runnable {

    public final UCChartMTCView chartView;
    public final int kind;

    public ChartRepaintTask(UCChartMTCView chartView, int kind) {
        this.kind = kind;
        this.chartView = chartView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches call invalidate, so kind has no effect on what runs.
        switch (this.kind) {
            case 0:
                this.chartView.invalidate();
                return;
            default:
                this.chartView.invalidate();
                return;
        }
    }
}
