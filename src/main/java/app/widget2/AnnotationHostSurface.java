/*
 * ViewGroup that places each child at an anchor point taken from its app.widget2.LayoutParams and
 * draws children in order of their group number. Measuring gives children an unspecified size hint
 * equal to the parent size. The parent sizes itself only from its spec and suggested minimum, not
 * from its children. Each layout pass positions the visible children and fills per-group index
 * lists in groups. It then flattens those lists into childOrder, which getChildDrawingOrder reads
 * on the next draw. A behavior collection with a ViewAction observer is kept alongside, and views
 * are added to it and removed from it by attachBehavior and detachBehavior.
 */
package app.widget2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.actions.ViewAction;
import app.collections.ViewBase;
import visuals.Adorner;
import framework.ChartDrawable;
import app.text.StringUtils;

import com.scichart.core.model.IntegerValues;

public abstract class AnnotationHostSurface extends ViewGroup implements Adorner, ChartDrawable
{
    /**
     * Child indices in drawing order. It is rebuilt at the end of every layoutChildren and is
     * empty until the first layout.
     */
    public final IntegerValues childOrder = new IntegerValues();
    /**
     * Maps a group number to the indices of its visible children for the current pass. The lists
     * are emptied after being copied, but their keys stay, so the lists are reused on later
     * passes.
     */
    public final SparseArray groups = new SparseArray();
    public final ViewBase behavior  = new ViewBase();

    public AnnotationHostSurface(Context context)
    {
        super(context);
        // Without this, getChildDrawingOrder is never consulted and the group ordering has no
        // effect.
        setChildrenDrawingOrderEnabled(true);
        behavior.addObserver(new ViewAction(4, this));
    }

    /**
     * Only this type is accepted, because layoutChildren casts every child's params to
     * app.widget2.LayoutParams.
     */
    public final boolean isValidLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof app.widget2.LayoutParams;
    }

    public final ViewGroup.LayoutParams createDefaultParams()
    {
        // -2 is WRAP_CONTENT. That constructor also calls setX(0) and setY(0), so a default child
        // has its top-left corner at the parent's origin.
        return new app.widget2.LayoutParams(-2, -2);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        return isValidLayoutParams(layoutParams);
    }

    @Override
    public final void clear()
    {
        behavior.clear();
    }

    public final ViewGroup.LayoutParams createLayoutParams(AttributeSet attrs)
    {
        return new app.widget2.LayoutParams(getContext(), attrs);
    }

    public final ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams src)
    {
        // The ViewGroup.LayoutParams copy constructor carries over only width and height. Group,
        // gravity, flags, x and y start at their defaults even when src is an
        // app.widget2.LayoutParams.
        return new app.widget2.LayoutParams(src);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return createDefaultParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return createLayoutParams(attrs);
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i)
    {
        return getOrderedChildIndex(childCount, i);
    }

    @Override
    @NonNull
    public final View getView()
    {
        return this;
    }

    /**
     * Uses childOrder only when its size equals childCount; otherwise it falls back to natural
     * order. For example, with childOrder [2,0,1] and three children, i=0 draws child 2 first. If
     * one child is GONE, only two indices were recorded, so the natural index i is returned.
     */
    public final int getOrderedChildIndex(int childCount, int i)
    {
        IntegerValues orderedValues = childOrder;
        int count = orderedValues.size();
        return count == childCount ? orderedValues.get(i) : i;
    }

    public void layoutChild(View child, int l, int t, int r, int b)
    {
        child.layout(l, t, r, b);
    }

    public final void layoutChildren(boolean changed, int l, int t, int r, int b)
    {
        int count = getChildCount();
        // Child.layout takes coordinates relative to this view, so the anchors are measured within
        // a pw by ph box.
        int pw = r - l;
        int ph = b - t;
        SparseArray groups = this.groups;

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                app.widget2.LayoutParams lp = (app.widget2.LayoutParams) child.getLayoutParams();
                int flags = lp.specifiedFlags;
                int gravity = lp.gravity;
                // A width of -1 (MATCH_PARENT) gives the child the full parent width; any other
                // value uses the measured width.
                int childWidth = pw;
                if (lp.width != -1)
                {
                    childWidth = child.getMeasuredWidth();
                }

                int left;
                // With the X flag set, lp.x is counted from the left edge, and gravity bits 0-1
                // choose which point of the child sits on it: 1 centres it, 2 puts the right edge
                // on it, and 0 or 3 put the left edge on it. For example, x=100, width 40 and
                // gravity 1 give left=80.
                if ((flags & app.widget2.LayoutParams.SPECIFIED_X_FLAG) != 0)
                {
                    int offset;
                    switch (gravity & 3)
                    {
                        case 1:
                            offset = childWidth / 2;
                            left = lp.x - offset;
                            break;
                        case 2:
                            left = lp.x - childWidth;
                            break;
                        default:
                            left = lp.x;
                            break;
                    }
                }
                else
                {
                    int offset;
                    switch (gravity & 3)
                    {
                        case 1:
                            offset = childWidth / 2;
                            break;
                        case 2:
                            offset = childWidth;
                            break;
                        default:
                            offset = 0;
                            break;
                    }

                    // Without the flag, lp.x is counted from the right edge with the same gravity
                    // meaning. For example, pw=500, x=100, width 40 and gravity 2 give left=360,
                    // so the right edge lands on 400.
                    left = pw - lp.x - offset;
                }

                int childHeight = ph;
                if (lp.height != -1)
                {
                    childHeight = child.getMeasuredHeight();
                }

                int top;
                // Gravity bits 2-3 work the same way vertically from the top edge: 8 puts the
                // bottom edge on lp.y, 4 centres the child, and 0 or 12 put the top edge on it.
                if ((flags & app.widget2.LayoutParams.SPECIFIED_Y_FLAG) != 0)
                {
                    switch (gravity & 0xC)
                    {
                        case 8:
                            top = lp.y - childHeight;
                            break;
                        case 4:
                            top = lp.y - (childHeight / 2);
                            break;
                        default:
                            top = lp.y;
                            break;
                    }
                }
                else
                {
                    int offset;
                    switch (gravity & 0xC)
                    {
                        case 8:
                            offset = childHeight;
                            break;
                        case 4:
                            offset = childHeight / 2;
                            break;
                        default:
                            offset = 0;
                            break;
                    }

                    // Without the Y flag, lp.y is counted from the bottom edge. For example,
                    // ph=300, y=50, height 20 and gravity 8 give top=230 and bottom 250.
                    top = ph - lp.y - offset;
                }

                int group = lp.group;
                IntegerValues ordering = (IntegerValues)groups.get(group);
                if (ordering == null)
                {
                    ordering = new IntegerValues();
                    groups.append(group, ordering);
                }

                // Records the getChildAt index, which is the kind of index getChildDrawingOrder
                // must return.
                ordering.add(i);
                // Subclasses can override layoutChild to change how the computed box is applied.
                layoutChild(child, left, top, left + childWidth, top + childHeight);
            }
        }

        // Children are drawn group by group, in ascending group order
        IntegerValues ordering = childOrder;
        // SparseArray iterates its keys in ascending order, including negative keys first. For
        // example, children 0 (group 1), 1 (group 0) and 2 (group 1) yield [1,0,2].
        ordering.clear();
        int groupCount = groups.size();

        for (int i = 0; i < groupCount; ++i)
        {
            IntegerValues values = (IntegerValues) groups.valueAt(i);
            ordering.add(values.getItemsArray(), 0, values.size());
            // Clearing the list stops the next pass from appending onto stale indices.
            values.clear();
        }
    }

    public final void measureChildren2(int widthSpec, int heightSpec)
    {
        int childWidthMeasureSpec = MeasureSpec.getSize(widthSpec);
        // Mode 0 is UNSPECIFIED, so each child picks its own size with the parent size as a hint.
        // measureChildren skips GONE children.
        int childWidthMeasureSpec2 = MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, 0);
        int childHeightMeasureSpec = MeasureSpec.getSize(heightSpec);
        int childHeightMeasureSpec2 = MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, 0);
        measureChildren(childWidthMeasureSpec2, childHeightMeasureSpec2);
        // With EXACTLY the spec size is used, with AT_MOST the smaller of the minimum and the
        // spec, and with UNSPECIFIED the minimum, so children never enlarge this view.
        setMeasuredDimension(resolveSizeAndState(getSuggestedMinimumWidth(), widthSpec, 0),
                resolveSizeAndState(getSuggestedMinimumHeight(), heightSpec, 0));
    }

    public final void attachBehavior(View view)
    {
        StringUtils.addItem(behavior, view);
    }

    public final void detachBehavior(View view)
    {
        behavior.remove(view);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutChildren(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChildren2(widthMeasureSpec, heightMeasureSpec);
    }

    public final boolean isChildPressedDelayed()
    {
        // Returning false lets children show the pressed state at once instead of after a tap
        // delay.
        return false;
    }

    @Override
    public final boolean shouldDelayChildPressedState()
    {
        return isChildPressedDelayed();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return copyLayoutParams(p);
    }

    public AnnotationHostSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This repeats the setup of the other constructor, and both must stay in step.
        setChildrenDrawingOrderEnabled(true);
        behavior.addObserver(new ViewAction(4, this));
    }
}
