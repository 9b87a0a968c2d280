/*
 * Layout host contract that adds no members to the annotation layout context.
 */
package app.chart2;

import annotations.AnnotationLayoutContext;

public interface LayoutHost extends AnnotationLayoutContext {
}
