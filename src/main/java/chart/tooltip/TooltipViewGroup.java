/*
 * Hosts series tooltip views and draws their markers. layoutChild takes a child's box, offsets it
 * from the given position, keeps it inside the group, and inserts it into childRects sorted by top
 * or left edge. onLayout then walks the sorted boxes, pushes each one past the previous so none
 * overlap, lays the children out, and clears both lists. The owner's hasVisibleAxis decides
 * between vertical and horizontal stacking. visitText and visitTextAlternate move text views into
 * or out of the group.
 */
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

public final class TooltipViewGroup extends AnnotationHostSurface implements ChartAnnotation {

    public final MultiSeriesTooltipModifier owner;

    /**
     * Parallel to childRects: entry i is the order in which the box at childRects[i] arrived, and
     * it is used as the child index for getChildAt. This holds only when layoutChild runs in child
     * order starting from empty lists.
     */
    public final IntegerValues childIndexes = new IntegerValues();
    public final ArrayList childRects = new ArrayList();

    /**
     * Only TooltipLayoutParams pass, so views added with other params are converted through
     * generateLayoutParams, and layoutChild can cast them to read bounds.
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

    @Override
    public final void layoutChild(View view, int left, int top, int right, int bottom) {
        int measuredWidth = view.getMeasuredWidth();
        // Every edge moves by 6 px, so the box sits just right of and below the point. Example:
        // left 100, top 50, right 180, bottom 90 becomes 106, 56, 186, 96.
        int boxLeft = (int) (left + 6.0f);
        int boxTop = (int) (top + 6.0f);
        int boxRight = (int) (right + 6.0f);
        int boxBottom = (int) (bottom + 6.0f);
        // Past the right edge the tooltip moves to the left of the point
        if (boxRight > getWidth()) {
            // Shifting by the measured width plus 12 puts the box 6 px to the left of the point.
            // Example: width 80 in a 200-wide group at point x 150 gives 156..236, which becomes
            // 64..144.
            float shift = measuredWidth + 12.0f;
            boxLeft = (int) (boxLeft - shift);
            boxRight = (int) (boxRight - shift);
        }
        int height = getHeight();
        // A box below the bottom edge moves up by the overflow; for example, bottom 230 in a
        // 200-tall group moves up by 30.
        if (boxBottom > height) {
            int overflow = boxBottom - height;
            boxTop -= overflow;
            boxBottom -= overflow;
        }
        // This runs last, so a box taller than the group ends at top 0 and still overflows the
        // bottom.
        if (boxTop < 0) {
            int underflow = -boxTop;
            boxTop += underflow;
            boxBottom += underflow;
        }
        // The final box is stored in the child's params, and the same Rect object goes into
        // childRects, so the overlap pass edits it in place.
        Rect rect = ((TooltipLayoutParams) view.getLayoutParams()).bounds;
        rect.set(boxLeft, boxTop, boxRight, boxBottom);
        ArrayList arrayList = this.childRects;
        int size = arrayList.size();
        int insertIndex = 0;
        // Keep the rectangles sorted along the stacking direction
        if (size <= 0) {
            addChild(0, rect);
        } else if (this.owner.hasVisibleAxis) {
            // The box goes before the first entry with a greater top, so equal tops keep their
            // arrival order. Example: tops [10, 40, 70] and a new top of 40 insert at index 2,
            // while a top above the first entry gives index 0.
            int rectTop = rect.top;
            if (rectTop >= ((Rect) arrayList.get(0)).top) {
                while (true) {
                    if (size > insertIndex) {
                        if (rectTop < ((Rect) arrayList.get(insertIndex)).top) {
                            break;
                        }
                        insertIndex++;
                    } else {
                        insertIndex = size;
                        break;
                    }
                }
            }
            addChild(insertIndex, rect);
        } else {
            // Same insertion as above, keyed on the left edge, for left-to-right stacking.
            int rectLeft = rect.left;
            if (rectLeft >= ((Rect) arrayList.get(0)).left) {
                while (true) {
                    if (size > insertIndex) {
                        if (rectLeft < ((Rect) arrayList.get(insertIndex)).left) {
                            break;
                        }
                        insertIndex++;
                    } else {
                        insertIndex = size;
                        break;
                    }
                }
            }
            addChild(insertIndex, rect);
        }
    }

    /**
     * Walks the boxes in top order, moves each one down until its top reaches the previous bottom,
     * and lays out the matching child. Example: boxes 10..40 and 30..60 become 10..40 and 40..70.
     */
    public final void layoutTopToBottom(int count) {
        int prevBottom = 0;
        for (int i = 0; i < count; i++) {
            int childIndex = this.childIndexes.get(i);
            Rect rect = (Rect) this.childRects.get(i);
            int top = rect.top;
            if (top < prevBottom) {
                int shift = prevBottom - top;
                rect.top = top + shift;
                rect.bottom += shift;
            }
            getChildAt(childIndex).layout(rect.left, rect.top, rect.right, rect.bottom);
            prevBottom = rect.bottom;
        }
    }

    /**
     * Inserts the box and its child index at the same position so the two lists stay parallel; the
     * index is the number of boxes recorded so far.
     */
    public final void addChild(int index, Rect rect) {
        this.childRects.add(index, rect);
        this.childIndexes.add(index, this.childIndexes.size());
    }

    /**
     * Horizontal version: each box moves right so it starts at or after the previous box's right
     * edge, e.g. 0..50 and 30..70 become 0..50 and 50..90.
     */
    public final void layoutLeftToRight(int count) {
        int prevRight = 0;
        for (int i = 0; i < count; i++) {
            int childIndex = this.childIndexes.get(i);
            Rect rect = (Rect) this.childRects.get(i);
            int left = rect.left;
            if (left < prevRight) {
                int shift = prevRight - left;
                rect.left = left + shift;
                rect.right += shift;
            }
            getChildAt(childIndex).layout(rect.left, rect.top, rect.right, rect.bottom);
            prevRight = rect.right;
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
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ArrayList arrayList = this.childRects;
        // count is read after layoutChildren; when no boxes were recorded, nothing more is done.
        layoutChildren(changed, l, t, r, b);
        int count = this.childIndexes.size();
        if (count <= 0) {
            return;
        }
        // Shift overlapping tooltips apart, then forget this pass's rectangles
        try {
            if (this.owner.hasVisibleAxis) {
                layoutTopToBottom(count);
            } else {
                layoutLeftToRight(count);
            }
        } finally {
            // Clearing in finally means the next pass starts with empty lists even if a child's
            // layout throws.
            this.childIndexes.clear();
            arrayList.clear();
        }
    }

    public TooltipViewGroup(MultiSeriesTooltipModifier multiSeriesTooltipModifier, Context context) {
        super(context);
        this.owner = multiSeriesTooltipModifier;
        // Needed so onDraw runs and the markers get drawn.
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
        // The view is first taken from its old parent, because Android refuses to add a view that
        // still has a parent.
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
