/*
 * Draws an axis in two passes through one reused CanvasWrapper: a SizedFillRenderer clipped to
 * clipRect, then an IndexedTextRenderer clipped to labelRect, so the text lands on top. On attach,
 * a value derived from the axis's defaultSpacing selects one of four painter pairs together with a
 * shared SeriesArrayOps strategy. onReset disposes both painters and clears all three fields, so
 * draw and refresh need a new attach afterwards.
 */
package app.chart2;

import android.graphics.Rect;

import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.CanvasWrapper;
import app.series.SeriesArrayOps;
import app.flags.BitFlags;
import framework.BaseRenderable;

public final class AxisRenderer extends ServicesAwareBehavior implements ChartRenderHost {
	/**
	 * Shared by every AxisRenderer; each use*Mode method assigns one of these to currentStrategy.
	 */
	public static final SeriesArrayOps stackedRenderer = new SeriesArrayOps(8);
	public static final SeriesArrayOps groupedRenderer = new SeriesArrayOps(9);
	public static final SeriesArrayOps overlappedRenderer = new SeriesArrayOps(10);
	public static final SeriesArrayOps clusteredRenderer = new SeriesArrayOps(11);


	public final Rect clipRect = new Rect();
	public final Rect labelRect = new Rect();

	public final CanvasWrapper drawContext = new CanvasWrapper();

	public int leftOffset, topOffset;
	
	public SeriesArrayOps currentStrategy;
	
	public IndexedTextRenderer primaryPainter;
	public SizedFillRenderer secondaryPainter;
	
	@Override public final void onAttachTo(AxisBase host) {
		
		var axis = (Axis) host;
		
		// For ordinal 4, the axis's inverted flag picks stacked over overlapped mode; any other
		// ordinal leaves the painters unset.
		switch (BitFlags.ordinal(axis.defaultSpacing)) {
		
		case 0:
			useOverlappedMode();
			break;
			
		case 1:
			useGroupedMode();
			break;
			
		case 2:
			useClusteredMode();
			break;
			
		case 3:
			useStackedMode();
			break;
			
		case 4:
			if (axis.inverted) {
				
				useStackedMode();
				
			} else {
				
				useOverlappedMode();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override public final void onReset() {
		
		BaseRenderable.dispose(primaryPainter);
		
		BaseRenderable.dispose(secondaryPainter);
		
		primaryPainter = null;
		
		secondaryPainter = null;
		
		currentStrategy = null;
	}
	
	@Override public final void draw(Canvas2 wrapper, CanvasFactory context) {
		
		// The single wrapper is wrapped and unwrapped for each pass, so the two passes must run
		// one after the other.
		var ctx = drawContext;
		
		ctx.wrap(wrapper, clipRect, false);
		
		secondaryPainter.draw(ctx, context);
		
		ctx.unwrap();
		
		ctx.wrap(wrapper, labelRect, false);
		
		primaryPainter.draw(ctx, context);
		
		ctx.unwrap();
		
		return;
	}

	@Override public final void refresh() {
		primaryPainter.update();
		secondaryPainter.update();
	}

	public final void useStackedMode() {
		primaryPainter = new IndexedTextRenderer(0);
		secondaryPainter = new SizedFillRenderer(3);
		currentStrategy = clusteredRenderer;
	}
	
	public final void useGroupedMode() {
		primaryPainter = new IndexedTextRenderer(1);
		secondaryPainter = new SizedFillRenderer(2);
		currentStrategy = stackedRenderer;
	}
	
	public final void useOverlappedMode() {
		primaryPainter = new IndexedTextRenderer(1);
		secondaryPainter = new SizedFillRenderer(1);
		currentStrategy = groupedRenderer;
	}
	
	public final void useClusteredMode() {
		primaryPainter = new IndexedTextRenderer(0);
		secondaryPainter = new SizedFillRenderer(0);
		currentStrategy = overlappedRenderer;
	}
}
