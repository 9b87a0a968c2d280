package services;

/**
 * A chart part that exposes the services it can reach.
 */
public interface ServiceAware {
    /**
     * Lookups on the result give null for an unregistered type, so check before use.
     */
    ServiceProvider getServices();
}
