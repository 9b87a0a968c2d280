package app.chart2;

/**
 * Told by a range when its bounds change, with the new minimum and maximum.
 */
public interface RangeObserver {
    /**
     * Both new bounds come in one call, the minimum first.
     */
    void onRangeChanged(Comparable min, Comparable max);
}
