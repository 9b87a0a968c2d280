/*
 * Mutable pair of float coordinates, horizontal and vertical, both starting at 0.
 */
package app.carousel;

public abstract class FloatPoint {
    public float horizontal;
    public float vertical;
}
