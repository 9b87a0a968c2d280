/*
 * Contract for formatters that update from an axis and then produce label text.
 */
package chart.format;

import app.chart2.AxisBase;

public interface LabelFormatter {

    void updateFrom(AxisBase axis);

    CharSequence getLabel(Comparable value);

    CharSequence formatWithValue(Comparable value, Object obj);
}
