/*
 * Draws strokes by building them into one reusable Path and drawing it in a single call; PenBase
 * uses it for dashed pens. Each method rewinds the path after drawing, so the next call starts
 * empty while the allocated storage is kept.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import painting.PaintRenderer;

public final class PathRenderer extends PaintRenderer {
    public final Path path = new Path();

    public PathRenderer(Paint paint) {
        super(paint);
    }

    @Override
    public void drawLineSegments(Canvas canvas, float[] points, int offset, int count) {
        // Each four floats form a separate segment, added as a moveTo and lineTo pair; leftover
        // floats are ignored.
        int i = 0;
        int l = count / 4;
        Path p;
        while (true) {
            p = this.path;
            if (i >= l) {
                break;
            }
            p.moveTo(points[offset++], points[offset++]);
            p.lineTo(points[offset++], points[offset++]);
            i++;
        }

        canvas.drawPath(p, (Paint)this.paint);

        p.rewind();
    }

    @Override
    public void drawPolylineSegments(Canvas canvas, float[] points, int offset, int count) {
        // The vertices form one connected path, joined in order from the first point; count is a
        // float count, so count 6 gives two lines.
        int i = offset + 2;
        Path p = this.path;
        p.moveTo(points[offset], points[offset + 1]);
        int l = count / 2;
        for (int k = 1; k < l; k++) {
            p.lineTo(points[i++], points[i++]);
        }

        canvas.drawPath(p, (Paint)paint);
        p.rewind();
    }

    @Override
    public void drawRect(Canvas canvas, float x1, float y1, float x2, float y2) {
        Path p = this.path;

        p.addRect(x1, y1, x2, y2, Path.Direction.CW);

        canvas.drawPath(p, (Paint)paint);

        p.rewind();
    }

}
