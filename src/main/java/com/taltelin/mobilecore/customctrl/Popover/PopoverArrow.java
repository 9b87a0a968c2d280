/*
 * Draws a triangular arrow pointing up, down, left or right: it fills the triangle, then strokes
 * its two slanted edges on top of the fill. The setters only store sizes, colors and direction.
 * onDraw rebuilds the shared path from arrowSize and arrowBaseWidth on every pass.
 */
package com.taltelin.mobilecore.customctrl.Popover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.popover.PopupAlignment;

/**
 * The simple arrow object
 */
public class PopoverArrow extends View
{
	public int arrowSize;
	/**
	 * setArrowSize keeps this at twice arrowSize, so the tip sits midway along the base; for
	 * example, size 8 gives a base 16 wide with the tip at 8.
	 */
	public int arrowBaseWidth;
	public int strokeWidth;
	
	public final Paint fillPaint = new Paint();	
    
    public final Paint strokePaint;
    public final Path arrowPath;
    // the arrow direction, Up by default
    public PopupAlignment arrowDirection;
    
    public PopoverArrow(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
            
        // Both calls set the same hardware layer type, so the second call's paint is the one
        // applied to the layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, fillPaint);
        setLayerType(View.LAYER_TYPE_HARDWARE, strokePaint);
        
        arrowPath = new Path();
        arrowDirection = PopupAlignment.Up;
        
        // arrowSize and strokeWidth are still zero here, so these calls leave a zero-sized arrow
        // until a caller sets real values.
        setArrowSize(arrowSize);
        setStrokeWidth(strokeWidth);
        setStrokColor(Color.WHITE);
        setFillColor(Color.BLACK);
	}
	
	/**
	 * set the arrow direction
	 * @param _alignment
	 */
	public void setArrowDirection(PopupAlignment _alignment)
	{
		arrowDirection = _alignment;
	}
	
	@Override
	public final void onDraw(Canvas canvas)
	{
		// Each direction lays the triangle out in a box arrowBaseWidth long along the base and
		// arrowSize deep. The filled path closes on its own, and only the two slanted sides get a
		// stroke line.
		switch (arrowDirection)
		{
			case Up:
				// rewind clears the previous draw's points while keeping the path's memory;
				// without it, each draw would add another triangle to the path.
				arrowPath.rewind();
				arrowPath.moveTo(0, arrowSize);			
				arrowPath.lineTo(arrowSize, 0);			
				arrowPath.lineTo(arrowBaseWidth, arrowSize);		
				canvas.drawPath(arrowPath, fillPaint);			
				canvas.drawLine(0, arrowSize, arrowSize, 0, strokePaint);
				canvas.drawLine (arrowSize, 0, arrowBaseWidth, arrowSize, strokePaint);				
				break;
			case Down:
				arrowPath.rewind();
				arrowPath.moveTo(0, 0);			
				arrowPath.lineTo(arrowSize, arrowSize);			
				arrowPath.lineTo(arrowBaseWidth, 0);		
				canvas.drawPath(arrowPath, fillPaint);			
				canvas.drawLine(0, 0, arrowSize, arrowSize, strokePaint);
				canvas.drawLine (arrowSize, arrowSize, arrowBaseWidth, 0, strokePaint);				
				break;
			case Left:
				arrowPath.rewind();
				arrowPath.moveTo(arrowSize, 0);			
				arrowPath.lineTo(0, arrowSize);			
				arrowPath.lineTo(arrowSize, arrowBaseWidth);		
				canvas.drawPath(arrowPath, fillPaint);			
				canvas.drawLine(arrowSize, 0, 0, arrowSize, strokePaint);
				canvas.drawLine (0, arrowSize, arrowSize, arrowBaseWidth, strokePaint);				
				break;
			// Right mirrors Left: the base lies on x = 0 and the tip sits at (arrowSize,
			// arrowSize).
			case Right:				
				arrowPath.rewind();
				arrowPath.moveTo(0, 0);			
				arrowPath.lineTo(arrowSize, arrowSize);			
				arrowPath.lineTo(0, arrowBaseWidth);		
				canvas.drawPath(arrowPath, fillPaint);			
				canvas.drawLine(0, 0, arrowSize, arrowSize, strokePaint);
				canvas.drawLine (arrowSize, arrowSize, 0, arrowBaseWidth, strokePaint);				
				break;
			default:
				return ;
		}		
	}
	
	/**
	 * set the arrow size in pixels, the base width is twice the size
	 */
	public void setArrowSize(int _arrowSize)
	{
		arrowSize = _arrowSize;
		arrowBaseWidth = _arrowSize + _arrowSize;
	}
	
	/**
	 * default fill color is black
	 */
	public void setFillColor(int _fillColor)
	{
		fillPaint.setColor(_fillColor);
	}
	
	/**
	 * default stroke color is white
	 */
	public void setStrokColor(int _fillColor)
	{
		strokePaint.setColor(_fillColor);
	}
	
	/**
	 * set the stroke width of both paints
	 * @param _strokeWidth
	 */
	public void setStrokeWidth(int _strokeWidth)
	{
		strokeWidth = _strokeWidth;
		// fillPaint uses the FILL style, so its stroke width does not change how the filled path
		// looks.
		fillPaint.setStrokeWidth(strokeWidth);
		strokePaint.setStrokeWidth(strokeWidth);
	}
}
