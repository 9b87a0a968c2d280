/*
 * Abstract SurfaceGestureBase whose constructor passes null to its superclass.
 */
package app.chart.modifier;

public abstract class DefaultModifier extends SurfaceGestureBase {

    protected DefaultModifier() {
        super(null);
    }
}
