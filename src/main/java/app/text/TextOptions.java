package app.text;

import android.graphics.Canvas;

/**
 * Paints text onto a canvas; Canvas2.drawText hands it a cleared bitmap canvas of the text's
 * bounds, which is then drawn as a cached resource.
 */
public interface TextOptions {

	/**
	 * The canvas is the cache bitmap's, sized to the text's bounds.
	 */
	void draw(Canvas canvas);
}
