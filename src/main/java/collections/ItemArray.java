package collections;

import app.collections.ViewBase;

/**
 * The observable list of the renderable series of a chart surface.
 */
public final class ItemArray extends ViewBase {
}
