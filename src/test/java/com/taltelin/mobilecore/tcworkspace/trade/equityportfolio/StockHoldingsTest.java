package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.cache.keys.OptionalTripleKey;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.Exchange;
import app.enums.Screen;
import app.model4.BaseItem;
import app.model5.OrderRecord;
import app.order.StockPosition;
import app.res.ViewIds;
import app.util.RequestFactory;
import stub.server.StubServer;

/**
 * The stock holdings job, from the app's start: after the equity login the user opens the
 * portfolio; a buy over the ask fills at the stand-in market, and the positions list then shows
 * the bought stock with the quantity the trade server reports for the client.
 */
@RunWith(RobolectricTestRunner.class)
public class StockHoldingsTest {

    private StubServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aFilledBuyShowsAsAHolding() throws Exception {
        server = new StubServer();
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginEquity(root);
        SessionState state = SessionState.getInstance();
        // The order types come with the login's ticket data; the order below is built from them.
        JobSteps.idleUntil(() -> state.marketNames.size() > 0, 10);

        root.navigateTo(Screen.EquityTrade, null);
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewPosition) != null, 10);
        PositionView positions = (PositionView) root.findViewById(ViewIds.viewPosition);
        assertEquals(0, positions.displayedPositions.size());

        // A limit buy (order type 04, LO in the ticket data) of 100 at 1000: over any ask, so it fills.
        OrderRecord ticket = new OrderRecord(state.currClientId);
        ticket.status = Exchange.Local;
        ticket.orderExchange = "04";
        ticket.account = "00005";
        ticket.limitPrice = new BigDecimal(1000);
        ticket.avgPrice = new BigDecimal(100);
        ticket.active = true;
        positions.listener.dispatchCommand(RequestFactory.buildPlaceOrder(false, ticket), new BaseItem(state.currClientId));
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        assertEquals(1, positions.displayedPositions.size());
        // A holding is keyed by client, instrument and exchange.
        OptionalTripleKey key = (OptionalTripleKey) positions.displayedPositions.get(0);
        assertEquals("00005", key.second);
        StockPosition holding = TradeDataStore.getInstance().getOrAddHoldingFor(key, false);
        assertEquals(0, new BigDecimal(100).compareTo(holding.ledgerBalQty));
    }
}
