/*
 * The concrete pen RenderFactory creates; all its behaviour comes from PenBase.
 */
package render;

import app.render.StrokeStyle;

public final class PenStyle extends PenBase {

    public PenStyle(StrokeStyle pen, float opacity) {
        super(pen, opacity);
    }

}
