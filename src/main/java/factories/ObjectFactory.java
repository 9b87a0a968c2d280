package factories;

/**
 * Creates the objects of a pool when the pool is empty.
 */
public interface ObjectFactory {
    /**
     * Called only when the pool has no object to hand out. It returns a new one.
     */
    Object create();
}
