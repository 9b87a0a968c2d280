package app.chart.mini;

import annotations.BaseAnnotation;

import app.chart2.AxisBase;
import app.session2.TaskRunner;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;
import java.util.Timer;

/**
 * Runnable that applies one step, chosen by action, to a mini chart view.
 */
public final class ChartMiniTask implements Runnable {
    public final int action;
    public final UCChartMiniView chart;

    public ChartMiniTask(UCChartMiniView chart,int action) {
        super();
        this.action = action;
        this.chart = chart;
    }

    @Override
    public final void run() {
        int action = this.action;
        UCChartMiniView chart = this.chart;
        switch(action) {
            case 0: {
                // 0: reload at the current period.
                chart.reloadChart(chart.currentPeriod);
                break;
            }
            case 1: {
                // 1: show the chart and start a 1-second refresh timer; the null check keeps
                // repeated calls from adding a second timer.
                chart.setVisibility(0);
                chart.attachSurface(chart.mainSurface);
                if (chart.refreshTimer == null) {
                    chart.refreshTimer = new Timer();
                    chart.refreshTimer.scheduleAtFixedRate(new TaskRunner(11, chart), 0L, 1000L);
                }
                break;
            }
            case 2: {
                // 2 marks ready; 4 and 5 both clear loading.
                chart.ready = true;
                break;
            }
            case 3: {
                CustImageButton button = ((CustImageButton)chart.binding.actionButton);
                if (button != null) {
                    // 3: shows or hides the action button (0 visible, 8 gone).
                    button.setVisibility(chart.showActionButton ? 0 : 8);
                }
                break;
            }
            case 4: {
                chart.loading = false;
                break;
            }
            case 5: {
                chart.loading = false;
                break;
            }
            case 6: {
                // 6 fills the main surface; any other action fills the sub surface, so unknown
                // values also land there.
                Collections.addAll(chart.mainSurface.getXAxes(), new AxisBase[] {chart.mainXAxis});
                Collections.addAll(chart.mainSurface.getYAxes(), new AxisBase[] {chart.mainYAxis});
                Collections.addAll(chart.mainSurface.getAnnotations(), new BaseAnnotation[] {chart.lineAnnotation, chart.textAnnotation});
                break;
            }
            default: {
                Collections.addAll(chart.subSurface.getXAxes(), new AxisBase[] {chart.subXAxis});
                Collections.addAll(chart.subSurface.getYAxes(), new AxisBase[] {chart.subYAxis});
                chart.subSurface.getRenderableSeries().add(chart.subSeries);
            }
        }
    }
}
