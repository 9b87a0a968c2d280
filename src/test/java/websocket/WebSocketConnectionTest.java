package websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;

public class WebSocketConnectionTest {

    /** Records every event and message the connection reports. */
    static final class Recorder implements ConnectionHandler {
        final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();

        @Override
        public void onStateChanged(Object source, int eventId) {
            events.add(eventId);
        }

        @Override
        public void onMessageReceived(WebSocketConnection connection, byte[] data, int length) {
            messages.add(new String(data, 0, length, StandardCharsets.UTF_8));
        }
    }

    /** Answers every text message with "echo:" + text. */
    static final class EchoServer extends WebSocketServer {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

        EchoServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
            conn.send("echo:" + message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void uriFromHostAndPort() throws Exception {
        assertEquals(new URI("ws://127.0.0.1:8080/"), WebSocketConnection.buildUri("127.0.0.1", 8080));
        assertEquals(new URI("wss://trade.example:443/"), WebSocketConnection.buildUri("trade.example", 443));
        assertEquals(new URI("ws://h:1/x"), WebSocketConnection.buildUri("ws://h:1/x", 0));
        assertEquals(new URI("wss://trade.example/ws"), WebSocketConnection.buildUri("https://trade.example/ws", 0));
        assertEquals(new URI("ws://127.0.0.1:9000/g2ws"), WebSocketConnection.buildUri("http://127.0.0.1:9000/g2ws", 0));
    }

    @Test
    public void badConfigIsEventSix() throws Exception {
        Recorder r = new Recorder();
        WebSocketConnection c = new WebSocketConnection();
        c.handler = r;
        c.connect("", 80);
        assertEquals(Integer.valueOf(6), r.events.poll(5, TimeUnit.SECONDS));
        assertEquals(4, c.state);
    }

    @Test
    public void refusedConnectionIsEventFive() throws Exception {
        Recorder r = new Recorder();
        WebSocketConnection c = new WebSocketConnection();
        c.handler = r;
        c.connect("127.0.0.1", freePort());
        assertEquals(Integer.valueOf(5), r.events.poll(10, TimeUnit.SECONDS));
        assertFalse(c.state == 3);
    }

    @Test
    public void openSendReceiveAndClose() throws Exception {
        int port = freePort();
        EchoServer server = new EchoServer(port);
        server.setReuseAddr(true);
        server.start();
        try {
            Recorder r = new Recorder();
            WebSocketConnection c = new WebSocketConnection();
            c.handler = r;
            c.connect("127.0.0.1", port);
            // Sent while connecting: kept and flushed once the socket opens.
            assertTrue(c.send("early"));
            assertEquals(Integer.valueOf(3), r.events.poll(10, TimeUnit.SECONDS));
            assertEquals(3, c.state);
            assertEquals("echo:early", r.messages.poll(10, TimeUnit.SECONDS));
            assertTrue(c.send("[{\"request\":\"ReqLogin\"}]"));
            assertEquals("echo:[{\"request\":\"ReqLogin\"}]", r.messages.poll(10, TimeUnit.SECONDS));
            c.close();
            assertEquals(4, c.state);
            assertFalse(c.send("late"));
            assertEquals(Integer.valueOf(8), r.events.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(1000);
        }
    }
}
