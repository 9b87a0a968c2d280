/*
 * Runs one client login session over a WebSocket connection and reports its outcome to a
 * NetworkMgr. When the connection opens, onStateChanged sends a login message, either the full
 * login token as it stands or a Verify JSON. It then moves state from 1 (idle) to 4 (login sent),
 * and to 2 once login completes. onMessageReceived decodes raw frames into receivedMessages, while
 * handleIncoming takes an already parsed JSONObject, turns it into ResponseData, updates the login
 * state, clears matched pendingRequests and forwards the data to the core's process queues.
 * Failures and kickouts go through disconnect, which resets the shared fields, and then through
 * notifyListener, which turns a SessionStatus into an event code for the app core.
 */
package app.session;

import androidx.activity.k_2;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.config.SessionState;

import app.flags.BitFlags;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.layout.DateUtils;

import app.util2.Logger;

import app.log.LogLevel;

import app.math.Conversions;

import app.model.ResponseData;

import app.quote3.NetworkMgr;

import org.json.JSONObject;

import app.common.ProcessQueues;
import app.common.UserPrefs;

import app.enums.AppSettingKey;
import app.enums.ConnectionState;

import app.session2.TaskRunner;

import app.text.StringUtils;

import websocket.ConnectionHandler;
import websocket.WebSocketConnection;

public final class ClientSession implements ConnectionHandler {
    public static final int DEFAULT_STATE = 0;

    public final int connectTimeoutMs = 15000;
    public WebSocketConnection connection = null;
    public NetworkMgr core = null;
    /**
     * Decoded UTF-8 text frames in arrival order; frames that decode to an empty string are never
     * added.
     */
    public final LinkedBlockingQueue receivedMessages = new LinkedBlockingQueue();
    /**
     * Maps a Long request id to a PendingRequest. An entry is removed when a response carrying
     * that positive REQ_ID arrives, and the whole map is cleared by disconnect; changes are
     * synchronized on the map itself.
     */
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public String protocolName = null;
    public String clientId = null;
    public String sessionKey = null;
    public String channel = "IH";
    public String language = "en";
    public String loginId = null;
    /**
     * When non-null this token is sent as the login message as it stands ("Full" mode), and only
     * LOGIN_RESPONSE completes login. When null ("Stream" mode) a Verify JSON is sent instead, and
     * the first ORDER or HOLDING message after open completes login.
     */
    public String fullLoginToken = null;
    public int attemptCount = 1;
    /**
     * 1 means idle, 4 means the socket is open and login was sent, and 2 means logged in.
     * disconnect passes through 5 and always ends at 1.
     */
    public int state = 1;
    /**
     * Base time for the latency logs. It is reset on open, on disconnect, and on each recognized
     * message while logged in.
     */
    public Date connectStartTime = DateUtils.now();
    public String channelOverride = null;
    public int lastRequestId = -1;
    public final int responseTimeoutMs = 30000;
    public Thread workerThread = null;
    public Timer heartbeatTimer = null;
    public boolean useJsonErrorMessage = true;

    public ClientSession() {
        new LinkedBlockingQueue<>();
        DateUtils.now();
        this.protocolName = "G2WS";
        String str = null;
        // The code picks the channel: 3 gives IH, 4 gives IA and 5 gives WS. Any other code leaves
        // str null, so channel falls back to IH.
        int code = BitFlags.ordinal(4);
        if (code != 3) {
            if (code == 4) {
                str = "IA";
            } else if (code == 5) {
                str = "WS";
            }
        } else {
            str = "IH";
        }
        this.channel = str != null ? str : "IH";
        // Starts the worker thread at construction; a later setWorkerRunning(true) does nothing
        // while this thread is set.
        setWorkerRunning(true);
    }

    @Override
    public final void onStateChanged(Object source, int eventId) {
        String string = "";
        // Events from any connection other than the current one are dropped, so a socket already
        // replaced or closed by disconnect cannot change this session.
        if (source != this.connection) {
            return;
        }
        SessionStatus status = SessionStatus.NONE;
        // event ids are 1-based
        switch (eventId - 1) {
            case 2:
                Logger.logInfo("a", "Connection Opened: [%s]", this.protocolName);
                // connectStartTime is reset here so that the "Login Success" latency is measured
                // from the moment the socket opened.
                state = 4;
                connectStartTime = DateUtils.now();
                String loginMessage = this.fullLoginToken;
                // Stream mode: the Verify command is built from the current loginId, channel and
                // language.
                if (loginMessage == null) {
                    JSONObject jSONObject = new JSONObject();
                    DateUtils.putString(jSONObject, "COMMAND", "Verify");
                    DateUtils.putString(jSONObject, "LOGIN_ID", loginId);
                    DateUtils.putString(jSONObject, "CHANNEL", channel);
                    DateUtils.putString(jSONObject, "LANG", language);
                    loginMessage = jSONObject.toString();
                }
                Logger.logInfo("a", "Send Login - mode[%s]", this.fullLoginToken != null ? "Full" : "Stream");
                this.connection.send(loginMessage);
                string = "";
                break;
            case 3:
            case 6:
                // Close or error tears down an established or logging-in session and notifies the
                // listener.
                if (state == 2 || state == 4) {
                    disconnect();
                    status = SessionStatus.ERR_DISCONNECT;
                    string = "Connection Disconnect/Error";
                }
                break;
            case 4:
                // A failed connect or a bad server config is torn down whatever the state; unlike
                // close or error, it is not limited to states 2 and 4.
                disconnect();
                status = SessionStatus.ERR_DISCONNECT;
                string = "Cannot Connect to Server!!!";
                break;
            case 5:
                disconnect();
                status = SessionStatus.ERR_DISCONNECT;
                string = "Invalid Server Config!!!";
                break;
            case 7:
                // Only the text is set and status stays NONE, so a send failure is neither logged
                // here nor reported.
                string = "Cannot send msg to server";
                break;
        }
        if (status != SessionStatus.NONE) {
            Logger.logInfo("a", "Resp Message: %s", string);
            notifyListener(status, string, null);
        }
    }

    @Override
    public final void onMessageReceived(WebSocketConnection conn, byte[] buffer, int bytesRead) {
        if (conn != this.connection) {
            return;
        }
        // An empty read is reported as ERR_INVALID_PACKET; notifyListener handles it in its
        // default branch, which logs out without raising an app event.
        if (buffer == null || bytesRead <= 0) {
            notifyListener(SessionStatus.ERR_INVALID_PACKET, "Zero Byte Received", null);
            return;
        }
        String str = new String(buffer, Charset.forName("UTF-8"));
        if (!StringUtils.isEmpty(str)) {
            this.receivedMessages.add(str);
        }
    }

    /**
     * Returns null for a null or invalid object. The command comes from "Command", or from
     * "COMMAND" when that is empty. REQ_ID goes into errorCode and defaults to Integer.MIN_VALUE
     * when absent. Msg_ID, ERROR_CODE, ERROR_MESSAGE and SysCode go to message, subtitle, footer
     * and title. enabled is true only for a STATUS of OK in any case, and visible only when a
     * RESULT key exists.
     */
    public final ResponseData parseResponse(JSONObject json) {
        if (json != null && DateUtils.isValid(json)) {
            String lowerCommand = DateUtils.getString(json, "Command");
            String upperCommand = DateUtils.getString(json, "COMMAND");
            String commandName = StringUtils.isEmpty(lowerCommand) ? upperCommand : lowerCommand;
            String status = DateUtils.getString(json, "STATUS");
            int requestId = DateUtils.getInt(json, "REQ_ID", Integer.MIN_VALUE);
            ResponseData responseData = new ResponseData(commandName);
            responseData.json = json;
            responseData.errorCode = requestId;
            responseData.message = DateUtils.getString(json, "Msg_ID");
            DateUtils.getString(json, "SESSION_KEY");
            responseData.enabled = status != null && status.equalsIgnoreCase("OK");
            responseData.visible = DateUtils.hasKey(json, "RESULT");
            DateUtils.now();
            responseData.subtitle = DateUtils.getString(json, "ERROR_CODE");
            responseData.footer = this.useJsonErrorMessage ? DateUtils.getString(json, "ERROR_MESSAGE") : DateUtils.getString(json, "ERROR_MESSAGE");
            responseData.title = DateUtils.getString(json, "SysCode");
            return responseData;
        }
        return null;
    }

    /**
     * Starting does nothing while a thread is set. Stopping interrupts the thread and clears the
     * field, so the next start creates a new thread.
     */
    public final void setWorkerRunning(boolean running) {
        if (running) {
            if (this.workerThread != null) {
                return;
            }
            Thread thread = new Thread(new k_2(6, this));
            this.workerThread = thread;
            thread.start();
            return;
        }
        Thread thread2 = this.workerThread;
        if (thread2 != null) {
            thread2.interrupt();
            this.workerThread = null;
        }
    }

    /**
     * Starting schedules the task at once and then every 1000 ms. A cancelled Timer cannot be
     * scheduled again, so stopping nulls the field and the next start builds a new Timer.
     */
    public final void setHeartbeatRunning(boolean running) {
        if (running) {
            if (this.heartbeatTimer != null) {
                return;
            }
            Timer timer = new Timer();
            this.heartbeatTimer = timer;
            timer.schedule(new TaskRunner(2, this), 0L, 1000L);
            return;
        }
        Timer timer2 = this.heartbeatTimer;
        if (timer2 != null) {
            timer2.cancel();
            this.heartbeatTimer.purge();
            this.heartbeatTimer = null;
        }
    }

    /**
     * A Logout is sent only while logged in (state 2) with a non-empty loginId, and before loginId
     * is cleared below. Pending requests and credentials are then dropped. The connection's
     * handler is cleared before close, the heartbeat is stopped, and state ends at 1.
     */
    public final void disconnect() {
        if (this.connection != null && state == 2 && !StringUtils.isEmpty(loginId)) {
            Logger.logDebug("a", "Send Logout");
            WebSocketConnection connection = this.connection;
            String str = this.loginId;
            JSONObject jSONObject = new JSONObject();
            DateUtils.putString(jSONObject, "COMMAND", "Logout");
            DateUtils.putString(jSONObject, "LOGIN_ID", str);
            DateUtils.putString(jSONObject, "CHANNEL", channel);
            DateUtils.putString(jSONObject, "LANG", language);
            connection.send(jSONObject.toString());
        }
        synchronized (this.pendingRequests) {
            if (this.pendingRequests.size() > 0) {
                this.pendingRequests.clear();
            }
        }
        state = 5;
        connectStartTime = DateUtils.now();
        this.loginId = null;
        this.sessionKey = null;
        this.clientId = null;
        this.fullLoginToken = null;
        WebSocketConnection connection2 = this.connection;
        if (connection2 != null) {
            connection2.handler = null;
            connection2.close();
            this.connection = null;
        }
        setHeartbeatRunning(false);
        state = 1;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        setHeartbeatRunning(false);
        setWorkerRunning(false);
    }

    /**
     * Does nothing without a core. The text is data.footer when data is given, else msg, else "".
     * Mapping: LOGIN_SUCCESS gives 4, but only when the trade request status is Send, and
     * otherwise nothing. LOGIN_OTP_NEED gives 14, LOGIN_FAIL 25 and ERR_KICKOUT 41. ERR_DISCONNECT
     * and ERR_TIMEOUT_RECV give 17, and any other status 1. For example, ERR_KICKOUT calls
     * logoutG2WebSocket and then notifyEvent(41, footer, subtitle).
     */
    public final void notifyListener(SessionStatus status, String msg, ResponseData data) {
        NetworkMgr networkMgr = this.core;
        if (networkMgr == null) {
            return;
        }
        String resolvedMessage = data != null ? data.footer : msg != null ? msg : "";
        String sysCode = data != null ? data.subtitle : "";
        boolean shouldLogout = false;
        // This local shadows the field and holds the event code; code 1 means that no event is
        // raised.
        int state = 1;
        switch (status) {
            case LOGIN_SUCCESS:
                if (networkMgr.stateHolder.tradeReqStatus == ConnectionState.Send) {
                    networkMgr.appCore.tertiaryQueue.handleMessage(data);
                    Logger.logInfoVerbose("NetworkMgr", "*** Login G2WS Success ***");
                    JSONObject jSONObject = new JSONObject();
                    // After a login success an empty ORDER_TICKET_DATA_REQUEST is sent at once,
                    // followed by a local info query if showOrderTicket is set.
                    ResponseData responseData = new ResponseData("ORDER_TICKET_DATA_REQUEST");
                    responseData.json = jSONObject;
                    networkMgr.sendJsonRequest(responseData, null);
                    if (networkMgr.settings.showOrderTicket) {
                        networkMgr.sendLocalInfoQuery();
                    }
                    networkMgr.stateHolder.setTradeConnStatus(ConnectionState.Connected);
                    SessionState stateHolder = networkMgr.stateHolder;
                    stateHolder.setTradeReqStatus(!stateHolder.offlineMode ? ConnectionState.ForceChgPW : ConnectionState.Connected);
                    state = 4;
                    break;
                }
                state = 1;
                break;
            case LOGIN_OTP_NEED:
                networkMgr.appCore.tertiaryQueue.handleMessage(data);
                networkMgr.stateHolder.branchCode = null;
                String mailAddress = networkMgr.stateHolder.mailAddress;
                UserPrefs.saveUserPrefs(mailAddress);
                networkMgr.stateHolder.setTradeReqStatus(ConnectionState.WaitOTP);
                state = 14;
                break;
            case LOGIN_FAIL:
                state = 25;
                shouldLogout = true;
                break;
            case ERR_KICKOUT:
                state = 41;
                shouldLogout = true;
                break;
            case ERR_DISCONNECT:
            case ERR_TIMEOUT_RECV:
                state = 17;
                shouldLogout = true;
                break;
            default:
                state = 1;
                shouldLogout = true;
                break;
        }
        // Logout runs before the app core is notified, so listeners see the session already logged
        // out.
        if (shouldLogout) {
            networkMgr.logoutG2WebSocket();
        }
        if (!(state == 1)) {
            AppCoreDelegate appCoreDelegate = networkMgr.appCore;
            if (appCoreDelegate != null) {
                appCoreDelegate.notifyEvent(state, resolvedMessage, sysCode);
            }
        }
    }

    /**
     * Does nothing once logged in. Success needs enabled, a RESULT object, and non-empty LOGIN_ID,
     * CLIENT_ID and SESSION_KEY read from the top-level object. Any other result disconnects and
     * reports LOGIN_FAIL. The one exception is ERROR_CODE OTP999, which reports LOGIN_OTP_NEED
     * with subtitle cleared, so the listener gets a null system code.
     */
    public final void handleLoginResponse(ResponseData data) {
        String loginId;
        String clientId;
        String sessionKey;
        if (state == 2) {
            return;
        }
        JSONObject jSONObject = data.getJson();
        if (!data.enabled || DateUtils.getJsonObject(jSONObject, "RESULT") == null) {
            loginId = null;
            clientId = null;
            sessionKey = null;
        } else {
            loginId = DateUtils.getString(jSONObject, "LOGIN_ID");
            clientId = DateUtils.getString(jSONObject, "CLIENT_ID");
            sessionKey = DateUtils.getString(jSONObject, "SESSION_KEY");
        }
        if (!StringUtils.isEmpty(loginId) && !StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(sessionKey)) {
            data.ready = true;
            this.loginId = loginId;
            this.clientId = clientId;
            this.sessionKey = sessionKey;
            this.state = 2;
            Logger.logInfo("a", "Login Success(Latency=%dms): Connected", DateUtils.millisSince(this.connectStartTime));
            notifyListener(SessionStatus.LOGIN_SUCCESS, null, data);
            return;
        }
        SessionStatus status = SessionStatus.LOGIN_FAIL;
        String subtitle = data.subtitle;
        // footer is taken before disconnect so the server's error text is still passed to the
        // listener.
        String footer = data.footer;
        data.ready = false;
        if (!StringUtils.isEmpty(subtitle) && subtitle.equals("OTP999")) {
            status = SessionStatus.LOGIN_OTP_NEED;
            data.subtitle = null;
        }
        disconnect();
        Logger.logInfo("a", "%s (Latency=%dms): Disconnected", status, DateUtils.millisSince(this.connectStartTime));
        notifyListener(status, footer, data);
    }

    /**
     * Routes on Msg_ID when that is non-null, else on the command name. A message that has neither
     * is logged as unknown and not forwarded.
     */
    public final void handleIncoming(JSONObject message) {
        ResponseData responseData2 = null;
        boolean recognized = false;
        // false only when the login response was handed to handleLoginResponse
        boolean continueRouting = true;
        try {
            responseData2 = parseResponse(message);
            recognized = responseData2 != null && (!StringUtils.isEmpty(responseData2.message) || !StringUtils.isEmpty(responseData2.name));
            if (recognized) {
                switch (responseData2.message != null ? responseData2.message : responseData2.name) {
                    case "LOGIN_RESPONSE":
                        // In Stream mode LOGIN_RESPONSE is not handled as a login and goes on
                        // through the general routing below.
                        if (this.fullLoginToken != null) {
                            handleLoginResponse(responseData2);
                            continueRouting = false;
                        }
                        break;
                    case "ORDER":
                    case "HOLDING":
                        // Stream-mode login finishes on the first ORDER or HOLDING message after
                        // open (state 4), and it reports LOGIN_SUCCESS only once.
                        if (this.fullLoginToken == null && this.state != 2 && this.state == 4) {
                            this.state = 2;
                            Logger.logInfo("a", "Login Success(Latency=%dms): Connected", DateUtils.millisSince(this.connectStartTime));
                            notifyListener(SessionStatus.LOGIN_SUCCESS, null, responseData2);
                        }
                        break;
                    case "HEARTBEAT":
                        Logger.logInfo("a", "Health Check, Time diff with local clock = %.3fs - ", DateUtils.secondsSince(Conversions.parseDate(8, DateUtils.getString(message, "HB_Time"), "MM/dd/yyyy HH:mm:sss")), message.toString());
                        break;
                    case "SYSMSG":
                        // System messages are acted on only while logged in; SysCode KO1
                        // disconnects and reports a kickout.
                        if (this.state != 2) {
                            break;
                        }
                        String title = responseData2.title;
                        if (title != null && title.equals("KO1")) {
                            disconnect();
                            notifyListener(SessionStatus.ERR_KICKOUT, responseData2.title, responseData2);
                        }
                        break;
                    case "ERROR":
                        // An ERROR before login counts as a login failure and tears the session
                        // down; after login it is only logged.
                        boolean loggedIn = this.state == 2;
                        Logger.logError("a", "Received ERROR response from Server%s", loggedIn ? "(Login)" : "");
                        if (!loggedIn) {
                            disconnect();
                            notifyListener(SessionStatus.LOGIN_FAIL, responseData2.footer, responseData2);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception exception) {
            // If parsing succeeded but routing threw, recognized is already true, so the parsed
            // data is still routed below.
            Object[] objArr = new Object[0];
            Logger.dispatchLog(LogLevel.Error, 2, "a", "Extract JSON Exception - ", objArr);
            exception.printStackTrace();
        }
        if (recognized) {
            if (this.state == 2) {
                // Any recognized message while logged in counts as activity and resets
                // connectStartTime.
                this.connectStartTime = DateUtils.now();
            }
            if (!continueRouting) {
                return;
            }
            String subtitle = responseData2.subtitle;
            // These ERROR_CODE values force a kickout in any state, and the return keeps the
            // message away from the core queues.
            if (!StringUtils.isEmpty(subtitle) && (subtitle.equals("SEE520") || subtitle.equals("SEE517") || subtitle.equals("SEE505") || subtitle.equals("SEE506"))) {
                disconnect();
                notifyListener(SessionStatus.ERR_KICKOUT, responseData2.footer, responseData2);
                return;
            }
            long errorCode = responseData2.errorCode;
            // Only positive REQ_IDs are matched with pending requests, and latency is measured
            // from the request's timestamp. Messages that match nothing but carry a Msg_ID are
            // logged as pushes.
            if (errorCode > 0 && this.pendingRequests.containsKey(Long.valueOf(errorCode))) {
                PendingRequest pendingRequest = (PendingRequest) this.pendingRequests.get(Long.valueOf(errorCode));
                Object[] objArr5 = new Object[3];
                objArr5[0] = responseData2.message == null ? "unknown" : responseData2.message;
                objArr5[1] = DateUtils.secondsSince(pendingRequest.timestamp);
                objArr5[2] = responseData2.toString();
                Logger.logInfo("a", "Resp Ok[%s] Latency = %.3fs - %s", objArr5);
                if (responseData2.errorCode != Integer.MIN_VALUE) {
                    long errorCode2 = responseData2.errorCode;
                    // The key is checked again under the lock because disconnect may clear the map
                    // in the meantime.
                    synchronized (this.pendingRequests) {
                        if (this.pendingRequests.containsKey(Long.valueOf(errorCode2))) {
                            this.pendingRequests.remove(Long.valueOf(errorCode2));
                        }
                    }
                }
            } else if (responseData2.message != null) {
                Logger.logInfo("a", "Recv Push[%s] >>> %s", responseData2.message, responseData2.toString());
            }
            NetworkMgr networkMgr = this.core;
            // Data is forwarded only while this object is the core's current webSocket, so a
            // session that was replaced cannot feed the queues.
            if (networkMgr != null && this == networkMgr.webSocket) {
                ProcessQueues processQueues = networkMgr.msgQueues;
                try {
                    processQueues.retryQueue.put(responseData2);
                    processQueues.dispatch(AppSettingKey.G2WSProcessQueue);
                } catch (InterruptedException exception3) {
                    exception3.printStackTrace();
                }
            }
        } else {
            Object[] objArr4 = new Object[1];
            objArr4[0] = message != null ? message.toString() : "";
            Logger.dispatchLog(LogLevel.Error, 2, "a", "Recv[UNKOWN] >>>> %s", objArr4);
        }
    }
}
