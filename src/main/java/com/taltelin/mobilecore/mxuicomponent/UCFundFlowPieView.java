/*
 * Draws a stock's money flow as a ring chart. The chart has three thin guide circles and a pie of
 * colored slices covered by a filled inner disc. A caption and the formatted net amount sit in the
 * center, and an optional leader line with a percentage marks each slice. Callers fill inValues,
 * outValues, inColors and outColors, then call recalculate. recalculate sums both sides, sets
 * netAmount, rebuilds the parallel percents and colors lists, and calls onUpdate to invalidate the
 * view. onDraw reads percents and colors under the percents lock. Outflow slices come first, then
 * inflow slices in reverse order, starting at twelve o'clock and running clockwise.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.res.ResourceIds;
import app.res.StringResIds;

import java.util.ArrayList;

import app.login.BaseView;

import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * 个股资金流向饼图
 */
public class UCFundFlowPieView extends BaseView {
    /**
     * 是否显示标签
     */
    public final boolean showLabels;
    /**
     * 字号
     */
    public final int textSize;
    
    /**
     * Parallel lists: percents[i], from 0 to 100, is slice i's share and colors[i] is its fill.
     * recalculate always adds to both together, so they stay the same length.
     */
    public final ArrayList<Double> percents = new ArrayList<Double>();
    public final ArrayList<Integer> colors = new ArrayList<Integer>();
    
    // 记录所有流入和流出
    public final ArrayList<Double> inValues = new ArrayList<Double>();
    public final ArrayList<Double> outValues = new ArrayList<Double>();
    public final ArrayList<Integer> inColors = new ArrayList<Integer>();
    public final ArrayList<Integer> outColors = new ArrayList<Integer>();
    
    /**
     * In-sum minus out-sum from the last recalculate; its sign picks the center caption.
     */
    public double netAmount = 0.00;
    
    /**
     * 计算数值占总数的百分比
     * 
     * @param turnover 数值
     * @param total 总数
     * @return 结果
     */
    public static double percentOf(double turnover, double total) {
        double percent = Double.NaN;

        // Returns NaN for NaN input, a negative total, or a part larger than the total. Otherwise
        // it keeps the percentage only when it is above 0.1. For example, 30 of 200 gives 15.0,
        // while 0.1 of 200 gives 0.05, which becomes NaN; 0 of 0 is also NaN.
        if (Double.isNaN(turnover) || Double.isNaN(total) || total < 0 || turnover > total) {
            percent = Double.NaN;
        }
        else {
            percent = turnover / total * 100;
            if (percent > 0.1) {    //有小于0.1%的不显示
                percent = percent;
            } 
            else {
                percent = Double.NaN;
            }
        }

        return percent;
    }
    
    public UCFundFlowPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showLabels = true;
        this.textSize = 18;
        return;
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        return;
    }
    
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        return;
    }
    
    @Override
    public final void onUpdate() {
    	// Lets onDraw run for this container even if the base class marks it as not drawing, then
    	// requests a redraw.
    	this.setWillNotDraw(false);
    	this.invalidate();
        
        return;
    }
    
    /**
     * 防止重复绘制
     */
    public boolean drawing = false;
 
    @Override
    public final void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	// Returns at once while the drawing flag from a pass that has not finished is still set;
    	// the flag is cleared at the end of the pass.
    	if(drawing){
    		return;
    	}
    	drawing = true;
    	
        int w = getWidth();
        int h = getHeight();
        float centerX = (float) w / 2;
        float centerY = (float) h / 2;
    	
        /**
         * 画3条圈
         */
        float radiusX = Math.min(w, h) - MarketUtils.settings.dpToPx(60);
        int size = 3;
        int increment = 12;
        for(int i=0;i<size;i++){
        	Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(MarketUtils.settings.dpToPx(1));
            paint1.setColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_FFPIE));
            
            float boundX = (MarketUtils.settings.dpToPx((i + 1) * increment) + radiusX) / 2;
            canvas.drawCircle(centerX, centerY, boundX, paint1);
        }
        
        /**
         * 画饼
         */
        float border = Math.min(w, h) / 2.0f - MarketUtils.settings.dpToPx(30);
        RectF rect = new RectF(
				centerX - border, 
				centerY - border, 
				centerX + border, 
				centerY + border);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Each slice sweeps p/100 × 360 degrees from the previous slice's end; -90 is twelve
        // o'clock and a positive sweep runs clockwise.
        float startAngle = -90.0f;  //顺时针旋转角度，0度与x轴正方向同一方向
        int deg = 180;  //半圆的角度，乘以2得到整圆的角度
        
        /**加锁**/
        synchronized(percents){
	        for(int i=0;i < percents.size();i++){
	        	float p = percents.get(i).floatValue() / 100.0f;
	        	float a = p * deg * 2;
		        paint.setColor(colors.get(i).intValue());
		        canvas.drawArc(rect, startAngle, a, true, paint);
		        startAngle += a;
	        }
        }
        
        /**
         * 画内圈
         */
        float radius = Math.min(w, h) / 2.0f - MarketUtils.settings.dpToPx(37);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        canvas.drawCircle(centerX , centerY , radius , paint);
        
        /**
         * 画文本
         */
        String textA = MarketUtils.getStringRes(
        		StringResIds.LBL_FF
        		);
        String textB = MarketUtils.getStringRes(
        		StringResIds.LBL_NET_FUNDIN
        		);
        String textC = MarketUtils.getStringRes(
        		StringResIds.LBL_NET_FUNDOUT
        		);
        // A positive net shows the net-inflow caption, a negative net shows the net-outflow
        // caption, and zero (or NaN, where both tests fail) shows the plain caption.
        String sameline = "";
        if(netAmount > 0) sameline = textB;
        else sameline = textA;
        if(netAmount < 0) sameline = textC;
        
        String textShow = ValueFormatter.formatByType(
        		QuoteField.FormatAFEFF, 
        		netAmount, 
        		Integer.MIN_VALUE);
        
        // The caption uses textSize + 6 dp with its baseline at the center; the amount below uses
        // textSize dp, with its baseline lower by its own size plus 10 dp.
        int size0 = MarketUtils.settings.dpToPx(textSize + 6);
        Paint paint1 = new Paint();  
        paint1.setColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP));  
        paint1.setTextSize(size0);  
        paint1.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(sameline, centerX, centerY , paint1);  
        
        int size1 = MarketUtils.settings.dpToPx(textSize);
        int offset = MarketUtils.settings.dpToPx(10);
        Paint paint2 = new Paint();  
        paint2.setColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));  
        paint2.setTextSize(size1);  
        paint2.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(textShow, centerX, centerY + size1 + offset, paint2); 

        // 画标签
        if(showLabels){
        	int separate = 30;
        	int padding = 15;
        	// r equals the pie radius, so each leader starts on the slice edge at the slice's
        	// middle angle. It runs 15 dp further outward, then turns horizontal to bx.
        	float r = Math.min(w, h) / 2.0f - MarketUtils.settings.dpToPx(separate);
            float r1 = r + MarketUtils.settings.dpToPx(padding);
            //线段角度
	        startAngle = -90.0f;
	        //左边文字距离边界的距离
	        float boundDistance = (centerX - r) / 2;
	        //1. 线段起点、终点 2. 方向 3. 文字
        	synchronized(percents){
        		
        		for(int i=0;i < percents.size();i++){
		        	float p = percents.get(i).floatValue();
		        	float a = p / 100.0f * deg * 2;
		        	float amid = startAngle + a/2;
		        	
		        	float x1 = (float) (centerX + r * Math.cos(Math.toRadians(amid)));
		        	float y1 = (float) (centerY + r * Math.sin(Math.toRadians(amid)));
		        	float cx1 = (float) (centerX + r1 * Math.cos(Math.toRadians(amid)));
		        	float cy1 = (float) (centerY + r1 * Math.sin(Math.toRadians(amid)));
	
		        	boolean left = x1 > cx1;
		        	// left is true when the slice middle lies on the left half. bx sits halfway
		        	// between the view edge and the pie on that side; in the 300 px example, that
		        	// is 15 or 285.
		        	float bx = left ? boundDistance : w - boundDistance;
	
		        	Path path = new Path();   
		            path.moveTo(x1, y1);           
		            path.lineTo(cx1, cy1);  
		            path.lineTo(bx, cy1);   
		          
		            Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);  
	                paint3.setStyle(Paint.Style.STROKE);  
	                // Uses color 0 when colors is shorter than percents.
	                paint3.setColor(i < colors.size() ? colors.get(i) : 0);  
	                paint3.setStrokeWidth(2);  
	                canvas.drawPath(path, paint3);  
	            
	                // 文字  
		        	String ts = String.format("%.2f%%", p);
		        	int size2 = MarketUtils.settings.dpToPx(textSize);
			        Paint paint4 = new Paint();  
			        paint4.setColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));  
			        paint4.setTextSize(size2);  
			        
			        // The text sits 5 px past the line end and is right-aligned on the left side,
			        // so it grows away from the pie. Its baseline is half a text height below the
			        // elbow.
			        float tx = bx + (left ? -1 : 1) * 5;
			        float ty = cy1 + size2/2;
			        paint4.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
			        canvas.drawText(ts, tx, ty , paint4); 
			        
			        startAngle += a;
		        }
            
        	}
        }
        
        drawing = false;
        
    }
    
    /**
     * 重新计算
     */
    public final void recalculate(){
    	
    	double in = 0.0;
    	double out = 0.0;
    	// Each side is summed under its own lock. Null entries in either list would fail at
    	// doubleValue.
    	synchronized(inValues){
    		for(Double d : inValues){
    			in = in + d.doubleValue();
    		}
    	}
    	synchronized(outValues){
    		for(Double d : outValues){
    			out = out + d.doubleValue();
    		}
    	}
    	
    	// Each slice is a share of all flow, not of one side. For example, in = 200 and 100 and
    	// out = 100 give a total of 400 and a net of 200. The slices are then 25% out, followed by
    	// 25% (the 100) and 50% (the 200) in.
    	double total = in + out;
    	netAmount = in - out;
    	
    	//计算百分比
    	/**加锁**/
    	synchronized(percents){
	    	// Locks are taken in the order percents, then colors, then the value lists. Other code
	    	// that takes several of these locks should keep this order.
	    	synchronized(colors){
		    	if(percents.size() > 0) {
		    		percents.clear();
		    	}
		    	
		    	if(colors.size() > 0){
		    		colors.clear();
		    	}
		    	
		    	synchronized(outValues){ 
		    		int length = outValues.size();
		    		
			    	for(int i=0;i < length;i++){
			    		double value = outValues.get(i).doubleValue();
			    		// Outflow value i uses outColors[i], or red when there is no color for it.
			    		int color = i < outColors.size() ? outColors.get(i).intValue() : Color.RED;
			    		double per = percentOf(value, total);
			    		if(!Double.isNaN(per)){
				    		percents.add(Double.valueOf(per));
				    		colors.add(Integer.valueOf(color));
			    		}
			    	}
		        }
		    	
		    	
		    	synchronized(inValues){ 
			    	int colorOffset = 0;
			    	int valueCount = inValues.size();
			    	int colorCount = inColors.size();
			    	// Aligns the inflow values with the end of inColors. With 2 values and 4
			    	// colors, the offset is 2 and value i uses inColors[i+2]. With fewer colors
			    	// than values, the offset is 0 and any missing index gets green.
			    	int dv = colorCount - valueCount;
			    	if(dv < 0){
			    		colorOffset = 0;   //绿色太多，不显示
			    	}else{
			    		colorOffset = dv;
			    	}
			    	
			    	for(int i= valueCount - 1 ;i >= 0;i--){
			    		double value = inValues.get(i).doubleValue();
			    		int index = i + colorOffset;
			    		int color = index < 0 || index >= inColors.size() ? Color.GREEN : inColors.get(index).intValue();
			    		double per = percentOf(value, total);
			    		if(!Double.isNaN(per)){
				    		percents.add(Double.valueOf(per));
				    		colors.add(Integer.valueOf(color));
			    		}
			    	}
		    	}
		    	
		    	// When nothing survives percentOf (all values tiny, zero, or a zero total), a full
		    	// light-gray ring is drawn instead.
		    	if(percents.size() == 0){
		    		percents.add(100.0);
		    		colors.add(Color.LTGRAY);
		    	}
	    	}
    	}
    	
    	// Called after all locks are released so onDraw can take the percents lock.
    	onUpdate();
        return;
    }
}
