/*
 * Read-only flags telling whether a list is sorted and evenly spaced.
 */
package app.chart.list;

public interface SortInfo {
    boolean isEquallySpaced();

    boolean isSorted();
}
