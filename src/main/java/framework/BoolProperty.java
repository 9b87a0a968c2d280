package framework;

/**
 * A boolean property that tells its listener about every real change. Callers that apply a default
 * change value only while initialized is still true.
 */
public class BoolProperty {
    public final BoolListener listener;
    public boolean value;
    // True while the value is still a default, that is until setValue is first called.
    public boolean initialized = true;

    public BoolProperty(BoolListener listener) {
        this(listener, false);
    }

    public BoolProperty(BoolListener listener, boolean defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public final void setValue(boolean newValue) {
        initialized = false;
        if (value != newValue) {
            value = newValue;
            listener.onChanged(newValue);
        }
    }
}
