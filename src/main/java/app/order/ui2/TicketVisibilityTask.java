/*
 * Sets the images and visibility of the PreMkt and NonRth toggle buttons and their captions on the
 * equity ticket input view. showBuyFlag drives the PreMkt pair and showSellFlag drives the NonRth
 * pair. The row holding them stays visible while either flag is set.
 */
package app.order.ui2;

import android.view.View;

import app.layout.DateUtils;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketVisibilityTask implements Runnable {
    public final int buttonX;
    public final int buttonY;
    public final UCTicketEquityInputView inputView;
    public final int offsetX;
    public final int offsetY;
    public final boolean showBuyFlag;
    public final boolean showSellFlag;

    public TicketVisibilityTask(UCTicketEquityInputView inputView, int x1, int y1, int x2, int y2, boolean showBuy, boolean showSell) {
        this.inputView = inputView;
        this.buttonX = x1;
        this.buttonY = y1;
        this.offsetX = x2;
        this.offsetY = y2;
        this.showBuyFlag = showBuy;
        this.showSellFlag = showSell;
    }

    @Override
    public final void run() {
        TicketEquityViews views = inputView.views;
        // The images are applied before any visibility change, even to a button that is about to
        // become GONE.
        DateUtils.setButtonImages(views.btnPreMkt, buttonX, buttonY, 0);
        DateUtils.setButtonImages(views.btnNonRth, offsetX, offsetY, 0);
        View row = views.viewPreMkt;
        if (row != null) {
            // The row is GONE only when both flags are false. TicketLayoutPassTask counts
            // rowHeight for this row only when it is not GONE, so this task changes the total
            // ticket height it reports.
            row.setVisibility(showBuyFlag || showSellFlag ? View.VISIBLE : View.GONE);
        }
        if (views.btnPreMkt != null) {
            views.btnPreMkt.setVisibility(showBuyFlag ? View.VISIBLE : View.GONE);
        }
        if (views.lblCapPreMkt != null) {
            views.lblCapPreMkt.setVisibility(showBuyFlag ? View.VISIBLE : View.GONE);
        }
        if (views.btnNonRth != null) {
            views.btnNonRth.setVisibility(showSellFlag ? View.VISIBLE : View.GONE);
        }
        if (views.lblCapNonRth != null) {
            views.lblCapNonRth.setVisibility(showSellFlag ? View.VISIBLE : View.GONE);
        }
    }
}
