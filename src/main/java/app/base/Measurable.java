package app.base;

/**
 * Marks a chart part that the surface measures and lays out (an annotation host).
 */
public interface Measurable {
}
