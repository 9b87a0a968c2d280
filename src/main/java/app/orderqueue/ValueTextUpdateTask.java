/*
 * Writes the volume or trade-count cell of an OrderQueueRowView on the UI thread. It then colors
 * that cell through ColorUtil.setColorByStyle with the ValSub style, using the quote value the
 * text was formatted from.
 */
package app.orderqueue;

import app.model3.Quote;
import app.util.CellStyle;
import app.util.ColorUtil;

public final class ValueTextUpdateTask implements Runnable {
    public final int kind;
    public final String text;
    public final Quote info;
    public final OrderQueueRowView owner;

    public ValueTextUpdateTask(OrderQueueRowView owner, String text, Quote info, int kind) {
        this.kind  = kind;
        this.owner = owner;
        this.text  = text;
        this.info  = info;
    }

    @Override
    public final void run() {
        final CellStyle comp = CellStyle.ValSub;
        // Kind 0 targets netChgView with lastTrade, and any other kind targets priceView with
        // volume.
        switch (kind) {
            case 0: {
                // netChgView (number of trades)
                if (owner.quoteViews.netChgView != null) {
                    owner.quoteViews.netChgView.setText(text);
                    // The color follows info.lastTrade, the same field that was formatted into
                    // text.
                    ColorUtil.setColorByStyle(owner.quoteViews.netChgView, comp, info.lastTrade, owner.pendingRefresh);
                }
                break;
            }
            default: {
                // priceView (volume)
                if (owner.quoteViews.priceView != null) {
                    owner.quoteViews.priceView.setText(text);
                    // pendingRefresh is read from the row when the task runs, not when it was
                    // constructed.
                    ColorUtil.setColorByStyle(owner.quoteViews.priceView, comp, info.volume, owner.pendingRefresh);
                }
                break;
            }
        }
    }
}
