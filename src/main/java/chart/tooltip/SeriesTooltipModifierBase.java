/*
 * Adds a series filter and a series source to the base modifier. As a projection function, it
 * turns each series into its tooltip through apply. setSeries gives a new source to the tooltip
 * projection of every group, so the tooltips follow the series list.
 */
package chart.tooltip;

import android.content.Context;

import java.util.Iterator;

import app.chart.modifier.SeriesScope;
import app.collections.ViewBase;
import hitinfo.ChartSeriesInfo;
import hitinfo.TooltipInfoProvider;
import collections.ItemArray;
import functions.ProjectionFunction;
import app.text.StringUtils;

public abstract class SeriesTooltipModifierBase extends BaseTooltipModifier implements ProjectionFunction {

    public SeriesScope seriesFilter;
    public ViewBase seriesGroup;

    /**
     * Builds the tooltip view from the series' tooltip provider, using its series info and this modifier's
     * surface type.
     */
    @Override
    public final Object apply(Object obj) {
        TooltipInfoProvider payload = ((com.scichart.charting.visuals.renderableSeries.a_2) obj).t;
        Context context = ((com.scichart.charting.visuals.renderableSeries.a_2) payload.series).getContext();
        ChartSeriesInfo state = payload.getState();
        StringUtils.checkNotNull(context, "context");
        return payload.createTooltip(context, state, this.surfaceType);
    }

    /**
     * Passing the same source again does nothing. Otherwise this must be a
     * MultiSeriesTooltipModifier, because the cast below throws ClassCastException for any other
     * subclass.
     */
    public final void setSeries(ItemArray itemArray) {
        if (this.seriesGroup == itemArray) {
            return;
        }
        this.seriesGroup = itemArray;
        MultiSeriesTooltipModifier multiSeriesTooltipModifier = (MultiSeriesTooltipModifier) this;
        ViewBase viewBase = multiSeriesTooltipModifier.seriesGroup;
        Iterator iterator = multiSeriesTooltipModifier.seriesGroups.iterator();
        while (iterator.hasNext()) {
            ((SeriesTooltipGroup) iterator.next()).tooltips.setSource(viewBase);
        }
    }
}
