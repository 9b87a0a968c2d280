/*
 * Draws two flat lists of line segments: upperLines with lineStyle, then lowerLines with
 * fillStyle. The static builders turn a list of coordinates into four floats per segment.
 * drawLines strokes a list with a stroke fetched from the factory, which must be a
 * CachingRenderer. resetState disposes both lists' items and sets both styles to null, so the
 * styles must be assigned again before drawing non-empty lists.
 */
package app.chart2;

import com.scichart.core.model.FloatValues;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.StrokeStyle;

/** Draws two sets of line segments, each with its own stroke style. */
public abstract class LineRendererBase extends RenderableBase {

    public final FloatValues lowerLines;
    public final FloatValues upperLines;
    public StrokeStyle fillStyle;
    public StrokeStyle lineStyle;
    public float offset;
    public float thickness;

    public LineRendererBase() {
        upperLines = new FloatValues();
        lowerLines = new FloatValues();
    }

    /**
     * Strokes a flat line list with the provided style.
     */
    public static void drawLines(Canvas2 canvas, CanvasFactory factory, FloatValues values, StrokeStyle style) {
        // Skips empty lists and invisible styles; a null style with a non-empty list throws here.
        if (values.size() <= 0 || !style.isVisible()) return;
        canvas.drawLines(values.getItemsArray(), 0, values.size(),
            ((CachingRenderer) factory).getStroke(style, 1.0f));
    }

    /**
     * Writes one vertical segment (x, start, x, end) per value, shifted by the offset.
     */
    public static void buildVerticalQuads(FloatValues target, FloatValues source, float start, float end, float offset) {
        int size = source.size();
        // Example: three source values resize target to 12 floats, and the item array is fetched
        // only after this resize.
        target.setSize(4 * size);
        float[] sourceItems = source.getItemsArray();
        float[] targetItems = target.getItemsArray();
        int position = 0;
        for (int index = 0; index < size; index++) {
            // Value 50, offset 0.5, start 0, end 10 gives the segment (49.5, 0, 49.5, 10).
            float coordinate = sourceItems[index] - offset;
            targetItems[position] = coordinate;
            targetItems[position + 1] = start;
            targetItems[position + 2] = coordinate;
            targetItems[position + 3] = end;
            position += 4;
        }
    }

    /**
     * Writes one horizontal segment (start, y, end, y) per value, shifted by the offset.
     */
    public static void buildHorizontalQuads(FloatValues target, FloatValues source, float start, float end, float offset) {
        int size = source.size();
        target.setSize(4 * size);
        float[] sourceItems = source.getItemsArray();
        float[] targetItems = target.getItemsArray();
        int position = 0;
        for (int index = 0; index < size; index++) {
            // The same values give (0, 49.5, 10, 49.5): the coordinate lands in the y slots.
            float coordinate = sourceItems[index] - offset;
            targetItems[position] = start;
            targetItems[position + 1] = coordinate;
            targetItems[position + 2] = end;
            targetItems[position + 3] = coordinate;
            position += 4;
        }
    }

    @Override
    public final void draw(Canvas2 canvas, CanvasFactory factory) {
        // upperLines is drawn first, so lowerLines paints over it where they overlap.
        drawLines(canvas, factory, upperLines, lineStyle);
        drawLines(canvas, factory, lowerLines, fillStyle);
    }

    @Override
    public final void resetState() {
        lowerLines.disposeItems();
        upperLines.disposeItems();
        fillStyle = null;
        lineStyle = null;
    }
}
