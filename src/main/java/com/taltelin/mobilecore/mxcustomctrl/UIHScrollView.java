/*
 * A horizontal scroller that, while the user drags it or while it flings, mirrors its position
 * onto its group's scrollLeft and scrollRight views, skipping itself. The group comes from the
 * listener's AssetPanel. The touch callbacks keep touchScrolling set from finger down until up or
 * cancel. fling sets flinging until the scroll slows or reaches an edge. A view moved only by
 * scrollTo has neither flag set, so it does not push the position back.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.options.AssetPanel;
import app.options.OptionsFragment;

public class UIHScrollView extends HorizontalScrollView
{
    public OptionsFragment scrollListener = null;
    public boolean touchScrolling = false;
    public boolean flinging = false;

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        // A fling counts as over once a step moves less than 2 px, or once the position reaches 0
        // or the measured width.
        if (Math.abs(scrollX - oldX) < 2 || scrollX >= this.getMeasuredWidth() || scrollX == 0)
            this.flinging = false;
        if (this.touchScrolling || this.flinging) {
            OptionsFragment scrollGroup = this.scrollListener;
            if (scrollGroup != null) {
                // Mirror this scroll position onto the other scroll views of the group
                AssetPanel views = scrollGroup.views;
                // The view that produced the event is skipped, so it is never scrolled again by
                // its own change.
                if (this != views.scrollLeft) {
                    // The position is mirrored, not copied. With a bid table 800 px wide, a 300 px
                    // scroller and scrollX 100, scrollLeft goes to 800 - 300 - 100 = 400, so
                    // moving one scroller moves the other the opposite way.
                    int targetX = views.bidTable.getWidth() - views.scrollLeft.getWidth() - scrollX;
                    views.scrollLeft.scrollTo(targetX, 0);
                }
                if (this != views.scrollRight) {
                    int targetX = views.askTable.getWidth() - views.scrollRight.getWidth() - scrollX;
                    views.scrollRight.scrollTo(targetX, 0);
                }
            }
        }
    }

    public UIHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void fling(int velocityX) {
        super.fling(velocityX);
        // The flag is set after super.fling, so the scroll changes of this fling keep mirroring
        // until onScrollChanged clears it.
        this.flinging = true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A ViewGroup sees the down event here even when a child later takes the gesture,
                // so a drag is marked from its start.
                this.touchScrolling = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touchScrolling = false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Once this view intercepts a gesture, the later events arrive here instead of at
     * onInterceptTouchEvent. Up and cancel must therefore clear the flag here as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            this.touchScrolling = false;
        return handled;
    }
}
