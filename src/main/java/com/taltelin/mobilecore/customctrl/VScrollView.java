package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.res.AppBaseDelegate;
import app.res.AttrIds;

import java.util.ArrayList;

/**
 * It honors the vertical drag only and ignore other drags like horizontal.
 */
public class VScrollView extends ScrollView {

    public float totalDeltaY;
    public float totalDeltaX;
    public float touchStartX;
    public float touchStartY;
    public boolean isDragging = false;
    // save the last Y position, so if the view is redrawn, it can restore this position 
    public int savedScrollY;
    // only turn on keepLastY when you want to retain the last view seen until the next scroll
    public boolean keepLastY = true;
    
    public VScrollView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        savedScrollY = 0;
        
        if (_attrs != null) {   
            TypedArray a = _context.obtainStyledAttributes(_attrs, AttrIds.VScrollView);   
                        
            keepLastY =  a.getBoolean(AttrIds.VScrollView_keepLastY, true);
            a.recycle();       
        }
    }
    
    /**
     * find all possible VScrollView of the given view group and return them as a list 
     */
    public static ArrayList<VScrollView> findScrollViews(ViewGroup _group)
    {
    	ArrayList<VScrollView> founds = new ArrayList<VScrollView>();
    	
    	if (_group == null) return founds;
    	
    	final int count = _group.getChildCount();
    	
    	View nestedView = null;
    	
    	// exam all child view at parent's level
    	for (int n = 0; n < count; ++n)
    	{
    		nestedView = _group.getChildAt(n); 
    		
    		if (nestedView == null) continue;
    		
    		if (nestedView instanceof VScrollView)
    		{
    			founds.add((VScrollView)nestedView);
    		}
    		
    		if (nestedView instanceof ViewGroup)
    		{
    			founds.addAll(findScrollViews((ViewGroup)nestedView));
    		}
    	}
    	
    	return founds;
    }

	@Override
    public final boolean onInterceptTouchEvent(MotionEvent _ev) {
        // ignore the event when requestCode is 2 or higher
        if (AppBaseDelegate.requestCode >= 2) 
        {
        	isDragging = false;
        	return false;
        }
        
        // Multi-touch is left to ScrollView's own handling and ends any vertical-drag tracking.
        if (_ev.getPointerCount() >= 2) 
        {
            isDragging = false;
            return super.onInterceptTouchEvent(_ev);
        }

        final float rawX = _ev.getRawX(),rawY = _ev.getRawY();

        // check whether the touch falls on a nested VScrollView
        View child = this;
        boolean found = false;

        // Searching starts from this view's children, so only nested VScrollViews are found, never
        // this view itself.
        ArrayList<VScrollView> scrollViews = findScrollViews((ViewGroup)child);
        final int itemCount = scrollViews.size();

        if (itemCount > 0)
        {
        	// search for the viable scrollview to receive the event
        	VScrollView aScrollView = null;

        	for (int n = 0; n < itemCount; ++n)
        	{
        		aScrollView = scrollViews.get(n);

        		if (aScrollView == null) continue;

        		Rect outRect = new Rect();
        		aScrollView.getGlobalVisibleRect(outRect);

        		// Raw coordinates are screen-based, matching getGlobalVisibleRect, so a touch over
        		// any nested VScrollView is left for that child to handle.
        		if (outRect.contains((int) rawX, (int) rawY)) {
        			found = true;
        			break;
        		} 		
        	}

        	// if the touch is on any scrollview, it should not be intercepted
        	if (found)
        	{
        		isDragging = false;
                return false;
        	}        	
        }

        // start tracking the drag on ACTION_DOWN
        if (_ev.getAction() == MotionEvent.ACTION_DOWN) {
            totalDeltaY = 0;
            totalDeltaX = 0;
            touchStartX = _ev.getX();
            touchStartY = _ev.getY();
            // Tracking state is reset on DOWN because onTouchEvent may not see this DOWN if a
            // child consumes it.
            isDragging = _ev.getPointerCount() == 1;
        } 

        return super.onInterceptTouchEvent(_ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ignore the event when requestCode is 2 or higher
        if (AppBaseDelegate.requestCode >= 2) 
        {
        	return false;
        }
        
        // Two or more pointers are refused outright here, unlike in onInterceptTouchEvent which
        // passes them to ScrollView.
        if (ev.getPointerCount() >= 2) {
            isDragging = false;
            return false;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            totalDeltaY = 0;
            totalDeltaX = 0;
            touchStartX = ev.getX();
            touchStartY = ev.getY();
            if (ev.getPointerCount() == 1) {
                isDragging = true;
            } else {
                isDragging = false;
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if(isDragging) {
                float currentX = ev.getX();
                float currentY = ev.getY();

                // Deltas accumulate the distance from the start point on every MOVE, so both
                // totals grow fast; only their ratio matters for the check below.
                totalDeltaX += Math.abs(currentX - touchStartX);
                totalDeltaY += Math.abs(currentY - touchStartY);

                // Once horizontal movement exceeds vertical, dragging stops and stays off until
                // the next DOWN or UP, so a sideways gesture never scrolls.
                isDragging = totalDeltaY >= totalDeltaX;               
            }
            break; 
        }
        case MotionEvent.ACTION_UP: {
            totalDeltaY = 0;
            totalDeltaX = 0;
            touchStartX = 0;
            touchStartY = 0;
            // UP re-arms dragging so the next gesture starts scrollable, and lets ScrollView still
            // receive this UP to finish its own state.
            isDragging = true;
            break;
        }
        }

        if(!isDragging) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Lock the scroll to last Y position, so if the view is redrawn, it can restore this position
     * only turn on when you want to retain the last view seen until the next scroll
     */
    @Override
    public final void onLayout(boolean changed, int left,
    		int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right,
                bottom);
        
        // Each layout pass jumps back to the saved Y, so content changes do not reset the scroll
        // to the top.
        if (keepLastY)
        scrollTo(0, savedScrollY);
    }
    
    /**
     * Please remember to setInitScrollPos(int) if you want a specific initial position for the first time user sees the screen items
     */
    @Override
    public final void onScrollChanged(int el, int t, int oel, int ot) {
    	super.onScrollChanged(el, t, oel, ot);
    	// Every scroll change updates savedScrollY, which is then restored on the next layout.
    	setInitScrollPos(getScrollY());
    }
    
    /**
     * set the specified scrolling Y position to be used as the starting position
     */
    public void setInitScrollPos(int _scrollY)
    {
    	// only save the scroll if keepLastY is ON
    	if (keepLastY)
    		savedScrollY = _scrollY;
    }
}
