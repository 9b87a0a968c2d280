/*
 * Draws its background as a rounded GradientDrawable. The fill is chosen from the enabled field
 * and a touch highlight flag, and refreshBackground rebuilds it whenever that choice or the
 * colours change. onTouchEvent turns the highlight on and off around a press. The enabled field is
 * separate from View's own enabled state and is read only when the background is rebuilt.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.res.AttrIds;

/**
 * Row layout with a rounded, bordered background whose fill follows its state: the normal colour,
 * the highlight colour while it is touched, and the disabled colour while enabled is false.
 */
public class CustLinearLayout extends LinearLayout {
	public boolean enabled = true;
	public int cornerRadius;
	public int strokeWidth;
	public int strokeInset;
	public int normalBGColor = 0;
	public int highlightBGColor = 0;
	public int disableBGColor = 0;
	public int borderColor = 0;
	private boolean highlighted = false;

	public CustLinearLayout(Context context) {
		this(context, null);
	}

	public CustLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = context.getResources().getDisplayMetrics().density;
		// The corner radius is 4 dp and the stroke is at least 1 pixel: at density 0.75 the stroke
		// rounds to 1, and at 2.625 it rounds to 3.
		cornerRadius = Math.round(4 * density);
		strokeWidth = Math.max(1, Math.round(density));
		strokeInset = strokeWidth;

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.CustLinearLayout);
			normalBGColor = typedArray.getColor(AttrIds.CustLinearLayout_normalBGColor, 0);
			highlightBGColor = typedArray.getColor(AttrIds.CustLinearLayout_highlightBGColor, 0);
			// Disabled falls back to the normal colour. The highlight defaults to 0, which turns
			// the highlight off.
			disableBGColor = typedArray.getColor(AttrIds.CustLinearLayout_disableBGColor, normalBGColor);
			// A layout that only names android:background keeps that background.
			boolean hasColors = typedArray.hasValue(AttrIds.CustLinearLayout_normalBGColor)
					|| !typedArray.hasValue(AttrIds.CustLinearLayout_android_background);
			typedArray.recycle();
			if (hasColors) {
				refreshBackground();
			}
		}
	}

	/**
	 * Sets the fill colour of the normal state and the colour of the border.
	 */
	public void setBorderColor(int bgColor, int strokeColor) {
		normalBGColor = bgColor;
		borderColor = strokeColor;
		refreshBackground();
	}

	private void refreshBackground() {
		// Disabled wins over everything. The highlight colour is used only while the view is
		// touched and only when that colour is non-zero.
		int color = !enabled ? disableBGColor : (highlighted && highlightBGColor != 0 ? highlightBGColor : normalBGColor);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadius);
		// A border colour of 0 means no stroke, even with a positive width.
		if (strokeWidth > 0 && borderColor != 0) {
			drawable.setStroke(strokeWidth, borderColor);
		}
		// The drawable is inset by strokeInset on every side. With an inset of 0 it is set as is.
		setBackground(strokeInset > 0 ? new InsetDrawable(drawable, strokeInset) : drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasHighlighted = highlighted;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A press highlights the view only while enabled is true.
				highlighted = enabled;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				highlighted = false;
				break;
			default:
				break;
		}
		boolean handled = super.onTouchEvent(event);
		// If the base class did not take the gesture, no UP or CANCEL will follow, so the
		// highlight is dropped now rather than left on.
		if (!handled) {
			highlighted = false;
		}
		// The background is rebuilt only when the highlight changed and there is a highlight
		// colour to show.
		if (wasHighlighted != highlighted && highlightBGColor != 0) {
			refreshBackground();
		}
		return handled;
	}
}
