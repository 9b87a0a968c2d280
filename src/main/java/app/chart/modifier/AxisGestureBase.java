/*
 * Keeps a cursor tooltip modifier's two series groups in step with the chart surface this gesture
 * is attached to. attach binds that modifier to this gesture, then clears both groups, points the
 * primary group and its tooltip projection at the surface's X axes, and leaves the secondary group
 * empty. onAttached and onLayoutChanged each redo one of those two halves. detach empties both
 * groups before detaching the tooltip modifier and then the base class.
 */
package app.chart.modifier;

import collections.AxisCollection;
import app.collections.ReadOnlyProjection;
import app.collections.ViewBase;
import services.ServiceProvider;
import chart.ChartSurface;
import chart.tooltip.BaseTooltipModifier;
import chart.tooltip.CompositeTooltipModifier;
import chart.tooltip.CursorTooltipModifier;

public abstract class AxisGestureBase extends SurfaceGestureBase {
    /**
     * Each change to primarySeriesGroup or secondarySeriesGroup here is paired with setSource on
     * the matching tooltip projection, so a group and its projection name the same source.
     */
    public final CursorTooltipModifier axisGroup;
    public boolean enabled2 = true;
    /**
     * Final and true, so every useXAxes branch below runs.
     */
    public final boolean useXAxes = true;

    public AxisGestureBase(CompositeTooltipModifier surface, CursorTooltipModifier axisGroup) {
        super(surface);
        this.axisGroup = axisGroup;
    }

    @Override
    public final void attach(ServiceProvider serviceProvider) {
        super.attach(serviceProvider);
        boolean useXAxes = this.useXAxes;
        CursorTooltipModifier axisGroup = this.axisGroup;
        BaseTooltipModifier.bindModifier(axisGroup, this, useXAxes);
        ViewBase primarySeriesGroup = axisGroup.primarySeriesGroup;
        ReadOnlyProjection primaryTooltips = axisGroup.primaryTooltips;
        // Because the group is cleared first, the check below always sees null. Unless getXAxes
        // returns null, the projection is re-sourced on every attach, even when the group already
        // held those axes.
        if (primarySeriesGroup != null) {
            axisGroup.primarySeriesGroup = null;
            primaryTooltips.setSource(null);
        }
        if (useXAxes) {
            AxisCollection xAxes = surface.getXAxes();
            if (axisGroup.primarySeriesGroup != xAxes) {
                axisGroup.primarySeriesGroup = xAxes;
                primaryTooltips.setSource(xAxes);
            }
        }
        ViewBase secondarySeriesGroup = axisGroup.secondarySeriesGroup;
        ReadOnlyProjection secondaryTooltips = axisGroup.secondaryTooltips;
        // Nothing is assigned to the secondary group afterwards, so attach ends with both it and
        // its projection sourced from null.
        if (secondarySeriesGroup != null) {
            axisGroup.secondarySeriesGroup = null;
            secondaryTooltips.setSource(null);
        }
        if (useXAxes) {
            if (axisGroup.secondarySeriesGroup != null) {
                axisGroup.secondarySeriesGroup = null;
                secondaryTooltips.setSource(null);
            }
        }
    }

    @Override
    public final void detach() {
        CursorTooltipModifier axisGroup = this.axisGroup;
        // Both groups are released before axisGroup.detach and before super.detach nulls
        // surface, which the base detach needs.
        if (axisGroup.primarySeriesGroup != null) {
            axisGroup.primarySeriesGroup = null;
            axisGroup.primaryTooltips.setSource(null);
        }
        if (axisGroup.secondarySeriesGroup != null) {
            axisGroup.secondarySeriesGroup = null;
            axisGroup.secondaryTooltips.setSource(null);
        }
        axisGroup.detach();
        super.detach();
    }

    @Override
    public final void onAttached(ChartSurface surface) {
        // Redoes the primary half of attach. The axes are read from the surface field, not from
        // the surface argument, which is unused.
        CursorTooltipModifier axisGroup = this.axisGroup;
        ViewBase primarySeriesGroup = axisGroup.primarySeriesGroup;
        ReadOnlyProjection primaryTooltips = axisGroup.primaryTooltips;
        if (primarySeriesGroup != null) {
            axisGroup.primarySeriesGroup = null;
            primaryTooltips.setSource(null);
        }
        if (useXAxes) {
            AxisCollection xAxes = this.surface.getXAxes();
            if (axisGroup.primarySeriesGroup != xAxes) {
                axisGroup.primarySeriesGroup = xAxes;
                primaryTooltips.setSource(xAxes);
            }
        }
    }

    @Override
    public final void onLayoutChanged(ChartSurface surface) {
        // Redoes the secondary half of attach, so the group and its projection end up null. The
        // surface argument is unused.
        CursorTooltipModifier axisGroup = this.axisGroup;
        ViewBase secondarySeriesGroup = axisGroup.secondarySeriesGroup;
        ReadOnlyProjection secondaryTooltips = axisGroup.secondaryTooltips;
        if (secondarySeriesGroup != null) {
            axisGroup.secondarySeriesGroup = null;
            secondaryTooltips.setSource(null);
        }
        if (useXAxes) {
            if (axisGroup.secondarySeriesGroup != null) {
                axisGroup.secondarySeriesGroup = null;
                secondaryTooltips.setSource(null);
            }
        }
    }
}
