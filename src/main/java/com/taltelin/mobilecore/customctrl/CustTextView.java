/*
 * Draws an optional rectangular border over the TextView's normal rendering. The colour and width
 * come from layout attributes or are set later through the public fields, and nothing is drawn
 * while either of them is zero.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res.AttrIds;

/**
 * Label that can draw a border of borderWidth pixels in borderColor around itself.
 */
public class CustTextView extends TextView {
	public int borderColor = 0;
	public int borderWidth = 0;
	private final Paint borderPaint = new Paint();

	public CustTextView(Context context) {
		this(context, null);
	}

	public CustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.CustTextView);
			this.borderColor = typedArray.getColor(AttrIds.CustTextView_borderColor, 0);
			// getDimensionPixelSize turns a dimension such as dp into whole pixels, so borderWidth
			// is always held in pixels.
			this.borderWidth = typedArray.getDimensionPixelSize(AttrIds.CustTextView_borderWidth, 0);
			typedArray.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0 && borderColor != 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// The stroke is centred on its line, so it is inset by half its width to stay inside.
			float half = borderWidth / 2f;
			// With borderWidth 4 on a 100x40 view, the rectangle runs from 2,2 to 98,38 and the
			// stroke covers pixels 0 to 4 at each edge.
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
		}
	}
}
