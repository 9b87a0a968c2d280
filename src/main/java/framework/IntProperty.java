package framework;

/**
 * An int property that tells its listener about every real change. Callers that apply a default
 * change value only while initialized is still true.
 */
public class IntProperty {
    public final ValueListener listener;
    public int value;
    // True while the value is still a default, that is until setValue is first called.
    public boolean initialized = true;

    public IntProperty(ValueListener listener) {
        this(listener, 0);
    }

    public IntProperty(ValueListener listener, int defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public final void setValue(int newValue) {
        // Cleared even when newValue equals the current value. Setting the default value
        // explicitly therefore still blocks later defaults.
        initialized = false;
        // The listener hears only real changes, and value already holds newValue when it runs.
        if (value != newValue) {
            value = newValue;
            listener.onValueChanged(newValue);
        }
    }
}
