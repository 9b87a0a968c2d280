package app.render.api;

import app.core.Attachable;
import app.core.Drawable;
import app.core.Selectable;

/**
 * Combines selection, drawing and attachment in one type.
 */
public interface RenderTarget extends Selectable, Drawable, Attachable {
}
