package annotations;

/**
 * The handle drawn at an annotation's resizable points (CircleResizingGrip); renderers cast it to
 * the concrete grip to draw and hit-test it.
 */
public interface ResizingGrip {
}
