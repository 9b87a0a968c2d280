package collections;

import app.collections.ViewBase;

/**
 * The observable list of the annotations of a chart surface.
 */
public final class AnnotationCollection extends ViewBase {
}
