package app.chart5;

import visuals.Adorner;

/**
 * The background of a view (view) kept as a bitmap patch in the renderer's resources under key;
 * hash tells the background and size it was made for, so it is made again when they change.
 */
public final class BackgroundCache {
    public Adorner view;
    public Object key;
    /**
     * A hash other than the current one means the patch is stale.
     */
    public int hash;
}
