/*
 * Handles clicks from the transfer confirmation page's two buttons. Index 0 asks the linked
 * StockTransferFragment for fresh holdings, and any other index calls
 * TransferConfirmFragment.submitTransfer.
 */
package app.stocktransfer;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final TransferConfirmFragment owner;

    public ActionClickListener(TransferConfirmFragment owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.index) {
            case 0:
                // Refresh is ignored while no ticket is shown; otherwise it first clears the key
                // box's required marker.
                if (this.owner.selectedTicket == null) {
                    return;
                }
                this.owner.setEditRequired(false);
                if (this.owner.confirmPanel != null) {
                    StockTransferFragment stockTransferFragment = this.owner.confirmPanel;
                    // The panel is locked before the query and unlocked at once if
                    // sendHoldingQuery reports false, so a failed send does not leave it locked.
                    stockTransferFragment.setLockedState(true);
                    if (!stockTransferFragment.sendHoldingQuery()) {
                        stockTransferFragment.setLockedState(false);
                    }
                }
                return;
            default:
                this.owner.submitTransfer();
                return;
        }
    }
}
