/*
 * Click listener that sends one order to an order action screen through the owning fragment. Mode
 * 0 opens the MelbeLio screen and any other mode opens the cancel-order screen. In both cases the
 * stock options or derivatives variant follows the fragment's isStockOptions().
 */
package app.portfolio.derivatives;

import android.view.View;

import app.enums.Screen;
import app.model4.ModelBase;

public final class OrderActionClickListener implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    /**
     * Passed unchanged to dispatchEvent. It is fixed at construction, so each order row needs its
     * own listener.
     */
    public final ModelBase order;
    public final int mode;

    public OrderActionClickListener(PortfolioDerivativesFragment owner, ModelBase order, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        Screen target;
        switch (this.mode) {
            case 0:
                PortfolioDerivativesFragment amendOwner = this.owner;
                int defaultPage = PortfolioDerivativesFragment.DEFAULT_PAGE_INDEX;
                if (amendOwner.isStockOptions()) {
                    target = Screen.StockOptionsMelbeLio;
                } else {
                    target = Screen.DerivativesMelbeLio;
                }
                amendOwner.dispatchEvent(target, this.order);
                return;
            default:
                PortfolioDerivativesFragment cancelOwner = this.owner;
                int cancelDefaultPage = PortfolioDerivativesFragment.DEFAULT_PAGE_INDEX;
                if (cancelOwner.isStockOptions()) {
                    target = Screen.StockOptionsCancelOrder;
                } else {
                    target = Screen.DerivativesCancelOrder;
                }
                cancelOwner.dispatchEvent(target, this.order);
                return;
        }
    }
}
