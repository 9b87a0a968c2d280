package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.activity.o_2;

/*
 * Interpolators and interpolation helpers used for animating transitions.
 */
public abstract class MotionUtils
{
	/**
	 * Shared instances; MotionSpec substitutes them for platform interpolators.
	 */
	public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
	public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator emphasizedInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
	public static final androidx.interpolator.view.animation.FastOutLinearInInterpolator accelerateCurve = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
	public static final androidx.interpolator.view.animation.LinearOutSlowInInterpolator decelerateCurve = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
	public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

	/*
	 * Interpolates between a and b at fraction t.
	 */
	public static float lerp(float a, float b, float t)
	{
		return o_2.scaleDiffAdd(b, a, t, a);
	}

	/*
	 * Linearly interpolates between from and to using t, rounding the offset
	 * to the nearest integer.
	 */
	public static int lerpInt(int from, float t, int to)
	{
		// Example: from 10, to 20, t 0.25 gives 10 + round(2.5) = 13.
		return from + Math.round(t * (to - from));
	}

	/*
	 * Returns min when v is at or below low, max when v is at or above high,
	 * and otherwise interpolates by the position of v between low and high.
	 */
	public static float lerpInRange(float min, float max, float low, float high, float v)
	{
		float result;
		if (v <= low)
		{
			result = min;
		}
		else if (v >= high)
		{
			result = max;
		}
		else
		{
			// Reached only when low < v < high, so high - low is never zero here. Example: low 0,
			// high 10, v 5 gives t 0.5.
			result = lerp(min, max, (v - low) / (high - low));
		}
		return result;
	}
}
