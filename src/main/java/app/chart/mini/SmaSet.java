/*
 * Groups up to five moving average series and passes each bar update to every slot that is set, in
 * order from sma1 to sma5. append, recalculate and updateLast hand the same bar and bar list to
 * SmaSeries.appendBar, reload and updateLast, so all the series share one bar list. OhlcTooltip
 * reads the same slots to build its SMA lines and uses the slot number to pick each line's color.
 */
package app.chart.mini;

import app.model3.QuoteSnapshot;

public final class SmaSet {
    /**
     * Any slot may be null; empty slots are skipped by each method here and by the tooltip.
     */
    public SmaSeries sma1;
    public SmaSeries sma2;
    public SmaSeries sma3;
    public SmaSeries sma4;
    public SmaSeries sma5;

    public final void append(QuoteSnapshot model, java.util.ArrayList bars) {
        SmaSeries sma;

        sma = this.sma1;
        if (this.sma1 != null) {
            sma.appendBar(model, bars);
        }

        sma = this.sma2;
        if (this.sma2 != null) {
            sma.appendBar(model, bars);
        }

        sma = this.sma3;
        if (this.sma3 != null) {
            sma.appendBar(model, bars);
        }

        sma = this.sma4;
        if (this.sma4 != null) {
            sma.appendBar(model, bars);
        }

        sma = this.sma5;
        if (this.sma5 != null) {
            sma.appendBar(model, bars);
        }

    }

    /**
     * Each series clears all its points and recomputes them from bars.
     */
    public final void recalculate(java.util.ArrayList bars) {
        SmaSeries sma;
        sma = this.sma1;
        if (this.sma1 != null) {
            sma.reload(bars);
        }
        sma = this.sma2;
        if (this.sma2 != null) {
            sma.reload(bars);
        }
        sma = this.sma3;
        if (this.sma3 != null) {
            sma.reload(bars);
        }
        sma = this.sma4;
        if (this.sma4 != null) {
            sma.reload(bars);
        }
        sma = this.sma5;
        if (this.sma5 != null) {
            sma.reload(bars);
        }
    }

    public final void updateLast(QuoteSnapshot model, java.util.ArrayList bars) {
        SmaSeries sma;
        sma = this.sma1;
        if (this.sma1 != null) {
            sma.updateLast(model, bars);
        }
        sma = this.sma2;
        if (this.sma2 != null) {
            sma.updateLast(model, bars);
        }
        sma = this.sma3;
        if (this.sma3 != null) {
            sma.updateLast(model, bars);
        }
        sma = this.sma4;
        if (this.sma4 != null) {
            sma.updateLast(model, bars);
        }
        sma = this.sma5;
        if (this.sma5 != null) {
            sma.updateLast(model, bars);
        }
    }
}
