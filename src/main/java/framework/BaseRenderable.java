package framework;

import android.util.SparseArray;

import app.core.Releasable;

/**
 * Base of the disposable drawing objects: dispose releases what the object holds once, and later
 * calls do nothing. It also has null-safe helpers to dispose or release other objects.
 */
public abstract class BaseRenderable implements Disposable {
    public boolean disposed;

    /**
     * Frees what this object holds.
     */
    public abstract void release();

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            release();
        }
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static void release(Releasable resource) {
        if (resource != null) {
            resource.dispose();
        }
    }

    /**
     * Releases every cached resource and empties the cache.
     */
    public static void releaseAll(SparseArray resources) {
        for (int i = 0, n = resources.size(); i < n; i++) {
            release((Releasable) resources.valueAt(i));
        }
        resources.clear();
    }
}
