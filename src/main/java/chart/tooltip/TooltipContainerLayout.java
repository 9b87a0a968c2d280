/*
 * Vertical linear layout base for tooltip containers with equal padding on every side; subclasses
 * supply the background colour.
 */
package chart.tooltip;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.widget2.BehaviorLinearLayout;

public abstract class TooltipContainerLayout extends BehaviorLinearLayout implements TooltipContainer {

    @Override
    @ColorInt
    public abstract int getTooltipContainerBackgroundColor();

    public TooltipContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        // Unit 1 is density-independent pixels, so the 4 is scaled for this display and rounded,
        // for example to 8 px at density 2.
        int round = Math.round(TypedValue.applyDimension(1, 4.0f,
                context.getResources().getDisplayMetrics()));
        setPadding(round, round, round, round);
    }
}
