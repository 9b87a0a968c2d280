package app.render;

/**
 * A Painter under its own name, the type that Surface.setRenderer accepts.
 */
public interface Renderer extends Painter {
}
