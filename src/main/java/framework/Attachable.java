package framework;

import services.ServiceProvider;

/**
 * A chart part that is attached to the services of its parent and detached again.
 */
public interface Attachable {
    void attach(ServiceProvider services);

    void detach();

    /**
     * True from attach until detach.
     */
    boolean isAttached();
}
