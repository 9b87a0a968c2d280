/*
 * Labelled chart view whose constructor swaps in a fresh point converter, hides its view, sets the
 * always auto-range policy and passes xRange to setGrowBy.
 */
package chart;

import android.content.Context;
import android.view.View;

import app.chart.list.DoubleRange;
import app.chart2.AxisCore;
import app.chart2.LabelledChartView;
import app.chart2.UpdatePolicy;
import chart.render.SeriesPointConverter;
import chart.render.SeriesRenderable;

public final class ChartView extends LabelledChartView {

    public ChartView(Context context, DoubleRange xRange) {
        super(context);
        SeriesPointConverter pointConverter = new SeriesPointConverter(1);
        SeriesRenderable current = this.pointConverter;
        // The swap detaches the old converter, attaches the new one and invalidates the view. A
        // freshly made converter is never the current one, so this branch always runs.
        if (current != pointConverter) {
            AxisCore.detachIfActive(this, current);
            this.pointConverter = pointConverter;
            AxisCore.attachIfActive(this, pointConverter);
            invalidate(true);
        }
        if (mode != View.GONE) {
            mode = View.GONE;
            getView().setVisibility(View.GONE);
        }
        this.setAutoRange(UpdatePolicy.Always);
        this.setGrowBy(xRange);
    }
}
