package app.chart.modifier;

public abstract class DefaultModifierBase extends TicketViews {

    /**
     * Passes null for both TicketViews arguments, whereas GridModifier supplies real ones.
     */
    protected DefaultModifierBase() {
        super(null, null);
    }
}
