package app.render;

/**
 * An action on two values: a pointer handler (point, whether it went down) or a tooltip placer
 * (tooltip view, anchor point).
 */
public interface RenderStep {
    /**
     * What each argument means depends on the implementation, so callers must pass them in the
     * order given above.
     */
    void accept(Object first, Object second);
}
