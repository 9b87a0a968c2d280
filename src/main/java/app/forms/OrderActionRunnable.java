/*
 * Deferred navigation for one order: mode 0 opens its detail screen, mode 1 the MelbeLio screen
 * and any other mode the cancel screen, each dispatched with the order through the portfolio
 * fragment.
 */
package app.forms;

import app.enums.Screen;
import app.model4.ModelBase;

/**
 * Opens the detail, amend or cancel screen for an order.
 */
public final class OrderActionRunnable implements Runnable {

    public final int mode;
    public final PortfolioFragment screen;
    public final ModelBase order;

    public OrderActionRunnable(PortfolioFragment screen, ModelBase order, int mode) {
        super();
        this.mode = mode;
        this.screen = screen;
        this.order = order;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Derivatives or stock option accounts get the Derivatives screens and all others
                // the Equity ones; the account type is checked when the task runs, not when it is
                // built.
                screen.dispatchEvent(screen.isDerivativesAccount() || screen.isStockOptionAccount() ? Screen.DerivativesOrderDetail : Screen.EquityOrderDetail, order);
                break;
            case 1:
                screen.dispatchEvent(screen.isDerivativesAccount() || screen.isStockOptionAccount() ? Screen.DerivativesMelbeLio : Screen.EquityMelbeLio, order);
                break;
            default:
                screen.dispatchEvent(screen.isDerivativesAccount() || screen.isStockOptionAccount() ? Screen.DerivativesCancelOrder : Screen.EquityCancelOrder, order);
                break;
        }
    }

}
