package visuals;

/**
 * Marks a chart element that is laid out in the chart (the surface the modifiers work on);
 * callers use it only as a type.
 */
public interface Positionable {
}
