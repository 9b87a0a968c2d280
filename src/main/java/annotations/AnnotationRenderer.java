package annotations;

import android.graphics.Canvas;

import app.widget2.LayoutParams;

/**
 * Per-annotation strategy for drawing, layout and dragging. It is bound to one owner.
 */
public abstract class AnnotationRenderer {
    public final BaseAnnotation owner;

    public AnnotationRenderer(final BaseAnnotation owner) {
        this.owner = owner;
    }

    public abstract void draw(final Canvas p0);

    /**
     * Returning false makes the owner invalidate the surface instead of calling layout.
     */
    public abstract boolean canLayout(final AnnotationCoordinates p0, final AnnotationLayoutContext annotationLayoutContext);

    public abstract void drag(final AnnotationCoordinates p0, final float p1, final float p2, final AnnotationLayoutContext p3);

    public abstract void layout(final AnnotationCoordinates p0, final LayoutParams layoutParams);

    public abstract DragHandle createDragHandler(final float p0, final float p1, final AnnotationStyleProvider p2);

    public abstract void moveBy(final float p0, final float p1, final int p2);
}
