/*
 * Layout context combining adorner, drawable and surface-view contracts; renderers read its layout
 * size.
 */
package annotations;

import visuals.Adorner;
import framework.ChartDrawable;
import chart.layout.SurfaceView;

public interface AnnotationLayoutContext extends Adorner, ChartDrawable, SurfaceView {
}
