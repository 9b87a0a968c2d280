/*
 * Click handler for the fund ticket input view, with one instance per control chosen by mode.
 * Modes 0 and 1 open the number pad on the amount or the quantity input. Modes 2 and 3 toggle
 * redeem-all and the agreement, then recheck whether submit is allowed. Any other mode builds a
 * fund order from the inputs and submits it through the owner's FundTicketFragment. Each branch
 * changes the owner's flags before calling its refresh methods.
 */
package app.fund.ui;

import android.view.View;

import app.equity.ButtonHolder;
import app.login.FieldType;
import app.math.Conversions;
import app.util.MarketUtils;
import app.util.RequestFactory;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView;

import java.math.BigDecimal;

public final class TicketClickListener implements View.OnClickListener {
    public final int mode;
    public final UCFundTicketInputView owner;

    public TicketClickListener(UCFundTicketInputView self, int mode) {
        this.mode = mode;
        this.owner = self;
    }

    @Override
    public final void onClick(View btn) {
        // Both number pad branches use the Price input type.
        FieldType mode = FieldType.Price;

        switch (this.mode) {
            case 0:
                ButtonHolder views = this.owner.viewHolder;

                TCUCNumPadView numPadAmt = (TCUCNumPadView) views.numPad;
                if (numPadAmt != null) {
                    // The editing flag is set before the pad opens and before refreshValueLabels
                    // runs.
                    this.owner.amountEditing = true;
                    numPadAmt.setMode(mode);
                    numPadAmt = (TCUCNumPadView) views.numPad;

                    numPadAmt.setInputText(this.owner.amountInput);
                    ((TCUCNumPadView) views.numPad).show();
                }

                this.owner.refreshValueLabels();
                break;
            case 1:
                TCUCNumPadView numPadQty = (TCUCNumPadView) this.owner.viewHolder.numPad;
                if (numPadQty != null) {
                    this.owner.qtyEditing = true;
                    numPadQty.setMode(mode);
                    numPadQty = (TCUCNumPadView) this.owner.viewHolder.numPad;

                    numPadQty.setInputText(this.owner.qtyInput);
                    ((TCUCNumPadView) this.owner.viewHolder.numPad).show();
                }

                this.owner.refreshValueLabels();
                break;
            case 2:
                // Visibility is posted to the UI thread, while the images and the submit state are
                // updated directly.
                this.owner.redeemAll = !this.owner.redeemAll;

                MarketUtils.runOnUiThread(new FieldVisibilityTask(this.owner, 1));
                this.owner.updateRedeemAllImages();
                this.owner.updateSubmitEnabled();
                break;
            case 3:
                this.owner.agreeChecked = !this.owner.agreeChecked;

                this.owner.updateAgreeImage();
                this.owner.updateSubmitEnabled();
                break;
            default:
                double price;
                BigDecimal qty;

                // Nothing is sent unless the agreement is checked and product data exists.
                if (this.owner.agreeChecked && this.owner.productData != null) {
                    price = Conversions.parseDoubleOrDefault(owner.amountInput, Double.NaN, true);
                    qty = Conversions.parseBigDecimal(this.owner.qtyInput, true);

                    FundTicketFragment listener = this.owner.inputListener;
                    if (listener != null) {
                        String code = this.owner.productData.sessionId;

                        boolean amount = this.owner.amountOnly;
                        boolean sell = this.owner.redeemAll;

                        // At most one of the three values carries input. amountOnly puts the
                        // parsed amount in fund; otherwise qtySelected false puts it in unit, and
                        // qtySelected true passes the parsed quantity as slot. E.g. amountOnly
                        // false, qtySelected true and qtyInput 12.5 give fund NaN, unit NaN and
                        // slot 12.5.
                        double fund = amount ? price : Double.NaN;
                        double unit = ((!amount) && !this.owner.qtySelected) ? price : Double.NaN;
                        BigDecimal slot = (!amount) && this.owner.qtySelected ? qty : null;

                        // The order built with false is kept as selectedItem for the confirm page;
                        // when altOrderMode is on, a second order built with true is the one
                        // submitted now. The ticket is unlocked only if submitTrade returns false.
                        listener.selectedItem = RequestFactory.buildFundOrder(false, listener.pendingCode, listener.settings.screenType, amount, code, fund, unit, slot, sell);
                        listener.setLockedState(true);

                        boolean auxIn = listener.session.altOrderMode;

                        if (!listener.submitTrade(auxIn ? RequestFactory.buildFundOrder(true, listener.pendingCode, listener.settings.screenType, amount, code, fund, unit, slot, sell) : listener.selectedItem, amount)) {
                            listener.setLockedState(false);
                        }
                    }
                }
                break;
        }
    }
}
