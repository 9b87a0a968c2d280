package app.chart2;

import framework.Attachable;
import framework.Disposable;
import lifecycle.AnnotationAware;
import app.render.Painter;

/**
 * Lifecycle contract for chart drawables.
 */
public interface ChartRenderHost extends Painter, Attachable, AnnotationAware, Disposable {
}
