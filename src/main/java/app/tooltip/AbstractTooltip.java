/*
 * Base tooltip view for one series' hit-test info: it owns a rounded background drawable, a marker
 * paint and dp-derived sizes, and it leaves text binding to subclasses. The final update method
 * refreshes the shared ChartSeriesInfo from the layout state and then calls bind, so subclasses
 * format the refreshed values. drawMarker and layoutAt both read seriesInfo.xyCoordinate. attach
 * and detach only flip the flag that isAttached reports, and all colour setters write to the same
 * background drawable.
 */
package app.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.render.RenderStep;

import views.TooltipBase;

import hitinfo.ChartSeriesInfo;
import app.layout.LayoutStore;

import app.theme.Theme;

import services.ServiceProvider;

import renderables.RenderableHolder;

import app.text.StringUtils;

public abstract class AbstractTooltip extends TooltipBase implements SeriesTooltip {

    /**
     * The constructor sets this drawable as the view's background, so the colour and stroke
     * setters below change what is drawn without replacing the drawable.
     */
    public final GradientDrawable background = new GradientDrawable();
    /**
     * Marker circle radius in pixels, kept unrounded, unlike the padding and stroke width.
     */
    public final float radius;

    public final RenderableHolder renderableSeries;
    public final int strokeWidth;

    public final ChartSeriesInfo seriesInfo;

    public final Paint paint = new Paint();

    /**
     * True from attach until detach; it starts false.
     */
    public boolean active;

    public AbstractTooltip(final Context context, final ChartSeriesInfo seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
        renderableSeries = seriesInfo.series;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // applyDimension multiplies dp by the display density. At density 1.5 the radius is 7.5
        // px, the padding of 4.5 rounds to 5 px, and the stroke of 3.0 rounds to 3 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics));
        setPadding(padding, padding, padding, padding);
        strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, metrics));
        setBackground(background);
    }

    public abstract void bind(final ChartSeriesInfo seriesInfo);

    @Override
    public final void update(final LayoutStore renderContext, final boolean isFirst) {
        final ChartSeriesInfo seriesInfo = this.seriesInfo;

        // refresh must run before bind, or bind would format the values from the previous hit.
        seriesInfo.refresh(renderContext, isFirst);
        bind(seriesInfo);
    }

    @Override
    public final void attach(final ServiceProvider provider) {
        active = true;
    }

    @Override
    public final void clear() {
        seriesInfo.clear();
    }

    @Override
    public final void applyTheme(final Theme theme) {
    }

    @Override
    public final void detach() {
        active = false;
    }

    @Override
    public final RenderableHolder getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final ChartSeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public final void drawMarker(final Canvas canvas) {
        ChartSeriesInfo seriesInfo = this.seriesInfo;

        PointF point = seriesInfo.xyCoordinate;
        int color = seriesInfo.seriesColor;

        // A single Paint is reused for every marker, so its colour is set again on each draw.
        Paint paint = this.paint;

        paint.setColor(color);

        canvas.drawCircle(point.x, point.y, radius, paint);
    }

    /**
     * The background gets the colour at 70% opacity and the stroke gets the full colour, while the
     * text gets a contrast colour computed from seriesInfo.seriesColor.
     */
    public final void setSeriesColor(int color) {
        setTooltipBackgroundColor(StringUtils.withOpacity(color, 0.7f));
        setTooltipStroke(color);
        setTooltipTextColor(StringUtils.getContrastColor(seriesInfo.seriesColor));
    }

    @Override
    public final void setTooltipBackgroundColor(@ColorInt int color) {
        background.setColor(color);
    }

    @Override
    public final void setTooltipStroke(@ColorInt int color) {
        background.setStroke(strokeWidth, color);
    }

    @Override
    public final void setTooltipTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public final boolean isAttached() {
        return active;
    }

    @Override
    public final void layoutAt(final RenderStep chartView, final PointF point) {
        final ChartSeriesInfo seriesInfo = this.seriesInfo;

        // The render step receives this view and the data coordinate first; point is then filled
        // in as an output parameter with that same coordinate.
        chartView.accept(this, seriesInfo.xyCoordinate);
        point.set(seriesInfo.xyCoordinate);
    }
}
