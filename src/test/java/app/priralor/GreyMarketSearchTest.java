package app.priralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.cryptobox.MarketInfoFragment;
import app.enums.Screen;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The grey market from the app's start: the user opens the market info screen from the menu and its grey-market
 * tab, taps the search button and confirms a code; the search page hands the code back to the grey-market page,
 * which asks the stream for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GreyMarketSearchTest {

    private final StubServer server = new StubServer();

    /**
     * The field initializer builds a StubServer, which can throw, so every constructor must
     * declare the exception, even this empty one.
     */
    public GreyMarketSearchTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void thePickedSymbolReachesTheGreyMarketPage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu fills its buttons only after the login, so clicking before this wait would find
        // no EquityInfo button.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityInfo) != null, 10);
        menu.buttons.get(Screen.EquityInfo).performClick();
        String label = MarketUtils.getStringRes(StringResIds.TT_PRIRALOR);
        // The tab is found by its label text in the hub's symbolCache group, so a change to the
        // string resource changes which button is found.
        JobSteps.idleUntil(() -> JobSteps.hub(root) != null && JobSteps.button((ViewGroup) JobSteps.hub(root).views.symbolCache, label) != null, 10);
        MarketInfoFragment hub = JobSteps.hub(root);
        JobSteps.button((ViewGroup) hub.views.symbolCache, label).performClick();
        // The page must be resumed as well as attached, so that the search result has a live page
        // to come back to.
        JobSteps.idleUntil(() -> hub.fragmentManager instanceof PriraLorDetailFragment
                && ((Fragment) hub.fragmentManager).isResumed(), 10);
        PriraLorDetailFragment grey = (PriraLorDetailFragment) hub.fragmentManager;

        hub.views.app.performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 10);
        root.findViewById(ViewIds.viewSearch).performClick();
        // This condition is never true, so the step idles for the whole timeout of 1 and lets the
        // search page settle before the pad's field is read.
        JobSteps.idleUntil(() -> false, 1);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText("5");
        // Done on the pad confirms the typed code and closes the search.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Both halves are needed: the key shows that the search page handed the code back, and a
        // non-empty selection shows that the stream answered for it.
        JobSteps.idleUntil(() -> "5".equals(grey.pendingKey) && !grey.getSelectedCodes().isEmpty(), 20);
        assertEquals("5", grey.pendingKey);
        assertTrue("the stream gave the page no code", !grey.getSelectedCodes().isEmpty());
    }
}
