package framework;

/**
 * Told by a {@link BoolProperty} when its value changes, with the new value.
 */
public interface BoolListener {
    /**
     * Called only on a real change, after the property already holds the new value.
     */
    void onChanged(boolean value);
}
