package framework;

/**
 * Told by an {@link IntProperty} when its value changes, with the new value.
 */
public interface ValueListener {
    /**
     * Called only on a real change, with the value the property now holds.
     */
    void onValueChanged(int value);
}
