package framework;

/**
 * Listener of a boolean property (a series' selection or visibility flag).
 */
public interface SelectionListener {
    /**
     * Receives the flag's new value.
     */
    void onBooleanValueChanged(boolean value);
}
