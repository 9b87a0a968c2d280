/*
 * Routes a click on one of the quote page's buttons to its host QuoteFragment, with the button's
 * role fixed by the action code passed at construction, so one listener class serves several
 * buttons. It reads the fragment's quote only when it is clicked, so it acts on whatever quote is
 * loaded then.
 */
package app.quote4;

import android.view.View;

import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.model3.Quote2;
import app.model4.ModelBase;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chosen once per button. Any value other than 0 or 1 falls through to the default branch.
     */
    public final int action;
    public final QuoteFragment host;

    public ClickHandler(QuoteFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        QuoteFragment fragment;
        switch (this.action) {
            // Action 0 (the back button) closes the page, 1 opens stock search, and any other value loads
            // the underlying code held in newsLine1.
            case 0:
                fragment = this.host;
                fragment.closePopupPage();
                return;

            case 1:
                fragment = this.host;
                // The search request carries the host fragment as its tag, together with the
                // StockSearch source and the Equity mode.
                ModelBase model = new ModelBase();
                model.source = PageType.StockSearch;
                model.type = ScreenMode.Equity;
                model.tag = fragment;
                fragment.dispatchEvent(Screen.StockSearch, model);

                return;

            default:
                fragment = this.host;
                Quote2 quote = fragment.quote;
                // With no quote loaded the click does nothing. Otherwise newsLine1 is passed to
                // loadSymbol with false.
                if (quote != null) {
                    fragment.loadSymbol(quote.newsLine1, false);
                }
        }
    }
}
