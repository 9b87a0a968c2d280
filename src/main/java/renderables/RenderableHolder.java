package renderables;

/**
 * A series that a chart surface renders. Callers reach its data and drawing state through the
 * base renderable series class that implements it.
 */
public interface RenderableHolder {
}
