package app.threading;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of MainThreadExecutor's background pool, numbered from 0 in creation order:
 * disk_io_0, disk_io_1, ...
 */
public final class BackgroundThreadFactory implements ThreadFactory {

    /**
     * Atomic, so concurrent newThread calls still get distinct numbers.
     */
    public final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        thread.setName(String.format(Locale.US, "disk_io_%d", this.threadId.getAndIncrement()));
        return thread;
    }
}
