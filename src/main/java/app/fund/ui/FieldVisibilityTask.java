/*
 * Runnable that applies ticket-view state to the screen, chosen by mode. Modes 0 and 2 set the
 * owner's animationEnabled flag and any mode above 2 closes the number pad. Mode 1 recomputes
 * which input panels and labels show, and which entry buttons are enabled, from amountOnly,
 * qtySelected and redeemAll. Callers change those flags first and then post this task to the UI
 * thread, as the redeem-all toggle does.
 */
package app.fund.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.equity.ButtonHolder;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

public final class FieldVisibilityTask implements Runnable {
    public final int mode;
    public final UCFundTicketInputView owner;

    public FieldVisibilityTask(UCFundTicketInputView verifier, int mode) {
        this.mode = mode;
        this.owner = verifier;
    }

    @Override
    public final void run() {
        ButtonHolder holder;

        switch (mode) {
            case 0:
                owner.animationEnabled = true;
                break;
            case 1:
                holder = owner.viewHolder;

                // With amountOnly false and qtySelected true the amount label hides and the limit
                // layout shows; every other combination gives the reverse. INVISIBLE keeps each
                // view's space, so the layout does not shift.
                View lblAmt = holder.amount;
                if (lblAmt != null) {
                    lblAmt.setVisibility(!owner.amountOnly && owner.qtySelected ? View.INVISIBLE : View.VISIBLE);
                }

                RelativeLayout layLimit = (RelativeLayout) holder.layLimit;
                if (layLimit != null) {
                    layLimit.setVisibility(!owner.amountOnly && owner.qtySelected ? View.VISIBLE : View.INVISIBLE);
                }

                // amountOnly alone chooses between the quantity layout and the unit and amount
                // layouts, so only one side shows at a time.
                RelativeLayout layQty = (RelativeLayout) holder.layQty;
                if (layQty != null) {
                    layQty.setVisibility(owner.amountOnly ? View.VISIBLE : View.INVISIBLE);
                }

                RelativeLayout layUnit = (RelativeLayout) holder.layUnit;
                if (layUnit != null) {
                    layUnit.setVisibility(owner.amountOnly ? View.INVISIBLE : View.VISIBLE);
                }

                RelativeLayout layAmt = (RelativeLayout) holder.layAmt;
                if (layAmt != null) {
                    layAmt.setVisibility(owner.amountOnly ? View.INVISIBLE : View.VISIBLE);
                }

                // The selector shows only when neither redeemAll nor amountOnly is set.
                UCTextSelectView selLimit = (UCTextSelectView) holder.selectInput;
                if (selLimit != null) {
                    selLimit.setVisibility(owner.redeemAll || owner.amountOnly ? View.INVISIBLE : View.VISIBLE);
                }

                // This label and the subscribe label follow the same rule: visible unless
                // redeemAll is set without amountOnly.
                TextView redeemAll = (TextView) holder.redeemAllLabel;
                if (redeemAll != null) {
                    redeemAll.setVisibility(owner.amountOnly || !owner.redeemAll ? View.VISIBLE : View.INVISIBLE);
                }

                TextView subscribe = (TextView) holder.lblSubscribe;
                if (subscribe != null) {
                    subscribe.setVisibility(!owner.redeemAll || owner.amountOnly ? View.VISIBLE : View.INVISIBLE);
                }

                // With redeemAll true and amountOnly false both buttons are disabled; amountOnly
                // re-enables only the amount button.
                Button amt = (Button) holder.amountButton;
                if (amt != null) {
                    amt.setEnabled(!owner.redeemAll || owner.amountOnly);
                }

                Button qty = (Button) holder.qtyButton;
                if (qty != null) {
                    qty.setEnabled(!owner.redeemAll);
                }

                break;
            case 2:
                owner.animationEnabled = true;
                break;
            default:
                TCUCNumPadView numPad = (TCUCNumPadView) owner.viewHolder.numPad;
                if (numPad != null) {
                    numPad.onCloseClick();
                }
        }
    }
}
