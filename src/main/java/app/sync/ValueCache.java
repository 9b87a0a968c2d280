package app.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Read-write lock of chart data: renderers and tooltips read under the read lock while the data
 * is changed under the write lock.
 */
public final class ValueCache {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final void lockRead() {
        lock.readLock().lock();
    }

    /**
     * Every lock call must be matched by one unlock on the same thread. Unlocking a lock the
     * thread does not hold throws IllegalMonitorStateException.
     */
    public final void unlockRead() {
        lock.readLock().unlock();
    }

    public final void lockWrite() {
        lock.writeLock().lock();
    }

    public final void unlockWrite() {
        lock.writeLock().unlock();
    }
}
