package app.chart2;

import framework.ChartDrawable;

/**
 * Formatter state used for cursor tooltip labels.
 */
public final class CursorLabelState implements ChartDrawable {
    /** Current value used to build labels. */
    public Comparable value;

    /** Rendered value label. */
    public CharSequence valueLabel;

    /** Rendered secondary label. */
    public CharSequence extraLabel;

    /** Whether the secondary label is included. */
    public boolean showExtra;

    public final AxisBase owner;

    public CursorLabelState(AxisBase owner) {
        this.owner = owner;
    }

    /** Refresh labels for the provided source value. */
    public final void updateLabels(Comparable value) {
        AxisBase owner = this.owner;
        // titleText is read but never used afterwards.
        CharSequence titleText = (CharSequence) ((AxisCore) owner).title.value;
        this.value = value;
        // Requires the owner to be a Axis with a non-null labelFormatter.
        AxisCore surface = (Axis) owner;
        valueLabel = surface.labelFormatter.formatValue(value);
        // When the secondary label is turned off it becomes an empty string rather than null; only
        // clear() sets it to null.
        extraLabel = showExtra ? surface.labelFormatter.getLabel(value) : "";
    }

    @Override
    public final void clear() {
        valueLabel = null;
        extraLabel = null;
    }
}
