/*
 * A SwipeRefreshLayout that steps aside during multi-finger gestures and while
 * AppBaseDelegate.requestCode is 2 or more. Its own static pointerCount carries the finger count
 * from interception to onTouchEvent.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.AppBaseDelegate;

public class CustSwipeRefreshLayout extends SwipeRefreshLayout {
	public static int pointerCount = 0;

	public CustSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent me) {
		pointerCount = me.getPointerCount();

		if (AppBaseDelegate.requestCode >= 2) {
			return false;
		}
		if (pointerCount >= 2) {
			return false;
		}
		return super.onInterceptTouchEvent(me);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent me) {
		if (AppBaseDelegate.requestCode >= 2) {
			pointerCount = 0;
			return false;
		}
		if (pointerCount >= 2) {
			pointerCount = 0;
			return false;
		}

		boolean wasHandled = super.onTouchEvent(me);
		// After it handles a move, the parent is asked not to intercept, so the pull gesture stays
		// with this layout.
		if (wasHandled && me.getAction() == MotionEvent.ACTION_MOVE
				&& getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return wasHandled;
	}

	@Override
	public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);

		// After the superclass handles the flag, it is also passed straight to the parent.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

}
