/*
 * Exposes a Material Slider's thumb to accessibility services as a virtual view. getValues
 * supplies the single value, so the only virtual view id is 0. getThumbRect turns that value into
 * an on-screen square, which is used both for touch hit-testing and as the node bounds.
 * onPerformActionForVirtualView handles scroll forward, scroll backward and set-progress requests
 * by computing a new value and setting it on the slider. onPopulateNodeForVirtualView describes
 * the node as a seek bar with its range, its allowed actions and a spoken value.
 */
package app.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;


public final class SliderAccessibilityHelper extends androidx.customview.widget.ExploreByTouchHelper {

    public final Slider slider;
    /**
     * Scratch rectangle that every getThumbRect call overwrites; callers read it straight after
     * filling it.
     */
    public final Rect bounds = new Rect();

    public SliderAccessibilityHelper(Slider slider) {
        super(slider);
        this.slider = slider;
    }

    /**
     * A Slider has one thumb, so its values are its one value.
     */
    private List<Float> getValues() {
        return Collections.singletonList(slider.getValue());
    }

    /**
     * The touch target of a thumb: a square centred on the thumb, on the track's centre line,
     * whose side is the larger of the thumb radius and the minimum touch target (the default
     * 48dp; the slider's own setting has no getter).
     */
    private void getThumbRect(int index, Rect rect) {
        // Maps the value onto the track. For example, range 0 to 100 and value 25 give fraction
        // 0.25, or 0.75 in right-to-left layout, so x is the track side padding plus three
        // quarters of the track width.
        float fraction = (getValues().get(index) - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom());
        if (slider.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            fraction = 1 - fraction;
        }
        int x = slider.getTrackSidePadding() + (int) (fraction * slider.getTrackWidth());
        int y = slider.getHeight() / 2;
        int radius = Math.max(slider.getThumbRadius(),
                slider.getResources().getDimensionPixelSize(com.google.android.material.R.dimen.mtrl_min_touch_target_size)) / 2;
        rect.set(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * Moves the thumb to the value; a value that does not differ from the current one is refused.
     */
    private boolean setValueAt(int index, float value) {
        // Values within 0.0001 count as no change, so the caller reports the action as not
        // performed and skips the redraw.
        if (Math.abs(value - getValues().get(index)) < .0001f) {
            return false;
        }
        slider.setValue(value);
        return true;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        int index = 0;
        // Returns the id whose thumb square contains the point, or -1 when no square does.
        while (index < getValues().size()) {
            getThumbRect(index, bounds);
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
        while (index < getValues().size()) {
            virtualViewIds.add(index);
            index++;
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (!slider.isEnabled()) return false;

        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
        ) {
            // A step size of 0 is treated as steps of 1. For example, range 0 to 100 with step 1
            // has 100 steps, which is over 20, so each action moves round(100 / 20) = 5 steps;
            // range 0 to 10 moves 1 step.
            float increment = slider.getStepSize() == 0 ? 1 : slider.getStepSize();
            // 步数超过 20 时按比例放大每次调整的幅度
            float actionIncrement =
                    (slider.getValueTo() - slider.getValueFrom()) / increment <= 20
                            ? increment
                            : increment * Math.round((slider.getValueTo() - slider.getValueFrom()) / increment / 20);
            actionIncrement *= (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) ? -1 : 1;
            // In right-to-left layout, forward moves toward valueFrom, matching the flipped thumb
            // position in getThumbRect.
            if (slider.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                actionIncrement = -actionIncrement;
            }
            float actionValue = getValues().get(virtualViewId) + actionIncrement;
            // Scroll results are clamped into the range; set-progress values are clamped and
            // snapped to a step.
            if (actionValue < slider.getValueFrom()) {
                actionValue = slider.getValueFrom();
            } else if ( actionValue > slider.getValueTo()) {
                actionValue = slider.getValueTo();
            }

            if (!setValueAt(virtualViewId, actionValue)) {
                return false;
            }

        } else if (action == android.R.id.accessibilityActionSetProgress) {
            if (arguments == null
                    || !arguments.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
                return false;
            }
            // For example, with range 0 to 100, step 5 and a requested 7: clamping keeps 7, then
            // (7 - 0) / 5 = 1.4 rounds to 1, giving 5.
            float progress = Math.max(slider.getValueFrom(), Math.min(slider.getValueTo(),
                    arguments.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")));
            if (slider.getStepSize() > 0) {
                progress = slider.getValueFrom()
                        + Math.round((progress - slider.getValueFrom()) / slider.getStepSize()) * slider.getStepSize();
            }
            if (!setValueAt(virtualViewId, progress)) {
                return false;
            }

        } else {
            return false;
        }

        // Redraws the slider and tells accessibility services that the node changed, so they read
        // the new value.
        slider.postInvalidate();
        invalidateVirtualView(virtualViewId);
        return true;
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info) {
        // Set-progress is offered even when the slider is disabled, but
        // onPerformActionForVirtualView refuses every action in that state.
        info.addAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);

        List<Float> values = getValues();
        float value = values.get(virtualViewId);
        float valueFrom = slider.getValueFrom();
        float valueTo = slider.getValueTo();
        if (slider.isEnabled()) {
            // Scroll actions are offered only in the directions in which the value can still move.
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
        // Reporting the SeekBar class lets services announce and handle the node as a seek bar.
        info.setClassName(SeekBar.class.getName());

        StringBuilder contentDescription = new StringBuilder();

        if (slider.getContentDescription() != null) {
            contentDescription.append(slider.getContentDescription()).append(",");
        }

        String rangeDescription;
        String valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_value);

        if (values.size() > 1) {
            if (virtualViewId == getValues().size() - 1) {
                valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_range_end);
            } else if (virtualViewId == 0) {
                valueString = slider.getContext().getString(com.google.android.material.R.string.material_slider_range_start);
            } else {
                valueString = "";
            }
        }

        // Whole values are spoken without decimals, for example 5.0 as "5" and 5.25 as "5.25".
        if ((int) value == value) {
            rangeDescription = String.format("%.0f", value);
        } else {
            rangeDescription = String.format("%.2f", value);
        }
        contentDescription.append(String.format(Locale.US, "%s, %s", valueString, rangeDescription));
        node.setContentDescription(contentDescription.toString());

        // Uses the same square as hit-testing, so the reported bounds match the touch target.
        getThumbRect(virtualViewId, bounds);

        node.setBoundsInParent(bounds);
    }
}
