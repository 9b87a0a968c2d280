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
    public void eachInputGoesToItsWorkersQueue() {
        Response web = new Response(5, true);
        mgr.enqueueWebMsg(web);
        assertSame(web, queues.eventQueue.poll());

        PackedRecord record = new PackedRecord();
        mgr.onRecord(record);
        assertSame(record, queues.recvQueue.poll());

        TradeMessage trade = new TradeMessage();
        mgr.onG2Response(1, trade);
        assertSame(trade, queues.fixQueue.poll());

        TradingClient futures = new TradingClient("FF");
        TradingClient options = new TradingClient("SOF");
        mgr.g2FfSession = futures;
        mgr.g2SofSession = options;
        Message ff = new Message(MessageType.None);
        Message sof = new Message(MessageType.None);
        mgr.onG2SofMsg(futures, ff);
        mgr.onG2SofMsg(options, sof);
        assertSame(ff, queues.dataQueue.poll());
        assertSame(sof, queues.resultQueue.poll());

        // Nothing is queued for a null item.
        mgr.enqueueWebMsg(null);
        assertTrue(queues.eventQueue.isEmpty());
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
        org.json.JSONObject token = new org.json.JSONObject(NetworkMgr.buildLoginToken(session, "U1", "P1"));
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

    /**
     * The splash (SplashBaseActivity, TaskRunner 12) waits for these config statuses, each set
     * by the WebDataHandler.dispatchResponse handler of one request type: CfgTradeStatus 26,
     * CfgG2FFStatus 27, CfgNewsStatus 28, CfgInfoTRStatus 29, CfgRicMappingtStatus 30,
     * CfgInfoSpreadTableStatus 31, CfgInfoStatus 49, CfgInfoSTSStatus 50. A type the start's
     * config step never requests leaves its status unset and the splash never finishes. The
     * trade and info configs, the RIC mapping and the spread table come from the trade domain,
     * the futures config from the futures domain; each reply comes back with the request whose
     * priority names its handler. The news, trade-info and STS configs are the bundled
     * resources, which are missing here, so they come back as failed replies (and their
     * handlers still run).
     */
    @Test
    public void everyConfigTheSplashWaitsForIsRequested() throws Exception {
        StubServer server = new StubServer();
        try {
            String domain = "127.0.0.1:" + server.httpPort();
            mgr.urlConfig.statusUrl = domain;
            mgr.urlConfig.timeSeriesUrl = domain + "/";
            mgr.stateHolder.sessionToken = "BRK";
            mgr.initWebClient();
            mgr.loadConfigs();

            HashMap<Integer, Response> byType = new HashMap<Integer, Response>();
            HashMap<Integer, String> urlByType = new HashMap<Integer, String>();
            for (int i = 0; i < 8; i++) {
                Response reply = (Response) queues.eventQueue.poll(10, TimeUnit.SECONDS);
                assertNotNull("reply " + i, reply);
                ModelBase request = mgr.stateHolder.findRequest(reply.requestId);
                assertNotNull(request);
                byType.put(BitFlags.ordinal(request.priority), reply);
                urlByType.put(BitFlags.ordinal(request.priority), request.url);
            }
            assertEquals(new java.util.TreeSet<Integer>(java.util.Arrays.asList(26, 27, 28, 29, 30, 31, 49, 50)),
                    new java.util.TreeSet<Integer>(byType.keySet()));
            assertEquals("http://" + domain + "/config_trade_srv.xml", urlByType.get(26));
            assertEquals("http://" + domain + "/config_futures_srv.xml", urlByType.get(27));
            assertTrue(byType.get(26).ok);
            assertTrue(new String(byType.get(26).payload, StandardCharsets.UTF_8).contains("<Config"));
            assertTrue(byType.get(49).ok);
            assertTrue(new String(byType.get(49).payload, StandardCharsets.UTF_8).contains("<ConfigInfoSvr"));
            assertTrue(byType.get(27).ok);
            assertTrue(new String(byType.get(27).payload, StandardCharsets.UTF_8).contains("<AppConfig"));
            // onRicMapping and onSpreadTable count any non-empty text as loaded.
            assertTrue(byType.get(30).ok);
            assertTrue(byType.get(30).payload.length > 0);
            assertTrue(byType.get(31).ok);
            assertEquals(4, new String(byType.get(31).payload, StandardCharsets.UTF_8).split("\\r?\\n")[0].split(",").length);
            assertFalse(byType.get(28).ok);
            assertFalse(byType.get(29).ok);
            assertFalse(byType.get(50).ok);
        } finally {
            server.stop();
        }
    }

    /** Without a broker the trade config is not asked for: the splash does not wait for it. */
    @Test
    public void noTradeConfigWithoutABroker() throws Exception {
        mgr.urlConfig.statusUrl = null;
        mgr.urlConfig.timeSeriesUrl = null;
        mgr.stateHolder.sessionToken = null;
        mgr.loadConfigs();
        for (int i = 0; i < 7; i++) {
            Response reply = (Response) queues.eventQueue.poll(5, TimeUnit.SECONDS);
            assertNotNull(reply);
            assertNotEquals(26, BitFlags.ordinal(mgr.stateHolder.findRequest(reply.requestId).priority));
        }
        assertTrue(queues.eventQueue.isEmpty());
    }
}
