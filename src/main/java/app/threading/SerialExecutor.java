package app.threading;

import java.util.concurrent.Executor;

/**
 * Executor that runs each task synchronously on the caller, so tasks never overlap.
 */
public final class SerialExecutor implements Executor {

    public final int index;

    public SerialExecutor(int index) {
        this.index = index;
    }

    // Runs the task right away on the calling thread.
    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}
