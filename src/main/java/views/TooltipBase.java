package views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import modifiers.ChartAnnotation;

/**
 * A text tooltip view that puts itself into a tooltip container while it is shown.
 */
public abstract class TooltipBase extends TextView implements TooltipHost {

    public TooltipBase(Context context) {
        super(context);
    }

    /**
     * Moves the tooltip into container, out of any other parent; nothing happens when it is
     * already there.
     */
    @Override
    public void addAnnotation(ChartAnnotation container) {
        if (getParent() == container) {
            return;
        }
        // A view can have only one parent, and addView throws when it still has one, so it is
        // detached from its old parent first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
    }

    /**
     * Takes the tooltip out of container when it is in it.
     */
    @Override
    public void removeAnnotation(ChartAnnotation container) {
        // A null container, or one the tooltip is not in, is ignored, so a second call does
        // nothing.
        if (container != null && getParent() == container) {
            container.removeView(this);
        }
    }
}
