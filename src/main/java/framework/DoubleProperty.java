package framework;

/**
 * A double property of a chart part, holding its value and the listener told about changes.
 */
public class DoubleProperty {
    public double value;

    /**
     * value starts as defaultValue.
     */
    public DoubleProperty(ModeListener listener, double defaultValue) {
        this.value = defaultValue;
    }
}
