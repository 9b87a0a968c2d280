/*
 * Routes clicks on the equity ticket input view to its handlers by action code. The codes cover
 * the price and quantity step buttons, buy and sell submission, the GTD dialog and toggle, the
 * price-2 toggle, and the two quote-adjust toggles. The remaining codes move the numeric-pad focus
 * between fields. The focus-moving codes share selectMode with TicketButtonLayoutTask, which draws
 * the border around the focused button.
 */
package app.order.ui2;

import android.view.View;

import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketClickListener2 implements View.OnClickListener {
    public final int action;
    public final UCTicketEquityInputView inputView;

    public TicketClickListener2(UCTicketEquityInputView inputView, int action) {
        this.action = action;
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Action 0 and action 10 both go to the price-1 step handler. The clicked view is
                // passed along, so one handler serves several buttons.
                TradeDataStore ds = UCTicketEquityInputView.dataService;
                inputView.onPrice1Adjust(v);
                break;
            // Action 1 focuses price 3 (selectMode 2), only while the ticket is enabled. The pad
            // and caption are refreshed on every tap. The current entry is committed before
            // selectMode changes, so it is stored while the old field is still selected, and the
            // mode switch runs only when focus actually moves.
            case 1:
                if (inputView.enabled) {
                    inputView.showNumPad(true);
                    inputView.updatePrice3Caption(true);
                    if (inputView.selectMode != 2) {
                        inputView.commitInput();
                        inputView.selectMode = 2;
                        inputView.resetSelectMode();
                        inputView.updateNumPad();
                    }
                }
                break;
            case 2:
                // Action 2 focuses quantity (selectMode 3). It is guarded by qtyEnabled rather
                // than enabled, so quantity can be locked separately from the prices.
                if (inputView.qtyEnabled) {
                    inputView.showNumPad(true);
                    inputView.updateQtyCaption(true);
                    if (inputView.selectMode != 3) {
                        inputView.commitInput();
                        inputView.selectMode = 3;
                        inputView.resetSelectMode();
                        inputView.updateNumPad();
                    }
                }
                break;
            case 3:
                ds = UCTicketEquityInputView.dataService;
                // Actions 3 and 4 submit the order with true and false respectively.
                inputView.submitOrder(true);
                break;
            case 4:
                ds = UCTicketEquityInputView.dataService;
                inputView.submitOrder(false);
                break;
            case 5:
                TicketEquityViews views = inputView.views;
                // The GTD dialog needs both the adapter and the dialog. A tap closes an open
                // dialog. A closed dialog opens only while GTD is selected, preset to gtdDate, and
                // the adapters are refreshed before show.
                if (views.optionAdapter != null && views.popupDialog != null) {
                    if (views.popupDialog.isShowing()) {
                        inputView.dismissGtdDialog();
                    } else if (inputView.gtdSelected) {
                        views.optionAdapter.setSelectedDate(inputView.gtdDate);
                        views.optionAdapter.refreshAdapters();
                        views.popupDialog.show();
                    }
                }
                break;
            case 6:
                // This flips GTD on or off, then flips session.cacheEnabled and dispatches
                // IsOrderT1. After that it rebuilds the GTD dates, label and button state in that
                // order.
                inputView.gtdSelected = !inputView.gtdSelected;
                SessionState session = inputView.formatter;
                boolean enabled = !session.cacheEnabled;
                if (session.cacheEnabled != enabled) {
                    session.cacheEnabled = enabled;
                    session.dispatch(AppSettingKey.IsOrderT1);
                }
                inputView.refreshGtdDates();
                inputView.updateGtdLabel();
                inputView.updateGtdButtonState();
                break;
            case 7:
                // Turning price 2 off also clears its value to null. The buttons are then
                // re-enabled from the current enabled flag, so the price-2 controls follow the new
                // state.
                inputView.price2Enabled = !inputView.price2Enabled;
                if (!inputView.price2Enabled) {
                    inputView.price2 = null;
                }
                inputView.setButtonsEnabled(inputView.enabled);
                inputView.updatePrice2Display(false);
                inputView.updatePrice2Caption(true);
                inputView.updatePrice2ButtonState();
                break;
            // Actions 8 and 9 each flip one of the two quote-adjust flags and then redraw the
            // quote buttons.
            case 8:
                inputView.adjustEnabled1 = !inputView.adjustEnabled1;
                inputView.updateQuoteButtons();
                break;
            case 9:
                inputView.adjustEnabled2 = !inputView.adjustEnabled2;
                inputView.updateQuoteButtons();
                break;
            case 10:
                ds = UCTicketEquityInputView.dataService;
                inputView.onPrice1Adjust(v);
                break;
            // Actions 11 and 12 share the price-2 step handler, 13 and 14 the price-3 handler, and
            // 15 and 16 the quantity handler.
            case 11:
                ds = UCTicketEquityInputView.dataService;
                inputView.onPrice2Adjust(v);
                break;
            case 12:
                ds = UCTicketEquityInputView.dataService;
                inputView.onPrice2Adjust(v);
                break;
            case 13:
                ds = UCTicketEquityInputView.dataService;
                inputView.onPrice3Adjust(v);
                break;
            case 14:
                ds = UCTicketEquityInputView.dataService;
                inputView.onPrice3Adjust(v);
                break;
            case 15:
                ds = UCTicketEquityInputView.dataService;
                inputView.onQtyAdjust(v);
                break;
            case 16:
                ds = UCTicketEquityInputView.dataService;
                inputView.onQtyAdjust(v);
                break;
            case 17:
                ds = UCTicketEquityInputView.dataService;
                // Action 17 focuses price 1 (selectMode 0), only when usesPrice1() allows it.
                if (inputView.usesPrice1()) {
                    inputView.showNumPad(true);
                    inputView.updatePrice1Caption(true);
                    if (inputView.selectMode != 0) {
                        inputView.commitInput();
                        inputView.selectMode = 0;
                        inputView.resetSelectMode();
                        inputView.updateNumPad();
                    }
                }
                break;
            default:
                // Any other action focuses price 2 (selectMode 1), guarded by enabled and
                // following the same commit-then-switch order.
                if (inputView.enabled) {
                    inputView.showNumPad(true);
                    inputView.updatePrice2Caption(true);
                    if (inputView.selectMode != 1) {
                        inputView.commitInput();
                        inputView.selectMode = 1;
                        inputView.resetSelectMode();
                        inputView.updateNumPad();
                    }
                }
                break;
        }
    }
}
