package chart;

import com.scichart.charting.visuals.SciChartSurface;

// Wraps a SciChartSurface so it can be registered as a series listener.
public final class SurfaceHolder {
    public final SciChartSurface surface;

    /**
     * No equals override, so series.C matches only this exact instance.
     */
    public SurfaceHolder(SciChartSurface surface) {
        this.surface = surface;
    }
}
