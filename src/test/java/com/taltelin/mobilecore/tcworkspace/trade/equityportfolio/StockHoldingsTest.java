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
import app.config.TradeDataStore;
import app.order.StockPosition;
import app.res.ViewIds;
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
        PositionView before = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        // No holding exists before the order, so the one row later must come from this buy.
        assertEquals(0, before.displayedPositions.size());

        // A limit buy of 100 of stock 5 at 1000 placed on the ticket: over any ask, so it fills. The ticket
        // sends the HK code without its leading zeros.
        JobSteps.placeEquityOrder(root, "5", "1000", "100", true);
        // The portfolio is opened again after the order, and a fresh view is taken from it.
        PositionView positions = (PositionView) JobSteps.openPortfolio(root).findViewById(ViewIds.viewPosition);
        JobSteps.idleUntil(() -> positions.displayedPositions.size() > 0, 10);

        assertEquals(1, positions.displayedPositions.size());
        // A holding is keyed by client, instrument and exchange.
        OptionalTripleKey key = (OptionalTripleKey) positions.displayedPositions.get(0);
        // The instrument is 5 as the ticket sent it, not padded.
        assertEquals("5", key.second);
        StockPosition holding = TradeDataStore.getInstance().getOrAddHoldingFor(key, false);
        // compareTo, not equals: BigDecimal.equals also compares scale, so 100 and 100.00 would
        // differ.
        assertEquals(0, new BigDecimal(100).compareTo(holding.ledgerBalQty));
    }
}
