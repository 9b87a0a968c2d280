package annotations;

/**
 * Listener for the dragging of an annotation (BaseAnnotation.setOnAnnotationDragListener, which
 * keeps none).
 */
public interface DragListener {
}
