package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

/*
 * Holds the timings and values of the animated properties, keyed by
 * property name.
 */
public final class MotionSpec
{
	/** The timings associated with the specification. */
	public final SimpleArrayMap timings;

	/** The values associated with the specification. */
	public final SimpleArrayMap values;

	/**
	 * Parses the Animator Spec.
	 * 
	 * @param context the current {@link Context}
	 * @param id the resource id associated with an Animator or AnimatorSet
	 * @return the loaded {@link MotionSpec} from the specified resource.
	 */
	public static MotionSpec fromResource(Context context, int id)
	{
		// Any failure, including a non-ObjectAnimator child, is logged and returns null, so
		// callers must handle null.
		try
		{
			// Attempt to inflate the Animator.
			Animator animator = AnimatorInflater.loadAnimator(context, id);

			// Based on the class of the root animator return the appropriate motion spec
			if (animator instanceof AnimatorSet)
			{
				// Only the direct children of the set are read; a nested set is itself a child and
				// is rejected in fromAnimators.
				return fromAnimators(((AnimatorSet)animator).getChildAnimations());
			}
			if (animator != null)
			{
				ArrayList<Animator> animators = new ArrayList<Animator>();
				animators.add(animator);
				return fromAnimators(animators);
			}
			return null;
		}
		catch (Exception e)
		{
			Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
			return null;
		}
	}

	/**
	 * Parses a list of Animators and produces a {@link MotionSpec}
	 * 
	 * @param animators the list of animators.
	 * @return the loaded {@link MotionSpec} from resource.
	 */
	public static MotionSpec fromAnimators(ArrayList<Animator> animators)
	{
		MotionSpec spec = new MotionSpec();
		// An empty list yields a spec with no timings or values.
		int designId = animators.size();
		for (int i = 0; i < designId; i++)
		{
			Animator animator = animators.get(i);
			if (!(animator instanceof ObjectAnimator))
			{
				throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
			}

			// Extract animator values and timing information and add into the motion spec
			ObjectAnimator objectAnimator = (ObjectAnimator)animator;
			String name = objectAnimator.getPropertyName();
			PropertyValuesHolder[] values = objectAnimator.getValues();
			// Values and timing are both stored under the animator's property name.
			spec.values.put(name, values);
			String timingName = objectAnimator.getPropertyName();
			long delay = objectAnimator.getStartDelay();
			long duration = objectAnimator.getDuration();
			TimeInterpolator interpolator = objectAnimator.getInterpolator();

			// Replace the platform interpolator with the matching shared one
			if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null)
			{
				interpolator = MotionUtils.emphasizedInterpolator;
			}
			else if (interpolator instanceof AccelerateInterpolator)
			{
				interpolator = MotionUtils.accelerateCurve;
			}
			else if (interpolator instanceof DecelerateInterpolator)
			{
				interpolator = MotionUtils.decelerateCurve;
			}
			AnimationTiming timing = new AnimationTiming();
			// These defaults are overwritten below by the animator's own repeat settings.
			timing.repeatCount = 0;
			timing.repeatMode = 1;
			timing.startDelay = delay;
			timing.duration = duration;
			timing.interpolator = interpolator;
			timing.repeatCount = objectAnimator.getRepeatCount();
			timing.repeatMode = objectAnimator.getRepeatMode();
			spec.timings.put(timingName, timing);
		}
		return spec;
	}

	/**
	 * Custom constructor to initialize object with default values.
	 * 
	 */
	public MotionSpec()
	{
		this.timings = new SimpleArrayMap();
		this.values = new SimpleArrayMap();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object other)
	{
		// Equality and the hash use timings only; two specs differing only in values compare
		// equal.
		boolean equals = this == other;
		if (!equals)
		{
			if (!(other instanceof MotionSpec))
			{
				equals = false;
			}
			else
			{
				MotionSpec spec = (MotionSpec)other;
				equals = this.timings.equals(spec.timings);
			}
		}
		return equals;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode()
	{
		return this.timings.hashCode();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		// The identity hash tells instances apart in logs.
		return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
	}
}
