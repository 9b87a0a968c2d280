/*
 * Adds index search, with a caller-chosen mode, to sortable lists.
 */
package app.chart.list;

public interface SearchableList<T extends Comparable> extends SortableList<T>, SortInfo {
    int findIndex(T value, int searchMode);
}
