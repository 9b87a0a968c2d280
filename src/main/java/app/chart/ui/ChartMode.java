/*
 * Declares five chart modes, TLogChartModeNone through TLogChartModeCompactV; ordinals follow
 * declaration order.
 */
package app.chart.ui;

public enum ChartMode {
    TLogChartModeNone,
    TLogChartModeHorizontal,
    TLogChartModeVertical,
    TLogChartModeCompactH,
    TLogChartModeCompactV
}
