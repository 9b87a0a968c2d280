package app.motion;

import android.animation.TimeInterpolator;

/**
 * Timing of one named animation of a MotionSpec: start delay, duration, interpolator and the
 * repeat settings of the animator it was read from.
 */
public final class AnimationTiming {
	public long startDelay;
	public long duration;
	public TimeInterpolator interpolator;
	public int repeatCount;
	public int repeatMode;

	/** Timings are equal when all their settings are; MotionSpec compares specs by them. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AnimationTiming)) {
			return false;
		}
		AnimationTiming that = (AnimationTiming) o;
		// Interpolators are compared by class, not by instance or settings.
		return startDelay == that.startDelay && duration == that.duration
				&& repeatCount == that.repeatCount && repeatMode == that.repeatMode
				&& (interpolator == null ? that.interpolator == null
				: that.interpolator != null && interpolator.getClass() == that.interpolator.getClass());
	}

	@Override
	public int hashCode() {
		// Uses the same fields, and the interpolator's class, as equals, so equal timings hash
		// alike. Each long is folded to an int by xoring its high and low halves.
		int result = (int) (startDelay ^ (startDelay >>> 32));
		result = 31 * result + (int) (duration ^ (duration >>> 32));
		result = 31 * result + (interpolator == null ? 0 : interpolator.getClass().hashCode());
		result = 31 * result + repeatCount;
		return 31 * result + repeatMode;
	}
}
