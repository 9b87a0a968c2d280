package app.chart.builder;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class DimensionBuilderBase {
    public final DisplayMetrics metrics;
    public float value;
    public final boolean enabled;

    public DimensionBuilderBase(DisplayMetrics metrics) {
        enabled = true;
        // The value stays 1 until thickness is called.
        value = 1f;
        this.metrics = metrics;
    }

    /**
     * Converts dp to pixels, e.g. 2 dp at density 1.5 gives 3. The cast throws unless this is a
     * PenBuilder.
     */
    public final PenBuilder thickness(float dp) {
        value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (PenBuilder) this;
    }
}
