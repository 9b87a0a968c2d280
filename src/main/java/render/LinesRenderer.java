/*
 * Draws strokes straight onto the canvas with drawLines and drawRect. PenBase uses it for pens
 * without a dash pattern.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import painting.PaintRenderer;

public final class LinesRenderer extends PaintRenderer {

    public LinesRenderer() {}

    public LinesRenderer(Object paint) {
        super(paint);
    }

    @Override
    public void drawLineSegments(Canvas canvas, float[] points, int offset, int count) {
        canvas.drawLines(points, offset, count, (Paint) paint);
    }

    @Override
    public void drawPolylineSegments(Canvas canvas, float[] points, int offset, int count) {
        // draw the even segments first, then the ones between them shifted by one point
        if (count % 4 == 0) {
            canvas.drawLines(points, offset, count, (Paint) paint);
            offset += 2;
            count -= 4;
        } else {
            canvas.drawLines(points, offset, count - 2, (Paint) paint);
            offset += 2;
            count -= 2;
        }

        canvas.drawLines(points, offset, count, (Paint) paint);
    }

    @Override
    public void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, (Paint) paint);
    }

}
