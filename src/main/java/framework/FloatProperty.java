package framework;

/**
 * A float property whose owner tells the listener about every real change. isDefault is true
 * while it still holds its default value; callers that apply a default (for example from a theme)
 * change the value only while it is still true.
 */
public class FloatProperty {
    public final ModeListener listener;
    public float value;
    /**
     * An owner that applies a default changes the value only while this is true. An explicit value
     * is therefore never overwritten by a default.
     */
    public boolean isDefault = true;

    public FloatProperty(ModeListener listener, float defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }
}
