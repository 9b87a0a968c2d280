/*
 * Wraps a LabelFormatter behind a read-write lock: refresh updates it from the axis under the
 * write lock, and getLabel and formatValue read it under the read lock. On a date axis, any
 * formatter except IndexAxisFormatter also finds the first renderable series bound to the axis id
 * during refresh and caches that series' label list. formatValue uses those list entries' payloads
 * as extra context for the formatter. refresh ends by formatting every current tick value into
 * labelCache.
 */
package chart.format;

import android.util.Log;

import app.chart.axis.AxisSeriesFilter;
import app.chart.series.BasicPassArgs;
import app.chart.series.OhlcPassArgs;
import app.chart.series.SeriesBase;
import app.chart.axis.AxisComponentBase;
import chart.ChartSurface;
import model.DataPoint;
import app.chart.list.SortableList;
import renderables.RenderableHolder;
import numeric.NumericType;
import app.chart2.Axis;
import app.chart2.AxisCore;
import app.chart2.DateAxis;
import app.text.StringUtils;
import com.scichart.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseLabelFormatter extends AxisComponentBase implements ChartLabelFormatter {
    public final LabelFormatter formatter;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Holds the last non-null payload seen by formatValue; it starts as a plain Object, so the
     * formatter never receives null here.
     */
    public Object lastLabel = new Object();
    /**
     * Set only by refresh; it keeps its earlier value when no matching series is found, and stays
     * null for IndexAxisFormatter.
     */
    public SortableList cachedItems;

    @Override
    public void refresh() {
        // The write lock keeps getLabel and formatValue from reading the formatter while
        // updateFrom changes its state.
        lock.writeLock().lock();
        try {
            formatter.updateFrom(axis);
        } finally {
            lock.writeLock().unlock();
        }


        boolean isScalableChartObservable = axis instanceof DateAxis;
        if (!(this instanceof IndexAxisFormatter) && isScalableChartObservable) {
            ChartSurface multiplexChartView = ((DateAxis) axis).surface;
            if (multiplexChartView != null && multiplexChartView.getRenderableSeries() != null) {
                String bindingKey = ((Axis) axis).axisId;
                // Takes the first renderable series whose filter matches this axis id.
                RenderableHolder holder2 = (RenderableHolder) StringUtils.firstOrNull(multiplexChartView.getRenderableSeries(), new AxisSeriesFilter(bindingKey));

                if (holder2 != null) {
                    com.scichart.charting.visuals.renderableSeries.a_2 xyHolder = (com.scichart.charting.visuals.renderableSeries.a_2) holder2;
                    if (xyHolder.s()) {
                        SeriesBase s = (SeriesBase) xyHolder.q;
                        // Series types other than BasicPassArgs and OhlcPassArgs leave cachedItems
                        // unchanged.
                        if (s instanceof BasicPassArgs) {
                            cachedItems = ((BasicPassArgs) s).labels;
                        } else if (s instanceof OhlcPassArgs) {
                            cachedItems = ((OhlcPassArgs) s).labels;
                        }


                        SeriesBase si = s;
                        NumericType valueType = si.kind;
                    }
                }
            }
        }

        // Cleared before the refill so no labels from an earlier tick set remain.
        labelCache.clear();

        // The loop bound comes from size(), so slots of the array past the stored count are never
        // formatted.
        DoubleValues viewportValues = ((AxisCore) axis).tickCalculator.tickBuffers.tickValues;
        final int len = viewportValues.size();
        final double[] values = viewportValues.getItemsArray();
        for (int i = 0; i < len; i++) {
            CharSequence xStr = this.formatValue(values[i]);
            labelCache.add(xStr);
        }
    }


    @Override
    public CharSequence getLabel(Comparable value) {
        // Passes the value on without any series payload; only the read lock is taken, so several
        // reads can run at once.
        lock.readLock().lock();
        try {
            return formatter.getLabel(value);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Holds one formatted label per tick value, in tick order, and is rebuilt by each refresh.
     */
    public final ArrayList labelCache = new ArrayList();

    @Override
    public CharSequence formatValue(Comparable value) {
        // Outside IndexAxisFormatter, the value is treated as an index into cachedItems to pick up
        // that data point's payload.
        if (!((this instanceof IndexAxisFormatter))) {
            // Rounds to the nearest index, so 4.6 becomes 5; getItemAt clamps indexes that are out
            // of range.
            int index = (int) Math.round(StringUtils.toDouble(value));
            List items = this.cachedItems;
            DataPoint data;
            if (items != null && items.size() > 0) {
                data = getItemAt(index, this.cachedItems);
            } else {
                Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal01");
                data = new DataPoint();
            }
            if (data != null) {
                Object label = data.payload;
                // A null payload keeps the previous label, so payloads A, null, B across three
                // calls give A, A, B.
                lastLabel = label == null ? lastLabel : label;
            }
        }

        // The formatter receives both the raw value and lastLabel.
        lock.readLock().lock();
        try {
            return formatter.formatWithValue(value, lastLabel);
        } finally {
            lock.readLock().unlock();
        }
    }

    public DataPoint getItemAt(int index, SortableList items) {
        // Clamps the index into 0..size-1, so index 12 with 10 items gives 9 and -3 gives 0. For
        // an empty list the size check returns a new DataPoint before get is reached.
        int targetIndex = StringUtils.clamp(index, 0, items.size() - 1);
        if (items.size() <= 0) {
            Log.d("[FormatterLabelProBase]", "transformIndexToObjDataInternal02");
            return new DataPoint();
        }
        return (DataPoint) items.get(targetIndex);
    }

    public BaseLabelFormatter(Class<?> acceptedType, LabelFormatter formatter) {
        super(acceptedType);
        this.formatter = formatter;
    }
}
