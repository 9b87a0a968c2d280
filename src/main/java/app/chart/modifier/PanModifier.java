/*
 * Zooms the chart to fit, with a duration of 500, when the configured gesture occurs. Each gesture
 * handler compares trigger with its own code and calls zoomToFit on a match. Since trigger is
 * fixed at 2, only a double tap does so, and only it reports the event handled.
 */
package app.chart.modifier;

import android.view.MotionEvent;

import app.chart.base.SuspendLock;
import app.text.StringUtils;
import app.resources.ids.AxisDirection;
import com.scichart.charting.visuals.SciChartSurface;

public final class PanModifier extends GestureModifierBase {
    public final AxisDirection direction = AxisDirection.XyDirection;
    public final boolean animate = true;
    public final int trigger;

    public PanModifier() {
        receiveHandledEvents = true;
        trigger = 2;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        boolean handled = false;
        if (this.trigger == 2) {
            this.zoomToFit();
            handled = true;
        }

        return handled;
    }

    @Override
    public final boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        boolean handled = false;
        if (this.trigger == 4) {
            this.zoomToFit();
            handled = true;
        }

        return handled;
    }


   public final void zoomToFit() {
       long duration = 0L;
       // With no surface attached, the call does nothing.
       if(surface == null) return;
       if (this.animate) {
           duration = 500L;
       }

       SciChartSurface chartSurface = (SciChartSurface) surface;
       // direction is fixed at XyDirection, so only this first branch runs. It does nothing unless
       // both i and j are non-empty.
       if (direction == AxisDirection.XyDirection) {
           if (!StringUtils.isEmpty(chartSurface.i) && !StringUtils.isEmpty(chartSurface.j)) {
               SuspendLock token = new SuspendLock(chartSurface);

               try {
                   // e is called with the duration inside the lock, and its result is passed to g
                   // with the same duration.
                   chartSurface.g(chartSurface.e(duration), duration);
               } finally {
                   token.release();
               }
           }

       } else if (direction == AxisDirection.YDirection) {
           SuspendLock token = new SuspendLock(chartSurface);

           try {
               chartSurface.g(null, duration);
           } finally {
               token.release();
           }

       } else {
           SuspendLock token = new SuspendLock(chartSurface);

           try {
               chartSurface.e(duration);
           } finally {
               token.release();
           }

       }
   }
    @Override
    public final void onLongPress(MotionEvent event) {
        if (this.trigger == 3) {
            this.zoomToFit();
        }

    }
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        boolean handled = false;
        if (this.trigger == 1) {
            this.zoomToFit();
            handled = true;
        }

        return handled;
    }



}
