package lifecycle;

/**
 * A chart drawing part that keeps state derived from its axis or series (measured sizes, built
 * painters); resetState drops it so the next pass builds it again.
 */
public interface AnnotationAware {
    /**
     * Only the derived state is dropped. The next pass builds it again from the axis or series.
     */
    void resetState();
}
