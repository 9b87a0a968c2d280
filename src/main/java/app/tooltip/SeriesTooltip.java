/*
 * Contract for a per-series tooltip. It combines the dialog, theming, tooltip host and attach
 * lifecycle interfaces with marker drawing, layout at a point, and setters for background, stroke
 * and text colours.
 */
package app.tooltip;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.render.RenderStep;

import views.TooltipHost;

import hitinfo.ChartSeriesInfo;
import seriesinfo.LoginMessageDialog;

import app.theme.Themeable;

import framework.Attachable;

public interface SeriesTooltip extends LoginMessageDialog, Themeable, TooltipHost, Attachable {
    public abstract void drawMarker(Canvas canvas);

    public abstract ChartSeriesInfo getSeriesInfo();

    /**
     * In AbstractTooltip, the point argument is overwritten with the series' laid-out coordinate.
     */
    public abstract void layoutAt(RenderStep chartView, PointF point);

    public abstract void setTooltipBackgroundColor(int color);

    public abstract void setTooltipStroke(int color);

    public abstract void setTooltipTextColor(int color);
}
