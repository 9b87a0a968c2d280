package app.chart5;

import framework.BaseRenderable;
import app.series.SeriesArrayOps;
import chart.ChartSurface;

/**
 * Holds a series buffer, the owning surface and an offset.
 */
public final class SeriesLayer extends BaseRenderable {

    /**
     * The arguments 21 and 0 are passed through unchanged.
     */
    public final SeriesArrayOps buffer = new SeriesArrayOps(21, 0);

    /**
     * Stored exactly as passed to the constructor, with no null check.
     */
    public final ChartSurface groups;

    public int offset = -32;

    public SeriesLayer(ChartSurface groups) {
        this.groups = groups;
    }

    @Override
    public void dispose() {
        // nothing to release
    }

}
