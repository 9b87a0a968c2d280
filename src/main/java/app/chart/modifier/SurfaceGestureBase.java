/*
 * Binds a series tooltip modifier to this gesture and feeds it the surface's renderable series
 * while the interaction property is true. The series is cleared on detach and re-synced in
 * onDetached.
 */
package app.chart.modifier;

import framework.BoolProperty;
import services.ServiceProvider;
import chart.ChartSurface;
import chart.tooltip.BaseTooltipModifier;
import chart.tooltip.CompositeTooltipModifier;
import chart.tooltip.SeriesTooltipModifierBase;

public abstract class SurfaceGestureBase extends TouchModifierBase {
    public final SeriesTooltipModifierBase surface2;
    public final BoolProperty interaction = new BoolProperty(new SurfaceModifierAdapter(this), true);

    public SurfaceGestureBase(CompositeTooltipModifier surface2) {
        this.surface2 = surface2;
    }

    @Override
    public void attach(ServiceProvider serviceProvider) {
        super.attach(serviceProvider);
        BoolProperty interaction = this.interaction;
        boolean value = interaction.value;
        BaseTooltipModifier.bindModifier(surface2, this, value);
        // Clearing first means that when interaction is false at attach, the tooltip modifier is
        // left with no series.
        surface2.setSeries(null);
        if (interaction.value) {
            surface2.setSeries(surface.getRenderableSeries());
        }
    }

    @Override
    public void detach() {
        surface2.setSeries(null);
        surface2.detach();
        // super.detach is not called. Instead, surface is nulled and serviceRegistry detached
        // here, after surface2 has released the series.
        surface = null;
        serviceRegistry.detach();
    }

    @Override
    public final void onDetached(ChartSurface surface) {
        surface2.setSeries(null);
        if (interaction.value) {
            surface2.setSeries(this.surface.getRenderableSeries());
        }
    }
}
