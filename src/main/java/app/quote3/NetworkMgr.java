/*
 * Routes the app's network traffic through one object. Outgoing HTTP requests, stream
 * subscriptions, G2WS JSON commands and G2 trade requests all take ids from one counter tied to
 * SessionState.subscriptions. Incoming replies and records are put on a ProcessQueues queue and
 * then dispatched under that queue's key. Logins follow connection-state fields: a caller sets a
 * status to Connecting, connectTrade and connectInfoStream act only from that state and move it to
 * Send, and the channels' status callbacks then set Connected or Disconnected. Logout methods
 * detach a channel before tearing it down, so its late callbacks are ignored, and set the status
 * unless the caller keeps it.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ItemCache;
import app.common.ProcessQueues;
import app.common.WebUrlBuilder;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.PageType;
import app.lang.Language;
import app.locale.LocalizedText;
import app.math.Conversions;
import app.res.RawIds;
import app.util2.Logger;
import app.model.ResponseData;
import app.model2.Provider;
import app.model4.ModelBase;
import app.protocol.Message;
import app.quote2.GalraTixThread;
import app.quote2.StreamSession;
import app.records.PackedRecord;
import app.session.ClientSession;
import app.session.PendingRequest;
import app.session2.LoginSession;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import app.trading.TradingClient;
import app.util.MarketUtils;
import app.util.RequestFactory;
import app.watchlist.WatchlistItem;
import com.taltelin.mobilecore.AppCoreDelegate;
import net.rentarex.RequestDispatcher;
import net.rentarex.Response;
import websocket.WebSocketConnection;

/**
 * The network hub. It owns the channels (the HTTP client, the info streams, the G2WS socket and
 * the G2FF/G2SOF trading clients), hands whatever they receive to the ProcessQueues queue that
 * the matching worker thread drains, and turns the channels' status reports into the connection
 * states of SessionState, which AppCoreDelegate watches to schedule logins and retries.
 */
public final class NetworkMgr {

    /** Profile id under which a supported request's single symbol is unregistered. */
    public static final int DEFAULT_PROFILE_ID = 1;

    /** How many more times a web request that fails to connect is tried. */
    public static final int WEB_RETRIES = 2;

    public static boolean isLoggedInFlag = false;
    public static boolean isDemoFlag = false;

    /**
     * While null, notifyApp passes nothing on, so status changes are still recorded in
     * SessionState but no event reaches the application.
     */
    public AppCoreDelegate appCore = null;
    /**
     * The singletons are fetched once at construction and shared with every other user of those
     * instances.
     */
    public final SessionState stateHolder = SessionState.getInstance();
    public final ScreenSettings settings = ScreenSettings.getInstance();
    public final MarketConfig marketConfig = MarketConfig.getInstance();
    public final WebUrlBuilder urlConfig = WebUrlBuilder.getInstance();
    public final ProcessQueues msgQueues = ProcessQueues.getInstance();

    /**
     * Each channel is null until it is created; logoutEquity sets webSocket and g2Client back to
     * null, while the other logouts disconnect their channel but keep the object.
     */
    public RequestDispatcher webClient = null;
    public ClientSession webSocket = null;
    public StreamSession infoStream = null;
    public StreamSession freeInfoStream = null;
    public StreamSession ccogInfoStream = null;
    public TradingClient g2FfSession = null;
    public TradingClient g2SofSession = null;
    public LoginSession g2Client = null;

    /** Symbols the pages subscribed through dispatchRequest, by "source/request type". */
    public final HashMap<String, ArrayList<String>> requestedSymbols = new HashMap<>();

    /** Whether the info stream's last login completed and the stream has not failed or logged out since. */
    private boolean infoLoggedIn = false;
    public int freeInfoLoginRequestId = Integer.MIN_VALUE;
    public int ccogLoginRequestId = Integer.MIN_VALUE;
    /** Request id of the G2 push-stream login (LoginRetryTask step 5). */
    public int g2LoginRequestId = Integer.MIN_VALUE;

    /**
     * The last id handed out; it starts at 0, so the first id is 1.
     */
    private int lastRequestId = 0;

    public NetworkMgr() {
    }

    /**
     * Stream request ids run from 1 to 255 and then wrap, skipping ids still subscribed. A
     * request given here is registered in the session's subscriptions under the id, where the
     * reply finds it and releaseSubscription drops it.
     */
    public final int nextRequestId(ModelBase request) {
        // Locking the subscriptions map makes id choice and registration one step for everyone who
        // locks the same map.
        synchronized (this.stateHolder.subscriptions) {
            // At most 255 candidates are tried. If every id is subscribed, the loop ends on the
            // last id tried, and a given request then replaces that id's entry.
            for (int tries = 0; tries < 255; tries++) {
                // Wraps from 255 to 1, so 0 is never returned; for example a last id of 254 gives
                // 255 and then 1.
                this.lastRequestId = this.lastRequestId >= 255 ? 1 : this.lastRequestId + 1;
                if (!this.stateHolder.subscriptions.containsKey(this.lastRequestId)) {
                    break;
                }
            }
            if (request != null) {
                this.stateHolder.subscriptions.put(this.lastRequestId, request);
            }
            return this.lastRequestId;
        }
    }

    /**
     * The TradingClient channel type (an enum kept as ordinal + 1) of a channel code, the inverse
     * of the channelID TradingClient sends: "VP" 2, "VT" 3, "IA" 5, and "IH" or anything else 1.
     */
    public static int toMarketType(String clientType) {
        // equals is called on the literal, so a null channel code gives 1.
        if ("VP".equals(clientType)) {
            return 2;
        }
        if ("VT".equals(clientType)) {
            return 3;
        }
        if ("IA".equals(clientType)) {
            return 5;
        }
        return 1;
    }

    // ---- HTTP ----

    public final void initWebClient() {
        if (this.webClient == null) {
            this.webClient = new RequestDispatcher();
        }
        // The listener is set on every call, so an existing dispatcher also reports to this
        // manager.
        this.webClient.listener = this;
    }

    /**
     * Sends a page's or a config's HTTP request. The request is registered under a new request id,
     * where WebDataHandler.dispatchResponse finds it again by the reply's id (its priority names
     * the reply's handler), and its url (key, as BasePageFragment.sendTextMessage sets it) goes out
     * through the web client: a POST of value when enabled is set, a GET otherwise. A request that cannot be sent comes back as a failed
     * reply (SEND_FAIL), so its handler still runs and its request is released.
     */
    public final void sendWebRequest(ModelBase request) {
        // A null request is ignored before any id is taken.
        if (request == null) {
            return;
        }
        initWebClient();
        // The id is registered before the send, so the entry already exists when the reply
        // arrives.
        int requestId = nextRequestId(request);
        request.timestamp = new Date();
        Logger.logDebug("NetworkMgr", "Web Req [senderID: %d] %s", requestId, request.key);
        // Passes the url, the body (or null), the request id, a method flag of 1 or 0 depending on
        // enabled, and the retry count.
        this.webClient.sendRequest(request.key, request.enabled ? request.value : null, requestId, request.enabled ? 1 : 0, WEB_RETRIES);
    }

    /**
     * Starts the downloads of the configs the splash waits for. The trade server config (request
     * type 26, CfgTradeStatus; only for a build with a broker, as the splash awaits it) and the
     * info server config (49, CfgInfoStatus) come from the trade domain, the futures config (27,
     * CfgG2FFStatus) from the futures domain: the domains the build's strings put into
     * WebUrlBuilder, the UAT ones with settings version 3, as AppConfigLoader picks the UAT
     * socket. The info-side news (28, CfgNewsStatus) and trade-info (29, CfgInfoTRStatus) configs
     * have no domain in this build. A config with no domain is read from the bundled raw resource
     * of the same name. The STS template (50, CfgInfoSTSStatus; the info streams' "TEMPLATE_<n>,<field
     * id>" lines, StreamSession.configure) is the bundled def_template, the file
     * AppConfigLoader.loadTemplateIfEmpty itself falls back to. The RIC mapping (30,
     * CfgRicMappingtStatus; "ric,code" lines) and the spread table (31, CfgInfoSpreadTableStatus;
     * "code,from,to,step" lines) have no bundled file: they come from the trade domain, beside the
     * info server config (the info server's own Domain/Port is the quote stream, which the info
     * config only names once it has loaded). Every reply, downloaded or bundled, goes through
     * WebDataHandler.dispatchResponse, whose handler sets the config's status. The stock-options
     * config (43, CfgG2SOFStatus) comes from the futures domain, as the futures one does.
     */
    public final void loadConfigs() {
        // Settings version 3 switches both domains to the other pair of WebUrlBuilder fields.
        boolean uat = this.settings.version == 3;
        String tradeDomain = uat ? this.urlConfig.timeSalesUrl : this.urlConfig.statusUrl;
        String futuresDomain = uat ? this.urlConfig.alertPath : this.urlConfig.timeSeriesUrl;
        // The trade server config is asked for only when sessionToken is not blank.
        if (!isBlank(this.stateHolder.sessionToken)) {
            requestConfig(26, tradeDomain, "config_trade_srv.xml", RawIds.config_trade_srv);
        }
        // Configs with no domain are answered straight away in requestConfig, so their replies can
        // be queued before any downloaded reply.
        requestConfig(49, tradeDomain, "config_info_srv.xml", RawIds.config_info_srv);
        requestConfig(27, futuresDomain, "config_futures_srv.xml", RawIds.config_futures_srv);
        requestConfig(43, futuresDomain, "config_stockopts_srv.xml", RawIds.config_stockopts_srv);
        requestConfig(28, null, "config_info_news.xml", RawIds.config_info_news);
        requestConfig(29, null, "config_info_tr.xml", RawIds.config_info_tr);
        requestConfig(50, null, "def_template.txt", RawIds.def_template);
        requestConfig(30, tradeDomain, "config_info_ricmapping.csv", NO_RESOURCE);
        requestConfig(31, tradeDomain, "config_info_spreadtable.csv", NO_RESOURCE);
    }

    /**
     * Asks the info web host (mobileHost, which the quote login's host list has just set) for the
     * main stock list of the local market (type 12, CfgSLStatusAll), changed since the last list's
     * date; WebDataHandler.onStockLookup fills the search page's lookups from it.
     */
    public final void requestStockList() {
        // The list covers only the local exchange.
        ArrayList<Exchange> exchanges = new ArrayList<>();
        exchanges.add(Exchange.Local);
        ModelBase request = new ModelBase();
        // dispatchResponse routes by priority - 1: type 12, the main list.
        request.priority = 12 + 1;
        request.key = this.urlConfig.buildMarketListUrl(exchanges, this.stateHolder.expiryDate);
        sendWebRequest(request);
    }

    /** Raw id of a config with no bundled file (Conversions.readRawResource gives null). */
    private static final int NO_RESOURCE = Integer.MIN_VALUE;

    /**
     * One config request of the given dispatchResponse type: downloaded as domain/fileName, or,
     * with a blank domain, answered at once with the raw resource's bytes (a failed reply when
     * the resource is missing).
     */
    private void requestConfig(int type, String domain, String fileName, int rawId) {
        // Each config gets its own ModelBase, so every reply is matched to its own request.
        ModelBase request = new ModelBase();
        // dispatchResponse routes by BitFlags.ordinal(priority), which is priority - 1.
        request.priority = type + 1;
        // A non-blank domain downloads the file; a null or blank domain takes the bundled path
        // below.
        if (!isBlank(domain)) {
            request.key = buildConfigUrl(domain, fileName);
            sendWebRequest(request);
            return;
        }
        // The bundled path keeps the bare file name as the key.
        request.key = fileName;
        // The request is registered under an id exactly as a download is, so dispatchResponse
        // handles both kinds of reply the same way.
        int requestId = nextRequestId(request);
        request.timestamp = new Date();
        byte[] body;
        try {
            body = Conversions.readRawResource(this.appCore, rawId);
        } catch (android.content.res.Resources.NotFoundException e) {
            // A build without the bundled file gets the failed reply below, not a crash at start-up.
            body = null;
        }
        // The success flag passed to the constructor is true only when the resource was read.
        Response response = new Response(requestId, body != null);
        if (body != null) {
            response.payload = body;
        } else {
            response.statusCode = -1;
            response.statusMessage = "NO_RESOURCE";
        }
        Logger.logInfo("NetworkMgr", "Config %s from the bundled resource (%s)", fileName, body != null ? "found" : "missing");
        // Bundled replies go onto the same web queue as downloaded ones.
        enqueueWebMsg(response);
    }

    /** domain/fileName, with http:// (as WebUrlBuilder's addresses) when the domain has no scheme. */
    public static String buildConfigUrl(String domain, String fileName) {
        String base = domain.trim();
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        // Exactly one slash joins domain and file, whether or not the domain ends with one.
        return base.endsWith("/") ? base + fileName : base + "/" + fileName;
    }

    /** An HTTP reply (or failure) for the "WebProcessThread". */
    public final void enqueueWebMsg(Response response) {
        put(this.msgQueues.eventQueue, response, AppSettingKey.WebProcessQueue);
    }

    // ---- queues ----

    /** A parsed info-stream record for the "InfoProcessThread". */
    public final void onRecord(PackedRecord record) {
        put(this.msgQueues.recvQueue, record, AppSettingKey.InfoProcessQueue);
    }

    /** A G2 trade message for the "TradeProcessThread". */
    public final void onG2Response(int count, TradeMessage message) {
        put(this.msgQueues.fixQueue, message, AppSettingKey.G2FixProcessQueue);
    }

    /** A futures or stock-options message for the "G2FFProcessThread" of that client. */
    public final void onG2SofMsg(TradingClient client, Message message) {
        // The client is compared by identity: only g2SofSession's messages go to resultQueue, and
        // anything else, including a null client, goes to dataQueue.
        if (client != null && client == this.g2SofSession) {
            put(this.msgQueues.resultQueue, message, AppSettingKey.G2SOFMsgProcessQueue);
        } else {
            put(this.msgQueues.dataQueue, message, AppSettingKey.G2FFMsgProcessQueue);
        }
    }

    private void put(LinkedBlockingQueue queue, Object item, AppSettingKey key) {
        // LinkedBlockingQueue rejects null, so nothing is queued for a null item.
        if (item == null) {
            return;
        }
        try {
            queue.put(item);
            // dispatch runs after the item is on the queue, so the woken worker finds it.
            this.msgQueues.dispatch(key);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // ---- G2WS ----

    /**
     * Sends one JSON request over the G2WS socket: the request's fields plus COMMAND, REQ_ID and
     * the session's LOGIN_ID, CLIENT_ID, SESSION_KEY, CHANNEL and LANG. The request id is kept in
     * the session's pending requests until the reply with that REQ_ID arrives, and a ModelBase tag
     * (the page's request item) is registered under it. Returns the id, or
     * Integer.MIN_VALUE when there is no open session.
     */
    public final int sendJsonRequest(ResponseData request, Object tag) {
        ClientSession session = this.webSocket;
        // Without a request, a session or an open connection, no id is taken and nothing is sent.
        if (request == null || session == null || session.connection == null) {
            return Integer.MIN_VALUE;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject fields = request.getJson();
            // The request's own fields are copied first, so the fixed keys below replace any field
            // of the same name.
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String key = it.next();
                json.put(key, fields.get(key));
            }
            int requestId;
            // The lock order here is pendingRequests and then the subscriptions map, which
            // nextRequestId locks inside it.
            synchronized (session.pendingRequests) {
                // The request id comes from the one registry the reply handlers search: the item
                // given as tag is found again by the reply's REQ_ID (QuoteHandler.handleMessage).
                requestId = nextRequestId(tag instanceof ModelBase ? (ModelBase) tag : null);
                PendingRequest pending = new PendingRequest();
                pending.requestId = requestId;
                pending.timestamp = new Date();
                // The pending map is keyed by Long, so the id is boxed explicitly.
                session.pendingRequests.put(Long.valueOf(requestId), pending);
            }
            json.put("COMMAND", request.name);
            json.put("REQ_ID", requestId);
            // Session fields that are null are left out of the JSON rather than sent as null.
            if (session.loginId != null) {
                json.put("LOGIN_ID", session.loginId);
            }
            if (session.clientId != null) {
                json.put("CLIENT_ID", session.clientId);
            }
            if (session.sessionKey != null) {
                json.put("SESSION_KEY", session.sessionKey);
            }
            json.put("CHANNEL", session.channel);
            json.put("LANG", session.language);
            Logger.logInfo("NetworkMgr", "Send G2WS[%s] >>> REQ_ID %d", request.name, requestId);
            // The send comes after the pending entry exists, so a fast reply still finds its
            // REQ_ID.
            session.connection.send(json.toString());
            return requestId;
        } catch (JSONException e) {
            e.printStackTrace();
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Asks the G2WS server for the information of the client that just logged in
     * (CLIENT_INFORMATION_REQUEST, as RequestFactory builds it), after the login's ticket data
     * request (ClientSession, when ScreenSettings.showOrderTicket is set).
     */
    public final void sendLocalInfoQuery() {
        ClientSession session = this.webSocket;
        // Without a session or with a blank client id, nothing is sent.
        if (session == null || isBlank(session.clientId)) {
            return;
        }
        Object request = RequestFactory.buildClientInfoQuery(session.clientId);
        // A factory result that is not a ResponseData is ignored.
        if (request instanceof ResponseData) {
            sendJsonRequest((ResponseData) request, null);
        }
    }

    /**
     * Runs the equity login that tradeReqStatus Connecting asks for and moves the status to Send,
     * the state in which ClientSession takes a login reply. With the chosen trade server's
     * IsWebSocket flag (strictMode) it opens the G2WS socket to the server's stream address
     * (ServerStream, else ServerWeb) and logs in with the id and password the login page stored
     * (MxBaseFragment.sendCredentials(userId, password, otp): mailAddress / mailPass, mailUser
     * being the OTP; QuoteHandler's CHANGE_PASSWORD_RESPONSE likewise puts the new password in
     * mailPass when the changed id equals mailAddress); the session reports the outcome itself.
     * A login that cannot start goes back to Disconnected and is reported as event 25, as the
     * login page does.
     */
    public final void connectTrade() {
        // The method acts only from Connecting, so repeated calls in any other state do nothing.
        if (this.stateHolder.tradeReqStatus != ConnectionState.Connecting) {
            return;
        }
        // Send is set before the checks, so a second call cannot start another login while this
        // one is being set up.
        this.stateHolder.setTradeReqStatus(ConnectionState.Send);
        app.model2.Account server = this.stateHolder.connectionInfo;
        String loginId = this.stateHolder.mailAddress;
        String password = this.stateHolder.mailPass;
        boolean started = false;
        // All four conditions must hold; if any fails, the not-started branch below runs.
        if (server != null && this.stateHolder.strictMode && !isBlank(loginId) && !isBlank(password)) {
            // The hint address is preferred, and the label is the fallback.
            String address = !isBlank(server.hint) ? server.hint : server.label;
            if (!isBlank(address)) {
                // The request stays Send: only the previous socket goes.
                closeG2WebSocket();
                // The new socket starts out Disconnected, and its session reports the change when
                // it connects.
                this.stateHolder.setTradeConnStatus(ConnectionState.Disconnected);
                ClientSession session = new ClientSession();
                // The back-reference lets the session report to this manager until
                // closeG2WebSocket or logoutEquity clears it.
                session.core = this;
                session.loginId = loginId;
                session.fullLoginToken = buildLoginToken(session, loginId, password, this.stateHolder.mailUser);
                WebSocketConnection connection = new WebSocketConnection();
                connection.handler = session;
                session.connection = connection;
                this.webSocket = session;
                Logger.logInfo("NetworkMgr", "connecting G2WS... %s", address);
                connection.connect(address, 0);
                started = true;
            }
        }
        // On the not-started path, the request goes back to Disconnected and event 25 is sent with
        // empty texts.
        if (!started) {
            Logger.logInfo("NetworkMgr", "G2WS login not started (server %s, strict %b)", server != null ? server.name : null, this.stateHolder.strictMode);
            this.stateHolder.setTradeReqStatus(ConnectionState.Disconnected);
            notifyApp(25, "", "");
        }
    }

    /**
     * The full-login command the G2WS session sends when its socket opens:
     * {"COMMAND":"Login","LOGIN_ID","PASSWORD","CHANNEL","LANG"}, with OTP_CODE (the key of the
     * change-password request) when the user has entered a one-time password after an OTP999
     * refusal; the server answers with LOGIN_RESPONSE.
     */
    public static String buildLoginToken(ClientSession session, String loginId, String password, String otp) {
        // If a put throws, the fields added so far are still returned as the JSON string.
        JSONObject json = new JSONObject();
        try {
            json.put("COMMAND", "Login");
            json.put("LOGIN_ID", loginId);
            json.put("PASSWORD", password);
            // A blank OTP is left out entirely.
            if (!isBlank(otp)) {
                json.put("OTP_CODE", otp);
            }
            json.put("CHANNEL", session.channel);
            json.put("LANG", session.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, as does null.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Closes the G2WS session and marks the equity trade channel disconnected: the socket and the
     * trade request. ClientSession calls it for every failure outcome (login refused, socket
     * dropped or never opened, kick-out), so the request leaves Send / Connected and the login
     * page can log in again.
     */
    public final void logoutG2WebSocket() {
        // The socket is closed before the statuses change, so the new statuses are not overwritten
        // by callbacks from the old session.
        closeG2WebSocket();
        this.stateHolder.setTradeConnStatus(ConnectionState.Disconnected);
        this.stateHolder.setTradeReqStatus(ConnectionState.Disconnected);
    }

    /** Drops the current G2WS session; its late callbacks no longer reach this hub. */
    private void closeG2WebSocket() {
        ClientSession session = this.webSocket;
        // The field is cleared before the disconnect, so webSocket never refers to a session that
        // is being torn down.
        this.webSocket = null;
        if (session != null) {
            // core is cleared first, so callbacks raised by disconnect() do not reach this
            // manager.
            session.core = null;
            session.disconnect();
        }
    }

    // ---- info streams ----

    /**
     * Starts the quote connection: an info stream that is not connected or on its way moves to
     * Connecting, which AppCoreDelegate turns into a login after the back-off delay. With
     * restart a connected stream is logged out first.
     */
    public final void connect(boolean restart) {
        // A local copy is used because a logout with keepState true leaves the stored status at
        // Connected.
        ConnectionState status = this.stateHolder.infoConnStatus;
        if (restart && status == ConnectionState.Connected) {
            // keepState true leaves SessionState unchanged here; the status is then set to
            // Connecting below.
            logoutInfoStreamWithState(true, false);
            status = ConnectionState.Disconnected;
        }
        // For example Disconnected or End becomes Connecting, while Connecting and Send are left
        // as they are, so a login already under way is not asked for twice.
        if (status != ConnectionState.Connected && status != ConnectionState.Connecting && status != ConnectionState.Send) {
            this.stateHolder.setInfoConnStatus(ConnectionState.Connecting);
        }
    }

    /**
     * Opens the info stream to the quote server of the info config and moves its status to
     * Send; the stream reports the login outcome through onInfoStreamStatus. The reconnect check
     * (TaskRunner type 3) moves a logged-in stream to Connecting every minute: while its socket is
     * open it stays logged in, with the pages' subscriptions.
     */
    public final void connectInfoStream() {
        if (this.stateHolder.infoConnStatus != ConnectionState.Connecting) {
            return;
        }
        // A stream that is still logged in with an open socket goes straight back to Connected
        // without a new login.
        if (this.infoLoggedIn && this.infoStream != null && this.infoStream.connection != null && this.infoStream.connection.isConnected()) {
            this.stateHolder.setInfoConnStatus(ConnectionState.Connected);
            return;
        }
        if (!hasInfoLogin()) {
            // The login was asked for before a logout, which took its credentials: none to make.
            this.stateHolder.setInfoConnStatus(ConnectionState.Disconnected);
            return;
        }
        // Send is set before the host check; every failure after this point goes through
        // onInfoStreamStatus, which sets Disconnected.
        this.stateHolder.setInfoConnStatus(ConnectionState.Send);
        String host = this.urlConfig.serverHost;
        int port = this.urlConfig.securePort;
        if (host == null || host.length() == 0) {
            // Code 11 is neither 1 nor 3, so it takes the failure path, is logged and is passed to
            // the application.
            onInfoStreamStatus(this.infoStream, 11, "No info server", null, null);
            return;
        }
        // The stream object is created once and reused by later logins.
        if (this.infoStream == null) {
            this.infoStream = new StreamSession(port, 8, host);
            this.infoStream.session = this;
        }
        // Host and port are set on every login, so a reused stream follows a changed config.
        this.infoStream.loginName = host;
        this.infoStream.port = port;
        // The stream's field templates come from the STS template, as LoginRetryTask does for
        // the CCOG and free streams.
        this.infoStream.configure(this.stateHolder.logPath);
        Logger.logInfo("NetworkMgr", "connecting InfoStream...");
        // The client id has the same form as the CCOG stream's: "MO<type>_<app>_<region>_A<os>".
        String clientId = String.format(Locale.US, "MO%s_", this.settings.getConnectionType()) + this.settings.appName + '_' + this.settings.regionCode + "_A" + this.settings.osVersion;
        boolean sent;
        // A trade login's credentials take priority over the info login page's.
        if (hasTradeInfoLogin()) {
            // A trade build logs its equity user in with the info-base credential of the equity
            // login's reply (INFOBASE_PARAM, kept URL-encoded in issuer as the login line needs it).
            sent = this.infoStream.login(3, this.stateHolder.mailAddress, this.stateHolder.issuer, clientId, null);
        } else {
            // The info app type's login page keeps the id in cardType and the password in mailHost.
            sent = this.infoStream.login(2, this.stateHolder.cardType, this.stateHolder.mailHost, clientId, null);
        }
        // A login call that fails is reported the same way as a missing info server.
        if (!sent) {
            onInfoStreamStatus(this.infoStream, 11, "Info Login call Fail", null, null);
        }
    }

    /** Whether the equity login has given the info-base credential the info stream logs in with. */
    public final boolean hasTradeInfoLogin() {
        // All three must hold: the trade request is Connected, and both issuer and mailAddress are
        // not blank.
        return this.stateHolder.tradeReqStatus == ConnectionState.Connected && !isBlank(this.stateHolder.issuer) && !isBlank(this.stateHolder.mailAddress);
    }

    /** Whether connectInfoStream has credentials to log in with (a trade login's, or the info login page's). */
    public final boolean hasInfoLogin() {
        // For example, with no trade login but with cardType and mailHost set, this is true and
        // the info page's credentials are used.
        return hasTradeInfoLogin() || (!isBlank(this.stateHolder.cardType) && !isBlank(this.stateHolder.mailHost));
    }

    /**
     * Logs the info stream out. With keepState the connection status is left as it is;
     * otherwise it becomes Disconnected, or End when final is set.
     */
    public final void logoutInfoStreamWithState(boolean keepState, boolean end) {
        StreamSession stream = this.infoStream;
        // The flag is cleared even when there is no stream, so connectInfoStream cannot take its
        // logged-in shortcut afterwards.
        this.infoLoggedIn = false;
        if (stream != null) {
            stream.logout();
        }
        if (!keepState) {
            this.stateHolder.setInfoConnStatus(end ? ConnectionState.End : ConnectionState.Disconnected);
        }
    }

    /**
     * Logs the CCOG stream out; unless keepState is set, its status becomes End rather than
     * Disconnected.
     */
    public final void logoutCcogInfoStream(boolean keepState) {
        StreamSession stream = this.ccogInfoStream;
        if (stream != null) {
            stream.logout();
        }
        if (!keepState) {
            this.stateHolder.setCCOGInfoConnStatus(ConnectionState.End);
        }
    }

    /**
     * keepState is a Boolean, and null counts as false, so the status becomes End.
     */
    public final void logoutFreeInfoStream(Boolean keepState) {
        StreamSession stream = this.freeInfoStream;
        if (stream != null) {
            stream.logout();
        }
        if (keepState == null || !keepState.booleanValue()) {
            this.stateHolder.setFreeInfoConnStatus(ConnectionState.End);
        }
    }

    /**
     * Status reports of the info streams. Code 1 means nothing to report and 3 a completed
     * login; any other code is a failure that drops the stream's status to Disconnected, which
     * starts the retry back-off, and is passed on to the application.
     */
    public final void onInfoStreamStatus(StreamSession stream, int code, String text, PackedRecord record, String extra) {
        // The stream is matched by identity; a null stream, or any stream other than these two,
        // takes the info-stream path.
        if (stream != null && stream == this.ccogInfoStream) {
            onCcogStreamStatus(stream, code, text, record);
            return;
        }
        if (stream != null && stream == this.freeInfoStream) {
            onFreeStreamStatus(stream, code, text, record, extra);
            return;
        }
        if (code == 1) {
            return;
        }
        Logger.logInfo("NetworkMgr", "InfoStream status %d: %s", code, text);
        if (code == 3) {
            // The login reply's status is the user's quote package (the codes SystemInfoFragment
            // names); its user and session key are what the info web requests send as userid and
            // sessionid.
            this.stateHolder.minTimestamp = Conversions.parseIntOrDefault(Integer.MIN_VALUE, text, false);
            if (stream != null) {
                // cardType and cardNo are replaced by the stream's user and session key, so later
                // hasInfoLogin checks see these values.
                this.stateHolder.cardType = stream.userId;
                this.stateHolder.cardNo = stream.sessionKey;
                startQuoteMeter(stream, record);
            }
            // The flag is set before the status change, so code reacting to Connected finds the
            // stream marked as logged in.
            this.infoLoggedIn = true;
            this.stateHolder.setInfoConnStatus(ConnectionState.Connected);
            this.stateHolder.quoteLevel = 1;
            notifyApp(6, "", "");
            return;
        }
        this.infoLoggedIn = false;
        this.stateHolder.setInfoConnStatus(ConnectionState.Disconnected);
        // The failure code itself is forwarded as the event code, together with its text and
        // extra.
        notifyApp(code, text, extra);
    }

    /**
     * Starts the quote-usage meter's poll of a logged-in stream (GalraTixThread): the quote handler
     * of the info web host, the first item of the login's host list (field 1387), answered to
     * the stream itself through its own HTTP client.
     */
    private void startQuoteMeter(StreamSession stream, PackedRecord record) {
        // The first item of field 1387 is used when present; otherwise the host is
        // urlConfig.mobileHost.
        app.parse.ParseResult hosts = record != null ? record.getTextGroup(1387) : null;
        String host = hosts != null && hosts.items.size() > 0 ? (String) hosts.items.get(0) : this.urlConfig.mobileHost;
        if (isBlank(host)) {
            return;
        }
        // The frame reader is created once per stream and kept for later logins.
        if (stream.statusListener == null) {
            v6.FrameReader reader = new v6.FrameReader();
            reader.callback = stream;
            stream.statusListener = reader;
        }
        stream.galraTixUrl = buildConfigUrl(host, "mobile/quotehandler.dll");
        // Every completed login starts a new GalraTixThread, stored in the stream's workerThread.
        stream.workerThread = new GalraTixThread(stream, true);
        stream.workerThread.start();
    }

    /**
     * CCOG stream status: 1 is ignored, 3 sets Connected and cfgLevel 1, and any other code sets
     * Disconnected without notifying the application.
     */
    public final void onCcogStreamStatus(StreamSession stream, int code, String text, PackedRecord record) {
        if (code == 1) {
            return;
        }
        Logger.logInfo("NetworkMgr", "CCOG InfoStream status %d: %s", code, text);
        if (code == 3) {
            this.stateHolder.setCCOGInfoConnStatus(ConnectionState.Connected);
            this.stateHolder.cfgLevel = 1;
            return;
        }
        this.stateHolder.setCCOGInfoConnStatus(ConnectionState.Disconnected);
    }

    /**
     * Free stream status: 1 is ignored, 3 sets Connected and tradeLevel 1, and any other code sets
     * Disconnected and notifies the application.
     */
    public final void onFreeStreamStatus(StreamSession stream, int code, String text, PackedRecord record, String extra) {
        if (code == 1) {
            return;
        }
        Logger.logInfo("NetworkMgr", "FreeInfoStream status %d: %s", code, text);
        if (code == 3) {
            this.stateHolder.setFreeInfoConnStatus(ConnectionState.Connected);
            this.stateHolder.tradeLevel = 1;
            return;
        }
        this.stateHolder.setFreeInfoConnStatus(ConnectionState.Disconnected);
        notifyApp(code, text, extra);
    }

    // ---- logout and reconnect ----

    /**
     * Logs the equity trade session out (G2WS socket or the G2 client): the socket is Disconnected
     * and the trade request End, the state of a session the user ended, on which RootMXViewCtrl
     * goes back to the main page (unless a login page is open) and logs a linked account in again
     * after a stop; the login pages take End as Disconnected.
     */
    public final void logoutEquity() {
        // The same detach-then-disconnect order as closeG2WebSocket keeps callbacks from the old
        // session away from this manager.
        ClientSession session = this.webSocket;
        this.webSocket = null;
        if (session != null) {
            session.core = null;
            session.disconnect();
        }
        LoginSession client = this.g2Client;
        this.g2Client = null;
        if (client != null) {
            // The listener is dropped first, so the logout raises no callbacks here.
            client.listener = null;
            client.logout();
        }
        this.stateHolder.setTradeConnStatus(ConnectionState.Disconnected);
        // End rather than Disconnected tells a logout the user ended apart from a failure.
        this.stateHolder.setTradeReqStatus(ConnectionState.End);
    }

    /** Disconnects the futures client; unless keepState, its status becomes Disconnected. */
    public final void logoutDerivatives(boolean keepState) {
        TradingClient client = this.g2FfSession;
        if (client != null) {
            client.disconnect();
        }
        if (!keepState) {
            this.stateHolder.setG2ffConnStatus(ConnectionState.Disconnected);
        }
    }

    /** Disconnects the stock-options client; unless keepState, its status becomes Disconnected. */
    public final void logoutStockOptions(boolean keepState) {
        TradingClient client = this.g2SofSession;
        if (client != null) {
            client.disconnect();
        }
        if (!keepState) {
            this.stateHolder.setG2sofConnStatus(ConnectionState.Disconnected);
        }
    }

    /** Logs out every trading channel; with includeStreams the info streams go too. */
    public final void logoutAll(boolean keepState, boolean includeStreams) {
        // The equity logout always ends at End, whatever keepState is.
        logoutEquity();
        logoutDerivatives(keepState);
        logoutStockOptions(keepState);
        if (includeStreams) {
            logoutInfoStreamWithState(keepState, false);
            // keepState is boxed for the Boolean parameter of logoutFreeInfoStream.
            logoutFreeInfoStream(Boolean.valueOf(keepState));
            logoutCcogInfoStream(keepState);
        }
    }

    /** Asks for a new equity login; AppCoreDelegate runs it when the status changes. */
    public final void reconnectTrade() {
        // Only Connected is left as it is; any other status, End and Send included, becomes
        // Connecting.
        if (this.stateHolder.tradeReqStatus != ConnectionState.Connected) {
            this.stateHolder.setTradeReqStatus(ConnectionState.Connecting);
        }
    }

    /** Asks for a new futures login; AppCoreDelegate schedules it when the status changes. */
    public final void reconnectDerivatives() {
        // Only Connected is left as it is; any other futures status becomes Connecting.
        if (this.stateHolder.g2ffConnStatus != ConnectionState.Connected) {
            this.stateHolder.setG2ffConnStatus(ConnectionState.Connecting);
        }
    }

    // ---- broker list ----

    /**
     * The provider folder's broker list (PelvaVioFragment.loadBrokerFiles, read by WatchlistCacheLoader):
     * each Broker becomes an ItemCache provider - its id the key, CompanyName / Banner texts (keyed by
     * their language id) the names / descriptions, Icon the icon name, G2SFURL the web address - and
     * BrokerList tells the broker pages. Without data (no list read at all) the current providers stay.
     * A list date becomes the cache's last-update date (ModifyDate).
     */
    public final void updateBrokerList(ArrayList list, Date date, boolean hasData) {
        ItemCache cache = ItemCache.getInstance();
        // With hasData false or a null list, the cached providers are left unchanged.
        if (hasData && list != null) {
            ArrayList<Provider> providers = new ArrayList<>();
            // An element that is not a WatchlistItem throws ClassCastException here, before the
            // cache has been changed.
            for (WatchlistItem item : (ArrayList<WatchlistItem>) list) {
                Provider provider = new Provider(item.name);
                putTexts(provider.names, item.attributes);
                putTexts(provider.descriptions, item.extraAttributes);
                provider.iconName = item.extra;
                provider.url = item.subtitle;
                providers.add(provider);
            }
            // The whole list is replaced under the items lock, so a reader holding the same lock
            // sees either the old list or the new one.
            synchronized (cache.items) {
                cache.items.clear();
                cache.items.addAll(providers);
            }
            // The broker pages are told after the lock is released.
            cache.dispatch(AppSettingKey.BrokerList);
        }
        // The date is applied whether or not a list came with it.
        if (date != null) {
            cache.createdAt = date;
            cache.dispatch(AppSettingKey.ModifyDate);
        }
    }

    /** Language id (a Language name, as the config's language values) -> text; unknown ids are skipped. */
    private static void putTexts(LocalizedText texts, Map<String, String> byLanguage) {
        for (Map.Entry<String, String> entry : byLanguage.entrySet()) {
            // The null default makes an unknown language name give null, and the loop skips it.
            Language language = (Language) Conversions.parseEnum(Language.class, entry.getKey(), null);
            if (language != null) {
                texts.put(language, entry.getValue());
            }
        }
    }

    // ---- trading ----

    /**
     * Login and request outcomes of the futures (G2FF) and stock-options (G2SOF) clients.
     * Result 3 is a completed login (ForceChgPW while the login asked for a new password), 9 a
     * request timeout on a logged-in client (only reported); every other result but 1 ends the
     * client's connection as Disconnected, and the user is shown the server's reason.
     */
    public final void onLoginResult(TradingClient client, int result, Message message) {
        // A null client or result 1 is ignored, with no log and no event.
        if (client == null || result == 1) {
            return;
        }
        // The client is compared by identity, so any client other than g2SofSession is treated as
        // futures.
        boolean stockOpts = client == this.g2SofSession;
        Logger.logInfo("NetworkMgr", "%s login result %d", stockOpts ? "G2SOF" : "G2FF", result);
        if (result == 3) {
            if (stockOpts) {
                // A completed stock-options login also sets ccogLevel, and a futures login sets
                // infoLevel.
                this.stateHolder.setG2sofConnStatus(client.forceChangePassword ? ConnectionState.ForceChgPW : ConnectionState.Connected);
                this.stateHolder.ccogLevel = 1;
            } else {
                this.stateHolder.setG2ffConnStatus(client.forceChangePassword ? ConnectionState.ForceChgPW : ConnectionState.Connected);
                this.stateHolder.infoLevel = 1;
            }
        } else if (result != 9) {
            if (stockOpts) {
                this.stateHolder.setG2sofConnStatus(ConnectionState.Disconnected);
            } else {
                this.stateHolder.setG2ffConnStatus(ConnectionState.Disconnected);
            }
        }
        // The message attributes are sent as text only for a result other than 3 with a message;
        // otherwise the text is empty.
        notifyApp(result, result != 3 && message != null ? message.attrs.toString() : null, null);
    }

    // ---- page stream requests ----

    /**
     * Subscribes the symbols of a page's request on the quote stream (MessageCenter.onPageRequest
     * through SubscribeTask), the registration side of SubscribeTask kind 3. The request is
     * registered under a new request id, which the stream echoes in its replies (MessageWorker
     * finds the page's request by it); a request that could not be sent is released again. A
     * request of the default profile subscribes its first symbol alone under that profile; the
     * others subscribe their symbols under the template of their request type, the SZSE, SSE and
     * CCOG symbols on the CCOG stream when it is enabled. The stream is the info stream, else the
     * free info stream in stream mode 2.
     */
    public final void dispatchRequest(ModelBase request) {
        // A null or empty request, or disabled subscriptions, return before any id is taken.
        if (request == null || request.items.size() == 0 || MarketConfig.isSubscriptionDisabled()) {
            return;
        }
        // infoStream is preferred; the free stream is used only in stream mode 2, and otherwise
        // stream may be null.
        StreamSession stream = this.infoStream != null ? this.infoStream
                : this.settings.streamMode == 2 ? this.freeInfoStream : null;
        // The id is taken before anything is sent; the end of the method releases it again if
        // nothing went out.
        int requestId = nextRequestId(request);
        boolean sent = false;
        if (isSupportedRequest(request.source, request.priority)) {
            String first = request.getFirstItem();
            if (stream != null && !isBlank(first)) {
                // The default-profile path subscribes only the first item, and a blank first item
                // sends nothing.
                sent = stream.subscribe(first, request.priority, DEFAULT_PROFILE_ID, requestId, hasExchangeCode(first));
            }
        } else {
            ArrayList<String> mainlandSymbols = new ArrayList<>();
            ArrayList<String> otherSymbols = new ArrayList<>();
            for (String symbol : request.items) {
                if (isBlank(symbol)) {
                    continue;
                }
                Exchange exchange = MarketUtils.getExchange(symbol);
                // SZSE and SSE symbols, and any symbol starting "CCOG-", go to the mainland group;
                // all others go to the other group.
                if (exchange == Exchange.SZSE || exchange == Exchange.SSE || symbol.startsWith("CCOG-")) {
                    mainlandSymbols.add(symbol);
                } else {
                    otherSymbols.add(symbol);
                }
            }
            if (otherSymbols.size() > 0 && stream != null) {
                // The template and the exchange-code flag are worked out from the group's first
                // symbol and used for the whole group; for example priority 5 gives template 5.
                int template = resolveRequestType(otherSymbols.get(0), request.source, request.priority, true);
                // The results are ORed, so the request counts as sent when either group went out.
                sent |= stream.subscribeList(otherSymbols, template, requestId, hasExchangeCode(otherSymbols.get(0)));
            }
            if (mainlandSymbols.size() > 0) {
                // The mainland group uses the CCOG stream when it is enabled, so it can still be
                // sent when stream is null.
                StreamSession mainlandStream = MarketConfig.useCcogStream() ? this.ccogInfoStream : stream;
                if (mainlandStream != null) {
                    int template = resolveRequestType(mainlandSymbols.get(0), request.source, request.priority, true);
                    sent |= mainlandStream.subscribeList(mainlandSymbols, template, requestId, hasExchangeCode(mainlandSymbols.get(0)));
                }
            }
        }
        if (sent) {
            synchronized (this.requestedSymbols) {
                // The key is the source's string form, a slash, and the request type;
                // releaseSymbols builds the same key.
                String key = request.source + "/" + request.priority;
                ArrayList<String> symbols = this.requestedSymbols.get(key);
                if (symbols == null) {
                    symbols = new ArrayList<>();
                    this.requestedSymbols.put(key, symbols);
                }
                for (String symbol : request.items) {
                    // contains keeps each symbol once per key, however many requests subscribe it.
                    if (!isBlank(symbol) && !symbols.contains(symbol)) {
                        symbols.add(symbol);
                    }
                }
            }
        } else {
            // When nothing was sent, the id is released so that it can be reused.
            this.stateHolder.releaseSubscription(requestId);
        }
    }

    /**
     * Whether a page request goes by the default profile: a request of request type 1
     * (DEFAULT_PROFILE_ID) subscribes and unsubscribes its first symbol alone.
     */
    public static boolean isSupportedRequest(PageType source, int requestType) {
        // For example request type 1 returns true, and any other type false; the source is not
        // consulted.
        return requestType == DEFAULT_PROFILE_ID;
    }

    /**
     * The stream template a page's symbols are (un)subscribed under. The page's request type
     * (ModelBase.priority) is the number of the server's template (the login summary's
     * TEMPLATE_<n> lines, StreamSession.templates); no positive type gives Integer.MIN_VALUE,
     * for which the stream sends nothing.
     */
    public final int resolveRequestType(String symbol, PageType source, int requestType, boolean register) {
        // For example 7 gives template 7, while 0 or a negative type gives Integer.MIN_VALUE.
        return requestType > 0 ? requestType : Integer.MIN_VALUE;
    }

    /**
     * Drops symbols from those a page (source, request type) has subscribed through
     * dispatchRequest, as MessageWorker does for a symbol the stream refused; returns how many of
     * them were held.
     */
    public final int releaseSymbols(PageType source, int requestType, ArrayList<String> symbols) {
        int released = 0;
        synchronized (this.requestedSymbols) {
            // The key must match the form dispatchRequest stored it under.
            ArrayList<String> held = this.requestedSymbols.get(source + "/" + requestType);
            if (held != null && symbols != null) {
                for (String symbol : symbols) {
                    // remove drops one occurrence; symbols that were not held are not counted.
                    if (held.remove(symbol)) {
                        released++;
                    }
                }
            }
        }
        return released;
    }

    /**
     * Starts the info stream's standing HK subscriptions once it counts as connected (StreamSession,
     * connect mode 2): the index and market keys of its alias map (StreamSession.initSymbolMap),
     * each by itself under the default profile.
     */
    public final void initHkSubscriptions() {
        StreamSession stream = this.infoStream;
        if (stream == null) {
            return;
        }
        ArrayList<String> symbols;
        // The keys are copied under the alias map's lock, so the subscribe calls below run without
        // holding it.
        synchronized (stream.symbolAliases) {
            symbols = new ArrayList<>(stream.symbolAliases.keySet());
        }
        for (String symbol : symbols) {
            // Each symbol gets its own request id, with nothing registered against it.
            stream.subscribe(symbol, DEFAULT_PROFILE_ID, DEFAULT_PROFILE_ID, nextRequestId(null), hasExchangeCode(symbol));
        }
    }

    /** A symbol with a market suffix ("5.HK") goes out with its exchange code. */
    private static boolean hasExchangeCode(String symbol) {
        // Exchange.None means the symbol has no market suffix.
        return MarketUtils.getExchange(symbol) != Exchange.None;
    }

    // ---- G2 init trade data ----

    /**
     * Asks the G2 trade server again for the full instrument list (UQ186), as q_2 kind 7 does
     * when that init-data reply failed.
     */
    public final boolean requestInstrumentInfo() {
        return sendTradeRequest(new TradeMessage(ActionType.InstrumentInfoAll));
    }

    /** Asks the G2 trade server again for the system parameter list (UQ274). */
    public final boolean requestSystemParamList() {
        return sendTradeRequest(new TradeMessage(ActionType.SystemParamList));
    }

    /** Asks the G2 trade server again for the price spread table (UO26). */
    public final boolean requestSpreadTable() {
        return sendTradeRequest(new TradeMessage(ActionType.SpreadTable));
    }

    /**
     * Sends a request of no page over the G2 session under a new request id (the session adds
     * its DEFAULT group with the login fields). False when there is no G2 session or the send
     * fails.
     */
    private boolean sendTradeRequest(TradeMessage message) {
        LoginSession client = this.g2Client;
        if (client == null) {
            return false;
        }
        // The id is taken without registering a request against it.
        int requestId = nextRequestId(null);
        Logger.logInfo("NetworkMgr", "G2 request %s [%d]", message.type.toString(), requestId);
        return client.sendMessage(requestId, message);
    }

    /**
     * Error codes of the equity G2 session (1 means no error). Any other code ends the trade
     * session as Disconnected and is passed on to the application.
     */
    public final void onTradeResponse(int code, TradeMessage message) {
        if (code == 1) {
            return;
        }
        Logger.logInfo("NetworkMgr", "G2 trade error %d", code);
        // Only the trade connection status changes; the trade request status is kept.
        this.stateHolder.setTradeConnStatus(ConnectionState.Disconnected);
        notifyApp(code, message != null ? message.note : null, null);
    }

    /**
     * Status of the G2 push-stream login (LoginRetryTask action 5; 1 means no error). Any other
     * code puts the stream back to Disconnected, so its next login can be asked for, and is
     * passed on to the application.
     */
    public final void onG2StreamStatus(int code, TradeMessage message) {
        if (code == 1) {
            return;
        }
        Logger.logInfo("NetworkMgr", "G2 stream error %d", code);
        // Only the push-stream status changes; the G2 trade session's own statuses are left as
        // they are.
        this.stateHolder.setG2StreamConnStatus(ConnectionState.Disconnected);
        notifyApp(code, message != null ? message.note : null, null);
    }

    private void notifyApp(int code, String text, String sysCode) {
        AppCoreDelegate core = this.appCore;
        if (core != null) {
            // Null texts are replaced by empty strings before they reach the application.
            core.notifyEvent(code, text != null ? text : "", sysCode != null ? sysCode : "");
        }
    }

    /** Request id of the G2 trade login sent by the debug login page; MIN_VALUE when none is outstanding. */
    public int lastIdA = Integer.MIN_VALUE;

    /**
     * Creates the G2 login client for the debug login page, reporting to this manager: login type
     * 3 in the VN build, 2 otherwise (the two types LoginSession holds a public key for).
     */
    public final void initG2Client() {
        // Region VN selects login type 3, and every other region type 2.
        LoginSession client = new LoginSession(this.settings.screenType == app.enums.Region.VN ? 3 : 2);
        // The listener is set before the client is published in g2Client.
        client.listener = this;
        this.g2Client = client;
    }

    /**
     * Gives the G2 client the trade config's addresses (WebDataHandler copies them into
     * urlConfig): the login, the push-stream login and the request path.
     */
    public final void updateStreamUrls() {
        LoginSession client = this.g2Client;
        // Without a client the addresses are not applied, so this has an effect only after
        // initG2Client.
        if (client != null) {
            client.loginPath = this.urlConfig.loginUrl;
            client.streamPath = this.urlConfig.loginG2StreamUrl;
            client.messagePath = this.urlConfig.reqG2Url;
        }
    }

    /** Ends the G2 push stream; unless keepState, its status becomes Disconnected. */
    public final void logoutG2Stream(boolean keepState) {
        LoginSession client = this.g2Client;
        if (client != null) {
            // Only the push stream is disconnected; g2Client stays set for trade requests.
            client.disconnectStream();
        }
        if (!keepState) {
            this.stateHolder.setG2StreamConnStatus(ConnectionState.Disconnected);
        }
    }
}
