/*
 * Render-target helper that refits an axis's current range to its data according to the axis's
 * UpdatePolicy. processAutoRange does nothing while SuspendLock reports this object suspended.
 * Otherwise it holds a SuspendLock on the axis while deciding what to do. Always refits every
 * time. Once refits when the current range is invalid, or when fullRange equals both maxRange and
 * currentRange. Any other policy does nothing. attach stores the provider's ChartSurface and sets
 * the attached flag, and detach clears both.
 */
package app.sheet;

import android.util.Log;

import app.chart.base.SuspendLock;
import app.chart.list.BaseRange;
import app.chart.list.Range;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisCore;
import app.chart2.UpdatePolicy;
import app.render.api.RenderTarget;
import services.ServiceProvider;

import chart.ChartSurface;

import java.util.Objects;

public final class AutoRangeModifier implements RenderTarget {
    public Object surface;
    public boolean attached;

    /**
     * Only the Always and Once policies re-range. An undefined data range leaves currentRange
     * untouched.
     */
    public static void applyAutoRange(final AxisBase axis) {
        AxisCore axisCore = (AxisCore) axis;
        if (axisCore.getAnimation() == UpdatePolicy.Always || axisCore.getAnimation() == UpdatePolicy.Once) {
            Range dataRange = ((Axis) axis).computeRange(true);
            if (dataRange.isDefined()) {
                Range currentRange = axisCore.currentRange;
                // The min and max are written into the existing currentRange object, so any holder
                // of that Range sees the change.
                double min = dataRange.getMinAsDouble();
                double max = dataRange.getMaxAsDouble();
                ((BaseRange) currentRange).setMinMaxDouble(min, max);
            }
        }
    }

    @Override
    public final void attach(ServiceProvider services) {
        surface = services.getService(ChartSurface.class);
        attached = true;
    }

    @Override
    public final void detach() {
        attached = false;
        surface = null;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    public final void processAutoRange(final AxisBase axis) {
        if (!SuspendLock.isSuspended(this)) {
            try {
                final SuspendLock lock = new SuspendLock((AxisCore) axis);
                try {
                    lock.enabled = false;
                    final AxisCore axisCore = (AxisCore) axis;
                    UpdatePolicy policy = axisCore.getAnimation();
                    if (policy != UpdatePolicy.Always) {
                        if (policy == UpdatePolicy.Once) {
                            boolean rangeValid = axisCore.isRangeValid(axisCore.currentRange);
                            if (!rangeValid) {
                                Objects.toString(axisCore.currentRange);
                            }

                            if (rangeValid) {
                                // For the Once policy, a valid currentRange that differs from
                                // fullRange is left as it is.
                                if (axisCore.fullRange.equals(axisCore.maxRange)
                                        && axisCore.fullRange.equals(axisCore.currentRange)) {
                                    applyAutoRange(axis);
                                }
                            } else {
                                applyAutoRange(axis);
                            }
                        }
                    } else {
                        applyAutoRange(axis);
                    }
                } catch (Throwable t) {
                    try {
                        lock.release();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                    throw t;
                }
                // On the normal path the lock is released here.
                lock.release();
            } catch (Exception e) {
                // Exceptions are logged, not rethrown, so the caller sees no failure; Errors still
                // propagate past this catch.
                Log.e("Exception", null, e);
            }
        }
    }
}
