package app.chart.modifier;

import app.chart.api.Attachable;
import app.chart.api.Layoutable;
import app.gesture.GestureHandler;
import app.service.ServiceAware;
import app.theme.Themeable;

import chart.SurfaceListener;

/**
 * Combined interface; ChartModifier registers itself under this key.
 */
public interface ChartModifierApi extends SurfaceListener, ServiceAware, GestureHandler,
    Themeable, Attachable, Layoutable {
}
