package app.chart2;

import framework.ChartDrawable;

/**
 * Per-pass counters; clear() resets all five to zero.
 */
public final class RenderCounters implements ChartDrawable {
    public int drawCount;
    public int hitCount;
    public int pointCount;
    public int skipCount;
    public int visibleCount;

    @Override
    public final void clear() {
        drawCount = 0;
        pointCount = 0;
        hitCount = 0;
        visibleCount = 0;
        skipCount = 0;
    }
}
