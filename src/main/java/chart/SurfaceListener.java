/*
 * Callbacks for a surface being attached, detached or laid out again, and for modifier frame
 * events.
 */
package chart;

import app.chart5.FrameTick;

public interface SurfaceListener {
    void onAttached(ChartSurface primarySurface);

    void onDetached(ChartSurface primarySurface);

    void onLayoutChanged(ChartSurface primarySurface);

    void onModifierEvent(FrameTick e);
}
