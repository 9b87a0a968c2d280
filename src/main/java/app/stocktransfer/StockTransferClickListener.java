/*
 * Handles taps on StockTransferFragment's add-to-quote and back buttons, chosen by the kind given
 * at construction. ADD_TO_MY_QUOTE adds the selected symbol to the fragment's quote list and sends
 * that list. It shows a message instead when the symbol is already there, is not tradable, or the
 * list is full. Any other kind refreshes the fragment's view without data.
 */
package app.stocktransfer;

import android.view.View;

import androidx.annotation.NonNull;

import app.enums.Exchange;
import app.common.MessageHelper;
import app.util.MarketUtils;

public final class StockTransferClickListener implements View.OnClickListener {
    static final int ADD_TO_MY_QUOTE = 0;
    static final int BACK = 1;
	public final int kind;
    @NonNull
    public final StockTransferFragment fragment;

	public StockTransferClickListener(StockTransferFragment panel, int nKind) {
		this.kind = nKind;
		this.fragment = panel;
	}

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case ADD_TO_MY_QUOTE: {
                // Does nothing when no quote list has been loaded or no symbol is selected.
                if (this.fragment.queryRequest != null && this.fragment.selectedSymbol != null) {
                    String code = MarketUtils.normalizeCode(this.fragment.selectedSymbol.code, Exchange.None, 2);
                    if (this.fragment.queryRequest.containsSymbol(code)) {
                        MessageHelper.showQuoteExists(code);
                    } else if (!MarketUtils.isTradable(code)) {
                        MessageHelper.showInvalidSymbol(code);
                    } else {
                        if (this.fragment.queryRequest.isFull()) {
                            MessageHelper.showQuoteFull();
                        } else {
                            this.fragment.queryRequest.addSymbol(code);
                            this.fragment.sendCommand(this.fragment.queryRequest);
                            MessageHelper.showQuoteSaved(code);
                        }
                    }
                }

		        break;
            }
            default: {
                this.fragment.refreshView(false);
		        break;
            }
        }

	}
}
