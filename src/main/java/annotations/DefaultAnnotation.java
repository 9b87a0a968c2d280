/*
 * Empty final subclass of ViewBase that adds no members of its own.
 */
package annotations;

import app.collections.ViewBase;

public final class DefaultAnnotation extends ViewBase {

}
