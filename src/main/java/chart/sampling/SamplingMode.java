/*
 * Lists the named sampling modes a chart can choose between.
 */
package chart.sampling;

public enum SamplingMode
{
	None,

	MinMax,

	Mid,

	Max,

	Min,

	Auto,

	Cluster2D,

	MinMaxWithUnevenSpacing;
}
