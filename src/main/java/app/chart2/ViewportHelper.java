/*
 * Wraps one untyped target and casts it for each call. computeOutcode needs a RectF, panRange
 * needs an AxisCoordinateOptions and the int callback needs an AxisLabelView, while the other
 * listener callbacks call o() on an a_2. Each call must match the target the helper was built
 * with. The no-argument constructor stores a new ThreadLocal as the target.
 */
package app.chart2;

import android.graphics.RectF;

import coordinates.AxisCoordinateOptions;
import framework.ItemListener;
import framework.ModeListener;
import framework.PropertyListener;
import framework.SelectionListener;
import framework.ValueListener;
import app.chart.list.BaseRange;
import app.chart.list.Range;

public final class ViewportHelper
        implements PropertyListener, ValueListener, ItemListener, SelectionListener, ModeListener {
    public final Object target;

    public ViewportHelper() {
        target = new ThreadLocal<>();
    }

    public ViewportHelper(Object target) {
        this.target = target;
    }

    /** Clipping code of a point against the target rectangle. */
    public final byte computeOutcode(float x, float y) {
        // Bits: 1 when left of left, 2 when right of right, 4 when y is past bottom, 8 when y is
        // above top; points on an edge count as inside. Example: rect 0,0,100,50 and point (-5,
        // 60) give 1|4 = 5.
        byte code = 0;
        if (x < ((RectF) target).left) {
            code = 1;
        } else if (x > ((RectF) target).right) {
            code = 2;
        }
        if (y > ((RectF) target).bottom) {
            code |= 4;
        } else if (y < ((RectF) target).top) {
            code |= (byte) 8;
        }
        return code;
    }

    /**
     * Derive shifted range.
     */
    public final void panRange(Range range, float offset) {
        AxisCoordinateOptions calculator = (AxisCoordinateOptions) target;
        double origin = calculator.getDataValue(0.0F);
        // The offset becomes a data delta relative to coordinate 0. With values 10 at 0 and 14 at
        // 20 the delta is 4, so 0..100 becomes 4..104, or -4..96 when flipped.
        double delta = calculator.getDataValue(offset) - origin;
        if (calculator.flipped) delta = -delta;
        double min = range.getMinAsDouble() + delta;
        double max = range.getMaxAsDouble() + delta;
        ((BaseRange) range).setMinMaxDouble(min, max);
    }

    @Override
    public final void onChanged() {
        ((com.scichart.charting.visuals.renderableSeries.a_2) target).o();
    }

    @Override
    public final void onValueChanged() {
        ((com.scichart.charting.visuals.renderableSeries.a_2) target).o();
    }

    @Override
    public final void onValueChanged(int resId) {
        ((AxisLabelView) target).setBackgroundResource(resId);
    }

    @Override
    public final void onBooleanValueChanged(boolean value) {
        ((com.scichart.charting.visuals.renderableSeries.a_2) target).o();
    }

    @Override
    public final void onPropertyChanged(Object oldValue, Object newValue) {
        ((com.scichart.charting.visuals.renderableSeries.a_2) target).o();
    }
}
