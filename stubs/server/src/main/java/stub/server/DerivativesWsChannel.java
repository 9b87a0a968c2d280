package stub.server;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the brokerage's futures (G2FF) or stock-options (G2SOF) trading socket, as
 * app.trading.TradingClient, common.Global.parseJsonResponse and app.quote3.G2ffPushProcessor
 * use it: every frame is a JSON array of objects. Requests carry "request" (ReqLogin, ReqAddOrd,
 * …) and "requestID"; replies carry "response" (ResLogin, ResAddOrd, …), "responseID" = the
 * request id, "result" (1 = done), "session" and, on failure, "reason" {"0": text} with the text
 * in Base64 (the client decodes it so, as it does names: NameEN). A login ({"userID","password"} or {"custodianID",
 * "session"}) is answered with ResLogin, the account list, the cash, the account's holdings of the
 * socket's product (ResPos: productID, net, avgPrice, ccy), the HK exchange list (ResProductDef,
 * defType 5: country "HK" 12 with its exchange "HKEX" 1), a ResFutTrdProdList per commodity the
 * market lists futures of (StubServer.future), a ResOptTrdProdList per commodity and last trading
 * date the market lists options of (StubServer.option: the series' calls and puts by strike), and
 * then ResRebuild with status 2, which the client takes as "logged in". Orders (ReqAddOrd: accNo, productID, side B/S, price, quantity; ReqModOrd:
 * orderID, newprice, newquantity; ReqDelOrd: orderID) go to the shared market, are answered
 * with ResAddOrd/ResModOrd/ResDelOrd and pushed as ResOrdRpy (an order's one part, subOrderID 1); ReqMarketPrice is answered with
 * ResMarketPrice and a ResPriceDepthUpdate (productID, bid/ask [{index, price}]) per product.
 * ReqChangePsw (oldPassword, newPassword) changes the account's password when the old one matches;
 * a login id in StubServer.forcePasswordChange logs in with forceChgPsw until it does so.
 * Other requests get result 0 with reason "Not supported".
 * Order statuses are the feed's codes as the client reads them (G2ffPushProcessor.toOrderStatus):
 * 27 outstanding, 28 filled, 29 cancelled.
 */
final class DerivativesWsChannel extends WebSocketServer {

    static final int STATUS_WORKING = 27;
    static final int STATUS_FILLED = 28;
    static final int STATUS_CANCELLED = 29;
    /** The HK market's country and exchange codes, the codes the client's futures info page lists. */
    static final int COUNTRY_HK = 12;
    static final int EXCHANGE_HKEX = 1;
    /** The part of an order the replies name: the market keeps each order whole, as its one part. */
    static final String SUB_ORDER = "1";

    private final StubServer owner;
    private final Market market;
    /** The market code of this socket's orders and holdings: futures or stock options. */
    private final String product;
    private int orderSeqNo = 0;
    /** Session id given at the last password login of each user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    DerivativesWsChannel(StubServer owner, String product) {
        super(new InetSocketAddress(StubServer.HOST, 0));
        this.owner = owner;
        this.market = owner.market;
        this.product = product;
        setReuseAddr(true);
    }

    /** The session of one socket: the account and the session id given at its login. */
    private static final class Session {
        Market.Account account;
        String session;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        try {
            JSONArray requests = new JSONArray(message);
            for (int i = 0; i < requests.length(); i++) {
                handle(conn, session, requests.getJSONObject(i));
            }
        } catch (JSONException e) {
            conn.send("[{\"response\":\"InvMsg\",\"result\":0}]");
        }
    }

    private void handle(WebSocket conn, Session session, JSONObject request) throws JSONException {
        String name = request.optString("request", "");
        int requestId = request.optInt("requestID", 0);
        String responseName = "Res" + (name.startsWith("Req") ? name.substring(3) : name);
        if (name.equals("ReqLogin")) {
            login(conn, session, request, requestId);
            return;
        }
        if (name.equals("ReqLogout")) {
            send(conn, reply("ResLogout", requestId, session, 1));
            conn.close();
            return;
        }
        // A request names its session when the client took one from the login; one naming
        // another session, or any request before a login, is refused.
        if (session.account == null || (request.has("session") && !request.optString("session", "").equals(session.session))) {
            send(conn, failure(responseName, requestId, session, "Invalid session"));
            return;
        }
        switch (name) {
            case "ReqAddOrd": {
                Market.Order order = new Market.Order(this.market.newOrderNo(), session.account.clientId,
                        request.optString("productID", ""), this.product, request.optString("side", ""), "LO", Market.now());
                order.price = request.optDouble("price", 0);
                order.quantity = request.optLong("quantity", 0);
                String error = this.market.place(session.account, order, false);
                if (error != null) {
                    send(conn, failure(responseName, requestId, session, error));
                    return;
                }
                send(conn, orderReply(responseName, requestId, session, order));
                send(conn, orderPush(session, order));
                return;
            }
            case "ReqModOrd":
            case "ReqDelOrd": {
                // An order is named by its number, or by the "number-part" key the client makes of it.
                String orderNo = request.optString("orderID", "").split("-")[0];
                String error = name.equals("ReqDelOrd") ? this.market.cancel(session.account, orderNo)
                        : this.market.amend(session.account, orderNo, request.optDouble("newprice", 0), request.optLong("newquantity", 0));
                if (error != null) {
                    send(conn, failure(responseName, requestId, session, error));
                    return;
                }
                for (Market.Order order : this.market.orders(session.account)) {
                    if (order.orderNo.equals(orderNo)) {
                        send(conn, orderReply(responseName, requestId, session, order));
                        send(conn, orderPush(session, order));
                    }
                }
                return;
            }
            case "ReqMarketPrice": {
                send(conn, reply(responseName, requestId, session, 1));
                JSONArray products = request.optJSONArray("productList");
                for (int i = 0; products != null && i < products.length(); i++) {
                    String productId = products.getJSONObject(i).optString("productID", "");
                    if (!productId.isEmpty()) {
                        send(conn, depth(session, productId));
                    }
                }
                return;
            }
            case "ReqChangePsw": {
                // The old password must match; the account's password is the new one from now on.
                String newPassword = request.optString("newPassword", "");
                synchronized (this.market) {
                    if (!session.account.password.equals(request.optString("oldPassword", "")) || newPassword.isEmpty()) {
                        send(conn, failure(responseName, requestId, session, "Wrong password"));
                        return;
                    }
                    session.account.password = newPassword;
                    this.owner.forcePasswordChange.remove(session.account.loginId);
                }
                send(conn, reply(responseName, requestId, session, 1));
                return;
            }
            default:
                send(conn, failure(responseName, requestId, session, "Not supported: " + name));
        }
    }

    private void login(WebSocket conn, Session session, JSONObject request, int requestId) throws JSONException {
        Market.Account account;
        if (request.has("password")) {
            account = this.market.login(request.optString("userID", ""), request.optString("password", ""));
        } else {
            // A session login is taken only for the session the user's last login gave out.
            String custodian = request.optString("custodianID", "");
            Market.Account known = this.market.account(custodian);
            String given = this.sessions.get(custodian);
            account = known != null && given != null && given.equals(request.optString("session", "")) ? known : null;
            session.session = account != null ? given : null;
        }
        if (account == null) {
            send(conn, failure("ResLogin", requestId, session, "Invalid user id or password"));
            return;
        }
        session.account = account;
        if (request.has("password")) {
            session.session = UUID.randomUUID().toString().replace("-", "");
            this.sessions.put(account.loginId, session.session);
        }
        send(conn, reply("ResLogin", requestId, session, 1).put("forceChgPsw", this.owner.forcePasswordChange.contains(account.loginId)));
        // The rebuild pushes the user's account list (one account here) before its end.
        send(conn, reply("ResAccNoList", 0, session, 1).put("count", 1).put("accNoList", new JSONArray().put(account.clientId)));
        send(conn, cashPositions(session));
        send(conn, positions(session));
        JSONArray exchanges = new JSONArray().put(new JSONObject().put("defID", "HKEX").put("exchangeCode", EXCHANGE_HKEX).put("NameEN", text("HKEX")));
        send(conn, reply("ResProductDef", 0, session, 1).put("defType", 5).put("defID", "HK").put("countryCode", COUNTRY_HK)
                .put("count", exchanges.length()).put("exchanges", exchanges));
        for (Map.Entry<String, List<String>> commodity : this.market.futures().entrySet()) {
            send(conn, futures(session, this.market.commodityCode(commodity.getKey()), commodity.getKey(), commodity.getValue()));
        }
        for (Map.Entry<String, List<String>> commodity : this.market.options().entrySet()) {
            for (JSONObject series : options(session, commodity.getKey(), commodity.getValue())) {
                send(conn, series);
            }
        }
        send(conn, reply("ResRebuild", 0, session, 1).put("status", 2));
    }

    private JSONObject orderReply(String name, int requestId, Session session, Market.Order order) throws JSONException {
        return reply(name, requestId, session, 1)
                .put("accNo", session.account.clientId)
                .put("orderID", order.orderNo)
                .put("subOrderID", SUB_ORDER)
                .put("orderStatus", statusOf(order))
                .put("orderSeqNo", nextSeqNo());
    }

    private JSONObject orderPush(Session session, Market.Order order) throws JSONException {
        String created = order.submitTime;
        String updated = order.lastUpdate;
        long cancelled = "CA".equals(order.status) ? order.quantity - order.executedQuantity : 0;
        return reply("ResOrdRpy", 0, session, 1)
                .put("accNo", session.account.clientId)
                .put("orderID", order.orderNo)
                .put("subOrderID", SUB_ORDER)
                .put("productID", order.symbol)
                .put("side", order.side)
                .put("price", order.price)
                .put("quantity", order.quantity)
                .put("originalQty", order.quantity)
                .put("filledQty", order.executedQuantity)
                .put("cancelledQty", cancelled)
                .put("remainQty", order.quantity - order.executedQuantity - cancelled)
                .put("tradedPrice", order.executedPrice)
                .put("status", statusOf(order))
                .put("orderSeqNo", nextSeqNo())
                .put("createDate", created.substring(0, 8)).put("createTime", created.substring(9))
                .put("lastUpdateDate", updated.substring(0, 8)).put("lastUpdateTime", updated.substring(9));
    }

    /** The account's cash in the market's currency: balance, and what is free of open buy orders. */
    private JSONObject cashPositions(Session session) throws JSONException {
        double balance;
        double free;
        synchronized (this.market) {
            balance = session.account.cash;
            free = balance - session.account.cashOnHold();
        }
        JSONObject row = new JSONObject().put("ccy", this.market.currency).put("balance", balance)
                .put("availCash", free).put("withdrawableCash", free).put("purchasingPower", free);
        return reply("ResCashPos", 0, session, 1).put("accNo", session.account.clientId)
                .put("count", 1).put("cashposition", new JSONArray().put(row));
    }

    /** The account's holdings of this socket's product. */
    private JSONObject positions(Session session) throws JSONException {
        JSONArray rows = new JSONArray();
        synchronized (this.market) {
            for (Market.Holding holding : this.market.holdings(session.account)) {
                if (holding.market.equals(this.product)) {
                    rows.put(new JSONObject().put("productID", holding.symbol).put("net", holding.quantity)
                            .put("avgPrice", holding.averageCost).put("ccy", this.market.currency));
                }
            }
        }
        return reply("ResPos", 0, session, 1).put("accNo", session.account.clientId)
                .put("count", rows.length()).put("position", rows);
    }

    /** A commodity's product list: its contracts with their last trading dates and the market's price steps. */
    private JSONObject futures(Session session, int commodityCode, String commodityId, List<String> contracts) throws JSONException {
        JSONArray futures = new JSONArray();
        for (String contract : contracts) {
            String[] fields = contract.split(",");
            futures.put(new JSONObject().put("productID", fields[0]).put("lastTradingDate", fields[1])
                    .put("tickSize", this.market.quote(fields[0]).tick).put("decInPrice", 2));
        }
        return reply("ResFutTrdProdList", 0, session, 1).put("countryCode", COUNTRY_HK).put("exchangeCode", EXCHANGE_HKEX).put("marketCode", 1)
                .put("commodityCode", commodityCode).put("commodityID", commodityId)
                .put("futureCount", futures.length()).put("futures", futures);
    }

    /**
     * A commodity's option series, one per last trading date: the call and the put listed at each strike, with the
     * market's price steps; the commodity's code is its futures' code, on the options market (2).
     */
    private List<JSONObject> options(Session session, String commodityId, List<String> contracts) throws JSONException {
        TreeMap<String, TreeMap<Double, JSONObject>> byDate = new TreeMap<>();
        for (String contract : contracts) {
            String[] fields = contract.split(",");
            double strike = Double.parseDouble(fields[2]);
            byDate.computeIfAbsent(fields[1], d -> new TreeMap<>()).computeIfAbsent(strike, k -> new JSONObject())
                    .put("strike", strike).put(fields[3].equals("C") ? "callID" : "putID", fields[0])
                    .put("tickSize", this.market.quote(fields[0]).tick).put("decInPrice", 2);
        }
        List<JSONObject> series = new ArrayList<>();
        for (Map.Entry<String, TreeMap<Double, JSONObject>> date : byDate.entrySet()) {
            JSONArray options = new JSONArray(date.getValue().values());
            series.add(reply("ResOptTrdProdList", 0, session, 1).put("countryCode", COUNTRY_HK).put("exchangeCode", EXCHANGE_HKEX)
                    .put("marketCode", 2).put("commodityCode", this.market.commodityCode(commodityId)).put("commodityID", commodityId)
                    .put("NameEN", text(commodityId)).put("lastTradingDate", date.getKey()).put("count", options.length()).put("options", options));
        }
        return series;
    }

    private JSONObject depth(Session session, String productId) throws JSONException {
        JSONArray bid = new JSONArray();
        JSONArray ask = new JSONArray();
        synchronized (this.market) {
            Market.Quote quote = this.market.quote(productId);
            for (int level = 0; level < 5; level++) {
                bid.put(new JSONObject().put("index", level).put("price", quote.bid(level)));
                ask.put(new JSONObject().put("index", level).put("price", quote.ask(level)));
            }
        }
        return reply("ResPriceDepthUpdate", 0, session, 1).put("productID", productId).put("bid", bid).put("ask", ask);
    }

    private static int statusOf(Market.Order order) {
        return "FF".equals(order.status) ? STATUS_FILLED : "CA".equals(order.status) ? STATUS_CANCELLED : STATUS_WORKING;
    }

    private synchronized int nextSeqNo() {
        return ++this.orderSeqNo;
    }

    private static JSONObject reply(String name, int requestId, Session session, int result) throws JSONException {
        JSONObject reply = new JSONObject().put("response", name).put("result", result);
        if (requestId > 0) {
            reply.put("responseID", requestId);
        }
        if (session.session != null) {
            reply.put("session", session.session);
        }
        return reply;
    }

    private static JSONObject failure(String name, int requestId, Session session, String text) throws JSONException {
        return reply(name, requestId, session, 0).put("reason", new JSONObject().put("0", text(text)));
    }

    /** A text as the client reads it from a reply: in Base64. */
    private static String text(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(WebSocket conn, JSONObject reply) {
        conn.send(new JSONArray().put(reply).toString());
    }
}
