/*
 * Chart annotation view that shows an axis value as a label with an arrow-shaped outline. Each
 * layout reads the value from X1 or Y1, depending on axis.inverted. It then refreshes a
 * CursorLabelState for the current axis and uses that state's value text as the default formatted
 * value. The same layout also sets the padding and a rotation flag for the axis alignment, and
 * draw clips the view to a shape whose points reach into that padding. Dragging, grip drawing and
 * placement against the axis are handled by the AnnotationDragHandle that createRenderer returns.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.TextView;

import coordinates.AxisCoordinate;
import coordinates.AxisCoordinateOptions;
import framework.IntProperty;
import framework.ObservableProperty;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.CursorLabelState;
import app.render.TextStyle;
import app.resources.ids.AxisDirection;
import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;
import app.theme.Theme;

import com.scichart.charting.visuals.layout.RotateLinearLayout;

public final class AxisMarkerAnnotation extends AnchoredAnnotation {

  //------------------------------------------------------------------------------------------------------------------
  // Properties

  public final ObservableProperty formattedValueProvider = new ObservableProperty(new AnnotationPropertyListener(this, 0), new DefaultFormattedValueProvider());

  public final ObservableProperty formattedValue = new ObservableProperty(new AnnotationPropertyListener(this, 1));

  public final ObservableProperty fontStyle = new ObservableProperty(new AnnotationPropertyListener(this, 2));

  /**
   * Width of the arrow point, default 8. It becomes padding on one side, and a value of 0 or less
   * turns the arrow clip off.
   */
  public final IntProperty markerPointWidth = new IntProperty(new AnnotationPropertyListener(this, 3), 8);

  public final TextView textView;

  public final RotateLinearLayout rotateLayout;
  public final Path clipPath = new Path();
  /**
   * Set by setLayoutFlags and then passed to rotateLayout; it is true for Top, Bottom and inverted
   * Center axes.
   */
  public boolean rotated;
  /**
   * Kept across layouts while its owner is still the current axis, and replaced when the axis
   * changes.
   */
  public CursorLabelState axisInfo;

  public AxisMarkerAnnotation(Context context) {
    super(context);

    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(LayoutIds.axis_marker_annotation_layout, this, true);

    this.textView = (TextView) findViewById(ViewIds.text);

    this.rotateLayout = (RotateLinearLayout) findViewById(ViewIds.rotateLayout);
    // Defaults to the Y axis surface, with the anchor centred in both directions.
    annotationSurfaceType.setDefaultValue(AnnotationSurfaceType.YAxis);

    horizontalAnchor.setDefaultValue(AnchorAlignment.Center);
    verticalAnchor.setDefaultValue(VerticalPosition.Center);
  }

  public final CharSequence getFormattedValue() {
    return (CharSequence) formattedValue.value;
  }

  public final void setFormattedValue(CharSequence value) {
    formattedValue.setValue(value);
  }

  public final FormattedValueProvider getFormattedValueProvider() {
    return (FormattedValueProvider) formattedValueProvider.value;
  }

  public final void setFormattedValueProvider(FormattedValueProvider value) {
    formattedValueProvider.setValue(value);
  }

  public final TextStyle getFontStyle() {
    return (TextStyle) fontStyle.value;
  }

  public final void setFontStyle(TextStyle value) {
    fontStyle.setValue(value);
  }

  public final int getMarkerPointWidth() {
    return markerPointWidth.value;
  }

  public final void setMarkerPointWidth(int value) {
    markerPointWidth.setValue(value);
  }

  public final CursorLabelState getAxisInfo() {
    return axisInfo;
  }

  /**
   * Picks the Y axis only when the annotation surface is YAxis; any other surface uses the X axis.
   */
  public final AxisBase getAxis() {
    return (getAnnotationSurface() == AnnotationSurfaceType.YAxis) ? getYAxis() : getXAxis();
  }

  @Override
  public final void applyTheme(Theme theme) {
    resizingGrip.setDefaultValue(theme.resizingGrip);
    // The background is filled only when none is set, so an existing background survives
    // applyTheme.
    if (getBackground() == null) {
      setBackgroundColor(theme.markerBackgroundColor);
    }
  }

  @Override
  public final void updateIfReady(AxisCoordinate newX, AxisCoordinate newY) {
    final Axis axis = (Axis) getAxis();
    // Layout is skipped while the coordinate for the marker's own direction is still null (X when
    // the axis is inverted, Y otherwise).
    AxisCoordinate value = axis.inverted ? newX : newY;
    if (value != null) {
      updateLayout(newX, newY);
    }
  }

  @Override
  public final void updateLayout(AxisCoordinate newX, AxisCoordinate newY) {
    super.updateLayout(newX, newY);

    final AxisBase axis = getAxis();
    Comparable value = ((Axis) axis).inverted ? getX1() : getY1();

    final CursorLabelState cursorLabelInfo = this.axisInfo;
    // Reuses the state only if it belongs to the current axis; a marker moved to another axis gets
    // a fresh CursorLabelState.
    if (cursorLabelInfo != null && cursorLabelInfo.owner == axis) {
      cursorLabelInfo.updateLabels(value);
    } else {
      CursorLabelState info = new CursorLabelState((Axis) axis);
      info.updateLabels(value);
      this.axisInfo = info;
    }

    if (getFormattedValueProvider() != null) {
      CursorLabelState info = this.axisInfo;
      CharSequence formattedValue = null;

      if (info != null) {
        formattedValue = info.valueLabel;
      }

      // Stores the label's value text as the default of formattedValue, rather than setting its
      // value.
      this.formattedValue.setDefaultValue(formattedValue);
    }

    // Must run before setShouldRotate, because setLayoutFlags is what updates rotated for the
    // current alignment.
    setLayoutFlags(axis);
    rotateLayout.setShouldRotate(rotated);
  }

  @Override
  public final AnnotationRenderer createRenderer() {
    return new AnnotationDragHandle(this, false);
  }

  @Override
  public final float toPixel(Comparable value, int segmentIndex, AxisCoordinate axisCoordinate, AxisDirection direction) {
    // Subtracts the coordinate's offset from the base pixel; the cast requires an
    // AxisCoordinateOptions instance.
    return super.toPixel(value, segmentIndex, axisCoordinate, direction) - ((AxisCoordinateOptions) axisCoordinate).offset;
  }

  @Override
  public final void draw(Canvas canvas) {
    final int left = getPaddingLeft();
    final Path viewPath = clipPath;

    // With no arrow width, the view draws without a clip.
    if (getMarkerPointWidth() <= 0) {
      super.draw(canvas);
      return;
    }

    final int top = getPaddingTop();
    final int right = getPaddingRight();
    final int bottom = getPaddingBottom();
    final int width = getWidth();
    final int height = getHeight();

    final int innerRight = width - right;
    final int innerBottom = height - bottom;

    // Traces the padded inner rectangle clockwise and, on each side with non-zero padding, detours
    // out to that edge's midpoint. Example: a 60x20 view with left padding 8 gives (8,0), (60,0),
    // (60,20), (8,20), (0,10), which is a point on the left.
    viewPath.moveTo(left, top);
    if (top != 0) {
      viewPath.lineTo(width / 2, 0);
    }
    viewPath.lineTo(innerRight, top);
    if (right != 0) {
      viewPath.lineTo(width, height / 2);
    }
    viewPath.lineTo(innerRight, innerBottom);
    if (bottom != 0) {
      viewPath.lineTo(width / 2, height);
    }
    viewPath.lineTo(left, innerBottom);
    if (left != 0) {
      viewPath.lineTo(0, height / 2);
    }
    viewPath.close();

    canvas.save();
    canvas.clipPath(viewPath);
    super.draw(canvas);
    canvas.restore();

    // Clears the shared path so the next draw starts from an empty path.
    viewPath.rewind();
  }

  /**
   * Any alignment outside the five cases throws IllegalArgumentException; Center follows
   * axis.inverted, as in the drag handle.
   */
  private void setLayoutFlags(AxisBase axis) {
    // The padding side is the side opposite the axis side, so the arrow points towards the chart.
    Axis axisImpl = (Axis) axis;

    switch (axisImpl.axisAlignment) {
      case Right:
        this.rotated = false;
        setPadding(getMarkerPointWidth(), 0, 0, 0);
        break;

      case Left:
        this.rotated = false;
        setPadding(0, 0, getMarkerPointWidth(), 0);
        break;

      case Top:
        this.rotated = true;
        setPadding(0, 0, 0, getMarkerPointWidth());
        break;

      case Bottom:
        this.rotated = true;
        setPadding(0, getMarkerPointWidth(), 0, 0);
        break;

      case Center:
        if (axisImpl.inverted) {
          this.rotated = true;
          setPadding(0, getMarkerPointWidth(), 0, 0);
        } else {
          this.rotated = false;
          setPadding(getMarkerPointWidth(), 0, 0, 0);
        }
        break;

      default:
        throw new IllegalArgumentException();
    }
  }
}
