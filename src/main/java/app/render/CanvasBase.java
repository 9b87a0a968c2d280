package app.render;

import framework.BaseRenderable;

/**
 * Routes shape and sized-patch drawing to the filled-shape and patch methods, so subclasses
 * implement only those.
 */
public abstract class CanvasBase extends BaseRenderable implements Canvas2 {

	@Override
	public final void drawSizedPatch(Size patch) {
		this.drawPatch(patch);
	}

	@Override
	public final void drawShape(Bounds shape, float left, float top, float right, float bottom) {
		this.drawFilledShape(shape, left, top, right, bottom);
	}
}
