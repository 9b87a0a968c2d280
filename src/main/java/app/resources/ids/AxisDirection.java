/*
 * Enumerates three axis directions, X, Y and Xy, as plain constants with no fields or behaviour.
 */
package app.resources.ids;

public enum AxisDirection {
    XDirection,
    YDirection,
    XyDirection
}
