package annotations;

/**
 * Listener for the selection of an annotation (BaseAnnotation.setOnAnnotationSelectionChangeListener,
 * which keeps none).
 */
public interface QuoteViews {
}
