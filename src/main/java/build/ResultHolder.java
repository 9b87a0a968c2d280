package build;

import app.chart.list.Range;
import app.chart2.Axis;

/**
 * An axis being set up by the chart builder (app.chart.builder.ChartBuilder); value is the axis.
 */
public final class ResultHolder {
    public final Axis value;

    public ResultHolder(Axis value) {
        this.value = value;
    }

    /**
     * Sets the axis's visible range at once.
     */
    public ResultHolder withVisibleRange(Range range) {
        // Duration 0 applies the range without animation.
        value.animateToRange(range, 0L);
        // Returns itself so builder calls can chain.
        return this;
    }
}
