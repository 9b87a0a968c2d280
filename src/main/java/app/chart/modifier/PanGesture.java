package app.chart.modifier;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.chart.base.SuspendLock;
import app.chart.list.BaseRange;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart2.AxisBase;
import app.chart2.Axis;
import app.chart2.AxisCore;
import app.chart2.UpdatePolicy;
import app.chart2.ViewportHelper;
import app.text.StringUtils;
import app.gesture.GestureConfig;
import app.flags.BitFlags;
import app.widget2.AnnotationHostSurface;
import chart.ChartSurface;

import java.util.Iterator;
import java.util.Objects;

/**
 * Pans or zooms the single axis that was hit on touch-down. hitSeries holds that axis until the
 * touch ends or is cancelled.
 */
public final class PanGesture extends GestureModifierBase {
    public boolean verticalDrag;
    public final int targetAxis;
    public AxisBase hitSeries;
    public int dragMode = 1;
    public final RectF hitRect = new RectF();

    public int scrollMode;

    public PanGesture() {
        this.targetAxis = 1;
        this.scrollMode = 5;
    }

    public final boolean handleScroll(MotionEvent event, MotionEvent event2, float x, float y) {

        // No axis was hit on down, so the scroll is not consumed.
        if (hitSeries == null)
            return false;
        {
            // resume runs in finally so a throw during pan or zoom never leaves the axis
            // suspended.
            SuspendLock token = new SuspendLock((AxisCore) hitSeries);

            try {
                if (dragMode == 1) {
                    scrollSeries(x, y, verticalDrag, hitSeries);
                } else {
                    // onScroll distances are previous minus current position, so negating makes
                    // the zoom follow the finger.
                    float dist = ((Axis) hitSeries).isHorizontal()
                            ? -x
                            : -y;
                    ((Axis) hitSeries).applyZoom(dist, this.scrollMode);
                }
            } finally {
                token.release();
            }
        }
        return true;
    }
    public final void scrollSeries(float panX, float panY, boolean vertical, AxisBase axis) {
        AxisCore core = (AxisCore) axis;
        // With the Always policy, currentRange itself is not moved. The pan is applied to a clone,
        // and only xRange gets new bounds derived from both ranges.
        if (core.getAnimation() == UpdatePolicy.Always) {
            Range shadowRange = BufferRegistry.cloneOrNull(core.currentRange);
            applyPan(shadowRange, panX, panY, vertical, axis);
            BaseRange totalRange = (BaseRange) core.xRange;
            double currMin = shadowRange.getMinAsDouble();
            double currMax = shadowRange.getMaxAsDouble();
            Range currentRange = core.currentRange;
            double minSeriesNumber = currentRange.getMinAsDouble();
            double maxSeriesNumber = currentRange.getMaxAsDouble();
            double totalMax = 0.0D;
            double totalMin = 0.0D;
            if (totalRange != null) {
                // With no xRange, both totals stay 0.
                totalMax = (Double) totalRange.max;
                totalMin = (Double) totalRange.min;
            }

            // recompute xRange so that the current range maps onto the panned one
            double From = (maxSeriesNumber * totalMin + (minSeriesNumber + minSeriesNumber * totalMax)) / (totalMin + 1.0D + totalMax);
            double To = (maxSeriesNumber + minSeriesNumber * totalMax) / (totalMax + 1.0D);
            double Min = (currMin - From) / (-To + From);
            double Max = (currMax - To) / (To - From);
            if (totalRange != null)
                totalRange.setMinMaxDouble(Min, Max);

        }
        else {
            applyPan(core.currentRange, panX, panY, vertical, axis);
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return hitTestSeries(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return handleScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final void onTouchCancelled() {
        this.hitSeries = null;
    }
    @Override
    public final void onTouchEnded() {
        this.hitSeries = null;
    }
    public final void applyPan(Range range, float x, float y, boolean vertical, AxisBase axis) {
        Axis axis2 = (Axis) axis;
        Range unpanned = BufferRegistry.cloneOrNull(((AxisCore) axis).currentRange);
        ViewportHelper vh = axis2.transform;
        // Same sign flip as handleScroll. Only the component along the axis's orientation is used.
        float pos = -(axis2.isHorizontal() ? x : y);

        double newMin;
        // The vertical branch takes the first bound from the unpanned range and the second from
        // the panned clone. The other branch does the reverse, so only one end moves.
        if (vertical) {
            Range shadow = BufferRegistry.cloneOrNull(range);
            vh.panRange(shadow, pos);
            newMin = range.getMinAsDouble();
            double newMax = shadow.getMaxAsDouble();
            // Applied only when first < second. An inverted, empty or NaN-first result leaves the
            // range untouched.
            if (Double.compare(newMin, newMax) < 0)
                ((BaseRange)range).setMinMaxDouble(newMin, newMax);
        }
        else  {
            Range shadow = BufferRegistry.cloneOrNull(range);
            vh.panRange(shadow, pos);

            newMin = shadow.getMinAsDouble();
            double newMax = range.getMaxAsDouble();
            if (Double.compare(newMin, newMax) < 0)
                ((BaseRange)range).setMinMaxDouble(newMin, newMax);
        }
        AxisCore core = (AxisCore) axis;
        if (core.getAnimation() != UpdatePolicy.Always) {

            boolean xChanged;
            boolean yChanged;
            // targetAxis is fixed at 1. Ordinal 1 uses the cached range, 2 uses yRange, anything
            // else uses computeRange(false).
            int index = BitFlags.ordinal(this.targetAxis);

            Range target3 = index != 1
                    ? index != 2
                    ? axis2.computeRange(false)
                    : core.yRange
                    : axis2.getCachedRange();

            Range from = unpanned;
            // scrollMode is 5 by default. Mode 1 skips this limit pass, mode 3 keeps max, mode 4
            // keeps min, and mode 2 resets to from and pans again.
            if (this.scrollMode != 1) {

                // The union with the target range shows whether the pan went past the target
                // limits. A changed min or max marks that side.
                BaseRange transition = (BaseRange) BufferRegistry.cloneOrNull(range);
                BaseRange rec = (BaseRange)target3;
                transition.union(rec.min, rec.max);

                BaseRange focus = (BaseRange)range;
                xChanged = (transition.min.compareTo(focus.min) != 0);
                yChanged = (transition.max.compareTo(focus.max) != 0);
                boolean rangeChange = vertical ? yChanged : xChanged;
                if (rangeChange) {
                    if (vertical) {
                        if (this.scrollMode != 3 && !Objects.equals(focus.max, transition.max)) {
                            Comparable oldMax = focus.max;
                            ((BaseRange)range).max = transition.max;
                            ((BaseRange)range).notifyObservers(((BaseRange) range).min, oldMax, ((BaseRange) range).min, ((BaseRange)range).max, 1);
                        }

                        if (this.scrollMode == 2) {
                            focus.setRange(from);
                            Range shadow = BufferRegistry.cloneOrNull(range);
                            vh.panRange(shadow, pos);
                            newMin = shadow.getMinAsDouble();
                            double newMax = range.getMaxAsDouble();
                            if (Double.compare(newMin, newMax) < 0) {
                                ((BaseRange)range).setMinMaxDouble(newMin, newMax);
                            }
                        }
                    } else {
                        if (this.scrollMode != 4) {
                            focus.setMin(transition.min);
                        }
                        if (this.scrollMode == 2) {
                            focus.setRange(from);
                            Range shadow = BufferRegistry.cloneOrNull(range);
                            vh.panRange(shadow, pos);
                            newMin = range.getMinAsDouble();
                            double newMax = shadow.getMaxAsDouble();
                            if (Double.compare(newMin, newMax) < 0) {
                                ((BaseRange)range).setMinMaxDouble(newMin, newMax);
                            }
                        }
                    }
                }
            }

        }
    }



    public final boolean hitTestSeries(MotionEvent event) {
        GestureConfig config = this.currentEvent;
        boolean isMaster = config.isMaster;
        float first = event.getX();
        float second = event.getY();
        PanGesture target;

        if (!isMaster) {
            androidx.activity.o_2.r(StringUtils.cast(PanGesture.class, config.source));
            target = null;
        } else {
            target = this;
        }

        boolean result = false;

        if (target != null) {
            // The first axis whose bounds contain the point wins, so list order settles overlaps.
            Iterator axes = target.getXAxisList().iterator();

            while (axes.hasNext()) {
                AxisBase current = (AxisBase) axes.next();
                RectF axisRect = target.hitRect;
                ChartSurface surface = target.surface;

                Axis adapter = (Axis) current;
                AnnotationHostSurface view = (AnnotationHostSurface) adapter.view;
                StringUtils.getRelativeBounds(view, surface, axisRect);

                boolean isHorizontal = adapter.isHorizontal();
                // collapse an inverted rect onto its centre line
                float height = axisRect.height();
                if (isHorizontal && height < 0.0F) {
                    // Example: top 10 and bottom 4 give height -6. Both become 7, an empty rect,
                    // which RectF.contains never matches.
                    axisRect.bottom = (axisRect.top -= (0.0F - height) / 2.0F) + 0.0F;
                }
                float width = axisRect.width();
                if (!isHorizontal && width < 0.0F) {
                    axisRect.right = (axisRect.left -= (0.0F - width) / 2.0F) + 0.0F;
                }

                if (axisRect.contains(first, second)) {
                    target.hitSeries = adapter;
                    float left = axisRect.left;
                    float top = axisRect.top;
                    float right = axisRect.right;
                    float bottom = axisRect.bottom;
                    float halfWidth = axisRect.width() / 2.0F;
                    float halfHeight = axisRect.height() / 2.0F;
                    boolean hitControlPoint;

                    // The control area is the left half of a horizontal axis or the top half of a
                    // vertical one. A touch outside it sets verticalDrag, which picks which bound
                    // applyPan moves.
                    if (isHorizontal) {
                        hitControlPoint = first >= left && first <= left + halfWidth && second >= top && second <= bottom;
                    } else {
                        hitControlPoint = first >= left && first <= right && second >= top && second <= top + halfHeight;
                    }

                    target.verticalDrag = !hitControlPoint;
                    result = true;
                    break;
                }
            }
        }

        if (!isMaster && result) {
            this.verticalDrag = target.verticalDrag;
            // Uses the first X axis in the list.
            this.hitSeries = (AxisBase) this.getXAxisList().iterator().next();
        }

        return result;
    }
}
