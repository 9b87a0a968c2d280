package app.chart2;

import framework.Attachable;
import framework.BaseRenderable;
import lifecycle.AnnotationAware;
import services.ServiceProvider;

/**
 * Attachable drawable skeleton that stores the parent context reference.
 */
public abstract class ServicesAwareBehavior extends BaseRenderable implements Attachable, AnnotationAware {
    public AxisBase owner;
    public boolean attached;
    /** The services it was last attached with; kept after detach so it can attach again. */
    public ServiceProvider services;

    @Override
    public final void attach(ServiceProvider provider) {
        // The owner is looked up from the provider before attached is set to true and before
        // onAttachTo runs.
        services = provider;
        AxisBase context = owner = provider.getService(AxisBase.class);
        attached = true;
        onAttachTo(context);
    }

    @Override
    public final void detach() {
        // onReset runs while the owner is still set, so subclasses can still reach it during
        // cleanup.
        onReset();
        owner = null;
        attached = false;
    }

    @Override
    public final void resetState() {
        onReset();
    }

    /**
     * Disposing frees what onReset frees, such as the painters a subclass built on attach.
     */
    @Override
    public final void dispose() {
        onReset();
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    public abstract void onReset();

    public abstract void onAttachTo(AxisBase context);

    /**
     * The axis changed: what this part draws is to be made again.
     */
    public abstract void refresh();
}
