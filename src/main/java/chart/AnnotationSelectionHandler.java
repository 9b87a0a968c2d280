/*
 * Touch modifier bound to one chart surface: every touch event, whatever its contents, clears the
 * selected flag on each annotation of that surface. The handler reports itself as always enabled
 * and always active, and has nothing to reset.
 */
package chart;

import annotations.BaseAnnotation;
import collections.AnnotationCollection;
import app.gesture.GestureConfig;
import app.gesture.ModifierBase;

/**
 * Gesture handler that deselects every annotation of the surface.
 */
public final class AnnotationSelectionHandler extends ModifierBase {

    public final ChartSurface annotationSurface;

    public AnnotationSelectionHandler(ChartSurface annotationSurface) {
        this.annotationSurface = annotationSurface;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onTouch(GestureConfig events) {
        AnnotationCollection annotations = annotationSurface.getAnnotations();
        // With no annotation collection, a touch does nothing. Every element is cast to
        // BaseAnnotation before it is deselected.
        if (annotations != null) {
            for (int i = 0; i < annotations.size(); i++) {
                ((BaseAnnotation) annotations.get(i)).setSelected(false);
            }
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
