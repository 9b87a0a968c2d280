package buffers;

import framework.PropertyListener;

/**
 * The listener of properties that are only read when their owner next lays out or draws
 * (LabeledLineAnnotation's label formatter and label text): a change needs nothing done at once,
 * so the listener keeps no owner and ignores it.
 */
public final class LineBuffer implements PropertyListener {
    /**
     * Called on every change of the watched property; both values are ignored, so any value,
     * including null, is accepted.
     */
    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        // Read on the next layout; nothing to do now.
    }
}
