/*
 * Sets one text cell of an OrderQueueRowView when run on the UI thread: kind 0 writes the price
 * cell, and any other kind writes the row-number cell and colors it with the white theme text
 * color.
 */
package app.orderqueue;

import app.res.ResourceIds;
import app.util.MarketUtils;

public final class TextUpdateTask implements Runnable {
    public final int kind;
    public final OrderQueueRowView owner;
    public final String text;

    public TextUpdateTask(OrderQueueRowView owner, String text, int kind) {
        this.kind  = kind;
        this.owner = owner;
        this.text  = text;
    }

    @Override
    public final void run() {
        // A cell that is absent from the inflated layout is null and is skipped.
        switch (kind) {
            case 0: {
                // nameView (Price)
                if (owner.quoteViews.nameView != null) {
                    owner.quoteViews.nameView.setText(text);
                }
                break;
            }
            default: {
                // pctChgView (row number)
                if (owner.quoteViews.pctChgView != null) {
                    owner.quoteViews.pctChgView.setText(text);
                    owner.quoteViews.pctChgView.setTextColor(
                        MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE));
                }
                break;
            }
        }
    }
}
