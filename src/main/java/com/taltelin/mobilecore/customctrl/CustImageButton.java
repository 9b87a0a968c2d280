/*
 * Attaches a TouchAlphaListener in both constructors, so the dimming applies whether the button is
 * built in code or inflated. A later setOnTouchListener call replaces it, because a view keeps
 * only one touch listener.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.base2.TouchAlphaListener;

/**
 * Image button that dims its image while it is pressed (see TouchAlphaListener).
 */
public class CustImageButton extends ImageButton {

	public CustImageButton(Context context) {
		super(context);
		setOnTouchListener(new TouchAlphaListener(this));
	}

	public CustImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new TouchAlphaListener(this));
	}
}
