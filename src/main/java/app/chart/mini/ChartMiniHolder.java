/*
 * Wraps one mini chart view in a final field, set once at construction.
 */
package app.chart.mini;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public final class ChartMiniHolder {
    public final UCChartMiniView chart;

    public ChartMiniHolder(UCChartMiniView chart) {
        super();
        this.chart = chart;
    }
}
