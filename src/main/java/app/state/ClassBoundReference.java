/*
 * Holds an AxisBase taken from a ServiceProvider and checked against the Class given to the
 * constructor, and tracks whether one is held. attach fetches and stores it, detach drops it and
 * clears the flag, and isAttached reports the flag. invalidate is left to subclasses.
 */
package app.state;

import app.chart2.AxisBase;

import services.ServiceProvider;
import app.text.StringUtils;

/**
 * Binds to the axis service (AxisBase). bound is set true only after a target has been stored.
 */
public abstract class ClassBoundReference implements Invalidatable {

    public boolean bound;
    public AxisBase target;
    public final Class valueType;

    public ClassBoundReference(Class type) {
        this.valueType = type;
    }

    @Override
    public final void attach(ServiceProvider serviceProvider) {
        AxisBase instance = serviceProvider.getService(AxisBase.class);
        // When the provider returns the current target, the method returns before the type check;
        // a null service while nothing is held leaves bound false.
        if (target == instance) {
            return;
        }
        this.target = (AxisBase) StringUtils.requireInstance(instance, valueType, "Expected instance of %s");
        bound = true;
    }

    @Override
    public final void detach() {
        target = null;
        bound = false;
    }

    @Override
    public final boolean isAttached() {
        return bound;
    }
}
