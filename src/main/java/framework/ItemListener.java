package framework;

/**
 * Told that the item it watches changed, without the old or new value.
 */
public interface ItemListener {
    /**
     * Receives no values, so the listener reads the item to find what changed.
     */
    void onChanged();
}
