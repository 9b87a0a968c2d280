/*
 * Keeps a pager from turning pages during and just after a multi-touch gesture. Both touch entry
 * points ask inGesture first, which records the action and any multi-touch time and refuses the
 * event while the gesture is recent. gesture and sState are static, so every pager shares them,
 * and nothing in this class sets gesture back to None.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.base2.GestureType;
import app.base2.PagerListener;
import app.pager.PagerObserver;
import app.pager.PagerView;

/**
 * Pager that does not turn pages while a two-finger gesture runs, nor within
 * GESTURE_QUIET_MS of its last multi-touch event, so a pinch on a page is not taken for a swipe.
 * Selecting a page clears the gesture (PagerListener).
 */
public class CustViewPager extends PagerView {
	public static final long GESTURE_QUIET_MS = 300L;
	/** Gesture in progress on any pager; None when there is none. */
	public static GestureType gesture = GestureType.None;
	/** Last touch action seen by a pager. */
	public static int sState = MotionEvent.ACTION_CANCEL;
	public int lastPosition = 0;
	private long lastEventTime = -1L;

	public CustViewPager(Context context) {
		this(context, null);
	}

	public CustViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replaces the listener list with a new one that holds only a PagerListener for this
		// pager.
		pageChangeListeners = new ArrayList<PagerObserver>();
		pageChangeListeners.add(new PagerListener(this));
	}

	/**
	 * Sets the time of the last multi-touch event; -1 means none.
	 */
	public void setLastEventTime(long time) {
		this.lastEventTime = time;
	}

	/**
	 * Returns true when the event belongs to a multi-touch gesture or follows one too closely to
	 * page.
	 */
	private boolean inGesture(MotionEvent ev) {
		sState = ev.getActionMasked();
		if (ev.getPointerCount() > 1) {
			gesture = GestureType.Slide2F;
			lastEventTime = ev.getEventTime();
			return true;
		}
		// Example: a pinch event at time 1000 sets lastEventTime to 1000. A one-finger move at
		// 1250 is refused because 250 < 300, while one at 1300 pages normally.
		return gesture != GestureType.None && lastEventTime >= 0
				&& ev.getEventTime() - lastEventTime < GESTURE_QUIET_MS;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (inGesture(ev)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inGesture(ev)) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
