/*
 * Extends HorizontalScrollView to report scroll position and phase to a ScrollListener and to
 * restore a start position after layout. Touch events set the phase. A finger down or moving marks
 * the scroll as dragged and cancels any pending settle check. Lifting the finger marks it as
 * flinging and starts settleCheck, which polls the scroll X every SETTLE_CHECK_MS until two polls
 * agree and then reports the scroll as finished.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.base2.DeferredUiUpdate;
import app.base2.ScrollListener;
import app.res.AttrIds;

/**
 * Horizontal scroller of a table row or header. It reports every scroll to scrollListener with
 * its scroll state (1 while dragged, 2 while flinging, 0 when settled) and reports the end of a
 * scroll with onScrollFinished, so the other rows can follow. Scrolling by touch can be turned
 * off with scrollEnabled. A cell that drifts sideways hands its gesture over by setting
 * touchedView.
 */
public class CustHorizontalScrollView extends HorizontalScrollView {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_TOUCH = 1;
	public static final int SCROLL_STATE_FLING = 2;
	/** Delay between the checks that find the end of a fling. */
	public static final int SETTLE_CHECK_MS = 50;

	public ScrollListener scrollListener = null;
	/** The scroll view whose position the listener is told about; this view unless linked. */
	public CustHorizontalScrollView linkedScrollView;
	public boolean scrollEnabled = true;
	public View touchedView = null;
	/** With keepLastX, the position set by setInitScrollPos is restored after each layout. */
	public boolean keepLastX = false;
	public int initScrollPos = 0;
	public int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Reset on every lift so the first poll only records the position and a later poll must
	 * confirm it. Lifting at 300 and coasting to 480 gives polls of 420, 480 and 480, and the
	 * third poll reports the finish.
	 */
	private int lastCheckedX = Integer.MIN_VALUE;
	/**
	 * Set by the first layout, so later layouts leave the position alone unless keepLastX is on.
	 */
	private boolean initApplied = false;

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			int x = getScrollX();
			if (x == lastCheckedX) {
				scrollState = SCROLL_STATE_IDLE;
				if (scrollListener != null) {
					scrollListener.onScrollFinished(CustHorizontalScrollView.this);
				}
			} else {
				lastCheckedX = x;
				postDelayed(this, SETTLE_CHECK_MS);
			}
		}
	};

	public CustHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CustHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.linkedScrollView = this;

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs
					, AttrIds.CustHorizontalScrollView);
			this.keepLastX = typedArray.getBoolean(AttrIds.CustHorizontalScrollView_keepLastX, false);
			typedArray.recycle();
		}
		// Once laid out, the listener is told the starting position a single time.
		post(new DeferredUiUpdate(this));
	}

	/**
	 * Sets the position the view starts at, scrolling there now when it is already laid out.
	 */
	public void setInitScrollPos(int x) {
		this.initScrollPos = x;
		// Before the first layout the value is only stored, and onLayout applies it.
		if (isLaidOut()) {
			scrollTo(x, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The start position is applied on the first layout; with keepLastX on every layout.
		if (keepLastX || !initApplied) {
			initApplied = true;
			scrollTo(initScrollPos, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With keepLastX on, the latest position becomes the start position, so the next layout
		// scrolls back to it rather than to the old start.
		if (keepLastX) {
			initScrollPos = l;
		}
		if (scrollListener != null) {
			scrollListener.onScrollChanged(linkedScrollView, scrollState);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, the scroller never takes a gesture from its children.
		if (!scrollEnabled) {
			return false;
		}
		// A cell that drifted sideways gives its gesture to the scroller.
		if (touchedView != null) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch unhandled, so it never scrolls the view.
		if (!scrollEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Removing the pending check stops a new drag from being reported as a finished
				// scroll.
				removeCallbacks(settleCheck);
				scrollState = SCROLL_STATE_TOUCH;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The hand-over from a drifting cell ends with the gesture.
				touchedView = null;
				scrollState = SCROLL_STATE_FLING;
				lastCheckedX = Integer.MIN_VALUE;
				postDelayed(settleCheck, SETTLE_CHECK_MS);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
