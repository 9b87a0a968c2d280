/*
 * Runs one of several updates on a mini chart view, chosen by an action code fixed at
 * construction, so that each step can be posted as a Runnable. The codes cover appending today's
 * bar, showing the chart and starting a one-second timer, marking the chart ready, showing or
 * hiding the action button, clearing the loading flag, and attaching axes, annotations and series
 * to the tick or volume surface. Any code above 6 or below 0 falls through to the volume surface
 * setup.
 */
package app.chart.mini;

import android.view.View;

import annotations.BaseAnnotation;

import app.chart2.AxisBase;
import app.session2.TaskRunner;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Collections;
import java.util.Timer;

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
                // 0: today's bar, just updated from the quote, goes into the chart (added after
                // the loaded bars, or the last bar updated).
                chart.appendSnapshot(chart.todayBar);
                break;
            }
            case 1: {
                chart.setVisibility(View.VISIBLE);
                chart.tickSurface.o();
                // The null check stops a second run from starting another timer; the TaskRunner
                // with code 11 first runs at once and then every 1000 ms.
                if (chart.timer == null) {
                    chart.timer = new Timer();
                    chart.timer.scheduleAtFixedRate(new TaskRunner(11, chart), 0L, 1000L);
                }
                break;
            }
            case 2: {
                chart.ready = true;
                break;
            }
            case 3: {
                CustImageButton button = ((CustImageButton)chart.views.expandButton);
                if (button != null) {
                    // 3: shows or hides the action button.
                    button.setVisibility(chart.showActionButton ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 4: {
                // Codes 4 and 5 do the same thing: both only clear the loading flag.
                chart.loading = false;
                break;
            }
            case 5: {
                chart.loading = false;
                break;
            }
            case 6: {
                // Collections.addAll appends, so running code 6 twice adds the axes and
                // annotations a second time.
                Collections.addAll(chart.tickSurface.getXAxes(), new AxisBase[] {chart.mainAxis});
                Collections.addAll(chart.tickSurface.getYAxes(), new AxisBase[] {chart.priceAxis});
                Collections.addAll(chart.tickSurface.getAnnotations(), new BaseAnnotation[] {chart.highBarAnnotation, chart.yAxisMarker});
                break;
            }
            default: {
                Collections.addAll(chart.volumeSurface.getXAxes(), new AxisBase[] {chart.timeAxis});
                Collections.addAll(chart.volumeSurface.getYAxes(), new AxisBase[] {chart.labelAxis});
                chart.volumeSurface.getRenderableSeries().add(chart.volumeSeries);
            }
        }
    }
}
