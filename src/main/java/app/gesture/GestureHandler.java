package app.gesture;

/**
 * Something on a chart that takes touches: the chart modifiers and the annotation selection
 * handler.
 */
public interface GestureHandler {
    boolean isEnabled();

    /**
     * Whether it also takes touches that an earlier handler already handled.
     */
    boolean isActive();

    /**
     * May set args.handled to mark the touch as consumed for later handlers.
     */
    void onTouch(GestureConfig args);

    /**
     * Forgets any touch in progress.
     */
    void onReset();
}
