/*
 * Groups the hit-test, adorner, drawable and surface-view contracts into one type without adding
 * members.
 */
package chart;

import chart.layout.SurfaceView;
import visuals.Adorner;
import framework.ChartDrawable;
import visuals.HitTestFlags;

public interface ChartSeriesHost extends
        HitTestFlags,
        Adorner,
        ChartDrawable,
        SurfaceView {
}
