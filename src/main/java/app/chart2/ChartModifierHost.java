/*
 * Joins the drawable and theming contracts for chart modifier types.
 */
package app.chart2;

import framework.ChartDrawable;
import app.theme.Themeable;

public interface ChartModifierHost extends ChartDrawable, Themeable {
}
