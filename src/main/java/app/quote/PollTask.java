/*
 * Timer task for the equity ticket fragment that, by kind, either recomputes two trading flags
 * from the current order's code or starts a background refresh at most once an hour. Flag changes
 * are posted to the UI thread as SnapActionRunnable tasks only when a flag actually changes value.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import app.enums.Exchange;
import app.layout.DateUtils;
import app.model3.Quote2;
import app.quote3.MarketConfig;
import app.util.MarketUtils;

/** @param kind 0=update trading state flags, default=periodic refresh */
public final class PollTask extends java.util.TimerTask {
	public final EquityTicketFragment target;
	public final int kind;
	public static final int DEFAULT_KIND = 0;

	public PollTask(EquityTicketFragment target, int kind) { this.target = target; this.kind = kind; }

	@Override
	public final void run() {
		switch (kind) {
            case DEFAULT_KIND:
                boolean wasSelected = target.quoteSelected;
                Quote2 sq = target.currentOrder;
                // A null currentOrder makes both flags false. An overseas code clears
                // quoteSelected yet sets localTrading, whatever the exchange checks say.
                boolean isOverseas = (sq != null) && MarketUtils.isOverseasMarket(sq.code);
                boolean isSelected = (target.currentOrder != null) && !isOverseas;
                if (wasSelected != isSelected) {
                    target.quoteSelected = isSelected;
                    MarketUtils.runOnUiThread(new SnapActionRunnable(target, 4));
                }
                Quote2 current = target.currentOrder;
                Exchange exch = (current != null) ? MarketUtils.getExchange(current.code) : Exchange.None;
                boolean isLocal = (exch == Exchange.Local && !MarketConfig.suppressed && MarketConfig.hasPackAccess()) || isOverseas;
                if (target.localTrading != isLocal) {
                    target.localTrading = isLocal;
                    MarketUtils.runOnUiThread(new SnapActionRunnable(target, 2));
                }
                break;
            default:
                // Seconds divided by 60 give minutes, so a refresh needs more than 3600 seconds:
                // 3601 s is 60.02 min and refreshes, 3600 s does not. The stamp is set before the
                // work is queued, so ticks within the hour skip it even while it runs.
                if (DateUtils.isEmpty(target.lastRefresh) || DateUtils.secondsSince(target.lastRefresh) / 60.0 > 60.0) {
                    target.lastRefresh = DateUtils.now();
                    MarketUtils.runInBackground(new androidx.activity.k_2(16, this));
                }
                break;
        }
	}
}
