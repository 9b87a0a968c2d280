/*
 * Handles clicks for several controls of the ticket input view, with the action code given at
 * construction choosing the work. Action 0 toggles the lot popup: it dismisses the popup if shown,
 * otherwise re-syncs the option adapter to the current lot label and shows it. Actions 1 and 2
 * open the number pad for the cash quantity or the margin quantity, marking which field is being
 * edited. Any other code fills the listener's order summary from the view's state, then hands it
 * to the connected controller or submits it directly. The listener's locked state is held around
 * that work.
 */
package app.lanlatix;

import android.app.Dialog;
import android.view.View;

import app.login.FieldType;
import app.math.Conversions;
import app.model5.AccountSummary;
import app.util.MarketUtils;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

import java.math.BigDecimal;

public final class InputClickListener implements View.OnClickListener {

    public final int action;
    public final UCEipoTicketInputView inputView;

    public InputClickListener(UCEipoTicketInputView inputView, int action) {
        this.action = action;
        this.inputView = inputView;
    }

    @Override
    public void onClick(View view) {
        UCEipoTicketInputView inputView = this.inputView;
        switch (action) {
            case 0:
                EipoTicketViews views = inputView.views;
                if (views.appTypeAdapter != null) {
                    Dialog dialog = views.popupPanel;
                    if (dialog != null) {
                        // i starts at 1 and is cleared only if the popup is no longer showing when
                        // read again, so dismiss runs only on a visible popup.
                        int i = 1;
                        if (dialog.isShowing()) {
                            views = inputView.views;
                            dialog = views.popupPanel;
                            if (dialog == null || !dialog.isShowing()) {
                                i = 0;
                            }
                            if (i != 0) {
                                views.popupPanel.dismiss();
                            }
                        } else {
                            views = inputView.views;
                            // Re-syncing before show makes the popup highlight the lot chosen
                            // earlier. A label that is not in the list falls back to the first
                            // option.
                            views.appTypeAdapter.setSelectedValue(inputView.selectedLotLabel);
                            views.appTypeAdapter.refreshAdapters();
                            views.popupPanel.show();
                        }
                    }
                }
                return;
            case 1:
                views = inputView.views;
                if (views.numPad != null) {
                    // The editing flag is set before the pad opens. refreshMarginTexts runs
                    // whether or not a pad exists.
                    inputView.editingCashQty = true;
                    views.numPad.setMode(FieldType.Price);
                    views.numPad.setInputText(inputView.cashQtyText);
                    views.numPad.show();
                }
                inputView.refreshMarginTexts();
                return;
            case 2:
                views = inputView.views;
                if (views.numPad != null) {
                    // The margin quantity opens the pad in PIN mode, while the cash quantity above
                    // uses Price mode.
                    inputView.editingMarginQty = true;
                    views.numPad.setMode(FieldType.PIN);
                    views.numPad.setInputText(inputView.marginQtyText);
                    views.numPad.show();
                }
                inputView.refreshMarginTexts();
                return;
            default:
                // high keeps the parsed margin quantity only in margin-rate mode outside cash
                // mode, and is zero otherwise. With cashMode false, marginRateMode true and text
                // "1000", high is 1000.
                BigDecimal high = Conversions.parseBigDecimal(inputView.marginQtyText, true);
                String symbol = inputView.dataContext != null ? inputView.dataContext.underlying : "";
                if (inputView.cashMode || !inputView.marginRateMode) {
                    high = BigDecimal.ZERO;
                }
                // low is the margin payment outside cash mode and zero in cash mode.
                BigDecimal low = !inputView.cashMode ? new BigDecimal(inputView.marginPayment.toString()) : BigDecimal.ZERO;
                // Cash mode gives market F with an empty type. Otherwise market is T, with type R
                // in margin-rate mode or A if not.
                String market = inputView.cashMode ? "F" : "T";
                String type = inputView.cashMode ? "" : inputView.marginRateMode ? "R" : "A";
                // The variable named currency holds the selected lot's fixed rate, and it ends up
                // in orderData.open.
                BigDecimal currency = inputView.selectedLot != null ? new BigDecimal(inputView.selectedLot.fixedRate.toString()) : BigDecimal.ZERO;
                double price = inputView.dataContext != null ? inputView.dataContext.dividendAmount : 0.0D;
                String code = inputView.dataContext != null ? inputView.dataContext.symbol : "";
                String name = inputView.dataContext != null ? inputView.dataContext.name : "";
                long volume = inputView.selectedLot != null ? inputView.selectedLot.minQuantity : 0;
                if (inputView.listener != null) {
                    BigDecimal close = inputView.handlingFee;
                    BigDecimal vwap = inputView.totalPayment;
                    inputView.listener.setLockedState(true);
                    AccountSummary summary = inputView.listener.orderData;
                    // summary.code receives the underlying and summary.currency receives the
                    // symbol, so readers of the summary must follow this mapping.
                    summary.code = symbol;
                    summary.currency = code;
                    summary.name = name;
                    summary.market = market;
                    summary.type = type;
                    summary.price = price;
                    summary.volume = volume;

                    // Each value is copied into a new BigDecimal through its string form before it
                    // is stored. close comes from handlingFee and vwap from totalPayment.
                    inputView.listener.orderData.open = new BigDecimal(currency.toString());
                    inputView.listener.orderData.high = new BigDecimal(high.toString());
                    inputView.listener.orderData.low = new BigDecimal(low.toString());
                    inputView.listener.orderData.close = new BigDecimal(close.toString());
                    inputView.listener.orderData.vwap = new BigDecimal(vwap.toString());
                    // When connected and a floating panel exists, the panel gets the summary right
                    // away; otherwise the order is submitted directly (submitOrder).
                    if (inputView.listener.isTradeConnected() && inputView.listener.controller != null) {
                        inputView.listener.controller.onObjectChanged(inputView.listener.orderData, true);
                        // ActionRunner action 2 is posted to the UI thread only after the
                        // controller has received the summary.
                        MarketUtils.runOnUiThread(new ActionRunner(inputView.listener, 2));
                    } else if (inputView.listener.submitOrder()) {
                        // When submitOrder returns true, the method returns with the lock still
                        // held. After the controller path, or when submitOrder returns false, the
                        // lock is released.
                        return;
                    }
                    inputView.listener.setLockedState(false);
                }
        }
    }
}
