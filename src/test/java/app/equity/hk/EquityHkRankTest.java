package app.equity.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.cryptobox.MarketInfoFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The HK equity page from the app's start: opened as the market info hub's first tab, it loads the
 * first rank list of the first Local level (the bundled trade info config's rank for level 1) and
 * lists the list's members as its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityHkRankTest {

    private final StubServer server = new StubServer();

    public EquityHkRankTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theHkPageListsTheFirstRankList() throws Exception {
        // The rank's code as the page asks for it: delayed ("/"), the user having no real-time pack.
        server.list("/.PGST.HK", "00005", "00700");
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The menu's market info button; the hub opens on its HK tab.
        JobSteps.openMarketTab(root, StringResIds.TT_EQUITY_HK);
        Fragment[] page = new Fragment[1];
        // The wait ends only when rowCodes holds two codes, the number given to server.list. The
        // page can be shown before its rows arrive.
        JobSteps.idleUntil(() -> hkPage(root, page) && ((EquityHkFragment) page[0]).rowCodes.size() == 2, 20);
        assertTrue("the hub shows " + page[0], page[0] instanceof EquityHkFragment);
        EquityHkFragment hk = (EquityHkFragment) page[0];
        // List equality checks order, so the rows must follow the member order given to
        // server.list.
        assertEquals(Arrays.asList("00005", "00700"), hk.rowCodes);
    }

    private static boolean hkPage(RootMXViewCtrl root, Fragment[] page) {
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // Anything other than the hub in navCtrl gives null, so the wait keeps polling instead of
        // failing on a cast.
        page[0] = shown instanceof MarketInfoFragment ? ((MarketInfoFragment) shown).fragmentManager : null;
        // page[0] is rewritten on every poll, so after a timed-out wait the assert message names
        // the last page seen.
        return page[0] instanceof EquityHkFragment;
    }
}
