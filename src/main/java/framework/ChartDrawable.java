package framework;

/**
 * A reusable object that can be reset to its empty state.
 */
public interface ChartDrawable {
    /**
     * Returns the object to its empty state so that it can be reused.
     */
    void clear();
}
