/*
 * Supplies candle tooltips by routing every request through createOhlcTooltip, so every info is
 * cast to OhlcPointInfo. The tooltip field is public and set from outside; until it is assigned,
 * GridModifier requests receive null.
 */
package app.chart.mini;

import android.content.Context;

import app.tooltip.SeriesTooltip;

import hitinfo.ChartSeriesInfo;
import hitinfo.OhlcPointInfo;
import hitinfo.TooltipInfoProvider;

import app.chart.modifier.GridModifier;

/**
 * Gives the shared OhlcTooltip for the cursor modifier (GridModifier); other modifiers use the
 * default.
 */
public final class TooltipFactory extends TooltipInfoProvider {
    public OhlcTooltip tooltip;

    public TooltipFactory(int type) {
        super(type);
    }

    @Override
    public SeriesTooltip createOhlcTooltip(Context context, OhlcPointInfo seriesInfo, Class class_) {
        return class_ == GridModifier.class ? (SeriesTooltip)this.tooltip : super.createOhlcTooltip(context, seriesInfo, class_);
    }

    @Override
    public SeriesTooltip createTooltip(Context context, ChartSeriesInfo seriesInfo, Class class_) {
        // An info that is not an OhlcPointInfo makes this cast throw ClassCastException.
        return this.createOhlcTooltip(context, (OhlcPointInfo)seriesInfo, class_);
    }
}
