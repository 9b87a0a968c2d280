package framework;

/**
 * Told by an {@link ObservableProperty} when its value changes, with the old and the new value.
 */
public interface PropertyListener {
    /**
     * oldValue and newValue are never equal by Objects.equals. Either of them may be null.
     */
    void onPropertyChanged(Object oldValue, Object newValue);
}
