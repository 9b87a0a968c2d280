/*
 * Base for chart modifiers that follow a drag point. On attach it joins the given service
 * provider, looks up the chart modifier and chart surface services, and subclasses then handle
 * drag start, move and end plus reset. The attached state lives in the childModifiers container,
 * so isAttached and the subclass guards read its flag. bindModifier wires one modifier from
 * another in a fixed order: attach to the same registry, apply the surface theme, then set the
 * enabled flag.
 */
package chart.tooltip;

import android.graphics.PointF;

import app.chart.modifier.ChartModifier;
import app.chart.modifier.ChartModifierApi;
import app.chart.modifier.GridModifier;
import framework.Attachable;
import services.ServiceContainer;
import services.ServiceProvider;
import app.theme.Theme;
import app.theme.ThemeHelper;
import app.theme.Themeable;
import app.text.StringUtils;
import chart.ChartSurface;

public abstract class BaseTooltipModifier implements Attachable, Themeable {

    /**
     * The active flag of this container serves as the attached state for isAttached and for every
     * update guard.
     */
    public final ServiceContainer childModifiers = new ServiceContainer(5);

    public ChartModifierApi parentSurface;
    public ChartSurface themeHolder;
    /**
     * NaN in both coordinates means no touch point is held; attach and the subclass resets put it
     * back to that.
     */
    public PointF touchPoint = new PointF(Float.NaN, Float.NaN);
    public boolean enabled;

    /**
     * Type that the ChartModifierApi service must match in attach; it is also passed into tooltip
     * creation in SeriesTooltipModifierBase.apply.
     */
    public final Class surfaceType = GridModifier.class;

    public static void bindModifier(BaseTooltipModifier baseTooltipModifier, ChartModifierApi chartModifierApi, boolean z) {
        // Does nothing while the registry is not attached, so a modifier is never attached to a
        // detached registry.
        if (!((ChartModifier) chartModifierApi).serviceRegistry.attached) {
            return;
        }
        ServiceContainer serviceContainer = ((ChartModifier) chartModifierApi).serviceRegistry;
        baseTooltipModifier.attach(serviceContainer);
        Theme resolveTheme = ThemeHelper.resolveTheme(serviceContainer.getService(ChartSurface.class).getTheme());
        baseTooltipModifier.applyTheme(resolveTheme);
        baseTooltipModifier.setEnabled(z);
    }

    public abstract void onDragEnd(PointF pointF, boolean z);

    public abstract void onDragMove(PointF pointF, boolean z);

    public abstract void onDragStart(PointF pointF, boolean z);

    @Override
    public void attach(ServiceProvider serviceProviderBase) {
        this.childModifiers.attach(serviceProviderBase);
        // The looked-up service goes through requireInstance with surfaceType (GridModifier) and a
        // message format before it is stored.
        this.parentSurface = (ChartModifierApi) StringUtils.requireInstance(serviceProviderBase.getService(ChartModifierApi.class), this.surfaceType, "Expected instance of %s");
        this.themeHolder = serviceProviderBase.getService(ChartSurface.class);
        this.touchPoint.set(Float.NaN, Float.NaN);
    }

    @Override
    public void detach() {
        // reset runs before childModifiers.detach, so the attached flag is still set and subclass
        // resets can still redraw and clear their views.
        reset();
        this.parentSurface = null;
        this.themeHolder = null;
        this.childModifiers.detach();
    }

    @Override
    public final boolean isAttached() {
        return this.childModifiers.attached;
    }

    @Override
    public void applyTheme(Theme theme) {
    }

    public abstract void reset();

    public final void setEnabled(boolean z) {
        // Setting the current value again does nothing.
        if (this.enabled == z) {
            return;
        }
        this.enabled = z;
        this.touchPoint = new PointF(Float.NaN, Float.NaN);
        if (z && !Float.isNaN(this.touchPoint.x) && !Float.isNaN(this.touchPoint.y)) {
            onDragStart(this.touchPoint, true);
        } else {
            reset();
        }
    }
}
