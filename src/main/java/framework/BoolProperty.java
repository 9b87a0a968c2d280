package framework;

/**
 * A boolean property that tells its listener about every real change.
 */
public class BoolProperty {
    public final BoolListener listener;
    public boolean value;

    public BoolProperty(BoolListener listener) {
        this(listener, false);
    }

    public BoolProperty(BoolListener listener, boolean defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public final void setValue(boolean newValue) {
        // Setting the current value again tells the listener nothing. The listener must not be
        // null.
        if (value != newValue) {
            value = newValue;
            listener.onChanged(newValue);
        }
    }
}
