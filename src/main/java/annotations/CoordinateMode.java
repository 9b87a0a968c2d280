/*
 * Whether annotation values are axis data values or surface fractions, for both axes or only one.
 */
package annotations;

public enum CoordinateMode {
    Absolute,
    Relative,
    RelativeX,
    RelativeY
}
