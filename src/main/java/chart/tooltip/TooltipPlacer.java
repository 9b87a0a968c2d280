/*
 * Moves a tooltip view to a point by writing the point's integer x and y into the view's layout
 * params.
 */
package chart.tooltip;

import android.graphics.PointF;
import android.view.View;

import app.render.RenderStep;
import app.text.StringUtils;
import app.widget2.LayoutParams;

public final class TooltipPlacer implements RenderStep {

    @Override
    public final void accept(Object obj, Object pointF) {
        View view = (View) obj;
        PointF pointF2 = (PointF) pointF;
        LayoutParams layoutParams = StringUtils.cast(LayoutParams.class, view.getLayoutParams());
        // When cast gives null, new TooltipLayoutParams are set, and setLayoutParams requests
        // layout itself. Existing params are changed in place, so layout and redraw are requested
        // explicitly. Coordinates are truncated, so 12.9 becomes 12.
        if (layoutParams == null) {
            TooltipLayoutParams tooltipLayoutParams = new TooltipLayoutParams();
            tooltipLayoutParams.setX((int) pointF2.x);
            tooltipLayoutParams.setY((int) pointF2.y);
            view.setLayoutParams(tooltipLayoutParams);
            return;
        }
        layoutParams.setX((int) pointF2.x);
        layoutParams.setY((int) pointF2.y);
        view.requestLayout();
        view.invalidate();
    }
}
