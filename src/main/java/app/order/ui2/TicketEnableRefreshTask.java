/*
 * Deferred refresh of the equity ticket input view, chosen by mode. Mode 0 syncs the quantity step
 * buttons with qtyEnabled. Mode 1 hides the numeric pad and selects the current order type in the
 * selector. Any other mode recomputes the layout sizes.
 */
package app.order.ui2;

import app.config.TradeDataStore;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class TicketEnableRefreshTask implements Runnable {
    public final UCTicketEquityInputView inputView;
    public final int mode;

    public TicketEnableRefreshTask(UCTicketEquityInputView inputView, int mode) {
        this.mode = mode;
        this.inputView = inputView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TicketEquityViews views = inputView.views;
                // Each quantity button is checked for null separately, so a layout that has only
                // one of them still gets updated.
                if (views.btnQtyDw != null) {
                    views.btnQtyDw.setEnabled(inputView.qtyEnabled);
                }
                if (views.btnQtyUp != null) {
                    views.btnQtyUp.setEnabled(inputView.qtyEnabled);
                }
                break;
            case 1:
                // The position of orderTypeCode in selectionCodes becomes the selector index. It
                // is computed before the selector null check, and the pad is hidden even when
                // there is no selector.
                int idx = inputView.selectionCodes.indexOf(inputView.orderTypeCode);
                inputView.showNumPad(false);
                if (inputView.views.viewSelect != null) {
                    inputView.views.viewSelect.setSelected(idx);
                }
                break;
            default:
                TradeDataStore ds = UCTicketEquityInputView.dataService;
                inputView.updateLayoutSizes();
                break;
        }
    }
}
