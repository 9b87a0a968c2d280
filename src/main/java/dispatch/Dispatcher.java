package dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs chart view updates on the main thread: at once when called there, else posted to it.
 */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static void post(Runnable runnable) {
        // On the main thread the runnable finishes before post returns. From any other thread it
        // runs later, so the caller cannot rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
