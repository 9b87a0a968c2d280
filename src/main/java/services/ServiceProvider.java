package services;

/**
 * Looks up the chart service registered for a type.
 */
public interface ServiceProvider {
    /**
     * Returns the service registered for type, or null when there is none.
     */
    <T> T getService(Class<T> type);
}
