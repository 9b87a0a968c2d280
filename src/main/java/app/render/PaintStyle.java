/*
 * Base for fill styles that set up a Paint for an area and report a colour.
 */
package app.render;

import android.graphics.Paint;

import app.common.Global;

public abstract class PaintStyle extends Global {
	
	public abstract void applyTo(Paint paint, int x, int y, int width, int height);
	
	public abstract int getColor();
}
