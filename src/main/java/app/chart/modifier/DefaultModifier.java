package app.chart.modifier;

public abstract class DefaultModifier extends AppStrings {

    /**
     * Passes null as the single AppStrings constructor argument.
     */
    protected DefaultModifier() {
        super(null);
    }
}
