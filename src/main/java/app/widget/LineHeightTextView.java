/*
 * Text view that, after a text appearance is applied, also applies that appearance's line height
 * unless the theme sets textAppearanceLineHeightEnabled to false, which defaults to true.
 * resolveDimension tries the given attribute indices in order and keeps the first non-negative
 * pixel size, resolving values that point at a theme attribute through the context theme. The
 * android lineHeight attribute is tried before the app one.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import app.text.StringUtils;

public final class LineHeightTextView extends AppCompatTextView
{
	public LineHeightTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public static int resolveDimension(Context context, TypedArray appearance, int... indices)
	{
		int ret = -1;
		for(int idx = 0; idx < indices.length; ++idx)
		{
			// Once a size is found, later indices are skipped; -1 is returned when none resolves.
			if(ret < 0)
			{
				TypedValue curval = new TypedValue();
				// Plain or missing values are read directly, and theme attribute references are
				// looked up in the current theme.
				if(!appearance.getValue(indices[idx], curval) || curval.type != TypedValue.TYPE_ATTRIBUTE)
					ret = appearance.getDimensionPixelSize(indices[idx], -1);
				else
				{
					TypedArray dimension = context.getTheme().obtainStyledAttributes(new int[]{curval.data});
					ret = dimension.getDimensionPixelSize(0, -1);
					dimension.recycle();
				}
			}
		}

		return ret;
	}

	@Override
	public final void setTextAppearance(Context context, int resourceID)
	{
		super.setTextAppearance(context, resourceID);
		if(!StringUtils.getThemeBoolean(context, R.attr.textAppearanceLineHeightEnabled, true))
			return;

		TypedArray themeRes = context.getTheme().obtainStyledAttributes(resourceID, R.styleable.MaterialTextAppearance);
		int ln = resolveDimension(getContext(), themeRes, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
		themeRes.recycle();

		// A result of -1 leaves the existing line height unchanged.
		if(ln >= 0)
			setLineHeight(ln);
	}
}
