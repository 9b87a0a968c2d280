/*
 * Holder for per-axis zoom amounts that LegendModifier fills on each scale step.
 */
package app.chart.modifier;

public abstract class ZoomDelta {
    public double zoomX;
    public double zoomY;

    public ZoomDelta() {
    }
}
