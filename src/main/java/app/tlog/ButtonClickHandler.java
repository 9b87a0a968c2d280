/*
 * Handles clicks for a TLogFragment, with the action chosen by the actionId fixed at construction
 * and worked directly on the host's fields. Action 0 adds the current stock to the symbol list,
 * action 1 requests data for a numeric newsLine2 code, actions 2 and 3 both call tradeFromView,
 * and other ids go to dayButtonClick.
 */
package app.tlog;

import android.view.View;
import android.widget.Button;

import app.common.MessageHelper;
import app.enums.Exchange;
import app.util.MarketUtils;

/** Click handlers of the host fragment, dispatched on {@code actionId}. */
public final class ButtonClickHandler implements View.OnClickListener {
	public final int actionId;
	public final TLogFragment host;

	public ButtonClickHandler(final TLogFragment host, final int actionId) {
		this.actionId = actionId;
		this.host = host;
	}

	@Override
	public final void onClick(final View view) {
		final TLogFragment h = host;
		switch (actionId) {
		case 0:
			if (h.symbolList != null && h.stock != null) {
				final String symbol = MarketUtils.normalizeCode(h.stock.code, Exchange.None,
						2);
				// Checks run duplicate, then tradable, then full, so a listed symbol reports as
				// existing even when the list is full; only a symbol passing all three is added
				// and sent.
				if (h.symbolList.containsSymbol(symbol)) {
					MessageHelper.showQuoteExists(symbol);
				} else if (!MarketUtils.isTradable(symbol)) {
					MessageHelper.showInvalidSymbol(symbol);
				} else if (h.symbolList.isFull()) {
					MessageHelper.showQuoteFull();
				} else {
					h.symbolList.addSymbol(symbol);
					h.sendCommand(h.symbolList);
					MessageHelper.showQuoteSaved(symbol);
				}
			}
			break;
		case 1:
			if (view instanceof Button) {
				String code = h.stock != null ? h.stock.newsLine2 : null;
				// Only a Button click sends; a null stock gives a null code here.
				if (MarketUtils.isNumericCode(code)) {
					// Set before the type 2 message is sent for this code.
					h.pendingTitle = code;
					h.sendMessageWithType(code, 2);
				}
			}
			break;
		case 2:
			TLogFragment.tradeFromView(h, view);
			break;
		case 3:
			TLogFragment.tradeFromView(h, view);
			break;
		default:
			dayButtonClick(h);
			break;
		}
	}

	private static void dayButtonClick(final TLogFragment h) {
		if (h.views.dayButton != null && h.dayPicker != null) {
			// Height of the day list, at least 120.
			Math.max(120, h.dayLabels.size() * 35);
			throw new NullPointerException();
		}
	}
}
