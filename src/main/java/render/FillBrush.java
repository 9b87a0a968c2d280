/*
 * Fill brush whose kind chooses the drawing path: 0 for a gradient, 2 for a solid colour. Overload
 * resolution picks the constructor, so a SolidColorStyle gets kind 2 and any other style gets kind
 * 0 with no paint colour.
 */
package render;

import app.render.LinearGradientStyle;
import app.render.PaintStyle;
import app.render.ShaderScope;
import app.render.SolidColorStyle;
import app.text.StringUtils;

public final class FillBrush extends BrushStyle {

    public final int kind;

    public FillBrush(PaintStyle style, float opacity, ShaderScope coordinateMode) {
        super(opacity, style, coordinateMode);
        kind = 0;
    }

    @Override
    public int getColor() {
        switch (kind) {
            default:
                return ((SolidColorStyle)brush).color;
            case 0:
               // A gradient reports its first colour stop.
               return ((LinearGradientStyle)brush).colors[0];
        }
    }

    public FillBrush(SolidColorStyle style, float opacity, ShaderScope coordinateMode) {
        super(opacity, style, coordinateMode);
        kind = 2;
        // setColor replaces the whole ARGB value, so this alpha overrides the one set in
        // BrushStyle.
        paint.setColor(StringUtils.withOpacity(style.color, opacity));
    }
}
