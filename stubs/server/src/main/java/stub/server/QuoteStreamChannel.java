package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the brokerage's quote/info stream server (plain TCP), as app.net.SocketClient,
 * app.net.MessageWorker and app.quote2.StreamSession use it. The client writes text commands
 * ending in CRLF: the login "userid=U&password=P|epass=P|sessionid=S[&prodrangeid=X]&ver=V" (epass:
 * the URL-encoded info-base credential the equity login issued to U),
 * subscriptions "B10|B11|C1,<reqId>=sym;sym…,<type>" and "L10|L11,<reqId>=sym,1385,<type>",
 * unregister "C2=sym,…", logout "C3=1". Every server frame is a 2-byte little-endian length and
 * "HEADER=BODY" ending in a '\r' that the client cuts off. Login is answered with "R0,1" (status: the quote package,
 * session key, login info with the token) and an "SM" record carrying field 1387, a failed login
 * with "R0,0=FAIL". Each subscribed symbol gets an "R14,R<reqId>" record, headed by the code as
 * asked, of its instrument's quote (Market.key; field 401, the English name "0 0x1D {name}", is the instrument's) (fields as
 * key 0x1C value, split by 0x1B, keys in the client's 1-3 byte code); later trades push "R14"
 * records to the symbol's subscribers. Field 1385 of an R14 record is the trade log
 * ("seq 0x1F HH:mm 0x1F side 0x1F quantity 0x1F price" per trade, split by 0x1E): every trade of
 * the day in a reply, the new one in a push; field 1301 of a list symbol's record (an index
 * list, Market.list) is "count,0,{member 0x1F member ...}", field 1813 of an underlying's record its
 * warrants (Market.issueWarrant) "count,0{code,C|P 0x1F ...}". A command other than a login before a login gets
 * "R0,0=INVALIDREQUEST".
 */
final class QuoteStreamChannel implements Market.TradeListener {

    private final Market market;
    private final ServerSocket serverSocket;
    private final CopyOnWriteArrayList<Connection> connections = new CopyOnWriteArrayList<>();
    /** Session key given at the last login of each user id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Info-base credentials the equity server issued (its login reply's INFOBASE_PARAM), to the user id. */
    final Map<String, String> infoParams = new ConcurrentHashMap<>();
    /** The users' quote package, the status of the login reply (the codes the app's system info names). */
    volatile int quotePackage = 430;
    /** Number of symbol quotes sent to each user id, for the quota meter. */
    final Map<String, Integer> quotesServed = new ConcurrentHashMap<>();
    /** Host (with port) of the info web pages, the first two items of the login's host list (field 1387). */
    volatile String webHost = StubServer.HOST;
    /** Sends the logged-in clients the server time every 10 s: the client drops a stream that is silent for 30 s. */
    private final Timer clock = new Timer("StubQuoteStreamClock", true);

    QuoteStreamChannel(Market market) throws IOException {
        this.market = market;
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        market.listeners.add(this);
        Thread acceptor = new Thread(this::acceptLoop, "StubQuoteStreamAccept");
        acceptor.setDaemon(true);
        acceptor.start();
        this.clock.schedule(new TimerTask() {
            @Override
            public void run() {
                for (Connection connection : QuoteStreamChannel.this.connections) {
                    if (connection.userId != null) {
                        connection.sendTime();
                    }
                }
            }
        }, 10000L, 10000L);
    }

    int port() {
        return this.serverSocket.getLocalPort();
    }

    void stop() {
        this.clock.cancel();
        this.market.listeners.remove(this);
        try {
            this.serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : this.connections) {
            connection.close();
        }
    }

    /** Closes every client connection; the server keeps listening. */
    void dropAll() {
        for (Connection connection : this.connections) {
            connection.close();
        }
    }

    private void acceptLoop() {
        while (!this.serverSocket.isClosed()) {
            try {
                Connection connection = new Connection(this.serverSocket.accept());
                this.connections.add(connection);
                Thread reader = new Thread(connection::readLoop, "StubQuoteStreamConn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void onTrade(Market.Quote quote) {
        for (Connection connection : this.connections) {
            if (connection.userId == null) {
                continue;
            }
            List<String> asked;
            synchronized (connection.symbols) {
                asked = new ArrayList<>(connection.symbols);
            }
            for (String symbol : asked) {
                // Each form of the instrument's code the client subscribed gets the push under that form.
                if (Market.key(symbol).equals(quote.symbol)) {
                    connection.sendQuote(null, symbol, quote);
                }
            }
        }
    }

    /** One client connection. */
    private final class Connection {
        final Socket socket;
        final Set<String> symbols = new LinkedHashSet<>();
        volatile String userId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try {
                InputStream in = new BufferedInputStream(this.socket.getInputStream());
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b == '\n') {
                        String text = new String(line.toByteArray(), StandardCharsets.US_ASCII).trim();
                        line.reset();
                        if (!text.isEmpty()) {
                            handle(text);
                        }
                    } else {
                        line.write(b);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void handle(String command) {
            if (command.startsWith("userid=")) {
                login(command);
                return;
            }
            if (this.userId == null) {
                // Nothing but a login is taken before a login.
                send("R0,0=INVALIDREQUEST");
                return;
            }
            int eq = command.indexOf('=');
            String head = eq < 0 ? command : command.substring(0, eq);
            String body = eq < 0 ? "" : command.substring(eq + 1);
            String[] headParts = head.split(",");
            switch (headParts[0]) {
                case "B10":
                case "B11":
                case "C1":
                case "L10":
                case "L11":
                    if (headParts.length > 1) {
                        subscribe(headParts[1].trim(), body);
                    }
                    break;
                case "C2":
                    synchronized (this.symbols) {
                        for (String symbol : body.split(",")) {
                            this.symbols.remove(symbol.trim());
                        }
                    }
                    break;
                case "C3":
                    close();
                    break;
                default:
                    // Field unregister (C6) and the news commands change nothing kept here.
                    break;
            }
        }

        void login(String command) {
            Map<String, String> params = new HashMap<>();
            for (String pair : command.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String user = params.get("userid");
            String password = params.containsKey("password") ? params.get("password") : params.get("epass");
            String sessionId = params.get("sessionid");
            boolean ok;
            if (sessionId != null) {
                // A session-id login is taken only for the key this server gave the user.
                ok = user != null && sessionId.equals(QuoteStreamChannel.this.sessions.get(user));
            } else if (params.containsKey("epass")) {
                // An info-base credential is taken only as the equity server issued it to the user.
                String credential = java.net.URLDecoder.decode(params.get("epass"), StandardCharsets.UTF_8);
                ok = user != null && user.equals(QuoteStreamChannel.this.infoParams.get(credential));
            } else {
                ok = user != null && !user.isEmpty() && password != null && !password.isEmpty();
            }
            if (!ok) {
                send("R0,0=FAIL");
                return;
            }
            String key = sessionId != null ? sessionId : UUID.randomUUID().toString().replace("-", "");
            QuoteStreamChannel.this.sessions.put(user, key);
            this.userId = user;
            String token = Integer.toHexString((user + key).hashCode());
            send("R0,1=" + QuoteStreamChannel.this.quotePackage + "\u001F" + key + "\u001F" + user + "\u001E" + Market.now() + "\u001E" + token);
            // Field 1387 is a text group "cat,src,{h0 0x1F h1 0x1F key}" that the app keeps as its host list; the
            // first item is the host of its info web pages (charts, news), the third the session key they send as SecKey.
            send("R3=SM,1387,0,0,{" + QuoteStreamChannel.this.webHost + "\u001F" + QuoteStreamChannel.this.webHost + "\u001F" + key + "}");
        }

        void subscribe(String requestId, String body) {
            int comma = body.indexOf(',');
            String list = comma < 0 ? body : body.substring(0, comma);
            for (String symbol : list.split(";")) {
                symbol = symbol.trim();
                if (symbol.isEmpty()) {
                    continue;
                }
                synchronized (this.symbols) {
                    this.symbols.add(symbol);
                }
                QuoteStreamChannel.this.quotesServed.merge(this.userId, 1, Integer::sum);
                sendQuote(requestId, symbol, QuoteStreamChannel.this.market.quote(symbol));
            }
        }

        /** An R14 record of the quote under the code the client asked for, answering requestId, or a push when it is null. */
        void sendQuote(String requestId, String symbol, Market.Quote quote) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String head = requestId == null ? "R14=" : "R14,R" + requestId + "=";
            out.writeBytes(head.getBytes(StandardCharsets.UTF_8));
            out.writeBytes(symbol.getBytes(StandardCharsets.UTF_8));
            synchronized (QuoteStreamChannel.this.market) {
                field(out, 401, "0\u001D{" + quote.symbol + "}");
                List<String> members = QuoteStreamChannel.this.market.members(quote.symbol);
                if (members != null) {
                    // A list symbol carries its members: "count,offset,{m1 0x1F m2 ...}".
                    field(out, 1301, members.size() + ",0,{" + String.join("\u001F", members) + "}");
                }
                List<String> warrants = QuoteStreamChannel.this.market.warrants(quote.symbol);
                if (warrants != null) {
                    // The warrants on the symbol: "count,offset{code,flags 0x1F code,flags ...}".
                    field(out, 1813, warrants.size() + ",0{" + String.join("\u001F", warrants) + "}");
                }
                field(out, 303, price(quote.prevClose));
                field(out, 322, price(quote.open));
                field(out, 301, price(quote.high));
                field(out, 302, price(quote.low));
                field(out, 304, price(quote.last));
                field(out, 309, price(quote.bid(0)));
                field(out, 310, price(quote.ask(0)));
                field(out, 372, Long.toString(quote.volume));
                field(out, 373, price(quote.turnover));
                // The trade log: all of the day's trades in a reply, the newest one in a push.
                int from = requestId == null ? quote.trades.size() - 1 : 0;
                if (from >= 0 && from < quote.trades.size()) {
                    StringBuilder log = new StringBuilder();
                    for (Market.Trade trade : quote.trades.subList(from, quote.trades.size())) {
                        if (log.length() > 0) {
                            log.append('\u001E');
                        }
                        log.append(trade.seq).append('\u001F').append(trade.time).append('\u001F').append(trade.side)
                                .append('\u001F').append(trade.quantity).append('\u001F').append(price(trade.price));
                    }
                    field(out, 1385, log.toString());
                }
            }
            out.write('\r');
            write(out.toByteArray());
        }

        /** An "SM" record with the server time in field 1201 ("HH,mm,ss"). */
        void sendTime() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes("R14=SM".getBytes(StandardCharsets.UTF_8));
            field(out, 1201, new java.text.SimpleDateFormat("HH,mm,ss", Locale.US).format(new java.util.Date()));
            out.write('\r');
            write(out.toByteArray());
        }

        void send(String payload) {
            write((payload + "\r").getBytes(StandardCharsets.UTF_8));
        }

        void write(byte[] payload) {
            try {
                OutputStream os = this.socket.getOutputStream();
                synchronized (this) {
                    os.write(payload.length & 0xFF);
                    os.write((payload.length >> 8) & 0xFF);
                    os.write(payload);
                    os.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            QuoteStreamChannel.this.connections.remove(this);
            try {
                this.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void field(ByteArrayOutputStream out, int id, String value) {
        out.write(0x1B);
        out.writeBytes(fieldKey(id));
        out.write(0x1C);
        out.writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A field id in the client's key code (Conversions.decodeNumericCode): first byte the id's
     * last two digits, second byte the next two, third byte the ten-thousands; digits 0..95
     * are 32..127 and 96..99 are 170..173.
     */
    static byte[] fieldKey(int id) {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        key.write(digitPair(id % 100));
        if (id >= 100) {
            key.write(digitPair((id / 100) % 100));
        }
        if (id >= 10000) {
            key.write(160 + id / 10000);
        }
        return key.toByteArray();
    }

    private static int digitPair(int value) {
        return value < 96 ? 32 + value : 74 + value;
    }

    private static String price(double value) {
        return String.format(Locale.US, "%.3f", value);
    }
}
