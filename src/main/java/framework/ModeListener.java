package framework;

/**
 * Told by a {@link FloatProperty} or {@link DoubleProperty} when its value changes.
 */
public interface ModeListener {
    /**
     * Receives no value, so the listener reads the property's value field.
     */
    void onValueChanged();
}
