/*
 * Container view that takes its size from its owning axis and lays out each child, shifting the
 * child back inside the view on the edge that the axis alignment selects. arrange() only stores
 * the host rectangle in layoutRect and posts layoutRunnable, and the layout getters read that
 * stored rectangle. owner must be set to an Axis before measuring or laying out, since both steps
 * cast it.
 */
package app.chart2;

import visuals.HitTestFlags;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.flags.BitFlags;
import app.widget2.AnnotationHostSurface;
import dispatch.Invalidator;

/**
 * Chart layout container that shifts children back into its bounds when they overflow.
 */
public final class ChartLayoutView extends AnnotationHostSurface implements LayoutHost, HitTestFlags {
    public AxisBase owner;

    /** Current host bounds snapshot. */
    public final Rect layoutRect = new Rect();
    /**
     * Posted by every arrange() call; the rectangle is stored first, so the getters already report
     * the new bounds when this runs.
     */
    public final Invalidator layoutRunnable = new Invalidator(this, 2);

    public ChartLayoutView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with 0 specs, and the view's own size always comes from the
        // owner's bounds, ignoring the incoming specs.
        measureChildren(0, 0);
        setMeasuredDimension(((Axis) owner).bounds.width(), ((Axis) owner).bounds.height());
    }

    @Override
    public final void arrange(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        post(layoutRunnable);
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final void layoutChild(View child, int left, int top, int right, int bottom) {
        // Cases go by the alignment's enum ordinal, so reordering that enum's constants changes
        // which edge is corrected.
        int alignment = ((Axis) owner).axisAlignment.ordinal();
        int overflow;
        if (alignment != 0) {
            if (alignment != 1) {
                if (alignment != 2) {
                    if (alignment != 3) {
                        if (alignment != 4) {
                            // Only ordinals 0 to 4 are handled; any later alignment constant
                            // throws.
                            throw new IllegalArgumentException();
                        }
                        // Ordinal 4 follows the axis: a vertical axis is corrected like ordinal 0,
                        // a horizontal one like ordinal 3.
                        if (!((Axis) owner).isHorizontal()) {
                            overflow = right - getWidth();
                            if (overflow > 0) {
                                left -= overflow;
                                right -= overflow;
                            }
                        } else {
                            overflow = bottom - getHeight();
                            if (overflow > 0) {
                                top -= overflow;
                                bottom -= overflow;
                            }
                        }
                    } else {
                        overflow = bottom - getHeight();
                        if (overflow > 0) {
                            top -= overflow;
                            bottom -= overflow;
                        }
                    }
                } else if (top < 0) {
                    // The child keeps its height while moving down: top -10, bottom 20 becomes 0,
                    // 30.
                    bottom -= top;
                    top = 0;
                }
            } else if (left < 0) {
                right -= left;
                left = 0;
            }
        } else {
            // Example: with view width 100, a child at 90..120 overflows by 20 and moves to
            // 70..100; a child wider than the view still sticks out on the left.
            overflow = right - getWidth();
            if (overflow > 0) {
                left -= overflow;
                right -= overflow;
            }
        }
        child.layout(left, top, right, bottom);
    }

}
