/*
 * Draws its labels by rendering text into an offscreen Bounds cached in the factory's resources
 * under cacheKey, then drawing that image over the whole canvas. Nothing is drawn while
 * indexValues is empty. resetState hands cachedLabels back to the PooledTextLabel pool and
 * disposes the index and float lists; RenderableBase's dispose and update both run it.
 */
package app.chart2;

import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.series.SeriesArrayOps;
import callbacks.RedrawCallback;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;
import framework.BaseRenderable;
import framework.Disposable;
import app.render.Bounds;
import app.render.CachingRenderer;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.text.StringUtils;

import java.util.ArrayList;

/** Draws its labels into a cached resource that is then drawn onto the canvas. */
public abstract class TextRenderableBase extends RenderableBase {

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final SeriesArrayOps cacheKey = new SeriesArrayOps(21, 0);
    public final ArrayList cachedLabels = new ArrayList<>();
    public final IntegerValues indexValues = new IntegerValues();
    public final FloatValues floatValues = new FloatValues();
    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    public final RedrawCallback spanCallback = new RedrawCallback(1, this);

    @Override
    public final void draw(Canvas2 canvas, CanvasFactory factory) {
        if (indexValues.size() <= 0) return;
        final int width = canvas.getCanvasWidth();
        final int height = canvas.getCanvasHeight();
        SeriesArrayOps key = cacheKey;
        // Looked up by key and canvas size; a miss creates a Bounds of this size and caches it.
        Bounds bounds = StringUtils.getCached(factory, key, width, height, Bounds.class);
        if (bounds == null) {
            bounds = factory.createBounds(width, height);
            // put returns the entry it replaced, which is disposed so the old Bounds is released.
            BaseRenderable.dispose((Disposable) ((CachingRenderer) factory).resources.put(key, bounds));
        }
        // Text goes into the Bounds through spanCallback before the image is drawn, so the drawn
        // image includes the text just rendered.
        canvas.drawText(bounds, spanCallback);
        canvas.drawImage(bounds, 0.0F, 0.0F, width, height);
    }

    @Override
    public final void resetState() {
        // cachedLabels must hold only PooledTextLabel items, because recycleAll casts each one.
        PooledTextLabel.recycleAll(cachedLabels);
        indexValues.disposeItems();
        floatValues.disposeItems();
    }
}
