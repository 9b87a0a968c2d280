package app.chart.modifier;

public abstract class DefaultModifierBase extends AxisGestureBase {

    /**
     * Passes null for both AxisGestureBase arguments, whereas GridModifier supplies real ones.
     */
    protected DefaultModifierBase() {
        super(null, null);
    }
}
