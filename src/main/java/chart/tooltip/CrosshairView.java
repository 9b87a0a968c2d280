/*
 * Full-size view that draws the crosshair of its owning CrosshairTooltipModifier as one straight
 * line through the touch point, using the GridModifier's paint. Nothing is drawn unless the owner
 * is enabled and visible, the touch point is set, and the grid modifier is visible.
 */
package chart.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import app.chart.modifier.GridModifier;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.widget2.LayoutParams;

public final class CrosshairView extends View {

    public final CrosshairTooltipModifier owner;

    public CrosshairView(CrosshairTooltipModifier crosshairTooltipModifier, Context context) {
        super(context);
        this.owner = crosshairTooltipModifier;
        setLayoutParams(new LayoutParams(-1, -1));
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        CrosshairTooltipModifier crosshairTooltipModifier = this.owner;
        if (!crosshairTooltipModifier.enabled || !crosshairTooltipModifier.visible ||
                Float.isNaN(crosshairTooltipModifier.touchPoint.x) ||
                Float.isNaN(crosshairTooltipModifier.touchPoint.y)) {
            return;
        }
        AxisBase axisBase = ((GridModifier) crosshairTooltipModifier.parentSurface).findMatchingXAxis();
        boolean z = false;
        // A horizontal x axis gives a vertical line at touch x; otherwise, including when no axis
        // matches, a horizontal line at touch y. Example: touch (120, 40) on a 300x200 canvas with
        // a horizontal x axis draws from (120, 0) to (120, 200).
        if (axisBase != null && ((Axis) axisBase).isHorizontal()) {
            z = true;
        }
        if (!((GridModifier) crosshairTooltipModifier.parentSurface).visible) {
            return;
        }
        Path path = crosshairTooltipModifier.crosshairPath;
        if (z) {
            path.moveTo(crosshairTooltipModifier.touchPoint.x, 0.0f);
            path.lineTo(crosshairTooltipModifier.touchPoint.x, canvas.getHeight());
        } else {
            path.moveTo(0.0f, crosshairTooltipModifier.touchPoint.y);
            path.lineTo(canvas.getWidth(), crosshairTooltipModifier.touchPoint.y);
        }
        canvas.drawPath(path, ((GridModifier) crosshairTooltipModifier.parentSurface).paint);
        // rewind empties the shared path for the next draw and keeps its storage.
        path.rewind();
    }
}
