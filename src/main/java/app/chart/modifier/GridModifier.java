/*
 * Final axis-gesture modifier that builds its two helpers as a CompositeTooltipModifier and a
 * CursorTooltipModifier. On a theme change it forwards the theme to both helpers and applies the
 * theme's line stroke to its own Paint.
 */
package app.chart.modifier;

import android.graphics.Paint;

import app.theme.Theme;
import chart.tooltip.CompositeTooltipModifier;
import chart.tooltip.CursorTooltipModifier;

public final class GridModifier extends AxisGestureBase {
    public final boolean visible = true;
    /** Whether the axis labels at the cursor use the cursor format; read by CursorTooltipModifier. */
    public boolean showFormatCursorLabel;
    public final Paint paint = new Paint();

    public GridModifier() {
        super(new CompositeTooltipModifier(), new CursorTooltipModifier());
    }

    @Override
    public final void applyTheme(Theme theme) {
        this.surface2.applyTheme(theme);
        this.axisGroup.applyTheme(theme);
        theme.lineStyle.applyStroke(this.paint);
    }
}
