package app.watchlist.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.common.ProfileCache;
import app.enums.Screen;
import app.model3.SymbolListModel;
import app.res.ViewIds;
import app.search.SearchResultHolder;
import app.search.SymbolSearchFragment;
import stub.server.StubServer;

/**
 * Adding a symbol from the main page, from the app's start: once the quote login has brought the
 * stock list, the main page's add button opens the search page, the code typed on its pad lists
 * the symbol, and the row's add button puts it on the watchlist (as "700.HK", the list's code).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistAddTest {

    private final StubServer server = new StubServer();

    public WatchlistAddTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSearchRowsAddButtonAddsTheSymbol() throws Exception {
        // The market quotes 700, so the stock list holds it; the user's quote package is the trade
        // one (431, "Trade (ST)"), which gives HK codes to the trade build.
        server.lastPrice("700");
        server.quotePackage(431);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        SymbolListModel profile = ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, false);
        int before = profile.symbolList.size();
        assertFalse(profile.containsSymbol("700.HK"));

        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        Fragment[] main = new Fragment[1];
        JobSteps.idleUntil(() -> (main[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)) instanceof WatchlistFragment
                && main[0].isResumed(), 10);
        ((WatchlistFragment) main[0]).views.btnAdd.performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 15);
        root.findViewById(ViewIds.viewSearch).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.numPadView) != null
                && root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1) != null, 15);
        ((EditText) root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1)).setText("700");

        RecyclerView table = (RecyclerView) JobSteps.find(root.getSupportFragmentManager(), SymbolSearchFragment.class).views.valueH;
        View[] row = new View[1];
        JobSteps.idleUntil(() -> (row[0] = JobSteps.firstRow(table, SearchResultHolder.class)) != null, 10);
        assertNotNull("the search page lists no symbol", row[0]);
        row[0].findViewById(ViewIds.btnAdd).performClick();
        JobSteps.idleUntil(() -> profile.containsSymbol("700.HK"), 10);
        assertTrue("not added: " + profile.symbolList, profile.containsSymbol("700.HK"));
        assertEquals(before + 1, profile.symbolList.size());
    }
}
