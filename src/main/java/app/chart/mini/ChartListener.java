/*
 * Callbacks from the mini chart: a refresh request and a selected chart period.
 */
package app.chart.mini;

import app.enums.ChartPeriod;

public interface ChartListener {
    void onRefresh();

    void onPointSelected(ChartPeriod range);
}
