package app.cryptobox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.enums.Screen;
import app.equity.hk.EquityHkFragment;
import app.equity.us.EquityUsFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The market info hub from the app's start: the user opens the equity info screen, which shows
 * the HK equity page under its tab bar; tapping the US tab swaps in the US equity page.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoHubTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own stub server,
     * which tearDown stops.
     */
    private final StubServer server = new StubServer();

    public MarketInfoHubTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theTabBarSwitchesTheShownMarket() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        // The menu's market info button.
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // Until the menu has an EquityInfo button, get returns null and the click below would
        // throw, so the test waits for it first.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityInfo) != null, 10);
        menu.buttons.get(Screen.EquityInfo).performClick();
        // A lambda can only capture effectively final locals, so the array holds what navCtrl last
        // showed; the assert messages below report it if the wait runs out.
        Fragment[] hub = new Fragment[1];
        // The wait covers the HK page as well as the hub, so the tab bar is in place before the US
        // tab is looked up.
        JobSteps.idleUntil(() -> (hub[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof MarketInfoFragment && shown((MarketInfoFragment) hub[0]) instanceof EquityHkFragment, 10);
        assertTrue("navCtrl shows " + hub[0], hub[0] instanceof MarketInfoFragment);
        MarketInfoFragment info = (MarketInfoFragment) hub[0];
        assertTrue("the hub shows " + shown(info), shown(info) instanceof EquityHkFragment);

        Button us = JobSteps.button((ViewGroup) info.views.symbolCache, MarketUtils.getStringRes(StringResIds.TT_EQUITY_US));
        assertNotNull("no US tab", us);
        us.performClick();
        JobSteps.idleUntil(() -> shown(info) instanceof EquityUsFragment, 10);
        assertTrue("the hub shows " + shown(info), shown(info) instanceof EquityUsFragment);
    }

    /** The page in the hub's own frame, once it has a view there. */
    private static Fragment shown(MarketInfoFragment info) {
        Fragment child = info.getChildFragmentManager().findFragmentById(info.views.worker.getId());
        // A child found by id alone may not have its view in the worker frame yet. Checking the
        // view's parent means a page counts only once its view sits in that frame.
        return child != null && child.getView() != null && child.getView().getParent() == info.views.worker ? child : null;
    }
}
