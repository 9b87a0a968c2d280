package annotations;

import visuals.Adorner;

/**
 * Adorner that supplies annotation styling.
 */
public interface AnnotationStyleProvider extends Adorner {
}
