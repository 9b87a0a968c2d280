/*
 * Scratch state for CanvasRenderer.fillTriangleStrip. It holds the path being built, the brush,
 * and the last two vertices, which each new vertex joins to form a triangle.
 */
package render;

import android.graphics.Path;

public final class PolylineState {

    public final Path path;
    public final CanvasRenderer owner;
    public BrushStyle brush;
    public float prevX;

    public float currX;
    public float prevY;
    public float currY;

    public PolylineState(CanvasRenderer owner) {
        this.owner = owner;
        this.path = new Path();
    }
}
