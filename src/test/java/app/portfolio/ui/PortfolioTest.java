/*
 * Starts the app against a StubServer built with a currency and an amount, and logs the equity
 * account in. It then opens the portfolio and checks its cash and buying-power labels and the tab
 * swap in the footer's composite. The server is made inside the test and stopped by tearDown.
 */
package app.portfolio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.forms.PortfolioFragment;
import app.forms.TradeViews;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The equity portfolio, from the app's start: after the equity login the user opens the portfolio
 * by the menu's trade button (RootMXViewCtrl opens app.forms.PortfolioFragment while the trade request
 * is Connected), whose cash panel shows the available cash and buying power the trade server pushes
 * for the client; its orders tab then takes the positions tab's place.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void thePortfolioShowsTheClientsCashAndBuyingPower() throws Exception {
        // The server is given "HKD" and 1234567, which the page later shows as 1.235M: 1,234,567 /
        // 1,000,000 = 1.234567, rounded to three decimals.
        server = new StubServer("HKD", 1234567);
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);

        View portfolio = JobSteps.openPortfolio(root);
        TextView cash = portfolio.findViewById(ViewIds.lblValAvailCash);
        // The cash label stays empty until the server's figures reach the page, so a non-empty
        // text marks their arrival.
        JobSteps.idleUntil(() -> cash.getText().length() > 0, 10);

        // Shown in the short K/M/B/T form the page starts with.
        assertEquals("1.235M", cash.getText().toString());
        // Buying power is expected to show the same 1.235M, from the same amount the server was
        // given.
        assertEquals("1.235M", ((TextView) portfolio.findViewById(ViewIds.lblValMaxBP)).getText().toString());

        // The orders tab takes the positions tab's place in the page's composite.
        TradeViews views = ((PortfolioFragment) root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)).views;
        // views.footer is cast to CompositeCtrl, whose shareViews lists the tabs the composite
        // currently holds.
        CompositeCtrl composite = (CompositeCtrl) views.footer;
        assertTrue(composite.shareViews.contains(views.positionTab));
        // The checks after the click run with no idling, so the swap must happen within the click
        // itself.
        portfolio.findViewById(ViewIds.btnOrderbook).performClick();
        assertTrue(composite.shareViews.contains(views.orderbookTab));
        assertFalse("the positions tab stays", composite.shareViews.contains(views.positionTab));
    }
}
