package chart.layout;

import geometry.SeriesStyle;
import framework.Attachable;

/**
 * Strategy interface for the chart layout pass.
 * <p>
 * An implementation measures the axis stacks around the plot area and
 * arranges them within the available bounds.
 * </p>
 * <p>
 * A policy instance must be attached to a chart context before use and
 * released when the chart is being torn down.
 * </p>
 *
 * @see ChartLayoutManager
 */
public interface ChartLayoutPolicy extends Attachable
{
	/**
	 * Measure and arrange all layout elements.
	 *
	 * @param width  width available to the chart
	 * @param height height available to the chart
	 *
	 * @return the {@link SeriesStyle} describing the size of the plot area
	 *         available after axes have been arranged
	 */
    SeriesStyle measure(final int width, final int height );
}
