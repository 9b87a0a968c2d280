/*
 * RenderStep that routes a (PointF, Boolean) pair to a drag callback on its owner's two helpers,
 * surface2 first and then axisGroup. The callback is chosen by the mode fixed at construction: 0
 * calls onDragMove, 1 calls onDragStart, and any other value calls onDragEnd. TouchModifierBase
 * builds one router per mode and hands the matching router the converted touch point together with
 * the config's isMaster flag.
 */
package app.chart.modifier;

import android.graphics.PointF;

import app.render.RenderStep;

public final class PointerRouter implements RenderStep {
    public final int mode;
    public final TouchModifierBase owner;

    public PointerRouter(final TouchModifierBase touchModifierBase, int mode) {
        this.mode = mode;
        this.owner = touchModifierBase;
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        // All three cases perform the same casts and call; the real choice of callback is made by
        // mode inside dispatchPointer.
        switch (this.mode) {
            case 0: {
                // o must be a PointF, or a ClassCastException follows. A null o2 throws when it is
                // unboxed in dispatchPointer.
                PointF pointF = (PointF) o;
                this.dispatchPointer(pointF, (Boolean) o2);
                return;
            }
            case 1: {
                PointF pointF2 = (PointF) o;
                this.dispatchPointer(pointF2, (Boolean) o2);
                return;
            }
            default: {
                PointF pointF3 = (PointF) o;
                this.dispatchPointer(pointF3, (Boolean) o2);
                return;
            }
        }
    }

    /**
     * owner must be an AxisGestureBase. The flag passes through unchanged, to the tooltip modifier
     * before the cursor modifier.
     */
    public final void dispatchPointer(PointF pointf, Boolean bl) {
        switch (this.mode) {
            // default is listed first, but a switch matches by value, so only modes other than 0
            // and 1 land here, as the upHandler's mode 2 does.
            default: {
                if (bl) {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragEnd(pointf, true);
                    modifier.axisGroup.onDragEnd(pointf, true);
                } else {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragEnd(pointf, false);
                    modifier.axisGroup.onDragEnd(pointf, false);
                }
                return;

            }

            // Mode 1 is the router TouchModifierBase uses for ACTION_DOWN.
            case 1:
                if (bl) {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragStart(pointf, true);
                    modifier.axisGroup.onDragStart(pointf, true);
                } else {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragStart(pointf, false);
                    modifier.axisGroup.onDragStart(pointf, false);
                }
                return;

            // Mode 0 is the router TouchModifierBase uses for ACTION_MOVE.
            case 0:
                if (bl) {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragMove(pointf, true);
                    modifier.axisGroup.onDragMove(pointf, true);
                } else {
                    AxisGestureBase modifier = ((AxisGestureBase) this.owner);
                    modifier.surface2.onDragMove(pointf, false);
                    modifier.axisGroup.onDragMove(pointf, false);
                }
                return;
        }
    }
}
