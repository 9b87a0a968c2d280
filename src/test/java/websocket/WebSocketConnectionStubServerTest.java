package websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.server.StubServer;

/**
 * The trading sockets' client connection against the stand-in brokerage server: the frames are
 * the ones ClientSession/NetworkMgr (G2WS) and TradingClient (G2FF) build.
 */
public class WebSocketConnectionStubServerTest {

    private StubServer server;
    private WebSocketConnectionTest.Recorder recorder;
    private WebSocketConnection connection;

    @Before
    public void setUp() throws Exception {
        server = new StubServer("HKD", 100000);
        recorder = new WebSocketConnectionTest.Recorder();
        connection = new WebSocketConnection();
        connection.handler = recorder;
    }

    @After
    public void tearDown() throws Exception {
        connection.close();
        server.stop();
    }

    private JSONObject next() throws Exception {
        String message = recorder.messages.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply", message);
        return new JSONObject(message);
    }

    @Test
    public void equityLoginOrderAndHoldings() throws Exception {
        connection.connect(server.equityWebSocketUrl(), 0);
        assertEquals(Integer.valueOf(3), recorder.events.poll(10, TimeUnit.SECONDS));
        connection.send("{\"COMMAND\":\"Login\",\"LOGIN_ID\":\"u1\",\"PASSWORD\":\"pw\",\"CHANNEL\":\"IH\",\"LANG\":\"EN\"}");
        JSONObject login = next();
        assertEquals("LOGIN_RESPONSE", login.getString("Msg_ID"));
        assertEquals("OK", login.getString("STATUS"));
        assertEquals("u1", login.getString("LOGIN_ID"));
        assertNotNull(login.optJSONObject("RESULT"));
        String session = login.getString("SESSION_KEY");
        String client = login.getString("CLIENT_ID");

        // A buy limit at 10000 crosses any ask the server quotes, so it fills at once.
        connection.send("{\"COMMAND\":\"ORDER_PLACEMENT_REQUEST\",\"REQ_ID\":1,\"LOGIN_ID\":\"u1\",\"CLIENT_ID\":\"" + client
                + "\",\"SESSION_KEY\":\"" + session + "\",\"CHANNEL\":\"IH\",\"LANG\":\"EN\",\"MATCHING_TYPE\":\"LO\",\"BID_ASK_TYPE\":\"B\","
                + "\"INSTRUMENT_NO\":\"0005.HK\",\"PRICE\":\"10000\",\"QUANTITY\":\"2\",\"MARKET\":\"HK\"}");
        JSONObject placed = next();
        assertEquals("ORDER_PLACEMENT_RESPONSE", placed.getString("Msg_ID"));
        assertEquals("OK", placed.getString("STATUS"));
        assertEquals(1, placed.getInt("REQ_ID"));
        JSONObject order = next();
        assertEquals("ORDER", order.getString("Msg_ID"));
        assertEquals(placed.getString("CLORDID"), order.getString("SysOrderNo"));
        assertEquals("0005.HK", order.getString("StockCD"));
        assertEquals("FF", order.getString("Status"));
        JSONObject trade = next();
        assertEquals("TRADE", trade.getString("Msg_ID"));
        double price = trade.getDouble("ExecPx");
        assertTrue(price > 0 && price < 10000);
        assertEquals("HOLDING", next().getString("Msg_ID"));

        connection.send("{\"COMMAND\":\"HOLDING_QUERY_REQUEST\",\"REQ_ID\":2,\"SESSION_KEY\":\"" + session + "\"}");
        JSONObject holdings = next();
        assertEquals("HOLDING_QUERY_RESPONSE", holdings.getString("Msg_ID"));
        JSONObject result = holdings.getJSONObject("RESULT");
        JSONObject stock = result.getJSONArray("STOCK_HOLDING").getJSONObject(0);
        assertEquals("0005.HK", stock.getString("INSTRUMENT_CODE"));
        assertEquals(2, stock.getLong("LEDGAR_BAL"));
        double cash = result.getJSONArray("CASH_HOLDING").getJSONObject(0).getDouble("CASH_BALANCE");
        assertEquals(100000 - 2 * price, cash, 1e-6);

        // Selling more than is held is refused; a wrong session key is a kick-out code.
        connection.send("{\"COMMAND\":\"ORDER_PLACEMENT_REQUEST\",\"REQ_ID\":3,\"SESSION_KEY\":\"" + session
                + "\",\"MATCHING_TYPE\":\"LO\",\"BID_ASK_TYPE\":\"S\",\"INSTRUMENT_NO\":\"0005.HK\",\"PRICE\":\"1\",\"QUANTITY\":\"3\"}");
        JSONObject refused = next();
        assertEquals("FAIL", refused.getString("STATUS"));
        assertEquals(3, refused.getInt("REQ_ID"));
        connection.send("{\"COMMAND\":\"ORDER_TICKET_DATA_REQUEST\",\"REQ_ID\":4,\"SESSION_KEY\":\"other\"}");
        assertEquals("SEE505", next().getString("ERROR_CODE"));
    }

    @Test
    public void wrongPasswordFailsLogin() throws Exception {
        connection.connect(server.equityWebSocketUrl(), 0);
        assertEquals(Integer.valueOf(3), recorder.events.poll(10, TimeUnit.SECONDS));
        connection.send("{\"COMMAND\":\"Login\",\"LOGIN_ID\":\"u2\",\"PASSWORD\":\"first\"}");
        assertEquals("OK", next().getString("STATUS"));
        connection.send("{\"COMMAND\":\"Login\",\"LOGIN_ID\":\"u2\",\"PASSWORD\":\"second\"}");
        JSONObject failed = next();
        assertEquals("LOGIN_RESPONSE", failed.getString("Msg_ID"));
        assertFalse("OK".equals(failed.getString("STATUS")));
        assertFalse(failed.has("SESSION_KEY"));
    }

    @Test
    public void futuresLoginAndOrder() throws Exception {
        // TradingClient connects to the futures config's bare WSDomain and WSPort.
        connection.connect(StubServer.HOST, server.futuresPort());
        assertEquals(Integer.valueOf(3), recorder.events.poll(10, TimeUnit.SECONDS));
        connection.send("[{\"userID\":\"f1\",\"password\":\"pw\",\"channelID\":\"IH\",\"request\":\"ReqLogin\",\"requestID\":1}]");
        JSONObject login = new JSONArray(recorder.messages.poll(10, TimeUnit.SECONDS)).getJSONObject(0);
        assertEquals("ResLogin", login.getString("response"));
        assertEquals(1, login.getInt("responseID"));
        assertEquals(1, login.getInt("result"));
        String session = login.getString("session");
        JSONObject rebuild = new JSONArray(recorder.messages.poll(10, TimeUnit.SECONDS)).getJSONObject(0);
        assertEquals("ResRebuild", rebuild.getString("response"));
        assertEquals(2, rebuild.getInt("status"));

        connection.send("[{\"accNo\":\"f1-01\",\"productID\":\"VN30F1M\",\"side\":\"S\",\"price\":1,\"quantity\":3,\"session\":\""
                + session + "\",\"request\":\"ReqAddOrd\",\"requestID\":2}]");
        JSONObject added = new JSONArray(recorder.messages.poll(10, TimeUnit.SECONDS)).getJSONObject(0);
        assertEquals("ResAddOrd", added.getString("response"));
        assertEquals(2, added.getInt("responseID"));
        assertEquals(1, added.getInt("result"));
        JSONObject push = new JSONArray(recorder.messages.poll(10, TimeUnit.SECONDS)).getJSONObject(0);
        assertEquals("ResOrdRpy", push.getString("response"));
        assertEquals(added.getString("orderID"), push.getString("orderID"));
        assertEquals(3, push.getLong("filledQty"));
    }
}
