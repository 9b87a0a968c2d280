/*
 * Keeps a drag point and a visible flag for a crosshair line and asks its CrosshairView to redraw
 * whenever either changes. Start and move show the line at the point, while end and reset hide it.
 * The view reads touchPoint, visible and enabled in onDraw, and crosshairPath is scratch space
 * that the view fills and rewinds on each draw.
 */
package chart.tooltip;

import android.graphics.Path;
import android.graphics.PointF;

import app.chart.modifier.ChartModifier;
import services.ServiceProvider;
import app.widget2.AnnotationHostSurface;
import chart.ChartSeriesHost;

public final class CrosshairTooltipModifier extends BaseTooltipModifier {

    public final Path crosshairPath = new Path();
    public CrosshairView crosshairView;
    public boolean visible;

    public final void postRedraw() {
        // Redraws only while attached, when crosshairView has been set by attach; postInvalidate
        // queues the redraw and may be called off the UI thread.
        if (this.childModifiers.attached) {
            this.crosshairView.postInvalidate();
        }
    }

    @Override
    public final void reset() {
        this.touchPoint.set(Float.NaN, Float.NaN);
        this.visible = false;
        postRedraw();
    }

    /**
     * A new view is created for each attach and added to the modifier surface. detach removes
     * it.
     */
    @Override
    public final void attach(ServiceProvider serviceProviderBase) {
        super.attach(serviceProviderBase);
        ChartSeriesHost modifierSurface = this.themeHolder.getModifierSurface();
        CrosshairView crosshairView2 = new CrosshairView(this, this.themeHolder.getContext());
        this.crosshairView = crosshairView2;
        ((AnnotationHostSurface) modifierSurface).attachBehavior(crosshairView2);
    }

    /**
     * The view is removed before super.detach nulls parentSurface.
     */
    @Override
    public final void detach() {
        ChartModifier chartModifier = (ChartModifier) this.parentSurface;
        CrosshairView view = this.crosshairView;
        ChartSeriesHost modifierSurface = chartModifier.getModifierSurface();
        ((AnnotationHostSurface) modifierSurface).detachBehavior(view);
        super.detach();
    }

    @Override
    public final void onDragStart(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        this.visible = true;
        postRedraw();
    }

    @Override
    public final void onDragMove(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        this.visible = true;
        postRedraw();
    }

    @Override
    public final void onDragEnd(PointF pointF, boolean z) {
        this.touchPoint.set(pointF);
        // End keeps the last point but hides the line.
        this.visible = false;
        postRedraw();
    }
}
