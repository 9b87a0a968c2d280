/*
 * Gathers the surface-listener, service, gesture, theme, attach and layout contracts into the one
 * type that every chart modifier implements.
 */
package app.chart.modifier;

import framework.Attachable;
import app.chart.api.Layoutable;
import app.gesture.GestureHandler;
import services.ServiceAware;
import app.theme.Themeable;

import chart.SurfaceListener;

public interface ChartModifierApi extends SurfaceListener, ServiceAware, GestureHandler,
    Themeable, Attachable, Layoutable {
}
