/*
 * Turns drags and flings on a chart into axis zoom calls along a chosen direction. onDown stops
 * any running fling and decides whether later scroll and fling events are handled, based on
 * whether a surface is present and the touch is in bounds. A drag passes its distance straight to
 * scrollBy. A fling starts a decelerating Scroller, and each frame tick then feeds scrollBy the
 * distance the Scroller moved since the last tick. scrollBy runs with the surface suspended and
 * zooms X axes, Y axes or both, depending on direction. The Scroller exists only between attach
 * and detach.
 */
package app.chart.modifier;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.chart.base.SuspendLock;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart5.FrameTick;
import app.resources.ids.AxisDirection;
import services.ServiceProvider;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DirectionalModifier extends GestureModifierBase {
    public boolean animateZoom;
    public AxisDirection direction;
    public boolean canScroll;
    public Scroller scroller;
    public int flingX;
    public int flingY;
    public int axisIndex;

    public DirectionalModifier() {
    }

    @Override
    public final void attach(ServiceProvider serviceProvider) {
        super.attach(serviceProvider);
        this.scroller = new Scroller(this.surface.getContext(), new DecelerateInterpolator());
    }

    @Override
    public final void detach() {
        super.detach();
        this.scroller = null;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Stopping the scroller here means a new touch halts any fling in progress, so frame ticks
        // stop feeding it.
        this.scroller.forceFinished(true);
        this.canScroll = (this.surface != null) && (this.currentEvent.isInBounds);
        return this.canScroll;
    }

    @Override
    public final boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        if (!this.canScroll) return false;
        // The fling starts from the first event's position with unbounded limits. flingX and
        // flingY then hold that start, so the first tick measures from it.
        this.scroller.fling(Math.round(firstEvent.getX()), Math.round(firstEvent.getY()), Math.round(velocityX), Math.round(velocityY), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (scroller.computeScrollOffset()) {
            this.flingX = scroller.getStartX();
            this.flingY = scroller.getStartY();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.canScroll) {
            this.scrollBy(distanceX, distanceY);
            return true;
        } else {
            return false;
        }
    }

    public final void scrollBy(float x, float y) {
        SciChartSurface chartSurface = (SciChartSurface) this.surface;
        SuspendLock token = new SuspendLock(chartSurface);

        try {

            Iterator axisIterator;
            boolean isHorizontal;
            // Every direction other than YDirection, including XyDirection, zooms X axes. Only
            // axes whose orientation matches findMatchingXAxis are touched, each with the negated
            // distance along that orientation and with axisIndex.
            if (direction != AxisDirection.YDirection) {
                axisIterator = this.getXAxisList().iterator();
                AxisBase axis = findMatchingXAxis();
                isHorizontal = ((Axis) axis).isHorizontal();

                while (axisIterator.hasNext()) {
                    axis = (AxisBase) axisIterator.next();
                    Axis current = (Axis) axis;
                    if (current.isHorizontal() != isHorizontal) continue;
                    current.applyZoom(isHorizontal ? -x : -y, this.axisIndex);
                }

            }


            if (this.direction == AxisDirection.XDirection) {
                if (this.animateZoom) {
                    SciChartSurface xSurface = (SciChartSurface) this.surface;
                    SuspendLock xToken = new SuspendLock(xSurface);

                    try {
                        xSurface.g(null, 0L);
                    } finally {
                        xToken.release();
                    }
                }

            } else {
                // Reached for every direction except XDirection, so XyDirection zooms both axis
                // sets. Y axes take the distance unnegated with mode 1. While the service registry
                // is detached, the empty list means nothing is zoomed.
                axisIterator = (serviceRegistry.attached ? this.surface.getYAxes() : Collections.emptyList()).iterator();

                // This outer loop runs once; the break ends it after the inner loop finishes.
                while (true) {
                    while (axisIterator.hasNext()) {
                        AxisBase yAxis = (AxisBase) axisIterator.next();
                        Axis current = (Axis) yAxis;
                        isHorizontal = current.isHorizontal();
                        current.applyZoom(isHorizontal ? x : y, 1);
                    }
                    break;
                }
            }

        } finally {
            token.release();
        }

    }

    @Override
    public final void onModifierEvent(FrameTick frameTick) {
        if (scroller != null  && this.scroller.computeScrollOffset()) {
            int currentX = this.scroller.getCurrX();
            int currentY = this.scroller.getCurrY();
            // The distance is last position minus current, matching the drag convention. If flingX
            // is 100 and the Scroller is at 130, scrollBy gets -30, the same as a finger dragged
            // 30 pixels right.
            this.scrollBy(this.flingX - currentX, this.flingY - currentY);
            this.flingX = currentX;
            this.flingY = currentY;
        }
    }
}
