package com.taltelin.mobilecore.tcuicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.config.SessionState;
import app.enums.ConnectionState;
import app.res.ViewIds;
import stub.server.StubServer;

/**
 * The status bar's reconnect from the app's start: with the quote stream down, the user taps the status bar's
 * refresh button and the stream logs in to the quote server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarReconnectTest {

    /**
     * Built when the instance is built, so the constructor declares Exception. JUnit makes a new
     * instance for each test, and so a new server.
     */
    private final StubServer server = new StubServer();

    public StatusBarReconnectTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theRefreshButtonReconnectsTheQuoteStream() throws Exception {
        RootMXViewCtrl root = JobSteps.startMain(server);
        JobSteps.loginQuotes(root);
        SessionState state = SessionState.getInstance();

        root.findViewById(ViewIds.viewStatus).findViewById(ViewIds.btnRefresh).performClick();
        // The tap logs the stream out and in again.
        assertNotEquals(ConnectionState.Connected, state.infoConnStatus);
        // The check above needs no wait, because the tap's logout changes the state before
        // performClick returns. The new login then has up to 30 to connect.
        JobSteps.idleUntil(() -> state.infoConnStatus == ConnectionState.Connected, 30);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);
    }
}
