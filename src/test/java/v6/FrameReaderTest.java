package v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrameReaderTest {

    /** Records the callbacks as "kind id text". */
    static final class Recorder implements ResponseCallback {
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onResponse(long id, byte[] data) {
            events.add("response " + id + " " + new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onError(int code, long id, String message) {
            events.add("error " + id + " " + code);
        }

        @Override
        public void onProgress(long id) {
            events.add("progress " + id);
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method, the query and the body.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] chunk = new byte[256];
            int n;
            while ((n = in.read(chunk)) != -1) {
                body.write(chunk, 0, n);
            }
            String text = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|" + body.toString("UTF-8");
            byte[] reply = text.getBytes(StandardCharsets.UTF_8);
            boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Accept-Encoding"));
            if (gzip) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                GZIPOutputStream zip = new GZIPOutputStream(packed);
                zip.write(reply);
                zip.close();
                reply = packed.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAppendsTheParamsAsQuery() throws Exception {
        FrameReader reader = new FrameReader();
        reader.init();
        Recorder r = new Recorder();
        reader.callback = r;
        long id = reader.post(0, 0, base + "/echo", "?os=Android");
        assertEquals("progress " + id, r.events.poll(10, TimeUnit.SECONDS));
        assertEquals("response " + id + " GET|os=Android|", r.events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void postSendsTheParamsAsForm() throws Exception {
        FrameReader reader = new FrameReader(30, true);
        Recorder r = new Recorder();
        reader.callback = r;
        long id = reader.post(1, 0, "http://" + base + "/echo", "re=1&clm=abc");
        assertEquals("progress " + id, r.events.poll(10, TimeUnit.SECONDS));
        assertEquals("response " + id + " POST|null|re=1&clm=abc", r.events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void gzipRepliesAreUnpacked() throws Exception {
        FrameReader reader = new FrameReader();
        reader.compress = true;
        Recorder r = new Recorder();
        reader.callback = r;
        long id = reader.post(0, 0, base + "/echo", "a=1");
        r.events.poll(10, TimeUnit.SECONDS);
        assertEquals("response " + id + " GET|a=1|", r.events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void failuresReportTheStatus() throws Exception {
        FrameReader reader = new FrameReader();
        Recorder r = new Recorder();
        reader.callback = r;
        long id = reader.post(0, 0, base + "/missing", "");
        assertEquals("error " + id + " 404", r.events.poll(10, TimeUnit.SECONDS));
        assertEquals(Long.MIN_VALUE, reader.post(0, 0, "", ""));
        // Nothing listens on port 1.
        long refused = reader.post(0, 1, "127.0.0.1:1/x", "");
        assertTrue(r.events.poll(10, TimeUnit.SECONDS).startsWith("error " + refused + " -1"));
    }

    @Test
    public void addressesGetASchemeAndAQuery() {
        FrameReader reader = new FrameReader();
        assertEquals("http://h/p?a=1", reader.buildUrl(0, "h/p", "a=1"));
        assertEquals("http://h/p?x=2&a=1", reader.buildUrl(0, "http://h/p?x=2", "&a=1"));
        assertEquals("http://h/p", reader.buildUrl(1, "h/p", "a=1"));
        reader.encrypt = true;
        assertEquals("https://h/p", reader.buildUrl(1, "h/p", null));
    }
}
