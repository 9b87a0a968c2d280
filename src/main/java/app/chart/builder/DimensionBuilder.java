package app.chart.builder;

import android.util.DisplayMetrics;

import app.render.StrokeColorStyle;

public final class DimensionBuilder extends DimensionBuilderBase {
    public int unit;

    public DimensionBuilder(DisplayMetrics metrics) {
        super(metrics);
    }

    /**
     * Uses the unit field, the enabled flag (always true) and the last value set.
     */
    public final StrokeColorStyle build() {
        return new StrokeColorStyle(unit, enabled, value);
    }
}
