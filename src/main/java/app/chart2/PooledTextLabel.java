/*
 * Text label with a position and key, reused through one static pool. obtain takes a queued label
 * under the pool's lock, or creates one with the factory and increments pool.type, then sets the
 * fields outside the lock. recycleAll clears each label, queues it under the lock and empties the
 * caller's list. A label must not be used after recycling, since a later obtain can return the
 * same object.
 */
package app.chart2;

import factories.ObjectFactory;
import framework.ChartDrawable;
import app.webkit.ResourceData;

import java.util.ArrayList;
import java.util.Queue;

/**
 * Pooled text label.
 */
public final class PooledTextLabel implements ChartDrawable {
    /**
     * Its bytesValue holds the factory, extra holds the lock object and stringValue holds the
     * queue of free labels.
     */
    public static final ResourceData pool = new ResourceData(new PoolItemFactory());

    /** Text content. */
    public CharSequence text;
    public float x;
    public float y;
    public IdentityKey key;

    /** Obtain one instance from the pool. */
    public static PooledTextLabel obtain(CharSequence text, float x, float y, IdentityKey key) {
        ResourceData pool = PooledTextLabel.pool;
        ObjectFactory factory = (ObjectFactory) pool.bytesValue;
        Object lock = pool.extra;
        ChartDrawable item;
        synchronized (lock) {
            if (((Queue) pool.stringValue).size() > 0) {
                item = (ChartDrawable) ((Queue) pool.stringValue).remove();
            } else {
                pool.type++;
                item = (ChartDrawable) factory.create();
            }
        }
        PooledTextLabel label = (PooledTextLabel) item;
        label.text = text;
        label.x = x;
        label.y = y;
        label.key = key;
        return label;
    }

    /** Return a batch of items to the pool. */
    public static void recycleAll(ArrayList list) {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            // Each element must be a PooledTextLabel; otherwise the cast throws midway, with
            // earlier labels already queued and the list left uncleared.
            PooledTextLabel label = (PooledTextLabel) list.get(index);
            ResourceData pool = PooledTextLabel.pool;
            label.clear();
            synchronized (pool.extra) {
                ((Queue) pool.stringValue).add(label);
            }
        }
        list.clear();
    }

    @Override
    public final void clear() {
        text = null;
        y = 0.0F;
        x = 0.0F;
        key = null;
    }
}
