package app.chart.state;

/**
 * What a series knows about its x values. ready: they are sorted ascending, so the first and last
 * are the minimum and maximum and indexes can be searched; changed: the values changed since
 * ranges were last taken from them. A cleared series is both (an empty list is sorted).
 */
public class DataState {
    /**
     * Both start true, which matches an empty series: it is sorted, and no ranges have been taken
     * yet.
     */
    public boolean ready = true;
    public boolean changed = true;
}
