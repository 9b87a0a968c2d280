/*
 * Forwards a click on one of the six price buttons to the fragment's openQuoteAt, using the index
 * fixed when the listener was made.
 */
package app.equity;

import android.view.View;

public final class QuoteButtonListener implements View.OnClickListener {
    public final int index;
    public final EquityAhFragment owner;

    public QuoteButtonListener(EquityAhFragment fragment, int index) {
        this.index = index;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 pass through unchanged; any other value, such as 5, or even 9 or -1,
        // opens slot 5.
        switch (index) {
            case 0:
                owner.openQuoteAt(0);
                return;
            case 1:
                owner.openQuoteAt(1);
                return;
            case 2:
                owner.openQuoteAt(2);
                return;
            case 3:
                owner.openQuoteAt(3);
                return;
            case 4:
                owner.openQuoteAt(4);
                return;
            default:
                owner.openQuoteAt(5);
                return;
        }
    }
}
