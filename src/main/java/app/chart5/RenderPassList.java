/*
 * Draws its painters in list order; dispose() empties the list without disposing the painters
 * themselves.
 */
package app.chart5;

import java.util.ArrayList;

import framework.BaseRenderable;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.Painter;

/**
 * Ordered list of render steps, drawn in insertion order.
 */
public final class RenderPassList extends BaseRenderable implements Painter {

    public final ArrayList<Painter> passes = new ArrayList<>();

    @Override
    public void draw(Canvas2 canvas, CanvasFactory resources) {
        // Size is read once, so painters added mid-draw wait for the next pass.
        for (int i = 0, n = passes.size(); i < n; i++) {
            passes.get(i).draw(canvas, resources);
        }
    }

    @Override
    public void dispose() {
        passes.clear();
    }

}
