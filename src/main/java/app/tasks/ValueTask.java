package app.tasks;

import android.widget.TextView;

import app.util.CellStyle;
import app.milavan.MilaVanHeader;
import app.milavan.MilaVanViewHolder;
import app.util.ColorUtil;

/**
 * Posted value update of a cash row: the text goes into the row's value label, coloured by the
 * cell style with the raw value. kind 2 is the MilaVanHeader, 3 a MilaVanViewHolder row.
 */
public final class ValueTask implements Runnable {
    public final Object owner;
    public final String text;
    public final CellStyle style;
    public final Number value;
    public final int kind;

    public ValueTask(Object owner, String text, CellStyle style, Number value, int kind) {
        this.owner = owner;
        this.text = text;
        this.style = style;
        this.value = value;
        this.kind = kind;
    }

    /**
     * Kinds other than 2 and 3 return without doing anything. A null label skips both the text and
     * the colour.
     */
    @Override
    public final void run() {
        TextView label;
        switch (kind) {
            case 2:
                // For the header, the text goes into its nameEn view.
                label = ((MilaVanHeader) owner).holder.nameEn;
                break;
            case 3:
                label = (TextView) ((MilaVanViewHolder) owner).rowViews.valueView;
                break;
            default:
                return;
        }
        if (label != null) {
            label.setText(text);
            // The colour comes from the style and the raw value, not from the formatted text.
            ColorUtil.setColorByStyle(label, style, value, false);
        }
    }
}
