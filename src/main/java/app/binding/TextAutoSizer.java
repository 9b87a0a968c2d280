package app.binding;

import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class TextAutoSizer
{
	private static final String TAG = "TextAutoSizer";

	/**
	 * Calls the TextView method of that name (hidden ones too) without arguments on target and
	 * returns its result, or defaultValue when the method is missing or fails.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T invokeWithDefault(final Object target, final T defaultValue, final String methodName)
	{
		try
		{
			// getDeclaredMethod finds only a no-argument method declared on TextView itself, not
			// one inherited from View.
			final Method method = TextView.class.getDeclaredMethod(methodName);
			method.setAccessible(true);
			// The cast is unchecked: a result of another type fails where the caller uses it, not
			// here.
			return (T)method.invoke(target);
		}
		catch (final Exception e)
		{
			Log.w(TAG, "Failed to invoke TextView#" + methodName + "() method", e);
			return defaultValue;
		}
	}
}
