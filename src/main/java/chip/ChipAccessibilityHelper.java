package chip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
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
        // A point maps to 1 only when the chip has a close icon and the point lies inside the
        // close icon's touch bounds.
        if (chip.getCloseIcon() != null && getCloseIconTouchBounds().contains(x, y)) {
            virtualViewId = 1;
        } else {
            virtualViewId = 0;
        }
        return virtualViewId;
    }

    /**
     * The close icon's touch bounds from the chip drawable; empty when the chip has no close icon.
     */
    private RectF getCloseIconTouchBounds() {
        final RectF bounds = new RectF();
        if (chip.getCloseIcon() != null) {
            ((ChipDrawable) chip.getChipDrawable()).getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }

    private Rect getCloseIconTouchBoundsInt() {
        final RectF bounds = getCloseIconTouchBounds();
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }


    @Override
    public final void getVisibleVirtualViews(final java.util.List list) {
        // Id 0 is always listed. Id 1 needs a close icon, a non-null chip drawable with the close
        // icon visible.
        list.add(0);
        if (chip.getCloseIcon() != null) {
            final ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
            boolean closeIconVisible = false;
            if (chipDrawable != null && chipDrawable.isCloseIconVisible()) {
                closeIconVisible = true;
            }
            if (closeIconVisible) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(final int virtualViewId, final int action, final Bundle bundle) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            // A click on any id other than 0 or 1 is not handled.
            if (virtualViewId != 1) {
                return false;
            }
            // The sound plays even with no listener, but the result stays false in that case.
            // The chip's accessibility click event is sent after the listener, and also when no
            // listener is set.
            return chip.performCloseIconClick();
        }
        return false;
    }

    @Override
    public final void onPopulateNodeForHost(final AccessibilityNodeInfoCompat node) {
        final boolean checkable = chip.isCheckable();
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
            info.setBoundsInParent(getCloseIconTouchBoundsInt());
            node.addAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            info.setEnabled(chip.isEnabled());
        }
        else {
            // Any id other than 1 gets an empty description and empty bounds.
            info.setContentDescription("");
            info.setBoundsInParent(new Rect());
        }
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(final int virtualViewId, final boolean hasFocus) {
        if (virtualViewId == 1) {
            // refreshDrawableState makes the chip redraw for the new state.
            chip.refreshDrawableState();
        }
    }
}
