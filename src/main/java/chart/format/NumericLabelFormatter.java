package chart.format;

import java.text.DecimalFormat;

import app.chart2.AxisBase;
import app.chart2.AxisCore;
import app.text.StringUtils;

/**
 * Formats the values of a numeric axis with DecimalFormat patterns: tick labels with the axis's
 * textFormatting, cursor labels with its secondaryTextFormatting. Kind 18 is the plain formatter
 * (default pattern "0.###"), kind 19 the scientific one (default "0.###E0") that
 * ScientificLabelFormatter builds on.
 */
public class NumericLabelFormatter implements LabelFormatter {
    public final DecimalFormat labelFormat;
    public final DecimalFormat cursorFormat;

    public NumericLabelFormatter(int kind) {
        // Any kind other than 19 gets the plain pattern.
        String pattern = kind == 19 ? "0.###E0" : "0.###";
        labelFormat = new DecimalFormat(pattern);
        // The two formats are separate, so tick and cursor patterns can differ.
        cursorFormat = new DecimalFormat(pattern);
    }

    /**
     * Takes the axis's patterns; an empty pattern leaves the format as it was.
     */
    @Override
    public void updateFrom(AxisBase axis) {
        AxisCore core = (AxisCore) axis;
        String pattern = (String) core.textFormatting.value;
        // A null or empty pattern keeps the previous one; clearing the axis setting does not
        // restore the default.
        if (pattern != null && !pattern.isEmpty()) {
            labelFormat.applyPattern(pattern);
        }
        String cursorPattern = (String) core.secondaryTextFormatting.value;
        if (cursorPattern != null && !cursorPattern.isEmpty()) {
            cursorFormat.applyPattern(cursorPattern);
        }
    }

    @Override
    public CharSequence getLabel(Comparable value) {
        // Example: 1234.56789 with "0.###" gives 1234.568. The obj argument of formatWithValue is
        // ignored.
        return cursorFormat.format(StringUtils.toDouble(value));
    }

    @Override
    public CharSequence formatWithValue(Comparable value, Object obj) {
        return labelFormat.format(StringUtils.toDouble(value));
    }
}
