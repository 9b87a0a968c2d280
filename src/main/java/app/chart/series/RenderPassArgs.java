/*
 * Series queries for rendering: type code, presence of data and value bounds over an index window.
 */
package app.chart.series;

import app.chart.list.Range;
import app.chart.list.SortInfo;
import app.chart.list.TypedRange;

public interface RenderPassArgs extends SortInfo {
    public int getSeriesType();

    public boolean hasValues();

    public Range getRangeData(TypedRange xRange);
}
