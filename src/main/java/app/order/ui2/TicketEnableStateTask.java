package app.order.ui2;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/**
 * Runnable that enables ticket controls in three groups, or sets the quote button states,
 * depending on mode.
 */
public final class TicketEnableStateTask implements Runnable {
    public final boolean enableFirst;
    public final boolean enableSecond;
    public final boolean enableThird;
    public final UCTicketEquityInputView inputView;
    public final int mode;

    public TicketEnableStateTask(UCTicketEquityInputView inputView, boolean b1, boolean b2, boolean b3, int mode) {
        this.mode = mode;
        this.inputView = inputView;
        this.enableFirst = b1;
        this.enableSecond = b2;
        this.enableThird = b3;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TicketEquityViews views = inputView.views;
                // Each price row's step buttons and its tab share one flag, so row 1 and tab 1 are
                // always enabled together.
                if (views.adjustDown1 != null) {
                    views.adjustDown1.setEnabled(enableFirst);
                }
                if (views.adjustUp1 != null) {
                    views.adjustUp1.setEnabled(enableFirst);
                }
                if (views.adjustDown2 != null) {
                    views.adjustDown2.setEnabled(enableSecond);
                }
                if (views.adjustUp2 != null) {
                    views.adjustUp2.setEnabled(enableSecond);
                }
                if (views.adjustDown3 != null) {
                    views.adjustDown3.setEnabled(enableThird);
                }
                if (views.adjustUp3 != null) {
                    views.adjustUp3.setEnabled(enableThird);
                }
                if (views.tabPrice1 != null) {
                    views.tabPrice1.setEnabled(enableFirst);
                }
                if (views.tabPrice2 != null) {
                    views.tabPrice2.setEnabled(enableSecond);
                }
                if (views.tabPrice3 != null) {
                    views.tabPrice3.setEnabled(enableThird);
                }
                break;
            default:
                views = inputView.views;
                if (views.quoteToggle != null) {
                    // The quote toggle becomes INVISIBLE rather than GONE, so it still takes up
                    // space in the layout.
                    views.quoteToggle.setVisibility(enableFirst ? View.VISIBLE : View.INVISIBLE);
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
