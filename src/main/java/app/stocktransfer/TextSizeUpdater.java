/*
 * Restyles one confirmation-table row on the UI thread; TicketRowHolder.applyStyle posts it. It
 * sets both labels to the given size, applies the caller's cell style to the title but always
 * StyleVal to the value, and paints the row background.
 */
package app.stocktransfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import views.ViewRefs;
import app.util.CellStyle;
import app.util.ColorUtil;

public final class TextSizeUpdater implements Runnable {
    public final TicketRowHolder holder;
    public final float textSize;
    public final CellStyle style;
    public final int background;

    public TextSizeUpdater(TicketRowHolder holder, float textSize, CellStyle style, int background) {
        this.holder = holder;
        this.textSize = textSize;
        this.style = style;
        this.background = background;
    }

    @Override
    public final void run() {
        ViewRefs views = holder.views;
        TextView title = views.title;
        if (title != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size that
            // Resources.getDimension returns.
            title.setTextSize(0, textSize);
        }
        ColorUtil.applyStyleNoValue(views.title, style);
        TextView value = views.value;
        if (value != null) {
            value.setTextSize(0, textSize);
        }
        ColorUtil.applyStyleNoValue(views.value, CellStyle.StyleVal);
        View root = (ViewGroup) views.root;
        if (root != null) {
            root.setBackgroundColor(background);
        }
    }
}
