package app.chart2;

import factories.ObjectFactory;

/**
 * A factory to create PooledTextLabel items.
 */
public final class PoolItemFactory implements ObjectFactory {

    /**
     * Called by the label pool when its queue is empty.
     */
    @Override
    public final Object create() {
        return new PooledTextLabel();
    }
}
