package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import androidx.fragment.app.j1_2;

import app.render.StrokeStyle;
import visuals.HitTestFlags;
import framework.ObservableProperty;
import app.theme.Theme;
import app.text.StringUtils;
import app.chart2.ViewportHelper;

/**
 * Abstract base for two-point line annotations. onDraw casts this to HorizontalAnnotation, so
 * drawing only works for instances of that type; any other subclass throws ClassCastException on
 * its first draw.
 */
public abstract class LineAnnotationBase extends BaseAnnotation {
    /**
     * Scratch points reused by every onDraw so drawing allocates nothing. They are overwritten
     * from coordinates at the start of each draw, so values left in them between frames carry no
     * meaning.
     */
    public final PointF startPoint;
    public final PointF endPoint;
    public final ObservableProperty strokeBinding;

    public LineAnnotationBase(Context context) {
        super(context);
        setWillNotDraw(false);
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.strokeBinding = new ObservableProperty(new j1_2(28, this), null);
    }

    @Override
    public final void setCoordinates(Double x, Double y, int index) {
        // Index 0 writes the first point; every other index, including negative ones, writes the
        // second.
        if (index == 0) {
            setX1(x);
            setY1(y);
        } else {
            setX2(x);
            setY2(y);
        }
    }

    public final StrokeStyle getStroke() {
        return (StrokeStyle) this.strokeBinding.value;
    }

    @Override
    public void applyTheme(Theme theme) {
        // The theme's grip applies to the resizing grip property and its palette to the stroke; a
        // subclass that overrides this must call super to keep both.
        CircleResizingGrip strings = theme.resizingGrip;
        resizingGrip.setDefaultValue(strings);
        this.strokeBinding.setDefaultValue(theme.annotationStroke);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Copy coordinates into a working copy
        PointF startPoint = this.startPoint;
        PointF endPoint = this.endPoint;
        // Clipping works on these copies so coordinates.point1 and point2 stay unclipped; hitTest
        // reads those and must see the full segment.
        startPoint.set(coordinates.point1);
        endPoint.set(coordinates.point2);

        HorizontalAnnotation self = (HorizontalAnnotation) this;

        DefaultAnnotation services = self.services2;
        if (services.size() > 0) {
            androidx.activity.o_2.checkNotNull(services.get(0));
            throw null;
        }

        float startX = startPoint.x;
        float endX = endPoint.x;
        if (startX < endX) {
            startPoint.x = startX + 0;
            endPoint.x -= 0;
        } else {
            endPoint.x = endX + 0;
            startPoint.x -= 0;
        }

        // Clip the line to the bounds of the view
        ViewportHelper clipper = self.clipper;
        RectF clientRect = (RectF) clipper.target;
        // The clip rectangle is reset to the view's current size on every draw, so it follows
        // resizes without any other hook.
        clientRect.set(0.0f, 0.0f, (float) self.getWidth(), (float) self.getHeight());

        byte startPointCode = clipper.computeOutcode(startPoint.x, startPoint.y);
        byte endPointCode = clipper.computeOutcode(endPoint.x, endPoint.y);
        // Both outcodes zero means both ends are inside the view and the loop is skipped.
        if (startPointCode != 0 || endPointCode != 0) {
            double xa = startPoint.x;
            double ya = startPoint.y;
            double xb = endPoint.x;
            double yb = endPoint.y;

            // Each pass moves one outside end onto a clip edge and recomputes its outcode; the
            // loop exits once both ends are inside or both share an outside side.
            while (true) {
                if ((startPointCode | endPointCode) == 0) {
                    // bitwise OR is 0: both points inside window; trivially accept and exit loop
                    break;
                } else if ((startPointCode & endPointCode) != 0) {
                    // bitwise AND is not 0: both points share an outside zone (LEFT, RIGHT, TOP,
                    // or BOTTOM), so both must be outside window; exit loop
                    break;
                } else {
                    // failed both tests, so calculate the line segment to clip
                    // from an outside point to an intersection with clip edge
                    double x, y;

                    // At least one endPoint is outside the clip rectangle; pick it.
                    byte outCode = startPointCode != 0 ? startPointCode : endPointCode;

                    // Now find the intersection point;
                    // use formulas:
                    //   slope = (yb - ya) / (xb - xa)
                    //   x = xa + (y - ya) / slope
                    //   y = ya + (x - xa) * slope
                    if ((outCode & 8) != 0) {
                        // Bit 8 means above top. The other end cannot also be above top, because
                        // that is the shared-side exit, so yb differs from ya and the division is
                        // defined. The same holds for bits 4, 2 and 1 with their own edges.
                        y = ((RectF) clipper.target).top;
                        x = xa + (y - ya) * (xb - xa) / (yb - ya);
                    } else if ((outCode & 4) != 0) {
                        y = ((RectF) clipper.target).bottom;
                        x = xa + (y - ya) * (xb - xa) / (yb - ya);
                    } else if ((outCode & 2) != 0) {
                        x = ((RectF) clipper.target).right;
                        // xa, ya, xb and yb stay fixed at the unclipped ends; every clipped point
                        // lies on the same infinite line, so later passes can use them. Example: a
                        // segment from (-50, 50) to (50, 50) in a 100-wide view is cut at x = 0,
                        // giving (0, 50).
                        y = ya + (x - xa) * (yb - ya) / (xb - xa);
                    } else if ((outCode & 1) != 0) {
                        x = ((RectF) clipper.target).left;
                        y = ya + (x - xa) * (yb - ya) / (xb - xa);
                    } else {
                        x = Double.NaN;
                        y = Double.NaN;
                    }

                    // Now we move outside point to intersection point to clip
                    // and get ready for next pass.
                    if (outCode == startPointCode) {
                        startPoint.set((float) x, (float) y);
                        // Recomputing the code lets float rounding on the new point force one more
                        // pass instead of leaving it marked inside.
                        startPointCode = clipper.computeOutcode((float) x, (float) y);
                    } else {
                        endPoint.set((float) x, (float) y);
                        endPointCode = clipper.computeOutcode((float) x, (float) y);
                    }
                }
            }
        }
        Path path = self.path;
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);

        canvas.drawPath(path, self.paint);
        // The path is shared across draws; rewind clears it for the next frame while keeping its
        // storage.
        path.rewind();
    }

    /**
     * Background colour is ignored; the view paints only the line from onDraw.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) { }

    public final void setStroke(StrokeStyle stroke) {
        this.strokeBinding.setValue(stroke);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        PointF point1 = coordinates.point1;
        float x1 = point1.x;
        float y1 = point1.y;

        PointF point2 = coordinates.point2;
        float x2 = point2.x;
        float y2 = point2.y;

        float vx = x2 - x1;
        float vy = y2 - y1;

        // Using vector projection formulas. If the projection of the point on the line coincides with the line segment points,
        // the distance from the point to the line equals the perpendicular distance. If not, the distance equals the distance to the closest segment point

        if (androidx.activity.o_2.scaleDiffAdd(y, y2, vy, (x - x2) * vx) > 0) {
            return StringUtils.distance(x2, y2, x, y) < 14.0f;
        } else {
            float dx = x - x1;
            float dy = y - y1;

            // Positive means the point lies behind point1 along the segment, so the distance to
            // point1 is used. Example: for (-20,0), the product is -20 * -100 = 2000 > 0, the
            // distance is 20 and it misses.
            if (dx * (x1 - x2) + dy * (y1 - y2) > 0) {
                return StringUtils.distance(x1, y1, x, y) < 14.0f;
            } else {
                // Perpendicular distance calculation
                return (Math.abs(dy * vx - dx * vy) / StringUtils.distance(x1, y1, x2, y2)) < 14.0f;
            }
        }
    }

    @Override
    public final boolean hitTestDrag(float x, float y, HitTestFlags source) {
        PointF point = new PointF(x, y);
        // x and y arrive in the coordinates of source.getView() and must be moved into this view's
        // local space before hitTest.
        StringUtils.convertPoint(source.getView(), point, this);
        return hitTest(point.x, point.y);
    }
}
