/*
 * Turns axis values into label text for the mini chart, with the behaviour fixed by the mode given
 * at construction. In mode 0, axis labels are blank and formatWithValue shows the trade time of
 * the QuoteItem passed as the extra argument. In any other mode, both methods format a positive
 * number by the stored QuoteField and return an empty string for zero or negative values.
 * updateFrom ignores the axis.
 */
package app.chart.mini;

import java.util.Date;

import app.chart2.AxisBase;
import app.layout.DateUtils;
import app.model3.QuoteItem;
import app.util.QuoteField;
import app.util.ValueFormatter;
import chart.format.LabelFormatter;
import app.text.StringUtils;

public final class ChartLabelFormatter implements LabelFormatter {
    public final int mode;
    public final QuoteField format;

    public ChartLabelFormatter(QuoteField field, int mode) {
        super();
        this.mode = mode;
        this.format = field;
    }

    @Override
    public final void updateFrom(AxisBase axis) {
    }

    @Override
    public final CharSequence getLabel(Comparable dataValue) {
        switch (this.mode) {
            case 0:
                return "";
            default:
                double value = StringUtils.toDouble(dataValue);
                String label = "";
                // A value of 0 or below, e.g. -1.5, leaves the label empty, so non-positive values
                // show no text.
                if (value > 0.0D) {
                    label = ValueFormatter.formatByType(this.format, value, Integer.MIN_VALUE);
                }

                return label;
        }
    }

    @Override
    public final CharSequence formatWithValue(Comparable dataValue, Object extraArgs) {
        switch (this.mode) {
            case 0:
                String text = "";
                QuoteField field = this.format;
                // For a Time field the cursor label is formatted as QuoteField.HrMin instead.
                if (this.format == QuoteField.Time) {
                    field = QuoteField.HrMin;
                }

                QuoteItem item = null;
                if (extraArgs != null && extraArgs instanceof QuoteItem) {
                    item = (QuoteItem) extraArgs;
                } else {
                    // A null or other-typed argument is replaced by an empty QuoteItem(0), so the
                    // date check below needs no separate branch.
                    item = new QuoteItem(0);
                }

                Date time = item.tradeTime;
                if (!DateUtils.isEmpty(time)) {
                    text = ValueFormatter.formatDate(field, time);
                }

                return text;
            default:
                double value = StringUtils.toDouble(dataValue);
                String label = "";
                if (value > 0.0D) {
                    label = ValueFormatter.formatByType(this.format, Double.valueOf(value), Integer.MIN_VALUE);
                }

                return label;
        }
    }
}
