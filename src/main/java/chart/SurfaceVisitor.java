package chart;

import chart.tooltip.TooltipViewGroup;

/**
 * Lets a {@link TooltipViewGroup} dispatch back onto the visited view.
 */
public interface SurfaceVisitor {

    /**
     * Implementers call back the visitor method that matches their own type.
     */
    void accept(TooltipViewGroup visitor);

    void acceptAlternate(TooltipViewGroup visitor);
}
