/*
 * Listener bridge that pushes property changes into the surface2 helper of a SurfaceGestureBase. A
 * boolean change sets the helper's enabled state, but only while the modifier is attached. A
 * generic property change is cast to SeriesScope and stored as the helper's series filter.
 */
package app.chart.modifier;

import framework.BoolListener;
import framework.PropertyListener;

public final class SurfaceModifierAdapter implements BoolListener, PropertyListener {
    public final SurfaceGestureBase modifier;

    public SurfaceModifierAdapter(SurfaceGestureBase modifier) {
        this.modifier = modifier;
    }

    @Override
    public final void onChanged(boolean enabled) {
        // Boolean changes that arrive while the modifier is detached are dropped, not queued.
        if (this.modifier.serviceRegistry.attached) {
            this.modifier.surface2.setEnabled(enabled);
        }
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        // newValue must be a SeriesScope or null, or the cast throws a ClassCastException.
        // oldValue is not read.
        this.modifier.surface2.seriesFilter = (SeriesScope) newValue;
    }


}
