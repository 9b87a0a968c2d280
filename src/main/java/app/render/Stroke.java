/*
 * A releasable line handle with a colour and a width, made by CachingRenderer.createStroke.
 */
package app.render;

public interface Stroke extends Indexed {
	
	float getStrokeWidth();
}
