package app.render;

import android.graphics.Bitmap;

import visuals.Adorner;
import visuals.Selectable;

/**
 * A selectable adorner that draws a bitmap through a renderer once ready.
 */
public interface Surface extends Adorner, Selectable {

	boolean isReady();

	void setBitmap(Bitmap bitmap);

	void setRenderer(Renderer renderer);

	/**
	 * Asks for the surface to be drawn again (from any thread).
	 */
	void requestRedraw();
}
