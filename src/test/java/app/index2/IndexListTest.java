package app.index2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The index list from the app's start: with the quote stream logged in, the user opens the market
 * info hub by the menu; its HK tab's page embeds an index list, whose top opens the full index page
 * for the HSI industry indexes (M#IND.HK); it asks the server for that list and shows a row for
 * each index the list holds.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexListTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void indexPageShowsARowPerIndexOfItsList() throws Exception {
        // The list holds exactly these two codes, in this order. The assertions below expect the
        // same codes and a row count of 2.
        server.list("M#IND.HK", "HSCIFN", "HSCIIT");
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The market info hub's HK tab; the index list the HK page embeds opens the full list when its
        // top is tapped.
        Fragment hk = JobSteps.openMarketTab(root, StringResIds.TT_EQUITY_HK);
        // A one-slot array lets the lambda hand the found view back.
        View[] top = new View[1];
        JobSteps.idleUntil(() -> (top[0] = hk.getView().findViewById(ViewIds.viewTopCompact)) != null, 10);
        assertNotNull("the HK page shows no index list", top[0]);
        top[0].performClick();
        IndexFragment[] page = new IndexFragment[1];
        // The wait includes the row count, so the assertions run only after the table is filled
        // from the server's list.
        JobSteps.idleUntil(() -> (page[0] = find(root)) != null && page[0].getView() != null
                && rows(page[0].getView()) == 2, 15);
        assertNotNull("no index page", page[0]);
        assertEquals(List.of("HSCIFN", "HSCIIT"), page[0].items);
        assertEquals(2, rows(page[0].getView()));
    }

    /**
     * Only the root's own fragments are searched, not their children. The result may have no view
     * yet.
     */
    private static IndexFragment find(RootMXViewCtrl root) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) {
                return (IndexFragment) fragment;
            }
        }
        return null;
    }

    /** The index rows the page's table shows (each row has one name label). */
    private static int rows(View view) {
        // Each view with the name label's id counts as one row, searched over the whole subtree.
        // Visibility isn't checked.
        int count = view.getId() == ViewIds.lbl_Name ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
