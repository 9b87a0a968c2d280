package app.util;

/**
 * Predicate over untyped objects, used to select items from a collection.
 */
public interface Filter2 {
    /**
     * Tests whether the given object passes the test criteria.
     *
     * @param e
     *            candidate object
     * @return true if test passed
     */
    public boolean test(Object e);
}
