package framework;

import java.util.Objects;

/**
 * A property value that tells its listener about every real change. A value given with
 * {@link #setValue} is explicit and wins over any later {@link #setDefaultValue}; a default (for
 * example one taken from a theme) applies only while no explicit value has been set.
 */
public class ObservableProperty<T> {
    public final PropertyListener listener;
    public T value;
    // True while the value is still a default, that is until setValue is first called.
    public boolean initialized = true;

    public ObservableProperty(PropertyListener listener) {
        this(listener, null);
    }

    public ObservableProperty(PropertyListener listener, T defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public final void setValue(T newValue) {
        // Cleared before the comparison. An explicit value equal to the current default still
        // makes later defaults be ignored.
        initialized = false;
        change(newValue);
    }

    public final void setDefaultValue(T newValue) {
        // After any setValue call, defaults no longer change the value.
        if (initialized) {
            change(newValue);
        }
    }

    private void change(T newValue) {
        T oldValue = value;
        // Objects.equals accepts null on either side. Equal values, including null to null, tell
        // the listener nothing.
        if (!Objects.equals(oldValue, newValue)) {
            value = newValue;
            // value is updated before the listener runs, so the property already shows newValue
            // while the listener still receives the old one.
            listener.onPropertyChanged(oldValue, newValue);
        }
    }
}
