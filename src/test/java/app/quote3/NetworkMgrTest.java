package app.quote3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.ProcessQueues;
import app.enums.ConnectionState;
import app.flags.BitFlags;
import app.model4.ModelBase;
import app.protocol.Message;
import app.protocol.MessageType;
import app.records.PackedRecord;
import app.trade.message.TradeMessage;
import app.trading.TradingClient;
import net.rentarex.Response;
import stub.server.StubServer;

/**
 * The hub hands each channel's input to the queue its worker thread drains, and turns status
 * reports into SessionState connection states.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMgrTest {

    private NetworkMgr mgr;
    private ProcessQueues queues;

    @Before
    public void setUp() {
        mgr = new NetworkMgr();
        queues = mgr.msgQueues;
        queues.eventQueue.clear();
        queues.fixQueue.clear();
        queues.dataQueue.clear();
        queues.resultQueue.clear();
        queues.recvQueue.clear();
        mgr.stateHolder.subscriptions.clear();
    }

    @Test
    public void requestIdsWrapAt255AndSkipPendingOnes() {
        ModelBase pending = new ModelBase();
        int first = mgr.nextRequestId(pending);
        assertSame(pending, mgr.stateHolder.subscriptions.get(first));
        int previous = first;
        for (int i = 0; i < 300; i++) {
            int id = mgr.nextRequestId(null);
            int expected = previous >= 255 ? 1 : previous + 1;
            // The id still held by the pending request is skipped.
            if (expected == first) {
                expected = first >= 255 ? 1 : first + 1;
            }
            assertEquals(expected, id);
            assertNotEquals(first, id);
            previous = id;
        }
    }

    @Test
    public void loginResultsSetTheTradingStates() {
        TradingClient futures = new TradingClient("FF");
        mgr.g2FfSession = futures;
        mgr.stateHolder.infoLevel = 8;
        mgr.onLoginResult(futures, 3, null);
        assertEquals(ConnectionState.Connected, mgr.stateHolder.g2ffConnStatus);
        assertEquals(1, mgr.stateHolder.infoLevel);
        // A request timeout on a logged-in client is only reported.
        mgr.onLoginResult(futures, 9, null);
        assertEquals(ConnectionState.Connected, mgr.stateHolder.g2ffConnStatus);
        mgr.onLoginResult(futures, 8, null);
        assertEquals(ConnectionState.Disconnected, mgr.stateHolder.g2ffConnStatus);
    }

    @Test
    public void tradeLoginNeedsAWebSocketServerAndCredentials() throws Exception {
        mgr.stateHolder.connectionInfo = null;
        mgr.stateHolder.setTradeReqStatus(ConnectionState.Connecting);
        mgr.connectTrade();
        assertEquals(ConnectionState.Disconnected, mgr.stateHolder.tradeReqStatus);

        app.session.ClientSession session = new app.session.ClientSession();
        org.json.JSONObject token = new org.json.JSONObject(NetworkMgr.buildLoginToken(session, "U1", "P1", null));
        assertEquals("Login", token.getString("COMMAND"));
        assertEquals("U1", token.getString("LOGIN_ID"));
        assertEquals("P1", token.getString("PASSWORD"));
        assertEquals(session.channel, token.getString("CHANNEL"));
    }

    @Test
    public void marketTypeIsTheChannelTypeOfTheClientType() {
        assertEquals(2, NetworkMgr.toMarketType("VP"));
        assertEquals(3, NetworkMgr.toMarketType("VT"));
        assertEquals(5, NetworkMgr.toMarketType("IA"));
        assertEquals(1, NetworkMgr.toMarketType("IH"));
        assertEquals(1, NetworkMgr.toMarketType(null));
    }
}
