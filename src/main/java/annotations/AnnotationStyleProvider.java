package annotations;

import app.base.Adorner;

/**
 * Adorner that supplies annotation styling.
 */
public interface AnnotationStyleProvider extends Adorner {
}
