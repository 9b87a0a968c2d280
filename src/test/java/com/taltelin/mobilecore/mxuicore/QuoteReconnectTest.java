package com.taltelin.mobilecore.mxuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.equity.QuoteCache;
import app.model3.Quote2;
import stub.server.StubServer;

/**
 * A dropped quote stream comes back: after the connection to the quote server breaks, the app
 * logs the stream in again after its back-off delay, and the watchlist subscribes again, so a
 * trade made after the drop reaches its row.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteReconnectTest {

    /**
     * The stock code used throughout. The stub server's price and the app's quote cache are both
     * looked up by it.
     */
    private static final String STREAM_CODE = "5";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aDroppedQuoteStreamLogsInAgain() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        JobSteps.searchQuote(root, STREAM_CODE);
        double first = server.lastPrice(STREAM_CODE);
        // The first price must reach the cache before the drop. Otherwise the check after the
        // trade could pass without any resubscription.
        JobSteps.idleUntil(() -> nominal() == first, 20);
        assertEquals(first, nominal(), 1e-9);

        SessionState state = SessionState.getInstance();
        server.dropQuoteStreams();
        // Waits for the drop to be seen first. A wait for Connected alone could pass at once,
        // while the old stream still counts as up.
        JobSteps.idleUntil(() -> state.infoConnStatus != ConnectionState.Connected, 10);
        assertNotEquals(ConnectionState.Connected, state.infoConnStatus);
        // The longer limit leaves room for the back-off delay before the new login.
        JobSteps.idleUntil(() -> state.infoConnStatus == ConnectionState.Connected, 30);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);

        double traded = server.trade(STREAM_CODE, true, 1000);
        JobSteps.idleUntil(() -> nominal() == traded, 20);
        assertEquals(traded, nominal(), 1e-9);
    }

    /**
     * NaN until the stream's quote is cached. NaN equals nothing, so the waits on == keep waiting
     * instead of matching.
     */
    private static double nominal() {
        Quote2 quote = QuoteCache.getQuote(STREAM_CODE, false);
        return quote == null ? Double.NaN : quote.nominal;
    }
}
