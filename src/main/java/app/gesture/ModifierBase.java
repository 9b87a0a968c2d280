package app.gesture;

/**
 * Base of the touch handlers of a chart; receiveHandledEvents says whether the handler also takes
 * touches that an earlier one already handled (isActive).
 */
public abstract class ModifierBase implements GestureHandler {
    /**
     * Starts false, so a subclass skips already handled touches until it sets this.
     */
    public boolean receiveHandledEvents;

    @Override
    public boolean isActive() {
        return receiveHandledEvents;
    }
}
