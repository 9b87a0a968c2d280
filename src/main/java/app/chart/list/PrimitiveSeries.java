/*
 * Declares an empty abstract type with no fields, methods or state.
 */
package app.chart.list;

public abstract class PrimitiveSeries {}
