package app.chart.axis;

import framework.Attachable;

/**
 * A part of an axis (label formatter, tick calculator) attached to the axis's services; refresh
 * recomputes what it derives from the axis.
 */
public interface AxisComponent extends Attachable {
    /**
     * Called to recompute derived values after the axis changes.
     */
    void refresh();
}
