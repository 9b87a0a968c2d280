package functions;

/**
 * Maps an item of a source collection to the item a projection of it holds (a series to its
 * tooltip, an axis to its cursor label).
 */
public interface ProjectionFunction {
    /**
     * For example, it maps a series to the tooltip that shows it.
     */
    Object apply(Object item);
}
