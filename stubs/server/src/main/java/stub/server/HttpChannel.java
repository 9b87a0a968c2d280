package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the brokerage's HTTP servers as the app's HTTP client (v6.FrameReader through
 * RequestDispatcher) and app.binding.WebDataHandler use them. It serves the XML configs the app
 * downloads at start, with the addresses of the other channels this stand-in bound:
 * <ul>
 * <li>.../config_trade_srv.xml: root Config (app.config2.ServerConfigHandler), EnableTradeWS=Y with
 * Login = this server and LoginG2Stream = the G2WS socket, one TradeServer of the same, and
 * G2FFDomain/G2FFPort, AINewsURL (this server's /ai/) when {@link StubServer#aiNews} is set, and
 * EServiceURL (this server's /eservice/) when {@link StubServer#eService} is set, AIChatURL (this
 * server's /aichat/) when {@link StubServer#aiChat} is set, OpenAccURL (this server's
 * /openaccount/) and CompanyURL (the broker's site: this server's root);</li>
 * <li>.../config_info_srv.xml: root ConfigInfoSvr (ServerInfoHandler), Domain/Port of the quote stream;</li>
 * <li>.../config_futures_srv.xml and .../config_stockopts_srv.xml: root AppConfig (AppConfigParser),
 * WSDomain/WSPort (and the UAT pair) of the futures or stock-options socket.</li>
 * </ul>
 * The config file names are those of the app's bundled fallbacks (app.res.RawIds); the URLs the
 * app asks for are not in the tree, so any path ending in one of these names is served. It also
 * answers mobile/quotehandler.dll (the bid/ask CSV of WebDataHandler case 46: a header line,
 * then "sym,last,b1,a1,b2,a2,b3,a3,b4,a4") and the quota meter (any path "?case=1…&getquota=Y", six lines
 * allowance, bonus, used, remind1, remind2, daily limit, then Y/N trade and Y/N free), both
 * only for a user id and session id the quote stream gave out ("-1" otherwise), and the posted
 * reset-password request (.../xmlITradeHandler or .../streamResetPassword). The info-side
 * CSV configs the app takes from the same domain (app.quote3.NetworkMgr.loadConfigs) are made
 * from the market: .../config_info_ricmapping.csv ("ric,code" per quoted symbol) and
 * .../config_info_spreadtable.csv ("code,from,to,step" per price band). As the info web server
 * (the first host of the quote stream's host list) it serves the news headlines published with
 * {@link StubServer#news} (mobile/secureNewsHeadline.aspx), their stories (mobile/newsStory.aspx) and the
 * stock list of the quoted symbols (Mobile/StockLookupHandler.dll).
 */
final class HttpChannel {

    private final StubServer owner;
    private final HttpServer server;

    HttpChannel(StubServer owner) throws IOException {
        this.owner = owner;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    int port() {
        return this.server.getAddress().getPort();
    }

    void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String posted = "";
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                // FrameReader posts its parameters as a form; they count like query parameters.
                posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                query.putAll(parseQuery(posted));
            }
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.US);
            String body;
            String type = "text/plain; charset=utf-8";
            if (name.equals("config_trade_srv.xml")) {
                body = tradeConfig();
                type = "text/xml; charset=utf-8";
            } else if (name.equals("config_info_srv.xml")) {
                body = infoConfig();
                type = "text/xml; charset=utf-8";
            } else if (name.equals("config_futures_srv.xml")) {
                body = wsConfig(this.owner.futuresPort());
                type = "text/xml; charset=utf-8";
            } else if (name.equals("config_stockopts_srv.xml")) {
                body = wsConfig(this.owner.stockOptionsPort());
                type = "text/xml; charset=utf-8";
            } else if (name.equals("config_info_ricmapping.csv")) {
                body = ricMapping();
            } else if (name.equals("config_info_spreadtable.csv")) {
                body = spreadTable();
            } else if (name.equals("ssts1proxy.aspx")) {
                body = timeSeries(query);
            } else if (name.equals("securenewsheadline.aspx")) {
                body = newsHeadlines(query);
                type = "text/xml; charset=utf-8";
            } else if (name.equals("newsstory.aspx")) {
                body = newsStory(query);
                type = "text/xml; charset=utf-8";
            } else if ("Y".equals(query.get("getquota"))) {
                body = quotaMeter(query);
            } else if (name.equals("quotehandler.dll")) {
                body = quoteCsv(query);
            } else if (name.equals("stocklookuphandler.dll")) {
                body = stockList(query);
            } else if (name.equals("xmlitradehandler") || name.equals("streamresetpassword")) {
                body = resetPassword(posted);
                type = "text/xml; charset=utf-8";
            } else {
                reply(exchange, 404, "text/plain", "Not found: " + path);
                return;
            }
            reply(exchange, 200, type, body);
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private String tradeConfig() {
        // The app appends its paths to the web address ("%s/i-trade/..."), so it has no trailing slash.
        String web = "http://" + StubServer.HOST + ":" + port();
        String stream = this.owner.equityWebSocketUrl();
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n"
                + "  <EnableTradeWS>Y</EnableTradeWS>\n"
                + "  <EnableTradeWSHex>N</EnableTradeWSHex>\n"
                + "  <EnableFundSub>Y</EnableFundSub>\n"
                + "  <Login>" + web + "</Login>\n"
                + "  <LoginG2Stream>" + stream + "</LoginG2Stream>\n"
                + "  <TradeServers>\n    <TradeServer>\n"
                + "      <ServerName>" + StubServer.HOST + "</ServerName>\n"
                + "      <ServerWeb>" + web + "</ServerWeb>\n"
                + "      <ServerStream>" + stream + "</ServerStream>\n"
                + "      <IsWebSocket>Y</IsWebSocket>\n"
                + "      <IsHexString>N</IsHexString>\n"
                + "    </TradeServer>\n  </TradeServers>\n"
                + "  <G2FFDomain>" + StubServer.HOST + "</G2FFDomain>\n"
                + "  <G2FFPort>" + this.owner.futuresPort() + "</G2FFPort>\n"
                + "  <TimeZone>GMT" + this.owner.timeZone + "</TimeZone>\n"
                + (this.owner.aiNews ? "  <AINewsURL>" + web + "/ai/</AINewsURL>\n" : "")
                + (this.owner.eService ? "  <EServiceURL>" + web + "/eservice/</EServiceURL>\n" : "")
                + (this.owner.aiChat ? "  <AIChatURL>" + web + "/aichat/</AIChatURL>\n" : "")
                + "  <OpenAccURL>" + web + "/openaccount/</OpenAccURL>\n"
                + "  <CompanyURL>" + web + "/</CompanyURL>\n"
                + "</Config>\n";
    }

    private String infoConfig() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ConfigInfoSvr>\n"
                + "  <Domain>" + StubServer.HOST + "</Domain>\n"
                + "  <Port>" + this.owner.quotePort() + "</Port>\n"
                + "  <TimeZone>" + this.owner.timeZone + "</TimeZone>\n"
                + "</ConfigInfoSvr>\n";
    }

    private static String wsConfig(int port) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n"
                + "  <WSDomain>" + StubServer.HOST + "</WSDomain>\n"
                + "  <WSPort>" + port + "</WSPort>\n"
                + "  <WSDomainUAT>" + StubServer.HOST + "</WSDomainUAT>\n"
                + "  <WSPortUAT>" + port + "</WSPortUAT>\n"
                + "</AppConfig>\n";
    }

    /**
     * The RIC mapping (WebDataHandler.onRicMapping): a "ric,code" line per symbol the market has
     * quoted, the RIC being the symbol with the equity market as suffix. The trailing line break
     * is there also with no symbol: the app takes any non-empty text as a loaded mapping.
     */
    private String ricMapping() {
        StringBuilder csv = new StringBuilder();
        for (String symbol : this.owner.market.symbols()) {
            csv.append(symbol).append('.').append(this.owner.equityMarket).append(',').append(symbol).append("\r\n");
        }
        return csv.append("\r\n").toString();
    }

    /**
     * The spread table (WebDataHandler.onSpreadTable): "code,from,to,step" lines of the market's
     * price bands under the equity market's code, which the quotes' prices are stepped by.
     */
    private String spreadTable() {
        StringBuilder csv = new StringBuilder();
        double from = 0;
        for (int band = 0; band < Market.TICK_BAND_TOPS.length; band++) {
            double to = Market.TICK_BAND_TOPS[band];
            csv.append(this.owner.equityMarket).append(',').append(price(from)).append(',').append(price(to))
                    .append(',').append(price(Market.TICKS[band])).append("\r\n");
            from = to;
        }
        return csv.toString();
    }

    /**
     * The stock list (Mobile/StockLookupHandler.dll?mkt=a|b&format&lastupdate, read by
     * WebDataHandler.onStockLookup): a header "OK,yyyyMMdd-HHmmss,version,count," (now in server
     * time; the version is the asked format; the app reads the status, time and count and wants a
     * fifth field) and a "code,exchange,sortOrder,english,traditional,simplified" row per symbol the
     * market has quoted, when the asked markets include the equity market: the code with the market
     * as suffix (the form the app gives a code of that market), its place in the list, and the
     * symbol as each name, the name the quote stream gives it. The whole list is sent whatever
     * lastupdate says, as the app replaces its list with it.
     */
    private String stockList(Map<String, String> query) {
        List<String> symbols = java.util.Arrays.asList(query.getOrDefault("mkt", "").split("\\|")).contains(this.owner.equityMarket)
                ? this.owner.market.symbols() : new ArrayList<>();
        StringBuilder csv = new StringBuilder("OK,")
                .append(LocalDateTime.now(ZoneOffset.ofHours(this.owner.timeZone)).format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")))
                .append(',').append(query.getOrDefault("format", "")).append(',').append(symbols.size()).append(",\r\n");
        for (int i = 0; i < symbols.size(); i++) {
            String symbol = symbols.get(i);
            csv.append(symbol).append('.').append(this.owner.equityMarket).append(',').append(this.owner.equityMarket)
                    .append(',').append(i + 1).append(',').append(symbol).append(',').append(symbol).append(',').append(symbol).append("\r\n");
        }
        return csv.toString();
    }

    private boolean validSession(Map<String, String> query) {
        String user = query.get("userid");
        String session = query.get("sessionid");
        return user != null && session != null && session.equals(this.owner.quoteStream.sessions.get(user));
    }

    private String quoteCsv(Map<String, String> query) {
        String symbol = query.get("item");
        if (!validSession(query) || symbol == null || symbol.isEmpty()) {
            return "-1";
        }
        this.owner.quoteStream.quotesServed.merge(query.get("userid"), 1, Integer::sum);
        Market.Quote quote = this.owner.market.quote(symbol);
        StringBuilder csv = new StringBuilder("Symbol,Last,Bid1,Ask1,Bid2,Ask2,Bid3,Ask3,Bid4,Ask4\r\n");
        synchronized (this.owner.market) {
            csv.append(symbol).append(',').append(price(quote.last));
            for (int level = 0; level < 4; level++) {
                csv.append(',').append(price(quote.bid(level))).append(',').append(price(quote.ask(level)));
            }
        }
        return csv.append("\r\n").toString();
    }

    /** Days of history mobile/ssTS1Proxy.aspx gives a symbol. */
    static final int SERIES_DAYS = 20;

    /**
     * The daily time series of the chart page (mobile/ssTS1Proxy.aspx?SecKey&item&period&from&to): one
     * "MM/dd/yyyy,open,high,low,close,volume" line per day for the SERIES_DAYS days before today, around the
     * symbol's previous close and ending at it; nothing for a SecKey the quote stream did not give out.
     */
    private String timeSeries(Map<String, String> query) {
        String symbol = query.get("item");
        if (symbol == null || symbol.isEmpty() || !this.owner.quoteStream.sessions.containsValue(query.get("SecKey"))) {
            return "";
        }
        Market.Quote quote = this.owner.market.quote(symbol);
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(this.owner.timeZone));
        StringBuilder rows = new StringBuilder();
        synchronized (this.owner.market) {
            for (int day = SERIES_DAYS; day >= 1; day--) {
                double close = quote.prevClose + quote.tick * (day - 1);
                rows.append(today.minusDays(day).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")))
                        .append(',').append(price(close + quote.tick)).append(',').append(price(close + quote.tick * 2))
                        .append(',').append(price(close - quote.tick)).append(',').append(price(close))
                        .append(',').append(1000L * day).append("\r\n");
            }
        }
        return rows.toString();
    }

    /** A news headline of the info web server: story id, the symbol it is about, text, publishing time and story text. */
    private static final class Headline {
        final String id;
        final String symbol;
        final String text;
        final LocalDateTime time;
        final String story;

        Headline(String id, String symbol, String text, LocalDateTime time, String story) {
            this.id = id;
            this.symbol = symbol;
            this.text = text;
            this.time = time;
            this.story = story;
        }
    }

    /** The published headlines, oldest first. */
    private final List<Headline> headlines = new ArrayList<>();

    /** News categories (app.enums.MarketCode ids) that list every source: All, AllSnap and their white-label forms. */
    private static final List<String> ALL_SOURCES = List.of("1", "5", "51", "61");
    /** The category of the one news source here, RTRS. */
    private static final String RTRS = "6";
    private static final DateTimeFormatter NEWS_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.US);

    /** Publishes a headline about the symbol (null: general news) and its story from source RTRS, now in server time; returns its story id. */
    synchronized String publish(String symbol, String text, String story) {
        String id = String.format(Locale.US, "RTRS%06d", this.headlines.size() + 1);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(this.owner.timeZone)).truncatedTo(ChronoUnit.SECONDS);
        this.headlines.add(new Headline(id, symbol, text, now, story));
        return id;
    }

    /**
     * The news headlines (mobile/secureNewsHeadline.aspx?seckey&max&lang&categoryid&productid[&siteid][&name][&from],
     * read by app.config2.NewsHeadlineHandler): the newest max headlines of the category published at or before
     * from, only those about the symbol name when one is given, newest first, as "headlines(companyid, categoryid)/
     * headline(pnac, lang, storydatetime, takedatetime)/bcasttext(srccode source^category)"; nothing for a seckey the
     * quote stream did not give out.
     */
    private synchronized String newsHeadlines(Map<String, String> query) {
        if (!this.owner.quoteStream.sessions.containsValue(query.get("seckey"))) {
            return "";
        }
        String category = query.getOrDefault("categoryid", "");
        String symbol = query.getOrDefault("name", "");
        String lang = query.getOrDefault("lang", "en");
        int max = Integer.parseInt(query.getOrDefault("max", "50"));
        LocalDateTime from = query.containsKey("from") ? LocalDateTime.parse(query.get("from"), NEWS_TIME) : null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<headlines companyid=\"")
                .append(escape(symbol)).append("\" categoryid=\"").append(escape(category)).append("\">\n");
        boolean listed = ALL_SOURCES.contains(category) || RTRS.equals(category);
        int count = 0;
        for (int i = this.headlines.size() - 1; listed && i >= 0 && count < max; i--) {
            Headline headline = this.headlines.get(i);
            if ((!symbol.isEmpty() && !symbol.equals(headline.symbol)) || (from != null && headline.time.isAfter(from))) {
                continue;
            }
            String time = headline.time.format(NEWS_TIME);
            xml.append("  <headline pnac=\"").append(headline.id).append("\" lang=\"").append(escape(lang))
                    .append("\" storydatetime=\"").append(time).append("\" takedatetime=\"").append(time).append("\">")
                    .append("<bcasttext srccode=\"RTRS^RTRS\">").append(escape(headline.text)).append("</bcasttext></headline>\n");
            count++;
        }
        return xml.append("</headlines>\n").toString();
    }

    /**
     * A published headline's story (mobile/newsStory.aspx?pnac&lang[&storydatetime], read by app.config2.AdsStoryParser):
     * "story(pnac, lang, storydatetime, status)/fulltext", status OK for the story id of a published headline, NOTFOUND
     * with no text for any other.
     */
    private synchronized String newsStory(Map<String, String> query) {
        String id = query.getOrDefault("pnac", "");
        Headline found = null;
        for (Headline headline : this.headlines) {
            if (headline.id.equals(id)) {
                found = headline;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<story pnac=\"").append(escape(id))
                .append("\" lang=\"").append(escape(query.getOrDefault("lang", "en")));
        if (found == null) {
            return xml.append("\" status=\"NOTFOUND\"/>\n").toString();
        }
        return xml.append("\" storydatetime=\"").append(found.time.format(NEWS_TIME)).append("\" status=\"OK\"><fulltext>")
                .append(escape(found.story)).append("</fulltext></story>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String quotaMeter(Map<String, String> query) {
        if (!validSession(query)) {
            return "-1";
        }
        int allowance = this.owner.quotaAllowance;
        int used = this.owner.quoteStream.quotesServed.getOrDefault(query.get("userid"), 0);
        int remaining = Math.max(0, allowance - used);
        int free = this.owner.quotaFree < 0 ? allowance : this.owner.quotaFree;
        return allowance + "\n0\n" + used + "\n" + remaining + "\n" + remaining + "\n" + free + "\nY\nN\n";
    }

    private static String price(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /**
     * The reply to a posted RESET_PASSWORD_REQUEST (app.util.RequestFactory.buildLoginMessage, read
     * by app.config2.MessageHandler kind 0): RESULT STATUS OK when it names a login id, an email and
     * an HKID, else FAIL with ERROR_CODE/ERROR_MESSAGE.
     */
    private static String resetPassword(String request) {
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("LOGIN_ID=\"([^\"]+)\"").matcher(request);
        boolean complete = id.find() && request.matches("(?s).*EMAIL=\"[^\"]+\".*") && request.matches("(?s).*HKID=\"[^\"]+\".*");
        String result = complete ? "<RESULT STATUS=\"OK\"/>"
                : "<RESULT STATUS=\"FAIL\" ERROR_CODE=\"SEE004\" ERROR_MESSAGE=\"Login ID, email and HKID are required\"/>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESET_PASSWORD_RESPONSE LOGIN_ID=\""
                + (complete ? id.group(1) : "") + "\">" + result + "</RESET_PASSWORD_RESPONSE>\n";
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
