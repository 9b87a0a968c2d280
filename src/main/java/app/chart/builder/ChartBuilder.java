package app.chart.builder;

import android.content.Context;

import app.chart2.DateAxis;
import app.chart2.LabelledChartView;
import build.ResultHolder;

/**
 * Makes the parts of the charts in the context of the main activity (which sets instance): x
 * axes are time axes (DateAxis), y axes value axes (LabelledChartView), pens are sized in dp.
 */
public final class ChartBuilder {
    /**
     * Null until the main activity sets it, so it must not be used earlier.
     */
    public static ChartBuilder instance;

    public final Context context;

    public ChartBuilder(Context context) {
        this.context = context;
    }

    public ResultHolder newXAxis() {
        return new ResultHolder(new DateAxis(context));
    }

    public ResultHolder newYAxis() {
        return new ResultHolder(new LabelledChartView(context));
    }

    public PenBuilder newPen() {
        // Pen sizes are converted with this context's display metrics, so they follow the device
        // density.
        return new PenBuilder(context.getResources().getDisplayMetrics());
    }
}
