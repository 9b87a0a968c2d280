package annotations;

import app.base.Adorner;
import app.base.ChartDrawable;
import app.graphics.SurfaceView;

/**
 * Surface and drawing context used for laying out annotations.
 */
public interface AnnotationLayoutContext extends Adorner, ChartDrawable, SurfaceView {
}
