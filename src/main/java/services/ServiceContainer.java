package services;

import java.util.HashMap;

/**
 * Services that a chart part registers for itself. Once attached to the services of its parent,
 * a lookup that finds nothing here goes on to the parent.
 */
public class ServiceContainer implements ServiceProvider {
    public final HashMap<Class, Object> services;
    public ServiceProvider parent;
    public boolean attached;

    public ServiceContainer(int capacity) {
        this.services = new HashMap<>(capacity);
    }

    public final void register(Class type, Object service) {
        // Registering a type a second time replaces the earlier service.
        services.put(type, service);
    }

    public final void attach(ServiceProvider parent) {
        this.parent = parent;
        this.attached = true;
    }

    public final void detach() {
        this.attached = false;
        this.parent = null;
    }

    @Override
    public final <T> T getService(Class<T> type) {
        Object service = services.get(type);
        // A local entry hides the parent's; the fallback depends on parent being set, not on
        // attached.
        if (service == null && parent != null) {
            service = parent.getService(type);
        }
        return (T) service;
    }
}
