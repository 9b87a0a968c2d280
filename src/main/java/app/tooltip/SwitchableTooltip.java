package app.tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import hitinfo.ChartSeriesInfo;
import hitinfo.OhlcPointInfo;
import hitinfo.XyPointInfo;

public class SwitchableTooltip extends AbstractTooltip {
    // 0 shows the OHLC values, any other value a single value
    public final int variant;

    public SwitchableTooltip(final Context context,
                             final ChartSeriesInfo annotationOwner,
                             int variant) {
        super(context, annotationOwner);
        this.variant = variant;
    }

    /**
     * Fails with a ClassCastException if the owner is not an OhlcPointInfo for variant 0, or not an
     * XyPointInfo for any other variant.
     */
    @Override
    public void bind(final ChartSeriesInfo owner) {
        switch (variant) {
            case 0: {
                bindOhlc((OhlcPointInfo) owner);
                break;
            }

            default: {
                bindValue((XyPointInfo) owner);
                break;
            }
        }

    }

    /**
     * Builds four lines (Open, Highest, Lowest, Close) using the owner's formatter. A fifth line
     * is added only when an object is attached.
     */
    public void bindOhlc(final OhlcPointInfo annotationOwner) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("Open: ").append(annotationOwner.formatValue(annotationOwner.openValue)).append("\n");
        sb.append("Highest: ").append(annotationOwner.formatValue(annotationOwner.highValue)).append("\n");
        sb.append("Lowest: ").append(annotationOwner.formatValue(annotationOwner.lowValue)).append("\n");
        sb.append("Close: ").append(annotationOwner.formatValue(annotationOwner.closeValue));

        if (annotationOwner.metadata != null) {
            sb.append("\n").append("Obj: xxx");
        }

        setText(sb);
        // Runs after setText so the colours apply to the finished text. Note that the delegating
        // wrapper overrides these colours.
        setSeriesColor(annotationOwner.seriesColor);
    }

    /**
     * Shows a single formatted value, plus a marker line when metadata is set.
     */
    public void bindValue(final XyPointInfo annotationOwner) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(annotationOwner.formatValue(annotationOwner.value));

        if (annotationOwner.metadata != null) {
            sb.append("\n").append("Have objVal");
        }

        setText(sb);
        setSeriesColor(annotationOwner.seriesColor);
    }
}
