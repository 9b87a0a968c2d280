/*
 * A global-layout callback shared by four fragment types, where mode chooses the cast of target.
 * Mode 0 resizes a PopoverFragment's popover, mode 1 records a BasePageFragment's measured size
 * once, and mode 2 and any other value resize the title container of a RightSubTicketFragment2 or
 * TicketFragment. Modes 0, 2 and the default cache the last width and height on the fragment and
 * return early when neither changed, since global layout fires on every pass, including those
 * caused by the listener's own resizing.
 */
package app.popover;

import app.base.BasePageFragment;
import app.calendar.ViewUpdater;
import app.order.ticket.RightSubTicketFragment2;
import app.ticket.TicketFragment;
import app.config.ScreenSettings;
import app.util.MarketUtils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import ui.LayoutCallback;

public final class PopoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Must match the concrete type of target, because each branch casts it without checking.
     */
    public final int mode;
    public final Fragment target;
    public final View view;

    public PopoverLayoutListener(Fragment layoutHost, View view, int mode) {
        this.mode = mode;
        target = layoutHost;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        Fragment layoutHost = target;
        View layoutView = view;
        switch (mode) {
            case 0 :
                {
                    int changed;
                    int width = layoutView.getWidth();
                    // Width is the laid-out width, but height is the layout-params height, which
                    // may be a MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
                    int height = layoutView.getLayoutParams().height;
                    PopoverFragment popoverFragment = (PopoverFragment) layoutHost;
                    if (popoverFragment.lastX != width) {
                        changed = 1;
                        popoverFragment.lastX = width;
                    } else {
                        changed = 0;
                    }
                    // Width is checked first, so a width-only change still continues even when the
                    // height matches.
                    if (popoverFragment.lastY != height) {
                        popoverFragment.lastY = height;
                    } else if (changed == 0) {
                        return;
                    }
                    width = popoverFragment.lastX;
                    height = popoverFragment.lastY;
                    // Resizing proceeds only when both offsetX and offsetY equal -2; any other
                    // offset leaves the popover as placed.
                    if (popoverFragment.offsetX != -2 || popoverFragment.offsetY != -2) {
                        return;
                    }
                    // Captured before layoutPopover, so the old placement can be compared with the
                    // current one afterwards.
                    popoverFragment.lastPlacement = popoverFragment.currentPlacement;
                    // The size includes padding on both sides: width 300 with contentPadding 8
                    // gives 316.
                    popoverFragment.popoverSize[0] = width + (popoverFragment.contentPadding * 2);
                    popoverFragment.popoverSize[1] = height + (popoverFragment.contentPadding * 2);
                    popoverFragment.layoutPopover();
                    // When the placement switched between vertical and horizontal, grow the window by the arrow.
                    int widthDelta;
                    int heightDelta;
                    // Moving from Left/Right to Up/Down adds arrowLength to the width, and moving
                    // from Up/Down to Left/Right adds arrowThickness to the height. None, Any,
                    // Center or a placement on the same axis add nothing.
                    if (popoverFragment.lastPlacement != PopupAlignment.Up && popoverFragment.lastPlacement != PopupAlignment.Down) {
                        if (popoverFragment.lastPlacement != PopupAlignment.Left && popoverFragment.lastPlacement != PopupAlignment.Right) {
                            widthDelta = 0;
                            heightDelta = 0;
                        } else if (popoverFragment.currentPlacement == PopupAlignment.Up || popoverFragment.currentPlacement == PopupAlignment.Down) {
                            widthDelta = popoverFragment.arrowLength;
                            heightDelta = 0;
                        } else {
                            heightDelta = 0;
                            widthDelta = 0;
                        }
                    } else if (popoverFragment.currentPlacement != PopupAlignment.Left && popoverFragment.currentPlacement != PopupAlignment.Right) {
                        widthDelta = 0;
                        heightDelta = 0;
                    } else {
                        widthDelta = 0;
                        heightDelta = popoverFragment.arrowThickness;
                    }
                    if (widthDelta != 0 || heightDelta != 0) {
                        Window window = null;
                        if (popoverFragment.getDialog() != null) {
                            window = popoverFragment.getDialog().getWindow();
                        }
                        if (window == null) {
                            return;
                        }
                        // The current attributes are copied first because setAttributes applies
                        // the whole object, so only width and height change.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.copyFrom(window.getAttributes());
                        params.width += widthDelta;
                        params.height += heightDelta;
                        window.setAttributes(params);
                    }
                    return;
                }
            case 1 :
                {
                    int measuredWidth = layoutView.getMeasuredWidth();
                    int measuredHeight = layoutView.getMeasuredHeight();
                    // Waits for a pass where both measured sizes are positive, then unregisters
                    // itself so the values are recorded only once.
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        ViewTreeObserver viewTreeObserver = layoutView.getViewTreeObserver();
                        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        BasePageFragment basePageFragment = (BasePageFragment) layoutHost;
                        basePageFragment.leftMargin = measuredWidth;
                        basePageFragment.rightMargin = measuredHeight;
                        View titleView = (ViewGroup) basePageFragment.titleBar.c;
                        if (titleView != null) {
                            // Posting defers the update until after the current layout pass, and
                            // only when that view exists.
                            titleView.postDelayed(new ViewUpdater(10, this), 10L);
                        }
                    }
                    return;
                }
            case 2 :
                {
                    int changed = 0;
                    int width = layoutView.getWidth();
                    int height = layoutView.getHeight();
                    RightSubTicketFragment2 rightSubTicketFragment2 = (RightSubTicketFragment2) layoutHost;
                    // Here pendingSymbolKey and pendingExchangeKey hold the last seen width and
                    // height.
                    if (rightSubTicketFragment2.pendingSymbolKey != width) {
                        rightSubTicketFragment2.pendingSymbolKey = width;
                        changed = 1;
                    }
                    if (rightSubTicketFragment2.pendingExchangeKey != height) {
                        rightSubTicketFragment2.pendingExchangeKey = height;
                    } else if (changed == 0) {
                        return;
                    }
                    // Only the height feeds the new size; a width-only change still reapplies the
                    // size using the cached height.
                    int contentHeight = rightSubTicketFragment2.pendingExchangeKey;
                    View container = (ViewGroup) rightSubTicketFragment2.titleBar.a;
                    ViewTreeObserver observer;
                    if (container != null) {
                        observer = container.getViewTreeObserver();
                    } else {
                        observer = null;
                    }
                    if (observer != null) {
                        // A fresh LayoutCallback is added to the container's observer on every
                        // detected size change.
                        observer.addOnGlobalLayoutListener(new LayoutCallback(5, rightSubTicketFragment2));
                    }
                    ViewGroup.LayoutParams params = null;
                    View group = (ViewGroup) rightSubTicketFragment2.titleBar.a;
                    if (group != null) {
                        params = group.getLayoutParams();
                    }
                    if (params != null) {
                        ScreenSettings screenSettings = MarketUtils.settings;
                        // The container becomes 420 dp wide and 50 dp taller than the content: a
                        // content height of 600 px, with dpToPx(50) returning 100, gives 700 px.
                        params.width = screenSettings.dpToPx(420);
                        params.height = screenSettings.dpToPx(50) + contentHeight;
                        ((ViewGroup) rightSubTicketFragment2.titleBar.a).setLayoutParams(params);
                    }
                    return;
                }
            default:
                {
                    int changed = 0;
                    int width = layoutView.getWidth();
                    int height = layoutView.getHeight();
                    TicketFragment ticketFragment = (TicketFragment) layoutHost;
                    // Uses the same change check as mode 2, caching width and height in
                    // lastBidIndex and lastAskIndex.
                    if (ticketFragment.lastBidIndex != width) {
                        ticketFragment.lastBidIndex = width;
                        changed = 1;
                    }
                    if (ticketFragment.lastAskIndex != height) {
                        ticketFragment.lastAskIndex = height;
                    } else if (changed == 0) {
                        return;
                    }
                    int contentHeight = ticketFragment.lastAskIndex;
                    View container = (ViewGroup) ticketFragment.titleBar.a;
                    ViewTreeObserver observer = null;
                    if (container != null) {
                        observer = container.getViewTreeObserver();
                    }
                    if (observer != null) {
                        observer.addOnGlobalLayoutListener(new LayoutCallback(6, ticketFragment));
                    }
                    ViewGroup.LayoutParams params = null;
                    View group = (ViewGroup) ticketFragment.titleBar.a;
                    if (group != null) {
                        params = group.getLayoutParams();
                    }
                    if (params != null) {
                        int widthDp;
                        // Device class 3 (phone) uses the narrow 420 dp width; every other class uses
                        // 840 dp.
                        if (ticketFragment.settings.deviceClass != 3) {
                            widthDp = 840;
                        } else {
                            widthDp = 420;
                        }
                        ScreenSettings screenSettings2 = MarketUtils.settings;
                        // If dpToPx yields 2 px per dp, 840 dp becomes 1680 px wide; the height
                        // follows the mode 2 rule.
                        params.width = screenSettings2.dpToPx(widthDp);
                        params.height = screenSettings2.dpToPx(50) + contentHeight;
                        ((ViewGroup) ticketFragment.titleBar.a).setLayoutParams(params);
                    }
                    return;
                }
        }
    }
}
