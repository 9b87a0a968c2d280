package app.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;


/**
 * Each thumb is a virtual accessibility view whose id is its index in getValues().
 */
public final class SliderAccessibilityHelper extends androidx.customview.widget.ExploreByTouchHelper {

    public final FundAvailViews slider;
    /**
     * Scratch rectangle overwritten by every thumb lookup and node update.
     */
    public final Rect bounds = new Rect();

    public SliderAccessibilityHelper(Slider slider) {
        super(slider);
        this.slider = slider;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        int index = 0;
        while (index < slider.getValues().size()) {
            slider.getThumbRect(index, bounds);
            if (bounds.contains((int) x, (int) y)) {
                return index;
            }

            index++;
        }

        return -1;
    }

    @Override
    public final void getVisibleVirtualViews(java.util.List virtualViewIds) {
        int index = 0;
        while (index < slider.getValues().size()) {
            virtualViewIds.add(index);
            index++;
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // A disabled slider accepts no accessibility action.
        if (!slider.isEnabled()) return false;

        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
        ) {
            // Step 0 means continuous, so 1 is used. A range of 0..1000 with step 1 has 1000
            // steps, which is more than 20, so each action moves round(1000/20) = 50. A range of
            // 0..10 moves 1.
            float increment = slider.stepSize == 0 ? 1 : slider.stepSize;
            // 步数超过 20 时按比例放大每次调整的幅度
            float actionIncrement =
                    (slider.valueTo - slider.valueFrom) / increment <= 20
                            ? increment
                            : increment * Math.round((slider.valueTo - slider.valueFrom) / increment / 20);
            actionIncrement *= (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) ? -1 : 1;
            // In right-to-left layout the direction is reversed.
            if (slider.isRtl()) {
                actionIncrement = -actionIncrement;
            }
            float actionValue = slider.getValues().get(virtualViewId) + actionIncrement;
            // Scroll results are clamped into the range; set-progress values are passed on
            // unclamped.
            if (actionValue < slider.getValueFrom()) {
                actionValue = slider.getValueFrom();
            } else if ( actionValue > slider.getValueTo()) {
                actionValue = slider.getValueTo();
            }

            // A rejected value returns false with no notification or redraw.
            if (!slider.setValueAt(virtualViewId, actionValue)) {
                return false;
            }

        } else if (action == android.R.id.accessibilityActionSetProgress) {
            if (arguments == null
                    || !arguments.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")
                    || !slider.setValueAt(
                    virtualViewId, arguments.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE"))) {
                return false;
            }

        } else {
            return false;
        }

        // Only a successful change notifies listeners, redraws and reports the node change.
        slider.notifyValueChanged();
        slider.postInvalidate();
        invalidateVirtualView(virtualViewId);
        return true;
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
        info.addAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);

        List<Float> values = slider.getValues();
        float value = values.get(virtualViewId);
        float valueFrom = slider.getValueFrom();
        float valueTo = slider.getValueTo();
        // Scroll actions are offered only when enabled and not already at that end.
        if (slider.isEnabled()) {
            if (value > valueFrom) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
            if (value < valueTo) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
        }

        AccessibilityNodeInfo node = info.unwrap();
        node.setRangeInfo(
                AccessibilityNodeInfo.RangeInfo.obtain(
                        AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, /* min= */ valueFrom, /* max= */ valueTo, value));
        info.setClassName(SeekBar.class.getName());

        StringBuilder contentDescription = new StringBuilder();

        if (slider.getContentDescription() != null) {
            contentDescription.append(slider.getContentDescription()).append(",");
        }

        String rangeDescription;
        String valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_value);

        // With several thumbs the last is labelled as the range end and the first as the start.
        // Middle thumbs get no label.
        if (values.size() > 1) {
            if (virtualViewId == slider.getValues().size() - 1) {
                valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_range_end);
            } else if (virtualViewId == 0) {
                valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_range_start);
            } else {
                valueString = "";
            }
        }

        // Whole values print without decimals and others with two, e.g. 3.0 gives "3" and 3.456
        // gives "3.46". These use the default locale, while the joined text uses Locale.US.
        if ((int) value == value) {
            rangeDescription = String.format("%.0f", value);
        } else {
            rangeDescription = String.format("%.2f", value);
        }
        contentDescription.append(String.format(Locale.US, "%s, %s", valueString, rangeDescription));
        node.setContentDescription(contentDescription.toString());

        slider.getThumbRect(virtualViewId, bounds);

        node.setBoundsInParent(bounds);
    }
}
