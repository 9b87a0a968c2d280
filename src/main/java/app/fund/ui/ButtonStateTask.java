/*
 * Runnable that restyles buttons on a fund ticket input view, chosen by mode. Mode 0 sets images
 * on the redeem-all button and mode 1 on the agree button, both from offset and extra. Any other
 * mode redraws the borders of the amount and quantity buttons. It reads the owner's view holder
 * and editing flags at run time, so it shows whatever state the owner holds when it executes.
 */
package app.fund.ui;

import android.widget.Button;
import android.widget.ImageButton;

import app.equity.ButtonHolder;
import app.layout.DateUtils;

import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

public final class ButtonStateTask implements Runnable {
    public final int mode;
    public final UCFundTicketInputView owner;
    public final int offset;
    public final int extra;

    public ButtonStateTask(UCFundTicketInputView self, int movement, int extra, int mode) {
        this.mode = mode;
        this.owner = self;
        this.offset = movement;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ImageButton qtyAdd = (ImageButton) this.owner.viewHolder.redeemAllButton;

                if (qtyAdd != null) {
                    DateUtils.setButtonImages(qtyAdd, this.offset, this.extra, 0);
                }
                break;
            case 1:
                ImageButton qtySub = (ImageButton) this.owner.viewHolder.agreeButton;

                if (qtySub != null) {
                    DateUtils.setButtonImages(qtySub, this.offset, this.extra, 0);
                }
                break;
            default:
                ButtonHolder views = this.owner.viewHolder;

                Button amt = (Button) views.amountButton;
                if (amt != null) {
                    // offset is passed only while amount editing is on, otherwise 0 with the same
                    // extra; e.g. offset 2 and amountEditing false give setBorder(amt, 0, extra).
                    DateUtils.setBorder(amt, this.owner.amountEditing ? this.offset : 0, this.extra);
                }

                Button qty = (Button) views.qtyButton;
                if (qty != null) {
                    DateUtils.setBorder(qty, this.owner.qtyEditing ? this.offset : 0, this.extra);
                }
                break;
        }
    }
}
