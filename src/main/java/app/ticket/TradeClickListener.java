/*
 * Dispatches clicks on the order ticket to OrderTicketFragment handlers by an action code fixed at
 * construction. Most codes forward the clicked view to a static handler, and several codes share
 * one handler, such as 3 and 4 for price steps or 19 to 22 for pad buttons. Codes 2, 16 and 17
 * work on the fragment's fields directly. Any unknown code falls back to the confirm handler.
 */
package app.ticket;

import android.view.View;
import android.widget.Button;

import java.math.BigDecimal;

import app.util.MarketUtils;

public final class TradeClickListener implements View.OnClickListener {
    public final int action;
    public final OrderTicketFragment host;

    public TradeClickListener(OrderTicketFragment viewHost, int action) {
        super();
        this.action = action;
        this.host = viewHost;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.host.clearInputs();
                return;
            case 1:
                this.host.clearInputs();
                return;
            case 2:
                // A quote is applied only when accountBalance exists and its timestamp is
                // positive. The timestamp itself, converted to BigDecimal, is passed as the third
                // argument along with the current side and price.
                if (this.host.accountBalance != null && this.host.accountBalance.timestamp != Long.MIN_VALUE && this.host.accountBalance.timestamp > 0) {
                    this.host.applyQuote(this.host.buySide, this.host.price, BigDecimal.valueOf(this.host.accountBalance.timestamp));
                    return;
                }
                return;
            case 3:
                OrderTicketFragment.onPriceStepClick(this.host, view);
                return;
            case 4:
                OrderTicketFragment.onPriceStepClick(this.host, view);
                return;
            case 5:
                OrderTicketFragment.onPrice2StepClick(this.host, view);
                return;
            case 6:
                OrderTicketFragment.onPrice2StepClick(this.host, view);
                return;
            case 7:
                OrderTicketFragment.onPrice3StepClick(this.host, view);
                return;
            case 8:
                OrderTicketFragment.onPrice3StepClick(this.host, view);
                return;
            case 9:
                OrderTicketFragment.onQtyStepClick(this.host, view);
                return;
            case 10:
                OrderTicketFragment.onConfirmClick(this.host, view);
                return;
            case 11:
                OrderTicketFragment.onQtyStepClick(this.host, view);
                return;
            case 12:
                OrderTicketFragment.onBidClick(this.host, view);
                return;
            case 13:
                OrderTicketFragment.onBidClick(this.host, view);
                return;
            case 14:
                OrderTicketFragment.onOfferClick(this.host, view);
                return;
            case 15:
                OrderTicketFragment.onOfferClick(this.host, view);
                return;
            case 16: {
                OrderTicketFragment viewHost2 = this.host;
                // The clickable flag is flipped first so updateConfirmButton sees the new value.
                // The host activity then runs ViewStateUpdater code 0, which calls the
                // buying-power load handler.
                viewHost2.buttonClickable = !viewHost2.buttonClickable;
                this.host.updateConfirmButton();
                MarketUtils.runOnActivity(new ViewStateUpdater(this.host, 0), this.host.hostActivity);
                return;
            }
            case 17: {
                // Only Button views with a String tag are handled, and the tag becomes
                // priceInputCode.
                if (!(view instanceof Button)) {
                    return;
                }
                Object obj = ((Button) view).getTag();
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (view == null) {
                        return;
                    }
                    // commitInput is called while the pad is still in its old mode, before the
                    // switch to mode 1; when already in mode 1 neither call is made.
                    if (this.host.padMode != 1) {
                        this.host.commitInput();
                        this.host.setPadMode(1);
                    }
                    // Price entry starts again from empty: the typed text is cleared, the keypad
                    // gets an empty input plus the current price, and then the first price display
                    // is refreshed.
                    this.host.priceInput = "";
                    this.host.priceInputCode = str;
                    this.host.views.numPadView.setInput("", String.valueOf(this.host.price));
                    this.host.updatePrice1Display(true);
                    return;
                }
                return;
            }
            case 18:
                OrderTicketFragment.onLoadBuyingPowerClick(this.host, view);
                return;
            case 19:
                OrderTicketFragment.onPadButtonClick(this.host, view);
                return;
            case 20:
                OrderTicketFragment.onPadButtonClick(this.host, view);
                return;
            case 21:
                OrderTicketFragment.onPadButtonClick(this.host, view);
                return;
            case 22:
                OrderTicketFragment.onPadButtonClick(this.host, view);
                return;
            case 23:
                OrderTicketFragment.onConfirmClick(this.host, view);
                return;
            case 24:
                OrderTicketFragment.onConfirmClick(this.host, view);
                return;
            default:
                OrderTicketFragment.onConfirmClick(this.host, view);
                return;
        }
    }
}
