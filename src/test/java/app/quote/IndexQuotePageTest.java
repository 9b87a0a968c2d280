/*
 * Drives the app under Robolectric against a StubServer to check that an index box on a market
 * info tab opens the index quote page. Each test starts the main window, then openTab logs the
 * quote stream in, opens the market info hub and taps one of its tabs. The test waits for that
 * tab's index list, taps the box it pairs with the list's first code, and hands that code to
 * assertIndexQuotePage. snap and find search the fragment tree depth-first for the snapshot
 * fragment that the quote page nests.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.equity.EquityAhFragment;
import app.equity.us.EquityUsFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The index quote page from the app's start: the user opens the market info screen from the menu, its US or A+H
 * tab, and taps the first index box; the index quote page opens on that index with its snapshot sections stacked
 * in the composite control.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexQuotePageTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, which
     * tearDown stops.
     */
    private final StubServer server = new StubServer();

    public IndexQuotePageTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        // The app is left first, so its sessions are logged out and its window destroyed while the
        // server is still running.
        JobSteps.leaveApp();
        server.stop();
    }

    /** Starts the app with the quote stream logged in and opens the market info screen's tab of the label. */
    private Fragment openTab(RootMXViewCtrl root, int labelId) throws InterruptedException {
        // loginQuotes returns only after the quote connection reports Connected or its wait runs
        // out.
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu's button map is filled later than the window's start; without this wait get
        // returns null and the click throws.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityInfo) != null, 10);
        menu.buttons.get(Screen.EquityInfo).performClick();
        String label = MarketUtils.getStringRes(labelId);
        // Waits until the hub is the fragment in navCtrl and some descendant of its symbolCache
        // group is a button whose text is the label.
        JobSteps.idleUntil(() -> JobSteps.hub(root) != null && JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, label) != null, 10);
        // The hub's page before the tap, kept so the wait below can tell the new tab's page from
        // the old one.
        Fragment before = JobSteps.hub(root).fragmentManager;
        JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, label).performClick();
        // A one-slot array lets the lambda keep the page it last read, because a lambda can
        // capture only effectively final locals.
        Fragment[] page = new Fragment[1];
        // Compares by reference: the page must be a different, non-null and resumed object. On
        // timeout the slot keeps the last page read, and the caller's cast fails if it is not of
        // the tab's class.
        JobSteps.idleUntil(() -> (page[0] = JobSteps.hub(root).fragmentManager) != before && page[0] != null
                && page[0].isResumed(), 20);
        return page[0];
    }

    /** Waits for the index quote page of the code, and checks its snapshot sections sit in the composite. */
    private static void assertIndexQuotePage(RootMXViewCtrl root, String index) throws InterruptedException {
        // Waits until navCtrl shows QuoteFragment2 and snap finds a snapshot fragment whose view
        // exists.
        Fragment[] quote = new Fragment[1];
        JobSteps.idleUntil(() -> (quote[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof QuoteFragment2 && snap(root) != null, 20);
        // The message names the fragment last seen, so a failure shows which page opened instead.
        assertTrue("navCtrl shows " + quote[0], quote[0] instanceof QuoteFragment2);
        assertEquals(Screen.QuoteIC, root.currentPage());
        // The page's code must equal the one read from the tab's list before the tap.
        assertEquals(index, ((QuoteFragment2) quote[0]).lastQuoteCode);
        QuoteSnapFragment snap = snap(root);
        // Compares by identity: the basic section's parent must be the composite control's content
        // layout itself.
        assertTrue("snapshot sections not in the composite",
                snap.cellViews.quoteBasic.getParent() == ((CompositeCtrl) snap.cellViews.composite).getContentLayout());
    }

    @Test
    public void theUsIndexBoxOpensTheIndexQuotePage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        EquityUsFragment us = (EquityUsFragment) openTab(root, StringResIds.TT_EQUITY_US);
        // Reads the first symbol only once the list holds three entries; the test pairs button1
        // with that first entry.
        JobSteps.idleUntil(() -> us.indexSymbols.size() == 3, 20);
        String index = (String) us.indexSymbols.get(0);
        us.views.button1.performClick();
        assertIndexQuotePage(root, index);
    }

    @Test
    public void theAhIndexBoxOpensTheIndexQuotePage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        EquityAhFragment ah = (EquityAhFragment) openTab(root, StringResIds.TT_EQUITY_AH);
        // Here the list must hold ten codes, and price1Button is paired with the first.
        JobSteps.idleUntil(() -> ah.quoteCodes.size() == 10, 20);
        String index = (String) ah.quoteCodes.get(0);
        ah.views.price1Button.performClick();
        assertIndexQuotePage(root, index);
    }

    /**
     * Checks the activity's top-level fragments in order and returns the first snapshot fragment
     * that any of their subtrees holds, or null.
     */
    private static QuoteSnapFragment snap(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            QuoteSnapFragment found = find(f);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A snapshot fragment counts only once its view exists. Children are searched only while the
     * fragment is added, since getChildFragmentManager throws on a fragment with no host.
     */
    private static QuoteSnapFragment find(Fragment f) {
        if (f instanceof QuoteSnapFragment && f.getView() != null) {
            return (QuoteSnapFragment) f;
        }
        if (f.isAdded()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                QuoteSnapFragment found = find(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
