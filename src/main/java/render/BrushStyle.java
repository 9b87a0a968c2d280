/*
 * Base for fill brushes. It keeps the style, opacity and coordinate mode and folds the opacity
 * into the inherited paint's alpha. Equality is by value, so equal brushes compare and hash alike.
 */
package render;

import app.render.PaintStyle;
import app.render.Shader2;
import app.render.ShaderScope;

public abstract class BrushStyle extends PaintHolder implements Shader2 {

    public final ShaderScope coordinateMode;
    public final float opacity;
    public final PaintStyle brush;

    public BrushStyle(float opacity, PaintStyle brush, ShaderScope coordinateMode) {
        this.brush = brush;
        this.opacity = opacity;
        this.coordinateMode = coordinateMode;
        if (opacity == 0.0f) {
            java.util.Objects.requireNonNull(brush);
        }
        // Opacity is read as 0 to 1 and truncated to 0 to 255, so 0.5 gives 127.
        paint.setAlpha((int)(255.0f * opacity));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && this.getClass() == other.getClass()) {
            BrushStyle that = (BrushStyle)other;
            // Two brushes are equal only when they are the same class with identical opacity,
            // style and coordinate mode.
            return Float.compare(that.opacity, opacity) == 0 && brush.equals(that.brush) && coordinateMode == that.coordinateMode;
        }
        return false;
    }

    @Override
    public final void dispose() {
    }

    /**
     * Combines style, opacity bits and mode with the usual 31 multiplier; both zero opacities hash
     * to 0.
     */
    public int hashCode() {
        float value = opacity;
        int opacityHash;
        if (value != 0.0f) {
            opacityHash = Float.floatToIntBits(value);
        } else {
            opacityHash = 0;
        }
        return ((brush.hashCode() * 31 + opacityHash) * 31 + coordinateMode.hashCode());
    }
}
