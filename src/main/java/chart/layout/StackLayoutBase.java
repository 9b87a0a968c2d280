package chart.layout;

import java.util.ArrayList;
import java.util.List;

import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisModeRenderer;
import app.chart2.AxisRenderer;
import app.chart2.RenderCounters;

import app.text.StringUtils;

/**
 * Base class for horizontal and vertical axis stacking layouts.
 * <p>
 * A {@code StackLayoutBase} holds an ordered list of chart axes and
 * provides the helpers that arrange them along a single direction.  It is
 * extended by {@link HorizontalStackLayout} and {@link VerticalStackLayout}
 * to add directional positioning logic.
 * </p>
 * <p>
 * An axis added to the stack is switched to the stack's orientation. The chart's
 * {@link ChartLayoutManager} measures each stack with handleTouch and places it with setBounds.
 * </p>
 *
 * @see HorizontalStackLayout
 * @see VerticalStackLayout
 */
public abstract class StackLayoutBase
{
	/**
	 * The axes of the stack, in arrangement order.
	 */
	public List items;

	/**
	 * 0 gives added axes orientation 0; any other value gives orientation 1.
	 */
	public final int direction;


	/**
	 * Construct a StackLayoutBase with the specified direction.
	 *
	 * @param direction orientation given to added axes: 0 selects
	 *                  orientation 0, any other value orientation 1
	 */
	public StackLayoutBase(int direction)
	{
		super(); this.direction = direction;
		// Each instance owns its list. Insertion order is the arrangement order.
		items = new ArrayList<>();
	}

	/**
	 * The first item sits at the left edge. Example: left 100, marginLeft 4, size 30 and
	 * marginRight 6 arrange the axis at 104..134, and the next item starts at 140.
	 */
	public static void arrangeLeftToRight(int left, int top, int bottom, List list)
	{
		for( int i = 0; i < list.size(); ++i )
		{
			Axis axis = (Axis) list.get( i );
			RenderCounters boundsByAxes = axis.pendingUpdates;

			int typeWidth= boundsByAxes.size;

			int right= left + boundsByAxes.marginLeft + boundsByAxes.marginRight + typeWidth;

			axis.arrange( left + boundsByAxes.marginLeft, top, right - boundsByAxes.marginRight, bottom );

			left= right;
		}
	}

	/**
	 * The first item sits against the right edge, and each later one is placed to its left.
	 */
	public static void arrangeRightToLeft(int right, int top, int bottom, List list)
	{
		for( int i = 0; i < list.size(); ++i )
		{
			Axis axis = (Axis) list.get( i );
			RenderCounters boundsByAxes = axis.pendingUpdates;

			int typeWidth= boundsByAxes.size;

			int left= right - typeWidth - boundsByAxes.marginLeft - boundsByAxes.marginRight;
			axis.arrange( left + boundsByAxes.marginLeft, top, right - boundsByAxes.marginRight, bottom );

			right= left;
		}
	}

	/**
	 * The first item sits at the top. The axis receives only its size band; its margins stay
	 * outside the rectangle passed to arrange.
	 */
	public static void arrangeTopToBottom(int left, int top, int right, List list)
	{
		for( int i = 0, size = list.size(); i < size; ++i )
		{
			Axis axis = (Axis) list.get( i );
			RenderCounters boundsByAxes = axis.pendingUpdates;

			int headerHeight= boundsByAxes.size;

			int bottom= top + boundsByAxes.marginTop + boundsByAxes.marginBottom + headerHeight;

			axis.arrange( left, top + boundsByAxes.marginTop, right, bottom - boundsByAxes.marginBottom );

			top= bottom;
		}
	}

	/**
	 * The first item sits on the bottom edge, and later items stack upward.
	 */
	public static void arrangeBottomUp(int left, int bottom, int right, List list)
	{
		for( int i = 0, size = list.size(); i < size; ++i )
		{
			Axis axis = (Axis) list.get( i );
			RenderCounters boundsByAxes = axis.pendingUpdates;

			int headerHeight= boundsByAxes.size;

			int top= bottom - boundsByAxes.marginTop - boundsByAxes.marginBottom - headerHeight;

			axis.arrange( left, top + boundsByAxes.marginTop, right, bottom - boundsByAxes.marginBottom );

			bottom= top;
		}
	}


	/**
	 * Places the stack's axes inside the given edges.
	 */
	public abstract void setBounds(int left, int top, int right, int bottom);

	/**
	 * Measures the stack's axes and adds the room they need to the layout sizes.
	 */
	public abstract void handleTouch(int availableWidth, int availableHeight, LayoutMetrics layout);

    public final void addItem(AxisBase axis)
	{
		// The axis is always added. Orientation change and refresh happen only when its
		// orientation differs, so an axis already oriented this way is left as is.
		switch(direction)
		{
			case 0:
			{
				StringUtils.addItem( items, axis);
                Axis axis1 = (Axis)axis;
				if( axis1.orientation != 0 )
				{
					axis1.orientation = 0;

					com.scichart.charting.visuals.axes.a_2 axisLayer = (com.scichart.charting.visuals.axes.a_2) axis1.axisLayer;
					if( axisLayer.f )
						axisLayer.f( axisLayer.g );

					// re-attach the helpers that are currently attached
					AxisRenderer axisRenderer = (AxisRenderer) axis1.xAxisRenderer;
					if( axisRenderer.attached )
					{
						axisRenderer.detach();
						axisRenderer.attach( axisRenderer.services );
					}

					AxisModeRenderer axisModeRenderer = axis1.axisModeRenderer;
					if( axisModeRenderer.attached )
					{
						axisModeRenderer.detach();
						axisModeRenderer.attach( axisModeRenderer.services );
					}

					axis1.updateLayout();
					axis1.invalidate( true);
				}
				break;
			}
			default:
			{
                StringUtils.addItem( items, axis);
                Axis axis2 = (Axis)axis;
				if( axis2.orientation != 1 )
				{
				    axis2.orientation = 1;

					com.scichart.charting.visuals.axes.a_2 axisLayer = (com.scichart.charting.visuals.axes.a_2) axis2.axisLayer;
					if( axisLayer.f )
						axisLayer.f( axisLayer.g );

					// re-attach the helpers that are currently attached
					AxisRenderer axisRenderer = (AxisRenderer) axis2.xAxisRenderer;
					if( axisRenderer.attached )
					{
						axisRenderer.detach();
						axisRenderer.attach( axisRenderer.services );
					}

					AxisModeRenderer axisModeRenderer = axis2.axisModeRenderer;
					if( axisModeRenderer.attached )
					{
						axisModeRenderer.detach();
						axisModeRenderer.attach( axisModeRenderer.services );
					}

					axis2.updateLayout();
					axis2.invalidate( true);
				}
				break;
			}
		}
	}
}
