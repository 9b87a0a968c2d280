package app.widget.compat;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;
import app.ui2.AccessibilityDelegateBase;

// Type 0 serves a NestedScrollView, any other type a DrawerLayout child.
public final class NestedScrollAccessibilityDelegate extends AccessibilityDelegateBase {
    /**
     * Fixed at construction; it picks the branch in every override.
     */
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
                // Reported as a plain ScrollView class name, so accessibility services treat it as
                // a standard scroll container.
                event.setClassName(ScrollView.class.getName());
                // Scrollable only when the content is taller than the viewport.
                event.setScrollable(scrollView.getScrollRange() > 0);
                event.setScrollX(scrollView.getScrollX());
                event.setScrollY(scrollView.getScrollY());
                event.setMaxScrollX(scrollView.getScrollX());
                event.setMaxScrollY(scrollView.getScrollRange());
                return;
            }
            default:
                super.onInitializeAccessibilityEvent(view, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper compat) {
        AccessibilityNodeInfo info = compat.info;
        View.AccessibilityDelegate delegate = this.platformDelegate;
        switch (type) {
            case 0: {
                // The platform delegate fills the base info first; scroll details are added on
                // top.
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                NestedScrollView scrollView = (NestedScrollView) view;
                compat.setClassName(ScrollView.class.getName());
                // A disabled or non-scrollable view gets no scroll actions.
                if (scrollView.isEnabled()) {
                    int scrollRange = scrollView.getScrollRange();
                    if (scrollRange > 0) {
                        compat.setScrollable(true);
                        // Backward and up are offered only when away from the top. Forward and
                        // down are offered only before the end of the range.
                        if (scrollView.getScrollY() > 0) {
                            compat.addAction(NodeAction.SCROLL_BACKWARD);
                            compat.addAction(NodeAction.SCROLL_UP);
                        }
                        if (scrollView.getScrollY() < scrollRange) {
                            compat.addAction(NodeAction.SCROLL_FORWARD);
                            compat.addAction(NodeAction.SCROLL_DOWN);
                        }
                    }
                }
                return;
            }
            default:
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                // Unless DrawerLayout.i accepts the view, its node gets no parent, in both the
                // wrapper and the platform info.
                if (!DrawerLayout.i(view)) {
                    compat.parentId = -1;
                    info.setParent(null);
                }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        switch (type) {
            case 0: {
                // Scrolling here happens only when the base delegate did not handle the action.
                boolean handled = super.performAccessibilityAction(view, action, arguments);
                boolean result = true;
                if (!handled) {
                    NestedScrollView scrollView = (NestedScrollView) view;
                    scroll: {
                        if (scrollView.isEnabled()) {
                            int height = scrollView.getHeight();
                            Rect rect = new Rect();
                            // The visible height replaces the full height only when the view has
                            // no transform and part of it is on screen.
                            if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
                                height = rect.height();
                            }
                            int targetY;
                            // Forward and scroll-down share the downward page step below. Backward
                            // and scroll-up page upward. Any other action is reported as not
                            // handled.
                            if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                                        || action == android.R.id.accessibilityActionScrollUp) {
                                    // One page is the height minus vertical padding. Example:
                                    // height 800 with 16 top and bottom gives 768, so from scrollY
                                    // 500 the target is max(-268, 0) = 0.
                                    int page = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                                    targetY = Math.max(scrollView.getScrollY() - page, 0);
                                    // Reports success only when the position actually changes, so
                                    // at a bound the action returns false.
                                    if (targetY != scrollView.getScrollY()) {
                                        scrollView.u(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                                        return result;
                                    }
                                    break scroll;
                                }
                                if (action != android.R.id.accessibilityActionScrollDown) {
                                    break scroll;
                                }
                            }
                            int page = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                            // Clamped to the scroll range. Example: range 1000, scrollY 500, page
                            // 768 gives 1000.
                            targetY = Math.min(scrollView.getScrollY() + page, scrollView.getScrollRange());
                            if (targetY != scrollView.getScrollY()) {
                                scrollView.u(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                                return result;
                            }
                        }
                    }
                    result = false;
                }
                return result;
            }
            default:
                return super.performAccessibilityAction(view, action, arguments);
        }
    }
}
