/*
 * Combines the service, invalidation, selection, theming and attach contracts into one chart
 * context type.
 */
package app.chart2;

import framework.Attachable;
import framework.Invalidatable;
import visuals.Selectable;
import services.ServiceAware;
import app.theme.Themeable;

public interface ChartContext extends ServiceAware, Invalidatable, Selectable, Themeable, Attachable {

}
