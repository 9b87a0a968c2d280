package app.widget.compat;

import android.view.animation.AnimationUtils;

/**
 * The ramped scroll speed of an AutoScrollHelper: it ramps up over rampUpDuration after start()
 * and, once a stop is requested, down over effectiveRampDown. Times are animation-clock
 * milliseconds; velocities are pixels per millisecond.
 */
public final class ScrollAnimator {
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public long startTime;
    public long deltaTime;
    public int deltaY;
    public long stopTime;
    public float stopValue;
    public int effectiveRampDown;

    public final void start() {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        // -1 means no stop was requested; isFinished and getValueAt test the sign.
        this.stopTime = -1L;
        // The first delta is measured from the start, so it is near zero.
        this.deltaTime = this.startTime;
        // 0.5 matches the 0.5 the ramp-up reaches, so after a stop the value goes on from 0.5 up
        // to 1.
        this.stopValue = 0.5f;
        this.deltaY = 0;
    }

    /**
     * Finished once a stop was requested and its ramp-down has run out.
     */
    public final boolean isFinished() {
        return this.stopTime > 0L
                && AnimationUtils.currentAnimationTimeMillis() > this.stopTime + this.effectiveRampDown;
    }

    /**
     * Before the start 0; while running it rises from 0 to 0.5 over the ramp-up; after a stop it
     * goes from 1 - stopValue up to 1 over the ramp-down. Example: ramp-up 500, 250 ms after the
     * start gives 0.25.
     */
    public final float getValueAt(long now) {
        if (now < this.startTime) {
            return 0.0f;
        }
        if (this.stopTime < 0L || now < this.stopTime) {
            return AutoScrollHelper.clamp((float) (now - this.startTime) / (float) this.rampUpDuration, 0.0f, 1.0f) * 0.5f;
        }
        // Example: stopValue 0.5 and ramp-down 400, 200 ms after the stop, give 0.5 + 0.5 × 0.5 =
        // 0.75.
        return (1.0f - this.stopValue)
                + this.stopValue * AutoScrollHelper.clamp((float) (now - this.stopTime) / (float) this.effectiveRampDown, 0.0f, 1.0f);
    }

    /**
     * The distance to scroll since the last call: elapsed time × speed scale × target velocity.
     * The scale -4v² + 4v is 0 at values 0 and 1 and 1 at 0.5, so the speed eases in and out.
     */
    public final void computeScrollDelta() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = this.getValueAt(now);
        // Example: value 0.25 gives -0.25 + 1 = 0.75.
        float scale = -4.0f * value * value + 4.0f * value;
        long elapsed = now - this.deltaTime;
        // deltaTime moves to now, so the next call covers only its own interval.
        this.deltaTime = now;
        // Example: 16 ms × 0.75 × 2 px/ms = 24 px; the cast truncates toward zero.
        this.deltaY = (int) ((float) elapsed * scale * this.targetVelocityY);
    }
}
