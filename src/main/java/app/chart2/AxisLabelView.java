/*
 * A text view that shows a cursor label for a chart axis, backed by a CursorLabelState whose owner
 * is that axis. The constructor pads the text by 3 dp sideways and 1 dp vertically. applyTheme
 * copies the theme's text style and label background onto the view, and clear resets the shared
 * label state rather than the view's text.
 */
package app.chart2;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.render.TextStyle;
import chart.ChartTextView;
import framework.IntProperty;
import app.theme.Theme;

public final class AxisLabelView extends ChartTextView implements ChartModifierHost {
    public final CursorLabelState axisInfo;

    public boolean showFormatCursorLabel;
    public final IntProperty tooltipHelper;

    public AxisLabelView(Context context, CursorLabelState axisInfo) {
        super(context);
        this.showFormatCursorLabel = true;
        this.tooltipHelper = new IntProperty(new ViewportHelper(this));
        this.axisInfo = axisInfo;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Rounded to whole pixels, e.g. density 2.0 gives 6 px horizontally and 2 px vertically.
        int horizontal = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics));
        int vertical = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics));

        setPadding(horizontal, vertical, horizontal, vertical);
    }

    @Override
    public final void clear() {
        this.axisInfo.clear();
    }

    public final AxisBase getAxis() {
        return this.axisInfo.owner;
    }

    public final CursorLabelState getAxisInfo() {
        return this.axisInfo;
    }

    @Override
    public final void applyTheme(Theme theme) {
        TextStyle style = theme.textStyle;
        // The theme size is taken as pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        this.setTextColor(style.color);
        this.setTypeface(style.typeface);

        // The background resource is stored and its listener notified only once the property is
        // initialized and the theme's value differs, so an unchanged theme fires nothing.
        IntProperty helper = tooltipHelper;
        if (helper.initialized && helper.value != theme.labelBackgroundRes) {
            helper.value = theme.labelBackgroundRes;
            helper.listener.onValueChanged(theme.labelBackgroundRes);
        }
    }

    public void setShowFormatCursorLabel(boolean show) {
        this.showFormatCursorLabel = show;
    }

    public final void setTooltipBackground(@DrawableRes int resId) {
        IntProperty helper = this.tooltipHelper;
        helper.setValue(resId);
    }
}
