package app.watchlist.edit;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.common.ProfileCache;
import app.model3.SymbolListModel;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * Editing the watchlist from the app's start: on the main window's watchlist the user taps Edit,
 * checks the first row, deletes it and confirms; the watchlist keeps only the other symbols.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistEditTest {

    /**
     * Each test gets its own server, made with the instance JUnit creates for it.
     */
    private final StubServer server = new StubServer();

    public WatchlistEditTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void deletingACheckedRowRemovesItsSymbolFromTheWatchlist() throws Exception {
        WatchlistEditViews edit = openEditWithThreeSymbols(server);
        SymbolListModel profile = ProfileCache.getInstance().getOrCreateProfile("LocalProfileID", 4, false);
        RecyclerView table = edit.tableView;
        // One row for each of the three symbols the helper added.
        assertEquals("edit rows", 3, table.getChildCount());

        // The user checks the first row and deletes it, then confirms.
        table.getLayoutManager().findViewByPosition(0).performClick();
        // The delete takes the checked row off the table at once; the watchlist is awaited only
        // after the confirm below.
        edit.deleteButton.performClick();
        JobSteps.idleUntil(() -> table.getChildCount() == 2, 10);
        assertEquals("rows after delete", 2, table.getChildCount());
        edit.confirmButton.performClick();
        // The profile is shared through ProfileCache, so it shows the confirmed list without being
        // fetched again.
        JobSteps.idleUntil(() -> profile.symbolList.size() == 2, 10);
        // The symbols went on in the order 5, 11, 700, so the first row was "5.HK"; the other two
        // keep their order.
        assertEquals(Arrays.asList("11.HK", "700.HK"), profile.symbolList);
    }

    /**
     * Three equities the market quotes, added from the main page (the HK codes of the trade package, 431), then
     * the main page's edit button: the edit page's views, once it lists the three.
     */
    static WatchlistEditViews openEditWithThreeSymbols(StubServer server) throws InterruptedException {
        // Each code must have a last price before the quote login, or the stock list the search
        // reads will not hold it.
        for (String code : new String[] {"5", "11", "700"}) {
            server.lastPrice(code);
        }
        server.quotePackage(431);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        JobSteps.addToWatchlist(root, "5", "11", "700");
        // The host page is taken before the edit tap; the edit page's views are reached through
        // its watchlistHandler.
        WatchlistFragment host = (WatchlistFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        root.findViewById(ViewIds.btnEdit).performClick();
        WatchlistEditViews edit = host.watchlistHandler.viewHolder;
        // tableView stays null until the edit page is built, so the wait checks for null before
        // counting the rows.
        JobSteps.idleUntil(() -> edit.tableView != null && edit.tableView.getChildCount() == 3, 10);
        return edit;
    }
}
