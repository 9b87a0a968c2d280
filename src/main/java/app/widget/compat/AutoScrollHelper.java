/*
 * Scrolls a ListView by itself while a touch rests near its edges, and only when enabled is set.
 * Each down or move event becomes a per-axis velocity from computeTargetVelocity, stored on the
 * shared ScrollAnimator. If scrolling is inactive and canTarget finds room, a
 * ScrollAnimationRunnable starts, delayed by the tap timeout on a press's first start. Up or
 * cancel goes to requestStop. Touches are never consumed, since both handlers return false.
 */
package app.widget.compat;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

public final class AutoScrollHelper implements View.OnTouchListener {
    /**
     * Read once when the class loads, and used as the activation delay.
     */
    public static final int TAP_TIMEOUT;

    public ScrollAnimationRunnable scrollRunnable;
    public boolean startDelayed;
    public boolean resetPending;
    public boolean pressed;
    public boolean active;
    public boolean enabled;

    public final ScrollAnimator scroller;
    public final AccelerateInterpolator interpolator;
    public final float[] relativeVelocity;
    public final float[] maxVelocity;
    public final float[] acceleration;
    public final float[] minVelocity;
    public final float[] maxOutputVelocity;
    public final View target;
    public final int edgeType;
    public final int activationDelay;
    public final ListView listView;

    static {
        TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    }

    public AutoScrollHelper(ListView target) {
        ScrollAnimator scroller = new ScrollAnimator();
        scroller.startTime = Long.MIN_VALUE;
        scroller.stopTime = -1L;
        scroller.deltaTime = 0L;
        this.scroller = scroller;
        this.interpolator = new AccelerateInterpolator();

        this.relativeVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

        this.acceleration = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxOutputVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

        this.target = target;

        // velocity limits scale with the screen density
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Both limits are rounded pixel values divided by 1000, e.g. density 2 gives 3150 and 630,
        // so 3.15 and 0.63.
        int velocity3Dp = (int) (1575.0f * density + 0.5f);

        this.maxOutputVelocity[0] = (float) velocity3Dp / 1000.0f;
        this.maxOutputVelocity[1] = (float) velocity3Dp / 1000.0f;

        velocity3Dp = (int) (density * 315.0f + 0.5f);

        this.minVelocity[0] = (float) velocity3Dp / 1000.0f;
        this.minVelocity[1] = (float) velocity3Dp / 1000.0f;

        this.edgeType = 1;
        this.maxVelocity[0] = Float.MAX_VALUE;
        this.maxVelocity[1] = Float.MAX_VALUE;
        this.relativeVelocity[0] = 0.2f;
        this.relativeVelocity[1] = 0.2f;
        this.acceleration[0] = 0.001f;
        this.acceleration[1] = 0.001f;

        this.activationDelay = AutoScrollHelper.TAP_TIMEOUT;

        this.scroller.rampUpDuration = 500;
        this.scroller.rampDownDuration = 500;

        this.listView = target;
    }

    public static float clamp(float value, float min, float max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Turns a pointer position into a signed velocity: nearness to the far edge counts positive,
     * nearness to the near edge negative. E.g. size 1000 gives a 200 edge zone; position 50 yields
     * 0.75 near and 0 far, so -0.75, which the default AccelerateInterpolator curves to -0.5625.
     * Target size 1000 makes the scale 1, and at density 1 the result stays -0.5625, between 0.315
     * and 1.575.
     */
    public final float computeTargetVelocity(float position, float size, float targetSize, int axis) {
        float relative = this.relativeVelocity[axis];
        float max = this.maxVelocity[axis];
        float velocity = 0.0f;
        float edgeSize = clamp(relative * size, 0.0f, max);
        float leading = this.computeEdgeValue(position, edgeSize);
        float value = this.computeEdgeValue(size - position, edgeSize) - leading;
        float interpolated;
        if (value < 0.0f) {
            interpolated = clamp(-this.interpolator.getInterpolation(-value), -1.0f, 1.0f);
        } else if (!(value > 0.0f)) {
            interpolated = 0.0f;
        } else {
            interpolated = clamp(this.interpolator.getInterpolation(value), -1.0f, 1.0f);
        }

        // Once nonzero, the magnitude is clamped to the min and max output, so even a faint edge
        // touch moves at least the minimum speed.
        if (interpolated != 0.0f) {
            float accel = this.acceleration[axis];
            float min = this.minVelocity[axis];
            float maxOutput = this.maxOutputVelocity[axis];
            float scaled = accel * targetSize;
            velocity = interpolated > 0.0f
                    ? clamp(interpolated * scaled, min, maxOutput)
                    : -clamp(-interpolated * scaled, min, maxOutput);
        }
        return velocity;
    }

    /**
     * Maps a distance from an edge to a strength. Types 0 and 1 give 1 - offset/bound inside the
     * zone, e.g. 50 into a 200 zone gives 0.75. Beyond the edge (negative offset), only type 1
     * while active gives 1. Type 2 rises only beyond the edge, as offset/-bound. Other types and a
     * zero bound give 0.
     */
    public final float computeEdgeValue(float offset, float bound) {
        float value = 0.0f;
        if (bound != 0.0f) {
            int edgeType = this.edgeType;
            if (edgeType != 0 && edgeType != 1) {
                if (edgeType == 2 && offset < 0.0f) {
                    value = offset / -bound;
                }
            } else if (offset < bound) {
                if (offset >= 0.0f) {
                    value = 1.0f - offset / bound;
                } else if (this.active && edgeType == 1) {
                    value = 1.0f;
                }
            }
        }

        return value;
    }

    public final boolean handleTouch(View view, MotionEvent event) {
        if (!this.enabled) {
            return false;
        }

        // Masked actions 0 and 2 are down and move and go on to the velocity update. Actions 1 and
        // 3, up and cancel, request a stop, and anything else is ignored.
        switch (event.getActionMasked()) {
            case 0:
                this.pressed = true;
                this.startDelayed = false;
                break;
            case 1:
            case 3:
                this.requestStop();
                return false;
            case 2:
                break;
            default:
                return false;
        }

        View target = this.target;
        float offsetX = this.computeTargetVelocity(
                event.getX(), (float) view.getWidth(), (float) target.getWidth(), 0);
        float offsetY = this.computeTargetVelocity(
                event.getY(), (float) view.getHeight(), (float) target.getHeight(), 1);

        ScrollAnimator scroller = this.scroller;
        scroller.targetVelocityX = offsetX;
        scroller.targetVelocityY = offsetY;

        if (!this.active && this.canTarget()) {
            if (this.scrollRunnable == null) {
                this.scrollRunnable = new ScrollAnimationRunnable(this);
            }

            this.active = true;
            this.resetPending = true;
            int delay;

            // the first start after a press waits for the tap timeout
            if (!this.startDelayed && (delay = this.activationDelay) > 0) {
                target.postOnAnimationDelayed(this.scrollRunnable, delay);
            } else {
                this.scrollRunnable.run();
            }

            // Later starts within the same press skip the delay until a down event clears this
            // flag.
            this.startDelayed = true;
        }

        return false;
    }

    /**
     * While resetPending is set, only active is cleared. Otherwise the ramp-down is the time since
     * the scroller started, held within 0 to rampDownDuration: 300 ms elapsed with 500 allowed
     * gives 300, and 800 ms gives 500. The current value and time are then recorded as the stop
     * point.
     */
    public final void requestStop() {
        int rampDown = 0;
        if (this.resetPending) {
            this.active = false;
        } else {
            ScrollAnimator scroller = this.scroller;
            long now = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int) (now - scroller.startTime);
            int limit = scroller.rampDownDuration;

            if (elapsed > limit) {
                rampDown = limit;
            } else if (elapsed >= 0) {
                rampDown = elapsed;
            }

            scroller.effectiveRampDown = rampDown;
            scroller.stopValue = scroller.getValueAt(now);
            scroller.stopTime = now;
        }
    }

    // Only the vertical direction of the list is checked.
    public final boolean canTarget() {
        ScrollAnimator scroller = this.scroller;
        float velocityY = scroller.targetVelocityY;
        // This is the sign of the vertical velocity. A zero velocity gives 0/0, which is NaN, and
        // NaN casts to 0, meaning no scroll.
        int direction = (int) (velocityY / Math.abs(velocityY));
        Math.abs(scroller.targetVelocityX);
        boolean canScroll = false;
        if (direction != 0) {
            ListView listView = this.listView;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // Downward needs items past the last visible one or a last child reaching below
                // the list. Upward needs hidden items above or a first child starting above the
                // top.
                if (direction > 0
                        ? firstVisiblePosition + childCount < count
                        || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()
                        : direction < 0 && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0)) {
                    canScroll = true;
                }
            }
        }
        return canScroll;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.handleTouch(view, event);
        return false;
    }
}
