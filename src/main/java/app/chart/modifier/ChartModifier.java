/*
 * Base for chart modifiers that keep their own service registry, bind to a ChartSurface on attach,
 * and answer surface queries only while attached. The constructor registers the modifier in its
 * own registry under ChartModifierApi. attach then links that registry to the given provider,
 * takes the ChartSurface from it and applies the surface's resolved theme. getContext,
 * getModifierSurface and the X-axis helpers check the registry's attached flag and return null or
 * an empty list once detach has cleared it. The lifecycle hooks are empty, so a subclass overrides
 * only the ones it needs.
 */
package app.chart.modifier;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import collections.AxisCollection;
import app.chart.axis.AxisMatchers;
import app.chart2.AxisBase;
import app.chart5.FrameTick;
import app.gesture.ModifierBase;
import services.ServiceContainer;
import services.ServiceProvider;
import app.theme.Theme;
import app.theme.ThemeHelper;
import app.text.StringUtils;
import chart.ChartSurface;
import chart.ChartSeriesHost;

public abstract class ChartModifier extends ModifierBase implements ChartModifierApi {
    /**
     * Read by isEnabled, which TouchModifierBase.handleTouch checks before dispatching any point.
     */
    public boolean enabled = true;
    public ChartSurface surface;
    public final ServiceContainer serviceRegistry = new ServiceContainer(5);
    public boolean initialized;

    public ChartModifier() {
        // A lookup of ChartModifierApi through this modifier's registry finds the modifier itself.
        this.serviceRegistry.register(ChartModifierApi.class, this);
    }

    @Override
    public void attach(ServiceProvider provider) {
        // The registry is attached first so that isAttached is already true when applyTheme runs
        // below. If the provider returns no ChartSurface, the getTheme call on the next line
        // throws a NullPointerException.
        this.serviceRegistry.attach(provider);
        this.surface = provider.getService(ChartSurface.class);
        Theme theme = ThemeHelper.resolveTheme(this.surface.getTheme());

        // resolveTheme can give null, and in that case no theme is applied on attach.
        if (theme != null) {
            applyTheme(theme);
        }
    }

    /**
     * Undoes attach: the registry is detached and the surface dropped.
     */
    @Override
    public void detach() {
        this.serviceRegistry.detach();
        this.surface = null;
    }

    @Override
    public void onAttached(ChartSurface surface) {
    }

    @Override
    public void applyTheme(Theme theme) {
    }

    @Override
    public void onLayoutChanged(ChartSurface surface) {
    }

    @Override
    public void onModifierEvent(FrameTick tick) {
    }

    /**
     * This is final and empty, so no subclass can react to a reset here.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public void onDetached(ChartSurface surface) {
    }

    @Override
    public final ServiceProvider getServices() {
        return this.serviceRegistry;
    }

    @Override
    public final boolean isAttached() {
        // This reflects the registry's flag, not whether surface is set.
        return this.serviceRegistry.attached;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public final Context getContext() {
        // The guard uses the attached flag rather than a null check on surface.
        return this.serviceRegistry.attached ? this.surface.getContext() : null;
    }

    public final ChartSeriesHost getModifierSurface() {
        return this.serviceRegistry.attached ? this.surface.getModifierSurface() : null;
    }

    public final List getXAxisList() {
        // While attached this returns the surface's own axis collection; otherwise it returns an
        // immutable empty list.
        return this.serviceRegistry.attached ? this.surface.getXAxes() : Collections.emptyList();
    }

    /**
     * There are three outcomes: null when detached or when the X axes are empty, the first axis
     * accepted by AxisMatchers.ANY_AXIS, or an exception when axes exist but none is accepted.
     */
    public final AxisBase findMatchingXAxis() {
        if (this.serviceRegistry.attached) {
            AxisCollection xAxes = this.surface.getXAxes();
            if (StringUtils.isEmpty(xAxes)) {
                return null;
            } else {
                Object axis = StringUtils.firstOrNull(xAxes, AxisMatchers.ANY_AXIS);

                if (axis != null) {
                    return (AxisBase) axis;
                } else {
                    // This is reached only with a non-empty axis collection in which no element
                    // matched.
                    throw new UnsupportedOperationException("There is no match");
                }
            }
        } else {
            return null;
        }
    }
}
