/*
 * Chooses, by an integer mode read at each call, which hit-test info and tooltip objects the
 * chart's tooltip provider builds. In mode 1, createInfo hands off to createXyInfo, which wraps
 * the attached series in a LinePointInfo. In mode 0, createTooltip casts the info to XyPointInfo
 * and routes it through createXyTooltip, which builds a PriceTooltip only when the requesting
 * modifier class is GridModifier. Any other mode or modifier class falls back to the base
 * provider.
 */
package app.chart.mini;

import android.content.Context;

import app.tooltip.SeriesTooltip;

import hitinfo.ChartSeriesInfo;
import hitinfo.LinePointInfo;
import hitinfo.TooltipInfoProvider;
import hitinfo.XyPointInfo;

import app.chart.modifier.GridModifier;

import renderables.RenderableHolder;
import series.LineSeries;

/**
 * Mode 1 makes line point infos; mode 0 makes PriceTooltips for the cursor modifier
 * (GridModifier).
 */
public final class ChartDataFactory extends TooltipInfoProvider {
    /**
     * Read on every call rather than cached, so changing it after construction switches how later
     * requests are served.
     */
    public int mode;
    public ChartDataFactory() {
        this(0);
    }
    public ChartDataFactory(int mode) {
        super(1);
        this.mode = mode;
    }
    @Override
    public final ChartSeriesInfo createInfo() {
        switch(this.mode) {
            case 1: {
                return createXyInfo();
            }
            default: {
                return super.createInfo();
            }
        }
    }
    @Override
    public final XyPointInfo createXyInfo() {
        switch(this.mode) {
            case 1: {
                // Assumes the attached series is a LineSeries.
                LinePointInfo info = new LinePointInfo((LineSeries)this.series);
                return (XyPointInfo)info;
            }
            default: {
                return super.createXyInfo();
            }
        }
    }
    @Override
    public SeriesTooltip createTooltip(Context context, ChartSeriesInfo series, Class class_) {
        switch(this.mode) {
            case 0: {
                // In mode 0 the info must be an XyPointInfo, or this cast throws
                // ClassCastException.
                return this.createXyTooltip(context, (XyPointInfo)series, class_);
            }
            default: {
                return super.createTooltip(context, series, class_);
            }
        }
    }
    @Override
    public final SeriesTooltip createXyTooltip(Context context, XyPointInfo series, Class class_) {
        switch(this.mode) {
            case 0: {
                if(class_ != GridModifier.class) {
                    return super.createXyTooltip(context, series, class_);
                } else {
                    // A new PriceTooltip is made for each request, with mode 1 passed to its base
                    // tooltip class.
                    PriceTooltip tooltip = new PriceTooltip(context, series, 1);
                    return tooltip;
                }
            }
            default: {
                return super.createXyTooltip(context, series, class_);
            }
        }
    }
}
