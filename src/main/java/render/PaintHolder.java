/*
 * Gives each subclass one Paint that it configures once and reuses for every draw.
 */
package render;

import android.graphics.Paint;

import framework.BaseRenderable;

public abstract class PaintHolder extends BaseRenderable {
    public final Paint paint = new Paint();
}
