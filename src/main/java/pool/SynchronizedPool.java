package pool;

import androidx.core.util.Pools;

/// A synchronized wrapper for a [Pools.SimplePool].
///
/// Provides thread-safe [#acquire] and [#release] methods by synchronizing on
/// a dedicated lock object. All other behavior is inherited from the
/// single-threaded implementation.
///
public final class SynchronizedPool extends Pools.SimplePool<Object>
{
    //
    // SynchronizedPool.Lock
    //
    public final Object lock = new Object();

    /// Creates a synchronized object pool.
    public SynchronizedPool ()
    {
        // A pool of at most 12 instances.
        super( 12 );
    }

    //
    // Pools.SimplePool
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
