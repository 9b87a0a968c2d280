package app.chart5;

import android.util.SparseArray;

import framework.BaseRenderable;
import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.Painter;

/**
 * Four render pass lists kept in fixed slots.
 */
public final class RenderGroup extends BaseRenderable implements Painter {

    private static final int INDEX = 0;
    private static final int RENDER_LAYERS = 1;
    private static final int DEFAULT_LAYERS = 2;

    public final SparseArray passesByIndex = new SparseArray<>();

    /**
     * All four slots are filled here, so draw() and dispose() cast and call them without null
     * checks.
     */
    public RenderGroup() {
        passesByIndex.put(INDEX, new RenderPassList());
        passesByIndex.put(RENDER_LAYERS, new RenderPassList());
        passesByIndex.put(DEFAULT_LAYERS, new RenderPassList());
        // This slot has no named constant and is keyed by its literal number.
        passesByIndex.put(3, new RenderPassList());
    }

    // Slot 3 is cleared but not drawn here.
    @Override
    public void draw(Canvas2 canvas, CanvasFactory resources) {
        RenderPassList index, layers, defaults;

        index = (RenderPassList) passesByIndex.get(INDEX);
        layers = (RenderPassList) passesByIndex.get(RENDER_LAYERS);
        defaults = (RenderPassList) passesByIndex.get(DEFAULT_LAYERS);

        // Later lists paint over earlier ones, so changing this order changes what ends up on top.
        index.draw(canvas, resources);
        layers.draw(canvas, resources);
        defaults.draw(canvas, resources);
    }

    @Override
    public void dispose() {
        // Walks by position rather than by key, so every stored list is cleared, including slot 3.
        for (int i = 0, n = passesByIndex.size(); i < n; i++) {
            ((RenderPassList) passesByIndex.valueAt(i)).dispose();
        }
    }
}
