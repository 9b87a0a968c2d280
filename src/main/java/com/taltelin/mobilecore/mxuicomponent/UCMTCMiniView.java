/*
 * Draws a small price chart: the closes of the QuoteSnapshot points as a gradient-filled area, a
 * dashed line at the previous close, then the price line on top. setPrices stores the last and
 * previous prices, derives change and calls updateRange, which sets highPrice and lowPrice.
 * getScale turns that span into pixels per price unit for both drawSeries and the dashed line.
 * While the view is attached, a Timer runs a TaskRunner every 200 ms, and detaching cancels it.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.model3.QuoteSnapshot;
import app.res.ResourceIds;
import app.session2.TaskRunner;
import app.login.BaseView;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Timer;

public class UCMTCMiniView extends BaseView {
	
	/**
	 * 4 px dash, 4 px gap, phase 1; one static instance is shared by every view.
	 */
	public static final DashPathEffect dashEffect = new DashPathEffect(new float[]{4, 4, 4, 4}, 1);
	
	public final boolean showPrevClose = true;
	
	/**
	 * Raw list whose elements must all be QuoteSnapshot, because drawSeries and updateRange cast
	 * each one without checking.
	 */
	public final ArrayList points = new ArrayList();			// data points
	public double lastPrice = Double.NaN;
	public double prevPrice = Double.NaN;
	public double highPrice = Double.NaN;
	public double lowPrice = Double.NaN;
	/**
	 * Only the sign matters, since it picks the colour set. The starting value of 10.0 means
	 * rising colours are used until setPrices first runs.
	 */
	public double change = 10.0;

	/**
	 * While set, onDraw returns at once without drawing anything.
	 */
	public boolean drawing = false;
	public Timer refreshTimer = null;
	public int updateCount = 0;
	
	
	@Override
	public final void onUpdate() 
	{
		updateCount++;
	}

	// Starts or stops the periodic redraw timer
	public final void setTimerEnabled(boolean flag)
	{
		if (flag) {
			// Only one timer exists at a time, so repeated enable calls do not stack timers.
			if (this.refreshTimer == null) {
				Timer tmrLoad = new Timer("TimerEvent_UCMTCfps");
				final int duration = 200;
				final int delay = 0;
				// First run is immediate, then one every 200 ms (fixed delay) until cancel.
				tmrLoad.schedule(new TaskRunner(6, this), delay, duration);
				this.refreshTimer = tmrLoad;
			}
		} else {
			if (this.refreshTimer != null) 
			{ 	
				this.refreshTimer.cancel();
				// A cancelled Timer cannot schedule again, so the field is cleared and the next
				// enable builds a new one.
				this.refreshTimer = null;
			}
		}
	}

	public UCMTCMiniView(final Context context, final AttributeSet attr) { 
		super(context, attr);
	}							
	
	
	@Override
	public final void onAttachedToWindow() { 
		super.onAttachedToWindow();
		setTimerEnabled(true);
		this.updateCount++;
	}

	@Override
	public final void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		setTimerEnabled(false);
	}
	
	@Override
	public final void onDraw(Canvas paint)
	{
		super.onDraw(paint);
		if (this.drawing) return;
			
		this.drawing = true;

    	int cx = this.getWidth( ); 
    	int cy = this.getHeight( );
     	
		// The fill goes first so the dashed line and the stroke are painted over it.
		drawSeries(paint, cx, cy, true);
		
		// dashed line at the previous close
		if (showPrevClose && !Double.isNaN(prevPrice)){
			if (!Double.isNaN(lowPrice))
			{
				float scale = getScale(cy);
	
				// Higher prices get smaller y. With cy 100, low 10 and high 20, scale is 10, and a
				// previous close of 15 gives y = 100 - 50 = 50.
				int y = (int)(cy - (prevPrice - lowPrice) * scale);
				Path path = new Path();
				path.moveTo(0, y);
				path.lineTo(cx, y);
				
				Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
				pen.setStyle(Paint.Style.STROKE);
				pen.setColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_PRICE_GREY));
				pen.setStrokeWidth(2.0f); 
				pen.setPathEffect(dashEffect);
				paint.drawPath(path, pen);
			} 
		}
	      
		drawSeries(paint, cx, cy, false);
	     
		this.drawing = false;
    }

	// Draws either the gradient-filled area (drawBg) or the price line
	public final void drawSeries(Canvas paint, int cx, int innerHeight, boolean drawBg)
	{
		// lowPrice is NaN when updateRange found no non-zero value, so nothing is drawn.
		if (Double.isNaN(this.lowPrice)) return;
		if (this.points.size() < 1) return;
	
		int count = this.points.size();
		// count is at least 1 here, so div is count + 1. The last point then sits one step short
		// of the right edge, and the lastPrice segment fills that step. With width 300 and 2
		// points, xScale is 100, points fall at x 0 and 100, and lastPrice is drawn at 300.
		int div = this.points.size() > 0 ?  this.points.size() + 1 : 0;
		float xScale = (float)(cx) / (div > 0 ? div : 100);

		float scale = getScale(innerHeight);
		
		int colorBg = ResourceIds.BGCOLOR_PRICE_GREY_L;
		int colorFg = ResourceIds.BGCOLOR_BOX_DEF;
		int colorEd = ResourceIds.BDCOLOR_PRICE_GREY;
		
		double change = this.change;
		if (change > 0)								
		{
			// When preferences.animationsEnabled is true a rise uses the green set and a fall the
			// red set; when false they swap. A change of zero keeps grey.
			colorBg = preferences.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_GREEN_L : ResourceIds.BGCOLOR_PRICE_RED_L;
			colorFg = preferences.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_GREEN : ResourceIds.BGCOLOR_PRICE_RED;
			colorEd = preferences.animationsEnabled ? ResourceIds.BDCOLOR_PRICE_GREEN : ResourceIds.BDCOLOR_PRICE_RED;
		}
		else if (change < 0)				//DownPrice
		{
			colorBg = preferences.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_RED_L : ResourceIds.BGCOLOR_PRICE_GREEN_L;
			colorFg = preferences.animationsEnabled ? ResourceIds.BGCOLOR_PRICE_RED : ResourceIds.BGCOLOR_PRICE_GREEN;
			colorEd = preferences.animationsEnabled ? ResourceIds.BDCOLOR_PRICE_RED : ResourceIds.BDCOLOR_PRICE_GREEN;
		}

	
		Path path = new Path();
        if (drawBg) {
        	// The fill outline starts at the bottom-left corner so it can close along the bottom
        	// edge.
        	path.moveTo(0, innerHeight);
        }

        int x = 0, y = innerHeight;
        double last = 0;
        // Seeds last with the first non-zero close; if every close is zero, last stays 0.
        for (int j = 0; j < count && last == 0; j++)
        	last = ((QuoteSnapshot)points.get(j)).close;
        for (int i=0; i<count; i++) 
        {		

        	QuoteSnapshot sp = (QuoteSnapshot)points.get(i);
			// a zero close repeats the last known value
        	double v = sp.close;
			// A leading zero close plots at the first non-zero close, because last starts there.
			if (v != 0) 
				last = v; 
			else 
				v = last;
			x = (int)(i * xScale);
			y = (int)(innerHeight - (v - lowPrice) * scale);
			// The stroke starts with moveTo at the first point, while the fill continues from its
			// bottom-left start.
			if (i > 0|| drawBg) 
				path.lineTo(x, y);
			else 
				path.moveTo(x, y);
        } 
		// Extends the series to the right edge at the current price.
		if (!Double.isNaN(this.lastPrice)) 
		{
			y = (int)(innerHeight - (this.lastPrice - lowPrice) * scale);
			path.lineTo(cx, y);
		}
        // Drops to the bottom-right corner; FILL style closes the contour back to the start.
        if (drawBg)
        	path.lineTo(cx, innerHeight); 
        
        Paint brush = null;
        if (drawBg)
        {
        	int startColor = MarketUtils.getThemeColor(colorBg);
        	int endColor = MarketUtils.getThemeColor(colorFg); 
        	// Vertical gradient from colorBg at the top to colorFg at the bottom of the plot
        	// height.
        	Shader bgBrush = new LinearGradient(0, 0, 0, innerHeight, startColor, endColor, Shader.TileMode.MIRROR);
        	brush = new Paint(Paint.ANTI_ALIAS_FLAG); 
        	brush.setStyle(Paint.Style.FILL); 
        	brush.setShader(bgBrush);
        }
        else
        {
        	brush = new Paint(Paint.ANTI_ALIAS_FLAG); 
        	brush.setStyle(Paint.Style.STROKE);
        	brush.setStrokeWidth(5);
        	brush.setColor(MarketUtils.getThemeColor(colorEd));
        }
		paint.drawPath(path, brush);	
	}
	

	// Recomputes the high and low bounds from the last price, previous close and points
	public final void updateRange()
	{
		double dataHigh = Double.NaN;
		double dataLow = Double.NaN;
		// A price of zero is treated as missing here, the same as for the points.
		if (!Double.isNaN(this.lastPrice) && this.lastPrice != 0)
		{
			if (Double.isNaN(dataHigh) || lastPrice > dataHigh) 
				dataHigh = this.lastPrice;
			if (Double.isNaN(dataLow) || this.lastPrice < dataLow) 
				dataLow = this.lastPrice;
		}
		if (this.showPrevClose && !Double.isNaN(this.prevPrice) && prevPrice != 0)
		{
			if (Double.isNaN(dataHigh) || prevPrice > dataHigh) 
				dataHigh = prevPrice;
			if (Double.isNaN(dataLow) || prevPrice < dataLow) 
				dataLow = prevPrice;
		}
		if (this.points.size() > 0)
		{
			for (QuoteSnapshot sp :(ArrayList<QuoteSnapshot>)this.points)
			{
				double value = sp.close;
				if (!Double.isNaN(value) && sp.close != 0)
				{
					if (Double.isNaN(dataHigh) || value > dataHigh) dataHigh = value;
					if (Double.isNaN(dataLow) || value < dataLow) dataLow = value;
				}
			}
		}
		// Both stay NaN when no non-zero value was found, and drawSeries then draws nothing.
		this.highPrice = dataHigh;
		this.lowPrice = dataLow;
	}

	// Pixels per price unit for the given height
	public final float getScale(int height) 
	{
		// Example: high 20, low 10, height 100 gives 10 px per unit.
		double value = !Double.isNaN(this.highPrice) && 
				!Double.isNaN(this.lowPrice) ? this.highPrice - this.lowPrice : 0.0;

		// A zero or NaN span (flat data or unset bounds) falls back to 100. With high equal to
		// low, every price then plots on the bottom edge.
		if (!(value > 0.0)) value = 100;
		return (float)(height / value);
	}
	
	public final void setPrices(double last, double prev)
	{
		this.lastPrice = last;
		this.prevPrice = prev;
		// Example: last 12.5 and prev 12 give 0.5 (rising colours). Equal prices, or either one
		// NaN, give 0 (grey).
		this.change = !Double.isNaN(this.lastPrice) && !Double.isNaN(this.prevPrice) && this.lastPrice != this.prevPrice ? this.lastPrice - this.prevPrice : 0;
		// Bounds are recomputed only by this call; after changing points, call updateRange or
		// setPrices so the bounds include them.
		this.updateRange();
		this.updateCount++;
	}
}
