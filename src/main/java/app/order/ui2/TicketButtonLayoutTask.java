/*
 * Deferred styling of buttons on the equity ticket input view, chosen by mode. Mode 0 shows or
 * hides the GTD button from hideGtd and sets its images. Mode 1 sets the images of the price-2
 * enable button. Any other mode draws a border around the single price or quantity button that
 * matches selectMode.
 */
package app.order.ui2;

import android.view.View;

import app.layout.DateUtils;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketButtonLayoutTask implements Runnable {
    public final int buttonMargin;
    public final int buttonSize;
    public final UCTicketEquityInputView inputView;
    public final int mode;

    /**
     * The w and h values are stored as buttonSize and buttonMargin. They are passed on unchanged
     * to the DateUtils calls as their two numeric arguments.
     */
    public TicketButtonLayoutTask(UCTicketEquityInputView inputView, int w, int h, int mode) {
        this.mode = mode;
        this.inputView = inputView;
        this.buttonSize = w;
        this.buttonMargin = h;
    }

    @Override
    public final void run() {
        TicketEquityViews views;
        int w;
        int h;
        switch (mode) {
            case 0:
                views = inputView.views;
                if (views.btnGtd != null) {
                    int vis;
                    View view = views.btnGtd;
                    if (inputView.hideGtd) {
                        vis = View.GONE;
                    } else {
                        vis = View.VISIBLE;
                    }
                    view.setVisibility(vis);
                    // The images are applied even when hideGtd has just made the button GONE.
                    DateUtils.setButtonImages(views.btnGtd, buttonSize, buttonMargin, 0);
                    return;
                }
                return;
            case 1:
                if (inputView.views.btnEnablePrice2 != null) {
                    DateUtils.setButtonImages(inputView.views.btnEnablePrice2, buttonSize, buttonMargin, 0);
                    return;
                }
                return;
            // selectMode picks the highlighted field: 0 is btnPrice1, 1 is btnPrice2, 2 is
            // btnPrice3 and 3 is btnQty. That button gets buttonSize as its border value, the
            // others get 0, and all use buttonMargin. For example, selectMode 2 gives btnPrice3 a
            // border of buttonSize and 0 to the rest. Any value outside 0 to 3 gives every button
            // 0.
            default:
                views = inputView.views;
                if (inputView.selectMode == 0) {
                    w = buttonSize;
                } else {
                    w = 0;
                }
                h = buttonMargin;
                DateUtils.setBorder(views.btnPrice1, w, h);
                int i;
                if (inputView.selectMode == 1) {
                    i = buttonSize;
                } else {
                    i = 0;
                }
                DateUtils.setBorder(views.btnPrice2, i, h);
                int i2;
                if (inputView.selectMode == 2) {
                    i = buttonSize;
                } else {
                    i = 0;
                }
                DateUtils.setBorder(views.btnPrice3, i, h);
                if (inputView.selectMode == 3) {
                    i2 = buttonSize;
                } else {
                    i2 = 0;
                }
                DateUtils.setBorder(views.btnQty, i2, h);
                return;
        }
    }
}
