package app.orderqueue;

import app.layout.DateUtils;

/**
 * Applies the colours OrderQueueRowView.applyColors resolved, on the UI thread. The row-number
 * badge (rounded by inflateCells, white text from TextUpdateTask) takes the side colour. The row
 * background, a three-state list (btn_dummy), takes the side's row colour in its normal state
 * (striped rows the light one, as UCOrderQueueView.rowBackground alternates them), the highlight
 * colour when pressed and the alternate colour in its third state.
 */
public final class FloatingPanel implements Runnable {
    public final OrderQueueRowView owner;
    public final int color;
    public final int gray;
    public final boolean stripe;
    public final int bgActive;
    public final int bgInactive;
    public final int bg;

    /**
     * The colours come already resolved by OrderQueueRowView.applyColors; run only applies them.
     */
    public FloatingPanel(OrderQueueRowView owner, int color, int gray, boolean stripe, int bgActive, int bgInactive, int bg) {
        this.owner = owner;
        this.color = color;
        this.gray = gray;
        this.stripe = stripe;
        this.bgActive = bgActive;
        this.bgInactive = bgInactive;
        this.bg = bg;
    }

    @Override
    public final void run() {
        // The row-number badge takes the side colour.
        DateUtils.setBackgroundColor(owner.quoteViews.pctChgView, color);
        // State 1 is the normal state: striped rows take bgInactive, the light row colour, others
        // bg.
        DateUtils.setFillColor(owner, stripe ? bgInactive : bg, 1);
        // State 2, the pressed state, takes gray as the highlight colour.
        DateUtils.setFillColor(owner, gray, 2);
        // State 3 takes bgActive as the alternate colour.
        DateUtils.setFillColor(owner, bgActive, 3);
    }
}
