package chart.render;

import chart.ChartComponent;

/**
 * Marker type for chart components that fill render buffers; it adds no members.
 */
public interface SeriesRenderable extends ChartComponent {
}
