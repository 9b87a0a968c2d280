package app.quote;

import app.order.ui2.EquityTicketFragment;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.model3.Quote2;
import app.util.MarketUtils;

/** @param kind 0=update trading state flags, default=periodic refresh */
public final class PollTask extends java.util.TimerTask {
	public final EquityTicketFragment owner;
	public final int kind;
	public static final int DEFAULT_KIND = 0;

	public PollTask(EquityTicketFragment owner, int kind) { this.owner = owner; this.kind = kind; }

	/**
	 * Timer callback running off the UI thread; view changes are posted through runOnUiThread.
	 */
	@Override
	public final void run() {
		switch (kind) {
            case DEFAULT_KIND:
                boolean wasSelected = owner.quoteSelected;
                Quote2 sq = owner.selectedQuote;
                boolean isOverseas = (sq != null) && MarketUtils.isOverseasMarket(sq.code);
                // An overseas quote never counts as selected, even when it is not null.
                boolean isSelected = (owner.selectedQuote != null) && !isOverseas;
                if (wasSelected != isSelected) {
                    owner.quoteSelected = isSelected;
                    // The UI is notified only when the flag flips, not on every tick.
                    MarketUtils.runOnUiThread(new SnapActionRunnable(owner, 4));
                }
                Quote2 current = owner.selectedQuote;
                Exchange exch = (current != null) ? MarketUtils.getExchange(current.code) : Exchange.None;
                // Local trading needs a local exchange, a non-demo product and pack access. An
                // overseas quote counts as local trading anyway.
                boolean isLocal = (exch == Exchange.Local && !owner.app.config.isDemoProduct() && owner.app.config.hasPackAccess()) || isOverseas;
                if (owner.localTrading != isLocal) {
                    owner.localTrading = isLocal;
                    MarketUtils.runOnUiThread(new SnapActionRunnable(owner, 2));
                }
                break;
            default:
                // Refreshes when the last refresh is marked expired or is more than 60 minutes
                // old; the timestamp is updated before the background work is queued.
                if (DateUtils.isExpired(owner.lastRefresh) || DateUtils.minutesSince(owner.lastRefresh) > 60.0) {
                    owner.lastRefresh = DateUtils.now();
                    MarketUtils.runInBackground(new androidx.activity.k_2(16, this));
                }
                break;
        }
	}
}
