package v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.server.StubServer;

/** The HTTP client against the stand-in brokerage server's config and quote pages. */
public class FrameReaderStubServerTest {

    private StubServer server;
    private FrameReaderTest.Recorder recorder;
    private FrameReader reader;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        recorder = new FrameReaderTest.Recorder();
        reader = new FrameReader();
        reader.callback = recorder;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The body of the response to request id, skipping its progress report. */
    private String body(long id) throws Exception {
        assertEquals("progress " + id, recorder.events.poll(10, TimeUnit.SECONDS));
        String event = recorder.events.poll(10, TimeUnit.SECONDS);
        String prefix = "response " + id + " ";
        assertTrue(event, event != null && event.startsWith(prefix));
        return event.substring(prefix.length());
    }

    @Test
    public void configsNameTheBoundChannels() throws Exception {
        String trade = body(reader.post(0, 0, server.configUrl("config_trade_srv.xml"), ""));
        assertTrue(trade, trade.contains("<LoginG2Stream>" + server.equityWebSocketUrl() + "</LoginG2Stream>"));
        assertTrue(trade, trade.contains("<IsWebSocket>Y</IsWebSocket>"));
        String info = body(reader.post(1, 0, server.configUrl("config_info_srv.xml"), "lang=EN"));
        assertTrue(info, info.contains("<Port>" + server.quotePort() + "</Port>"));
        String futures = body(reader.post(0, 0, server.configUrl("config_futures_srv.xml"), ""));
        assertTrue(futures, futures.contains("<WSPort>" + server.futuresPort() + "</WSPort>"));
    }

    @Test
    public void quotePageNeedsAStreamSession() throws Exception {
        String reply = body(reader.post(0, 0, server.baseUrl() + "mobile/quotehandler.dll",
                "sessionid=none&userid=nobody&item=0005.HK&format=2"));
        assertEquals("-1", reply);
        long id = reader.post(0, 0, server.baseUrl() + "no/such/page", "");
        assertEquals("error " + id + " 404", recorder.events.poll(10, TimeUnit.SECONDS));
    }
}
