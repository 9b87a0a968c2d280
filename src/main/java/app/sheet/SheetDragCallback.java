/*
 * Drag callback that forwards a bottom sheet's drag events to its BottomSheetBehavior, reading and
 * calling the behavior's short-named members directly. onViewReleased picks a target state number,
 * 3, 4, 5 or 6, from the release velocities and the view's top, and passes it to E together with
 * true. canScrollView accepts a view only when U refers to that exact view and none of its earlier
 * exits apply. getScrollOffset passes the proposed offset, x() and getFlags() to RangeMath.clamp.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

import common.Global;

import support.RangeMath;

public final class SheetDragCallback extends Global {

    public final BottomSheetBehavior behavior;

    public SheetDragCallback(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final int getFlags() {
        final BottomSheetBehavior bottomSheetBehavior = behavior;
        if (bottomSheetBehavior.I) {
            return bottomSheetBehavior.T;
        } else {
            return bottomSheetBehavior.G;
        }
    }

    @Override
    public final void setCount(final int i) {
        // Only a value of 1 with K set leads to C(1); every other input does nothing.
        if (i == 1) {
            final BottomSheetBehavior bottomSheetBehavior = behavior;
            if (bottomSheetBehavior.K) {
                bottomSheetBehavior.C(1);
            }
        }
    }

    /**
     * Only y is forwarded; view and x are ignored.
     */
    @Override
    public final void setPosition(final View view, final int x, final int y) {
        behavior.u(y);
    }

    @Override
    public final void onViewReleased(final View view, final float xVelocity, final float yVelocity) {
        int i;
        int top;
        int n;
        final BottomSheetBehavior bottomSheetBehavior = behavior;
        // A negative yVelocity yields 3 when b is set. Otherwise it yields 6 when the top lies below E,
        // and 3 when it does not.
        if (!(yVelocity < 0.0f)) {
            if (!bottomSheetBehavior.I || !bottomSheetBehavior.D(view, yVelocity)) {
                // With a zero or mainly horizontal velocity: if b is set, a top nearer D than G
                // gives 3, and otherwise 4. If b is not set, a top above E gives 3 when it is
                // closer to 0 than to G, and otherwise 6. A top at or below E gives whichever of 6
                // (E) or 4 (G) is nearer. Example: E=500 and G=900 give 6 for top 600 and 4 for
                // top 800.
                if (yVelocity == 0.0f || Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    final int top2 = view.getTop();
                    if (bottomSheetBehavior.b) {
                        if (Math.abs(top2 - bottomSheetBehavior.D) >= Math.abs(top2 - bottomSheetBehavior.G)) {
                            i = 4;
                        } else {
                            i = 3;
                        }
                    } else if (top2 < (n = bottomSheetBehavior.E)) {
                        if (top2 < Math.abs(top2 - bottomSheetBehavior.G)) {
                            i = 3;
                        } else {
                            i = 6;
                        }
                    } else if (Math.abs(top2 - n) < Math.abs(top2 - bottomSheetBehavior.G)) {
                        i = 6;
                    } else {
                        i = 4;
                    }
                } else if (bottomSheetBehavior.b || Math.abs((top = view.getTop()) - bottomSheetBehavior.E) >= Math.abs(top - bottomSheetBehavior.G)) {
                    i = 4;
                } else {
                    i = 6;
                }
            } else if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > bottomSheetBehavior.d) {
                i = 5;
            } else if (view.getTop() <= (bottomSheetBehavior.x() + bottomSheetBehavior.T) / 2) {
                if (!bottomSheetBehavior.b && Math.abs(view.getTop() - bottomSheetBehavior.x()) >= Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                    i = 6;
                } else {
                    i = 3;
                }
            } else {
                i = 5;
            }
        } else if (bottomSheetBehavior.b) {
            i = 3;
        } else {
            top = view.getTop();
            System.currentTimeMillis();
            if (top > bottomSheetBehavior.E) {
                i = 6;
            } else {
                i = 3;
            }
        }
        // Every branch assigns i, so E always receives one of 3, 4, 5 or 6.
        behavior.E(view, i, true);
    }

    @Override
    public final boolean canScrollView(final View view, final int n) {
        final BottomSheetBehavior bottomSheetBehavior = behavior;
        // L equal to 1, or a0 set, refuses at once.
        if (bottomSheetBehavior.L == 1) {
            return false;
        }
        if (bottomSheetBehavior.a0) {
            return false;
        }
        // In state 3, when Y matches n, the view held by V refuses the drag if it can still scroll
        // toward its top.
        if (bottomSheetBehavior.L == 3 && bottomSheetBehavior.Y == n) {
            final Reference nestedScrollingRef = bottomSheetBehavior.V;
            View view2 = null;
            if (nestedScrollingRef != null) {
                view2 = (View) nestedScrollingRef.get();
            }
            if (view2 != null && view2.canScrollVertically(-1)) {
                return false;
            }
        }
        System.currentTimeMillis();
        final Reference viewRef = bottomSheetBehavior.U;
        // A null U, or a U pointing at a different view, gives false.
        return viewRef != null && viewRef.get() == view;
    }

    @Override
    public final int getScrollRange(final View view, final int i) {
        // This returns the view's left edge unchanged; i is not read.
        return view.getLeft();
    }

    @Override
    public final int getScrollOffset(final View view, final int n) {
        // n is passed to RangeMath.clamp together with x() and getFlags().
        return RangeMath.clamp(n, behavior.x(), getFlags());
    }



}
