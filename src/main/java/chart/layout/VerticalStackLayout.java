package chart.layout;

import java.util.List;

import app.chart2.Axis;
import app.chart2.RenderCounters;

/**
 * Layout that stacks chart axes vertically.
 * <p>
 * The {@code mode} integer selects the stack and its direction:
 * </p>
 * <ul>
 *   <li>Mode 0 &mdash; bottom inner stack, arranged bottom-up.</li>
 *   <li>Mode 1 &mdash; bottom outer stack, arranged top-to-bottom.</li>
 *   <li>Mode 2 &mdash; top inner stack, arranged top-to-bottom.</li>
 *   <li>Any other mode &mdash; top outer stack, arranged bottom-up.</li>
 * </ul>
 * <p>
 * This class is derived from {@link StackLayoutBase} and places the
 * registered axes in a vertical column, either from the bottom upward
 * or from the top downward.
 * </p>
 *
 * @see StackLayoutBase
 * @see HorizontalStackLayout
 */
public final class VerticalStackLayout extends StackLayoutBase
{
	public final int mode;


	/**
	 * Construct a VerticalStackLayout with the specified layout mode.
	 *
	 * @param mode layout mode: 0 = bottom inner, 1 = bottom outer,
	 *             2 = top inner, any other value = top outer
	 */
	public VerticalStackLayout(int mode)
	{
		// Direction 0 makes every axis added to this stack take orientation 0 (see
		// StackLayoutBase.addItem).
		super( 0 );
		this.mode = mode;
	}


	/**
	 * Set the bounding rectangle for each axis in the stack according to
	 * the configured arrangement mode.
	 *
	 * @param left   left edge of the stack
	 * @param top    top edge of the stack
	 * @param right  right edge of the stack
	 * @param bottom bottom edge of the stack
	 */
	@Override
	public final void setBounds(int left, int top, int right, int bottom)
	{
		final List axes = items;

		// Bottom-up modes start at the bottom edge and top-down modes at the top edge. The
		// opposite edge is never read, so a stack taller than its rectangle extends past it.
		switch (mode)
		{
		case 0:
			StackLayoutBase.arrangeBottomUp( left, bottom, right, axes );
			break;
		case 1:
		// Modes 1 and 2 arrange the same way. They differ only in which LayoutMetrics field
		// handleTouch fills.
		case 2:
			StackLayoutBase.arrangeTopToBottom( left, top, right, axes );
			break;
		default:
			StackLayoutBase.arrangeBottomUp( left, bottom, right, axes );
			break;
		}
	}


	/**
	 * Compute the outer heights of all axes in the column and
	 * update the corresponding fields of the passed
	 * {@link LayoutMetrics} object.
	 *
	 * @param availableWidth available horizontal space
	 * @param availableHeight available vertical space
	 * @param layout layout metrics container to update
	 */
	@Override
	public final void handleTouch(int availableWidth, int availableHeight, LayoutMetrics layout)
	{
		int _outerHeight;

		List axes = this.items;

		switch (mode)
		{
		case 0:
			_outerHeight = 0;
			// updateLayout2 must run before pendingUpdates is read. setBounds later reuses those
			// values without refreshing them, so handleTouch has to come before setBounds in each
			// pass.
			for( int i = 0, size = axes.size(); i < size; ++i )
			{
				Axis axis = (Axis) axes.get( i );
				axis.updateLayout2( );

				RenderCounters boundsByAxes = axis.pendingUpdates;

				// The column height is the sum of each axis's size plus its top and bottom
				// margins. The widest side margin is merged into leftOuter and rightOuter.
				_outerHeight += boundsByAxes.size +
					boundsByAxes.marginTop + boundsByAxes.marginBottom;

				layout.leftOuter = Math.max( layout.leftOuter, boundsByAxes.marginLeft );
				layout.rightOuter = Math.max( layout.rightOuter, boundsByAxes.marginRight );
			}
			// Math.max keeps a larger value already written by another stack. An empty stack
			// contributes 0.
			layout.bottomInner = Math.max( layout.bottomInner, _outerHeight );
			break;
		case 1:
			_outerHeight = 0;
			for( int i = 0, size = axes.size(); i < size; ++i )
			{
				Axis axis = (Axis) axes.get( i );
				axis.updateLayout2( );

				RenderCounters boundsByAxes = axis.pendingUpdates;

				_outerHeight += boundsByAxes.size +
					boundsByAxes.marginTop + boundsByAxes.marginBottom;

				layout.leftOuter = Math.max( layout.leftOuter, boundsByAxes.marginLeft );
				layout.rightOuter = Math.max( layout.rightOuter, boundsByAxes.marginRight );
			}
			layout.bottomOuter = Math.max( layout.bottomOuter, _outerHeight );
			break;
		case 2:
			_outerHeight = 0;
			for( int i = 0, size = axes.size(); i < size; ++i )
			{
				Axis axis = (Axis) axes.get( i );
				axis.updateLayout2( );

				RenderCounters boundsByAxes = axis.pendingUpdates;

				_outerHeight += boundsByAxes.size +
					boundsByAxes.marginTop + boundsByAxes.marginBottom;

				layout.leftOuter = Math.max( layout.leftOuter, boundsByAxes.marginLeft );
				layout.rightOuter = Math.max( layout.rightOuter, boundsByAxes.marginRight );
			}
			layout.topInner = Math.max( layout.topInner, _outerHeight );
			break;
		default:
			_outerHeight = 0;
			for( int i = 0, size = axes.size(); i < size; ++i )
			{
				Axis axis = (Axis) axes.get( i );
				axis.updateLayout2( );

				RenderCounters boundsByAxes = axis.pendingUpdates;

				_outerHeight += boundsByAxes.size +
					boundsByAxes.marginTop + boundsByAxes.marginBottom;

				layout.leftOuter = Math.max( layout.leftOuter, boundsByAxes.marginLeft );
				layout.rightOuter = Math.max( layout.rightOuter, boundsByAxes.marginRight );
			}
			layout.topOuter = Math.max( layout.topOuter, _outerHeight );
			break;
		}
	}
}
