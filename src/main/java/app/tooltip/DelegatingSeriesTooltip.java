/*
 * Wraps a SwitchableTooltip and forwards each call to it, but keeps the background and stroke
 * transparent and picks a text colour that contrasts with the tooltip container's background. The
 * container is fetched from the service provider on attach and set to null on detach. update reads
 * that container, so it must run only while the wrapper is attached.
 */
package app.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import app.render.RenderStep;
import modifiers.ChartAnnotation;
import chart.tooltip.TooltipContainer;

import app.theme.Theme;

import app.text.StringUtils;

import renderables.RenderableHolder;

import hitinfo.ChartSeriesInfo;
import app.layout.LayoutStore;

import services.ServiceProvider;

public final class DelegatingSeriesTooltip implements SeriesTooltip {

    /**
     * Non-null only from attach until detach; update dereferences it.
     */
    public TooltipContainer tooltipModifier;

    public final SeriesTooltip delegate;

    public DelegatingSeriesTooltip(final SwitchableTooltip tooltip) {
        delegate = tooltip;
    }

    @Override
    public final void update(final LayoutStore state, final boolean animated) {
        // The delegate's update runs first because it binds the text and sets the series colours;
        // the three calls after it then overwrite those colours.
        delegate.update(state, animated);

        delegate.setTooltipBackgroundColor(Color.TRANSPARENT);
        delegate.setTooltipStroke(Color.TRANSPARENT);
        delegate.setTooltipTextColor(StringUtils.getContrastColor(tooltipModifier.getTooltipContainerBackgroundColor()));
    }

    @Override
    public final void attach(final ServiceProvider provider) {
        delegate.attach(provider);

        // The container is looked up by class on each attach, replacing any earlier reference.
        tooltipModifier = provider.getService(TooltipContainer.class);
    }

    @Override
    public final void addAnnotation(final ChartAnnotation annotation) {
        delegate.addAnnotation(annotation);
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final void removeAnnotation(final ChartAnnotation annotation) {
        delegate.removeAnnotation(annotation);
    }

    @Override
    public final void detach() {
        tooltipModifier = null;

        delegate.detach();
    }

    @Override
    public final RenderableHolder getRenderableSeries() {
        return delegate.getRenderableSeries();
    }

    @Override
    public final ChartSeriesInfo getSeriesInfo() {
        return delegate.getSeriesInfo();
    }

    @Override
    public final void applyTheme(final Theme theme) {
        delegate.applyTheme(theme);
    }

    @Override
    public final void drawMarker(Canvas canvas) {
        delegate.drawMarker(canvas);
    }

    @Override
    public final void setTooltipBackgroundColor(int color) {
        // The requested colour is ignored and transparent is passed instead; setTooltipStroke
        // below does the same for the stroke.
        delegate.setTooltipBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void setTooltipStroke(int color) {
        delegate.setTooltipStroke(Color.TRANSPARENT);
    }

    @Override
    public final void setTooltipTextColor(int color) {
        // Text colour is the only colour passed through to the delegate unchanged.
        delegate.setTooltipTextColor(color);
    }

    @Override
    public final boolean isAttached() {
        return delegate.isAttached();
    }

    @Override
    public final void layoutAt(final RenderStep chartView, final PointF point) {
        delegate.layoutAt(chartView, point);
    }
}
