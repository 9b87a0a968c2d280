package chart.layout;

import java.util.List;

import app.chart2.Axis;
import app.chart2.RenderCounters;

/**
 * Layout that stacks chart axes horizontally.
 * <p>
 * The {@code mode} integer selects the stack and its direction:
 * </p>
 * <ul>
 *   <li>Mode 0 &mdash; left inner stack, arranged left-to-right.</li>
 *   <li>Mode 1 &mdash; left outer stack, arranged right-to-left.</li>
 *   <li>Mode 2 &mdash; right inner stack, arranged right-to-left.</li>
 *   <li>Any other mode &mdash; right outer stack, arranged left-to-right.</li>
 * </ul>
 * <p>
 * This class is derived from {@link StackLayoutBase} and places the
 * registered axes in a single row, either from the left edge towards
 * the right or from the right edge towards the left.
 * </p>
 *
 * @see StackLayoutBase
 * @see VerticalStackLayout
 */
public class HorizontalStackLayout extends StackLayoutBase
{
	public final int mode;


	/**
	 * Construct a HorizontalStackLayout with the specified layout mode.
	 *
	 * @param mode layout mode: 0 = left inner, 1 = left outer,
	 *             2 = right inner, any other value = right outer
	 */
	public HorizontalStackLayout(int mode)
	{
		// Direction 1 makes every axis added to this stack take orientation 1.
		super( 1);
		this.mode= mode;
	}
	
	
	/**
	 * Set the bounding rectangle for each axis in the stack according to
	 * the configured arrangement mode.
	 *
	 * @param _left   left edge of the stack
	 * @param _top    top edge of the stack
	 * @param _right  right edge of the stack
	 * @param _bottom bottom edge of the stack
	 */
	@Override
	public final void setBounds(final int _left, final int _top, final int _right, final int _bottom)
	{
        final List axes = items;
		
		// Mode 0 and unknown modes start at the left edge; modes 1 and 2 start at the right edge.
		// The other horizontal edge is not read.
		switch( mode)
		{
			case 0:
			default:
				StackLayoutBase.arrangeLeftToRight( _left, _top, _bottom, axes );
				break;
			case 1:
				StackLayoutBase.arrangeRightToLeft( _right, _top, _bottom, axes );
				break;
			case 2:
				StackLayoutBase.arrangeRightToLeft( _right, _top, _bottom, axes );
				break;
		}
	}

	
	/**
	 * Compute the outer widths of all axes in the row and
	 * update the corresponding fields of the passed
	 * {@link LayoutMetrics} object.
	 *
	 * @param availableWidth available horizontal space
	 * @param availableHeight available vertical space
	 * @param layout layout metrics container to update
	 */
	@Override
	public void handleTouch(final int availableWidth, final int availableHeight, final LayoutMetrics layout)
	{
		int _outerWidth;
		final List axes = this.items;
		
		switch( mode)
		{
			case 0:
				_outerWidth= 0;
				for( int i= 0, size= axes.size(); i<size; ++i )
				{
					Axis axis= (Axis) axes.get( i );
					// Refreshes pendingUpdates, which setBounds later reads without refreshing, so
					// this must run first in each pass.
					axis.updateLayout2();

                    final RenderCounters boundsByAxes = axis.pendingUpdates;
					
					// Row width is the sum of each axis's size plus its side margins; for example,
					// two axes of size 30 with margins 4 and 6 need 80. The largest top and bottom
					// margins are merged into topOuter and bottomOuter.
					_outerWidth+= boundsByAxes.size + boundsByAxes.marginLeft +
							boundsByAxes.marginRight;
					
					layout.topOuter= Math.max( layout.topOuter, boundsByAxes.marginTop );
					layout.bottomOuter= Math.max( layout.bottomOuter, boundsByAxes.marginBottom );
				}
				// Math.max keeps a wider value already set. An empty row contributes 0.
				layout.leftInner= Math.max( layout.leftInner, _outerWidth );
				break;
			case 1:
				_outerWidth= 0;
				for( int i= 0, size= axes.size(); i<size; ++i )
				{
					Axis axis= (Axis) axes.get( i );
					axis.updateLayout2();

                    final RenderCounters boundsByAxes= axis.pendingUpdates;
					
					_outerWidth+= boundsByAxes.size + boundsByAxes.marginLeft +
							boundsByAxes.marginRight;
					
					layout.topOuter= Math.max( layout.topOuter, boundsByAxes.marginTop );
					layout.bottomOuter= Math.max( layout.bottomOuter, boundsByAxes.marginBottom );
				}
				layout.leftOuter= Math.max( layout.leftOuter, _outerWidth );
				break;
			case 2:
				_outerWidth= 0;
				for( int i= 0, size= axes.size(); i<size; ++i )
				{
					Axis axis= (Axis) axes.get( i );
					axis.updateLayout2();

                    final RenderCounters boundsByAxes= axis.pendingUpdates;
					
					_outerWidth+= boundsByAxes.size + boundsByAxes.marginLeft +
							boundsByAxes.marginRight;
					
					layout.topOuter= Math.max( layout.topOuter, boundsByAxes.marginTop );
					layout.bottomOuter= Math.max( layout.bottomOuter, boundsByAxes.marginBottom );
				}
				layout.rightInner= Math.max( layout.rightInner, _outerWidth );
				break;
			default:
				_outerWidth= 0;
				for( int i= 0, size= axes.size(); i<size; ++i )
				{
					Axis axis= (Axis) axes.get( i );
					axis.updateLayout2();

                    final RenderCounters boundsByAxes= axis.pendingUpdates;
					
					_outerWidth+= boundsByAxes.size + boundsByAxes.marginLeft +
							boundsByAxes.marginRight;
					
					layout.topOuter= Math.max( layout.topOuter, boundsByAxes.marginTop );
					layout.bottomOuter= Math.max( layout.bottomOuter, boundsByAxes.marginBottom );
				}
				layout.rightOuter= Math.max( layout.rightOuter, _outerWidth );
				break;
		}
	}
}
