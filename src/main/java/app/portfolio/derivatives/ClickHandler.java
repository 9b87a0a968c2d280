/*
 * Handles clicks on PortfolioDerivativesFragment controls, and the mode fixed at construction
 * picks the action. Modes 1 to 3 move the fragment's pager to pages 0, 1 and 2. Mode 4 opens the
 * stock search screen. Any mode above 4 or below 0 toggles the fragment's cash and profit formats
 * and refreshes its subscriptions. The handler holds no state beyond its owner and mode, and
 * writes its results back into the fragment's fields.
 */
package app.portfolio.derivatives;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model4.ModelBase;

import app.util.QuoteField;

public final class ClickHandler implements View.OnClickListener {
    public final PortfolioDerivativesFragment owner;
    /**
     * Selects the branch in onClick. Because it is final, each listener performs the same action
     * on every click, so each control needs its own instance.
     */
    public final int mode;

    public ClickHandler(PortfolioDerivativesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        QuoteField cashFormat;
        QuoteField profitFormat;
        switch (this.mode) {
            case 0:
                int defaultPage = PortfolioDerivativesFragment.DEFAULT_PAGE_INDEX;
                if (this.owner.appDelegate.activityTracker != null) {
                    View header = this.owner.viewHolder.titleView;
                    return;
                }
                return;
            case 1:
                // The pager is read from the view holder on each click, and the null check skips
                // the page change when no pager is bound.
                ViewPager2 firstPager = (ViewPager2) this.owner.viewHolder.pager;
                if (firstPager != null) {
                    firstPager.setCurrentItem(0);
                    return;
                }
                return;
            case 2:
                ViewPager2 secondPager = (ViewPager2) this.owner.viewHolder.pager;
                if (secondPager != null) {
                    secondPager.setCurrentItem(1);
                    return;
                }
                return;
            case 3:
                ViewPager2 thirdPager = (ViewPager2) this.owner.viewHolder.pager;
                if (thirdPager != null) {
                    thirdPager.setCurrentItem(2);
                    return;
                }
                return;
            case 4:
                PortfolioDerivativesFragment fragment = this.owner;
                int searchDefaultPage = PortfolioDerivativesFragment.DEFAULT_PAGE_INDEX;
                fragment.getClass();
                // A new model is built on every click. Its source is always StockSearch, and its
                // type follows isStockOptions(): StockOpts for stock options, Derivatives
                // otherwise.
                ModelBase modelBase = new ModelBase();
                modelBase.source = PageType.StockSearch;
                modelBase.type = fragment.isStockOptions() ? ScreenMode.StockOpts : ScreenMode.Derivatives;
                fragment.dispatchEvent(Screen.StockSearch, modelBase);
                return;
            default:
                PortfolioDerivativesFragment cashOwner = this.owner;
                PortfolioDerivativesFragment formatOwner = this.owner;
                // Each format flips between a plain and a KMBT variant. FormatCashAmount becomes
                // FormatCashAmtKMBT, and any other value, the KMBT one included, becomes
                // FormatCashAmount. The profit format follows the same rule with FormatProfit and
                // FormatProfitKMBT.
                if (formatOwner.cashAmountFormat == QuoteField.FormatCashAmount) {
                    cashFormat = QuoteField.FormatCashAmtKMBT;
                } else {
                    cashFormat = QuoteField.FormatCashAmount;
                }
                cashOwner.cashAmountFormat = cashFormat;
                PortfolioDerivativesFragment profitOwner = this.owner;
                if (profitOwner.profitFormat == QuoteField.FormatProfit) {
                    profitFormat = QuoteField.FormatProfitKMBT;
                } else {
                    profitFormat = QuoteField.FormatProfit;
                }
                profitOwner.profitFormat = profitFormat;
                // Both subscriptions are refreshed only after both fields have changed, so each
                // one sees the new pair of formats.
                formatOwner.refreshSummarySubscription();
                this.owner.refreshCurrencySubscription();
                return;
        }
    }
}
