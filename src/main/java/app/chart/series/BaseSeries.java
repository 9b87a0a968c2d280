package app.chart.series;

/**
 * Marks a chart data series: x values with the values plotted against them, read by the
 * renderable series that draw it.
 */
public interface BaseSeries {
}
