package com.scichart.charting.visuals.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for RotateLinearLayout of the SciChart charting library (commercial, not served by any
 * registry). A LinearLayout that axis marker annotations inflate around their label; when
 * setShouldRotate(true) is set it stands its content on its side (turned 90 degrees clockwise),
 * as a marker on a vertical axis needs, measuring with width and height swapped.
 */
public class RotateLinearLayout extends LinearLayout {
    private boolean shouldRotate;

    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setShouldRotate(boolean shouldRotate) {
        if (this.shouldRotate != shouldRotate) {
            this.shouldRotate = shouldRotate;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!shouldRotate) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!shouldRotate) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // The children are laid out in the unrotated frame, height by width.
        super.onLayout(changed, 0, 0, b - t, r - l);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!shouldRotate) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.translate(getWidth(), 0);
        canvas.rotate(90);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
