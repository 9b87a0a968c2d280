package chart;

import services.ServiceAware;
import visuals.Positionable;
import visuals.Selectable;

/**
 * Chart-level surface that hosts a modifier surface.
 */
public interface ModifierChartSurface extends
        Selectable, Positionable, ServiceAware {

    /**
     * The modifier surface is a ChartSeriesHost, not a ChartSurface.
     */
    ChartSeriesHost getModifierSurface();
}
