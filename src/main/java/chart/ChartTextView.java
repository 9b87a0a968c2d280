/*
 * Abstract text view for double dispatch: both accept methods are final and call the matching
 * text-specific visit method on the given TooltipViewGroup, so subclasses cannot reroute them.
 */
package chart;

import android.content.Context;
import android.widget.TextView;

import chart.tooltip.TooltipViewGroup;

/**
 * Text view that dispatches tooltip visits back onto itself.
 */
public abstract class ChartTextView extends TextView implements SurfaceVisitor {

    public ChartTextView(Context context) {
        super(context);
    }

    @Override
    public final void accept(TooltipViewGroup visitor) {
        visitor.visitText(this);
    }

    @Override
    public final void acceptAlternate(TooltipViewGroup visitor) {
        visitor.visitTextAlternate(this);
    }
}
