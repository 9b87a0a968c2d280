package app.cryptobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.res.StringResIds;
import stub.server.StubServer;

/**
 * The crypto page from the app's start: with the quote stream logged in, the user opens the
 * market info screen's crypto tab; the page asks for the ".SEL.CCG" list and shows one box per
 * member of the list the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoBoxTest {

    private final StubServer server = new StubServer();

    /**
     * The field initialiser creates the server and can throw, so the constructor must declare
     * Exception.
     */
    public CryptoBoxTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theCryptoTabShowsOneBoxPerListMember() throws Exception {
        // Registered before start, so the page's request for the list gets these two members in
        // this order.
        server.list(".SEL.CCG", "BTC.CCG", "ETH.CCG");
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The equity login gives the quote stream its login.
        JobSteps.loginQuotes(root);

        // The menu's market info button, then the hub's crypto tab.
        JobSteps.openMarketTab(root, StringResIds.TT_CRYPTO);
        // One-element array so the lambda can hand back the page it found.
        Fragment[] page = new Fragment[1];
        // The list arrives from the server after the tab opens, so wait for the page and for both
        // codes together.
        JobSteps.idleUntil(() -> (page[0] = JobSteps.hub(root).fragmentManager) instanceof CryptoBoxFragment
                && ((CryptoBoxFragment) page[0]).getSelectedCodes().size() == 2, 20);
        assertTrue("the hub shows " + page[0], page[0] instanceof CryptoBoxFragment);
        CryptoBoxFragment crypto = (CryptoBoxFragment) page[0];
        // The codes keep the order the server sent them in.
        assertEquals(Arrays.asList("BTC.CCG", "ETH.CCG"), crypto.getSelectedCodes());

        RecyclerView grid = crypto.listHolder.container;
        // getChildCount counts laid-out boxes only, which lag the codes until a layout pass.
        JobSteps.idleUntil(() -> grid.getChildCount() == 2, 10);
        assertEquals("boxes", 2, grid.getChildCount());
    }
}
