/*
 * Marks a Size made by CanvasFactory.createBitmapPatch from a bitmap region.
 */
package app.render;

public interface Patch extends Size {
}
