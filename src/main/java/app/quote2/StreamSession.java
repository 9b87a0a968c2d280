/*
 * Runs one quote-stream connection over a SocketClient. login connects, starts a receive thread
 * and a once-a-second health check, then sends a text login command; logout and reset tear all of
 * it down again. Replies come back through the ResponseCallback methods, which route by tag: the
 * heartbeat tag carries the quota reply, which is copied into the NetworkMgr's Allowance, and the
 * login tag carries the login agent's reply, which may trigger a second login with a session id.
 * Subscriptions go out as numbered text commands recorded in pendingRequests, and unsubscriptions
 * go through the registry, driven by the template map that configure fills. Fields are public and
 * are also handed to the health-check task, which receives this session.
 */
package app.quote2;

import androidx.activity.o_2;
import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import common.LineBuffer;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.ConnectionState;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.log.LogLevel;
import app.util2.Logger;
import app.math.Conversions;
import app.model3.Allowance;
import app.net.MessageWorker;
import app.net.SocketClient;
import app.quote3.NetworkMgr;
import app.quote3.WatchlistController;
import app.registry.MatchResult;
import v6.FrameReader;
import v6.ResponseCallback;
import app.text.StringUtils;
import timer.HeartbeatTimer;

/**
 * Implements ResponseCallback so the SocketClient made in connect can report replies, progress and
 * errors back here by tag.
 */
public final class StreamSession implements ResponseCallback {
    public static final int DEFAULT_FLAG = 0;
    public boolean active = true;
    /**
     * Maps fixed feed symbol codes to display aliases; it is locked on itself because
     * initSymbolMap rebuilds it in place.
     */
    public final HashMap<String, String> symbolAliases = new HashMap<>();
    /**
     * allowTrade and hasFree come from the optional seventh and eighth lines of a quota reply ("Y"
     * means true), and reset restores both to true.
     */
    public boolean allowTrade = true;
    public boolean hasFree = true;
    public final ArrayList<TimeRange> pendingRegs = new ArrayList<>();
    public final ArrayList<TimeRange> pendingUnregs = new ArrayList<>();
    public String lastError = null;
    public FrameReader statusListener = null;
    public final j1_2 registry = new j1_2(15);
    public String loginName = "";
    public int port = 0;
    /**
     * Protocol number given to the first constructor; the second constructor sets it to 0.
     */
    public int protocolVersion = 8;
    public NetworkMgr session;
    public String sessionKey = null;
    public String token = null;
    public String status = null;
    public String userId = null;
    public String password = null;
    public String ssoToken = null;
    public String clientTag = null;
    /** Address of the quota service that GalraTixThread polls while logged in (state 2). */
    public String galraTixUrl = null;
    /**
     * Connection state: 1 after reset and 3 once login has connected the socket; logout sends its
     * C3 message only in state 2.
     */
    public int state = 1;
    public final Hashtable<Integer, ArrayList<Integer>> templates = new Hashtable<>();
    public MessageWorker reader = null;
    public GalraTixThread workerThread = null;
    public SocketClient connection = null;
    public final Date createdAt = DateUtils.newDate();
    public final int timeoutSeconds = 30;
    /**
     * Subscription requests keyed by sequence number, filled by sendRegistration and emptied by
     * reset.
     */
    public final Hashtable<Integer, PendingRequest> pendingRequests = new Hashtable<>();
    public Timer healthTimer;
    /** Heartbeat timer LoginRetryTask gives a new CCOG stream; nothing starts it. */
    public HeartbeatTimer heartbeatTimer = null;
    /** Set by LoginRetryTask: true for the free (delayed) info stream, false for the CCOG stream. */
    public boolean isFreeStream = false;
    /** The CCOG stream's option (ScreenSettings.ccogStreamOption), set by LoginRetryTask. */
    public int infoStreamOption = 0;
    /**
     * Both tags start at Long.MIN_VALUE, and every callback returns early on that tag, so an id
     * that was never set can never match a reply.
     */
    public long heartbeatId = Long.MIN_VALUE;
    public long loginId = Long.MIN_VALUE;
    /**
     * Last request sequence number; sendRegistration keeps it between 1 and 255.
     */
    public int requestSeq = 0;
    /**
     * Quota figures from the last accepted quota reply: balance is allowance plus bonus, and limit
     * and used stay -1 until a reply sets them and again after reset.
     */
    public int balance = 0;
    public int limit = -1;
    public int used = -1;
    public int freeRemind1 = 0;
    public int freeRemind2 = 0;
    public Date lastUpdate = DateUtils.newDate();
    public int retryCount = 0;
    public String note = "";
    public Date lastLogin = null;
    public int loginState = 0;

    /**
     * Builds a session with a caller-chosen protocol and no client tag; the host string is kept in
     * loginName.
     */
    public StreamSession(int port, int protocal, String host) {
        initSymbolMap();
        this.clientTag = null;
        this.loginName = host;
        this.port = port;
        this.protocolVersion = protocal;
    }

    /**
     * Builds a session tagged "CCOG" with protocol 0.
     */
    public StreamSession(int port, String host) {
        initSymbolMap();
        this.clientTag = "CCOG";
        this.loginName = host;
        this.port = port;
        this.protocolVersion = 0;
    }

    /**
     * Clears and refills the alias map while holding its lock, so a reader that also locks the map
     * sees either the old set or the complete new one.
     */
    public final void initSymbolMap() {
        synchronized (this.symbolAliases) {
            this.symbolAliases.clear();
            this.symbolAliases.put("4261479169.HK", ".HSI");
            this.symbolAliases.put("837811.HK", "HSIc1");
            this.symbolAliases.put("4261479172.HK", ".HSCE");
            this.symbolAliases.put("837815.HK", "HCEIc1");
            this.symbolAliases.put("10030001.HK", "MAIN.HKG");
            this.symbolAliases.put("10030003.HK", "WRT.HKG");
        }
    }

    // loginType: 1 fixed password, 2 password, 3 encrypted password, 4 session id
    public final String buildLoginCommand(int loginType, String userName, String loginValue, String appVersion, String prodRangeId) {
        // Builds the login line, which begins with a line break. For type 3, user "u", value "x",
        // version "1.0" and no range id, it yields "\r\nuserid=u&epass=x&ver=1.0". Type 1 ignores
        // loginValue, and a type outside 1 to 4 adds no credential part at all.
        StringBuilder cmd = new StringBuilder();
        cmd.append("\r\nuserid=").append(userName);
        switch (loginType) {
            case 1:
                cmd.append("&password=PLACEHOLDER");
                break;
            case 2:
                cmd.append("&password=").append(loginValue);
                break;
            case 3:
                cmd.append("&epass=").append(loginValue);
                break;
            case 4:
                cmd.append("&sessionid=").append(loginValue);
                break;
        }
        // The range id part is added only when the id is non-null and non-empty.
        if (prodRangeId != null && prodRangeId.length() > 0) {
            cmd.append("&prodrangeid=").append(prodRangeId);
        }
        cmd.append("&ver=" + appVersion);
        return cmd.toString();
    }

    /**
     * Quota replies (heartbeatId) and login agent replies (loginId) arrive here; a reply with any
     * other tag is dropped.
     */
    @Override
    public final void onResponse(long tag, byte[] data) {
        if (tag == Long.MIN_VALUE) {
            return;
        }
        if (tag == this.heartbeatId) {
            if (data != null && data.length > 0) {
                String res = Conversions.decodeUtf8Range(data, 0, 0);
                // A reply of "-1" is treated as unreadable and falls through to status 10 below.
                if (!res.equals("-1")) {
                    String[] lines = res.split("\\r?\\n");
                    // The reply needs at least six lines: allowance, bonus, used, two free
                    // reminders and the daily limit; the seventh and eighth lines are optional Y
                    // flags.
                    if (lines != null && lines.length >= 6) {
                        // Integer.MIN_VALUE marks a parse failure for the four required numbers,
                        // while the two reminders fall back to 0 instead.
                        int allowQuota = Conversions.parseIntOrDefault(Integer.MIN_VALUE, lines[0], false);
                        int allowQuotaBonus = Conversions.parseIntOrDefault(Integer.MIN_VALUE, lines[1], false);
                        int usedQuota = Conversions.parseIntOrDefault(Integer.MIN_VALUE, lines[2], false);
                        int dailyLimit = Conversions.parseIntOrDefault(Integer.MIN_VALUE, lines[5], false);
                        int remainQuota1 = Conversions.parseIntOrDefault(0, lines[3], false);
                        int remainQuota2 = Conversions.parseIntOrDefault(0, lines[4], false);
                        // A negative allowance or bonus, or any unparsable required number,
                        // rejects the whole reply. For lines "100","20","5","0","3","200","Y" the
                        // session gets balance 120, used 5, reminders 0 and 3, limit 200,
                        // allowTrade true, and hasFree false because there is no eighth line.
                        if (allowQuota != Integer.MIN_VALUE && allowQuotaBonus != Integer.MIN_VALUE && allowQuota >= 0 && allowQuotaBonus >= 0
                                && usedQuota != Integer.MIN_VALUE && dailyLimit != Integer.MIN_VALUE) {
                            this.balance = allowQuota + allowQuotaBonus;
                            this.used = usedQuota;
                            // Negative reminders are clamped to 0.
                            this.freeRemind1 = remainQuota1 <= 0 ? 0 : remainQuota1;
                            this.freeRemind2 = remainQuota2 <= 0 ? 0 : remainQuota2;
                            this.limit = dailyLimit;
                            this.allowTrade = lines.length > 6 ? lines[6].equals("Y") : false;
                            boolean hasFreeFlag;
                            if (lines.length > 7) {
                                hasFreeFlag = lines[7].equals("Y");
                            } else {
                                hasFreeFlag = false;
                            }
                            this.hasFree = hasFreeFlag;
                            // Without a NetworkMgr the values stay on this session only, and no
                            // status is reported.
                            NetworkMgr networkMgr = this.session;
                            if (networkMgr != null) {
                                int newBalance = this.balance;
                                int newLimit = this.limit;
                                int newUsed = this.used;
                                int newRemind1 = this.freeRemind1;
                                int newRemind2 = this.freeRemind2;
                                boolean tradeFlag = this.allowTrade;
                                // Pushes the new values into the shared Allowance; each setting
                                // below is dispatched only when its value actually changes.
                                SessionState stateHolder = networkMgr.stateHolder;
                                stateHolder.showPrices = tradeFlag;
                                stateHolder.showVolume = hasFreeFlag;
                                stateHolder.quoteCache.setMaxCount(newBalance);
                                Allowance limitCache = networkMgr.stateHolder.quoteCache;
                                // The free and unlimited flags are recomputed only when the daily
                                // limit has changed. Free means both rawCount and maxCount are -1;
                                // unlimited means rawCount is set while maxCount is -1.
                                if (newLimit != limitCache.rawCount) {
                                    limitCache.rawCount = newLimit;
                                    limitCache.updateFreeTotal();
                                    boolean isFree;
                                    if (limitCache.rawCount == -1 && limitCache.maxCount == -1) {
                                        isFree = true;
                                    } else {
                                        isFree = false;
                                    }
                                    if (isFree != limitCache.isFree) {
                                        limitCache.isFree = isFree;
                                        limitCache.dispatch(AppSettingKey.IsFree);
                                    }
                                    boolean isUnlimited;
                                    if (limitCache.rawCount != -1 && limitCache.maxCount == -1) {
                                        isUnlimited = true;
                                    } else {
                                        isUnlimited = false;
                                    }
                                    if (isUnlimited != limitCache.isUnlimited) {
                                        limitCache.isUnlimited = isUnlimited;
                                        limitCache.dispatch(AppSettingKey.IsUnlimited);
                                    }
                                }
                                networkMgr.stateHolder.quoteCache.setUsedCount(newUsed);
                                Allowance remind1Cache = networkMgr.stateHolder.quoteCache;
                                if (newRemind1 != remind1Cache.freeRemind1) {
                                    remind1Cache.freeRemind1 = newRemind1;
                                    remind1Cache.dispatch(AppSettingKey.FreeRemind1);
                                }
                                Allowance remind2Cache = networkMgr.stateHolder.quoteCache;
                                if (newRemind2 != remind2Cache.freeRemind2) {
                                    remind2Cache.freeRemind2 = newRemind2;
                                    remind2Cache.dispatch(AppSettingKey.FreeRemind2);
                                }
                                // When the allowance can cover one more use, a non-zero
                                // chargeBudget is reset to 0 and DelayUsed is dispatched.
                                if (networkMgr.stateHolder.quoteCache.canUse(1)) {
                                    Allowance budgetCache = networkMgr.stateHolder.quoteCache;
                                    if (budgetCache.chargeBudget != 0) {
                                        budgetCache.chargeBudget = 0;
                                        budgetCache.dispatch(AppSettingKey.DelayUsed);
                                    }
                                }
                                // In connect mode 2 with a registered watchlist handler, the first
                                // accepted quota reply while the info connection is in Send
                                // completes the connect: the status becomes Connected, HK
                                // subscriptions are set up, and event 6 goes to the app core.
                                if (WatchlistController.isHandlerRegistered() && networkMgr.marketConfig.connectMode == 2) {
                                    SessionState connState = networkMgr.stateHolder;
                                    if (connState.infoConnStatus == ConnectionState.Send) {
                                        connState.setInfoConnStatus(ConnectionState.Connected);
                                        networkMgr.initHkSubscriptions();
                                        AppCoreDelegate appCoreDelegate = networkMgr.appCore;
                                        if (appCoreDelegate != null) {
                                            appCoreDelegate.notifyEvent(6, "", "");
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
            }
            // the quota reply could not be read
            NetworkMgr networkMgr = this.session;
            // Reached only when the reply was empty, "-1", too short or rejected, because accepted
            // replies return above.
            if (networkMgr != null) {
                networkMgr.onInfoStreamStatus(this, 10, "", null, null);
            }
        } else if (tag == this.loginId) {
            // Login agent replies go to handleLoginReply, which may start a second login.
            handleLoginReply(data);
        }
    }

    /**
     * A progress callback for the login tag counts as an empty login reply, so handleLoginReply
     * reports status 18 with the default code "10000"; the heartbeat tag is ignored here.
     */
    @Override
    public final void onProgress(long tag) {
        if (tag == Long.MIN_VALUE) {
            return;
        }
        if (tag != this.heartbeatId && tag == this.loginId) {
            handleLoginReply(null);
        }
    }

    /**
     * Same handling as onProgress: an error on the login tag is reported as a failed login.
     */
    @Override
    public final void onError(int errorCode, long tag, String msg) {
        if (tag == Long.MIN_VALUE) {
            return;
        }
        if (tag != this.heartbeatId && tag == this.loginId) {
            handleLoginReply(null);
        }
    }

    /**
     * Returns the session to idle. It stops the health timer and the worker thread, restores the
     * quota fields to their defaults, drops the socket, sets state 1, and empties the registry and
     * the pending requests. connect and logout both call it, so their callers need not call it
     * first.
     */
    public final void reset() {
        Timer timer = this.healthTimer;
        if (timer != null) {
            timer.cancel();
            this.healthTimer = null;
        }
        Thread galraTixThread = this.workerThread;
        if (galraTixThread != null && galraTixThread.isAlive()) {
            this.workerThread.interrupt();
        }
        this.workerThread = null;
        this.balance = 0;
        this.limit = -1;
        this.used = -1;
        this.freeRemind1 = 0;
        this.freeRemind2 = 0;
        this.allowTrade = true;
        this.hasFree = true;
        this.lastUpdate = DateUtils.newDate();
        this.retryCount = 0;
        SocketClient socketClient = this.connection;
        if (socketClient != null) {
            // Clearing the listener first unlinks this session from the client before the client
            // disconnects.
            socketClient.listener = null;
            socketClient.disconnect();
            this.connection = null;
        }
        this.status = "";
        this.state = 1;
        j1_2 table = this.registry;
        // The registry's g table holds nested Hashtables; under the outer table's lock, each inner
        // one is cleared before the outer one.
        synchronized ((Hashtable) table.g) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Hashtable) table.g).entrySet()) {
                ((Hashtable) entry.getValue()).clear();
            }
            ((Hashtable) table.g).clear();
        }
        this.pendingRequests.clear();
    }

    /**
     * Resets the session and builds a fresh, unconnected SocketClient with a 30-second timeout and
     * no host. reset always leaves connection null, so every call creates a new client, which
     * reports back to this session as its listener.
     */
    public final void connect() {
        reset();
        if (this.connection == null) {
            SocketClient socketClient = new SocketClient();
            socketClient.state = 1;
            socketClient.input = null;
            socketClient.output = null;
            socketClient.host = "";
            socketClient.port = -1;
            socketClient.timeout = 30000;
            socketClient.running = false;
            socketClient.receiveThread = null;
            socketClient.pending = new ArrayList<>();
            socketClient.config = new LineBuffer();
            this.connection = socketClient;
            socketClient.listener = this;
        }
    }

    /**
     * Sends the C3 logout message only when logged in (state 2), then resets in every case.
     */
    public final void logout() {
        if (this.connection != null && this.state == 2) {
            String msg = String.format(Locale.US, "%s=1%s", "C3", "\r\n");
            this.connection.send(msg);
        }
        reset();
    }

    /**
     * Connects and sends the login command, returning true only if the command was sent. It needs
     * a non-empty user, value, version and host and a port from 1 to 65534; otherwise nothing
     * happens and false is returned. The reply arrives later through the callbacks.
     */
    public final boolean login(int loginType, String userName, String loginValue, String appVersion, String prodRangeId) {
        boolean success = false;
        if (!StringUtils.isNullOrEmpty(userName) && !StringUtils.isNullOrEmpty(loginValue) && !StringUtils.isNullOrEmpty(appVersion) && !StringUtils.isNullOrEmpty(this.loginName)) {
            int currentPort = this.port;
            if (currentPort > 0 && currentPort < 65535) {
                try {
                    Locale locale = Locale.US;
                    Logger.logInfo("d", String.format(locale, "LoginInfoStream[user: %s] - %s:%d", userName, this.loginName, currentPort));
                    // connect resets first, so an earlier connection and its timer are dropped
                    // before the new attempt.
                    connect();
                    this.userId = userName;
                    if (loginType - 1 != 3) {
                        this.sessionKey = null;
                        this.token = null;
                    } else {
                        this.sessionKey = loginValue;
                    }
                    this.sessionKey = loginType == 4 ? loginValue : null;
                    SocketClient socketClient = this.connection;
                    String host = this.loginName;
                    int hostPort = this.port;
                    int timeout = this.timeoutSeconds * 1000;
                    socketClient.host = host;
                    socketClient.port = hostPort;
                    socketClient.timeout = timeout;
                    boolean isConnected = true;
                    try {
                        socketClient.state = 1;
                        socketClient.pending.clear();
                        isConnected = true & socketClient.connect();
                        isConnected = socketClient.openStreams() & isConnected;
                    } catch (Exception e) {
                        e.printStackTrace();
                        socketClient.disconnect();
                    }
                    // State 3 marks a connected socket on which the login command is about to be
                    // sent.
                    if (isConnected) {
                        this.state = 3;
                        SocketClient client = this.connection;
                        // Any old receive thread is interrupted and replaced by a new
                        // MessageWorker before the login is sent, so there is a reader for the
                        // reply.
                        if (client.isConnected()) {
                            Thread receiveThread = client.receiveThread;
                            if (receiveThread != null && receiveThread.isAlive()) {
                                client.receiveThread.interrupt();
                            }
                            client.receiveThread = null;
                            (client.receiveThread = new MessageWorker(client, "tcpRecv32Thread", 0)).start();
                        }
                        String cmd = buildLoginCommand(loginType, userName, loginValue, appVersion, prodRangeId);
                        success = this.connection.send(cmd + "\r\n");
                        // The health check restarts from scratch: any old timer is cancelled, and
                        // the new one runs HealthCheckTask at once and then every second.
                        Timer timer = this.healthTimer;
                        if (timer != null) {
                            timer.cancel();
                            this.healthTimer = null;
                        }
                        this.healthTimer = new Timer("StreamHealthCheck");
                        this.healthTimer.schedule(new HealthCheckTask(this, this), 0L, 1000L);
                        // createdAt is set to now, marking the start of this login attempt.
                        DateUtils.copyDate(this.createdAt, DateUtils.now(), false);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // A failed attempt forgets the user and the session key.
                if (!success) {
                    this.userId = null;
                    this.sessionKey = null;
                }
            }
        }
        return success;
    }

    public final void handleLoginReply(byte[] replyBytes) {
        boolean failed = true;
        String reLogInLinestext = "10000";
        if (replyBytes != null && replyBytes.length > 0) {
            Object[] logArgs = new Object[1];
            String replyText = Conversions.decodeUtf8Range(replyBytes, 0, 0);
            logArgs[0] = replyText.length();
            Logger.dispatchLog(LogLevel.Verbose, 1, "d", "Login Agent: reply of %d chars", logArgs);
            if (!StringUtils.isNullOrEmpty(replyText)) {
                String[] lines = replyText.split("\\r?\\n");
                // With fewer than two lines the default code is kept.
                if (lines.length >= 2) {
                    if (!StringUtils.isNullOrEmpty(lines[0]) && lines[0].equals("1")) {
                        if (lines.length >= 4) {
                            String pwd = lines[1];
                            String user = lines[2];
                            String token = lines[3];
                            // A success reply with any empty field still counts as failed.
                            if (!StringUtils.isNullOrEmpty(user) && !StringUtils.isNullOrEmpty(pwd) && !StringUtils.isNullOrEmpty(token)) {
                                this.token = token;
                                failed = !login(4, user, pwd, this.password, this.ssoToken);
                            }
                        }
                    } else {
                        reLogInLinestext = lines[1];
                    }
                }
            }
        }
        if (failed) {
            this.token = null;
            this.password = null;
            this.ssoToken = null;
            NetworkMgr networkMgr = this.session;
            if (networkMgr != null) {
                networkMgr.onInfoStreamStatus(this, 18, reLogInLinestext, null, null);
            }
        }
    }

    /**
     * Subscribes one symbol, using command 14 with an exchange code and 13 without. An empty
     * symbol, or any of the three ints equal to Integer.MIN_VALUE, gives false.
     */
    public final boolean subscribe(String symbol, int productType, int dataType, int requestType, boolean hasExchangeCode) {
        int command;
        if (!StringUtils.isNullOrEmpty(symbol) && productType != Integer.MIN_VALUE && dataType != Integer.MIN_VALUE && requestType != Integer.MIN_VALUE) {
            if (hasExchangeCode) {
                command = 14;
            } else {
                command = 13;
            }
            if (!StringUtils.isNullOrEmpty(symbol)) {
                ArrayList<String> symbols = new ArrayList<>(Arrays.asList(symbol));
                return sendRegistration(command, symbols, dataType, requestType);
            }
            return false;
        }
        return false;
    }

    /**
     * List form of subscribe, using command 10 with an exchange code and 9 without; a null or
     * empty list returns false.
     */
    public final boolean subscribeList(ArrayList<String> symbols, int dataType, int requestType, boolean hasExchangeCode) {
        int command;
        if (symbols != null && symbols.size() != 0 && dataType != Integer.MIN_VALUE && requestType != Integer.MIN_VALUE) {
            if (hasExchangeCode) {
                command = 10;
            } else {
                command = 9;
            }
            return sendRegistration(command, symbols, dataType, requestType);
        }
        return false;
    }

    /**
     * Records a PendingRequest under a new sequence number and sends the symbols as one or more
     * command lines of up to 100 symbols each. Returns true only when at least one line was built
     * and every line was sent on a connected socket.
     */
    public final boolean sendRegistration(int command, ArrayList<String> symbols, int requestType, int dataType) {
        int idx;
        boolean success = false;
        if (symbols != null && symbols.size() > 0) {
            // The sequence is bumped under the session lock and wraps back to 1 past 255, so 255
            // is followed by 1 and 0 is never used.
            synchronized (this) {
                int next = this.requestSeq + 1;
                this.requestSeq = next;
                if (next > 255 || next < 1) {
                    this.requestSeq = 1;
                }
                idx = this.requestSeq;
            }
            int listCount = symbols.size();
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.limit = dataType;
            pendingRequest.cost = requestType;
            pendingRequest.command = command;
            pendingRequest.count = listCount;
            // The request stays stored even if no line is sent below.
            this.pendingRequests.put(Integer.valueOf(idx), pendingRequest);
            ArrayList<String> lines = new ArrayList<>();
            // Lines are built only for commands 9 to 14 and a positive third argument; otherwise
            // lines stays empty and false is returned.
            if (symbols.size() > 0 && requestType > 0 && (command == 9 || command == 10 || command == 11 || command == 12 || command == 13 || command == 14)) {
                int remain = symbols.size();
                int offset = 0;
                while (true) {
                    // All chunks of up to 100 symbols share one sequence number, so 250 symbols
                    // give lines of 100, 100 and 50, with the symbols in each line joined by ";".
                    int maxChunk = Math.min(100, remain);
                    int end;
                    ArrayList<String> chunk = new ArrayList<>(symbols.subList(offset, end = offset + maxChunk));
                    remain -= maxChunk;
                    String joinedText = Conversions.join(";", chunk);
                    // Commands 13 and 14 carry an extra fixed number between the symbols and the
                    // final value; the other commands use a plain comma.
                    String comma = command != 13 && command != 14 ? "," : String.format(Locale.US, ",%d,", Integer.valueOf(1385));
                    lines.add(String.format(Locale.US, "%s,%d=%s%s%d", o_2.commandName(command), Integer.valueOf(idx), joinedText, comma, Integer.valueOf(requestType)));
                    if (remain <= 0) {
                        break;
                    }
                    offset = end;
                }
            }
            if (lines.size() > 0) {
                success = true;
                // Every line is attempted; success turns false at the first failed send or
                // whenever the connection is missing or closed.
                for (String line : lines) {
                    Logger.logDebug("d", ">>>>>>>>>>>[regStr] " + line);
                    SocketClient socketClient = this.connection;
                    success &= socketClient != null && socketClient.isConnected() && this.connection.send(line + "\r\n");
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Rebuilds the template map from lines like "TEMPLATE_<n>,<id>". Lines starting with NUM,
     * malformed lines and non-positive numbers are skipped, and duplicate ids per template are
     * kept once. Null or empty input leaves the old map untouched.
     * The text is the info server's STS template (SessionState.logPath, which
     * AppConfigLoader.loadTemplateIfEmpty fills; the bundled def_template without a download).
     */
    public final void configure(String summary) {
        // The map is cleared only after the empty check, so text that is non-empty but has no
        // valid line leaves the map empty.
        if (summary == null || summary.length() <= 0) {
            return;
        }
        Hashtable<Integer, ArrayList<Integer>> temp = this.templates;
        temp.clear();
        for (String line : summary.split("\\r?\\n")) {
            if (line != null && line.length() > 0 && !line.startsWith("NUM")) {
                String[] param = line.split(",");
                if (param.length == 2 && param[0].startsWith("TEMPLATE_")) {
                    // substring(9) drops the "TEMPLATE_" prefix, so "TEMPLATE_3,17" adds 17 to
                    // template 3's list; a non-number parses as 0 and is skipped.
                    Integer idx = Conversions.parseIntOrDefault(0, param[0].substring(9).trim(), false);
                    Integer pIdsIdx = Conversions.parseIntOrDefault(0, param[1].trim(), false);
                    if (idx.intValue() > 0 && pIdsIdx.intValue() > 0) {
                        if (temp.containsKey(idx)) {
                            ArrayList<Integer> intList = temp.get(idx);
                            if (!intList.contains(pIdsIdx)) {
                                intList.add(pIdsIdx);
                            }
                        } else {
                            ArrayList<Integer> intList2 = new ArrayList<>();
                            intList2.add(pIdsIdx);
                            temp.put(idx, intList2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one C2 message for a comma-separated id list. The registry is updated and the message
     * sent only while a connection object exists.
     */
    public final void sendUnregister(String prodRangeIds) {
        String msg = String.format(Locale.US, "%s=%s", "C2", prodRangeIds);
        SocketClient socketClient = this.connection;
        if (socketClient != null) {
            this.registry.unregister(prodRangeIds);
            Logger.logDebug("d", ">>>>>>>>>>>[unregStr] " + msg);
            this.connection.send(msg + "\r\n");
        }
    }

    /**
     * For each given range id, releases the template's ids in the registry. Where the result has
     * strictMode set, the id is gathered for one combined C2 message; otherwise the returned ids
     * are sent as command-6 lines of up to 500. A missing or empty template does nothing.
     */
    public final void unregisterTemplate(int idx, ArrayList<String> templateProdRangeIds) {
        ArrayList<Integer> templates = this.templates.get(Integer.valueOf(idx));
        if (templateProdRangeIds.size() > 0 && templates != null && templates.size() > 0) {
            ArrayList<String> unregIds = new ArrayList<>();
            for (String prodRangeId : templateProdRangeIds) {
                MatchResult s = this.registry.release(prodRangeId, templates);
                if (!s.strictMode) {
                    ArrayList<Integer> tIds = (ArrayList<Integer>) s.domain;
                    if (tIds.size() > 0) {
                        ArrayList<String> lines = buildLines(6, prodRangeId, tIds);
                        for (String regStr : lines) {
                            SocketClient socketClient = this.connection;
                            if (socketClient != null) {
                                Logger.logDebug("d", ">>>>>>>>>>>[unregStr] " + regStr);
                                this.connection.send(regStr + "\r\n");
                            }
                        }
                    }
                } else {
                    unregIds.add(prodRangeId);
                }
            }
            if (unregIds.size() > 0 && unregIds.size() > 0) {
                String ids = Conversions.join(",", unregIds);
                sendUnregister(ids);
            }
        }
    }

    /**
     * Single-id form of unregisterTemplate: a strictMode result sends C2 for the id, and otherwise
     * the returned ids go out as command-6 lines.
     */
    public final void unregisterSymbol(String prodRangeId, ArrayList<Integer> tIds) {
        if (prodRangeId.length() > 0 && tIds.size() > 0) {
            MatchResult s = this.registry.release(prodRangeId, tIds);
            if (s.strictMode) {
                sendUnregister(prodRangeId);
            } else {
                ArrayList<Integer> tIds2 = (ArrayList<Integer>) s.domain;
                if (tIds2.size() > 0) {
                    ArrayList<String> lines = buildLines(6, prodRangeId, tIds2);
                    for (String regStr : lines) {
                        SocketClient socketClient = this.connection;
                        if (socketClient != null) {
                            Logger.logDebug("d", ">>>>>>>>>>>[unregStr] " + regStr);
                            this.connection.send(regStr + "\r\n");
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the ids into lines of at most 500, each written as the command name, "=", the range
     * id and then ",id" per id; 1200 ids give lines of 500, 500 and 200. A null or empty input, or
     * a command for which BitFlags.matches(command, 4) holds, yields an empty list.
     */
    public static ArrayList<String> buildLines(int command, String prodRangeId, ArrayList<Integer> tIds) {
        int width;
        ArrayList<String> lines = new ArrayList<>();
        if (prodRangeId != null && prodRangeId.length() > 0 && tIds != null && tIds.size() > 0 && !BitFlags.matches(command, 4)) {
            int offset = 0;
            int remain = tIds.size();
            do {
                width = Math.min(500, remain);
                StringBuilder regStrBuffer = new StringBuilder();
                regStrBuffer.append(String.format(Locale.US, "%s=%s", o_2.commandName(command), prodRangeId));
                int idx = offset;
                while (true) {
                    int idx2 = width + offset;
                    if (idx < idx2) {
                        regStrBuffer.append(",".concat(String.valueOf(tIds.get(idx))));
                        idx++;
                    } else {
                        lines.add(regStrBuffer.toString());
                        remain -= width;
                        offset += width;
                        break;
                    }
                }
            } while (remain > 0);
        }
        return lines;
    }
}
