package app.quote;

import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.ViewIds;

/** Steps the quote page's job tests share: the quote page opened from the main page's search. */
final class QuoteSteps {

    /**
     * Static steps only; no instances.
     */
    private QuoteSteps() {}

    /** The main page's search button, the code typed on the search page's pad and Done: the quote page of the code. */
    static QuoteFragment openQuote(RootMXViewCtrl root, String code) throws InterruptedException {
        JobSteps.searchQuote(root, code);
        Fragment[] page = new Fragment[1];
        // The fragment alone is not enough: the page must also have bound its symbol and its inner
        // page before callers use it.
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof QuoteFragment && ((QuoteFragment) page[0]).currentSymbol != null
                && ((QuoteFragment) page[0]).currentFragment != null, 20);
        // After a timeout this reports what navCtrl actually showed.
        assertTrue("navCtrl shows " + page[0], page[0] instanceof QuoteFragment);
        return (QuoteFragment) page[0];
    }
}
