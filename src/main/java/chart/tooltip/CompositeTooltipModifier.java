/*
 * Combines per-series tooltips with a crosshair. The series tooltips come from the inherited
 * MultiSeriesTooltipModifier behaviour through one SeriesTooltipGroup, and each drag event and
 * reset is passed on to an owned CrosshairTooltipModifier after the tooltip work. The crosshair is
 * attached through bindModifier during attach and detached before the parent's detach.
 */
package chart.tooltip;

import android.graphics.PointF;

import app.chart.modifier.GridModifier;
import services.ServiceProvider;

public final class CompositeTooltipModifier extends MultiSeriesTooltipModifier {

    public final SeriesTooltipGroup seriesGroupModifier = new SeriesTooltipGroup(this);
    public final CrosshairTooltipModifier crosshairModifier = new CrosshairTooltipModifier();

    public CompositeTooltipModifier() {
        // Registering the single group lets the inherited update, clear and theme loops cover it.
        this.seriesGroups.add(this.seriesGroupModifier);
    }

    @Override
    public final void attach(ServiceProvider serviceProviderBase) {
        super.attach(serviceProviderBase);
        // The crosshair starts enabled only when the GridModifier is visible.
        boolean isVisible = ((GridModifier) this.parentSurface).visible;
        bindModifier(this.crosshairModifier, this.parentSurface, isVisible);
    }

    @Override
    public final void detach() {
        // The crosshair detaches first, while parentSurface is still set. super.detach nulls it.
        this.crosshairModifier.detach();
        super.detach();
    }

    @Override
    public final void reset() {
        this.touchPoint.set(Float.NaN, Float.NaN);
        clearTooltips();
        this.crosshairModifier.reset();
    }

    @Override
    public final void onDragStart(PointF pointF, boolean z) {
        PointF pointF2 = this.seriesGroupModifier.point;
        // The group's point is the position at which updateTooltips lays out each tooltip, so it
        // must be set before super runs; the crosshair gets the same copied point.
        pointF2.set(pointF);
        super.onDragStart(pointF, z);
        this.crosshairModifier.onDragStart(pointF2, z);
    }

    @Override
    public final void onDragMove(PointF pointF, boolean z) {
        PointF pointF2 = this.seriesGroupModifier.point;
        pointF2.set(pointF);
        super.onDragMove(pointF2, z);
        this.crosshairModifier.onDragMove(pointF2, z);
    }

    @Override
    public final void onDragEnd(PointF pointF, boolean z) {
        super.onDragEnd(pointF, z);
        this.crosshairModifier.onDragEnd(pointF, z);
    }
}
