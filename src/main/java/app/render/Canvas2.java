/*
 * Defines the drawing surface the renderers use: stroked and filled primitives, bitmaps, patches
 * and text, plus clipping, translation, vertical flips and quarter-turn rotation inside paired
 * layers. Array methods read count items of points starting at offset.
 */
package app.render;

import app.core.Releasable;
import app.text.TextOptions;

/**
 * Drawing surface. Array methods take a start offset and a count; beginLayer and endLayer must be paired.
 */
public interface Canvas2 extends Releasable {

	void beginLayer();

	void clipRect(float left, float top, float right, float bottom);

	void drawPolyline(float[] points, int offset, int count, Stroke stroke);

	void drawBitmap(Bounds shape, float left, float top, float right, float bottom);

	void drawLines(float[] points, int offset, int count, Stroke stroke);

	void drawPatch(Size patch);

	void drawRects(float[] points, int offset, int count, Stroke stroke);

	void drawSizedPatch(Size patch);

	void drawImage(Bounds shape, float left, float top, float right, float bottom);

	void drawRect(float left, float top, float right, float bottom, Stroke stroke);

	void drawText(Bounds bounds, TextOptions options);

	void fillRect(float left, float top, float right, float bottom, Shader2 shader);

	int getCanvasHeight();

	int getCanvasWidth();

	void fillRects(float[] points, int offset, int count, Shader2 shader);

	void endLayer();

	void rotateQuarterTurn();

	void flipVertically();

	void fillTriangleStrip(float[] points, int offset, int count, Shader2 shader);

	/**
	 * Moves the origin for later calls; CanvasWrapper uses it to place a wrapped area at the
	 * corner of its bounds.
	 */
	void translate(float dx, float dy);
}
