package app.chart2;

import framework.Attachable;
import framework.Invalidatable;
import framework.Selectable;
import servicelocator.ServiceAware;
import themes.Themeable;

/**
 * Combines the service, invalidation, selection, theme and attach contracts for a surface.
 */
public interface ChartContext extends ServiceAware, Invalidatable, Selectable, Themeable, Attachable {

}
