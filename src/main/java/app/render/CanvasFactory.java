/*
 * Creates drawable resources, a patch from a bitmap region and bounds of a given width and height,
 * and can itself be released.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.core.Releasable;

public interface CanvasFactory extends Releasable {

	Patch createBitmapPatch(Bitmap bitmap, RectF region);

	Bounds createBounds(int width, int height);
}
