package app.chart.base;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Suspends updates of a chart object while it is held. Locks on the same target nest: the target
 * stays suspended until the last one is released. When that happens and enabled is still true, a
 * target that is a view is invalidated so that it redraws what it skipped.
 */
public final class SuspendLock {
    // Number of locks held per target; targets that are no longer used drop out by themselves.
    private static final WeakHashMap<Object, Integer> counts = new WeakHashMap<>();

    public final Object target;
    public boolean enabled = true;
    private boolean released;

    public SuspendLock(Object target) {
        this.target = target;
        synchronized (counts) {
            // Each new lock adds one. Locks on equal targets share a single count, because the map
            // compares keys with equals.
            Integer count = counts.get(target);
            counts.put(target, count == null ? 1 : count + 1);
        }
    }

    public static boolean isSuspended(Object target) {
        synchronized (counts) {
            // A target stays suspended while any lock on it is still unreleased.
            return counts.containsKey(target);
        }
    }

    /**
     * Releases this lock; a second call does nothing.
     */
    public final void release() {
        // This guard keeps a second release from taking away a count owned by another lock.
        if (released) {
            return;
        }
        released = true;
        boolean last;
        synchronized (counts) {
            Integer count = counts.get(target);
            // A missing count is treated as the last lock, so the entry is removed.
            last = count == null || count <= 1;
            if (last) {
                counts.remove(target);
            } else {
                counts.put(target, count - 1);
            }
        }
        // Runs outside the synchronized block, so no view call is made while the map is locked.
        if (last && enabled && target instanceof View) {
            ((View) target).invalidate();
        }
    }
}
