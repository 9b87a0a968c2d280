/*
 * Runs one client session over a WebSocket: connect opens the connection, onStateChanged sends the
 * Login request when the connection reports event 3, and onLoginResponse and onResponse move the
 * session state forward and pass results to the NetworkMgr listener. Outgoing requests go through
 * sendMessage, which reserves a request id in pendingRequests, keeps per-product price
 * subscription counts and turns the message into JSON array text with serialize. Incoming frames
 * are decoded in onMessageReceived and queued on receiveQueue. disconnect resets everything: it
 * may first report pending requests and send a logout, then clears queues, maps and credentials
 * and returns state to 1. The pendingRequests and subscription maps are touched only inside
 * synchronized blocks.
 */
package app.trading;

import androidx.activity.k_2;
import androidx.fragment.app.j1_2;

import app.flags.BitFlags;

import handles.Handle;

import app.lang.Language;

import app.util2.Logger;

import app.quote3.NetworkMgr;

import app.protocol.Message;
import app.protocol.MessageType;

import app.session2.TaskRunner;

import app.text.StringUtils;

import app.layout.DateUtils;

import websocket.ConnectionHandler;
import websocket.WebSocketConnection;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TradingClient implements ConnectionHandler {
    /**
     * Tested two ways: onStateChanged uses BitFlags.matches with 2, while serialize and
     * onLoginResponse compare it to 2 exactly.
     */
    public int accountType;
    public NetworkMgr listener = null;
    /**
     * Maps a request id in 1..255 to the Handle reserved by allocateRequest; every access
     * synchronizes on the map itself, and disconnect empties it.
     */
    public final HashMap pendingRequests = new HashMap();
    public final LinkedBlockingQueue sendQueue = new LinkedBlockingQueue();
    /**
     * Holds decoded text frames added by onMessageReceived; disconnect empties it, so frames from
     * a closed connection are dropped.
     */
    public final LinkedBlockingQueue receiveQueue = new LinkedBlockingQueue();
    public String appName = null;
    public String appVersion = null;
    public String osVersion = null;
    public String devBrand = null;
    /**
     * These credentials fill the login body, and serialize adds userId and session to every
     * request lacking them; disconnect resets them.
     */
    public String userId = "";
    public String password = "";
    public String session = "";
    public String token = "";
    public int tokenCreateTime = 0;
    public String deviceId = null;
    public int channelType = 1;
    /**
     * Per product id, counts of open subscriptions by MessageType, raised by MarketPrice requests
     * and lowered by UnsubscribePrice requests in sendMessage.
     */
    public final j1_2 subscriptions = new j1_2(7);
    public boolean forceChangePassword = false;
    public WebSocketConnection connection = null;
    /**
     * 1 after construction and after disconnect, 2 once connect starts a connection, 4 or 5 after
     * a finished login, and 5 after a finished Rebuild with status 2; connect treats 3 as the
     * state for OTP messages.
     */
    public int state = 1;
    /**
     * Used as the refCount of the Login and OTP handles; Integer.MIN_VALUE until connect sets it
     * to 0, and restored by disconnect.
     */
    public int loginRequestId = Integer.MIN_VALUE;
    /**
     * Last request id handed out; 0 means the next id will be 1.
     */
    public int requestCounter = 0;
    public Date lastActivityTime = DateUtils.now();
    public String host = "";
    /**
     * connect passes host and port unchanged to the connection; the defaults are an empty host and
     * Integer.MIN_VALUE.
     */
    public int port = Integer.MIN_VALUE;
    public Timer heartbeatTimer = null;
    public final String logTag;

    /**
     * Collects distinct productID values from the productList of message.json in first-seen order,
     * e.g. entries A, B, A give [A, B]. A null json is replaced by an empty object, so the message
     * is changed as a side effect and the result is empty; a missing productList also gives an
     * empty list.
     */
    public static ArrayList parseProductIds(Message message) {
        ArrayList arrayList = new ArrayList();
        if (message.json == null) {
            message.json = new JSONObject();
        }
        JSONObject json = message.json;
        if (DateUtils.hasKey(json, "productList")) {
            JSONArray productList = DateUtils.getJsonArray(json, "productList");
            for (int i = 0; i < productList.length(); i++) {
                JSONObject item;
                try {
                    item = productList.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    item = null;
                }
                String productId = DateUtils.getString(item, "productID");
                if (!arrayList.contains(productId)) {
                    arrayList.add(productId);
                }
            }
        }
        return arrayList;
    }

    /**
     * Background work starts at once: a TaskRunner on heartbeatTimer every 1000 ms with no initial
     * delay, and a named thread, both given this client before the caller can set listener or
     * host. The log tag is the class name plus "-suffix" when the suffix is non-empty, e.g. "Pri"
     * gives "TradingClient-Pri".
     */
    public TradingClient(String nameSuffix) {
        this.heartbeatTimer = new Timer();
        this.heartbeatTimer.schedule(new TaskRunner(1, this), 0L, 1000L);
        new Thread(new k_2(5, this), "G2FF-RecvThread").start();
        boolean hasSuffix = !StringUtils.isEmpty(nameSuffix);
        this.logTag = String.format(Locale.US, "%s%s%s", TradingClient.class.getSimpleName(), hasSuffix ? "-" : "",
                hasSuffix ? nameSuffix : "");
    }

    @Override // websocket.ConnectionHandler
    public final void onStateChanged(Object obj, int eventType) {
        if (obj != this.connection) {
            return;
        }
        if (eventType == 0) {
            throw null;
        }
        String tag = this.logTag;
        int result = 8;
        String description = "";
        // The switch works on eventType minus one, so case 2 is eventType 3, which builds and
        // sends the Login; eventTypes 4 to 7 disconnect and report result 8 with a description.
        switch (eventType - 1) {
            case 2: {
                // The login id is registered under MessageType.Login, which disconnect skips when
                // notifying pending requests; if no id is free, 0 is sent as the request id.
                Handle handle = allocateRequest(this.loginRequestId, MessageType.Login);
                int requestId = handle != null ? handle.handleValue : 0;
                String token = this.token;
                int tokenCreateTime = this.tokenCreateTime;
                String deviceId = this.deviceId;
                JSONObject json = new JSONObject();
                // A non-empty password logs in with userID and password; otherwise the stored
                // session is reused under custodianID.
                if (this.password != null && this.password.length() > 0) {
                    DateUtils.putString(json, "userID", this.userId);
                    DateUtils.putString(json, "password", this.password);
                } else {
                    DateUtils.putString(json, "custodianID", this.userId);
                    DateUtils.putString(json, "session", this.session);
                }
                // channelType goes through BitFlags.ordinal; values 1, 2 and 4 each pick their own
                // channel code, and any other value falls back to the last one.
                int channel = BitFlags.ordinal(this.channelType);
                String channelId;
                if (channel == 1) {
                    channelId = "VP";
                } else if (channel == 2) {
                    channelId = "VT";
                } else if (channel == 4) {
                    channelId = "IA";
                } else {
                    channelId = "IH";
                }
                DateUtils.putString(json, "channelID", StringUtils.isEmpty(channelId) ? "" : channelId);
                // For accounts matching flag 2, device details are added; the bypass flag is 1
                // only when token and deviceId are both non-empty, and only then are token,
                // tokenCreateTime and deviceID sent.
                if (BitFlags.matches(this.accountType, 2)) {
                    boolean bypass = !StringUtils.isEmpty(token) && !StringUtils.isEmpty(deviceId);
                    DateUtils.putString(json, "osName", "Android");
                    DateUtils.putString(json, "osVersion", this.osVersion);
                    DateUtils.putString(json, "appName", this.appName);
                    DateUtils.putString(json, "appVersion", this.appVersion);
                    DateUtils.putString(json, "devBrand", this.devBrand);
                    DateUtils.putInt(json, "rebuildMethod", 1);
                    DateUtils.putInt(json, "OTPbyPass", bypass ? 1 : 0);
                    if (bypass) {
                        DateUtils.putInt(json, "tokenCreateTime", tokenCreateTime);
                        DateUtils.putString(json, "token", token);
                        DateUtils.putString(json, "deviceID", deviceId);
                    }
                }
                Message message = new Message(requestId, MessageType.Login);
                message.json = json;
                String payload = serialize(message);
                // An empty serialization tears the session down and reports result 4; a successful
                // send sets result 1, so nothing is reported.
                if (!StringUtils.isEmpty(payload)) {
                    Logger.logInfo(tag, "SendLogin: %s", "");
                    this.lastActivityTime = DateUtils.now();
                    this.connection.send(payload);
                    result = 1;
                    break;
                }
                disconnect();
                result = 4;
                break;
            }
            // eventTypes 4 and 7 land here; disconnect runs before the report, so the listener
            // sees state already reset to 1.
            case 3:
            case 6:
                disconnect();
                description = "Websocket Disconnected";
                break;
            case 4:
                disconnect();
                description = "Cannot connect to Server!!!";
                break;
            case 5:
                disconnect();
                description = "Invalid Server Config!!!";
                break;
            // eventType 8 leaves the session open and reports nothing.
            case 7:
                description = "Cannot send msg to server";
                result = 1;
                break;
            default:
                result = 1;
                break;
        }
        if (result != 1) {
            Logger.logInfo(tag, "RespMessage:  >>> [%s]%s - %s", StatusText.eventName(eventType), StatusText.describe(result), description);
            NetworkMgr networkMgr = this.listener;
            if (networkMgr != null) {
                networkMgr.onLoginResult(this, result, null);
            }
        }
    }

    @Override // websocket.ConnectionHandler
    public final void onMessageReceived(WebSocketConnection webSocketConnection, byte[] data, int length) {
        if (webSocketConnection != this.connection) {
            return;
        }
        if (data == null || length <= 0) {
            NetworkMgr networkMgr = this.listener;
            if (networkMgr != null) {
                networkMgr.onLoginResult(this, 10, null);
                return;
            }
            return;
        }
        String str = new String(data, Charset.forName("UTF-8"));
        LinkedBlockingQueue linkedBlockingQueue = this.receiveQueue;
        if (StringUtils.isEmpty(str)) {
            return;
        }
        linkedBlockingQueue.add(str);
    }

    /**
     * Reserves the next free request id in 1..255 and records a Handle holding the id, the
     * caller's refCount and the message type. Example: with requestCounter at 255 and id 1
     * pending, the counter wraps to 1, finds it taken and returns a handle for 2. It returns null
     * only when 255 ids are pending; since this method stores only ids in that range, fewer
     * entries always leave one free.
     */
    public final Handle allocateRequest(int refCount, MessageType messageType) {
        synchronized (this.pendingRequests) {
            // request ids cycle through 1..255, skipping ids still pending
            do {
                this.requestCounter++;
                // Any value outside 1..255 after the increment restarts the cycle at 1.
                if (this.requestCounter < 1 || this.requestCounter > 255) {
                    this.requestCounter = 1;
                }
                if (!this.pendingRequests.containsKey(Integer.valueOf(this.requestCounter))) {
                    int requestId = this.requestCounter;
                    Handle handle = new Handle();
                    handle.handleValue = Integer.MIN_VALUE;
                    handle.refCount = Integer.MIN_VALUE;
                    handle.owner = MessageType.None;
                    DateUtils.now();
                    handle.handleValue = requestId;
                    handle.refCount = refCount;
                    handle.owner = messageType;
                    this.pendingRequests.put(Integer.valueOf(this.requestCounter), handle);
                    return handle;
                }
            } while (this.pendingRequests.size() < 255);
            return null;
        }
    }

    /**
     * In state 1 it stores credentials, opens the connection and moves to state 2; the Login
     * itself is sent later from onStateChanged. In state 3 it uses otp: an empty string asks for
     * an OTP and a non-empty one verifies it. In any other state it returns early unless otp is
     * non-null, and then does nothing. Failures reach the listener as result 4.
     */
    public final void connect(int tokenCreateTime, String userId, String password, String otp, String extra, String token, String deviceId) {
        int currentState = this.state;
        if (currentState != 1 && otp == null) {
            return;
        }
        boolean sent = false;
        int result = 4;
        if (currentState == 3) {
            // The id is registered as VerifyOTP even when the message sent is RetriveOTP.
            Handle handle = allocateRequest(this.loginRequestId, MessageType.VerifyOTP);
            int requestId = handle != null ? handle.handleValue : 0;
            // An empty, non-null otp selects the retrieve request, whose body holds only the
            // identity fields serialize adds.
            boolean retrieve = otp != null && otp.length() == 0;
            String payload;
            if (retrieve) {
                JSONObject json = new JSONObject();
                Message message = new Message(requestId, MessageType.RetriveOTP);
                message.json = json;
                payload = serialize(message);
            } else if (StringUtils.isEmpty(otp)) {
                payload = null;
            } else {
                JSONObject json = new JSONObject();
                DateUtils.putString(json, "OTPPassword", otp);
                DateUtils.putInt(json, "needBypassCode", 1);
                Message message = new Message(requestId, MessageType.VerifyOTP);
                message.json = json;
                payload = serialize(message);
            }
            // A missing payload disconnects and leaves result at 4, which is reported at the end.
            if (StringUtils.isEmpty(payload)) {
                disconnect();
            } else {
                Logger.logInfo(this.logTag, retrieve ? "RetriveOTP:  " : "SendLogin VerifyOTP: ");
                this.lastActivityTime = DateUtils.now();
                sent = this.connection.send(payload);
                result = 1;
            }
        } else if (currentState == 1) {
            boolean started = false;
            // Both userId and password must be non-empty; otherwise nothing is stored and the
            // listener receives result 4.
            if (userId != null && userId.length() > 0 && password != null && password.length() > 0) {
                this.userId = userId;
                this.password = password;
                this.token = token;
                this.deviceId = deviceId;
                this.tokenCreateTime = tokenCreateTime;
                Logger.logInfo(this.logTag, "Connect Server: ");
                // The connection is created once and reused; its handler is set to this client,
                // which implements ConnectionHandler.
                if (this.connection == null) {
                    this.connection = new WebSocketConnection();
                    this.connection.handler = this;
                }
                if (this.connection != null) {
                    WebSocketConnection webSocketConnection = this.connection;
                    webSocketConnection.pendingData = null;
                    webSocketConnection.connect(this.host, this.port);
                    this.state = 2;
                    // This 0 becomes the refCount of the Login handle reserved in onStateChanged.
                    this.loginRequestId = 0;
                    this.lastActivityTime = DateUtils.now();
                    started = true;
                }
            }
            if (!started) {
                NetworkMgr networkMgr = this.listener;
                if (networkMgr != null) {
                    networkMgr.onLoginResult(this, 4, null);
                }
            }
            result = 1;
        } else {
            result = 1;
        }
        // Only a failed OTP send reaches the listener call below; the state 1 branch reports its
        // own failure above.
        if (sent || result == 1) {
            return;
        }
        NetworkMgr networkMgr = this.listener;
        if (networkMgr != null) {
            networkMgr.onLoginResult(this, result, null);
        }
    }

    /**
     * Pending requests, both queues and subscription counts are cleared, the connection is
     * detached and closed, credentials are emptied and state returns to 1. Only in state 5 does it
     * first report each pending request and send a Logout; that comes before the reset because
     * both use userId, session and the open connection.
     */
    public final void disconnect() {
        if (this.state == 5) {
            Logger.logInfo(this.logTag, "disconnectG2FF");
            synchronized (this.pendingRequests) {
                for (Integer key : (Set<Integer>) this.pendingRequests.keySet()) {
                    Handle handle = (Handle) this.pendingRequests.get(key);
                    MessageType messageType = handle.owner;
                    // None and Login entries are skipped; each other pending request goes to
                    // onG2SofMsg as a message with state -99, its refCount as index and the
                    // English text "Disconnected".
                    if (messageType != MessageType.None && messageType != MessageType.Login) {
                        Message message = new Message(key.intValue(), messageType);
                        message.text = this.session;
                        message.state = -99;
                        message.index = handle.refCount;
                        message.attrs.put(Language.English, "Disconnected");
                        NetworkMgr networkMgr = this.listener;
                        if (networkMgr != null) {
                            networkMgr.onG2SofMsg(this, message);
                        }
                    }
                }
            }
            JSONObject json = new JSONObject();
            DateUtils.putString(json, "custodianID", this.userId);
            DateUtils.putString(json, "session", this.session);
            // The logout uses the fixed id 999 rather than allocateRequest, so it never enters
            // pendingRequests.
            Message logout = new Message(999, MessageType.Logout);
            logout.json = json;
            String payload = serialize(logout);
            if (!StringUtils.isEmpty(payload)) {
                Logger.logInfo(this.logTag, "SendLogout: %s", "");
                if (this.connection != null) {
                    this.connection.send(payload);
                }
            }
        }
        synchronized (this.pendingRequests) {
            if (this.pendingRequests.size() > 0) {
                this.pendingRequests.clear();
            }
        }
        if (this.sendQueue.size() > 0) {
            this.sendQueue.clear();
        }
        if (this.receiveQueue.size() > 0) {
            this.receiveQueue.clear();
        }
        // With the field nulled, later callbacks from the old connection fail the identity checks
        // in onStateChanged and onMessageReceived.
        if (this.connection != null) {
            this.connection.handler = null;
            this.connection.close();
            this.connection = null;
        }
        j1_2 subscriptions = this.subscriptions;
        synchronized (((HashMap) subscriptions.g)) {
            if (((HashMap) subscriptions.g).size() > 0) {
                ((HashMap) subscriptions.g).clear();
            }
        }
        this.userId = "";
        this.session = "";
        this.token = "";
        this.deviceId = null;
        this.tokenCreateTime = 0;
        this.state = 1;
        this.loginRequestId = Integer.MIN_VALUE;
        this.requestCounter = 0;
        this.lastActivityTime = DateUtils.now();
        this.forceChangePassword = false;
    }

    /**
     * Returns null for a None type or a null json. Otherwise it adds userID (accountType exactly
     * 2) or custodianID from userId when missing, and session when missing and non-empty, writing
     * these into message.json itself. A copy gets the request name and requestID from message.code
     * and is wrapped in a one-element array, e.g.
     * [{"custodianID":"u1","session":"s1","request":...,"requestID":7}]. If building the copy
     * throws JSONException, "[]" is returned.
     */
    public final String serialize(Message message) {
        String string = null;
        if (message.type != MessageType.None) {
            JSONObject json = message.json;
            if (json != null) {
                if (json == null) {
                    message.json = new JSONObject();
                }
                JSONObject request = message.json;
                // Keys already in the request are kept, so a caller-supplied userID, custodianID
                // or session takes precedence over the stored values.
                if (this.accountType == 2) {
                    if (!DateUtils.hasKey(request, "userID")) {
                        DateUtils.putString(request, "userID", this.userId);
                    }
                } else if (!DateUtils.hasKey(request, "custodianID")) {
                    DateUtils.putString(request, "custodianID", this.userId);
                }
                if (!DateUtils.hasKey(request, "session") && this.session != null && this.session.length() > 0) {
                    DateUtils.putString(request, "session", this.session);
                }
                JSONArray array;
                if (message.json != null) {
                    array = new JSONArray();
                    try {
                        // request and requestID go onto a copy made by a text round trip, so
                        // message.json itself never gains them.
                        JSONObject item = new JSONObject(message.json.toString());
                        item.put("request", DateUtils.getRequestName(message.type));
                        item.put("requestID", message.code);
                        array.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    array = null;
                }
                if (array != null) {
                    string = array.toString();
                }
            }
        }
        return string;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        super.finalize();
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer.purge();
            this.heartbeatTimer = null;
        }
    }

    /**
     * A finished login moves state to 4 with result 1, which is not reported; when
     * forceChangePassword is set, state goes to 5 and result 3 is reported. For account type 2 the
     * session and forceChgPsw come from the response; otherwise forceChangePassword keeps its
     * value, false after disconnect. An unfinished response gives result 6 and leaves state
     * unchanged.
     */
    public final void onLoginResponse(Message message) {
        int i;
        if (message.isFinished()) {
            if (this.accountType == 2) {
                this.session = message.text;
                this.forceChangePassword = DateUtils.getBoolean(message.json, "forceChgPsw", false);
            }
            if (this.forceChangePassword) {
                this.state = 5;
                i = 3;
            } else {
                this.state = 4;
                i = 1;
            }
        } else {
            i = 6;
        }
        Logger.logInfo(this.logTag, "RespLogin:  >>> %s", message.json != null ? message.json.toString() : StatusText.describe(i));
        if (i == 1 || this.listener == null) {
            return;
        }
        this.listener.onLoginResult(this, i, message);
    }

    public final void onResponse(Message message) {
        // The listed bulk types are logged by type name only rather than by their full JSON.
        if (message.type != MessageType.None && (message.type == MessageType.PriceDepthUpdate || message.type == MessageType.InstrumentList || message.type == MessageType.ProductDef || message.type == MessageType.BasePriceUpdate || message.type == MessageType.FutTrdProdList || message.type == MessageType.OptTrdProdList || message.type == MessageType.TickerUpdate)) {
            Logger.logInfo(this.logTag, "Response: %s", message.json != null ? String.format("%s (Big Data)", message.type.toString()) : "Extract Fail");
        } else {
            Logger.logInfo(this.logTag, "Response: %s", message.json != null ? message.json : "Extract Fail");
        }
        // In state 4, a finished Rebuild with status 2 moves the session to state 5 and reports
        // result 3, the same outcome as a forced password change at login; the message is still
        // forwarded below.
        if (this.state == 4 && message.type == MessageType.Rebuild && message.json != null && DateUtils.isValid(message.json)) {
            int status = DateUtils.getInt(message.json, "status", Integer.MIN_VALUE);
            if (message.isFinished() && status == 2) {
                this.state = 5;
                NetworkMgr networkMgr = this.listener;
                if (networkMgr != null) {
                    networkMgr.onLoginResult(this, 3, message);
                }
            }
        }
        if (this.listener != null) {
            this.listener.onG2SofMsg(this, message);
        }
    }

    /**
     * Sends only when the connection exists and its state is 3. The message gets a reserved
     * request id as its code; with no connection, another state or no free id it returns false and
     * reports result 11. MarketPrice and UnsubscribePrice requests also update the subscription
     * counts before sending.
     */
    public final boolean sendMessage(Message message, int code) {
        WebSocketConnection webSocketConnection = this.connection;
        boolean sent = false;
        if (webSocketConnection != null && webSocketConnection.state == 3) {
            Handle handle = allocateRequest(code, message.type);
            if (handle != null) {
                message.code = handle.handleValue;
                // Each distinct product in a MarketPrice request adds one to its MarketPrice
                // count, e.g. two subscriptions to P leave P at 2.
                if (message.type == MessageType.MarketPrice) {
                    for (String productId : (ArrayList<String>) parseProductIds(message)) {
                        j1_2 subscriptions = this.subscriptions;
                        MessageType messageType = message.type;
                        if (productId != null && productId.length() != 0 && messageType != MessageType.None) {
                            synchronized (((HashMap) subscriptions.g)) {
                                HashMap counts = (HashMap) ((HashMap) subscriptions.g).get(productId);
                                if (counts == null) {
                                    counts = new HashMap();
                                    ((HashMap) subscriptions.g).put(productId, counts);
                                }
                                Integer count = (Integer) counts.get(messageType);
                                if (count == null) {
                                    count = 0;
                                }
                                counts.put(messageType, Integer.valueOf(count.intValue() + 1));
                            }
                        }
                    }
                }
                boolean hasPayload = true;
                if (message.type == MessageType.UnsubscribePrice) {
                    ArrayList arrayList = new ArrayList();
                    // Example: with P at 2, an unsubscribe lowers it to 1 and drops P from the
                    // request; a second one removes the count and keeps P, so the server is asked
                    // to unsubscribe only when the last subscriber leaves. Products with no
                    // recorded count are kept.
                    for (String productId : (ArrayList<String>) parseProductIds(message)) {
                        j1_2 subscriptions = this.subscriptions;
                        MessageType messageType = message.type;
                        if (productId != null && productId.length() != 0) {
                            // only a type with a subscribe counterpart releases a subscription count
                            // The count was kept under the subscribe type (MarketPrice), so it is released under it.
                            MessageType counterpart = messageType.ordinal() != 33 ? MessageType.None : MessageType.MarketPrice;
                            if (messageType != MessageType.None && counterpart != MessageType.None) {
                                boolean released;
                                synchronized (((HashMap) subscriptions.g)) {
                                    HashMap counts = (HashMap) ((HashMap) subscriptions.g).get(productId);
                                    if (counts != null) {
                                        Integer count = (Integer) counts.get(counterpart);
                                        if (count != null) {
                                            int remaining = count.intValue() - 1;
                                            if (remaining > 0) {
                                                counts.put(counterpart, Integer.valueOf(remaining));
                                                released = false;
                                            } else {
                                                counts.remove(counterpart);
                                                released = true;
                                            }
                                        } else {
                                            released = true;
                                        }
                                        // Empty per-product maps are removed, so the outer map
                                        // holds only products with live counts.
                                        if (counts.size() == 0) {
                                            ((HashMap) subscriptions.g).remove(productId);
                                        }
                                    } else {
                                        released = true;
                                    }
                                }
                                if (!released) {
                                    continue;
                                }
                            }
                        }
                        arrayList.add(productId);
                    }
                    // productList is replaced with the filtered ids; if none remain, nothing is
                    // sent, yet the call still returns true and the reserved id stays in
                    // pendingRequests.
                    if (arrayList.size() > 0) {
                        JSONArray jSONArray = null;
                        if (arrayList.size() != 0) {
                            jSONArray = new JSONArray();
                            for (String productId : (ArrayList<String>) arrayList) {
                                JSONObject item = new JSONObject();
                                DateUtils.putString(item, "productID", productId);
                                jSONArray.put(item);
                            }
                        }
                        if (message.json == null) {
                            message.json = new JSONObject();
                        }
                        if (message.json != null) {
                            DateUtils.putJsonArray(message.json, "productList", jSONArray);
                        }
                    } else {
                        hasPayload = false;
                    }
                }
                if (hasPayload) {
                    String payload = serialize(message);
                    Logger.logInfo(this.logTag, "SendMessage: %s, %s", message.type.toString(), "");
                    this.connection.send(payload);
                }
                // true means an id was reserved and the message handled; the return value of
                // connection.send is not consulted.
                sent = true;
            }
        }
        if (!sent && this.listener != null) {
            this.listener.onLoginResult(this, 11, null);
        }
        return sent;
    }
}
