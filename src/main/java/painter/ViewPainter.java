package painter;

import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.Painter;
import render.ChartView;

/**
 * Paints a chart view's content. kind 6 (the one the tree creates, owner a render.ChartView)
 * hands the canvas to the view's surface renderer, which lays out and draws the chart.
 */
public final class ViewPainter implements Painter {
    public final Object owner;

    /**
     * kind is not stored; draw always treats owner as a ChartView.
     */
    public ViewPainter(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public void draw(Canvas2 canvas, CanvasFactory factory) {
        // An owner that is not a ChartView throws ClassCastException here.
        ChartView view = (ChartView) owner;
        // Until the view has a surface renderer, nothing is drawn.
        if (view.surfaceRenderer != null) {
            view.surfaceRenderer.draw(canvas, factory);
        }
    }
}
