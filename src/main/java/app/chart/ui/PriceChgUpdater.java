/*
 * A Runnable that writes a label, value and extra text into one of two price-change widgets and
 * colors their parts from the change values. The constructor sets variant to 0 for
 * UCIndexPriceChgView or 1 for UCPriceChgView, and run casts view back to that class. The two
 * constructors take previousChange and highlight in opposite orders. Because run touches views, it
 * must run on the main thread, for example by posting the instance.
 */
package app.chart.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

import app.index2.HeaderViews;
import app.news.ui.DetailViews;
import app.util.CellStyle;
import app.util.ColorUtil;

public final class PriceChgUpdater implements Runnable {
    /**
     * Held as the common RelativeLayout type; run casts it according to variant.
     */
    public final RelativeLayout view;
    public final String label;
    public final String value;
    public final String extraText;
    public final double change;
    public final boolean highlight;
    public final double previousChange;
    // 0: UCIndexPriceChgView, 1: UCPriceChgView
    public final int variant;

    /**
     * Here previousChange comes before highlight.
     */
    public PriceChgUpdater(UCIndexPriceChgView indexPriceChg, String label, String value, String extraText, double change, double previousChange, boolean highlight) {
        this.variant = 0;
        this.view = indexPriceChg;
        this.label = label;
        this.value = value;
        this.extraText = extraText;
        this.change = change;
        this.previousChange = previousChange;
        this.highlight = highlight;
    }

    /**
     * Here highlight comes before previousChange, the reverse of the index constructor.
     */
    public PriceChgUpdater(final UCPriceChgView view, final String label, final String value, final String extraText, final double change, final boolean highlight, double previousChange) {
        this.variant = 1;
        this.view = view;
        this.label = label;
        this.value = value;
        this.extraText = extraText;
        this.change = change;
        this.highlight = highlight;
        this.previousChange = previousChange;
    }

    @Override
    public final void run() {
        // Local aliases: UpDownArrow colors the arrow or icon, and StyleUpDown colors the value
        // texts.
        final CellStyle ArrowWithValue = CellStyle.UpDownArrow;
        final CellStyle Value = CellStyle.StyleUpDown;
        switch (this.variant) {
            case 0: {
                final UCIndexPriceChgView indexView = (UCIndexPriceChgView) this.view;
                final String label = this.label;
                final String value = this.value;
                final String extraText = this.extraText;
                final double change = this.change;
                final double previousChange = this.previousChange;
                final boolean highlight = this.highlight;

                final DetailViews views2 = indexView.views;

                views2.nominalLabel.setText((CharSequence) label);
                views2.netChgLabel.setText((CharSequence) value);

                final TextView extra = views2.pctChgLabel;

                // Only the percent label is null-checked; nominalLabel and netChgLabel are
                // dereferenced directly and must exist.
                if (extra != null)
                    extra.setText((CharSequence) extraText);

                ColorUtil.setColorByStyle(views2.arrowImage, ArrowWithValue, change, false);

                final CellStyle StylePrevUpDown = CellStyle.StylePrevUpDown;
                // A nonzero previousChange colors the nominal label with highlight as given. Zero
                // colors it as zero with highlight forced off, so previousChange 0.0 with
                // highlight true shows no highlight.
                if (previousChange != 0.0D)
                    ColorUtil.setColorByStyle(views2.nominalLabel, StylePrevUpDown, previousChange, highlight);
                else
                    ColorUtil.setColorByStyle(views2.nominalLabel, StylePrevUpDown, 0.0D, false);

                // The net and percent labels are colored from the current change, never from
                // previousChange, and are never highlighted.
                ColorUtil.setColorByStyle(views2.netChgLabel, Value, change, false);
                // extraText is colored even when the null check above skipped setting its text;
                // setColorByStyle returns at once for a missing view.
                ColorUtil.setColorByStyle(views2.pctChgLabel, Value, change, false);

                return;
            }
            // Handles variant 1, and any other variant value as well.
            default: {
                final UCPriceChgView priceChgView = (UCPriceChgView) this.view;

                final String label = this.label;
                final String value = this.value;
                final String extraVal = this.extraText;
                final double change = this.change;
                final double previousChange = this.previousChange;
                final boolean highlight = this.highlight;

                final HeaderViews holder = priceChgView.holder;

                holder.nameText.setText((CharSequence) label);
                holder.priceText.setText((CharSequence) value);
                // otherText is not null-checked, unlike pctChgLabel in the index branch.
                holder.otherText.setText((CharSequence) extraVal);

                ColorUtil.setColorByStyle(holder.icon, ArrowWithValue, change, false);
                // In this variant all three texts follow the current change and take highlight as
                // given.
                ColorUtil.setColorByStyle(holder.nameText, Value, change, highlight);
                ColorUtil.setColorByStyle(holder.priceText, Value, change, highlight);
                ColorUtil.setColorByStyle(holder.otherText, Value, change, highlight);

                // Only the separator uses previousChange, with StyleHeatmap10 and without
                // highlight.
                final CellStyle StyleHeatmap10 = CellStyle.StyleHeatmap10;
                ColorUtil.setColorByStyle(holder.separator, StyleHeatmap10, previousChange, false);

                return;
            }
        }
    }
}
