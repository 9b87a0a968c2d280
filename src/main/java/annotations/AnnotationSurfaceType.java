/*
 * Surfaces an annotation can be placed on: over the chart or on an axis.
 */
package annotations;

public enum AnnotationSurfaceType {
    AboveChart,
    XAxis,
    YAxis
}
