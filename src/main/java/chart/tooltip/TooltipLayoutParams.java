/*
 * Layout params for tooltips in TooltipViewGroup, which accepts only this type; bounds holds the
 * box computed in layoutChild for the later overlap pass.
 */
package chart.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.widget2.LayoutParams;

public final class TooltipLayoutParams extends LayoutParams {

    public final Rect bounds = new Rect();

    public TooltipLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public TooltipLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TooltipLayoutParams() {
        super(-2, -2);
    }
}
