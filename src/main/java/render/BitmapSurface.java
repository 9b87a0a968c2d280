/*
 * Wraps an Android bitmap as a drawable surface, created either blank at a given size or cropped
 * from another bitmap. Both constructors set bounds to the full extent of the resulting bitmap,
 * and CanvasRenderer uses it as the source rectangle when drawing.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import app.render.Bounds;
import app.render.Patch;
import framework.BaseRenderable;

public final class BitmapSurface extends BaseRenderable implements Bounds, Patch {

    public final Bitmap bitmap;
    public final Rect bounds;

    public BitmapSurface(int width, int height) {
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.bounds = new Rect(0, 0, width, height);
    }

    @Override
    public int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public void dispose() {
        // After recycling, the bitmap can no longer be drawn, so dispose has to be the last call
        // on this surface.
        this.bitmap.recycle();
    }

    // region is given as fractions of the source bitmap's size
    public BitmapSurface(Bitmap source, RectF region) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The fractions are scaled by the source size and truncated; for a 200×100 source and
        // region 0.25, 0, 0.75, 0.5 the crop starts at 50,0 and is 100×50 pixels.
        this.bitmap = Bitmap.createBitmap(source, (int)((float)width * region.left), (int)((float)height * region.top), (int)((float)width * region.width()), (int)((float)height * region.height()));
        this.bounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

}
