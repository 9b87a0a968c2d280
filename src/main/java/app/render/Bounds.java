/*
 * A Size made by CanvasFactory.createBounds and drawn through drawBitmap, drawImage or drawText.
 */
package app.render;

public interface Bounds extends Size {
}
