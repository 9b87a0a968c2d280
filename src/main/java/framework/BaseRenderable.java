package framework;

import android.util.SparseArray;

import app.core.Releasable;

/**
 * Base of the disposable drawing objects, with null-safe helpers to dispose or release others.
 */
public abstract class BaseRenderable implements Disposable {

    public static void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * A Releasable is disposed through dispose(). A null resource is ignored.
     */
    public static void release(Releasable resource) {
        if (resource != null) {
            resource.dispose();
        }
    }

    /**
     * Releases every cached resource and empties the cache.
     */
    public static void releaseAll(SparseArray resources) {
        // n is read once. Every value must be a Releasable, or the cast throws before clear runs
        // and the cache is left partly released.
        for (int i = 0, n = resources.size(); i < n; i++) {
            release((Releasable) resources.valueAt(i));
        }
        resources.clear();
    }
}
