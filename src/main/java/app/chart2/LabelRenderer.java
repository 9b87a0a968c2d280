/*
 * Base for renderers that draw a text label onto a cached Bounds surface sized to its rect.
 * Subclasses measure the text and draw it onto a Canvas. draw reuses or creates the surface
 * through the factory's cache, passes it with the redraw callback to canvas.drawText, then places
 * it over bounds with drawImage.
 */
package app.chart2;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.render.Bounds;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.TextStyle;
import app.series.SeriesArrayOps;
import callbacks.RedrawCallback;
import framework.BaseRenderable;
import framework.Disposable;
import app.text.StringUtils;

public abstract class LabelRenderer extends SeriesPaletteBase {
    public CharSequence text;
    public boolean dirty;
    public final SeriesArrayOps cacheKey;
    public final Rect bounds;
    public final RedrawCallback redrawCallback;

    public LabelRenderer() {
        this.cacheKey = new SeriesArrayOps(21, 0);
        this.bounds = new Rect();
        this.redrawCallback = new RedrawCallback(2, this);
    }

    @Override
    public final void draw(Canvas2 canvas, CanvasFactory factory) {
        // Nothing is drawn until update has set dirty.
        if (!this.dirty)
            return;

        Rect bounds = this.bounds;
        int width = bounds.width();
        int height = bounds.height();

        SeriesArrayOps key = this.cacheKey;
        Bounds result = StringUtils.getCached(factory, key, width, height, Bounds.class);
        // When no entry of this width and height is cached under the key, a new one is made. The
        // cast requires the factory to be a CachingRenderer.
        if (result == null) {
            result = factory.createBounds(width, height);
            // store the new entry and dispose the one it replaces
            BaseRenderable.dispose((Disposable) ((CachingRenderer) factory).resources.put(key, result));
        }

        canvas.drawText(result, redrawCallback);
        canvas.drawImage(result, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final void resetState() {
        this.text = null;
    }

    /**
     * The label is drawn again (draw draws only while dirty); its text is kept.
     */
    @Override
    public final void update() {
        this.dirty = true;
    }

    public abstract void drawText(Canvas canvas, CharSequence text);

    public abstract void measure(CharSequence text, TextStyle style);
}
