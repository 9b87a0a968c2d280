package app.render;

import framework.BaseRenderable;

/**
 * Routes image and sized-patch drawing to the bitmap and patch methods, so subclasses
 * implement only those.
 */
public abstract class CanvasBase extends BaseRenderable implements Canvas2 {

	@Override
	public final void drawSizedPatch(Size patch) {
		this.drawPatch(patch);
	}

	@Override
	public final void drawImage(Bounds shape, float left, float top, float right, float bottom) {
		this.drawBitmap(shape, left, top, right, bottom);
	}
}
