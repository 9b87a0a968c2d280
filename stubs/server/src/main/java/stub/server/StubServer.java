package stub.server;

import java.io.IOException;

import org.java_websocket.server.WebSocketServer;

/**
 * Stands in for the brokerage's servers in tests: starts, on free ports of 127.0.0.1, the HTTP
 * config and quote-page server ({@link HttpChannel}), the TCP quote stream
 * ({@link QuoteStreamChannel}), the equity trading socket G2WS ({@link EquityWsChannel}) and
 * the futures and stock-options sockets G2FF/G2SOF ({@link DerivativesWsChannel}), all over one
 * shared {@link Market}. The HTTP configs carry the ports bound here, so an app pointed at
 * {@link #baseUrl()} for its config downloads finds the other channels from them.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    /** Market code of the stock-options socket's orders and holdings. */
    static final String STOCK_OPTIONS = "SO";

    /** Market code the equity channel offers and gives orders without one. */
    public String equityMarket = "HK";
    /** Server time zone, hours from GMT, as the configs report it. */
    public int timeZone = 8;
    /** Quotes a user may take, as the quota meter reports it. */
    public int quotaAllowance = 500;
    /** Of those, the free ones (the meter's daily limit; the rest are charged); below 0: all. */
    public int quotaFree = -1;
    /** Commission rate of the equity consideration. */
    public double commissionRate = 0.0025;
    /**
     * The one-time password an equity login must carry (OTP_CODE); a login without it is refused
     * with OTP999 and the SMS the code was sent to. Null: no one-time password is asked.
     */
    public String otpCode;
    /**
     * Login ids whose next equity or derivatives login must change the password (the login's
     * FORCE_CHG_PWD, forceChgPsw); a password change of the id takes it off the list.
     */
    public final java.util.Set<String> forcePasswordChange = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /**
     * Whether the trade config names an AI news server (AINewsURL: this server's /ai/); the app's
     * menu then offers AI news in place of the news headlines.
     */
    public boolean aiNews;
    /**
     * Whether the trade config names an AI chat server (AIChatURL: this server's /aichat/); the
     * app's settings then offer the AI-chat switch and the main window its AI chat button.
     */
    public boolean aiChat;
    /**
     * Whether the trade config names an e-service site (EServiceURL: this server's /eservice/); the
     * app's menus then offer e-services.
     */
    public boolean eService;

    final Market market;
    final QuoteStreamChannel quoteStream;
    private final HttpChannel http;
    private final EquityWsChannel equity;
    private final DerivativesWsChannel futures;
    private final DerivativesWsChannel stockOptions;

    /** Starts every channel; accounts start with startingCash in currency. */
    public StubServer(String currency, double startingCash) throws IOException, InterruptedException {
        this.market = new Market(currency, startingCash);
        this.quoteStream = new QuoteStreamChannel(this.market);
        this.equity = new EquityWsChannel(this);
        this.futures = new DerivativesWsChannel(this, "FUT");
        this.stockOptions = new DerivativesWsChannel(this, STOCK_OPTIONS);
        startAndWait(this.equity);
        startAndWait(this.futures);
        startAndWait(this.stockOptions);
        this.http = new HttpChannel(this);
        this.quoteStream.webHost = HOST + ":" + this.http.port();
    }

    public StubServer() throws IOException, InterruptedException {
        this("HKD", 1000000);
    }

    /** WebSocketServer binds on its own thread; the port is known once it has started. */
    private static void startAndWait(WebSocketServer server) throws InterruptedException, IOException {
        server.start();
        long deadline = System.currentTimeMillis() + 10000;
        while (server.getPort() <= 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        if (server.getPort() <= 0) {
            throw new IOException("WebSocket server did not start");
        }
    }

    public int httpPort() {
        return this.http.port();
    }

    /** http://127.0.0.1:port/ — the configs are served under any path ending in their file names. */
    public String baseUrl() {
        return "http://" + HOST + ":" + httpPort() + "/";
    }

    /** The last price the market quotes for a symbol, as the quote stream sends it. */
    public double lastPrice(String symbol) {
        return this.market.quote(symbol).last;
    }

    /**
     * Another market participant's order that trades at once (a buy at the best ask, a sell at
     * the best bid); the quote stream pushes it to the symbol's subscribers. Returns its price.
     */
    public double trade(String symbol, boolean buy, long quantity) {
        return this.market.cross(symbol, buy, quantity);
    }

    /** Makes name a list symbol of the members (an index list); the quote stream sends them with it. */
    public void list(String name, String... members) {
        this.market.list(name, java.util.Arrays.asList(members));
    }

    /** Issues a call or put warrant code on the underlying; the quote stream links it to the underlying. */
    public void warrant(String underlying, String code, boolean call) {
        this.market.issueWarrant(code, underlying, call);
    }

    /**
     * Gives the account of the login (made with the password, as at a first login) a holding of the
     * stock-options contract, as earlier trading left it at its last price.
     */
    public void holdStockOption(String loginId, String password, String contract, long quantity) {
        this.market.hold(this.market.login(loginId, password), contract, STOCK_OPTIONS, quantity);
    }

    /** Lists a futures contract of the commodity (e.g. "HSI", "HSIZ6", "20261230"); the derivatives logins get it. */
    public void future(String commodity, String code, String lastTradingDate) {
        this.market.listFuture(commodity, code, lastTradingDate);
    }

    /**
     * Lists a call or put option of the commodity at the strike (e.g. "HSI", "HSI20000L6", "20261230", 20000,
     * true); the derivatives logins get the commodity's series, one per last trading date.
     */
    public void option(String commodity, String code, String lastTradingDate, double strike, boolean call) {
        this.market.listOption(commodity, code, lastTradingDate, strike, call);
    }

    /**
     * Publishes a news headline about the symbol (null: general news) from source RTRS; the info web
     * server lists it, newest first, from now on. Returns its story id.
     */
    public String news(String symbol, String headline) {
        return news(symbol, headline, "");
    }

    /** Publishes a news headline as {@link #news(String, String)} does, with the text of its story. */
    public String news(String symbol, String headline, String story) {
        return this.http.publish(symbol, headline, story);
    }

    /** Sets the quote package the quote stream's login reply gives its users (e.g. 443, a snapshot package). */
    public void quotePackage(int code) {
        this.quoteStream.quotePackage = code;
    }

    /** How many symbol quotes the quote server has sent the user (what the quota meter reports as used). */
    public int quotesServed(String userId) {
        return this.quoteStream.quotesServed.getOrDefault(userId, 0);
    }

    /** Drops every quote stream connection, as a network failure does. */
    public void dropQuoteStreams() {
        this.quoteStream.dropAll();
    }

    public int quotePort() {
        return this.quoteStream.port();
    }

    public int equityPort() {
        return this.equity.getPort();
    }

    public String equityWebSocketUrl() {
        return "ws://" + HOST + ":" + equityPort() + "/";
    }

    public int futuresPort() {
        return this.futures.getPort();
    }

    public int stockOptionsPort() {
        return this.stockOptions.getPort();
    }

    public void stop() throws InterruptedException {
        this.http.stop();
        this.quoteStream.stop();
        this.equity.stop(1000);
        this.futures.stop(1000);
        this.stockOptions.stop(1000);
    }
}
