package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.res.ViewIds;
import app.watchlist.edit.WatchlistFragment;
import stub.server.StubServer;

/**
 * Symbol search from the app's start: with the quote stream logged in, the user opens the search
 * page, types a code on its pad and confirms it; the quote page of that code opens and shows the
 * last price the server quotes for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SymbolSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Test
    public void confirmedCodeOpensItsQuote() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The menu's main page button, then the main page's search button.
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        JobSteps.idleUntil(() -> root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl) instanceof WatchlistFragment
                && root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl).isResumed(), 10);
        ((WatchlistFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)).views.btnSearch.performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 5);
        // A tap on the search row opens the pad; the code typed there is confirmed with Done.
        root.findViewById(ViewIds.viewSearch).performClick();
        JobSteps.idleUntil(() -> false, 1);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText("5");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        double last = server.lastPrice("5");
        TextView[] nominal = new TextView[1];
        JobSteps.idleUntil(() -> (nominal[0] = root.findViewById(ViewIds.lblNominal)) != null
                && number(nominal[0]) == last, 10);
        assertNotNull("no quote page", nominal[0]);
        assertEquals(last, number(nominal[0]), 1e-9);
    }
}
