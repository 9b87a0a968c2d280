/*
 * Host contract combining service, theme, measuring and attach interfaces for annotations.
 */
package annotations;

import framework.Attachable;
import app.base.Measurable;
import services.ServiceAware;
import app.theme.Themeable;

public interface ChartAnnotationHost extends ServiceAware, Themeable, Measurable, Attachable {
}
