/*
 * Applies one broker row update, built by BrokerQueueHolder.updateSpread, to the holder's views.
 * All values are captured at construction. The task writes them into the name value view, the code
 * caption and the row background.
 */
package app.chart.ui;

import android.util.TypedValue;
import android.view.View;

import app.fund.ui.CaptionValueViews;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class BrokerRowUpdater implements Runnable {

    public final BrokerQueueHolder holder;

    public final boolean isSpread;

    public final String name;
    public final float textSize;
    public final CellStyle style;
    public final double direction;
    public final String code;
    public final boolean highlighted;

    public BrokerRowUpdater(BrokerQueueHolder holder, boolean isSpread, String name, float textSize, CellStyle style, double direction, String code, boolean highlighted) {
        this.holder = holder;
        this.isSpread = isSpread;
        this.name = name;
        this.textSize = textSize;
        this.style = style;
        this.direction = direction;
        this.code = code;
        this.highlighted = highlighted;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CaptionValueViews captionValueViews = this.holder.cells;
        if (captionValueViews.value != null) {
            // The name view is removed from layout (GONE) for spread rows or when names are off,
            // yet its text and style are still set.
            captionValueViews.value.setVisibility((!this.isSpread && this.holder.showName) ? View.VISIBLE : View.GONE);
            captionValueViews.value.setText(this.name);
            ColorUtil.setTextSizeCompat(captionValueViews.value, this.textSize, true);
            ColorUtil.setColorByStyle(captionValueViews.value, this.style, Double.valueOf(this.direction), false);
        }
        if (captionValueViews.caption != null) {
            captionValueViews.caption.setText(this.code);
            // The size is given in pixels, so the value already scaled in updateSpread is used
            // unchanged.
            captionValueViews.caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            // The highlight colours the whole item view, and it is applied only when the caption
            // view exists.
            if (this.highlighted) {
                this.holder.itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BROKER_HL));
            } else {
                this.holder.itemView.setBackgroundResource(ColorRes.transparent);
            }
            ColorUtil.setColorByStyle(captionValueViews.caption, this.style, Double.valueOf(this.direction), false);
        }
    }
}
