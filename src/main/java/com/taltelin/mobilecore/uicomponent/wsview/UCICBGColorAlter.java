/*
 * Keeps eight fixed row flags, so rows 2, 7 and 8 get the alternate weight. 5*1.0 + 3*1.5 gives a
 * weight sum of 9.5 whatever rowCount is.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

public class UCICBGColorAlter extends UCBGColorAlter {

	public UCICBGColorAlter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearRowFlags() {
		rowFlags.clear();
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.TRUE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.TRUE);
		rowFlags.add(Boolean.TRUE);
	}

}
