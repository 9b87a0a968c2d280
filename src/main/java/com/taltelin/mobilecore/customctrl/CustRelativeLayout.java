/*
 * A RelativeLayout whose touch interception can be turned off for one instance through the
 * enableTouch attribute or setEnableTouch. It is also turned off for all instances while
 * AppBaseDelegate.requestCode is 2 or more, unless the static globalTouchEnabled is set.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.res.AppBaseDelegate;
import app.res.AttrIds;

public class CustRelativeLayout extends RelativeLayout {
	public static boolean globalTouchEnabled = false;
	public boolean enableTouch = true;

	public CustRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs
					, AttrIds.CustRelativeLayout);
			this.enableTouch = typedArray.getBoolean(AttrIds.UCPairDataView_enableTouch, true);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent me) {
		// Each intercepted event also updates clickability, so a blocked layout stops being
		// clickable.
		if (globalTouchEnabled || (AppBaseDelegate.requestCode < 2)) {
			setClickable(enableTouch);
		} else {
			setClickable(false);
			return false;
		}
		return (enableTouch) ? super.onInterceptTouchEvent(me) : false;
	}

	public void setEnableTouch(boolean paramBoolean) {
		this.enableTouch = paramBoolean;
	}
}
