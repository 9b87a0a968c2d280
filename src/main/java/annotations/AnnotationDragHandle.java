/*
 * Renderer for an axis marker annotation. It checks whether the marker's point lies on the layout,
 * places the marker view against the axis side, draws and hit-tests one circular grip, and turns
 * drags into a new axis value. Every method casts the owner to AxisMarkerAnnotation, and layout
 * also casts it to AnchoredAnnotation, so it only works for those owners. The axis alignment
 * drives the same five-way choice in layout, drawContent and findGrip, so changing one alignment's
 * placement means changing all three together.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.widget2.LayoutParams;

public final class AnnotationDragHandle extends ShapeAnnotationBase {

  public AnnotationDragHandle(BaseAnnotation owner, boolean isResizable) {
    super(owner, isResizable);
  }

  /**
   * Ignores the colour, width and length arguments; the returned handle depends only on the owner.
   */
  @Override
  public final DragHandle createGripHandle(int lineColor, int strokeWidth, int hatchLength) {
    return new AnnotationListener(owner, 13);
  }

  /**
   * Only the coordinate along the axis is checked: point1.x must lie in [0, layout width] for a
   * horizontal axis, otherwise point1.y must lie in [0, layout height], both ends inclusive.
   */
  @Override
  public final boolean canLayout(AnnotationCoordinates coordinates, AnnotationLayoutContext renderContext) {
    Axis axis = (Axis) ((AxisMarkerAnnotation) owner).getAxis();
    PointF point = coordinates.point1;

    if (axis.isHorizontal()) {
      return point.x >= 0 && point.x <= renderContext.getLayoutWidth();
    } else {
      return point.y >= 0 && point.y <= renderContext.getLayoutHeight();
    }
  }

  /**
   * Works in two passes: the owner's anchor points first place the view around point1, then the
   * axis alignment overrides one coordinate so the marker sits against the axis side.
   */
  @Override
  public final void layout(AnnotationCoordinates coordinates, LayoutParams params) {
    final int x = (int) coordinates.point1.x;
    final int y = (int) coordinates.point1.y;

    final AnchoredAnnotation annotationView = (AnchoredAnnotation) owner;
    switch (annotationView.getHorizontalAnchorPoint()) {
      case Center:
        params.setXWithGravity(x, 1);
        break;
      case Left:
        params.setX(x);
        break;
      case Right:
        params.setXWithGravity(x, 2);
        break;
    }

    switch (annotationView.getVerticalAnchorPoint()) {
      case Center:
        params.setYWithGravity(y, 4);
        break;
      case Top:
        params.setY(y);
        break;
      case Bottom:
        params.setYWithGravity(y, 8);
        break;
    }

    final AxisMarkerAnnotation axisMarkerAnnotation = (AxisMarkerAnnotation) owner;
    Axis axis = (Axis) axisMarkerAnnotation.getAxis();

    // Right and Bottom write x or y, specifiedFlags and gravity directly instead of using the
    // setters, while Left and Top reset through setX or setY; any other alignment throws.
    switch (axis.axisAlignment) {
      case Right:
        params.x = 0;
        params.specifiedFlags &= 2;
        params.gravity = (params.gravity & 12) | 2;
        break;

      case Left:
        params.setX(0);
        break;

      case Top:
        params.setY(0);
        break;

      case Bottom:
        params.y = 0;
        params.specifiedFlags &= 1;
        params.gravity = (params.gravity & 3) | 8;
        break;

      // Center follows axis.inverted (pin y when inverted, x otherwise), matching drawContent,
      // findGrip and the field that clampToBounds writes.
      case Center:
        if (axis.inverted) {
          params.setY(0);
        } else {
          params.setX(0);
        }
        break;

      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public final void drawContent(Canvas canvas, AnnotationCoordinates coordinates) {
    AxisMarkerAnnotation axisMarkerAnnotation = (AxisMarkerAnnotation) owner;
    Axis axis = (Axis) axisMarkerAnnotation.getAxis();

    ResizingGrip grip = axisMarkerAnnotation.getResizingGrip();
    Rect bounds = coordinates.surfaceBounds;
    // The grip starts at point1 moved into surface space by the bounds' top-left corner; the
    // switch then replaces the coordinate across the axis with the matching bounds edge.
    float x = bounds.left + coordinates.point1.x;
    float y = bounds.top + coordinates.point1.y;

    switch (axis.axisAlignment) {
      case Right:
        x = bounds.right;
        break;

      case Left:
        x = bounds.left;
        break;

      case Top:
        y = bounds.top;
        break;

      case Bottom:
        y = bounds.bottom;
        break;

      case Center:
        if (axis.inverted) {
          y = bounds.top;
        } else {
          x = bounds.left;
        }
        break;

      default:
        throw new IllegalArgumentException();
    }

    ((CircleResizingGrip) grip).draw(canvas, x, y);
  }

  /**
   * Uses the same edge choice as drawContent, but in surface-relative coordinates (0 or the
   * bounds' width or height) with no bounds offset; returns grip 0 on a hit, -1 otherwise.
   */
  @Override
  public final int findGrip(float x, float y, AnnotationCoordinates coordinates) {
    AxisMarkerAnnotation axisMarkerAnnotation = (AxisMarkerAnnotation) owner;
    Axis axis = (Axis) axisMarkerAnnotation.getAxis();

    ResizingGrip grip = axisMarkerAnnotation.getResizingGrip();
    float dx = coordinates.point1.x;
    float dy = coordinates.point1.y;

    switch (axis.axisAlignment) {
      case Right:
        dx = coordinates.surfaceBounds.width();
        break;
      case Left:
        dx = 0.0F;
        break;
      case Top:
        dy = 0.0F;
        break;
      case Bottom:
        dy = coordinates.surfaceBounds.height();
        break;
      case Center:
        if (axis.inverted) {
          dy = 0.0F;
        } else {
          dx = 0.0F;
        }
        break;
      default:
        throw new IllegalArgumentException();
    }

    return ((CircleResizingGrip) grip).isWithinRadius(x, y, dx, dy) ? 0 : -1;
  }

  /**
   * Moves the marker by the drag delta along the axis only and converts the resulting pixel back
   * into a data value.
   */
  @Override
  public final void clampToBounds(AnnotationCoordinates coordinates, float x, float y, AnnotationLayoutContext renderContext) {
    AxisMarkerAnnotation axisMarkerAnnotation = (AxisMarkerAnnotation) owner;
    Axis axis = (Axis) axisMarkerAnnotation.getAxis();

    float mouseCoordinate;
    if (axis.isHorizontal()) {
      float dx = coordinates.point1.x + x;
      int max = renderContext.getLayoutWidth();

      // A value that isInRange accepts is kept; others are clamped. Example: width 500, point1.x
      // 480 and a drag of +40 give 520, which clamps to 499, while -12 clamps to 0.
      if (BaseAnnotation.isInRange(max, dx)) {
        mouseCoordinate = dx;
      } else {
        // clamp into [0, max - 1]
        float upper = max - 1;
        mouseCoordinate = dx < 0.0F ? 0.0F : (dx > upper ? upper : dx);
      }
    } else {
      float dy = coordinates.point1.y + y;
      int max = renderContext.getLayoutHeight();

      if (BaseAnnotation.isInRange(max, dy)) {
        mouseCoordinate = dy;
      } else {
        // clamp into [0, max - 1]
        float upper = max - 1;
        mouseCoordinate = dy < 0.0F ? 0.0F : (dy > upper ? upper : dy);
      }
    }

    Double value = axisMarkerAnnotation.toValue(mouseCoordinate, axis);
    // The value goes to X1 when the axis is inverted and to Y1 otherwise, which is the same field
    // that updateLayout reads back for the label.
    if (axis.inverted) {
      axisMarkerAnnotation.setX1(value);
    } else {
      axisMarkerAnnotation.setY1(value);
    }
  }
}
