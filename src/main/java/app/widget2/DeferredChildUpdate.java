/*
 * Runnable that, when run, removes a view from or adds it to the action's target, which it casts
 * to ViewGroup.
 */
package app.widget2;

import android.view.View;
import android.view.ViewGroup;

import app.actions.ViewAction;

public final class DeferredChildUpdate implements Runnable
{
    public final int kind;
    public final ViewAction action;
    public final View view;

    public DeferredChildUpdate(ViewAction action, View view, int kind)
    {
        this.kind = kind;
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run()
    {
        int kind = this.kind;
        View view = this.view;
        ViewAction action = this.action;
        switch (kind)
        {
            // Only kind 0 removes the view; every other value, including negatives, adds it.
            case 0:
                ((ViewGroup) action.target).removeView(view);
                return;
            default:
                ((ViewGroup) action.target).addView(view);
                return;
        }
    }
}
