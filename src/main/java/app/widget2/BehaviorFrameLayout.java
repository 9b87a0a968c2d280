/*
 * FrameLayout base that holds a behavior collection, registers a ViewAction observer on it at
 * construction, empties it on clear and returns itself from getView.
 */
package app.widget2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.actions.ViewAction;
import app.collections.ViewBase;
import visuals.Adorner;
import framework.ChartDrawable;

public abstract class BehaviorFrameLayout extends FrameLayout implements Adorner, ChartDrawable
{
    public final ViewBase behavior = new ViewBase();

    public BehaviorFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The observer is bound to this layout as its target.
        behavior.addObserver(new ViewAction(4, this));
    }

    @Override
    public final void clear()
    {
        behavior.clear();
    }

    @Override
    @NonNull
    public final View getView()
    {
        return this;
    }
}
