/*
 * Abstract strategy that BaseAnnotation delegates to, bound to one owner annotation. canLayout
 * accepts or rejects freshly computed coordinates, layout writes the placement into layout
 * parameters, and drag, moveBy and draw handle movement and painting.
 */
package annotations;

import android.graphics.Canvas;

import app.widget2.LayoutParams;

public abstract class AnnotationRenderer {
    public final BaseAnnotation owner;

    public AnnotationRenderer(final BaseAnnotation owner) {
        this.owner = owner;
    }

    public abstract void draw(final Canvas canvas);

    public abstract boolean canLayout(final AnnotationCoordinates coordinates, final AnnotationLayoutContext annotationLayoutContext);

    public abstract void drag(final AnnotationCoordinates coordinates, final float dx, final float dy, final AnnotationLayoutContext host);

    public abstract void layout(final AnnotationCoordinates coordinates, final LayoutParams layoutParams);

    public abstract DragHandle createDragHandler(final float x, final float y, final AnnotationStyleProvider context);

    public abstract void moveBy(final float dx, final float dy, final int mode);
}
