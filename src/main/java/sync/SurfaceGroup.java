package sync;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;

/**
 * The charts drawn one above the other on the mini chart view (the price chart and the volume
 * chart, which share the time axis).
 */
public final class SurfaceGroup {
    public final ArrayList<SciChartSurface> surfaces = new ArrayList<>();

    /** A surface already in the group is not added twice. */
    public final void add(SciChartSurface surface) {
        // Nulls are ignored; contains goes by equals and scans the whole list.
        if (surface != null && !surfaces.contains(surface)) {
            surfaces.add(surface);
        }
    }
}
