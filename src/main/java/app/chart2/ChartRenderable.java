package app.chart2;

import framework.Attachable;

/**
 * Marker interface for attachable chart drawables.
 */
public interface ChartRenderable extends Attachable {
}
