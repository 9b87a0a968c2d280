/*
 * Renderer for labeled line annotations. It places the annotation at the origin with both size
 * fields set to -1. It hit-tests the owner's services2 entries only after the inherited grip and
 * body checks, and finds grips at the two line endpoints.
 */
package annotations;

import android.graphics.PointF;

import androidx.fragment.app.j1_2;

import app.text.StringUtils;
import app.widget2.LayoutParams;

public abstract class GripAnnotationBase extends ShapeAnnotationBase {
    public GripAnnotationBase(BaseAnnotation owner, boolean clipToBounds) {
        super(owner, clipToBounds);
    }

    @Override
    public final void layout(AnnotationCoordinates coordinates, LayoutParams out) {
        out.setX(0);
        out.setY(0);
        out.width = -1;
        out.height = -1;

        // Requires the owner to be a LabeledLineAnnotation; the cast fails otherwise.
        LabeledLineAnnotation labeledLineAnnotation = (LabeledLineAnnotation) owner;
        DefaultAnnotation services2 = labeledLineAnnotation.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
    }

    @Override
    public final DragHandle createDragHandler(float x, float y, AnnotationStyleProvider context) {
        // Inherited grip and body handles take priority; services2 is consulted only when they
        // miss.
        DragHandle handle = super.createDragHandler(x, y, context);
        if (handle != null)
            return handle;

        int index;
        LabeledLineAnnotation labeledLineAnnotation = (LabeledLineAnnotation) owner;
        DefaultAnnotation services2 = labeledLineAnnotation.services2;
        // Hit-test any services
        for (index = 0; index < services2.size(); index++) {
            androidx.activity.o_2.checkNotNull(services2.get(index));
            if (StringUtils.isWithinSurface(null, x, y, context)) {
                // This renderer must also be a GravityDragHandle for the returned handle to be
                // built.
                GravityDragHandle self = (GravityDragHandle) this;
                return new j1_2(27, self);
            }
        }
        return null;
    }

    @Override
    public int findGrip(float x, float y, AnnotationCoordinates coordinates) {
        PointF point1 = coordinates.point1;
        float x1 = point1.x;
        float x2 = coordinates.point2.x;

        float y1 = point1.y;
        float y2 = coordinates.point2.y;

        LineAnnotationBase line = (LineAnnotationBase) owner;
        CircleResizingGrip grip = (CircleResizingGrip) line.getResizingGrip();

        // Point1 is tested first, so when both grip circles contain the touch, grip 0 wins; -1
        // means no grip was hit.
        if (grip.isWithinRadius(x, y, x1, y1)) {
            return 0;
        } else {
            return grip.isWithinRadius(x, y, x2, y2) ? 1 : -1;
        }
    }
}
