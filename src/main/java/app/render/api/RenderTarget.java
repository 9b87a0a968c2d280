/*
 * Combines the selectable, drawable and attachable roles under one type.
 */
package app.render.api;

import framework.Attachable;
import app.core.Drawable;
import visuals.Selectable;

public interface RenderTarget extends Selectable, Drawable, Attachable {
}
