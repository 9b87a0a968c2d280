/*
 * Formats axes whose coordinates are data indexes: each index is mapped to the value stored at
 * that position in the bound series, and that value is what gets formatted. refresh must run
 * before any formatting. It fetches the series' values, value type and OHLC labels, derives the
 * interval between points, and then lets the base refresh format the ticks. formatValue and
 * getLabel both round the incoming value to an index before valueAt reads it.
 */
package chart.format;

import app.chart.axis.AxisSeriesFilter;
import app.chart.series.OhlcPassArgs;
import app.chart.series.SeriesBase;
import chart.ChartSurface;
import model.DataPoint;
import app.chart.list.SearchableList;
import app.chart.list.SortableList;
import renderables.RenderableHolder;
import numeric.NumericKind;
import numeric.NumericType;
import app.chart2.DateAxis;
import app.chart2.NumericAxis;
import app.text.StringUtils;

import java.util.Date;
import java.util.List;

public abstract class DataIndexLabelFormatter extends BaseLabelFormatter {
    /**
     * Set to the axis time frame times 1000; for a negative time frame it is the average step of
     * the values instead, with 1000 × 60 as the fallback.
     */
    public double interval;
    public SearchableList values;
    public SortableList items;
    public NumericType valueType;


    @Override
    public final void refresh() {
        // The axis is cast to NumericAxis here and to DateAxis below, so it must satisfy both
        // casts.
        NumericAxis numericAxis = (NumericAxis) this.axis;
        ChartSurface surface = numericAxis.surface;
        if (surface != null && surface.getRenderableSeries() != null) {
            // If no series matches, or xyHolder.s() is false, then values, items and valueType
            // keep whatever an earlier refresh set.
            RenderableHolder holder2 = (RenderableHolder) StringUtils.firstOrNull(surface.getRenderableSeries(), new AxisSeriesFilter(numericAxis.axisId));

            if (holder2 != null) {
                com.scichart.charting.visuals.renderableSeries.a_2 xyHolder = (com.scichart.charting.visuals.renderableSeries.a_2) holder2;
                if (xyHolder.s()) {
                    SeriesBase s = (SeriesBase) xyHolder.q;

                    // items changes only for OhlcPassArgs series; any other series keeps the
                    // previous items.
                    if (s instanceof OhlcPassArgs) {
                        items = ((OhlcPassArgs) s).labels;
                    }

                    SeriesBase si = s;
                    values = si.data;
                    valueType = si.kind;
                }
            }
        }



        // A negative time frame makes the step come from the data instead.
        double absoluteInterval = ((DateAxis) this.axis).timeFrame.value;
        double interval = StringUtils.multiply(1000, absoluteInterval);
        double relativeInterval = absoluteInterval;
        if (relativeInterval < 0.0) {
            // average step between the first and the last value
            double averageInterval = interval;
            if (this.values != null) {
                SearchableList list = this.values;
                int size = list.size();
                // Needs more than two values; for example, first 1000 and last 5000 over 5 values
                // gives (5000 - 1000) / 4 = 1000.
                if (size > 2) {
                    int lastIndex = size - 1;
                    Comparable a = (Comparable) list.get(lastIndex);
                    Comparable b = (Comparable) list.get(0);
                    double lastValue = StringUtils.toDouble(a);
                    double firstValue = StringUtils.toDouble(b);
                    averageInterval = (lastValue - firstValue) / lastIndex;
                }
            }

            // With two or fewer values the average stays at the negative scaled time frame. That
            // case, and equal or descending values, take the 1000 × 60 fallback.
            if (averageInterval > 0.0) {
                interval = averageInterval;
            } else {
                interval = StringUtils.multiply(1000, 60.0);
            }
        }

        // Stored before super.refresh so a formatter that reads interval during updateFrom, as
        // DateLabelFormatter does, sees the new value.
        this.interval = interval;

        // The shared refresh runs last: it updates the formatter, then builds the tick labels,
        // which call back into this class's formatValue.
        super.refresh();
    }

    /**
     * Converts the boxed element at the clamped index to a double by type code; a Date gives its
     * epoch milliseconds.
     */
    public double valueAt(int index, SearchableList list, NumericType type) {
        // Clamps the index to the list ends, so index -2 reads element 0; the list must be
        // non-null.
        int targetIndex = StringUtils.clamp(index, 0, list.size() - 1);
        Object value = list.get(targetIndex);
        double result;

        switch (((NumericKind) type).typeCode) {
            case 0:
                result = (double) ((Byte) value).byteValue();
                break;
            case 1:
                result = (double) ((Date) value).getTime();
                break;
            case 2:
                result = ((Double) value).doubleValue();
                break;
            case 3:
                result = (double) ((Float) value).floatValue();
                break;
            case 4:
                result = (double) ((Integer) value).intValue();
                break;
            case 5:
                result = (double) ((Long) value).longValue();
                break;
            // Any other type code is read as a Short.
            default:
                result = (double) ((Short) value).shortValue();
        }

        return result;
    }

    @Override
    public final CharSequence formatValue(Comparable value) {
        // The stored value at the index, not the index itself, is what reaches the base formatter.
        double ox = valueAt((int) Math.round(StringUtils.toDouble(value)), this.values, this.valueType);

        int index = (int) Math.round(StringUtils.toDouble(value));
        // The payload lookup uses this class's items list, so lastLabel follows the OHLC labels
        // even when the base cachedItems is unset.
        List items = this.items;
        DataPoint data;
        if (items != null && items.size() > 0) {
            data = getItemAt(index, this.items);
        } else {
            data = new DataPoint();
        }
        if (data != null) {
            Object label = data.payload;
            this.lastLabel = label == null ? this.lastLabel : label;
        }

        // ox is boxed to a Double on its way to the base formatValue.
        return super.formatValue(ox);
    }

    @Override
    public final CharSequence getLabel(Comparable value) {

        // Maps the index to its stored value as formatValue does, but records no payload.
        double ox = valueAt((int) Math.round(StringUtils.toDouble(value)), this.values, this.valueType);

        return super.getLabel(ox);
    }

    @Override
    public final DataPoint getItemAt(int index, SortableList items) {
        // Uses the same clamp as the base version; it is final here, so subclasses cannot change
        // how items are picked.
        int targetIndex = StringUtils.clamp(index, 0, items.size() - 1);
        if (items.size() <= 0) {
            return new DataPoint();
        }
        return (DataPoint) items.get(targetIndex);
    }


    public DataIndexLabelFormatter(Class<?> acceptedType, LabelFormatter formatter) {
        super(acceptedType, formatter);
    }

}
