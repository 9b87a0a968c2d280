package chart;

import android.content.Context;
import android.view.View;

import app.chart.list.DoubleRange;
import app.chart2.ChartViewBase;
import app.chart2.LabelledChartView;
import app.chart2.UpdatePolicy;
import chart.render.SeriesPointConverter;
import chart.render.SeriesRenderable;

public final class ChartView extends LabelledChartView {

    public ChartView(Context context, DoubleRange xRange) {
        super(context);
        SeriesPointConverter pointConverter = new SeriesPointConverter(1);
        SeriesRenderable current = renderable;
        // The old renderable is detached before the new one is attached, and the refresh runs only
        // when it actually changed.
        if (current != pointConverter) {
            ChartViewBase.detachRenderable(this, current);
            renderable = pointConverter;
            ChartViewBase.attachRenderable(this, pointConverter);
            refresh(true);
        }
        // The check avoids a repeated setVisibility call when the host is already gone.
        if (hostVisibility != View.GONE) {
            hostVisibility = View.GONE;
            hostView.setVisibility(View.GONE);
        }
        this.setAutoRange(UpdatePolicy.Always);
        this.setGrowBy(xRange);
    }
}
