/*
 * Implements the drawing primitives on the Android Canvas that ChartView hands in for each frame.
 * Strokes are cast to PenBase and passed to the pen's line renderer. Fills are cast to FillBrush
 * and drawn with its paint; a gradient brush first gets its shader fitted to the target area.
 * Bitmap surfaces are drawn through one shared paint and scratch rectangle, and save and restore
 * pairs undo temporary transforms. None of the calls can draw while canvas is null, which is its
 * state outside ChartView.onDraw.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.scichart.core.model.FloatValues;

import app.render.Bounds;
import app.render.CanvasBase;
import app.render.LinearGradientStyle;
import app.render.Shader2;
import app.render.ShaderScope;
import app.render.Size;
import app.render.Stroke;
import app.text.TextOptions;

public final class CanvasRenderer extends CanvasBase {

    /**
     * ChartView.onDraw sets this, along with canvasWidth and canvasHeight, for the duration of one
     * draw and resets it to null afterwards.
     */
    public Canvas canvas;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Scratch rectangle shared by fillRect, drawBitmap and drawPatch, so calls to these must not
     * overlap.
     */
    public final RectF sourceRectTemp = new RectF();
    /**
     * Shared paint for bitmap drawing; its alpha is forced to full before each use.
     */
    public final Paint fillPaint = new Paint();
    /**
     * Holds the path and vertex history that fillTriangleStrip builds on.
     */
    public final PolylineState triangleStripState;

    public CanvasRenderer() {
        new FloatValues();
        triangleStripState = new PolylineState(this);
    }

    @Override
    public int getCanvasWidth() {
        return this.canvasWidth;
    }

    @Override
    public int getCanvasHeight() {
        return this.canvasHeight;
    }

    @Override
    public void drawLines(float[] points, int offset, int count, Stroke paint) {
        ((PenBase) paint).lineRenderer.drawLineSegments(canvas, points, offset, count);
    }

    @Override
    public void drawPolyline(float[] points, int offset, int count, Stroke paint) {
        PenBase pen = (PenBase) paint;
        pen.lineRenderer.drawPolylineSegments(this.canvas, points, offset, count);
    }

    /**
     * Unlike drawRect, these rectangles are not skipped when they lie off the canvas. Floats past
     * the last multiple of four are ignored.
     */
    @Override
    public void drawRects(float[] points, int offset, int count, Stroke paint) {
        PenBase pen = (PenBase) paint;
        int rectCount = count / 4;

        for (int i = 0; i < rectCount; ++i) {
            int pointOffset = offset + (i << 2);
            float left = points[pointOffset++];
            float top = points[pointOffset++];
            float right = points[pointOffset++];
            float bottom = points[pointOffset++];
            pen.lineRenderer.drawRect(this.canvas, left, top, right, bottom);
        }

    }

    @Override
    public void drawRect(float x1, float y1, float x2, float y2, Stroke stroke) {
        // skip shapes lying completely outside the canvas
        if ((x1 < 0.0f && x2 < 0.0f) || (y1 < 0.0f && y2 < 0.0f) || y1 > this.canvasHeight && y2 > this.canvasHeight || (x1 > this.canvasWidth && x2 > this.canvasWidth)) {
            return;
        }
        PenBase pen = (PenBase) stroke;
        pen.lineRenderer.drawRect(this.canvas, x1, y1, x2, y2);
    }

    @Override
    public void fillTriangleStrip(float[] points, int offset, int count, Shader2 brush) {
        PolylineState state = this.triangleStripState;
        float startX = points[offset];
        float startY = points[offset + 1];

        state.brush = (BrushStyle) brush;
        state.prevX = startX;
        state.currX = startX;
        state.prevY = startY;
        state.currY = startY;

        count /= 2;

        // each new point closes a triangle with the two previous ones
        for (int i = 1; i < count; ++i) {
            int pointOffset = offset + i * 2;
            float currX = state.currX;
            float currY = state.currY;
            float tempX = points[pointOffset];
            float tempY = points[pointOffset + 1];
            state.path.moveTo(state.prevX, state.prevY);
            state.path.lineTo(currX, currY);
            state.path.lineTo(tempX, tempY);
            state.path.lineTo(state.prevX, state.prevY);
            state.prevX = currX;
            state.prevY = currY;
            state.currX = tempX;
            state.currY = tempY;
        }

        BrushStyle style = state.brush;
        Canvas canvas = state.owner.canvas;
        FillBrush brush2 = (FillBrush) style;
        int mode = brush2.kind;
        Paint paint = brush2.paint;

        // A gradient (kind 0) is fitted to the whole canvas before the accumulated path is drawn,
        // whatever the brush's coordinate mode; other kinds draw with the paint as it is.
        switch (mode) {
            default:
                canvas.drawPath(state.path, paint);
                break;
            case 0:
                int width = canvas.getWidth();
                int canvasHeight = canvas.getHeight();

                LinearGradientStyle gradient = (LinearGradientStyle) brush2.brush;
                gradient.applyTo(paint, 0, 0, width, canvasHeight);

                canvas.drawPath(state.path, paint);
                break;
        }

        // Clears the path so the next strip starts empty.
        state.path.reset();
    }

    @Override
    public void fillRect(float x1, float y1, float x2, float y2, Shader2 brush) {
        RectF rect = this.sourceRectTemp;
        rect.set(x1, y1, x2, y2);

        BrushStyle bs = (BrushStyle) brush;
        Canvas canvas = this.canvas;

        FillBrush tmp = (FillBrush) bs;
        int mode = tmp.kind;
        Paint paint = tmp.paint;
        // Solid brushes draw straight away; only gradients need their shader placed for this
        // rectangle.
        switch (mode) {
            default:
                canvas.drawRect(rect, paint);
                return;
            case 0:
                break;
        }

        int ex1, ey1, ex2, ey2;
        // PerPrimitive spans the gradient across this rectangle, from its top-left corner over its
        // width and height. Any other mode spans the whole canvas, so separate rectangles show
        // slices of one gradient.
        if (tmp.coordinateMode == ShaderScope.PerPrimitive) {
            ex1 = (int) rect.left;
            ey1 = (int) rect.top;
            ex2 = (int) rect.width();
            ey2 = (int) rect.height();
        } else {
            ex1 = 0;
            ey1 = 0;
            ex2 = canvas.getWidth();
            ey2 = canvas.getHeight();
        }

        // The shader is applied again on every call because the brush's paint may last have been
        // fitted to a different area.
        tmp.brush.applyTo(paint, ex1, ey1, ex2, ey2);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void fillRects(float[] points, int offset, int count, Shader2 brush) {
        int iterCount = count / 4;

        for (int i = 0; i < iterCount; ++i) {
            int pointOffset = offset + (i << 2);
            float left = points[pointOffset++];
            float top = points[pointOffset++];
            float right = points[pointOffset++];
            float bottom = points[pointOffset++];
            this.fillRect(left, top, right, bottom, brush);
        }
    }

    @Override
    public void drawText(Bounds surface, TextOptions painter) {
        // The text is rendered into the surface's own bitmap through a temporary canvas, not onto
        // the current view canvas.
        Canvas tmpCanvas = new Canvas(((BitmapSurface) surface).bitmap);
        tmpCanvas.drawColor(Color.TRANSPARENT);
        painter.draw(tmpCanvas);
    }

    @Override
    public void drawBitmap(Bounds surface, float left, float top, float right, float bottom) {
        BitmapSurface bitmapSurface = (BitmapSurface)surface;
        boolean mirrorX;
        boolean mirrorY;

        float tmp;

        // A reversed edge pair asks for a mirrored image. With left 100 and right 20, the canvas
        // is flipped about x = 60 and the rectangle is normalized to 20..100, so the bitmap fills
        // the same area reversed.
        mirrorX = left > right;
        mirrorY = top > bottom;

        // fillPaint is shared, so its alpha is restored on each call.
        fillPaint.setAlpha((int)255.0f);
        RectF rect = this.sourceRectTemp;
        Paint paint = this.fillPaint;

        // Mirroring changes the canvas matrix, so it is wrapped in save and restore; the plain
        // branch needs neither.
        if (mirrorX | mirrorY) {
            canvas.save();
            // mirror X
            if (mirrorX) {
                canvas.scale(-1.0f, 1.0f, (left + right) / 2.0f, 0.0f);
                tmp = right;
                right = left;
                left = tmp;
            }
            // mirror Y
            if (mirrorY) {
                canvas.scale(1.0f, -1.0f, 0.0f, (top + bottom) / 2.0f);
                tmp = bottom;
                bottom = top;
                top = tmp;
            }

            rect.set(left, top, right, bottom);
            canvas.drawBitmap(bitmapSurface.bitmap, bitmapSurface.bounds, rect, paint);

            canvas.restore();
        } else {
            rect.set(left, top, right, bottom);
            canvas.drawBitmap(bitmapSurface.bitmap, bitmapSurface.bounds, rect, paint);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    @Override
    public void beginLayer() {
        canvas.save();
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public void rotateQuarterTurn() {
        this.canvas.rotate(90.0f);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void drawPatch(Size surface) {
        BitmapSurface bitmapSurface = (BitmapSurface) surface;
        Bitmap tmpBitmap = bitmapSurface.bitmap;
        int left = (int)0.0f;
        int top = (int)0.0f;
        fillPaint.setAlpha((int)255.0f);
        RectF dest = this.sourceRectTemp;
        Paint fillPaint = this.fillPaint;
        int width = left + surface.getWidth();
        int height = top + surface.getHeight();

        dest.set(left, top, width, height);
        canvas.drawBitmap(tmpBitmap, bitmapSurface.bounds, dest, fillPaint);
    }

    @Override
    public void flipVertically() {
        this.canvas.scale(1.0f, -1.0f);
    }

    @Override
    public void endLayer() {
        this.canvas.restore();
    }
}
