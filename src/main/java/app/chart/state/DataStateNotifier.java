package app.chart.state;

import app.chart.list.SearchableList;

/**
 * The DataState a series updates after every append or insert, while it still holds its write
 * lock.
 */
public final class DataStateNotifier extends DataState {

    /** Takes the sort state from the list, which keeps it up to date as values are added. */
    public final void onDataChanged(SearchableList xValues) {
        ready = xValues.isSorted();
        // Every append or insert marks ranges stale, even when the values stayed sorted.
        changed = true;
    }
}
