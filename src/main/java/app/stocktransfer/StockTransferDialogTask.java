/*
 * Runs on the activity thread to update StockTransferFragment2 views. AMOUNT writes the formatted
 * quantity into the quantity input. The dismiss kinds close the payee or type dialog if it is
 * showing.
 */
package app.stocktransfer;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.BasePageFragment;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class StockTransferDialogTask implements Runnable {
    static final int AMOUNT = 0;
    static final int DISMISS_PAYEE_DIALOG = 1;
    static final int DISMISS_TYPE_DIALOG = 2;
    public final int kind;
    @NonNull
    public final StockTransferFragment2 fragment;

    public StockTransferDialogTask(StockTransferFragment2 panel, int nKind) {
        this.kind = nKind;
        this.fragment = panel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case AMOUNT: {
                final String text = ValueFormatter.formatByType(
                        QuoteField.FormatQty, this.fragment.amount, Integer.MIN_VALUE);
                BasePageFragment.applyText(this.fragment.views.qtyInput, text);
                break;
            }
            // This branch serves DISMISS_TYPE_DIALOG and any unknown kind. Its place before the
            // payee case does not matter, because a Java switch dispatches by label, not by order,
            // and each branch ends in break.
            default: {
                Dialog dialog = this.fragment.typeDialog;
                if (dialog != null && dialog.isShowing()) {
                    fragment.typeDialog.dismiss();
                }
                break;
            }
            case DISMISS_PAYEE_DIALOG: {
                Dialog dialog = this.fragment.payeeDialog;
                if (dialog != null && dialog.isShowing()) {
                    fragment.payeeDialog.dismiss();
                }
                break;
            }
        }
    }
}
