package app.chart5;

import java.util.ArrayList;

import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.Painter;

/**
 * What the axes draw into the plot area, collected per frame in three layers (groups 0, 1, 2:
 * major grid lines, minor grid lines and bands of every axis) and drawn layer by layer in that
 * order.
 */
public final class RenderBatch {
    public final ArrayList groups = new ArrayList();

    public RenderBatch() {
        // Exactly three groups, drawn lowest index first, so bands end up over both kinds of grid
        // line.
        for (int index = 0; index < 3; index++) {
            groups.add(new BatchGroup());
        }
    }

    public void flush(Canvas2 canvas, CanvasFactory factory) {
        for (int group = 0; group < groups.size(); group++) {
            ArrayList items = ((BatchGroup) groups.get(group)).items;
            for (int index = 0; index < items.size(); index++) {
                ((Painter) items.get(index)).draw(canvas, factory);
            }
        }
    }

    /**
     * Keeps the three groups and empties only their items, so groups can still be indexed after
     * clear.
     */
    public void clear() {
        for (int group = 0; group < groups.size(); group++) {
            ((BatchGroup) groups.get(group)).items.clear();
        }
    }
}
