/*
 * Builds a state-dependent background and a text colour list for a button from styled attributes,
 * and lets callers swap colours at run time. The constructor and both setters end in
 * applyBackground or applyTextColors, which rebuild the whole StateListDrawable and ColorStateList
 * from the current fields. A field changed directly takes effect only on the next setter call.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.res.AttrIds;

/**
 * Button whose background and text colours follow its state: normal, highlighted (pressed or
 * selected) and disabled. Colours come from the CustButton attributes and can be replaced at run
 * time when the theme changes. A background image, when given, is used instead of the colour of
 * its state.
 */
public class CustButton extends Button {
	/**
	 * At construction a value of 0 counts as unset: with no normal image either, the layout's own
	 * background is kept.
	 */
	public int normalBGColor = 0;
	public int highlightBGColor = 0;
	public int disableBGColor = 0;
	public int highlightTextColor = 0;
	public int disableTextColor = 0;
	public int borderColor = 0;
	public int borderWidth = 0;
	public boolean enableGradient = false;
	public Drawable normalBGImage = null;
	public Drawable highlightBGImage = null;

	public CustButton(Context context) {
		this(context, null);
	}

	public CustButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read before the attributes so it can serve as the default highlight and disabled text
		// colour, and as the normal entry of the colour list.
		int textColor = getCurrentTextColor();
		highlightTextColor = textColor;
		disableTextColor = textColor;

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.CustButton);
			normalBGColor = typedArray.getColor(AttrIds.CustButton_normalBGColor, 0);
			// The highlight and disabled backgrounds fall back to the normal colour, so a layout
			// that gives only normalBGColor gets one colour in every state.
			highlightBGColor = typedArray.getColor(AttrIds.CustButton_highlightBGColor, normalBGColor);
			disableBGColor = typedArray.getColor(AttrIds.CustButton_disableBGColor, normalBGColor);
			highlightTextColor = typedArray.getColor(AttrIds.CustButton_highlightTextColor, textColor);
			disableTextColor = typedArray.getColor(AttrIds.CustButton_disableTextColor, textColor);
			borderColor = typedArray.getColor(AttrIds.CustButton_borderColor, 0);
			borderWidth = typedArray.getDimensionPixelSize(AttrIds.CustButton_borderWidth, 0);
			enableGradient = typedArray.getBoolean(AttrIds.CustButton_enableGradient, false);
			normalBGImage = typedArray.getDrawable(AttrIds.CustButton_normalBGImage);
			highlightBGImage = typedArray.getDrawable(AttrIds.CustButton_highlightBGImage);
			typedArray.recycle();

			// Without any colour or image the layout's own background is kept.
			if (normalBGColor != 0 || normalBGImage != null) {
				applyBackground();
			}
			applyTextColors(textColor);
		}
	}

	/**
	 * Sets the background colours of the normal and the highlighted (pressed) state.
	 */
	public void setBackgroundColors(int normalColor, int highlightColor) {
		normalBGColor = normalColor;
		highlightBGColor = highlightColor;
		applyBackground();
	}

	/**
	 * Sets the background and text colours of the disabled state.
	 */
	public void setDisabledColors(int bgColor, int textColor) {
		disableBGColor = bgColor;
		disableTextColor = textColor;
		applyBackground();
		// The default colour of the list built by applyTextColors is its empty-state entry, so the
		// current normal text colour carries over unchanged.
		applyTextColors(getTextColors().getDefaultColor());
	}

	private Drawable stateDrawable(Drawable image, int color) {
		if (image != null) {
			return image;
		}
		GradientDrawable drawable = new GradientDrawable();
		// With gradients on, the darker end scales each RGB channel to three quarters, rounded
		// down, and keeps alpha: 0xFF8040C0 fades to 0xFF603090.
		if (enableGradient) {
			// Top-to-bottom fade from the state colour to a darker shade of it.
			int dark = (color & 0xff000000) | ((((color >> 16) & 0xff) * 3 / 4) << 16)
					| ((((color >> 8) & 0xff) * 3 / 4) << 8) | ((color & 0xff) * 3 / 4);
			drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			drawable.setColors(new int[]{color, dark});
		} else {
			drawable.setColor(color);
		}
		// The border is drawn only for a positive width, and an image background never gets one.
		if (borderWidth > 0) {
			drawable.setStroke(borderWidth, borderColor);
		}
		return drawable;
	}

	private void applyBackground() {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match. Disabled therefore comes
		// first and wins over pressed or selected, and the empty state set comes last to catch
		// everything else. The disabled state always uses a colour, never an image.
		states.addState(new int[]{-android.R.attr.state_enabled}, stateDrawable(null, disableBGColor));
		Drawable highlight = stateDrawable(highlightBGImage, highlightBGColor);
		// One drawable instance serves both pressed and selected.
		states.addState(new int[]{android.R.attr.state_pressed}, highlight);
		states.addState(new int[]{android.R.attr.state_selected}, highlight);
		states.addState(new int[0], stateDrawable(normalBGImage, normalBGColor));
		setBackground(states);
	}

	private void applyTextColors(int normalTextColor) {
		// Entries follow the same first-match order as the background: disabled, pressed,
		// selected, then normal.
		setTextColor(new ColorStateList(
				new int[][]{
						new int[]{-android.R.attr.state_enabled},
						new int[]{android.R.attr.state_pressed},
						new int[]{android.R.attr.state_selected},
						new int[0]},
				new int[]{disableTextColor, highlightTextColor, highlightTextColor, normalTextColor}));
	}
}
