/*
 * Pinch-zoom modifier. A ScaleGestureDetector created on attach receives every touch, and each
 * onScale call turns the detector's scale factor into a fractional zoom, then rescales the X
 * and/or Y axes around the gesture's focus point. In mode 0, which the constructor produces, the
 * amount 1 - scaleFactor is split between X and Y in proportion to how fast the span changed along
 * each, so a mostly horizontal pinch mostly zooms X. Both amounts are doubled by zoomFactor.
 * applyZoom then shares each axis's change between its two ends according to where the focus lies.
 */
package app.chart.modifier;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ScaleGestureDetector;

import app.resources.ids.AxisDirection;
import framework.BoolProperty;
import app.chart.list.BufferRegistry;
import app.chart.list.Range;
import app.chart2.Axis;
import app.gesture.GestureConfig;
import chart.ChartSurface;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LegendModifier extends ChartModifier implements ScaleGestureDetector.OnScaleGestureListener {
    public final float zoomFactor = 2.0f;
    public final AxisDirection zoomDirection;
    /**
     * new ZoomState(0, 0) yields mode 0, so onScale takes the velocity-weighted branch.
     */
    public final ZoomState zoomState;
    public final PointF focusPoint;
    public ScaleGestureDetector scaleDetector;

    public LegendModifier() {
        this.zoomDirection = AxisDirection.XyDirection;
        this.zoomState = new ZoomState(0, 0);
        this.focusPoint = new PointF();
    }

    @Override
    public final void attach(services.ServiceProvider serviceProvider) {
        super.attach(serviceProvider);
        // getContext returns the surface's context here, because super.attach has already marked
        // the registry attached.
        this.scaleDetector = new ScaleGestureDetector(this.getContext(), this);
    }

    @Override
    public final void detach() {
        this.scaleDetector = null;
        this.surface = null;
        this.serviceRegistry.detach();
    }

    @Override
    public final void onTouch(GestureConfig gestureConfig) {
        // Only the scale detector sees the event, and its result is ORed into handled.
        gestureConfig.handled = gestureConfig.handled | this.scaleDetector.onTouchEvent(gestureConfig.event);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        this.focusPoint.set(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        ZoomState zoomState = this.zoomState;

        // Calculate time-normalized scaling
        switch (zoomState.mode) {
            case 0: {
                // A zero time delta, or no span change at all (magnitude 0), leaves zoomX and
                // zoomY at their previous values, and those are applied again below.
                long timeDelta = scaleGestureDetector.getTimeDelta();
                if (timeDelta != 0L) {
                    // Example: a factor of 0.9 gives 0.1. Span changes of 30 px in X and 40 px in
                    // Y over 10 ms give velocities 3 and 4 and a magnitude of 5, so zoomX is
                    // 0.1/5*3 = 0.06 and zoomY is 0.08. The vector length, not the sum, equals
                    // 0.1.
                    float scaleFactor = 1.0f - scaleGestureDetector.getScaleFactor();
                    double velocityX = Math.abs(scaleGestureDetector.getCurrentSpanX() - scaleGestureDetector.getPreviousSpanX()) / (float) timeDelta;
                    double velocityY = Math.abs(scaleGestureDetector.getCurrentSpanY() - scaleGestureDetector.getPreviousSpanY()) / (float) timeDelta;
                    double magnitude = Math.hypot(velocityX, velocityY);
                    if (magnitude != 0.0) {
                        zoomState.zoomX = (scaleFactor / magnitude) * velocityX;
                        zoomState.zoomY = (scaleFactor / magnitude) * velocityY;
                    }
                }
                break;
            }
            default: {
                // Any mode other than 0 applies the same amount to both directions.
                zoomState.zoomY = 1.0f - scaleGestureDetector.getScaleFactor();
                zoomState.zoomX = zoomState.zoomY;
            }
        }

        // Calculate actual zoom values
        double zoomX = this.zoomState.zoomX * (double) this.zoomFactor;
        double zoomY = this.zoomState.zoomY * (double) this.zoomFactor;

        // Apply zoom to axes
        AxisDirection direction = this.zoomDirection;
        AxisDirection xDirection = AxisDirection.XDirection;
        AxisDirection xyDirection = AxisDirection.XyDirection;

        // zoomDirection is fixed at XyDirection, so both this block and the Y block below run.
        if (direction == xDirection || direction == xyDirection) {
            this.applyZoom(zoomX, this.focusPoint, this.getXAxisList());
        }

        direction = this.zoomDirection;
        AxisDirection yDirection = AxisDirection.YDirection;
        xyDirection = AxisDirection.XyDirection;

        if (direction == yDirection || direction == xyDirection) {
            // Y axes are gathered inline with the same attached guard that getXAxisList uses.
            List yAxes = this.serviceRegistry.attached ? this.surface.getYAxes() : Collections.emptyList();
            this.applyZoom(zoomY, this.focusPoint, yAxes);
        }

        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        this.focusPoint.set(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    /**
     * For each axis, the zoom is split into amounts for the two ends of its range, in proportion
     * to the focus position along the axis. The axis range is then replaced by a scaled copy.
     */
    public final void applyZoom(double zoom, PointF pointF, List axes) {
        Iterator iterator = axes.iterator();

        while (iterator.hasNext()) {
            Axis xAxis = (Axis) iterator.next();
            boolean isXAxisHorizontal = xAxis.isHorizontal();
            Rect bounds = xAxis.bounds;
            int size = isXAxisHorizontal ? bounds.width() : bounds.height();
            // For an axis whose mode is 8, size becomes the surface's full width or height when
            // the surface is set, in place of the axis bounds.
            if (xAxis.mode == 8) {
                ChartSurface surface = this.surface;
                if (surface != null) {
                    size = xAxis.isHorizontal() ? surface.getWidth() : surface.getHeight();
                }
            }

            // On vertical axes the position is measured from the bottom, as size - y.
            float position = xAxis.isHorizontal() ? pointF.x : size - pointF.y;
            // reverse works out to isHorizontal XOR inverted XOR flipState.value. A plain
            // horizontal axis therefore has reverse set.
            boolean reverse1 = (xAxis.isHorizontal() && !xAxis.inverted) || (!xAxis.isHorizontal() && xAxis.inverted);
            BoolProperty p = xAxis.flipState;

            boolean reverse = (reverse1 && !p.value) || (!reverse1 && p.value);
            // Example: width 400, focus x 100 and zoom 0.12 give a fraction of 0.25, dL 0.03 and
            // dR 0.09; with reverse set these swap to dL 0.09 and dR 0.03. A size of 0 makes the
            // fraction Infinity or NaN.
            float fraction = position / size;
            double dL = fraction * zoom;
            double dR = (1.0f - fraction) * zoom;

            if (reverse) {
                double temp = dL;
                dL = dR;
                dR = temp;
            }

            // Scaling works on a clone, so currentRange is not touched until the new range is
            // handed back.
            Range current = BufferRegistry.cloneOrNull(xAxis.currentRange);
            current.scale(dL, dR);

            // The scaled copy goes first to applyRangeLink and then to animateToRange with a zero
            // duration.
            xAxis.applyRangeLink(current);
            xAxis.animateToRange(current, 0L);
        }
    }
}
