/*
 * Horizontal line annotation bound to the Y axis, whose horizontal extent follows a gravity
 * property that defaults to Gravity.FILL_HORIZONTAL. computeCoordinates stretches the line between
 * point1 and the layout edges. GravityDragHandle reads the same masked gravity to choose where to
 * place grips.
 */
package annotations;

import android.content.Context;
import android.view.Gravity;

import androidx.fragment.app.j1_2;

import coordinates.AxisCoordinate;
import framework.IntProperty;
import app.chart2.AxisBase;

public final class HorizontalAnnotation extends LabeledLineAnnotation {

  public final IntProperty gravity;

  public HorizontalAnnotation(Context context) {
    super(context);
    this.gravity = new IntProperty(new j1_2(26, this), Gravity.FILL_HORIZONTAL);
  }

  public static int horizontalGravityOf(HorizontalAnnotation annotation) {
    return annotation.getHorizontalGravityMasked();
  }

  public final int getHorizontalGravity() {
    return gravity.value;
  }

  public final void setHorizontalGravity(int value) {
    gravity.setValue(value);
  }

  private int getHorizontalGravityMasked() {
    // Masking with 7 keeps Android's horizontal gravity bits, so any vertical bits set alongside
    // don't affect the switches.
    return gravity.value & 7;
  }

  @Override
  public final AnnotationRenderer createRenderer() {
    return new GravityDragHandle(this, true);
  }

  @Override
  public AxisBase getUsedAxis() {
    return getYAxis();
  }

  @Override
  public final void computeCoordinates(AnnotationCoordinates coordinates, AnnotationLayoutContext renderContext, AxisCoordinate x, AxisCoordinate y) {
    super.computeCoordinates(coordinates, renderContext, x, y);

    float x1;
    float x2;

    // Both points share point1's y, so the line stays level.
    coordinates.point2.y = coordinates.point1.y;

    // Example with layout width 400 and point1.x 120: LEFT gives 120 to 0, RIGHT 120 to 400, FILL
    // 0 to 400. CENTER_HORIZONTAL keeps the points from super, and any other value throws.
    switch (getHorizontalGravityMasked()) {
      case Gravity.LEFT:
        x1 = coordinates.point1.x;
        x2 = 0.0F;
        break;

      case Gravity.RIGHT:
        x1 = coordinates.point1.x;
        x2 = renderContext.getLayoutWidth();
        break;

      case Gravity.CENTER_HORIZONTAL:
        return;

      case Gravity.FILL_HORIZONTAL:
        x1 = 0.0F;
        x2 = renderContext.getLayoutWidth();
        break;

      default:
        throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
    }

    coordinates.point1.x = x1;
    coordinates.point2.x = x2;
  }
}
