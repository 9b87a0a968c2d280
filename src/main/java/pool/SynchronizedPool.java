package pool;

import reuse.ObjectPool;

/// A synchronized wrapper for an [ObjectPool].
///
/// Provides thread-safe [#acquire] and [#release] methods by synchronizing on
/// a dedicated lock object. All other behavior is inherited from the
/// single-threaded implementation.
///
public final class SynchronizedPool extends ObjectPool
{
    //
    // SynchronizedPool.Lock
    //
    public final Object lock = new Object();

    /// Creates a synchronized object pool.
    public SynchronizedPool ()
    {
        // Passes 12 and 1 to the base pool; their meaning is defined by ObjectPool.
        super( 12, 1 );
    }

    //
    // ObjectPool
    //

    /// Acquires an instance from the pool in a synchronized block.
    @Override
    public final Object acquire ()
    {
        // Only acquire and release take the lock, so other inherited members run unsynchronized.
        synchronized ( this.lock )
        {
            return super.acquire();
        }
    }

    /// Returns an instance to the pool in a synchronized block.
    @Override
    public final boolean release ( final Object t )
    {
        synchronized ( this.lock )
        {
            return super.release( t );
        }
    }
}
