package stub.server;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the brokerage's equity trading socket ("G2WS": JSON objects over WebSocket) as
 * app.session.ClientSession, app.quote3.NetworkMgr and the G2WS part of app.quote3.QuoteHandler
 * use it. The first frame is {"COMMAND":"Login","LOGIN_ID","PASSWORD","CHANNEL","LANG"} (and OTP_CODE
 * when the server asks for one: without it the reply is ERROR_CODE OTP999, RESULT the OTP's delivery); the
 * reply has Msg_ID/COMMAND LOGIN_RESPONSE, STATUS "OK", LOGIN_ID, CLIENT_ID, SESSION_KEY and a
 * RESULT object (with INFOBASE_PARAM, the credential of the user's quote stream login; FORCE_CHG_PWD when
 * the id must change its password first; or STATUS "FAIL" with ERROR_CODE/ERROR_MESSAGE). Later requests carry COMMAND,
 * REQ_ID and the session's LOGIN_ID/CLIENT_ID/SESSION_KEY; each reply echoes REQ_ID with Msg_ID
 * and COMMAND = the request name with _REQUEST/_QUERY turned into _RESPONSE. Handled:
 * ORDER_TICKET_DATA, ORDER_PLACEMENT (+ ORDER push, and TRADE and HOLDING pushes when it fills),
 * ORDER_AMENDMENT, ORDER_CANCELLATION, CONSIDERATION, STOCKINFO_QUERY, HOLDING_QUERY, ORDER_BOOK(_HISTORY)
 * queries, the fund requests (FUND_INFO_QUERY, FUND_ORDER_BOOK_QUERY, FUND_HOLD_QTY_QUERY,
 * FUND_CONSIDERATION, FUND_NEW_ORDER: subscriptions kept by the market), the eIPO requests
 * (EIPO_TICKET_DATA, EIPO_PLACEMENT, EIPO_ORDER_BOOK_QUERY: applications kept by the market),
 * CHANGE_PASSWORD (OLD_PASSWORD, NEW_PASSWORD, RECONFIRM_PASSWORD), Logout; a login, and a stream-mode {"COMMAND":"Verify"} of a logged-in id, get its HOLDING push.
 * A request with a wrong session key gets ERROR_CODE SEE505, which the client treats as a
 * kick-out; an unknown command gets STATUS "FAIL".
 */
final class EquityWsChannel extends WebSocketServer {

    private final StubServer owner;

    EquityWsChannel(StubServer owner) {
        super(new InetSocketAddress(StubServer.HOST, 0));
        this.owner = owner;
        setReuseAddr(true);
    }

    /** The session of one socket: the account and the key given at its login. */
    private static final class Session {
        Market.Account account;
        String sessionKey;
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
            JSONObject request = new JSONObject(message);
            String command = request.optString("COMMAND", request.optString("Command", ""));
            if (command.equals("Login")) {
                login(conn, session, request);
                return;
            }
            if (command.equals("Verify")) {
                Market.Account account = this.owner.market.account(request.optString("LOGIN_ID", null));
                if (account != null) {
                    session.account = account;
                    session.sessionKey = request.optString("SESSION_KEY", null);
                    conn.send(holdingPush(account).toString());
                } else {
                    conn.send(error("ERROR", request, "SEE001", "Unknown login id").toString());
                }
                return;
            }
            if (command.equals("Logout")) {
                conn.close();
                return;
            }
            String responseName = responseName(command);
            if (session.account == null || !request.optString("SESSION_KEY", "").equals(session.sessionKey)) {
                conn.send(error(responseName, request, "SEE505", "Invalid session").toString());
                return;
            }
            switch (command) {
                case "ORDER_TICKET_DATA_REQUEST":
                    conn.send(ok(responseName, request, session).put("RESULT", ticketData()).toString());
                    break;
                case "ORDER_PLACEMENT_REQUEST":
                    placeOrder(conn, session, request, responseName);
                    break;
                case "ORDER_AMENDMENT_REQUEST":
                case "ORDER_CANCELLATION_REQUEST":
                    changeOrder(conn, session, request, command, responseName);
                    break;
                case "CONSIDERATION_REQUEST":
                    conn.send(ok(responseName, request, session).put("RESULT", consideration(request)).toString());
                    break;
                case "STOCKINFO_QUERY_REQUEST":
                    conn.send(ok(responseName, request, session).put("INSTRUMENT_CODE", request.optString("INSTRUMENT_CODE", ""))
                            .put("RESULT", stockInfo(request)).toString());
                    break;
                case "HOLDING_QUERY_REQUEST":
                    conn.send(ok(responseName, request, session).put("RESULT", holdings(session.account)).toString());
                    break;
                case "ORDER_BOOK_REQUEST":
                case "ORDER_BOOK_QUERY":
                case "ORDER_BOOK_HISTORY_QUERY":
                    conn.send(ok(responseName, request, session).put("RESULT", orderBook(session.account)).toString());
                    break;
                case "FUND_INFO_QUERY_REQUEST":
                case "FUND_ORDER_BOOK_QUERY_REQUEST":
                case "FUND_HOLD_QTY_QUERY_REQUEST":
                case "FUND_CONSIDERATION_REQUEST":
                case "FUND_NEW_ORDER_REQUEST":
                case "FUND_CANCEL_ORDER_REQUEST":
                    fundRequest(conn, session, request, command, responseName);
                    break;
                case "EIPO_TICKET_DATA_REQUEST":
                case "EIPO_PLACEMENT_REQUEST":
                case "EIPO_ORDER_BOOK_QUERY_REQUEST":
                    ipoRequest(conn, session, request, command);
                    break;
                case "CHANGE_PASSWORD_REQUEST":
                    changePassword(conn, session, request, responseName);
                    break;
                default:
                    conn.send(error(responseName, request, "SEE999", "Not supported: " + command).toString());
                    break;
            }
        } catch (JSONException e) {
            conn.send("{\"Msg_ID\":\"ERROR\",\"COMMAND\":\"ERROR\",\"STATUS\":\"FAIL\",\"ERROR_CODE\":\"SEE998\",\"ERROR_MESSAGE\":"
                    + JSONObject.quote("Bad JSON: " + e.getMessage()) + "}");
        }
    }

    private void login(WebSocket conn, Session session, JSONObject request) throws JSONException {
        String loginId = request.optString("LOGIN_ID", "");
        Market.Account account = this.owner.market.login(loginId, request.optString("PASSWORD", ""));
        if (account == null) {
            conn.send(error("LOGIN_RESPONSE", request, "SEE001", "Invalid login id or password").toString());
            return;
        }
        if (this.owner.otpCode != null && !this.owner.otpCode.equals(request.optString("OTP_CODE", ""))) {
            JSONObject sent = new JSONObject().put("OTP_VALID_TIME", 300).put("OTP_SENT_SMS_NO", "****5678")
                    .put("REQUEST_TIME", new SimpleDateFormat("HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime()));
            conn.send(error("LOGIN_RESPONSE", request, "OTP999", "One-time password required").put("RESULT", sent).toString());
            return;
        }
        session.account = account;
        session.sessionKey = UUID.randomUUID().toString().replace("-", "");
        // The credential the user's quote stream login carries (epass), issued at each login.
        byte[] credential = new byte[12];
        new java.security.SecureRandom().nextBytes(credential);
        String infoParam = java.util.Base64.getEncoder().encodeToString(credential);
        this.owner.quoteStream.infoParams.put(infoParam, loginId);
        JSONObject result = new JSONObject()
                .put("FORCE_CHG_PWD", this.owner.forcePasswordChange.contains(loginId))
                .put("DEFAULT_ORDER_TYPE", "LO")
                .put("INFOBASE_PARAM", infoParam);
        JSONObject reply = ok("LOGIN_RESPONSE", request, session).put("RESULT", result);
        conn.send(reply.toString());
        conn.send(holdingPush(account).toString());
    }

    /** A new password for the session's account: the old one must match and the new one be confirmed. */
    private void changePassword(WebSocket conn, Session session, JSONObject request, String responseName) throws JSONException {
        String newPassword = request.optString("NEW_PASSWORD", "");
        synchronized (this.owner.market) {
            if (!session.account.password.equals(request.optString("OLD_PASSWORD", ""))) {
                conn.send(error(responseName, request, "SEE002", "Wrong password").toString());
                return;
            }
            if (newPassword.isEmpty() || !newPassword.equals(request.optString("RECONFIRM_PASSWORD", ""))) {
                conn.send(error(responseName, request, "SEE003", "New password not confirmed").toString());
                return;
            }
            session.account.password = newPassword;
            this.owner.forcePasswordChange.remove(session.account.loginId);
        }
        conn.send(ok(responseName, request, session).put("RESULT", true).toString());
    }

    private void placeOrder(WebSocket conn, Session session, JSONObject request, String responseName) throws JSONException {
        Market market = this.owner.market;
        Market.Account account = session.account;
        String market0 = request.optString("MARKET", this.owner.equityMarket);
        Market.Order order = new Market.Order(market.newOrderNo(), account.clientId, request.optString("INSTRUMENT_NO", ""),
                market0, request.optString("BID_ASK_TYPE", ""), request.optString("MATCHING_TYPE", "LO"), Market.now());
        order.price = request.optDouble("PRICE", 0);
        order.quantity = request.optLong("QUANTITY", 0);
        String error = market.place(account, order, true);
        if (error != null) {
            conn.send(error(responseName, request, "SEE100", error).toString());
            return;
        }
        conn.send(ok(responseName, request, session).put("RESULT", true).put("CLORDID", order.orderNo).toString());
        pushOrder(conn, account, order);
    }

    private void changeOrder(WebSocket conn, Session session, JSONObject request, String command, String responseName) throws JSONException {
        Market market = this.owner.market;
        String orderNo = request.optString("ORDER_NO", "");
        String error = command.equals("ORDER_CANCELLATION_REQUEST") ? market.cancel(session.account, orderNo)
                : market.amend(session.account, orderNo, request.optDouble("PRICE", 0), request.optLong("QUANTITY", 0));
        if (error != null) {
            conn.send(error(responseName, request, "SEE101", error).toString());
            return;
        }
        conn.send(ok(responseName, request, session).put("RESULT", true).toString());
        for (Market.Order order : market.orders(session.account)) {
            if (order.orderNo.equals(orderNo)) {
                pushOrder(conn, session.account, order);
            }
        }
    }

    /** The ORDER push of an order; a filled order is followed by its TRADE and a HOLDING push. */
    private void pushOrder(WebSocket conn, Market.Account account, Market.Order order) throws JSONException {
        JSONObject push = new JSONObject()
                .put("Msg_ID", "ORDER").put("COMMAND", "ORDER")
                .put("CLIENT_ID", order.clientId)
                .put("SysOrderNo", order.orderNo)
                .put("OrderID", order.orderNo)
                .put("StockCD", order.symbol)
                .put("OrderType", order.matchingType)
                .put("MarketID", order.market)
                .put("Status", order.status)
                .put("Side", order.side)
                .put("Price", order.price)
                .put("Qty", order.quantity)
                .put("ExeQty", order.executedQuantity)
                .put("SubmitTime", order.submitTime)
                .put("LastUpdDt", order.lastUpdate)
                .put("GTD", order.submitTime) // a day order is valid through the day it was placed
                .put("Ename", order.symbol);
        conn.send(push.toString());
        if (order.matchNo > 0 && "FF".equals(order.status)) {
            conn.send(new JSONObject()
                    .put("Msg_ID", "TRADE").put("COMMAND", "TRADE")
                    .put("CLIENT_ID", order.clientId)
                    .put("SysOrderNo", order.orderNo)
                    .put("MatchNo", Integer.toString(order.matchNo))
                    .put("ExecQty", order.executedQuantity)
                    .put("ExecPx", order.executedPrice)
                    .put("ExecDt", order.lastUpdate).toString());
            conn.send(holdingPush(account).toString());
        }
    }

    /** The HOLDING push: cash rows under "milaVan", stock rows under "stockHolding", as QuoteHandler reads them. */
    private JSONObject holdingPush(Market.Account account) throws JSONException {
        Market market = this.owner.market;
        JSONArray cash = new JSONArray();
        JSONArray stocks = new JSONArray();
        synchronized (market) {
            double hold = account.cashOnHold();
            cash.put(new JSONObject()
                    .put("currency", market.currency)
                    .put("availableBal", account.cash - hold)
                    .put("cash_bal", account.cash)
                    .put("cash_hold", hold)
                    .put("buyingPower", account.cash - hold));
            for (Market.Holding holding : market.holdings(account)) {
                Market.Quote quote = market.quote(holding.symbol);
                long onHold = account.quantityOnHold(holding.symbol);
                stocks.put(new JSONObject()
                        .put("instrument_code", holding.symbol)
                        .put("exchange_code", holding.market)
                        .put("avail_qty", holding.quantity - onHold)
                        .put("hold_qty", onHold)
                        .put("ledgal_bal", holding.quantity)
                        .put("avg_cost", holding.averageCost)
                        .put("bought_qty", holding.boughtToday)
                        .put("sold_qty", holding.soldToday)
                        .put("avail_mkt_value", (holding.quantity - onHold) * quote.last)
                        .put("last_close_price", quote.prevClose)
                        .put("instrument_name", holding.symbol));
            }
        }
        return new JSONObject().put("Msg_ID", "HOLDING").put("COMMAND", "HOLDING")
                .put("CLIENT_ID", account.clientId).put("milaVan", cash).put("stockHolding", stocks);
    }

    /** RESULT of HOLDING_QUERY_RESPONSE: CASH_HOLDING and STOCK_HOLDING rows. */
    private JSONObject holdings(Market.Account account) throws JSONException {
        Market market = this.owner.market;
        JSONArray cash = new JSONArray();
        JSONArray stocks = new JSONArray();
        synchronized (market) {
            double hold = account.cashOnHold();
            cash.put(new JSONObject()
                    .put("CURRENCY_CODE", market.currency)
                    .put("AVAILABLE_BAL", account.cash - hold)
                    .put("CASH_BALANCE", account.cash)
                    .put("CASH_ON_HOLD", hold)
                    .put("BUYING_POWER", account.cash - hold)
                    .put("EX_RATE", 1));
            for (Market.Holding holding : market.holdings(account)) {
                Market.Quote quote = market.quote(holding.symbol);
                long onHold = account.quantityOnHold(holding.symbol);
                stocks.put(new JSONObject()
                        .put("INSTRUMENT_CODE", holding.symbol)
                        .put("EXCHG_CD", holding.market)
                        .put("AVAILABLE_QUANTITY", holding.quantity - onHold)
                        .put("HOLD_QUANTITY", onHold)
                        .put("LEDGAR_BAL", holding.quantity)
                        .put("CURRENT_AVG_COST", holding.averageCost)
                        .put("TODAY_BOUGHT_QTY", holding.boughtToday)
                        .put("TODAY_SOLD_QTY", holding.soldToday)
                        .put("AVAILABLE_MKT_VAL", (holding.quantity - onHold) * quote.last)
                        .put("LAST_CLOSE_PRICE", quote.prevClose)
                        .put("ENAME", holding.symbol));
            }
        }
        return new JSONObject().put("CASH_HOLDING", cash).put("STOCK_HOLDING", stocks);
    }

    /** RESULT of the order book replies: every order of the account under ORDER_BOOK. */
    private JSONObject orderBook(Market.Account account) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Market.Order order : this.owner.market.orders(account)) {
            rows.put(new JSONObject()
                    .put("ORDER_NO", order.orderNo)
                    .put("MATCHING_TYPE", order.matchingType)
                    .put("MARKET", order.market)
                    .put("EXCHG_CD", order.market)
                    .put("ORDER_STATUS", order.status)
                    .put("BID_ASK_TYPE", order.side)
                    .put("INSTRUMENT_NO", order.symbol)
                    .put("PRICE", order.price)
                    .put("QUANTITY", order.quantity)
                    .put("EXECUTED_QUANTITY", order.executedQuantity)
                    .put("ORDER_SUBMIT_DATETIME", order.submitTime)
                    .put("ENAME", order.symbol));
        }
        return new JSONObject().put("ORDER_BOOK", rows);
    }

    /**
     * The fund requests: FUND_INFO_QUERY (RESULT.FUND_INFO, the funds on offer), FUND_ORDER_BOOK_QUERY
     * (RESULT.FUND_ORDER_BOOK, the account's fund orders), FUND_HOLD_QTY_QUERY (FUND_ID and
     * NET_STOCK_HOLDING, the units bought), FUND_CONSIDERATION (the fee and cut-off time of a
     * subscription), FUND_NEW_ORDER (takes the subscription; ORDER_ID) and FUND_CANCEL_ORDER (cancels a
     * pending one by ORDER_ID). Each fund names its document (HYPERLINK, this server's /fund/<id>.pdf).
     * Consideration, order, cancel and holding replies carry their fields beside COMMAND, as
     * QuoteHandler reads them.
     */
    private void fundRequest(WebSocket conn, Session session, JSONObject request, String command, String responseName)
            throws JSONException {
        Market market = this.owner.market;
        String fundId = request.optString("FUND_ID", "");
        Market.Fund fund = market.funds.get(fundId);
        JSONObject reply = ok(responseName, request, session);
        switch (command) {
            case "FUND_INFO_QUERY_REQUEST": {
                JSONArray rows = new JSONArray();
                for (Market.Fund each : market.funds.values()) {
                    rows.put(new JSONObject().put("FUND_ID", each.fundId).put("FUND_CODE", each.code)
                            .put("FUND_ENAME", each.name).put("FUND_CNAME", each.name).put("CURRENCY", market.currency)
                            .put("MIN_AMT", each.minAmount).put("SUB_FEE", each.feeRate * 100).put("FUND_STATUS", "A")
                            .put("LAST_CLOSE_PRICE", each.price).put("EXCHANGE", "FUND").put("MARKETID", "FUND")
                            .put("HYPERLINK", "http://" + StubServer.HOST + ":" + this.owner.httpPort() + "/fund/" + each.fundId.toLowerCase() + ".pdf"));
                }
                reply.put("RESULT", new JSONObject().put("FUND_INFO", rows));
                break;
            }
            case "FUND_ORDER_BOOK_QUERY_REQUEST": {
                JSONArray rows = new JSONArray();
                synchronized (market) {
                    for (Market.FundOrder order : market.fundOrders(session.account)) {
                        rows.put(new JSONObject().put("ORDER_ID", order.orderId).put("FUND_ID", order.fund.fundId)
                                .put("FUND_CODE", order.fund.code).put("FUND_ENAME", order.fund.name)
                                .put("FUND_CNAME", order.fund.name).put("SIDE", order.side).put("CURRENCY", market.currency)
                                .put("BUY_AMT", order.amount).put("TRADING_FEE", order.fee).put("CHANNEL", "MOBILE")
                                .put("PROC_STATUS", order.status).put("SUBMIT_DT", order.submitTime)
                                .put("EXCHANGE", "FUND").put("MARKETID", "FUND"));
                    }
                }
                reply.put("RESULT", new JSONObject().put("FUND_ORDER_BOOK", rows));
                break;
            }
            case "FUND_HOLD_QTY_QUERY_REQUEST": {
                if (fund == null) {
                    conn.send(error(responseName, request, "SEE102", "Unknown fund").toString());
                    return;
                }
                double units = 0;
                synchronized (market) {
                    for (Market.FundOrder order : market.fundOrders(session.account)) {
                        if (order.fund == fund && "F".equals(order.status)) {
                            units += order.amount / fund.price;
                        }
                    }
                }
                reply.put("FUND_ID", fundId).put("NET_STOCK_HOLDING", units);
                break;
            }
            case "FUND_CONSIDERATION_REQUEST": {
                if (fund == null) {
                    conn.send(error(responseName, request, "SEE102", "Unknown fund").toString());
                    return;
                }
                double amount = request.optDouble("BUY_AMT", 0);
                reply.put("SIDE", request.optString("SIDE", "B")).put("FUND_ID", fundId).put("EXCHANGE", "FUND")
                        .put("MARKETID", "FUND").put("BUY_AMT", amount)
                        .put("TRADING_FEE", Math.round(amount * fund.feeRate * 100) / 100.0)
                        .put("BUYINGPOWER", session.account.cash - session.account.cashOnHold())
                        .put("FUND_SUBSCRIPTION_CUTOFF_TIME", "16:00").put("FUND_REDEEM_CUTOFF_TIME", "16:00");
                break;
            }
            case "FUND_CANCEL_ORDER_REQUEST": {
                String[] error = new String[1];
                Market.FundOrder order = market.cancelFund(session.account, request.optString("ORDER_ID", ""), error);
                if (order == null) {
                    conn.send(error(responseName, request, "SEE102", error[0]).toString());
                    return;
                }
                reply.put("SIDE", order.side).put("ORDER_ID", order.orderId);
                break;
            }
            default: {
                if (!"B".equals(request.optString("SIDE", ""))) {
                    conn.send(error(responseName, request, "SEE102", "Only subscriptions are taken").toString());
                    return;
                }
                String[] error = new String[1];
                Market.FundOrder order = market.subscribeFund(session.account, fundId, request.optDouble("BUY_AMT", 0), error);
                if (order == null) {
                    conn.send(error(responseName, request, "SEE102", error[0]).toString());
                    return;
                }
                reply.put("SIDE", order.side).put("ORDER_ID", order.orderId).put("FUND_ID", fundId);
                break;
            }
        }
        conn.send(reply.toString());
    }

    /**
     * The eIPO requests: EIPO_TICKET_DATA (RESULT.IPO_CONTENT, the issues open, each with its
     * ORDER_LIST of whole-lot quantities and their cost), EIPO_PLACEMENT (takes an application;
     * ORDER_ID) and EIPO_ORDER_BOOK_QUERY, answered as EIPO_ORDER_BOOK_RESPONSE with the account's
     * applications under RESULT.EIPO_ORDER_BOOK.
     */
    private void ipoRequest(WebSocket conn, Session session, JSONObject request, String command) throws JSONException {
        Market market = this.owner.market;
        if (command.equals("EIPO_PLACEMENT_REQUEST")) {
            String[] error = new String[1];
            Market.IpoApplication application = market.applyIpo(session.account, request.optString("INSTRUMENT_NO", ""),
                    request.optLong("QUANTITY", 0), error);
            if (application == null) {
                conn.send(error("EIPO_PLACEMENT_RESPONSE", request, "SEE103", error[0]).toString());
                return;
            }
            conn.send(ok("EIPO_PLACEMENT_RESPONSE", request, session).put("ORDER_ID", application.orderNo).toString());
            return;
        }
        JSONArray rows = new JSONArray();
        if (command.equals("EIPO_ORDER_BOOK_QUERY_REQUEST")) {
            synchronized (market) {
                for (Market.IpoApplication application : market.ipoApplications(session.account)) {
                    rows.put(new JSONObject().put("ORDER_NO", application.orderNo)
                            .put("INSTRUMENT_NO", application.ipo.instrumentNo).put("QUANTITY", application.quantity)
                            .put("INPUT_DATETIME", application.inputTime).put("ORDER_AMOUNT", application.amount)
                            .put("TOTAL_PAYMENT", application.amount).put("STATUS", application.status));
                }
            }
            conn.send(ok("EIPO_ORDER_BOOK_RESPONSE", request, session)
                    .put("RESULT", new JSONObject().put("EIPO_ORDER_BOOK", rows)).toString());
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String applied = day.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        String closes = time.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        String allotted = time.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String trades = time.format(calendar.getTime());
        for (Market.Ipo ipo : market.ipos.values()) {
            JSONArray lots = new JSONArray();
            for (long quantity = ipo.lotSize; quantity <= ipo.lotSize * 10; quantity += ipo.lotSize) {
                lots.put(new JSONObject().put("QTY", quantity).put("PRICE", ipo.price).put("AMOUNT", ipo.amount(quantity)));
            }
            rows.put(new JSONObject().put("INSTRUMENT_NO", ipo.instrumentNo).put("INSTRUMENT_NAME", ipo.name)
                    .put("MARKET", this.owner.equityMarket).put("FINANICAL_FLAG", "N").put("LOT_SIZE", ipo.lotSize)
                    .put("SUBSCRIPTION_PRICE", ipo.price).put("HANDLE_FEE_FULLPAID", 0)
                    .put("APPLICATION_DATE", applied).put("SUBSCRIPTION_END_DATE_HKEX", closes)
                    .put("APPLY_END_DATE_FULLPAID", closes).put("ALLOTMENT_DATE", allotted).put("TRADING_DATE", trades)
                    .put("RESULT", new JSONObject().put("ORDER_LIST", lots)));
        }
        conn.send(ok("EIPO_TICKET_DATA_RESPONSE", request, session)
                .put("RESULT", new JSONObject().put("IPO_CONTENT", rows)).toString());
    }

    /** RESULT of STOCKINFO_QUERY_RESPONSE: one STOCK_INFO_RECORD of the market's symbol (lot 100, in the market's currency). */
    private JSONObject stockInfo(JSONObject request) throws JSONException {
        String symbol = request.optString("INSTRUMENT_CODE", "");
        this.owner.market.quote(symbol);
        JSONObject record = new JSONObject().put("Msg_ID", "STOCK_INFO_RECORD").put("EXCHANGE", this.owner.equityMarket)
                .put("STOCK_NAME", symbol).put("LOT_SIZE", 100).put("CURRENCY", this.owner.market.currency);
        return new JSONObject().put("ORDER_INFO", new JSONArray().put(record));
    }

    /** RESULT of CONSIDERATION_RESPONSE: the exchange rate and the commission on price x quantity. */
    private JSONObject consideration(JSONObject request) throws JSONException {
        double value = request.optDouble("PRICE", 0) * request.optLong("QUANTITY", 0);
        return new JSONObject()
                .put("EX_RATE", new JSONObject().put("CURRENCY", this.owner.market.currency).put("VALUE", 1))
                .put("CONSIDERATION_CONTENT", new JSONObject().put("COMMISSION", value * this.owner.commissionRate));
    }

    /**
     * RESULT of ORDER_TICKET_DATA_RESPONSE: the matching types (CODE is the code orders carry,
     * TYPE the app's order type id, as QuoteHandler.convertOrderType pairs them) and, for the
     * market, its matching types and the next five weekdays as good-till dates.
     */
    private JSONObject ticketData() throws JSONException {
        String[][] types = {{"LO", "04", "Limit Order"}, {"MO", "201", "Market Order"}, {"AO", "01", "At-auction Order"}};
        JSONArray all = new JSONArray();
        JSONArray marketTypes = new JSONArray();
        // CODE is the app's order type id ("04"), TYPE the wire code the orders carry as MATCHING_TYPE ("LO").
        for (String[] type : types) {
            all.put(new JSONObject().put("CODE", type[1]).put("TYPE", type[0]).put("ENAME", type[2])
                    .put("TNAME", type[2]).put("SNAME", type[2]));
            marketTypes.put(new JSONObject().put("CODE", type[1]).put("SUPPORT_GTD", type[0].equals("LO")));
        }
        JSONArray dates = new JSONArray();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        while (dates.length() < 5) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                dates.put(new JSONObject().put("DATE", format.format(day.getTime())));
            }
        }
        JSONArray markets = new JSONArray().put(new JSONObject().put("VALUE", this.owner.equityMarket)
                .put("MATCHING_TYPE", marketTypes).put("GOOD_TILL_DATE", dates));
        return new JSONObject().put("ALL_MATCHING_TYPE", all).put("MARKET", markets);
    }

    private static String responseName(String command) {
        if (command.endsWith("_REQUEST")) {
            return command.substring(0, command.length() - "_REQUEST".length()) + "_RESPONSE";
        }
        if (command.endsWith("_QUERY")) {
            return command.substring(0, command.length() - "_QUERY".length()) + "_RESPONSE";
        }
        return command + "_RESPONSE";
    }

    private static JSONObject ok(String name, JSONObject request, Session session) throws JSONException {
        JSONObject reply = new JSONObject().put("Msg_ID", name).put("COMMAND", name).put("STATUS", "OK");
        if (request.has("REQ_ID")) {
            reply.put("REQ_ID", request.opt("REQ_ID"));
        }
        reply.put("LOGIN_ID", session.account.loginId).put("CLIENT_ID", session.account.clientId)
                .put("SESSION_KEY", session.sessionKey);
        return reply;
    }

    private static JSONObject error(String name, JSONObject request, String code, String text) throws JSONException {
        JSONObject reply = new JSONObject().put("Msg_ID", name).put("COMMAND", name).put("STATUS", "FAIL")
                .put("ERROR_CODE", code).put("ERROR_MESSAGE", text);
        if (request.has("REQ_ID")) {
            reply.put("REQ_ID", request.opt("REQ_ID"));
        }
        return reply;
    }
}
