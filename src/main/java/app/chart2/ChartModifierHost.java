package app.chart2;

import data.ChartDataSource;
import framework.ChartDrawable;
import app.theme.Themeable;

/**
 * Combines the data source, drawable and theme contracts.
 */
public interface ChartModifierHost extends ChartDataSource, ChartDrawable, Themeable {
}
