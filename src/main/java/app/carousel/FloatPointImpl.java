/*
 * Concrete subclass with no members of its own, so FloatPoint can be instantiated.
 */
package app.carousel;

public final class FloatPointImpl extends FloatPoint {
}
