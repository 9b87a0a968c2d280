/*
 * Draws a horizontal bar split at ratio times the width, positive color on the left and negative
 * on the right. When ratio is NaN the whole bar is neutral.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class UCBSBarView extends View {
	public int positiveColor = Color.GREEN;
	public int negativeColor = Color.RED;
	public int neutralColor = Color.LTGRAY;

	public double ratio = Double.NaN;

	public UCBSBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();
		Paint p = new Paint();
		int dividerX = w;
		if (Double.isNaN(ratio)) {
			dividerX = 0;
			p.setColor(neutralColor);
		} else {
			// The product is truncated. A width of 200 with ratio 0.3 puts the split at x = 60.
			dividerX = (int) (ratio * w);
			p.setColor(positiveColor);
			canvas.drawRect(0, 0, dividerX, h, p);
			p.setColor(negativeColor);
		}
		canvas.drawRect(dividerX, 0, w, h, p);
	}

}
