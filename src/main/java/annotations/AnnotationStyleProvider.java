package annotations;

import visuals.Adorner;
import visuals.ViewProvider;

/**
 * Adorner that supplies annotation styling.
 */
public interface AnnotationStyleProvider extends Adorner, ViewProvider {
}
