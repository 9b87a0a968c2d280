/*
 * Style provider type combining the adorner and hit-test flag contracts.
 */
package annotations;

import visuals.Adorner;
import visuals.HitTestFlags;

public interface AnnotationStyleProvider extends Adorner, HitTestFlags {
}
