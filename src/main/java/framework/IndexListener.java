package framework;

/**
 * Told that the value it watches changed a second way (an axis's change notifier redraws for
 * both).
 */
public interface IndexListener {
    /**
     * Receives no value, so the listener reads the current state itself.
     */
    void onSecondChange();
}
