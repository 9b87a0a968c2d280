/*
 * An accessibility delegate with two behaviours chosen by type. For type 0 the view is cast to
 * NestedScrollView and reported as a ScrollView. Its events carry scroll position and range, its
 * node info offers scroll actions only for directions with room left, and unhandled scroll actions
 * page the view with smoothScrollBy. Every other type defers to the base delegate, except that
 * node info of a child kept out of accessibility loses its parent. The scroll range comes from
 * getScrollRange throughout.
 */
package app.widget.compat;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

// Type 0 serves a NestedScrollView, any other type a DrawerLayout child.
public final class NestedScrollAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int type;

    public NestedScrollAccessibilityDelegate(int aFlags) {
        super();
        this.type = aFlags;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        switch (type) {
            case 0: {
                super.onInitializeAccessibilityEvent(view, event);
                NestedScrollView scrollView = (NestedScrollView) view;
                event.setClassName(ScrollView.class.getName());
                // Scrollable only when the child is taller than the space inside the padding; max
                // Y is that range.
                event.setScrollable(getScrollRange(scrollView) > 0);
                event.setScrollX(scrollView.getScrollX());
                event.setScrollY(scrollView.getScrollY());
                event.setMaxScrollX(scrollView.getScrollX());
                event.setMaxScrollY(getScrollRange(scrollView));
                return;
            }
            default:
                super.onInitializeAccessibilityEvent(view, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat compat) {
        switch (type) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(view, compat);
                NestedScrollView scrollView = (NestedScrollView) view;
                compat.setClassName(ScrollView.class.getName());
                // A disabled view is not marked scrollable here and offers no actions.
                if (scrollView.isEnabled()) {
                    int scrollRange = getScrollRange(scrollView);
                    if (scrollRange > 0) {
                        compat.setScrollable(true);
                        // Backward and up are offered only when scrolled below the top, and
                        // forward and down only while short of the range, so at either end just
                        // one direction is offered.
                        if (scrollView.getScrollY() > 0) {
                            compat.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                            compat.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                        }
                        if (scrollView.getScrollY() < scrollRange) {
                            compat.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                            compat.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                        }
                    }
                }
                return;
            }
            default:
                super.onInitializeAccessibilityNodeInfo(view, compat);
                // A child that DrawerLayout keeps out of accessibility (importance no, or no with
                // hidden descendants) gets no parent, in both the wrapper and the platform info.
                if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        || view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
                    compat.setParent(null);
                }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        switch (type) {
            case 0: {
                // The base delegate gets the first try; when it returns true, true is returned at
                // once.
                boolean handled = super.performAccessibilityAction(view, action, arguments);
                boolean result = true;
                if (!handled) {
                    NestedScrollView scrollView = (NestedScrollView) view;
                    scroll: {
                        if (scrollView.isEnabled()) {
                            int height = scrollView.getHeight();
                            Rect rect = new Rect();
                            // The page uses the on-screen visible height when the view has no
                            // transform and is at least partly visible; otherwise it uses the full
                            // height.
                            if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
                                height = rect.height();
                            }
                            int targetY;
                            // Backward and scroll-up page upward, scroll-down falls through to the
                            // forward code below, and any other action ends with false.
                            if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                                        || action == android.R.id.accessibilityActionScrollUp) {
                                    int page = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                                    // E.g. height 800 with 20 top and bottom padding gives a 760
                                    // page; from scrollY 500 the target is max(-260, 0) = 0.
                                    targetY = Math.max(scrollView.getScrollY() - page, 0);
                                    if (targetY != scrollView.getScrollY()) {
                                        // This also returns the horizontal scroll to 0.
                                        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY());
                                        return result;
                                    }
                                    break scroll;
                                }
                                if (action != android.R.id.accessibilityActionScrollDown) {
                                    break scroll;
                                }
                            }
                            int page = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                            // E.g. from scrollY 500 with a 760 page and range 1000, the target is
                            // min(1260, 1000) = 1000, a scroll by 500.
                            targetY = Math.min(scrollView.getScrollY() + page, getScrollRange(scrollView));
                            if (targetY != scrollView.getScrollY()) {
                                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY());
                                return result;
                            }
                        }
                    }
                    // Reached when the view is disabled, already at the limit, or the action is
                    // not a scroll.
                    result = false;
                }
                return result;
            }
            default:
                return super.performAccessibilityAction(view, action, arguments);
        }
    }

    /**
     * How far the content can scroll: the first child's height with its margins, less the
     * view's height inside its padding; 0 when there is no child or it fits.
     */
    private static int getScrollRange(NestedScrollView scrollView) {
        int scrollRange = 0;
        if (scrollView.getChildCount() > 0) {
            View child = scrollView.getChildAt(0);
            // The cast throws ClassCastException unless the child's layout params are
            // FrameLayout.LayoutParams. E.g. a 1500 child with 10 margins each, in an 800 view
            // with 20 padding each, gives 1520 - 760 = 760.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
            int parentSpace = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
            scrollRange = Math.max(0, childSize - parentSpace);
        }
        return scrollRange;
    }
}
