/*
 * Lets the user drag a row of this ListView by a handle view inside it. On ACTION_DOWN,
 * onInterceptTouchEvent finds the touched row and uses hitTestDragHandle to check whether the
 * touch hit a descendant tagged "IOS_DRAG"; on a hit, dragging is set and the list claims the
 * gesture. onTouchEvent then follows one pointer. While dragActive is set, it moves dragBounds and
 * dragImage by the finger's vertical travel and scrolls the list near its edges. Up or cancel
 * clears this state, and dispatchDraw paints dragImage above the rows.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Locale;

import app.ui3.LongClickListener;
import app.util.MarketUtils;

public class TCCustListView extends ListView implements AbsListView.OnScrollListener {

    public final Boolean interceptEnabled = true;
    public BitmapDrawable dragImage;
    public Rect dragBounds;
    public Rect originBounds;
    /**
     * Chosen on each ACTION_DOWN while not already dragging and cleared on ACTION_UP or
     * ACTION_CANCEL; each branch of onTouchEvent depends on it.
     */
    public Boolean dragging = false;
    public int lastTouchY = -1;
    public int downY = -1;
    public int downX = -1;
    /**
     * Added to the dragged image's top on each move.
     */
    public int scrollOffset = 0;
    public boolean dragActive = false;
    public int dragSlop = 0;
    /**
     * -1 means no pointer is being followed, and moves are then ignored.
     */
    public int activePointerId = -1;

    public TCCustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemLongClickListener(new LongClickListener(this));
        float density = context.getResources().getDisplayMetrics().density;
        // The edge-scroll step in pixels is 120 divided by the density, for example 60 at density
        // 2.0 and 40 at 3.0.
        this.dragSlop = (int)(120.0F / density);
    }

    // true if the point lies on a child view tagged "IOS_DRAG"
    public static boolean hitTestDragHandle(ViewGroup parent, float x, float y) {
        if (parent == null) {
            return false;
        } else {
            boolean hit = false;
            int count = parent.getChildCount();

            // Depth first: a ViewGroup child is searched rather than tested itself, only non-group
            // views are checked for the tag, and the loop stops at the first hit. The point is
            // compared with getGlobalVisibleRect bounds, so callers pass raw coordinates.
            for(int i = 0; i < count; ++i) {
                View child = parent.getChildAt(i);
                if (child instanceof ViewGroup) {
                    hit = hitTestDragHandle((ViewGroup)child, x, y);
                } else {
                    Object tag = child.getTag();
                    if (tag instanceof String && tag.toString().equals("IOS_DRAG")) {
                        Rect bounds = new Rect();
                        child.getGlobalVisibleRect(bounds);
                        hit = bounds.contains((int)x, (int)y);
                    }
                }

                if (hit) {
                    break;
                }
            }

            return hit;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (!this.dragging && action == MotionEvent.ACTION_DOWN) {
            float tx = ev.getX();
            float ty = ev.getY();
            float rawX = ev.getRawX();
            float rawY = ev.getRawY();
            // pointToPosition gives an adapter position, so the first visible position is
            // subtracted to get the child index; for example, position 12 with first visible 10 is
            // child 2.
            int pos = this.pointToPosition((int)tx, (int)ty);
            boolean toDrag = false;
            pos -= this.getFirstVisiblePosition();
            // Any visible row may be draggable; a miss (-1) stays negative and is skipped.
            if (pos >= 0) {
                View itemView = this.getChildAt(pos);
                if (itemView instanceof ViewGroup) {
                    toDrag = hitTestDragHandle((ViewGroup)itemView, rawX, rawY);
                }
            }

            // A miss sets dragging to false, so each new gesture is tested afresh.
            this.dragging = toDrag;
        }

        Boolean intercepted;
        if (!this.dragging) {
            if (!this.interceptEnabled) {
                return false;
            }

            // ACTION_DOWN falls through to the default, so every action reaches the superclass
            // intercept.
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    ev.getX();
                    ev.getY();

                default:
                    intercepted = super.onInterceptTouchEvent(ev);
            }
        } else {
            // While dragging, every event of the gesture is intercepted and reaches this list's
            // onTouchEvent rather than the row.
            intercepted = true;
        }

        return intercepted;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!this.dragging) {
            ev.getAction();

            return super.onTouchEvent(ev);
        } else {
            // Only the masked action is switched on, so ACTION_POINTER_UP matches with its pointer
            // index bits removed.
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = (int)ev.getX();
                    this.downY = (int)ev.getY();
                    ev.getY();
                    // The first pointer becomes the one followed for the rest of the drag.
                    this.activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int activeId = this.activePointerId;
                    if (activeId != -1) {
                        final int index = ev.findPointerIndex(activeId);
                        this.lastTouchY = (int)ev.getY(index);
                        float tx = ev.getX(index);
                        // deltaY is measured from the down point, not from the last move: with an
                        // origin top of 300, a down at 400 and a move to 460, the image top
                        // becomes 360 plus scrollOffset.
                        int deltaY = this.lastTouchY - this.downY;
                        if (this.dragActive) {
                            this.dragBounds.offsetTo(this.originBounds.left, this.originBounds.top + deltaY + this.scrollOffset);
                            this.dragImage.setBounds(this.dragBounds);
                            this.invalidate();
                            if (Math.abs(deltaY) > 0) {
                                int oldtop = this.originBounds.top;
                                this.resetDrag();
                                this.resetDrag();
                                this.resetDrag();
                                Rect bounds = this.dragBounds;
                                // Scrolling up happens only while computeVerticalScrollOffset is
                                // above 0, and scrolling down only while offset plus extent is
                                // below the range; each step is dragSlop pixels passed to
                                // smoothScrollBy with a duration of 0.
                                int scrollOffsetY = this.computeVerticalScrollOffset();
                                int viewHeight = this.getHeight();
                                int scrollExtent = this.computeVerticalScrollExtent();
                                int scrollRange = this.computeVerticalScrollRange();
                                final int boundTop = bounds.top;
                                int boundHT = bounds.height();
                                // auto-scroll when the dragged image reaches the top or bottom edge
                                if (boundTop <= 0 && scrollOffsetY > 0) {
                                    this.smoothScrollBy(-this.dragSlop, 0);
                                } else if (boundTop + boundHT >= viewHeight && scrollOffsetY + scrollExtent < scrollRange) {
                                    this.smoothScrollBy(dragSlop, 0);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.resetDrag();
                    if (this.dragActive) {
                        this.dragImage = null;
                        this.invalidate();
                    }

                    // Every flag is reset, so the next ACTION_DOWN runs the hit test again.
                    this.dragActive = false;
                    this.activePointerId = -1;
                    this.dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The index of the lifted pointer comes from the action's pointer index bits;
                    // only lifting the followed pointer resets the drag.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int upPointerId = ev.getPointerId(pointerIndex);
                    if (upPointerId == this.activePointerId) {
                        this.resetDrag();
                    }
            }
            // Events are still passed to the ListView after the drag handling, and its result is
            // returned.
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if (this.dragging && action == MotionEvent.ACTION_MOVE) {
            this.interceptEnabled.booleanValue();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // The image is drawn after the rows so it sits on top of them; any exception during
            // drawing is caught, and the frame then draws nothing further.
            if (this.dragImage != null) {
                this.dragImage.draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    public final void resetDrag() {
        int firstVisPos = this.getFirstVisiblePosition();
        Locale ql = MarketUtils.vietnameseLocale;
        int numItems = this.getChildCount();
        // The first visible row is looked up only when the list has children.
        if (numItems > 0) {
            this.getChildAt(0);
        }

    }
}
