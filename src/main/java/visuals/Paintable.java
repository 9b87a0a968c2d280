package visuals;

/**
 * Marks a chart element that paints itself onto the chart (the chart surface); callers use it
 * only as a type.
 */
public interface Paintable {
}
