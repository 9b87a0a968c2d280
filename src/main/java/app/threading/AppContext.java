/*
 * Process-wide holder of one MainThreadExecutor, created lazily; post hands runnables to it for
 * the main thread.
 */
package app.threading;

public final class AppContext {

    public final MainThreadExecutor mainThread = new MainThreadExecutor();

    public static volatile AppContext instance;

    /**
     * The volatile read skips the lock once an instance is set, and the check inside the lock
     * stops two threads from creating two instances.
     */
    public static AppContext getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppContext.class) {
            if (instance == null) {
                instance = new AppContext();
            }
        }
        return instance;
    }

    public final void post(Runnable r) {
        this.mainThread.post(r);
    }
}
