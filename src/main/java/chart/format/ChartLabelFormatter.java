/*
 * Axis component contract for turning axis values into label text.
 */
package chart.format;

import app.chart.axis.AxisComponent;

public interface ChartLabelFormatter extends AxisComponent {


    CharSequence getLabel(Comparable value);

    CharSequence formatValue(Comparable value);
}
