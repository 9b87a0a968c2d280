package framework;

/**
 * A chart part its surface asks to get ready before a pass (onPrepare) and tells when it has to
 * redraw itself (invalidateElement) or lay itself out again (invalidateLayout).
 */
public interface Invalidatable {
    /**
     * Runs before each pass, ahead of any redraw or relayout it triggers.
     */
    void onPrepare();

    void invalidateElement();

    void invalidateLayout();
}
