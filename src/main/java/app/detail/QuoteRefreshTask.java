/*
 * Keeps a WatchlistFragment's quotes current. Mode 0 queues ListUpdateRunnable mode 1 in the
 * background when the pack check passes and the last update is stale. Any other mode rebuilds the
 * symbol list once from the pending quotes, filtered by the exchange matching ticketType and
 * capped at four on compact screens. It then requests a quote for each symbol, posts a list
 * refresh to the UI thread and schedules a follow-up view task one second later. Each path that
 * does work stamps lastUpdated.
 */
package app.detail;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.TimerTask;

import app.enums.Screen;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.math.Conversions;
import app.login.ViewUpdateTask;
import app.quote3.MarketConfig;
import app.util.MarketUtils;

public final class QuoteRefreshTask extends TimerTask
{
    public final int mode;
    public final WatchlistFragment owner;

    public QuoteRefreshTask(WatchlistFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
        case 0:
            WatchlistFragment qutoeViewHost = this.owner;
            // A refresh needs pack access plus either compareDates with argument 8 returning 0, or
            // more than 60 minutes since lastUpdated. For example, 3700 seconds gives 61.7 minutes
            // and refreshes; 3500 gives 58.3 and does not.
            if (MarketConfig.hasPackAccess()
                    && (Conversions.compareDates(qutoeViewHost.lastUpdated, DateUtils.now(), 8) == 0
                        || DateUtils.secondsSince(qutoeViewHost.lastUpdated) / 60d > 60d))
            {
                // lastUpdated is stamped before the update is queued, so the 60-minute check
                // counts from this request.
                qutoeViewHost.lastUpdated = DateUtils.now();
                MarketUtils.runInBackground(new ListUpdateRunnable(qutoeViewHost, 1));
            }
            return;

        default:
            WatchlistFragment qutoeListHost = this.owner;
            // Runs only while isLoaded is false and refreshCount is positive. Both are reset
            // first, so later ticks skip the rebuild until something changes them again.
            if (!qutoeListHost.isLoaded && qutoeListHost.refreshCount > 0)
            {
                qutoeListHost.refreshCount = 0;
                qutoeListHost.isLoaded = true;

                // symbols is locked before quotes in both blocks; any other code taking both locks
                // needs the same order to avoid deadlock.
                synchronized (qutoeListHost.symbols)
                {
                    if (qutoeListHost.symbols.size() > 0) {
                        qutoeListHost.symbols.clear();
                    }

                    // compact mode shows at most four symbols
                    int limit = qutoeListHost.subType == ScreenMode.Compact ? 4 : Integer.MAX_VALUE;
                    synchronized (qutoeListHost.quotes)
                    {
                        ArrayList sourceList = qutoeListHost.quotes;
                        if (sourceList != null && sourceList.size() > 0)
                        {
                            for (String symbol : (ArrayList<String>) qutoeListHost.quotes)
                            {
                                // Checked before each symbol, so with the compact limit of 4 and
                                // six matching quotes only the first four are kept.
                                if (qutoeListHost.symbols.size() >= limit) {
                                    break;
                                }

                                Screen screenType = qutoeListHost.ticketType;
                                boolean anyMarket = screenType == Screen.None
                                        || screenType == Screen.EquityInfo
                                        || screenType == Screen.DerivativesInfo
                                        || screenType == Screen.StockOptionsInfo;
                                if (!anyMarket)
                                {
                                    // keep only symbols of the market the screen shows
                                    switch (MarketUtils.getExchange(symbol).ordinal())
                                    {
                                    // Inside this switch, break leaves only the switch and reaches
                                    // symbols.add, while continue skips the symbol. Ordinals 3 and
                                    // 4 are kept only for EquityInfoAH, 5 to 9 only for
                                    // EquityInfoUS, and 10 and 11 never. All others are kept only
                                    // for EquityInfoHK.
                                    case 3:
                                    case 4:
                                        if (qutoeListHost.ticketType == Screen.EquityInfoAH) {
                                            break;
                                        }
                                        continue;
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        if (qutoeListHost.ticketType == Screen.EquityInfoUS) {
                                            break;
                                        }
                                        continue;
                                    case 10:
                                    case 11:
                                        continue;
                                    default:
                                        if (qutoeListHost.ticketType == Screen.EquityInfoHK) {
                                            break;
                                        }
                                        continue;
                                    }
                                }
                                qutoeListHost.symbols.add(symbol);
                            }
                        }
                    }
                }

                synchronized (qutoeListHost.symbols)
                {
                    // The pending quotes are cleared after being copied into symbols; each kept
                    // symbol is then passed to requestQuote while symbols stays locked.
                    synchronized (qutoeListHost.quotes)
                    {
                        if (qutoeListHost.quotes.size() > 0) {
                            qutoeListHost.quotes.clear();
                        }
                    }
                    for (String symbol : (ArrayList<String>) qutoeListHost.symbols) {
                        qutoeListHost.requestQuote(symbol);
                    }
                    qutoeListHost.lastUpdated = DateUtils.now();
                }

                // The list redraw is posted to the UI thread because a TimerTask scheduled on a
                // Timer runs on the timer's own thread.
                MarketUtils.runOnUiThread(new ListUpdateRunnable(this.owner, 0));

                ((ViewGroup)(this.owner.titleBar.c)).postDelayed(new ViewUpdateTask(16, this), 1000L);
            }
            return;
        }
    }
}
