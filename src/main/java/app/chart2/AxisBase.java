/*
 * Groups the roles an axis plays into one type; Axis registers itself under it.
 */
package app.chart2;

import app.render.Painter;
import visuals.HitTestFlags;
import framework.Attachable;
import app.chart5.Visitor;
import chart.layout.SurfaceView;
import app.chart5.Updatable;

public interface AxisBase extends ChartContext, Painter, Attachable, Visitor, SurfaceView, HitTestFlags, Updatable {
}
