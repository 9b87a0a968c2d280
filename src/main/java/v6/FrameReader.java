package v6;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The HTTP client of the config, news, quota and trade (G2) requests. Each post runs on its own
 * worker thread and is identified by that thread's id, which post returns and every callback
 * carries. A reply is read by readFrame (the whole body here; a stream reader overrides it to
 * read frames as they come) and then handed to onStreamEnd.
 */
public class FrameReader {

    /** Connect and read timeout, in seconds. */
    public int timeout = 30;
    /** Ask for a gzip-compressed reply. */
    public boolean compress = false;
    /** Addresses without a scheme go to https rather than http. */
    public boolean encrypt = false;
    /**
     * When off, the worker also disconnects each connection once its request is done.
     */
    public boolean keepAlive = true;
    /**
     * Each callback reads it again, so clearing it part way through a request silences the
     * callbacks still to come.
     */
    public ResponseCallback callback = null;

    /**
     * Guarded by its own monitor, since workers and reset reach it from different threads.
     */
    private final ArrayList<HttpURLConnection> openConnections = new ArrayList<>();

    public FrameReader() {
    }

    public FrameReader(int timeout, boolean keepAlive) {
        this.timeout = timeout;
        this.keepAlive = keepAlive;
    }

    /** Back to the defaults: 30 s, no compression, http, keep-alive, nothing open. */
    public void init() {
        this.timeout = 30;
        this.compress = false;
        this.encrypt = false;
        this.keepAlive = true;
        reset();
    }

    /**
     * Sends one request: method 1 is a POST with params as the form body, any other method a GET
     * with params appended to the address as its query ("?a=1" or "a=1"). retries is how many
     * more times a request that fails to connect is tried. Returns the id the callbacks will
     * carry, or Long.MIN_VALUE when there is no address.
     */
    public long post(final int method, final int retries, final String url, final String params) {
        if (url == null || url.length() == 0) {
            // No thread is started; a thread id is always positive, so Long.MIN_VALUE cannot
            // collide with one.
            return Long.MIN_VALUE;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // A negative retries counts as 0: one attempt and no retry.
                execute(method, Math.max(retries, 0), url, params);
            }
        }, "FrameReader");
        worker.start();
        // The id is read after start, so a fast worker may call back before the caller holds the
        // id.
        return worker.getId();
    }

    /**
     * The full address of a request: a scheme is added when missing, and for a GET the params
     * become the query.
     */
    public String buildUrl(int method, String url, String params) {
        String address = url;
        if (!address.contains("://")) {
            address = (this.encrypt ? "https://" : "http://") + address;
        }
        if (method != 1 && params != null && params.length() > 0) {
            String query = params.startsWith("?") || params.startsWith("&") ? params.substring(1) : params;
            address = address + (address.contains("?") ? "&" : "?") + query;
        }
        return address;
    }

    private void execute(int method, int retries, String url, String params) {
        long id = Thread.currentThread().getId();
        HttpURLConnection connection = null;
        try {
            // attempt runs from 0 to retries, so retries 2 allows at most three connection tries.
            for (int attempt = 0; ; attempt++) {
                try {
                    connection = open(method, url, params);
                    break;
                } catch (IOException e) {
                    // Only the last failure reaches onError; earlier ones are dropped.
                    if (attempt >= retries) {
                        throw e;
                    }
                }
            }
            // Every status but 200, other 2xx codes included, is reported as an error with its
            // code.
            int status = connection.getResponseCode();
            ResponseCallback cb = this.callback;
            if (status != HttpURLConnection.HTTP_OK) {
                if (cb != null) {
                    cb.onError(status, id, connection.getResponseMessage());
                }
                return;
            }
            if (cb != null) {
                cb.onProgress(id);
            }
            InputStream body = connection.getInputStream();
            // The reply's header decides, not compress, since a server may send gzip unasked or
            // ignore the request for it.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                body = new GZIPInputStream(body);
            }
            byte[] data = readFrame(new BufferedInputStream(body));
            cb = this.callback;
            if (data != null && cb != null) {
                cb.onResponse(id, data);
            }
            onStreamEnd(data);
        } catch (IOException e) {
            ResponseCallback cb = this.callback;
            if (cb != null) {
                cb.onError(-1, id, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        } finally {
            if (connection != null) {
                synchronized (this.openConnections) {
                    this.openConnections.remove(connection);
                }
                if (!this.keepAlive) {
                    connection.disconnect();
                }
            }
        }
    }

    private HttpURLConnection open(int method, String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(method, url, params)).openConnection();
        synchronized (this.openConnections) {
            // Registered before connecting, so reset can abort a connect that is still in
            // progress.
            this.openConnections.add(connection);
        }
        // In HttpURLConnection 0 means no timeout at all; a negative setting is clamped to that.
        int millis = Math.max(this.timeout, 0) * 1000;
        connection.setConnectTimeout(millis);
        connection.setReadTimeout(millis);
        connection.setRequestProperty("Connection", this.keepAlive ? "keep-alive" : "close");
        if (this.compress) {
            connection.setRequestProperty("Accept-Encoding", "gzip");
        }
        try {
            if (method == 1) {
                byte[] form = (params != null ? params : "").getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            connection.connect();
        } catch (IOException e) {
            // A failed attempt is dropped here, as the worker only lets go of the one that opened.
            synchronized (this.openConnections) {
                this.openConnections.remove(connection);
            }
            connection.disconnect();
            throw e;
        }
        return connection;
    }

    /** Reads the reply; here the whole body, which may be empty. Null when reading fails. */
    public byte[] readFrame(FilterInputStream inputStream) {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            int count;
            // Reads to end of stream; a gzip body has already been inflated by the time it gets
            // here.
            while ((count = inputStream.read(chunk)) != -1) {
                received.write(chunk, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return received.toByteArray();
    }

    /**
     * Called once a reply has been read, with what readFrame returned. A plain request has
     * nothing left to do but let go of the connection, which the worker does when keepAlive is
     * off; a stream reader reports the end of its stream here.
     */
    public void onStreamEnd(byte[] data) {
        // Only a failed read (null) is an error; an empty body is a valid reply.
        if (data == null) {
            ResponseCallback cb = this.callback;
            if (cb != null) {
                cb.onError(-1, Thread.currentThread().getId(), "READ_FAIL");
            }
        }
    }

    /** Drops every connection still open, so their workers end. */
    public void reset() {
        ArrayList<HttpURLConnection> open;
        synchronized (this.openConnections) {
            // Copied and cleared under the lock but disconnected outside it, so workers removing
            // their own connection are not held up.
            open = new ArrayList<>(this.openConnections);
            this.openConnections.clear();
        }
        for (HttpURLConnection connection : open) {
            connection.disconnect();
        }
    }
}
