package painting;

import android.graphics.Canvas;

/**
 * Draws a pen's lines and rectangles with one Paint: as plain canvas lines, or through a path
 * when the pen is dashed (a dash pattern only follows a connected path).
 */
public abstract class PaintRenderer {
    /** The android.graphics.Paint of the pen; kept as Object so the pen can share it. */
    public final Object paint;

    /**
     * Leaves paint null.
     */
    public PaintRenderer() {
        this(null);
    }

    /**
     * The Paint is kept by reference, so changes to the shared Paint show in later draws.
     */
    public PaintRenderer(Object paint) {
        this.paint = paint;
    }

    /** Separate segments, four floats (x1, y1, x2, y2) each, count floats from offset. */
    public abstract void drawLineSegments(Canvas canvas, float[] points, int offset, int count);

    /** One connected line through count / 2 points from offset. */
    public abstract void drawPolylineSegments(Canvas canvas, float[] points, int offset, int count);

    /**
     * The rectangle is given by its four edges, not by an origin and a size.
     */
    public abstract void drawRect(Canvas canvas, float left, float top, float right, float bottom);
}
