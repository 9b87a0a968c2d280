/*
 * A series that exposes the list holding its main plotted values.
 */
package app.chart.series;

import app.chart.list.SortableList;

public interface PrimarySeries extends BaseSeries {
    public SortableList getPrimaryValues();
}
