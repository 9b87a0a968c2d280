/*
 * Grip renderer for horizontal line annotations; the grips it shows depend on the owner's masked
 * horizontal gravity. Centred and filling lines get grips at both ends, while left and right lines
 * get one grip at the anchor point. The owner is cast to HorizontalAnnotation throughout, and
 * buildPath adds nothing to the clip path.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;

public final class GravityDragHandle extends GripAnnotationBase {

  public GravityDragHandle(BaseAnnotation owner, boolean showGrips) {
    super(owner, showGrips);
  }

  @Override
  public final void drawContent(Canvas canvas, AnnotationCoordinates coordinates) {
    BaseAnnotation annotation = this.owner;
    float x;
    float y;

    // Both end grips are drawn at point1 and point2, each moved by the surface bounds' top-left
    // corner.
    switch (HorizontalAnnotation.horizontalGravityOf((HorizontalAnnotation) annotation)) {
      case Gravity.CENTER_HORIZONTAL:
      case Gravity.FILL_HORIZONTAL: {
        Rect bounds = coordinates.surfaceBounds;
        float x1 = bounds.left + coordinates.point1.x;
        float y1 = bounds.top + coordinates.point1.y;
        float x2 = bounds.left + coordinates.point2.x;
        float y2 = bounds.top + coordinates.point2.y;

        CircleResizingGrip grip = (CircleResizingGrip) ((HorizontalAnnotation) annotation).getResizingGrip();
        grip.draw(canvas, x1, y1);
        grip.draw(canvas, x2, y2);
        break;
      }

      default: {
        Rect bounds = coordinates.surfaceBounds;
        x = bounds.left + coordinates.point1.x;
        y = bounds.top + coordinates.point1.y;
        CircleResizingGrip grip = (CircleResizingGrip) ((HorizontalAnnotation) annotation).getResizingGrip();
        grip.draw(canvas, x, y);
      }
    }
  }

  @Override
  public final int findGrip(float x, float y, AnnotationCoordinates coordinates) {
    HorizontalAnnotation annotation = (HorizontalAnnotation) owner;

    CircleResizingGrip grip;

    switch (HorizontalAnnotation.horizontalGravityOf(annotation)) {
      case Gravity.CENTER_HORIZONTAL:
        return super.findGrip(x, y, coordinates);

      case Gravity.FILL_HORIZONTAL:
        // Any hit on a base grip collapses to grip 0, so both ends act as a single grip.
        return super.findGrip(x, y, coordinates) != -1 ? 0 : -1;

      case Gravity.LEFT:
      case Gravity.RIGHT:
        grip = (CircleResizingGrip) annotation.getResizingGrip();
        // Only point1, the anchor, is tested; any other gravity value finds no grip.
        return grip.isWithinRadius(x, y, coordinates.point1.x, coordinates.point1.y) ? 0 : -1;

      default:
        return -1;
    }
  }

  @Override
  public final void buildPath(Path clipPath) {
  }
}
