package app.chart2;

import framework.BaseRenderable;
import lifecycle.AnnotationAware;
import app.render.Painter;

public abstract class RenderableBase extends BaseRenderable implements Painter, AnnotationAware {
    /**
     * Measured size of the drawn content, set by subclasses such as StaticTextRenderer.
     */
    public int sizeY;

    public int sizeX;

    @Override
    public final void dispose() {
        // Releasing simply resets the state.
        resetState();
    }

    /**
     * The axis changed: what was built for the last layout is dropped, and the next layout builds
     * it again.
     */
    public void update() {
        resetState();
    }
}
