/*
 * Runs one of two steps chosen by mode. Mode 0 passes a mode 1 copy of the task to a new
 * single-thread pool, so the work leaves the calling thread. Any other mode builds a
 * SerialExecutor and calls DateUtils.install with the context, the default callback and false.
 */
package app.layout;

import android.content.Context;

import app.threading.SerialExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PrewarmTask implements Runnable {
    public final int mode;
    public final Context context;

    public PrewarmTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        int m = this.mode;
        Context ctx = this.context;
        switch (m) {
            case 0: {
                // With a core size of zero and an unbounded queue, the pool starts one worker for
                // the queued task. Because keep-alive is zero, that thread ends once the queue is
                // empty.
                ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                PrewarmTask logTask = new PrewarmTask(ctx, 1);
                pool.execute(logTask);
                break;
            }
            default: {
                SerialExecutor executor = new SerialExecutor(5);
                // Install gets its own direct executor created here, so each run builds a new one.
                DateUtils.install(ctx, executor, DateUtils.defaultCallback, false);
                break;
            }
        }
    }
}
