package chart.format;

import app.chart.list.SearchableList;
import numeric.NumericType;
import app.chart2.DateAxis;
import app.text.StringUtils;

/**
 * Index axis whose indexes map to dates, extended past the data using the interval.
 */
public final class IndexAxisFormatter extends DataIndexLabelFormatter {

    public IndexAxisFormatter() {
        super(DateAxis.class, new DateLabelFormatter());
    }

    @Override
    public final double valueAt(int index, SearchableList list, NumericType valueType) {
        if (StringUtils.isNullOrEmpty(list)) {
            // fixed placeholder time while there are no values
            return 3.15555177599999E14;
        }
        int size = list.size();

        // in range
        if (index >= 0 && index < size) {
            return super.valueAt(index, list, valueType);
        }

        // out of range: extend from the last value by the interval
        double lastValue = super.valueAt(size - 1, list, valueType);
        // One interval per index past the end, e.g. index size+1 is two intervals after the last
        // value.
        double offset = (index - size + 1) * this.interval;
        return StringUtils.toDate(lastValue).getTime() + offset;
    }
}
