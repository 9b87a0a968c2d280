/*
 * Child layout params for AnnotationHostSurface: an x,y anchor, flags telling whether each
 * coordinate counts from the left or top edge rather than the right or bottom, gravity bits
 * choosing which point of the child sits on the anchor, and a draw group.
 */
package app.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParams extends ViewGroup.LayoutParams
{
    static final int SPECIFIED_X_FLAG = 1;
    static final int SPECIFIED_Y_FLAG = 2;
    /**
     * Groups are drawn in ascending order, and children without a set group share group 0.
     */
    public int group = 0;
    public int gravity;
    public int specifiedFlags;
    public int x;
    public int y;

    public LayoutParams(int w, int h)
    {
        super(w, h);
        setX(0);
        setY(0);
    }

    /**
     * Marks x as counted from the left edge, keeps the Y flag, and clears the horizontal gravity
     * bits so the child's left edge sits on x.
     */
    public final void setX(int x)
    {
        this.x = x;
        specifiedFlags = (specifiedFlags & SPECIFIED_Y_FLAG) | SPECIFIED_X_FLAG;
        gravity &= 0xC;
    }

    public final void setXWithGravity(int x, int g)
    {
        this.x = x;
        specifiedFlags = (specifiedFlags & SPECIFIED_Y_FLAG) | SPECIFIED_X_FLAG;
        // g is ORed in unmasked, so it should hold only the horizontal bits 1 or 2, or it also
        // changes the vertical gravity.
        gravity = (gravity & 0xC) | g;
    }

    public final void setY(int y)
    {
        this.y = y;
        specifiedFlags = (specifiedFlags & SPECIFIED_X_FLAG) | SPECIFIED_Y_FLAG;
        gravity = gravity & 0x3;
    }

    public final void setYWithGravity(int y, int g)
    {
        this.y = y;
        specifiedFlags = (specifiedFlags & SPECIFIED_X_FLAG) | SPECIFIED_Y_FLAG;
        gravity = (gravity & 0x3) | g;
    }

    /**
     * These constructors leave specifiedFlags at 0, so until setX or setY is called, x and y count
     * from the right and bottom edges.
     */
    public LayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
    }
}
