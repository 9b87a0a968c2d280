package markers;

/**
 * A marker an axis can carry (AxisCore.firstMarker / secondMarker); nothing in the tree sets one.
 */
public interface Marker {
}
