/*
 * Touch-routing base that maps each event's masked action to one of three PointerRouter instances:
 * down, move, and up (used for both up and cancel). It ORs handleTouch's result into the config's
 * handled flag. handleTouch converts the raw position to the modifier surface's coordinates,
 * checks that the point lies inside that surface, and only then dispatches it with the config's
 * isMaster flag. Otherwise it resets both AxisGestureBase helpers. The single touchPoint is reused
 * for every event, so a PointF a router holds on to changes with the next event.
 */
package app.chart.modifier;

import android.graphics.PointF;

import app.gesture.GestureConfig;
import app.text.StringUtils;
import visuals.HitTestFlags;
import chart.layout.SurfaceView;

import com.scichart.charting.visuals.SciChartSurface;

public abstract class TouchModifierBase extends ChartModifier {
    public final PointerRouter downHandler;
    public final PointerRouter moveHandler;
    public final PointF touchPoint;
    public final PointerRouter upHandler;

    public TouchModifierBase() {
        // The point starts as NaN, which would fail the finite check in handleTouch.
        this.touchPoint = new PointF(Float.NaN, Float.NaN);
        this.moveHandler = new PointerRouter(this, 0);
        this.downHandler = new PointerRouter(this, 1);
        this.upHandler = new PointerRouter(this, 2);
    }

    @Override
    public final void onTouch(GestureConfig gestureConfig) {
        // Masked actions 0 to 3 are ACTION_DOWN, UP, MOVE and CANCEL. Other actions, such as
        // secondary pointer down or up, are ignored.
        switch (gestureConfig.event.getActionMasked()) {
            case 0: {
                gestureConfig.handled = gestureConfig.handled | this.handleTouch(gestureConfig, this.downHandler);
                return;
            }
            case 1: {
                gestureConfig.handled = gestureConfig.handled | this.handleTouch(gestureConfig, this.upHandler);
                return;
            }
            case 2: {
                gestureConfig.handled = gestureConfig.handled | this.handleTouch(gestureConfig, this.moveHandler);
                return;
            }
            // A cancel ends the drag through the same up router as a lift.
            case 3: {
                gestureConfig.handled = gestureConfig.handled | this.handleTouch(gestureConfig, this.upHandler);
            }
        }
    }

    public final boolean handleTouch(GestureConfig gestureConfig, PointerRouter handler) {
        // isDown takes the config's isMaster flag, not the action type.
        boolean isDown = gestureConfig.isMaster;
        HitTestFlags modifierSurface = this.getModifierSurface();
        // A master event passes even when isInBounds is false. A missing modifier surface or a
        // disabled modifier skips straight to the reset below.
        boolean withinBounds = modifierSurface != null && this.isEnabled() && (gestureConfig.isMaster || gestureConfig.isInBounds);

        if (withinBounds) {
            PointF point = this.touchPoint;
            point.set(gestureConfig.event.getX(), gestureConfig.event.getY());

            HitTestFlags view = this.getModifierSurface();
            SciChartSurface surface = (SciChartSurface) this.surface;
            // The bounds check below reads point after this conversion into the modifier view's
            // coordinates.
            StringUtils.convertPoint(surface, point, view.getView());

            SurfaceView sv = this.getModifierSurface();
            // X is always checked against the layout width; Y is checked only for master events.
            // Example: with a 300x200 layout, the point (150, 250) is rejected and reset when
            // isMaster is set, but dispatched when it is not.
            withinBounds = StringUtils.isFinite(point.x) && StringUtils.isFinite(point.y) && point.x >= 0.0f && point.x <= (float) sv.getLayoutWidth();
            if (isDown) {
                withinBounds = withinBounds && point.y >= 0.0f && point.y <= (float) sv.getLayoutHeight();
            }

            if (withinBounds) {
                handler.accept(point, isDown);
            }
        }

        if (!withinBounds) {
            // The cast assumes every concrete subclass is also an AxisGestureBase.
            AxisGestureBase views = (AxisGestureBase) this;
            views.surface2.reset();
            views.axisGroup.reset();
        }

        // Rejected points return false, so they do not mark the event as handled.
        return withinBounds;
    }
}
