/*
 * Runnable that applies page state to the owning fragment. Mode 0 does the startup wiring and any
 * other mode refreshes the page controls. Startup selects a client, registers the fragment for
 * client-id, order and holding changes, then re-applies the selected page. The refresh mode reads
 * selectedPage and marks it on the three page buttons and the page indicator.
 */
package app.portfolio.derivatives;

import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import app.base2.ListenerRegistry;
import app.config.SessionState;
import app.enums.AppSettingKey;

public final class PageStateUpdater implements Runnable {
    public final PortfolioDerivativesFragment owner;
    public final int mode;

    public PageStateUpdater(PortfolioDerivativesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean defaultEnabled = true;
        switch (this.mode) {
            case 0:
                PortfolioDerivativesFragment owner = this.owner;
                int defaultPage = PortfolioDerivativesFragment.DEFAULT_PAGE_INDEX;
                boolean stockOptions = owner.isStockOptions();
                SessionState sessionState = owner.session;
                // Stock options use the session's lastAccount and derivatives use currAccount. The
                // fragment then listens for the matching last-client-id setting.
                String clientId = stockOptions ? sessionState.lastAccount : sessionState.currAccount;
                owner.selectClient(clientId, true);
                sessionState.register(owner, owner.isStockOptions() ? AppSettingKey.LastStockOptsClientID : AppSettingKey.LastFuturesClientID);
                AppSettingKey key = owner.isStockOptions() ? AppSettingKey.StockOptionsOrders : AppSettingKey.FuturesOrders;
                ListenerRegistry listenerRegistry = owner.tradeData;
                // The fragment registers on tradeData for the orders key of its instrument type,
                // and also for stock holdings.
                listenerRegistry.register(owner, key);
                listenerRegistry.register(owner, AppSettingKey.StockHoldings);
                // Calling selectPage with its current value re-applies that page after the
                // listeners are in place.
                owner.selectPage(owner.selectedPage);
                return;
            default:
                CaldaLioViews views = this.owner.viewHolder;
                Button firstButton = (Button) views.positionButton;
                if (firstButton != null) {
                    // The selected page's button is disabled and the others are enabled. For
                    // example, selectedPage 1 disables only the order book button. The third check
                    // is equivalent to selectedPage != 2.
                    firstButton.setEnabled(this.owner.selectedPage != 0);
                }
                Button secondButton = (Button) views.orderbookButton;
                if (secondButton != null) {
                    secondButton.setEnabled(this.owner.selectedPage != 1);
                }
                Button thirdButton = (Button) views.tradebookButton;
                if (thirdButton != null) {
                    thirdButton.setEnabled(this.owner.selectedPage == 2 ? false : defaultEnabled);
                }
                CustPageIndicator indicator = (CustPageIndicator) views.pageIndicator;
                if (indicator != null) {
                    // Each control is null-checked, so a layout without the indicator still gets
                    // its buttons updated.
                    indicator.setItemSelected(this.owner.selectedPage);
                    return;
                }
                return;
        }
    }
}
