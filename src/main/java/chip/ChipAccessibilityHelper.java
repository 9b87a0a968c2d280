package chip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.ArrayList;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.customview.widget.ExploreByTouchHelper;


public final class ChipAccessibilityHelper extends ExploreByTouchHelper{

    public final Chip chip;

    /**
     * chip2 goes to the superclass, while chip is the one whose state is read; they may be the
     * same object.
     */
    public ChipAccessibilityHelper(
        final Chip chip,
        final Chip chip2
    ) {
        super(chip2);
        this.chip = chip;
    }

    // virtual view 1 is the close icon, 0 the chip itself
    @Override
    public final int getVirtualViewAt(final float x, final float y) {
        int virtualViewId;
        // A point maps to 1 only when chip.d() holds and the point lies inside the rectangle from
        // Chip.a.
        if (chip.d() && Chip.a(chip).contains(x, y)) {
            virtualViewId = 1;
        } else {
            virtualViewId = 0;
        }
        return virtualViewId;
    }


    @Override
    public final void getVisibleVirtualViews(final java.util.List list) {
        // Id 0 is always listed. Id 1 needs chip.d(), a non-null chip.j with P set, and a non-null
        // chip.m.
        list.add(0);
        if (chip.d()) {
            final ChipDrawable j = chip.j;
            boolean b = false;
            if (j != null && j.P) {
                b = true;
            }
            if (b && chip.m != null) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(final int virtualViewId, final int action, final Bundle bundle) {
        // 16 is AccessibilityNodeInfo.ACTION_CLICK
        if (action == 16) {
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            // A click on any id other than 0 or 1 is not handled.
            if (virtualViewId != 1) {
                return false;
            }
            boolean handled = false;
            // The sound plays even with no listener, but the result stays false in that case.
            chip.playSoundEffect(0);
            final View.OnClickListener listener = chip.m;
            if (listener != null) {
                listener.onClick(chip);
                handled = true;
            }
            // Runs after the listener, and also when no listener is set.
            if (chip.x) {
                chip.w.x(1, 1);
            }
            return handled;
        }
        return false;
    }

    @Override
    public final void onPopulateNodeForHost(final AccessibilityNodeInfoCompat node) {
        final boolean checkable = chip.e();
        final AccessibilityNodeInfo info = node.unwrap();
        info.setCheckable(checkable);
        info.setClickable(chip.isClickable());
        node.setClassName(chip.getAccessibilityClassName());
        node.setText(chip.getText());
    }

    @Override
    public final void onPopulateNodeForVirtualView(final int virtualViewId, final AccessibilityNodeInfoCompat node) {
        final AccessibilityNodeInfo info = node.unwrap();
        // Stays empty unless the chip has non-empty text, so the format receives "" instead of
        // null.
        CharSequence charSequence = "";
        if (virtualViewId == 1) {
            final CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                info.setContentDescription(closeIconContentDescription);
            }
            else {
                final CharSequence text = chip.getText();
                final Context context = chip.getContext();
                final int mtrl_chip_close_icon_content_description = com.google.android.material.R.string.mtrl_chip_close_icon_content_description;
                if (!TextUtils.isEmpty(text)) {
                    charSequence = text;
                }
                // trim() drops leading or trailing whitespace, such as any left around an empty
                // argument.
                final String string = context.getString(mtrl_chip_close_icon_content_description, new Object[] { charSequence }).trim();
                info.setContentDescription(string);
            }
            info.setBoundsInParent(Chip.b(chip));
            node.addAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            info.setEnabled(chip.isEnabled());
        }
        else {
            // Any id other than 1 gets an empty description and the bounds in Chip.C.
            info.setContentDescription((CharSequence)"");
            info.setBoundsInParent(Chip.C);
        }
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(final int virtualViewId, final boolean r) {
        if (virtualViewId == 1) {
            // Only id 1 stores r; refreshDrawableState makes the chip redraw for the new state.
            chip.r = r;
            chip.refreshDrawableState();
        }
    }
}
