/*
 * Base renderer for shapes defined by two pixel points in owner.coordinates. Drawing strokes a
 * rectangle path built from the owner's bounds, then draws subclass content, optionally clipped to
 * the surface bounds. A touch first looks for a grip in surface-relative space, then falls back to
 * a whole-body AnnotationListener. Drags are clamped before both points are written back through
 * setPixelCoordinates.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chart2.AxisBase;
import app.text.StringUtils;

public abstract class ShapeAnnotationBase extends AnnotationRenderer {
    public final boolean clipToBounds;
    public final Path path;

    public ShapeAnnotationBase(BaseAnnotation owner, boolean clipToBounds) {
        super(owner);
        this.path = new Path();
        this.clipToBounds = clipToBounds;
    }

    @Override
    public final void draw(Canvas canvas) {
        AnnotationCoordinates coordinates = owner.coordinates;
        // save and restore bracket the clip so that it does not carry over to later drawing on the
        // same canvas.
        if (clipToBounds) {
            canvas.save();
            canvas.clipRect(coordinates.surfaceBounds);
            drawShape(canvas, coordinates);
            canvas.restore();
        } else {
            drawShape(canvas, coordinates);
        }
    }

    public abstract void drawContent(Canvas canvas, AnnotationCoordinates coordinates);

    @Override
    public boolean canLayout(AnnotationCoordinates coordinates, AnnotationLayoutContext host) {
        float x1 = coordinates.point1.x;
        float y1 = coordinates.point1.y;

        float x2 = coordinates.point2.x;
        float y2 = coordinates.point2.y;

        int layoutWidth = host.getLayoutWidth();
        int layoutHeight = host.getLayoutHeight();

        // Rejects layout only when both points lie past the same edge; for example, with width
        // 500, x1 = 600 and x2 = 700 gives false, while x1 = -10 and x2 = 20 still lays out.
        return !((x1 < 0.0f && x2 < 0.0f) || ((x1 > (float) layoutWidth && x2 > (float) layoutWidth) || ((y1 < 0.0f && y2 < 0.0f) || (y1 > (float) layoutHeight && y2 > (float) layoutHeight))));
    }

    @Override
    public final void drag(AnnotationCoordinates coordinates, float dx, float dy, AnnotationLayoutContext host) {
        clampToBounds(coordinates, dx, dy, host);
    }

    @Override
    public final void moveBy(float dx, float dy, int mode) {
        BaseAnnotation owner = this.owner;
        owner.setPixelCoordinates(dx, dy, mode, owner.getXAxis(), owner.getYAxis());
    }

    @Override
    public DragHandle createDragHandler(float x, float y, AnnotationStyleProvider context) {
        BaseAnnotation owner = this.owner;
        AnnotationCoordinates coordinates = owner.coordinates;
        Rect surfaceBounds = coordinates.surfaceBounds;
        // Negating the surface origin turns x and y into coordinates relative to surfaceBounds for
        // findGrip, and the same offsets go to the grip handle; hitTestDrag gets the untranslated
        // point.
        int left = -surfaceBounds.left;
        int top = -surfaceBounds.top;

        int gripIndex = findGrip(left + x, top + y, coordinates);
        if (gripIndex != -1) {
            return createGripHandle(gripIndex, left, top);
        }

        if (owner.hitTestDrag(x, y, context)) {
            return new AnnotationListener(owner, 13);
        }
        return null;
    }

    public abstract int findGrip(float x, float y, AnnotationCoordinates coordinates);

    public DragHandle createGripHandle(int index, int offsetX, int offsetY) {
        return new DragHandler(offsetX, offsetY, index, owner);
    }

    public final void drawShape(Canvas canvas, AnnotationCoordinates coordinates) {
        BaseAnnotation owner = this.owner;

        Path path = this.path;
        // The finally block strokes and rewinds the path even if buildPath throws, so the reused
        // path is empty before the next draw.
        try {
            buildPath(path);
        } finally {
            HighlightStyle highlightStyle = (HighlightStyle) owner.getAnnotationSelectionDrawable();
            Paint paint = highlightStyle.strokePaint;
            canvas.drawPath(path, paint);
            path.rewind();
        }
        drawContent(canvas, coordinates);
    }

    public void buildPath(Path path) {
        RectF geometry = new RectF();
        BaseAnnotation owner = this.owner;
        StringUtils.getRelativeBounds(owner, owner.getAdornerLayer(), geometry);
        path.addRect(geometry, Path.Direction.CW);
    }

    public void clampToBounds(AnnotationCoordinates coordinates, float dx, float dy, AnnotationLayoutContext host) {
        PointF point1 = coordinates.point1;
        PointF point2 = coordinates.point2;
        float x1 = point1.x;
        float x2 = point2.x;
        float y1 = point1.y;
        float y2 = point2.y;

        float _x1 = x1 + dx;
        float _x2 = x2 + dx;
        float _y1 = y1 + dy;
        float _y2 = y2 + dy;

        int layoutHeight = host.getLayoutHeight();
        int layoutWidth = host.getLayoutWidth();

        BaseAnnotation owner = this.owner;
        // Correction runs only when at least one shifted coordinate fails the range check; NaN
        // values are replaced only in these temporaries, which feed the min and max tests.
        if (!BaseAnnotation.isInRange(layoutWidth, _x1) || !BaseAnnotation.isInRange(layoutHeight, _y1) || !BaseAnnotation.isInRange(layoutWidth, _x2) || !BaseAnnotation.isInRange(layoutHeight, _y2)) {
            if (Float.isNaN(_x1)) {
                _x1 = 0.0f;
            }
            if (Float.isNaN(_x2)) {
                _x2 = _x1;
            }
            if (Float.isNaN(_y1)) {
                _y1 = 0.0f;
            }
            if (Float.isNaN(_y2)) {
                _y2 = _y1;
            }

            float max = Math.max(_x1, _x2);
            float min = Math.min(_x1, _x2);
            // If the whole shape would sit left of 0, dx shrinks so its right end lands on 0; if
            // it would sit wholly past the width, its left end lands on width - 1. For example,
            // width 500, x1 = 480, x2 = 490, dx = 30: min 510 > 500, so dx becomes 30 - 11 = 19,
            // giving x1 499 and x2 509.
            if (max < 0.0f) {
                dx -= max;
            }
            if (min > (float) layoutWidth) {
                dx -= min - ((float) (layoutWidth - 1));
            }

            float _max = Math.max(_y1, _y2);
            float _min = Math.min(_y1, _y2);
            // The same rule applies vertically; for example, y1 = -50 and y2 = -20 after the shift
            // raise dy by 20, so y2 ends at 0.
            if (_max < 0.0f) {
                dy -= _max;
            }
            if (_min > (float) layoutHeight) {
                dy -= _min - ((float) (layoutHeight - 1));
            }
        }

        // Shifted pixel coordinates
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;

        // Pixel coordinates back to data values
        AxisBase xAxis = owner.getXAxis();
        AxisBase yAxis = owner.getYAxis();
        // Point1 is written with index 0 and point2 with index 2, each passed with the owner's
        // current X and Y axes.
        this.owner.setPixelCoordinates(x1, y1, 0, xAxis, yAxis);
        this.owner.setPixelCoordinates(x2, y2, 2, xAxis, yAxis);
    }
}
