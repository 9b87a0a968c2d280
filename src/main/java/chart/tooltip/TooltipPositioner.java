/*
 * Places a cursor label against an axis: the caller sets axis and position, then execute writes x
 * and y into the view's layout params. On a horizontal axis x follows the position and y is fixed
 * at 0; on a vertical axis y follows the position and x is fixed at 0, and defaultSpacing decides
 * how that zero is set. dispose clears axis.
 */
package chart.tooltip;

import android.view.View;

import app.chart2.Axis;
import app.chart2.AxisBase;
import action.DeliveryAction;
import framework.BaseRenderable;
import app.text.StringUtils;
import app.widget2.LayoutParams;

public final class TooltipPositioner extends BaseRenderable implements DeliveryAction {

    public AxisBase axis;
    public float position;

    public final void layoutTooltip(LayoutParams layoutParams) {
        Axis axis = (Axis) this.axis;
        float f = this.position;
        // Example: on a horizontal axis, position 37.6 gives setXWithGravity(37, 1), since the
        // cast truncates.
        if (axis.isHorizontal()) {
            layoutParams.setXWithGravity((int) f, 1);
        } else {
            int i = axis.defaultSpacing;
            if (i == 5 || i == 1) {
                layoutParams.setX(0);
            } else {
                layoutParams.x = 0;
                layoutParams.specifiedFlags &= 2;
                layoutParams.gravity = (layoutParams.gravity & 12) | 2;
            }
        }
        AxisBase axis2 = this.axis;
        float f2 = this.position;
        Axis axis3 = (Axis) axis2;
        if (axis3.isHorizontal()) {
            int i2 = axis3.defaultSpacing;
            if (i2 == 5 || i2 == 4) {
                layoutParams.setY(0);
            } else {
                layoutParams.y = 0;
                layoutParams.specifiedFlags &= 1;
                layoutParams.gravity = (layoutParams.gravity & 3) | 8;
            }
        } else {
            layoutParams.setYWithGravity((int) f2, 4);
        }
    }

    @Override
    public final void execute(Object obj) {
        View view = (View) obj;
        LayoutParams layoutParams = StringUtils.cast(LayoutParams.class, view.getLayoutParams());
        // New params get the layout first and are then set on the view, which requests layout.
        // Existing params are changed in place and need explicit layout and redraw requests.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(-2, -2);
            layoutTooltip(layoutParams);
            view.setLayoutParams(layoutParams);
            return;
        }
        layoutTooltip(layoutParams);
        view.requestLayout();
        view.invalidate();
    }

    @Override
    public final void dispose() {
        this.axis = null;
    }
}
