/*
 * Draws onto a canvas, using the factory for any resources it needs.
 */
package app.render;

public interface Painter {

	void draw(Canvas2 canvas, CanvasFactory factory);
}
