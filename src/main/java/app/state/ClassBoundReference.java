package app.state;

import chart.ChartComponent;

import services.ServiceProvider;
import app.text.StringUtils;

/**
 * Binds to the ChartComponent service. bound is set true only after a target has been stored.
 */
public abstract class ClassBoundReference implements Invalidatable {

    public boolean bound;
    public ChartComponent target;
    public final Class valueType;

    public ClassBoundReference(Class type) {
        this.valueType = type;
    }

    @Override
    public final void attach(ServiceProvider serviceProvider) {
        ChartComponent instance = (ChartComponent) serviceProvider.getService(ChartComponent.class);
        // Attaching the same instance again returns early and leaves bound unchanged.
        if (target == instance) {
            return;
        }
        // The service is checked against valueType before it is stored.
        this.target = (ChartComponent) StringUtils.requireInstance(instance, valueType, "Expected instance of %s");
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
