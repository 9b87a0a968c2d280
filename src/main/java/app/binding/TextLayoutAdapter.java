/*
 * Lets subclasses fill a StaticLayout.Builder from a TextView; the horizontal-scrolling flag is
 * read through TextAutoSizer by method name, defaulting to FALSE.
 */
package app.binding;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutAdapter
{
	public abstract void configureBuilder(final StaticLayout.Builder builder, final TextView textView);

	public boolean isHorizontallyScrolling(final TextView textView)
	{
		return TextAutoSizer.invokeWithDefault(textView, Boolean.FALSE, "getHorizontallyScrolling");
	}
}
