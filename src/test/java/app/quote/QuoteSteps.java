package app.quote;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;


import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.ViewIds;

/** Steps the quote page's job tests share: the quote login, and the quote page opened from the main page's search. */
final class QuoteSteps {

    private QuoteSteps() {}

    /** The main page's search button, the code typed on the search page's pad and Done: the quote page of the code. */
    static QuoteFragment openQuote(RootMXViewCtrl root, String code) throws InterruptedException {
        app.watchlist.edit.WatchlistFragment main = (app.watchlist.edit.WatchlistFragment)
                root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        main.views.btnSearch.performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 10);
        root.findViewById(ViewIds.viewSearch).performClick();
        JobSteps.idleUntil(() -> false, 1);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText(code);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof QuoteFragment && ((QuoteFragment) page[0]).currentSymbol != null
                && ((QuoteFragment) page[0]).currentFragment != null, 20);
        assertTrue("navCtrl shows " + page[0], page[0] instanceof QuoteFragment);
        return (QuoteFragment) page[0];
    }

    /** The button under view that carries the label (a tab of a selector). */
    static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
