/*
 * Configures the base formatter from kind: 1 selects the labelled chart view with a Volume
 * formatter, and any other kind selects the date axis with a Time formatter.
 */
package chart.format;

import app.chart.mini.ChartLabelFormatter;
import app.chart2.LabelledChartView;
import app.chart2.DateAxis;
import app.util.QuoteField;

public final class AxisLabelFormatter extends BaseLabelFormatter {

    public AxisLabelFormatter(int kind) {
        super(kind != 1 ? DateAxis.class : LabelledChartView.class, kind != 1 ? new ChartLabelFormatter(QuoteField.Time, 0) : new ChartLabelFormatter(QuoteField.Volume, 1));
    }

    public AxisLabelFormatter(Class<?> cls, LabelFormatter formatter) {
        super(cls, formatter);
    }
}
