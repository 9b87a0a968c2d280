package app.cryptobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.account.ui.DerivativesLoginFragment;
import app.options.FuturesRowHolderAlt;
import app.options.OptionsFragment;
import app.options.PriceRowHolder;
import app.portfolio.derivatives.DerivativesSteps;
import app.res.StringResIds;
import app.res.ViewIds;
import app.settings.SettingsSteps;
import app.util.MarketUtils;
import stub.server.StubServer;
import ticket.derivatives.DerivativesTicketFragment;

/**
 * The market info hub's Futures and Options tabs, behind the futures and stock-options licences (the app keeps
 * them off; the test sets them before the start): each tab shows its info page under the page's all-contracts
 * title; once the derivatives login has brought the server's product lists, the Futures tab's box of a listed
 * contract opens the derivatives ticket on it; once the stock-options login has also brought the HK exchange, the
 * Options tab's box (or the group's row in the header's list) opens the option chain of the server's series; the
 * chain's menu picks another series, whose strikes it then shows, and a call row opens the ticket on the call.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesHubTest {

    private StubServer server;
    private RootMXViewCtrl root;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.future("HSI", "HSIZ6", "20261230");
        server.option("HSI", "HSI21000X6", "20261230", 21000, false);
        server.option("HSI", "HSI21000L6", "20261230", 21000, true);
        server.option("HSI", "HSI20000L6", "20261230", 20000, true);
        server.option("HSI", "HSI23000C7", "20270330", 23000, true);
        server.option("HSI", "HSI22000C7", "20270330", 22000, true);
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.futuresPermitted = true;
        ((AppCoreDelegate) RuntimeEnvironment.getApplication()).orderManager.stockOptsLicensed = true;
        root = JobSteps.startMain(server);
    }

    @After
    public void tearDown() throws Exception {
        JobSteps.leaveApp();
        server.stop();
    }

    /** Taps the hub's tab of the title and returns the page it shows, once its title is the all-contracts one. */
    private Fragment tab(int titleRes, int allRes) throws InterruptedException {
        Fragment page = JobSteps.openMarketTab(root, titleRes);
        assertEquals(MarketUtils.getStringRes(allRes), ((TextView) page.getView().findViewById(ViewIds.lblSelectMenu)).getText().toString());
        return page;
    }

    /** Taps the first box that the tab's box list shows. */
    private static void tapBox(RecyclerView boxes) throws InterruptedException {
        View box = DerivativesSteps.shownRow(boxes, FuturesBoxCell.class);
        assertNotNull("the tab shows no box", box);
        box.performClick();
    }

    /** Asserts that the derivatives ticket opens with the contract: its title shows the contract's code. */
    private void assertTicketShows(String code) throws InterruptedException {
        DerivativesTicketFragment[] ticket = new DerivativesTicketFragment[1];
        JobSteps.idleUntil(() -> (ticket[0] = JobSteps.find(root.getSupportFragmentManager(), DerivativesTicketFragment.class)) != null
                && ticket[0].getView() != null && ticket[0].activeQuote != null, 10);
        assertNotNull("no ticket opened", ticket[0]);
        TextView symbol = ticket[0].getView().findViewById(ViewIds.lbl_Symbol);
        JobSteps.idleUntil(() -> code.equals(symbol.getText().toString()), 5);
        assertEquals(code, symbol.getText().toString());
    }

    /** Waits for the option chain that a tap opened, until it shows its group's name; returns it. */
    private OptionsFragment openedChain() throws InterruptedException {
        OptionsFragment[] chain = new OptionsFragment[1];
        JobSteps.idleUntil(() -> (chain[0] = JobSteps.find(root.getSupportFragmentManager(), OptionsFragment.class)) != null
                && chain[0].isResumed() && "HSI".equals(chain[0].views.productLabel.getText().toString()), 10);
        assertNotNull("no option chain opened", chain[0]);
        assertEquals("HSI", chain[0].views.productLabel.getText().toString());
        return chain[0];
    }

    /** The strikes that the chain's middle table shows, each followed by a space. */
    private static String strikes(OptionsFragment chain) throws InterruptedException {
        DerivativesSteps.shownRow(chain.views.underlyingTable, PriceRowHolder.class);
        StringBuilder strikes = new StringBuilder();
        for (int i = 0; i < chain.views.underlyingTable.getChildCount(); i++) {
            Object row = chain.views.underlyingTable.getChildViewHolder(chain.views.underlyingTable.getChildAt(i));
            if (row instanceof PriceRowHolder) {
                strikes.append(((TextView) ((PriceRowHolder) row).views.price).getText()).append(' ');
            }
        }
        return strikes.toString();
    }

    @Test
    public void aFuturesBoxOpensTheTicketOnItsContract() throws Exception {
        DerivativesSteps.login(root, "user1", "pw1");
        tapBox(((FuturesInfoFragment) tab(StringResIds.TT_FUTURES, StringResIds.LBL_FUTURES_ALL)).views.listView);
        assertTicketShows("HSIZ6");
    }

    @Test
    public void theOptionsTabOpensTheChainWhoseMenuPicksAnotherSeries() throws Exception {
        DerivativesSteps.login(root, "user1", "pw1");
        // Back from the login page to the settings, whose stock-options row opens its login page.
        SettingsSteps.page(root, DerivativesLoginFragment.class).getView().findViewById(ViewIds.btn_Back).performClick();
        DerivativesSteps.loginStockOptions(root, "user1", "pw1");
        OptionsInfoFragment options = (OptionsInfoFragment) tab(StringResIds.TT_OPTIONS, StringResIds.LBL_OPTIONS_ALL);
        // The header's menu lists the groups; a group's row opens the chain, as its box does below.
        options.views.headerLayout.performClick();
        ListView groups = (ListView) options.adapter.widgets.leftView;
        JobSteps.idleUntil(() -> groups.getChildCount() == 1, 5);
        assertEquals("HSI", ((TextView) groups.getChildAt(0).findViewById(ViewIds.lbl_selectOption)).getText().toString());
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        openedChain().views.backButton.performClick();
        JobSteps.idleUntil(() -> JobSteps.find(root.getSupportFragmentManager(), OptionsFragment.class) == null, 5);
        assertNull("the chain's back button left the chain open", JobSteps.find(root.getSupportFragmentManager(), OptionsFragment.class));

        tapBox(options.views.listView);
        OptionsFragment chain = openedChain();
        assertEquals("20000 21000 ", strikes(chain));

        // The menu's selector lists the group's series; picking the second shows its strikes.
        chain.views.menuButton.performClick();
        ListView series = (ListView) chain.selectorView.widgets.rightView;
        JobSteps.idleUntil(() -> chain.dialog.isShowing() && series.getChildCount() == 2, 5);
        assertEquals(2, series.getChildCount());
        TextView second = series.getChildAt(1).findViewById(ViewIds.lbl_selectOption);
        assertEquals("2027-03", second.getText().toString());
        series.performItemClick(series.getChildAt(1), 1, 1);
        ((View) chain.selectorView.widgets.buttonApply).performClick();
        JobSteps.idleUntil(() -> "2027-03".equals(chain.views.dateLabel.getText().toString()), 5);
        assertEquals("2027-03", chain.views.dateLabel.getText().toString());
        assertEquals("22000 23000 ", strikes(chain));

        // The call side's first row: the 22000 call.
        DerivativesSteps.shownRow(chain.views.bidTable, FuturesRowHolderAlt.class).performClick();
        assertTicketShows("HSI22000C7");
    }
}
