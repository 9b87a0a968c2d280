/*
 * Title-less dialog placed as a popup beside an anchor view. Callers set the anchor and parent
 * with setAnchor and the size with setSize before showing it. onStart turns both views into screen
 * rectangles with getAnchorRect. It puts the window's top-left corner just below the anchor, or
 * raised by the popup height when placement selects above, shifts it by the parent's top, and
 * turns off dimming.
 */
package app.base2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import app.flags.BitFlags;
import app.res.AppBaseDelegate;
import app.res.StyleIds;
import app.util.MarketUtils;

// custom popup style dialog

public final class PopupDialog extends Dialog {

    public View anchor;

    public View parent;

    /**
     * Tested with BitFlags.matches(placement, 1) to place the popup above the anchor; the
     * constructor and setAnchor both set it to 2.
     */
    public int placement;

    /**
     * Pixel sizes from setSize; both stay 0 until setSize is called.
     */
    public int width;
    public int height;

    public PopupDialog(Context context) {
        super(context);

        // popup below the anchor view by default
        placement = 2;

        // remove window title if any
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Determine the screen location of a view, less the status bar offset,
     * shifted up by the view's height when the popup shows above it.
     */
    public final Rect getAnchorRect(View anchorView) {
        boolean showingOnTop;
        int anchorHeight;
        int anchorWidth;
        int anchorX;
        int anchorY;
        Rect rect;
        Locale appLocale;
        Activity activity;
        Rect workAreaRect;
        int[] location;
        int statusBarHeight;

        statusBarHeight = 0;
        rect = new Rect();
        showingOnTop = BitFlags.matches(placement, 1);
        appLocale = MarketUtils.settings.locale;

        // compensate for the offset of the visible display frame
        workAreaRect = new Rect();
        // Without a current activity the offset stays 0.
        activity = AppBaseDelegate.currentActivity;
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(workAreaRect);

            // The offset is either the visible frame's top or the screen height less the frame
            // height; for example, heightPx 1920 and a frame 1840 tall give 80.
            if (BitFlags.matches(MarketUtils.settings.deviceClass, 3)) {
                statusBarHeight = workAreaRect.top;
            } else {
                statusBarHeight = MarketUtils.settings.heightPx - workAreaRect.height();
            }
        }

        // A null view gives an empty rect at 0,0, which onStart reads as no offset.
        if (anchorView != null) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);

            anchorX = location[0];
            anchorY = location[1];
            anchorY -= statusBarHeight;

            anchorHeight = anchorView.getHeight();
            anchorWidth = anchorView.getWidth();

            rect.left = anchorX;
            rect.right = anchorX + anchorWidth;
            // Example: at screen y 500 with offset 80 and height 60, above gives top 360 and
            // bottom 420, and below gives top 420 and bottom 480.
            rect.top = anchorY - (showingOnTop ? anchorHeight : 0);
            rect.bottom = anchorY + (showingOnTop ? 0 : anchorHeight);
        }

        return rect;
    }

    public final void setAnchor(View anchorView, ViewGroup parentView) {
        anchor = anchorView;
        parent = parentView;
        placement = 2;
    }

    public final void setSize(int widthDip, int heightDip) {
        width = MarketUtils.settings.dpToPx(widthDip);
        // A non-positive width becomes MATCH_PARENT, while a non-positive height becomes 0.
        if (width <= 0) {
            width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        height = MarketUtils.settings.dpToPx(heightDip);
        if (height <= 0) {
            height = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        boolean showingOnTop;
        int anchorPopupMargin;
        int factorX;
        int factorY;
        int gravity;
        Rect anchorRect;
        Rect parentRect;
        Window window;
        WindowManager.LayoutParams params;

        window = getWindow();

        // Both rects are computed again on every start, so the popup follows where the views are
        // at that moment.
        anchorRect = getAnchorRect(anchor);
        parentRect = getAnchorRect(parent);

        showingOnTop = BitFlags.matches(this.placement, 1);
        if (showingOnTop) {
            // Above placement puts the popup's bottom edge at the anchor's top (the rect's bottom
            // here): y, counted from the top as below, is that edge less the popup height.
            gravity = Gravity.TOP | Gravity.LEFT;
            // For example, a rect bottom of 420 and a height of 300 give 120.
            anchorPopupMargin = anchorRect.bottom - height;
        } else {
            gravity = Gravity.TOP | Gravity.LEFT;
            anchorPopupMargin = anchorRect.bottom;
        }

        // This keeps y from starting out negative when the popup is taller than the space above
        // the anchor.
        if (anchorPopupMargin <= 0) {
            anchorPopupMargin = 0;
        }

        factorX = anchorRect.left;
        if (factorX <= 0) {
            factorX = 0;
        }
        factorY = anchorPopupMargin;
        // Only a positive parent top is subtracted; for example, 480 less a parent top of 100
        // gives 380.
        factorY -= (parentRect.top <= 0 ? 0 : parentRect.top);

        params = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only gravity, position and size
        // change.
        params.copyFrom(window.getAttributes());
        params.gravity = gravity;
        params.x = factorX;
        params.y = factorY;
        params.width = width;
        params.height = height;

        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        BitFlags.check(placement);

        window.setWindowAnimations(StyleIds.spinnerDropDownAnim);
    }
}
