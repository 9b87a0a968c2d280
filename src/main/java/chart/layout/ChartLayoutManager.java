package chart.layout;

import com.scichart.charting.visuals.ChartModifierSurface;
import com.scichart.charting.visuals.RenderableSeriesArea;

import java.util.List;

import chart.ChartSurface;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.AxisModeRenderer;
import app.chart2.AxisRenderer;
import geometry.SeriesStyle;
import services.ServiceProvider;

/**
 * Default {@link ChartLayoutPolicy} implementation that manages
 * horizontal/vertical stacking of axes around the plot area.
 * <p>
 * The manager owns eight stack containers (an inner and an outer one
 * on each side of the plot area) and delegates measurement and
 * arrangement to them inside {@link #measure(int, int)}.  Axes are
 * added to the appropriate container via
 * {@link #addElement(AxisBase, boolean)} /
 * {@link #removeElement(AxisBase)}.
 * </p>
 * <p>
 * The measurement pass gathers the sizes of all stacks, places the plot
 * area in the remaining space and then arranges every stack around it.
 * </p>
 *
 * @see ChartLayoutPolicy
 * @see LayoutMetrics
 */
public class ChartLayoutManager implements ChartLayoutPolicy
{
	public ChartSurface chartSurface;

	public ServiceProvider chartContext;

	public boolean attached;


	public final StackLayoutBase leftOuter;
	public final StackLayoutBase rightOuter;
	public final StackLayoutBase topOuter;
	public final StackLayoutBase bottomOuter;

	public final StackLayoutBase leftInner;
	public final StackLayoutBase rightInner;
	public final StackLayoutBase topInner;
	public final StackLayoutBase bottomInner;

	public final LayoutMetrics layoutResult = new LayoutMetrics();


	/**
	 * Construct a ChartLayoutManager with the given stacking containers.
	 *
	 * @param leftOuter  left outer area container
	 * @param rightOuter right outer area container
	 * @param topOuter   top outer area container
	 * @param bottomOuter bottom outer area container
	 * @param leftInner  left inner area container
	 * @param rightInner right inner area container
	 * @param topInner   top inner area container
	 * @param bottomInner bottom inner area container
	 */
    public ChartLayoutManager( final StackLayoutBase leftOuter, final StackLayoutBase rightOuter, final StackLayoutBase topOuter,
			final StackLayoutBase bottomOuter, final StackLayoutBase leftInner, final StackLayoutBase rightInner,
			final StackLayoutBase topInner, final StackLayoutBase bottomInner )
	{
		this.leftOuter= leftOuter;
		this.rightOuter= rightOuter;
		this.topOuter= topOuter;
		this.bottomOuter= bottomOuter;

		this.leftInner= leftInner;
		this.rightInner= rightInner;
		this.topInner= topInner;
		this.bottomInner= bottomInner;
	}

	@Override
    public final void attach(ServiceProvider parentServices)
	{
		chartContext = parentServices;
		chartSurface= chartContext.getService( ChartSurface.class );

		attached = true;
	}

	@Override
    public final void detach()
	{
		chartSurface = null;

		chartContext = null;

		attached = false; 
	}

	/**
	 * Returns whether the manager is currently bound to a chart context.
	 */
	@Override
    public final boolean isAttached()
	{
		return attached;
	}

	@Override
    public SeriesStyle measure(final int width, final int height)
	{
	    final StackLayoutBase bottomInner = this.bottomInner;
	    final StackLayoutBase topInner = this.topInner;
	    final StackLayoutBase rightInner = this.rightInner;
	    final StackLayoutBase leftInner = this.leftInner;
	    final StackLayoutBase rightOuter = this.rightOuter;
	    final StackLayoutBase leftOuter = this.leftOuter;
	    final StackLayoutBase bottomOuter = this.bottomOuter;
	    final StackLayoutBase topOuter = this.topOuter;
	    
	    final LayoutMetrics layoutResult = this.layoutResult;
	    
		// An unbound manager returns SeriesStyle.EMPTY without touching any stack.
		if( attached)
		{
		    int chartWidth = width;
		    int chartHeight = height;

		    int padRight = chartSurface.getPaddingRight();
		    int padLeft  = chartSurface.getPaddingLeft();
		    int padTop   = chartSurface.getPaddingTop();
		    int padBottom= chartSurface.getPaddingBottom();

		    final int widthExcludingPadding  = chartWidth - padLeft - padRight;
		    final int heightExcludingPadding = chartHeight - padTop - padBottom;

			// Every stack must report before any metric is read. Horizontal stacks also raise
			// topOuter and bottomOuter, and vertical ones raise leftOuter and rightOuter, so
			// skipping one would give a smaller frame.
			try
			{
				// walk through layouts and gather axis bounds

				topOuter.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );
				bottomOuter.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );

				leftOuter.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );
				rightOuter.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );

				leftInner.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );
				rightInner.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );

				topInner.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );
				bottomInner.handleTouch( widthExcludingPadding, heightExcludingPadding, layoutResult );

				// the plot area is never smaller than its inner stacks, and at least 10 pixels
				final int _innerHeight= Math.max( layoutResult.leftInner + layoutResult.rightInner, 10 );
				final int _innerWidth = Math.max( layoutResult.topInner + layoutResult.bottomInner, 10 );

				// Outer stacks take space away from the plot. If too little is left, the plot
				// keeps the inner minimum and the layout grows past the padded size.
				final int _outerHeight= layoutResult.leftOuter + layoutResult.rightOuter;
				final int _outerWidth = layoutResult.topOuter + layoutResult.bottomOuter;

				int actualChartWidth = widthExcludingPadding - _outerHeight;

				if( actualChartWidth < _innerHeight)
					actualChartWidth = _innerHeight;

				int actualChartHeight = heightExcludingPadding - _outerWidth;

				if( actualChartHeight < _innerWidth)
					actualChartHeight = _innerWidth;

				// Example: width 500 with padding 10 on each side leaves 480. With leftOuter 40
				// and rightOuter 30 the plot runs from 50 to 410+50=460, and the right outer stack
				// runs from 460 to 490.
				final int plotAreaLeft   = layoutResult.leftOuter + padLeft;
				final int plotAreaRight  = actualChartWidth + plotAreaLeft;
				final int plotAreaTop    = layoutResult.topOuter + padTop;
				final int plotAreaBottom = actualChartHeight + plotAreaTop;

				final int currentRight= layoutResult.rightOuter + plotAreaRight;

				final int currentBottom= layoutResult.bottomOuter + plotAreaBottom;

				((RenderableSeriesArea)chartSurface.getRenderableSeriesArea()).c( plotAreaLeft, plotAreaTop, plotAreaRight, plotAreaBottom );

				chartSurface.getAnnotationSurface().arrange( plotAreaLeft, plotAreaTop, plotAreaRight, plotAreaBottom );

				((ChartModifierSurface)chartSurface.getModifierSurface()).c( plotAreaLeft, plotAreaTop, plotAreaRight, plotAreaBottom );

				// Outer stacks fill the bands between the padding and the plot. Inner stacks
				// overlap the plot's own edges, each band as deep as its metric.
				leftOuter.setBounds( padLeft, plotAreaTop, plotAreaLeft, plotAreaBottom );
				rightOuter.setBounds( plotAreaRight, plotAreaTop, currentRight, plotAreaBottom );

				topOuter.setBounds( plotAreaLeft, padTop, plotAreaRight, plotAreaTop );
				bottomOuter.setBounds( plotAreaLeft, plotAreaBottom, plotAreaRight, currentBottom );

				leftInner.setBounds( plotAreaLeft, plotAreaTop, plotAreaLeft  + layoutResult.leftInner, plotAreaBottom );
				rightInner.setBounds( plotAreaRight - layoutResult.rightInner, plotAreaTop, plotAreaRight, plotAreaBottom );

				topInner.setBounds( plotAreaLeft, plotAreaTop, plotAreaRight, plotAreaTop + layoutResult.topInner );
				bottomInner.setBounds( plotAreaLeft, plotAreaBottom - layoutResult.bottomInner, plotAreaRight, plotAreaBottom );

				// The returned size is the plot rectangle alone, without padding or outer stacks.
				return new SeriesStyle( plotAreaRight - plotAreaLeft, plotAreaBottom - plotAreaTop );
			}
			finally 
			{
				// handleTouch only raises metrics through Math.max, so they are reset after every
				// pass, even on an exception. Otherwise sizes from an earlier pass could never
				// shrink.
				layoutResult.clear();
			}
		}
		else return SeriesStyle.EMPTY;
	}
	
	
	/**
	 * Register an axis with the layout manager.
	 * <p>
	 * The axis is placed in the outer stack matching its position,
	 * bound to the chart context and refreshed.
	 * </p>
	 *
	 * @param axis     axis to register (cast to concrete subtype)
	 * @param inverted flag stored on the axis and used to pick its stack
	 *
	 * @see #removeElement(AxisBase)
	 */
	public final void attachElement(AxisBase axis, boolean inverted)
	{
		Axis axis1 = (Axis)axis;
		int position= axis1.axisAlignment.ordinal() + 1;
		
		// Axes always go into an outer stack. The inverted flag only decides whether position 5
		// lands in the bottom or the right stack.
		final StackLayoutBase layoutForAxis= stackFor( position, false, inverted );
		
		// When the manager is unbound or the position is unknown, no stack receives the axis, but
		// it is still attached and refreshed.
		if( layoutForAxis != null )
			layoutForAxis.addItem( axis );
		
		axis1.attach( chartContext );
		// removeElement looks the stack up again with this stored flag. If the flag changes while
		// the axis is registered, removal searches a different stack.
		axis1.inverted = inverted;

		com.scichart.charting.visuals.axes.a_2 axisLayer = (com.scichart.charting.visuals.axes.a_2) axis1.axisLayer;
		if( axisLayer.f )
			axisLayer.f( axisLayer.g );

		// re-attach the helpers that are currently attached
		AxisRenderer axisRenderer = (AxisRenderer) axis1.xAxisRenderer;
		// Only helpers that are already attached are detached and reattached with their own
		// services. Unattached helpers stay unattached.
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

	/**
	 * Unregister an axis from the layout manager.
	 * <p>
	 * The axis is removed from its outer stack container
	 * and detached.
	 * </p>
	 *
	 * @param axis axis to remove
	 *
	 * @see #addElement(AxisBase, boolean)
	 */
	public final void detachElement(final AxisBase axis)
	{
		Axis axis1 = (Axis)axis;
		int position = axis1.axisAlignment.ordinal() + 1;
		
		final StackLayoutBase layoutForAxis= stackFor( position, false, axis1.inverted );
		
		if( layoutForAxis != null )
			layoutForAxis.items.remove( axis );
		
		axis1.detach();
	}
	
	/**
	 * Returns the stack for the given 1-based axis position, or null when
	 * the manager is not bound or the position is unknown.
	 */
	public final StackLayoutBase stackFor(int position, boolean inner, boolean absolute)
	{
		// Returns null before attach and after detach.
		if( chartSurface == null)
			return null;

		if( position == 0)
			throw new NullPointerException();

		// Positions are 1-based: 1 right, 2 left, 3 top, 4 bottom, and 5 bottom or right depending
		// on absolute. Any other position yields null.
		final int index= position - 1;
		
		if( inner)
		{
			switch( index)
			{
				case 0:
					return rightInner;

				case 1:
					return leftInner;

				case 2:
					return topInner;

				case 3:
					return bottomInner;
					
				case 4:
					if( absolute)
						return bottomInner;
					return rightInner;

				default:
					return null;
			}
		}
		else
		{
			switch( index)
			{
				case 0:
					return rightOuter;

				case 1:
					return leftOuter;

				case 2:
					return topOuter;

				case 3:
					return bottomOuter;
					
				case 4:
					if( absolute)
						return bottomOuter;
					return rightOuter;

				default:
					return null;
			}
		}
	}
}
