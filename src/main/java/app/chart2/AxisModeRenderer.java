/*
 * Draws and refreshes the axis labels through a LabelRenderer chosen on attach from the axis's
 * yAxisMode ordinal. Ordinal 0 gives static text and 1 or 2 give rotated text; 3 gives static text
 * when the axis is horizontal and rotated text otherwise. Any other ordinal leaves the strategy as
 * it was. Axis calls draw and refresh only after attach, and onReset disposes the strategy and
 * clears it.
 */
package app.chart2;

import app.render.Canvas2;
import app.render.CanvasFactory;
import app.render.Painter;
import framework.BaseRenderable;

public final class AxisModeRenderer extends ServicesAwareBehavior implements Painter {
	
	public SeriesPaletteBase modeStrategy;
	
	public int stepIndex, stepCount;
	
	@Override public final void onAttachTo(AxisBase host) {
		
		final var axis = (Axis)host;
		
		LabelRenderer renderer;
		
		switch (((Orientation) axis.yAxisMode.value).ordinal()) {
		
		case 0:
			renderer = new StaticTextRenderer();
			break;
			
		case 1:
			renderer = new RotatedTextRenderer(0);
			break;
		
		case 2:
			renderer = new RotatedTextRenderer(1);
			break;
			
		case 3:
			
			renderer = axis.isHorizontal() ? new StaticTextRenderer() : new RotatedTextRenderer(0);
			
			break;
			
		default:
			return;
		}
		
		modeStrategy = renderer;
	}
	
	@Override public final void onReset() {
		
		BaseRenderable.dispose(modeStrategy);
		
		modeStrategy = null;
	}
	
	@Override public final void draw(Canvas2 wrapper, CanvasFactory context) {
		
		((LabelRenderer) modeStrategy).draw(wrapper, context);
	}
	
	@Override public final void refresh() {
		
		((LabelRenderer) modeStrategy).update();
	}
}
