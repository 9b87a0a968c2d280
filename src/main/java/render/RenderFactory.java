/*
 * Turns style descriptions into the concrete objects CanvasRenderer later casts them back to.
 * Colour pens become PenStyle, solid and gradient styles become FillBrush, and bitmap requests
 * become BitmapSurface. Unsupported styles throw here, at creation time, rather than during
 * drawing.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.render.Bounds;
import app.render.CachingRenderer;
import app.render.LinearGradientStyle;
import app.render.PaintStyle;
import app.render.Patch;
import app.render.Shader2;
import app.render.ShaderScope;
import app.render.SolidColorStyle;
import app.render.Stroke;
import app.render.StrokeColorStyle;
import app.render.StrokeStyle;

public final class RenderFactory extends CachingRenderer {

    @Override
    public Stroke createStroke(StrokeStyle paint, float alpha) {
        // Only colour strokes are handled; any other style throws UnsupportedOperationException.
        if (paint instanceof StrokeColorStyle) {
            return new PenStyle((StrokeColorStyle)paint, alpha);
        }
        throw new UnsupportedOperationException("Unsupported pen style");
    }

    @Override
    public Shader2 createShader(float opacity, PaintStyle style, ShaderScope coordinateMode) {
        if (style instanceof SolidColorStyle) {
            return new FillBrush((SolidColorStyle)style, opacity, coordinateMode);
        }
        // The gradient goes through the PaintStyle constructor, which gives the brush kind 0;
        // CanvasRenderer then fits its shader before each fill.
        if (style instanceof LinearGradientStyle) {
            return new FillBrush((LinearGradientStyle)style, opacity, coordinateMode);
        }
        throw new IllegalArgumentException("Unsupported brush style");
    }

    @Override
    public Patch createBitmapPatch(Bitmap bitmap, RectF region) {
        // region holds fractions of the bitmap's size, not pixels.
        return new BitmapSurface(bitmap, region);
    }

    @Override
    public Bounds createBounds(int width, int height) {
        return new BitmapSurface(width, height);
    }

}
