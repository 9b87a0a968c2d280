/*
 * Animates an axis's current range from a start min/max to an end min/max. attach looks up the
 * chart context from the service provider. The caller sets the start and end fields and starts
 * animator; each update writes an interpolated range, and the end of a run commits the exact end
 * values and notifies the range's observers. animating tracks whether a run is in progress, and
 * detach cancels any run and drops the target.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import framework.Attachable;

import app.chart.list.BaseRange;
import app.chart.list.Range;

import app.chart2.AxisBase;
import app.chart2.ChartContext;
import app.chart2.AxisCore;

import numeric.NumericKind;

import services.ServiceProvider;

public final class RangeAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, Attachable {

    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    public ChartContext target;
    /**
     * startX and endX are the start and end of the range's minimum, and startY and endY the start
     * and end of its maximum.
     */
    public double startX, startY, endX, endY;
    public boolean animating;
    public boolean attached;

    public RangeAnimator(){
        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
    }


    @Override
    public final void onAnimationStart(Animator animation) {
        this.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.animating = false;

        // Converts the end values through the range's own kind, so min and max are stored in its
        // value type, then notifies observers with both the old and the new bounds.
        AxisCore controller = (AxisCore)this.target;
        double l = this.endX;
        double r = this.endY;
        BaseRange range = (BaseRange) controller.currentRange;
        NumericKind kind = (NumericKind) range.kind;
        Comparable min = (Comparable) kind.fromDouble(l);
        Comparable max = (Comparable) kind.fromDouble(r);
        Comparable oldMin = range.min;
        Comparable oldMax = range.max;
        range.min = min;
        range.max = max;
        range.notifyObservers(oldMin, oldMax, min, max, 0);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Linear interpolation by the animated fraction: for example startX 0, endX 10 and
        // fraction 0.25 give a minimum of 2.5.
        float factor = animation.getAnimatedFraction();
        double l = this.startX + (this.endX - this.startX) * factor;
        double r = this.startY + (this.endY - this.startY) * factor;
        AxisCore controller = (AxisCore)this.target;
        Range range = controller.currentRange;
        ((BaseRange) range).setMinMaxDouble(l, r);
    }

    @Override
    public final void attach(final ServiceProvider context) {
        this.target = (ChartContext) context.getService(AxisBase.class);
        this.attached = true;
    }

    @Override
    public final void detach() {
        // The animator is cancelled before target is cleared, because listener calls from a
        // running animation still read target.
        this.animator.cancel();
        this.target = null;
        this.attached = false;
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }
}
