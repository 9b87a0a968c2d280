package framework;

/**
 * A float property that tells its listener about every real change. isDefault stays true until
 * setValue is first called; callers that apply a default (for example from a theme) change the
 * value only while it is still true.
 */
public class FloatProperty {
    public final ModeListener listener;
    public float value;
    public boolean isDefault = true;

    public FloatProperty(ModeListener listener, float defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }

    public final void setValue(float newValue) {
        isDefault = false;
        if (value != newValue) {
            value = newValue;
            listener.onValueChanged();
        }
    }
}
