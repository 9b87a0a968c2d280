package annotations;

import views.ViewBase;

/**
 * Concrete view with no behaviour of its own.
 */
public final class DefaultAnnotation extends ViewBase {

}
