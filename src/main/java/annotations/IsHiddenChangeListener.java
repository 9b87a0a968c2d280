package annotations;

/**
 * Listener for an annotation being hidden or shown
 * (BaseAnnotation.setOnAnnotationIsHiddenChangeListener, which keeps none).
 */
public interface IsHiddenChangeListener {
}
