/*
 * Forwards pointer movement to an annotation's renderer under a SuspendLock, keeping a running
 * offset that starts from the values given at construction.
 */
package annotations;

import app.chart.base.SuspendLock;

public final class DragHandler implements DragHandle {
    public final int mode;
    public final BaseAnnotation annotation;
    public float offsetX;
    public float offsetY;

    public DragHandler(final float offsetX, final float offsetY, final int mode, final BaseAnnotation annotation) {
        this.annotation = annotation;
        this.mode = mode;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void start(final float dx, final float dy) {
        // start only adds to the running offset and moves nothing.
        this.offsetX += dx;
        this.offsetY += dy;
    }

    @Override
    public final void moveBy(final float dx, final float dy) {
        // The renderer receives the running totals, not this step: starting from (0, 0), moveBy(5,
        // 0) then moveBy(3, 0) passes 5 and then 8. The offsets grow even when the annotation is
        // not editable.
        final float offsetX = this.offsetX += dx;
        final float offsetY = this.offsetY += dy;

        final int mode = this.mode;
        final BaseAnnotation annotation = this.annotation;
        if (annotation.getIsEditable()) {
            final SuspendLock suspendLock = new SuspendLock(annotation);
            try {
                annotation.renderer.moveBy(offsetX, offsetY, mode);
            }
            finally {
                // Releasing in finally keeps the annotation from staying suspended if the renderer
                // throws.
                suspendLock.release();
            }
        }
    }

    @Override
    public final void end() {
    }
}
