package app.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers whose messages are not held back by synchronization barriers (API 28 and up).
 */
public final class AsyncHandlerFactory {

    private AsyncHandlerFactory() {
    }

    public static Handler create(Looper looper) {
        // Handler.createAsync exists from API 28 only, so callers need that level.
        return Handler.createAsync(looper);
    }
}
