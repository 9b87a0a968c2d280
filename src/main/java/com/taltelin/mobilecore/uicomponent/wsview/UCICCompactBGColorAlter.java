/*
 * Four fixed row flags make rows 1 and 4 taller. 2*1.5 + 2*1.0 gives a weight sum of 5 whatever
 * rowCount is.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

public class UCICCompactBGColorAlter extends UCBGColorAlter {

	public UCICCompactBGColorAlter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearRowFlags() {
		rowFlags.clear();
		rowFlags.add(Boolean.TRUE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.FALSE);
		rowFlags.add(Boolean.TRUE);
	}

}
