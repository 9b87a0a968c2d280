/*
 * Presents a rectangle of another Canvas2 as a canvas of its own. wrap opens a layer on the
 * delegate, moves the origin to the rectangle's corner and, if asked, clips to it; after that,
 * most calls are forwarded unchanged. unwrap ends that layer and drops the delegate, so every wrap
 * needs one unwrap. The width and height it reports are the rectangle's, not the delegate's.
 */
package app.render;

import android.graphics.Rect;

import framework.BaseRenderable;
import app.text.TextOptions;

public final class CanvasWrapper extends BaseRenderable implements Canvas2 {

	/**
	 * Set by wrap from the bounds and zeroed by unwrap.
	 */
	public int width, height;
	public Canvas2 delegate;

	@Override
	public final void endLayer() {
		this.delegate.endLayer();
	}

	@Override
	public final int getCanvasWidth() {
		return this.width;
	}

	@Override
	public final int getCanvasHeight() {
		return this.height;
	}

	@Override
	public final void drawRects(float[] points, int offset, int count, Stroke stroke) {
		this.delegate.drawRects(points, offset, count, stroke);
	}

	@Override
	public final void drawSizedPatch(Size patch) {
		this.delegate.drawSizedPatch(patch);
	}

	@Override
	public final void drawLines(float[] points, int offset, int count, Stroke stroke) {
		this.delegate.drawLines(points, offset, count, stroke);
	}

	@Override
	public final void drawPolyline(float[] points, int offset, int count, Stroke stroke) {
		this.delegate.drawPolyline(points, offset, count, stroke);
	}

	@Override
	public final void drawRect(float left, float top, float right, float bottom, Stroke stroke) {
		this.delegate.drawRect(left, top, right, bottom, stroke);
	}

	@Override
	public final void fillRect(float left, float top, float right, float bottom, Shader2 shader) {
		this.delegate.fillRect(left, top, right, bottom, shader);
	}

	@Override
	public final void drawText(Bounds bounds, TextOptions options) {
		this.delegate.drawText(bounds, options);
	}

	@Override
	public final void flipVertically() {
		this.delegate.flipVertically();
	}

    @Override
    public final void rotateQuarterTurn() {
        this.delegate.rotateQuarterTurn();
    }

    /**
     * Example: bounds (10, 20, 110, 70) give width 100 and height 50, and drawing at (0, 0) lands
     * at (10, 20); with clip set, only the 100 by 50 area shows.
     */
    public final void wrap(Canvas2 canvas, Rect bounds, boolean clip) {
        this.delegate = canvas;
        this.width = bounds.width();
        this.height = bounds.height();
        // The layer is opened before translating and clipping, so both happen inside the layer
        // that unwrap ends.
        this.delegate.beginLayer();
        this.delegate.translate((float)bounds.left, (float)bounds.top);
        if(clip) {
            this.delegate.clipRect(0.0F, 0.0F, (float)this.width, (float)this.height);
        }

    }

    public final void unwrap() {
        // Any call after this and before the next wrap meets a null delegate and throws
        // NullPointerException.
        this.delegate.endLayer();
        this.delegate = null;
        this.width = this.height = 0;
    }

	@Override
	public final void beginLayer() {
		this.delegate.beginLayer();
	}

	@Override
	public final void drawImage(Bounds shape, float left, float top, float right, float bottom) {
		// Forwarded as drawImage, which a CanvasBase delegate sends to its own drawBitmap;
		// drawBitmap and drawPatch on this wrapper draw nothing.
		this.delegate.drawImage(shape, left, top, right, bottom);
	}

	@Override
	public final void drawBitmap(Bounds shape, float left, float top, float right, float bottom) {
	}

	@Override
	public final void drawPatch(Size patch) {
	}

	@Override
	public final void clipRect(float left, float top, float right, float bottom) {
		this.delegate.clipRect(left, top, right, bottom);
	}

	@Override
	public final void fillTriangleStrip(float[] points, int offset, int count, Shader2 shader) {
		this.delegate.fillTriangleStrip(points, offset, count, shader);
	}

	@Override
	public final void fillRects(float[] points, int offset, int count, Shader2 shader) {
		this.delegate.fillRects(points, offset, count, shader);
	}

	@Override
	public final void translate(float dx, float dy) {
		this.delegate.translate(dx, dy);
	}

	/**
	 * Releases nothing, not even the delegate.
	 */
	@Override
	public final void dispose() {

	}
}
