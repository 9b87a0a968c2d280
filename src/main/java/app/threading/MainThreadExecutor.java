/*
 * Posts runnables to the Android main looper through a Handler that is built lazily on the first
 * post, and reports whether the caller is on the main thread.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class MainThreadExecutor {

    /**
     * Volatile, so a handler built under the lock by one thread is seen complete by threads that
     * read it without the lock.
     */
    public volatile Handler mainHandler;

    public final Object lock = new Object();

    public MainThreadExecutor() {
        Executors.newFixedThreadPool(4, new BackgroundThreadFactory());
    }

    public final boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public final void post(Runnable runnable) {
        if (this.mainHandler == null) {
            synchronized (this.lock) {
                // The second null check, made inside the lock, stops two first callers from each
                // building a handler.
                if (this.mainHandler == null) {
                    Looper looper = Looper.getMainLooper();
                    this.mainHandler = createHandler(looper);
                }
            }
        }
        this.mainHandler.post(runnable);
    }

    // Before API 28 the async Handler constructor is reached through reflection.
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return AsyncHandlerFactory.create(looper);
        }

        // Looks up Handler's (Looper, Callback, boolean) constructor and passes true for async; if
        // reflection fails in either catch, it falls back to a plain Handler on the looper.
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                    .newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
