package chart.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scichart.core.model.IntegerValues;

import java.util.ArrayList;
import java.util.Iterator;

import app.collections.ReadOnlyProjection;
import chart.ChartTextView;
import app.tooltip.SeriesTooltip;
import app.widget2.AnnotationHostSurface;
import modifiers.ChartAnnotation;

/**
 * Hosts series tooltips. Each layout pass collects the children's rectangles, sorted along the
 * stacking axis, then pushes overlapping ones apart.
 */
public final class TooltipViewGroup extends AnnotationHostSurface implements ChartAnnotation {

    public final MultiSeriesTooltipModifier owner;

    public final IntegerValues childIndexes = new IntegerValues();
    public final ArrayList childRects = new ArrayList();

    /**
     * Only TooltipLayoutParams are accepted, because layoutChild writes into their bounds.
     */
    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof TooltipLayoutParams;
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new TooltipLayoutParams();
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new TooltipLayoutParams(layoutParams);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new TooltipLayoutParams(getContext(), attributeSet);
    }

    /**
     * Offsets the box 6 px right and down, moves it left of the point if it overflows the right
     * edge, then clamps it vertically. With view width 500, box 440 to 540 and measured width 100,
     * the offset gives 446 to 546, and subtracting 112 gives 334 to 434.
     */
    @Override
    public final void layoutChild(View view, int i, int i2, int i3, int i4) {
        int measuredWidth = view.getMeasuredWidth();
        float f = i;
        int i5 = (int) (f + 6.0f);
        float f2 = i2;
        int i6 = (int) (f2 + 6.0f);
        float f3 = i3;
        int i7 = (int) (f3 + 6.0f);
        float f4 = i4;
        int i8 = (int) (f4 + 6.0f);
        // Past the right edge the tooltip moves to the left of the point
        if (i7 > getWidth()) {
            float f5 = measuredWidth + 12.0f;
            i5 = (int) (i5 - f5);
            i7 = (int) (i7 - f5);
        }
        int height = getHeight();
        // Bottom overflow lifts the box by the excess. The top check runs last, so a box taller
        // than the view ends up starting at 0.
        if (i8 > height) {
            int i9 = i8 - height;
            i6 -= i9;
            i8 -= i9;
        }
        if (i6 < 0) {
            int i10 = -i6;
            i6 += i10;
            i8 += i10;
        }
        Rect rect = ((TooltipLayoutParams) view.getLayoutParams()).bounds;
        rect.set(i5, i6, i7, i8);
        ArrayList arrayList = this.childRects;
        int size = arrayList.size();
        // The insertion index goes after every rectangle with an equal or smaller top or left, so
        // ties keep arrival order.
        int i11 = 0;
        // Keep the rectangles sorted along the stacking direction
        if (size <= 0) {
            addChild(0, rect);
        } else if (this.owner.hasVisibleAxis) {
            int i12 = rect.top;
            if (i12 >= ((Rect) arrayList.get(0)).top) {
                while (true) {
                    if (size > i11) {
                        if (i12 < ((Rect) arrayList.get(i11)).top) {
                            break;
                        }
                        i11++;
                    } else {
                        i11 = size;
                        break;
                    }
                }
            }
            addChild(i11, rect);
        } else {
            int i13 = rect.left;
            if (i13 >= ((Rect) arrayList.get(0)).left) {
                while (true) {
                    if (size > i11) {
                        if (i13 < ((Rect) arrayList.get(i11)).left) {
                            break;
                        }
                        i11++;
                    } else {
                        i11 = size;
                        break;
                    }
                }
            }
            addChild(i11, rect);
        }
    }

    /**
     * Walks the sorted boxes and pushes each one down so it starts no higher than the previous
     * bottom. With tops 10 and 30 and a first bottom of 40, the second box moves to 40.
     */
    public final void layoutTopToBottom(int i) {
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = this.childIndexes.get(i3);
            Rect rect = (Rect) this.childRects.get(i3);
            int i5 = rect.top;
            if (i5 < i2) {
                int i6 = i2 - i5;
                rect.top = i5 + i6;
                rect.bottom += i6;
            }
            getChildAt(i4).layout(rect.left, rect.top, rect.right, rect.bottom);
            i2 = rect.bottom;
        }
    }

    /**
     * The stored value is the arrival count, which is later passed to getChildAt. For that to
     * work, layoutChild calls must come in child-index order.
     */
    public final void addChild(int i, Rect rect) {
        this.childRects.add(i, rect);
        this.childIndexes.add(i, this.childIndexes.size());
    }

    /**
     * Same as layoutTopToBottom, but along X: each box starts no further left than the previous
     * right edge.
     */
    public final void layoutLeftToRight(int i) {
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = this.childIndexes.get(i3);
            Rect rect = (Rect) this.childRects.get(i3);
            int i5 = rect.left;
            if (i5 < i2) {
                int i6 = i2 - i5;
                rect.left = i5 + i6;
                rect.right += i6;
            }
            getChildAt(i4).layout(rect.left, rect.top, rect.right, rect.bottom);
            i2 = rect.right;
        }
    }

    /**
     * The markers of the tooltips that show a point are drawn, and nothing is drawn once the owner is detached.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.owner.childModifiers.attached) {
            return;
        }
        Iterator iterator = this.owner.seriesGroups.iterator();
        while (iterator.hasNext()) {
            ReadOnlyProjection readOnlyProjection = ((SeriesTooltipGroup) iterator.next()).tooltips;
            for (int i = 0; i < readOnlyProjection.size(); i++) {
                SeriesTooltip seriesTooltip = (SeriesTooltip) readOnlyProjection.get(i);
                if (seriesTooltip.getSeriesInfo().visible) {
                    seriesTooltip.drawMarker(canvas);
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        ArrayList arrayList = this.childRects;
        layoutChildren(z, i, i2, i3, i4);
        int i5 = this.childIndexes.size();
        // Nothing to shift when no child was laid out.
        if (i5 <= 0) {
            return;
        }
        // Shift overlapping tooltips apart, then forget this pass's rectangles
        try {
            if (this.owner.hasVisibleAxis) {
                layoutTopToBottom(i5);
            } else {
                layoutLeftToRight(i5);
            }
        } finally {
            // Cleared even on failure, so stale rectangles never pair with the next pass's
            // indexes.
            this.childIndexes.clear();
            arrayList.clear();
        }
    }

    public TooltipViewGroup(MultiSeriesTooltipModifier multiSeriesTooltipModifier, Context context) {
        super(context);
        this.owner = multiSeriesTooltipModifier;
        setWillNotDraw(false);
    }

    /**
     * A text view visiting the group (ChartTextView.accept) is taken in, out of any other parent;
     * nothing happens when it is already here.
     */
    public final void visitText(ChartTextView view) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * The other visit (ChartTextView.acceptAlternate) takes the text view out of the group when it
     * is in it.
     */
    public final void visitTextAlternate(ChartTextView view) {
        if (view.getParent() == this) {
            removeView(view);
        }
    }
}
