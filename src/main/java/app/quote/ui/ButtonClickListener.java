/*
 * Routes clicks from a quote page to actions on its QuoteHKFragment. The mode fixed at
 * construction picks the action, so one listener class serves several buttons. Each instance keeps
 * the owning fragment and calls its static handlers or works on its quote, watch list and symbol.
 */
package app.quote.ui;

import android.view.View;
import android.widget.Button;

import app.common.MessageHelper;
import app.enums.Exchange;
import app.model3.Quote2;
import app.util.MarketUtils;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final QuoteHKFragment owner;

    public ButtonClickListener(QuoteHKFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 run the same handler, as do modes 2 and 3. Any mode outside 0 to 4 falls
        // through to the watch-list add.
        switch (mode) {
            case 0:
                QuoteHKFragment.onDirectTradeClick(owner, v);
                break;
            case 1:
                QuoteHKFragment.onDirectTradeClick(owner, v);
                break;
            case 2:
                QuoteHKFragment.onBrokerQueueCaptionClick(owner, v);
                break;
            case 3:
                QuoteHKFragment.onBrokerQueueCaptionClick(owner, v);
                break;
            case 4:
                // Only clicks on a Button count here. With no quote, the code passed on is null.
                // setSymbol runs only if MarketUtils.isNumericCode accepts the code.
                if (v instanceof Button) {
                    Quote2 quote = owner.quote;
                    String code = quote != null ? quote.newsLine2 : null;
                    if (MarketUtils.isNumericCode(code)) {
                        owner.setSymbol(code, false);
                    }
                }
                break;
            default:
                if (owner.watchList != null && owner.quote != null) {
                    Quote2 quote = owner.quote;
                    String normalized = MarketUtils.normalizeCode(quote.code, Exchange.None, 2);
                    // The checks run in a fixed order. A symbol already in the list reports that
                    // it exists even when it is not tradable or the list is full, because the full
                    // check comes last.
                    if (owner.watchList.containsSymbol(normalized)) {
                        MessageHelper.showQuoteExists(normalized);
                    } else if (!MarketUtils.isTradable(normalized)) {
                        MessageHelper.showInvalidSymbol(normalized);
                    } else if (owner.watchList.isFull()) {
                        MessageHelper.showQuoteFull();
                    } else {
                        owner.watchList.addSymbol(normalized);
                        // The command is sent after addSymbol, so the list it carries already
                        // holds the new symbol.
                        owner.sendCommand(owner.watchList);
                        MessageHelper.showQuoteSaved(normalized);
                    }
                }
                break;
        }
    }
}
