/*
 * Tracks vertical drags on a CoordinatorLayout child, on top of the offset handling of
 * OffsetBehavior. onInterceptTouchEvent claims a move once a drag already under way travels past
 * the touch slop. onTouchEvent follows the active pointer, moves tracking to another finger when
 * one lifts, and clears all drag state on cancel. Both handlers share the drag flag, pointer id,
 * last Y and velocity tracker, so they see one gesture.
 */
package app.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.activity.o_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DragBehavior extends OffsetBehavior {
    public boolean isBeingDragged;
    /**
     * Holds a pointer id rather than an index, so it stays valid as other fingers come and go; -1
     * means no pointer is followed.
     */
    public int activePointerId;
    public int lastMotionY;
    /**
     * Read from ViewConfiguration only while the field is negative, then reused for later events.
     */
    public int touchSlop;
    public VelocityTracker velocityTracker;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }

        // A move is claimed only when it travels more than the slop from the last Y: with slop 8
        // and last Y 100, a Y of 109 is intercepted and becomes the new reference, while 108 is
        // not.
        if (motionEvent.getActionMasked() == 2/* ACTION_MOVE */ && this.isBeingDragged) {
            int activePointerId = this.activePointerId;
            if (activePointerId == -1) {
                return false;
            }
            int pointerIndex = motionEvent.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                return false;
            }
            int y = (int) motionEvent.getY(pointerIndex);
            if (Math.abs(y - this.lastMotionY) > this.touchSlop) {
                this.lastMotionY = y;
                return true;
            }
        }
        if (motionEvent.getActionMasked() == 0/* ACTION_DOWN */) {
            this.activePointerId = -1;
            motionEvent.getX();
            motionEvent.getY();
            o_2.checkViewNotNull(view);
            throw null;
        } else {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        int newPointerIndex = 1;
        handled:
        {
            if (actionMasked != 1/* ACTION_UP */) {
                if (actionMasked == 2/* ACTION_MOVE */) {
                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex != -1) {
                        this.lastMotionY = (int) event.getY(pointerIndex);
                        o_2.checkNotNull(view);
                        throw null;
                    }
                    return false;
                }
                // A cancel goes straight to the reset below, while actions other than pointer-up
                // leave the state alone and only reach the tracker at the end.
                if (actionMasked != 3/* ACTION_CANCEL */) {
                    if (actionMasked != 6/* ACTION_POINTER_UP */) {
                        break handled;
                    }
                    // Continue tracking with the other pointer
                    if (event.getActionIndex() != 0) {
                        newPointerIndex = 0;
                    }
                    // With two fingers down, lifting index 0 moves tracking to index 1 and lifting
                    // index 1 moves it to index 0; adding 0.5 before truncating rounds Y, so 41.6
                    // becomes 42.
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastMotionY = (int) (event.getY(newPointerIndex) + 0.5f);
                    break handled;
                }
            } else {
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    this.velocityTracker.getYVelocity(this.activePointerId);
                    o_2.checkNotNull(view);
                    throw null;
                }
            }
            // Reached on cancel, and on up with no tracker: the tracker is released here, so the
            // step below finds none and the method returns false.
            this.isBeingDragged = false;
            this.activePointerId = -1;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return this.isBeingDragged;
    }

    public DragBehavior() {
    }

    public DragBehavior(int i) {
        super(i);
    }
}
