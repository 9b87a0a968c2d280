package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.config.SessionState;
import app.cryptobox.MarketInfoFragment;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.equity.us.EquityUsFragment;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import stub.server.StubServer;

/**
 * The index quote page from the app's start: the user opens the market info screen from the menu, its US tab,
 * and taps the first index box; the index quote page opens on that index with its snapshot sections stacked in
 * the composite control.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexQuotePageTest {

    private final StubServer server = new StubServer();

    public IndexQuotePageTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theUsIndexBoxOpensTheIndexQuotePage() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        SessionState state = SessionState.getInstance();
        state.cardType = "user1";
        state.cardNo = "pw1";
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).mainController.connect(false);
        JobSteps.idleUntil(() -> state.infoConnStatus == ConnectionState.Connected, 20);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);

        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.EquityInfo) != null, 10);
        menu.buttons.get(Screen.EquityInfo).performClick();
        String label = MarketUtils.getStringRes(StringResIds.TT_EQUITY_US);
        JobSteps.idleUntil(() -> hub(root) != null && tab((ViewGroup) hub(root).views.symbolCache, label) != null, 10);
        tab((ViewGroup) hub(root).views.symbolCache, label).performClick();
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = hub(root).fragmentManager) instanceof EquityUsFragment
                && ((EquityUsFragment) page[0]).indexSymbols.size() == 3, 20);
        EquityUsFragment us = (EquityUsFragment) page[0];
        String index = (String) us.indexSymbols.get(0);

        us.views.button1.performClick();
        Fragment[] quote = new Fragment[1];
        JobSteps.idleUntil(() -> (quote[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof QuoteFragment2 && snap(root) != null, 20);
        assertTrue("navCtrl shows " + quote[0], quote[0] instanceof QuoteFragment2);
        assertEquals(Screen.QuoteIC, root.currentPage());
        assertEquals(index, ((QuoteFragment2) quote[0]).lastQuoteCode);
        QuoteSnapFragment snap = snap(root);
        assertTrue("snapshot sections not in the composite",
                snap.cellViews.quoteBasic.getParent() == ((com.taltelin.mobilecore.tccustomctrl.CompositeCtrl) snap.cellViews.composite).getContentLayout());
    }

    private static QuoteSnapFragment snap(RootMXViewCtrl root) {
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            QuoteSnapFragment found = find(f);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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

    private static MarketInfoFragment hub(RootMXViewCtrl root) {
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        return shown instanceof MarketInfoFragment ? (MarketInfoFragment) shown : null;
    }

    private static Button tab(ViewGroup group, String label) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = tab((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
