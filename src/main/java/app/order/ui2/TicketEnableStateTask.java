/*
 * Deferred enabling of ticket controls from three flags whose meaning depends on mode. In mode 0,
 * each flag drives one price row: its down button, up button and main price button. In any other
 * mode, the first flag sets the visibility of the price-2 enable button, and the second and third
 * flags enable the left and right quote buttons.
 */
package app.order.ui2;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketEnableStateTask implements Runnable {
    public final boolean enableFirst;
    public final boolean enableSecond;
    public final boolean enableThird;
    public final UCTicketEquityInputView inputView;
    public final int mode;

    public TicketEnableStateTask(UCTicketEquityInputView inputView, boolean enableFirst, boolean enableSecond, boolean enableThird, int mode) {
        this.mode = mode;
        this.inputView = inputView;
        this.enableFirst = enableFirst;
        this.enableSecond = enableSecond;
        this.enableThird = enableThird;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TicketEquityViews views = inputView.views;
                // enableFirst covers price 1, enableSecond covers price 2 and enableThird covers
                // price 3. Every view is null-checked on its own, so rows missing from a layout
                // are skipped.
                if (views.btnPriceDw1 != null) {
                    views.btnPriceDw1.setEnabled(enableFirst);
                }
                if (views.btnPriceUp1 != null) {
                    views.btnPriceUp1.setEnabled(enableFirst);
                }
                if (views.btnPriceDw2 != null) {
                    views.btnPriceDw2.setEnabled(enableSecond);
                }
                if (views.btnPriceUp2 != null) {
                    views.btnPriceUp2.setEnabled(enableSecond);
                }
                if (views.btnPriceDw3 != null) {
                    views.btnPriceDw3.setEnabled(enableThird);
                }
                if (views.btnPriceUp3 != null) {
                    views.btnPriceUp3.setEnabled(enableThird);
                }
                if (views.btnPrice1 != null) {
                    views.btnPrice1.setEnabled(enableFirst);
                }
                if (views.btnPrice2 != null) {
                    views.btnPrice2.setEnabled(enableSecond);
                }
                if (views.btnPrice3 != null) {
                    views.btnPrice3.setEnabled(enableThird);
                }
                break;
            default:
                views = inputView.views;
                if (views.btnEnablePrice2 != null) {
                    // INVISIBLE, unlike GONE, keeps the button's space, so the neighbouring views
                    // do not shift when it is hidden.
                    views.btnEnablePrice2.setVisibility(enableFirst ? View.VISIBLE : View.INVISIBLE);
                }
                if (views.quoteLeft != null) {
                    views.quoteLeft.setEnabled(enableSecond);
                }
                if (views.quoteRight != null) {
                    views.quoteRight.setEnabled(enableThird);
                }
                break;
        }
    }
}
