package app.chart.builder;

import android.util.DisplayMetrics;

import app.render.StrokeColorStyle;

public final class PenBuilder extends DimensionBuilderBase {
    public int color;

    public PenBuilder(DisplayMetrics metrics) {
        super(metrics);
    }

    /**
     * Uses the color field, the enabled flag (always true) and the last value set.
     */
    public final StrokeColorStyle build() {
        // color stays 0 unless it is set before build, and value is taken as it stands at this
        // call.
        return new StrokeColorStyle(color, enabled, value);
    }
}
