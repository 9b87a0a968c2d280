/*
 * Runs an action while a SuspendLock holds the surface and releases the lock in finally, so an
 * exception from the action still ends the suspension.
 */
package surfaces;

import app.chart.base.SuspendLock;

/**
 * Changes a chart surface in one go: the surface does not redraw while action runs (it adds
 * axes, annotations or series) and redraws once afterwards.
 */
public final class SurfaceListeners {
    private SurfaceListeners() {
    }

    public static void runSuspended(Object surface, Runnable action) {
        SuspendLock lock = new SuspendLock(surface);
        try {
            action.run();
        } finally {
            lock.release();
        }
    }
}
