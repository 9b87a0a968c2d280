/*
 * Base for stroke pens. It applies the stroke style to the inherited paint, then sets the alpha
 * from the opacity. It picks a Path-based renderer for dashed styles and a drawLines renderer
 * otherwise, and CanvasRenderer reaches that renderer through lineRenderer. Equality and hashing
 * use the class, opacity and style.
 */
package render;

import app.render.Stroke;
import app.render.StrokeColorStyle;
import app.render.StrokeStyle;
import painting.PaintRenderer;

public abstract class PenBase extends PaintHolder implements Stroke {

    public final StrokeStyle pen;
    public final PaintRenderer lineRenderer;
    public final float opacity;

    public PenBase(StrokeStyle pen, float opacity) {
        this.pen = pen;
        this.opacity = opacity;
        float[] arr = pen.dashIntervals;
        // A dash pattern needs at least an on and an off interval, so fewer entries count as
        // solid.
        boolean hasDashes = (arr != null) && arr.length >= 2;

        pen.applyStroke(paint);

        // Set after applyStroke so the opacity decides the final alpha; 0.4 gives 102.
        paint.setAlpha((int) (opacity * 255));

        // dashed pens are drawn through a Path
        lineRenderer = (hasDashes ? new PathRenderer(paint) : new LinesRenderer(paint));
    }

    @Override
    public int getColor() {
        // The cast holds for StrokeColorStyle pens, the only kind RenderFactory creates.
        return ((StrokeColorStyle)pen).color;
    }

    @Override
    public float getStrokeWidth() {
        return pen.strokeWidth;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && this.getClass() == other.getClass()) {
            PenBase that = (PenBase)other;
            return Float.compare(that.opacity, opacity) == 0 && pen.equals(that.pen);
        }
        return false;
    }

    @Override
    public void dispose() {
    }

    public int hashCode() {
        float value = opacity;
        int opacityHash;
        if (value != 0.0f) {
            opacityHash = Float.floatToIntBits(value);
        } else {
            opacityHash = 0;
        }
        // Both zero opacities hash to 0, and other values use their raw bits.
        return pen.hashCode() * 31 + opacityHash;
    }
}
