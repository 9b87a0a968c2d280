/*
 * A ScrollView that refuses every touch: it never intercepts or consumes events, so touch input
 * cannot scroll it.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustLockScrollView extends ScrollView {

    public CustLockScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent me) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        return false;
    }
}
