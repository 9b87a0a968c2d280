package preview;

import android.graphics.Rect;
import android.view.View;

import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.CanvasWrapper;
import app.render.Painter;
import render.ChartView;

/**
 * The painter a render.ChartView uses in a layout editor (edit mode): the chart is drawn through
 * wrapper, clipped to the view's bounds.
 */
public final class DetailViewHolder implements Painter {
    /**
     * All three fields must be set before draw; none is checked for null.
     */
    public CanvasWrapper wrapper;
    public Rect bounds;
    public View view;

    @Override
    public void draw(Canvas2 canvas, CanvasFactory factory) {
        ChartView chartView = (ChartView) view;
        // With no renderer, nothing is drawn and wrapper and bounds are left untouched.
        if (chartView.surfaceRenderer == null) {
            return;
        }
        // The bounds are the view's own size from its origin, so drawing is clipped to the view.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        wrapper.wrap(canvas, bounds, true);
        // The finally block unwraps even when drawing throws, so the wrapper is always released.
        try {
            chartView.surfaceRenderer.draw(wrapper, factory);
        } finally {
            wrapper.unwrap();
        }
    }
}
