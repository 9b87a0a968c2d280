package app.chart.render;

import ranges.RangeCalculator;

/**
 * Registered with a data series (SeriesBase.observers) by the range calculator of an axis that
 * shows it, so that a data change marks the axis's data range stale and redraws the axis.
 */
public final class SeriesObserver {
    public final RangeCalculator owner;

    /**
     * Keeps the calculator whose data range a change to the series marks stale.
     */
    public SeriesObserver(RangeCalculator owner) {
        this.owner = owner;
    }
}
