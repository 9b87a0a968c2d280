/*
 * Android view that hosts the chart. When a renderer is attached, each onDraw hands the system
 * canvas to a CanvasRenderer and lets the painter draw through it, using the RenderFactory to
 * create pens, brushes and bitmaps. The renderer and factory live as long as the view and are
 * disposed when it leaves the window. Attaching or swapping renderers clears their background
 * caches, so no old cached image is reused.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.scichart.charting.visuals.SciChartSurface;

import app.chart5.ChartSurfaceRenderer;
import app.render.CanvasWrapper;
import app.render.Painter;
import app.render.Renderer;
import app.render.Surface;
import preview.DetailViewHolder;
import painter.ViewPainter;

public final class ChartView extends View implements Surface {

    public final CanvasRenderer canvasRenderer;
    public Renderer surfaceRenderer;
    public final RenderFactory factory;
    public final Painter renderableSeries;

    public ChartView(Context context) {
        super(context);

        canvasRenderer = new CanvasRenderer();
        factory = new RenderFactory();

        // In edit mode the painter is the DetailViewHolder built by binding; otherwise it is a
        // ViewPainter bound to this view.
        this.renderableSeries = this.isInEditMode() ? this.binding() : new ViewPainter(6, this);

        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view draws on a software canvas.
        this.setLayerType(1, null);
    }

    private DetailViewHolder binding() {
        DetailViewHolder holder = new DetailViewHolder();
        holder.wrapper = new CanvasWrapper();
        holder.bounds = new Rect();
        holder.view = this;
        return holder;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Acts only once a renderer is attached, and that renderer must be a ChartSurfaceRenderer
        // or the cast fails.
        if (surfaceRenderer != null) {
            SciChartSurface surface = (SciChartSurface) ((ChartSurfaceRenderer) surfaceRenderer).surface;
            surface.o();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        canvasRenderer.dispose();
        factory.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public void requestRedraw() {
        // postInvalidate may be called from any thread; the redraw then runs later on the UI
        // thread through onDraw.
        this.postInvalidate();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Draws the whole view, through onDraw, into the given bitmap.
        this.draw(new Canvas(bitmap));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CanvasRenderer renderer = this.canvasRenderer;
        // Without a renderer nothing is drawn.
        if (this.surfaceRenderer != null) {
            try {
                renderer.canvas = canvas;
                renderer.canvasWidth = canvas.getWidth();
                renderer.canvasHeight = canvas.getHeight();
                this.renderableSeries.draw(renderer,
                        this.factory);
            } catch (Exception e) {
                // Errors are logged and swallowed so one failed frame does not crash the UI
                // thread. The finally block always clears the canvas so the renderer never keeps a
                // stale one.
                Log.e("Exception", null, e);
            } finally {
                renderer.canvas = null;
                renderer.canvasWidth = 0;
                renderer.canvasHeight = 0;
            }
        }
    }

    @Override
    public void setRenderer(Renderer renderer) {
        // Setting the same renderer again does nothing and keeps its cache.
        if (this.surfaceRenderer == renderer) {
            return;
        }

        if (this.surfaceRenderer != null) {
            // drop the cache of the previous renderer
            ChartSurfaceRenderer previous = (ChartSurfaceRenderer) this.surfaceRenderer;
            if (previous.backgroundCache != null) {
                previous.backgroundCache = null;
            }
        }

        this.surfaceRenderer = renderer;
        if (this.surfaceRenderer != null) {
            // start the new renderer without a cache
            ChartSurfaceRenderer current = (ChartSurfaceRenderer) this.surfaceRenderer;
            current.backgroundCache = null;
        }
    }
}
