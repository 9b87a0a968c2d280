package app.chart5;

import java.util.ArrayList;

/**
 * One layer of a RenderBatch: the painters (of all axes) drawn together, in the order added.
 */
public final class BatchGroup {
    /**
     * Holds Painter items; RenderBatch.clear empties it each frame.
     */
    public final ArrayList items = new ArrayList();
}
