/*
 * Contract for tooltip containers: an adorner that can be drawn and themed and that reports its
 * background colour.
 */
package chart.tooltip;

import visuals.Adorner;
import framework.ChartDrawable;
import app.theme.Themeable;

public interface TooltipContainer extends Adorner, ChartDrawable, Themeable {

    int getTooltipContainerBackgroundColor();
}
