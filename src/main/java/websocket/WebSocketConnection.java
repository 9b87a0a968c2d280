package websocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One client WebSocket to a trading server, over the Java-WebSocket library. State is 1 idle,
 * 2 connecting, 3 open and 4 closed; every change is reported to the handler with the event ids
 * of ConnectionHandler. Text sent before the socket opens is kept in pendingData and flushed
 * when it opens.
 */
public final class WebSocketConnection {

    public static final int EVENT_OPENED = 3;
    public static final int EVENT_CLOSED = 4;
    public static final int EVENT_CONNECT_FAILED = 5;
    public static final int EVENT_INVALID_CONFIG = 6;
    public static final int EVENT_ERROR = 7;
    public static final int EVENT_SEND_FAILED = 8;

    public ConnectionHandler handler = null;
    /**
     * Volatile because onError reads state on the socket's thread without taking the lock.
     */
    public volatile int state = 1;
    public ArrayList<String> pendingData = null;
    private WebSocketClient client = null;

    /**
     * host may be a full ws:// or wss:// URI, or an http:// or https:// address, which is taken
     * as ws:// or wss://; a bare host name gets wss on port 443 and ws on any other port.
     */
    public static URI buildUri(String host, int port) throws URISyntaxException {
        // Null or empty is thrown as a syntax error, so connect turns it into event 6.
        if (host == null || host.length() == 0) {
            throw new URISyntaxException(String.valueOf(host), "empty host");
        }
        if (host.startsWith("ws://") || host.startsWith("wss://")) {
            return new URI(host);
        }
        if (host.startsWith("http://") || host.startsWith("https://")) {
            return new URI("ws" + host.substring(4));
        }
        // Only a bare host name is checked here; a full URI keeps its own port.
        if (port <= 0 || port > 65535) {
            throw new URISyntaxException(host + ":" + port, "bad port");
        }
        return new URI(port == 443 ? "wss" : "ws", null, host, port, "/", null, null);
    }

    public synchronized void connect(String host, int port) {
        // The old client is dropped first, so its late callbacks fail the client == this check and
        // are ignored.
        close();
        URI uri;
        try {
            uri = buildUri(host, port);
        } catch (URISyntaxException e) {
            state = 4;
            report(EVENT_INVALID_CONFIG);
            return;
        }
        state = 2;
        // client is set before connect() starts the socket thread, so onOpen finds itself current.
        client = new Client(uri);
        client.connect();
    }

    /**
     * Sends one text message, or keeps it for the open event while connecting. Reports event 8
     * when there is no connection to send on.
     */
    public synchronized boolean send(String text) {
        if (text == null) {
            return false;
        }
        // Texts queued while connecting keep their order and are sent by onOpen.
        if (state == 2) {
            if (pendingData == null) {
                pendingData = new ArrayList<>();
            }
            pendingData.add(text);
            return true;
        }
        // Idle and closed states fall through to event 8, as does a send that throws.
        if (state == 3 && client != null) {
            try {
                client.send(text);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // The handler is called while this lock is held.
        report(EVENT_SEND_FAILED);
        return false;
    }

    /** The socket is closed outside the lock, as its read thread takes the lock in onClose. */
    public void close() {
        WebSocketClient c;
        synchronized (this) {
            // Clearing client under the lock makes the old socket's onClose return early, so
            // close() itself reports no event.
            c = client;
            client = null;
            // Idle stays idle, so closing a connection that never connected changes nothing.
            if (state != 1) {
                state = 4;
            }
        }
        if (c != null) {
            c.close();
        }
    }

    private void report(int eventId) {
        // handler is read once, so a concurrent change cannot null it between the check and the
        // call.
        ConnectionHandler h = handler;
        if (h != null) {
            h.onStateChanged(this, eventId);
        }
    }

    private void deliver(byte[] data) {
        ConnectionHandler h = handler;
        if (h != null) {
            h.onMessageReceived(this, data, data.length);
        }
    }

    private final class Client extends WebSocketClient {

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            ArrayList<String> queued;
            synchronized (WebSocketConnection.this) {
                // A client that was replaced or closed meanwhile does nothing.
                if (client != this) {
                    return;
                }
                state = 3;
                // The queue is taken under the lock, so texts sent once the state is 3 go straight
                // out instead of into it.
                queued = pendingData;
                pendingData = null;
            }
            // Opened is reported before the queue is flushed; each resend takes the lock again and
            // may report event 8.
            report(EVENT_OPENED);
            if (queued != null) {
                for (String text : queued) {
                    WebSocketConnection.this.send(text);
                }
            }
        }

        @Override
        public void onMessage(String message) {
            // A socket that is no longer the current client delivers nothing.
            if (client == this) {
                deliver(message.getBytes(StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (client == this) {
                // Copies only the bytes from the buffer's position to its limit.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                deliver(data);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            int previous;
            synchronized (WebSocketConnection.this) {
                if (client != this) {
                    return;
                }
                previous = state;
                state = 4;
                client = null;
            }
            // A socket that never opened failed to connect.
            report(previous == 2 ? EVENT_CONNECT_FAILED : EVENT_CLOSED);
        }

        @Override
        public void onError(Exception ex) {
            if (client == this) {
                ex.printStackTrace();
                // Only an open socket reports event 7; errors while connecting report nothing
                // here.
                if (state == 3) {
                    report(EVENT_ERROR);
                }
            }
        }
    }
}
