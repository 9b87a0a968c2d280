/*
 * Scale mode choices; LabelledChartView initializes its scaleMode property to None.
 */
package app.chart2;

public enum ScaleMode {
 None,
 Normalized,
 E,
 LogarithmicBase,}
