/*
 * Runs one trading session: login, a long-lived stream connection, and encrypted trade messages.
 * sendLogin packs the login parameters, encrypts them with the RSA public key chosen by configure,
 * and sends a fresh DESede key with them; handleLoginResponse decrypts the reply with that key
 * and, on success, stores sessionKey and encryptKey and sets loginState to 4. Only then can
 * sendLoginStream open the StreamReader with its health timer, and sendMessage serialize and
 * encrypt TradeMessages. Every post is recorded in pendingRequests by request id; onResponse and
 * onError look the id up and route it to the login, verify or message handler, which report
 * integer codes to listener. logout and disconnectStream reset the shared state, and lock guards
 * the stream fields.
 */
package app.session2;

import android.util.Base64;
import android.util.SparseArray;

import androidx.activity.o_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import common.Global;

import app.flags.BitFlags;

import app.layout.DateUtils;

import app.log.LogLevel;

import app.util2.Logger;

import app.math.Conversions;
import app.math.EscapeTable;

import app.trade.message.ActionType;
import app.trade.message.ControlChars;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;

import v6.FrameReader;
import v6.ResponseCallback;

import app.quote3.NetworkMgr;

import app.text.StringUtils;

/*
 * Handles login, the login stream and encrypted trade messages of one session.
 */
public final class LoginSession implements ResponseCallback {

    /**
     * Requests in flight, keyed by the id that post returned. onError removes an entry after
     * handling it, and logout clears them all. putRequest also locks the map itself, so its
     * check-then-update is atomic against other putRequest calls.
     */
    public final ConcurrentHashMap<Long, PendingRequest> pendingRequests = new ConcurrentHashMap();
    /**
     * Receives onTradeResponse codes and onG2Response messages. Every notification checks for
     * null, so while this is null all results are dropped silently.
     */
    public NetworkMgr listener = null;
    public String appName = null;
    public String appVersion = null;
    public String osVersion = null;
    public String brand = null;
    /**
     * Integer.MIN_VALUE and NaN mean unset. Unless all three values are set and positive, the
     * login remark reports "UnknownSize".
     */
    public int screenWidth = Integer.MIN_VALUE, screenHeight = Integer.MIN_VALUE;
    public double screenSize = Double.NaN;
    /**
     * Used for both the login post and sendMessage posts. sendLogin replaces it and logout drops
     * it, so responses to an older instance no longer reach this session.
     */
    public FrameReader connection = null;
    public StreamReader streamConnection = null;
    /**
     * loginType picks the RSA key in configure, the login reply decoding and the OTP tag.
     * channelType and languageType become the codes from channelCode and languageCode.
     */
    public int loginType = 1, channelType = 1, languageType = 2;
    /**
     * After a successful login, encryptKey is sessionKey followed by loginId. It is the password
     * that encryptParam and readStreamPayload pass to the PBE helpers. logout sets these strings
     * to empty.
     */
    public String ipAddress = null, loginId = null, userId = null, sessionKey = null, encryptKey = null, publicKeyText = null;
    /**
     * A new DESede key for each sendLogin. Its encoded bytes travel inside the RSA-encrypted
     * parameters, and the login reply is decrypted with it. sendMessage refuses to send while it
     * is null.
     */
    public SecretKey desKey = null;
    /**
     * Passed as the final argument to Logger's PBE encrypt and decrypt helpers, not to any
     * connection.
     */
    public final int defaultTimeout = 1000;
    /**
     * Sequence of the login in progress; Integer.MIN_VALUE after logout.
     */
    public int loginSeq = Integer.MIN_VALUE;
    /**
     * Id of the current stream post. onError compares ids with it to tell stream failures (code
     * 15) from others (16). It is Long.MIN_VALUE while no stream is open.
     */
    public long loginRequestId = Long.MIN_VALUE;
    /**
     * Gates behaviour: sendLogin first logs out unless this is 1, sendLoginStream needs 4, and
     * handleFixResponse notifies only at 4.
     */
    public int loginState = 1;
    //--1.Init 3.LoginSend 4.Logined
    public int streamState = 1;
    //--1.Init 3.StreamSent
    public int loginTimeout = 30;
    /**
     * A timeout argument of zero or less falls back to 30.
     */
    public int streamTimeout = 30;
    /**
     * Set to 60 when login succeeds; reset to Integer.MIN_VALUE by logout.
     */
    public int sessionTimeout = Integer.MIN_VALUE;
    /**
     * Both constants are Integer.MIN_VALUE. When handleVerifyResponse passes them to
     * sendLoginStream, rebuildSeq is not positive and is left out, and the timeout falls back to
     * 30.
     */
    public final int verifySeq = Integer.MIN_VALUE;
    public final int verifyTimeout = Integer.MIN_VALUE;
    /**
     * Recreated by each sendLoginStream to run TaskRunner every 1000 ms with no initial delay. The
     * previous timer is cancelled first, so only one health task runs.
     */
    public Timer healthTimer;
    /**
     * Set at construction; cleared when a stream is opened or torn down.
     */
    public Date lastActivity = null;
    /**
     * Started by onProgress; stopped only by setting its stopped flag, never by interrupting it.
     */
    public ReceiveQueueThread streamThread = null;
    /**
     * sendLoginStream and disconnectStream hold this, so streamConnection, streamThread,
     * loginRequestId and streamState always change together.
     */
    public final Object lock = new Object();
    /**
     * None of these paths is set in this class. If messagePath is empty, sendMessage returns false
     * without notifying the listener.
     */
    public String loginPath = null;
    public String streamPath = null;
    public String messagePath = null;

    //region ====[CONSTRUCTOR & INITIALIZE]====

    public LoginSession(int loginType) {
        // configure runs with channel type 4 and language type 2, so channelCode gives "IH" and
        // languageCode falls back to "en" until the caller reconfigures.
        lastActivity = DateUtils.now();
        configure(loginType, 4, 2);
    }
    //endregion

    //region ====[STATIC TOOL FUNCITON]====

    public static String languageCode(int languageType) {
        // Any languageType other than 3, 4 or 5, including the constructor's 2, yields "en".
        String lang = "en";
        switch (languageType) {
            case 3:
                lang = "tw";
                break;
            case 4:
                lang = "cn";
                break;
            case 5:
                lang = "vn";
                break;
        }
        return StringUtils.isEmpty(lang) ? "" : lang;
    }

    //endregion

    public static int mapErrorCode(TradeMessage msg) {
        // Maps a reply to the integer codes the listener receives, 1 by default. A null message or
        // null rawData gives 9. A Disconnect message is decided by SM_SYSTEM_CODE. Any other
        // message is decided by its note, then by SYS_CODE in the DEFAULT record. For example,
        // note "SEE509" gives 18, and an unknown note with SYS_CODE " KO3 " (trimmed to "KO3")
        // gives 13.
        int errCode = 1;
        if (msg == null || msg.rawData == null) {
            errCode = 9;
        } else if (msg.type == ActionType.Disconnect) {
            FieldMap record = msg.findFirstRecord(MessageType.DEFAULT);
            // A missing record or field, an empty value, or any value other than "KO1" gives 8.
            if (record == null || !record.containsField(TradeFieldTag.SM_SYSTEM_CODE)) {
                errCode = 8;
            } else {
                String tempStr = record.getTrimmedString(TradeFieldTag.SM_SYSTEM_CODE);
                if (StringUtils.isEmpty(tempStr)) {
                    errCode = 8;
                } else {
                    switch (tempStr) {
                        case "KO1":
                            errCode = 17;
                            break;
                        default:
                            errCode = 8;
                    }
                }
            }
        } else {
            // A null note is replaced by "" because a Java switch on a null String throws a
            // NullPointerException.
            String noteCode = StringUtils.isEmpty(msg.note) ? "" : msg.note;
            switch (noteCode) {
                case "CMM501":
                case "CMM507":
                    errCode = 1;
                    break;
                case "SEE520":
                    errCode = 17;
                    break;
                case "SEE506":
                case "SEE505":
                case "SEE517":
                    errCode = 8;
                    break;
                case "SEE509":
                    errCode = 18;
                    break;
                case "SEW002":
                    errCode = 11;
                    break;
                case "SEE502":
                    errCode = 10;
                    break;
                default:
                    // If the note matches none of the listed codes, SYS_CODE decides: missing or
                    // empty gives 1, "KO1" gives 17, and every other value gives 13.
                    FieldMap record = msg.findFirstRecord(MessageType.DEFAULT);
                    if (record == null || !record.containsField(TradeFieldTag.SYS_CODE)) {
                        errCode = 1;
                    } else {
                        String tempStr = record.getTrimmedString(TradeFieldTag.SYS_CODE);
                        if (StringUtils.isEmpty(tempStr)) {
                            errCode = 1;
                        } else {
                            switch (tempStr) {
                                case "KO1":
                                    errCode = 17;
                                    break;
                                case "KO3":
                                default:
                                    errCode = 13;
                            }
                        }
                    }
            }
        }
        return errCode;
    }

    @Override
    public void onError(int result, long requestId, String message) {
        // First reports a code for the failure kind, then routes the failed pending request to its
        // handler with success false. isMain becomes true only for -1001; passed on as
        // isSocketState, it stops handleFixResponse from reporting a second code.
        int errCode = 1;
        boolean isMain = false;
        switch (result) {
            // A -1001 failure on the stream request gives 15; on any other request it gives 16.
            // Either is reported at once.
            case -1001:
                isMain = true;
                if (requestId == loginRequestId) {
                    errCode = 15;
                } else {
                    errCode = 16;
                }
                if (errCode != 1 && listener != null) {
                    listener.onTradeResponse(errCode, null);
                }
                break;
            case 600:
            case 601:
            case 602:
                // A 601 tears the stream down before reporting 14, so onProgress cannot start a
                // receive thread on the dead stream.
                if (result == 600) {
                    errCode = 8;
                } else if (result == 601) {
                    disconnectStream();
                    errCode = 14;
                } else {
                    errCode = 9;
                }
                if (listener != null) {
                    listener.onTradeResponse(errCode, null);
                }
                break;
            case 700:
                if (requestId == loginRequestId) {
                    errCode = 6;
                }
                break;
        }
        // The pending entry, if any, is routed by BitFlags.ordinal of the type that putRequest
        // stored. Listed ordinals other than the login one are ignored on failure.
        PendingRequest pending = findRequest(requestId);
        if (pending != null) {
            Logger.logInfo("c", "respReq: %s >>> [FAIL] %s", pending.state, message);
            switch (BitFlags.ordinal(pending.priority)) {
                //region ----Login----
                case 1:
                    // With no data, handleLoginResponse finds no payload, and its error mapping
                    // ends in code 5 for the listener.
                    handleLoginResponse(pending, false, null);
                    break;
                //endregion

                case 2:
                case 4:
                case 5:
                case 6:
                    break;

                //region ----Verify & Handle----
                default:
                    if (pending.state == ActionType.VerifySession) {
                        handleVerifyResponse(pending, false, null);
                    } else {
                        handleFixResponse(pending, false, null, isMain);
                    }
                    break;
                //endregion
            }
        }
        // The entry is removed after handling, so a late duplicate failure for the same id finds
        // nothing.
        if (requestId != Long.MIN_VALUE) {
            pendingRequests.remove(requestId);
        }
    }

    @Override
    public void onProgress(long requestId) {
        //region ----Start Heartbeat Stream Message Processor Thread----
        if (streamThread == null || streamThread.getState() == Thread.State.TERMINATED) {
            if (streamThread != null) {
                streamThread.stopped = true;
            }
            streamThread = null;
            streamThread = new ReceiveQueueThread(this, loginRequestId, streamConnection.pending);
            streamThread.start();
        }
        //endregion
    }

    @Override
    public void onResponse(long requestId, byte[] data) {
        //region ----Handle Trade Message----
        PendingRequest pending = findRequest(requestId);
        if (pending != null) {
            Logger.logInfo("c", "respReq: %s >>> [OK]", pending.state);
            switch (BitFlags.ordinal(pending.priority)) {
                case 1:
                    handleLoginResponse(pending, true, data);
                    break;
                case 2:
                    break;
                case 4:
                case 5:
                case 6:
                    readStreamPayload(data);
                    break;
                default:
                    if (pending.state == ActionType.VerifySession) {
                        handleVerifyResponse(pending, true, data);
                    } else {
                        handleFixResponse(pending, true, data, false);
                    }
                    break;
            }
        }
        //endregion
    }

    public void putRequest(long requestId, int seq, int type, ActionType state) {
        // A failed post returns Long.MIN_VALUE, and an unset sequence is Integer.MIN_VALUE; in
        // either case nothing is recorded.
        if (requestId == Long.MIN_VALUE || seq == Integer.MIN_VALUE) {
            return;
        }
        PendingRequest pending = new PendingRequest(requestId, seq, type, state);
        Long rid = requestId;
        synchronized (pendingRequests) {
            // A repeated id updates the existing record in place rather than replacing it, so code
            // already holding that record sees the new sequence, priority and state. The creation
            // time is copied by value.
            if (pendingRequests.containsKey(rid)) {
                PendingRequest existing = pendingRequests.get(rid);
                existing.sequence = pending.sequence;
                existing.priority = pending.priority;
                existing.state = pending.state;
                Date created = pending.createdAt;
                if (!DateUtils.isEmpty(created)) {
                    existing.createdAt.setTime(created.getTime());
                }
            } else {
                //region ----Create New Request Record----
                pendingRequests.put(rid, pending);
                //endregion
            }
        }
    }

    /**
     * Returns true only when the encrypted login post gets a request id. The reply arrives later
     * through onResponse or onError and ends in handleLoginResponse. An empty loginId or password
     * returns false with no state changed.
     */
    public boolean sendLogin(int sequenceNumber, String loginId, String password, String otp, String memo, String keepOtpFlag, String ipAddress) {
        //region ****Check[Login ID & Password]****
        if (StringUtils.isEmpty(loginId) || StringUtils.isEmpty(password)) {
            return false;
        }
        //endregion
        Logger.logInfo("c", "sendLogin");
        boolean ret = false;
        //region ----Reset Settings----
        loginTimeout = 30;
        // Any leftover session (a key set, or a state other than 1) is fully cleared by logout. If
        // the state was 4, logout also sends a Logout message.
        if (StringUtils.isEmpty(sessionKey) || StringUtils.isEmpty(encryptKey) || loginState != 1) {
            logout();
        }
        loginSeq = sequenceNumber;
        if (connection != null) {
            connection = null;
        }
        // A new reader is created for every login, and callback is set to this session, so
        // responses come back through onResponse and onError.
        connection = new FrameReader(loginTimeout, true);
        connection.callback = this;
        this.loginId = loginId;
        this.userId = loginId;
        // If no address is given, the first non-loopback address matching IPV4_PATTERN is used.
        // Any exception during the scan leaves "", which is then sent as ip and stored.
        if (ipAddress == null || ipAddress.length() <= 0) {
            ipAddress = "";
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                search:
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress().toUpperCase(Locale.US);
                            if (Conversions.IPV4_PATTERN.matcher(sAddr).matches()) {
                                ipAddress = sAddr;
                                break search;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        this.ipAddress = ipAddress;
        desKey = null;
        try {
            // If DESede is unavailable, desKey stays null.
            KeyGenerator generator = KeyGenerator.getInstance("DESede");
            desKey = generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        //endregion

        //region ****Login Parameter Encode & Encrypt****

        //region ----Parameter List----
        ArrayList<String> params = new ArrayList();
        params.add(String.format(Locale.US, "channel=%s", channelCode(channelType)));
        String country = null;
        // If the ordinal of loginType matches none of the cases, country is sent empty.
        switch (BitFlags.ordinal(loginType)) {
            case 1:
                country = "HK";
                break;
            case 2:
                country = "VN";
                break;
            case 3:
                country = "ID";
                break;
        }
        params.add(String.format(Locale.US, "country=%s", !StringUtils.isEmpty(country) ? country : ""));
        params.add(String.format(Locale.US, "lang=%s", languageCode(languageType)));
        params.add(String.format(Locale.US, "lid=%s", loginId));
        // The password and memo are URL-encoded; lid and otp are inserted unchanged.
        params.add(String.format(Locale.US, "pwd=%s", Conversions.urlEncode(password)));

        if (!StringUtils.isEmpty(memo)) {
            params.add(String.format(Locale.US, "fsec=%s", Conversions.urlEncode(memo)));
        }

        if (!StringUtils.isEmpty(otp)) {
            params.add(String.format(Locale.US, "otp=%s", otp));
            // keep_otp_flg is sent only when an OTP is present and loginType is 3.
            if (loginType == 3) {
                params.add(String.format(Locale.US, "keep_otp_flg=%s", keepOtpFlag));
            }
        }
        // The new DESede key is sent inside the RSA-encrypted line; only the holder of the
        // matching private key can read it and use it to encrypt the reply.
        params.add(String.format(Locale.US, "key=%s", EscapeTable.encode(desKey.getEncoded())));
        params.add(String.format(Locale.US, "ip=%s", ipAddress));

        //region ----App Version Remark----
        StringBuilder remark = new StringBuilder();
        String name = StringUtils.isEmpty(appName) ? "AppXXX" : appName;
        String version = StringUtils.isEmpty(appVersion) ? "x.x.x(x)" : appVersion;
        String os = StringUtils.isEmpty(osVersion) ? "x.x" : osVersion;
        String brandName = StringUtils.isEmpty(brand) ? "UnknownBrand" : brand;
        String screen;
        // With nothing set, the remark is "AppXXX_x.x.x(x)|Ax.x|UnknownSize|UnknownBrand". With
        // 1080, 2340 and 6.4, screen becomes "1080x2340_6.4in".
        if (screenWidth != Integer.MIN_VALUE && screenWidth > 0 && screenHeight != Integer.MIN_VALUE && screenHeight > 0
                && !Double.isNaN(screenSize) && screenSize > 0.0) {
            screen = String.format(Locale.US, "%dx%d_%.1fin", screenWidth, screenHeight, screenSize);
        } else {
            screen = "UnknownSize";
        }
        remark.append(String.format(Locale.US, "%s_%s", name, version));
        remark.append(String.format(Locale.US, "|A%s", os));
        remark.append(String.format(Locale.US, "|%s", screen));
        remark.append(String.format(Locale.US, "|%s", brandName));
        Logger.logDebug("c", "AppVersionString[" + remark.toString() + "]");
        params.add(String.format(Locale.US, "remark=%s", remark.toString()));
        //endregion
        //endregion

        String paramLine = Conversions.join("&", params);
        // publicKeyText is null unless loginType is 2 or 3; without a decoded key, no encryption
        // takes place.
        byte[] certData = DateUtils.decodeBase64(publicKeyText);

        //region ----Load RSA Public Key----
        PublicKey publicKey = null;
        if (certData != null) {
            try {
                X509EncodedKeySpec spec = new X509EncodedKeySpec(certData);
                publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                e.printStackTrace();
                publicKey = null;
            }
        }
        //endregion

        //region ----RSA Encrypt----
        byte[] encodeData = null;
        // The whole line is encrypted in one RSA/PKCS#1 block, so it must be no longer than the
        // modulus size minus 11 bytes. Otherwise doFinal throws and encodeData stays null.
        if (paramLine != null && paramLine.length() > 0 && publicKey != null) {
            byte[] sourceData = Conversions.toUtf8Bytes(paramLine);
            if (sourceData != null) {
                try {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    encodeData = cipher.doFinal(sourceData);
                } catch (Exception e) {
                    e.printStackTrace();
                    encodeData = null;
                }
            }
        }
        // Base64 can contain '+', '/' and '=', so it is URL-encoded before going into the clm form
        // field.
        String b64String = Conversions.urlEncode(DateUtils.encodeBase64(encodeData));
        //endregion
        //endregion

        //region ****Sending****
        String postBody = String.format(Locale.US, "re=1&clm=%s", b64String);
        Logger.logDebug("c", "LoginG2 - %s [%s]", loginPath, postBody);

        // If no ciphertext text was produced, nothing is posted and false is returned.
        if (!StringUtils.isEmpty(b64String)) {
            // Recorded with type 2 and state Login, so the reply reaches handleLoginResponse.
            // loginState stays 3 until that reply arrives.
            long reqId = connection.post(1, 0, loginPath, postBody);
            if (reqId != Long.MIN_VALUE) {
                //region----Save Request Data----
                putRequest(reqId, loginSeq, 2, ActionType.Login);
                loginState = 3; //Send Login
                ret = true;
                //endregion
            }
        } else {
            Logger.logInfo("c", "SecKeyRef AddPublicKey Fail");
        }
        //endregion
        return ret;
    }

    /**
     * Requires a completed login (state 4) with loginId, ipAddress and encryptKey set. Otherwise
     * it returns false without touching the stream.
     */
    public boolean sendLoginStream(int seq, int rebuildSeq, int timeout) {
        //region ****Check Session****
        if ((loginState != 4 || StringUtils.isEmpty(loginId)
                || StringUtils.isEmpty(ipAddress)
                || StringUtils.isEmpty(encryptKey))) {
            return false;
        }
        //endregion
        boolean ret = false;

        synchronized (lock) {
            Logger.logInfo("c", "sendLoginStream");
            //region ----Reset Settings----
            streamTimeout = timeout > 0 ? timeout : 30;
            this.lastActivity = null;
            if (streamConnection != null) {
                streamConnection = null;
            }
            // Flags are reset before the callback is attached, so no callback sees stale ended or
            // data state.
            streamConnection = new StreamReader(streamTimeout, true);
            streamConnection.streamEnded = false;
            streamConnection.hasData = false;
            streamConnection.reset();
            streamConnection.callback = this;
            //endregion

            //region ****Login Parameter Encode****

            //region ----Parameter List----
            ArrayList<String> params = new ArrayList();
            params.add(String.format(Locale.US, "param=%s", "login"));
            params.add(String.format(Locale.US, "channel=%s", channelCode(channelType)));
            params.add(String.format(Locale.US, "lid=%s", loginId));
            // rebuildSeq is included only when positive.
            if (rebuildSeq > 0) {
                params.add(String.format("rebuildSeq=%d", rebuildSeq));
            }
            // The msg field is the IP address encrypted with encryptParam, which also proves the
            // session holds encryptKey.
            params.add(String.format(Locale.US, "msg=%s", encryptParam(ipAddress)));
            //endregion

            String paramLine = Conversions.join("&", params);
            Logger.logDebug("c", "LoginG2Stream - %s [%s] from seq: %d", streamPath, paramLine, rebuildSeq);
            //endregion

            //region ****Send****
            long reqId = streamConnection.post(1, 0, streamPath, paramLine);
            // Unlike other posts, this one also requires an id greater than zero.
            if (reqId != Long.MIN_VALUE && reqId > 0) {
                //region----Save Request Data----
                loginRequestId = reqId;
                putRequest(reqId, seq, 3, ActionType.None);
                streamState = 3;   //--Send Stream Connect
                if (healthTimer != null) {
                    healthTimer.cancel();
                    healthTimer = null;
                }
                healthTimer = new Timer("StreamHealthCheck");
                TaskRunner thread = new TaskRunner(this);
                healthTimer.schedule(thread, 0, 1000);
                ret = true;
                //endregion

            }
        }
        return ret;
        //endregion

    }

    /**
     * Input layout: a 1-byte encrypted flag, a 4-byte big-endian content length, an 8-byte salt if
     * encrypted and longer than 13 bytes, then chunks, each with a 4-byte length prefix. Chunks
     * are decrypted when flagged and then joined. Unencrypted bytes 00, 00000003, 00000003, "abc"
     * give "abc": header 3, one 3-byte chunk, then nothing left.
     */
    public byte[] readStreamPayload(byte[] data) {
        byte[] result = null;
        // The 5-byte header alone carries no content, so input of 5 bytes or fewer returns null.
        if (data == null || data.length <= 5) {
            return result;
        }

        int contentLength = 0;
        boolean encrypted = false;

        byte[] tokenBytes = new byte[8];
        ByteArrayInputStream input = null;
        DataInputStream stream = null;
        try {
            input = new ByteArrayInputStream(data);
            stream = new DataInputStream(input);

            encrypted = stream.readBoolean();
            contentLength = stream.readInt();
            if (encrypted && data.length > 13) {
                stream.read(tokenBytes, 0, 8);
            }

            //region----Read Information Data----
            if (contentLength > 0) {
                ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
                byte[] subData;
                while (true) {
                    // The loop ends on the first chunk that cannot be used: length not positive,
                    // fewer bytes than claimed, or decryption returned null. Result then stays
                    // null. Result is set only when 4 or fewer bytes remain.
                    if (stream.available() > 4) {
                        int subLength = stream.readInt();
                        if (subLength > 0 && stream.available() >= subLength) {
                            subData = new byte[subLength];
                            int readCount = stream.read(subData, 0, subLength);
                            if (readCount <= 0) {
                                continue;
                            }
                            if (encrypted) {
                                subData = Logger.decryptPbeMd5Des(subData, encryptKey, tokenBytes, defaultTimeout);
                            }
                            if (subData != null) {
                                contentStream.write(subData, 0, subData.length);
                                continue;
                            }
                        }
                    } else {
                        result = contentStream.toByteArray();
                    }
                    // Resetting is harmless because toByteArray already copied the bytes into
                    // result.
                    contentStream.reset();
                    break;
                }
            }
            //endregion

            //region----Discard Content Whose Length Does Not Match The Header----
            if (result == null || result.length != contentLength) {
                result = null;
            }
            //endregion
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void logout() {
        // The Logout message must be sent while loginId, sessionKey and desKey still hold values,
        // because sendMessage embeds and requires them. That is why it runs before they are
        // cleared.
        if (loginState == 4) {
            sendMessage(0, new TradeMessage(ActionType.Logout));
        }
        disconnectStream();
        this.loginId = "";
        this.ipAddress = "";
        this.desKey = null;
        this.encryptKey = "";
        this.sessionKey = "";
        if (connection != null) {
            Logger.logInfo("c", "disconnectG2");
            // The callback is detached, so late responses on the old connection no longer call
            // into this session.
            connection.callback = null;
            connection = null;
        }
        loginSeq = Integer.MIN_VALUE;
        loginState = 1;
        sessionTimeout = Integer.MIN_VALUE;
        // Clearing the map makes any later response for an old id a no-op in onResponse and
        // onError.
        pendingRequests.clear();
    }

    public void disconnectStream() {
        // Runs under lock, so it cannot interleave with sendLoginStream building a new stream. The
        // reader is marked ended and loses its callback. The thread is only flagged to stop. Once
        // loginRequestId is reset, a later -1001 failure counts as 16 instead of 15.
        synchronized (lock) {
            //region ----Break Current Stream Reading (If Have)----
            if (streamConnection != null) {
                Logger.logInfo("c", "disconnectG2Stream");
                Logger.logInfoVerbose("e", "abortStream");
                streamConnection.streamEnded = true;
                streamConnection.callback = null;
                streamConnection = null;
            }
            if (streamThread != null) {
                streamThread.stopped = true;
            }
            streamThread = null;
            loginRequestId = Long.MIN_VALUE;
            streamState = 1;
            lastActivity = null;
            //endregion
        }
    }

    public String encryptParam(String tokenId) {
        // A fresh 8-byte salt from SecureRandom on each call, so encrypting the same text twice
        // gives different output. The salt's Base64 comes first, then the Base64 of the
        // ciphertext, and the joined string is URL-encoded for a form field.
        byte[] tokenBytes = new byte[8];
        new SecureRandom().nextBytes(tokenBytes);
        byte[] paramBytes = Conversions.toUtf8Bytes(tokenId);
        byte[] cipherData = Logger.encryptPbeMd5Des(paramBytes, encryptKey, tokenBytes, defaultTimeout);
        String param = DateUtils.encodeBase64(tokenBytes) + DateUtils.encodeBase64(cipherData);
        return Conversions.urlEncode(param);
    }

    /**
     * Channel 5 depends on loginType: "IH" for type 2, "IA" otherwise. Any unlisted channel yields
     * "".
     */
    public String channelCode(int channelType) {
        String str = null;
        switch (channelType) {
            case 2:
                str = "VP";
                break;
            case 3:
                str = "VT";
                break;
            case 4:
                str = "IH";
                break;
            case 5:
                str = loginType == 2 ? "IH" : "IA";
                break;
        }
        return StringUtils.isEmpty(str) ? "" : str;
    }

    public PendingRequest findRequest(long requestId) {
        PendingRequest result = null;
        // The Long.MIN_VALUE sentinel is answered with null without touching the map.
        if (requestId == Long.MIN_VALUE) {
            return result;
        }
        Long rid = requestId;
        result = pendingRequests.get(rid);
        return result;
    }


    //region-----Response Handlers----
    public void handleFixResponse(PendingRequest pending, boolean success, byte[] data, boolean isSocketState) {
        int errCode = 1;
        byte[] payload = success ? readStreamPayload(data) : null;
        String text = success ? "EMPTY CONTENT" : "FAIL";  //FAIL Case
        if (payload != null) {
            if (payload.length < 200000) {
                String resText = Conversions.decodeUtf8Range(payload, 0, 0);
                resText = StringUtils.toPrintable(resText);
                text = resText;
            } else {
                text = "<Huge Content>";
            }
        }
        Logger.logInfo("c", "respFix: %s >>> %s", pending.state, StringUtils.isEmpty(text) ? "-" : text);


        //region ----Parse Message Form Payload Bytes----
        TradeMessage msg = Global.parseResponseMessage(payload);
        errCode = mapErrorCode(msg);
        if (msg == null) {
            msg = new TradeMessage(pending.state);
        }
        msg.count = pending.sequence;
        // If the code does not match 1 under BitFlags.matches, the message is marked disabled so
        // receivers can see the failure.
        if (!BitFlags.matches(errCode, 1)) {
            msg.enabled = false;
        }
        //endregion

        //region ----Notify Manager----
        if (loginState == 4) {
            if (!BitFlags.matches(errCode, 1) && !isSocketState) {
                if (listener != null) {
                    listener.onTradeResponse(errCode, msg);
                }
            }
            Date now = new Date();
            if (listener != null) {
                listener.onG2Response(msg.count, msg);
            }
        }
        //endregion
    }

    /**
     * streamState returns to 1 whatever the outcome. If the reply fails or is disabled, listener
     * gets code 8. Otherwise the stream is reopened with the MIN_VALUE constants, so no rebuildSeq
     * is sent and the timeout is 30. If sendLoginStream's preconditions fail, nothing is reported.
     */
    public void handleVerifyResponse(PendingRequest pending, boolean success, byte[] data) {
        byte[] payload = success ? readStreamPayload(data) : null;
        String responseText = success ? "EMPTY CONTENT" : "FAIL";    //FAIL Case
        if (payload != null) {
            responseText = StringUtils.toPrintable(Conversions.decodeUtf8Range(payload, 0, 0));
        }
        Logger.logInfo("c", "respVerify: %s >>> %s", pending.state, StringUtils.isEmpty(responseText) ? "-" : responseText);

        streamState = 1;
        TradeMessage msg = Global.parseResponseMessage(payload);
        if (msg == null || !msg.enabled) {
            if (listener != null) {
                listener.onTradeResponse(8, null);
            }
        } else {
            sendLoginStream(pending.sequence, verifySeq, verifyTimeout);
        }
    }

    /**
     * The body is Base64-decoded and then decrypted with the DESede key from sendLogin. For
     * loginType 3 the plaintext is Base64 once more. If decryption throws, payload is null, and
     * the code mapping below then reports failure to listener.
     */
    public void handleLoginResponse(PendingRequest pending, boolean success, byte[] data) {
        //----Decrypt From Server Payload----
        byte[] payload = null;
        int lenPayload = data != null ? data.length : -1;
        if (success && data != null && data.length != 0) {
            byte[] encoded = data.length == 0 ? null : Base64.decode(data, Base64.DEFAULT);
            SecretKey key = desKey;
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                payload = cipher.doFinal(encoded);
            } catch (Exception e) {
                e.printStackTrace();
                payload = null;
            }

            //----Login type 3 payload is Base64 text----
            if (this.loginType == 3) {
                if (payload == null || payload.length == 0) {
                    payload = null;
                } else {
                    payload = Base64.decode(payload, Base64.DEFAULT);
                }
            }
        } else {
            payload = null;
        }
        // The two lengths, with -1 for absent, go into the diagnostics string. For example
        // "[344|120|T]" means 344 bytes received, 120 decrypted, and a DEFAULT record found.
        int lenPayout = payload != null ? payload.length : -1;

        TradeMessage msg = null;
        String otpFlag = null;
        int errCode = 1;

        //----Parse Response Payload To Trade Message----
        if (loginType == 2) {         //--Login type 2 responds with '|' separated tag^value pairs
            if (payload == null || payload.length == 0) {
                msg = null;
            } else {
                FieldMap record = new FieldMap();
                int flag = 0;
                do {
                    int flag2 = Conversions.indexOfByte(payload, (byte) 0x7C, flag);
                    if (flag2 == -1) {
                        flag2 = payload.length;
                    }
                    if (flag2 > flag && flag2 <= payload.length) {
                        byte[] ptemp = Conversions.subBytes(payload, flag, flag2 - flag);
                        int colonIndex = Conversions.indexOfByte(ptemp, (byte) 0x5E, 0);
                        if (colonIndex != -1) {
                            String key = Conversions.decodeUtf8Range(ptemp, 0, colonIndex);
                            byte[] vbytes = Conversions.subBytes(ptemp, colonIndex + 1, ptemp.length - colonIndex - 1);
                            int keyInt = Conversions.parseIntOrDefault(0, key, false);
                            SparseArray<TradeFieldTag> byCode = TradeFieldTag.byCode;
                            TradeFieldTag tg = byCode.get(keyInt, TradeFieldTag.None);
                            if (tg != null && !tg.equals(TradeFieldTag.None)) {
                                record.putBytes(tg, vbytes);
                            }
                        } else {
                            String temp = Conversions.decodeUtf8Range(ptemp, 0, 0);
                            Object[] objArr = {temp};
                            Logger.dispatchLog(LogLevel.Warning, 1, "i", "LoginData Pair Problem: %s", objArr);
                        }
                    }
                    flag = flag2 + 1;
                } while (flag > 0 && flag < payload.length);


                //region ----Post Processing----
                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                group.addRecord(record, false);
                msg = new TradeMessage();
                msg.rawData = payload.clone();
                msg.addGroup(group);
                String tm = Conversions.decodeUtf8Range(msg.rawData, 0, 0);
                //region ----Extract TradeMessage Flag From Payload----
                Logger.logDebug("i", tm != null ? "LoginData length " + tm.length() : "ExtractFAIL");
                // RETURN_STATUS defaults to false, so a reply without it is disabled. The error
                // code becomes note, which mapErrorCode switches on.
                if (record.hasFields()) {
                    msg.enabled = Conversions.parseBooleanOrDefault(record.getTrimmedString(TradeFieldTag.RETURN_STATUS), false);
                    msg.note = record.getTrimmedString(TradeFieldTag.RETURN_ERROR_CODE);
                    msg.amount = record.getText(TradeFieldTag.RETURN_ERROR_MSG);
                    msg.confirmed = record.getBoolean(TradeFieldTag.CHGPWD_SUCCESS_FLAG, false);
                }
                if (msg.type == ActionType.None) {
                    msg.type = ActionType.Login;
                }
                //endregion
                //endregion
            }

        } else {
            msg = Global.parseResponseMessage(payload);
        }
        FieldMap record = msg != null ? msg.findFirstRecord(MessageType.DEFAULT) : null;
        boolean hasSessionMessage = false;
        errCode = mapErrorCode(msg);

        // Success requires an enabled message carrying SESSION_KEY: the keys are stored, the state
        // becomes 4, sessionTimeout becomes 60, and the code becomes 3. Otherwise, an OTP flag
        // that is non-empty and not "0" marks the message LoginOTP, with code 2 if enabled and 12
        // if not; for example, disabled with flag "1" gives 12.
        if (msg != null && record != null) {
            //region ----Check OTP Required Or Not----
            TradeFieldTag msgTag = null;
            if (loginType == 3) {
                msgTag = TradeFieldTag.OTP_LOGIN_FLAG_VN;
            } else {
                msgTag = TradeFieldTag.OTP_LOGIN_FLAG;
            }
            if (record.containsField(msgTag)) {
                otpFlag = record.getTrimmedString(msgTag);
            }
            if (msg.enabled && record.containsField(TradeFieldTag.SESSION_KEY)) {
                sessionKey = record.getTrimmedString(TradeFieldTag.SESSION_KEY);
                encryptKey = sessionKey + loginId;
                loginState = 4;   //--Logined
                sessionTimeout = 60;
                errCode = 3;
            } else if (!StringUtils.isEmpty(otpFlag) && !otpFlag.equals("0")) {
                msg.type = ActionType.LoginOTP;
                errCode = msg.enabled ? 2 : 12;
            }
            msg.count = pending.sequence;
            hasSessionMessage = true;
            //endregion
        }

        String decrypted = String.format("[%d|%d|%s]", lenPayload, lenPayout, hasSessionMessage ? 'T' : 'F');

        //region ----Check Error Code Is Special Or Not ----
        if (errCode == 1 || errCode == 9 || errCode == 8 || errCode == 13 || errCode == 18) {
            if (msg == null) {
                msg = new TradeMessage();
            }
            if (BitFlags.ordinal(errCode) == 8) {
                msg.amount = "Fail to decrypt server message " + decrypted;
            }
            errCode = 5;
        }
        //endregion

        //Logging
        try {
            String tm = payload != null ? "length " + payload.length : "Extract Fail";
            Logger.logInfo("c", "respLogin: %s >>> %s %s", pending.state, decrypted, StringUtils.isEmpty(tm) ? "-" : tm);
            Logger.logDebug("c", "respLogin: %s", payload != null ? "/" : success ? "Empty Login Content" : "Login Fail");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //region ----Send Response & Broadcast----
        if (listener != null) {
            listener.onTradeResponse(errCode, msg);
        }
        //endregion
    }
    //endregion

    //region----Send Event----
    public boolean sendMessage(int tranId, TradeMessage tradeMessage) {
        //----Check Whether Connection Object Existed----
        if (connection == null) {
            return false;
        }

        //region ----Build Message Proto Text----
        String messageText;
        if (tradeMessage != null) {
            // sender, target, index and total are overwritten here and written into the header
            // below.
            tradeMessage.sender = channelCode(channelType);
            tradeMessage.target = languageCode(languageType);
            tradeMessage.index = 0;
            tradeMessage.total = 0;
            MessageType type = MessageType.DEFAULT;
            boolean contains = false;
            if (!type.equals(MessageType.None)) {
                synchronized (tradeMessage.groups) {
                    for (MessageGroup g : tradeMessage.groups) {
                        if (g.type.equals(type)) {
                            contains = true;
                            break;
                        }
                    }
                }
            }
            // Makes sure a DEFAULT group exists, so findFirstRecord returns a record to fill with
            // the account fields.
            if (!contains) {
                //region ----Create New Group----
                MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                group.addRecord(new FieldMap(), true);
                tradeMessage.addGroup(group);
                //endregion
            }

            //region----Set Account Information Into Message----
            FieldMap record = tradeMessage.findFirstRecord(MessageType.DEFAULT);
            // These values overwrite anything the caller put in the record, so every message
            // carries the current session identity.
            record.putString(TradeFieldTag.LOGIN_ID, loginId);
            record.putString(TradeFieldTag.USER_ID, userId);
            record.putString(TradeFieldTag.SESSION_KEY, sessionKey);
            record.putString(TradeFieldTag.IP_ADDR, ipAddress);
            record.putString(TradeFieldTag.PRODUCT_ID, "SE");
            record.putString(TradeFieldTag.ENCRYPT_METHOD, "");
            record.putString(TradeFieldTag.MSG_VERSION, "0.99");

            //region----Optional Transaction Sequence----
            if (tranId != Integer.MIN_VALUE && tranId > 0) {
                record.putInt(TradeFieldTag.REQ_TRAN_ID, tranId);
            }
            //endregion
            //endregion

            //region ----Message Head----
            String soh = ControlChars.soh;
            StringBuilder text = new StringBuilder("");
            text.append(String.format(Locale.US, "%d%s%s%s"
                    , 8
                    , "="
                    , tradeMessage.beginString
                    , soh
            ));

            //region ----Message Type Code By Action And Country----
            String country = tradeMessage.countryCode;
            boolean isUS = false, isCN = false, isJP = false, isTW = false;
            if (!StringUtils.isEmpty(country)) {
                isUS = country.equals("US");
                isCN = country.equals("CN");
                isJP = country.equals("JP");
                isTW = country.equals("TW");
            }
            String typeCode;
            switch (tradeMessage.type.ordinal()) {
                case 2:
                    typeCode = isJP ? "UO401" : isTW ? "UO311" : isUS ? "UO201" : isCN ? "UO301" : "UO1";
                    break;
                case 3:
                    typeCode = "UO45";
                    break;
                case 4:
                    typeCode = isTW ? "UO312" : "UO2";
                    break;
                case 5:
                    typeCode = isJP ? "UO403" : isTW ? "UO313" : isUS ? "UO203" : isCN ? "UO303" : "UO3";
                    break;
                case 6:
                    typeCode = "UO53";
                    break;
                case 7:
                    typeCode = "UO4";
                    break;
                case 8:
                    typeCode = isJP ? "UO408" : isTW ? "UO318" : isUS ? "UO208" : isCN ? "UO308" : "UO8";
                    break;
                case 9:
                    typeCode = "UQ109";
                    break;
                case 10:
                    typeCode = "UO10";
                    break;
                case 11:
                case 12:
                    typeCode = "A";
                    break;
                case 13:
                    typeCode = "5";
                    break;
                case 14:
                    typeCode = "US1";
                    break;
                case 15:
                    typeCode = "UQ185";
                    break;
                case 16:
                    typeCode = "US2";
                    break;
                case 17:
                    typeCode = StringUtils.vietnamMode ? "US3" : "UQ189";
                    break;
                case 18:
                    typeCode = "UQ09";
                    break;
                case 19:
                    typeCode = "UQ236";
                    break;
                case 20:
                    typeCode = StringUtils.vietnamMode ? "UQ267" : "UQ184";
                    break;
                case 21:
                    typeCode = StringUtils.vietnamMode ? "UQ235" : "UQ188";
                    break;
                case 22:
                case 80:
                    typeCode = "UQ243";
                    break;
                case 23:
                    typeCode = "UQ06";
                    break;
                case 24:
                    typeCode = "UQ186";
                    break;
                case 29:
                    typeCode = "UQ105";
                    break;
                case 30:
                    typeCode = "UO5";
                    break;
                case 31:
                    typeCode = "UO30";
                    break;
                case 32:
                    typeCode = "UO16";
                    break;
                case 33:
                    typeCode = "UQ187";
                    break;
                case 34:
                    typeCode = "UQ182";
                    break;
                case 35:
                    typeCode = "UQ01";
                    break;
                case 36:
                    typeCode = "UQ08";
                    break;
                case 37:
                    typeCode = "UQ02";
                    break;
                case 38:
                    typeCode = "UQ34";
                    break;
                case 40:
                    typeCode = "UQ191";
                    break;
                case 41:
                    typeCode = "UQ190";
                    break;
                case 42:
                    typeCode = "UQ206";
                    break;
                case 43:
                    typeCode = "UQ253";
                    break;
                case 44:
                    typeCode = "UQ254";
                    break;
                case 45:
                    typeCode = "UQ255";
                    break;
                case 46:
                    typeCode = "UQ256";
                    break;
                case 47:
                    typeCode = "UQ257";
                    break;
                case 48:
                    typeCode = "UQ258";
                    break;
                case 49:
                    typeCode = "UQ259";
                    break;
                case 50:
                    typeCode = "UQ260";
                    break;
                case 51:
                    typeCode = "UQ261";
                    break;
                case 52:
                    typeCode = "UQ262";
                    break;
                case 53:
                    typeCode = "UQ263";
                    break;
                case 54:
                    typeCode = "UQ264";
                    break;
                case 55:
                    typeCode = "UQ265";
                    break;
                case 56:
                    typeCode = "UQ280";
                    break;
                case 57:
                    typeCode = "UQ268";
                    break;
                case 58:
                    typeCode = "UQ269";
                    break;
                case 59:
                    typeCode = "UQ270";
                    break;
                case 60:
                    typeCode = "UQ276";
                    break;
                case 61:
                    typeCode = "UQ277";
                    break;
                case 62:
                    typeCode = "UQ278";
                    break;
                case 63:
                    typeCode = "UQ279";
                    break;
                case 64:
                    typeCode = "UQ115";
                    break;
                case 65:
                    typeCode = "UQ274";
                    break;
                case 66:
                    typeCode = "UQ07";
                    break;
                case 70:
                    typeCode = "UO26";
                    break;
                case 77:
                    typeCode = "UQ241";
                    break;
                case 78:
                    typeCode = "UQ245";
                    break;
                case 79:
                    typeCode = "UQ242";
                    break;
                case 81:
                    typeCode = "UQ248";
                    break;
                case 82:
                    typeCode = "UQ247";
                    break;
                default:
                    typeCode = null;
                    break;
            }
            //endregion

            Object[] typeArgs = new Object[]{35, "=", !StringUtils.isEmpty(typeCode) ? typeCode : "", soh};
            text.append(String.format(Locale.US, "%d%s%d%s",
                    o_2.appendFormatted(Locale.US, "%d%s%d%s",
                    new Object[]{o_2.appendFormatted(Locale.US, "%d%s%s%s",
                    new Object[]{o_2.appendFormatted(Locale.US, "%d%s%s%s",
                    new Object[]{o_2.appendFormatted(Locale.US, "%d%s%s%s",
                    new Object[]{o_2.appendFormatted(Locale.US, "%d%s%s%s", typeArgs, text, 142), "=", tradeMessage.sender, soh}, text, 347), "=", tradeMessage.target,
                    soh}, text, 7800), "=", tradeMessage.exchange, soh}, text, 34), "=", tradeMessage.index, soh}, text, 369),
                    "=", tradeMessage.total, soh));
            // nak and enq follow the header, then each group formatted by StringUtils.formatGroup.
            text.append(ControlChars.nak);
            text.append(ControlChars.enq);
            for (MessageGroup group : tradeMessage.groups) {
                text.append(StringUtils.formatGroup(group, 0));
            }
            messageText = text.toString();
            //endregion
        } else {
            messageText = null;
        }
        // A null message gives "", which fails the emptiness check below and returns false.
        if (StringUtils.isEmpty(messageText)) {
            messageText = "";
        }
        Logger.logInfo("c", "sendMessage: %s, length %d", tradeMessage != null ? tradeMessage.type : null, messageText.length());

        //region ****Prepare URL Parameters****
        if (StringUtils.isEmpty(messagePath)) {
            return false;
        }
        if (desKey == null) {
            return false;
        }
        if (StringUtils.isEmpty(sessionKey)) {
            return false;
        }
        if (StringUtils.isEmpty(messageText)) {
            return false;
        }

        //region ----URL Parameter Text----
        ArrayList<String> params = new ArrayList();
        params.add(String.format(Locale.US, "encrypt=1"));
        params.add(String.format(Locale.US, "channel=%s", channelCode(channelType)));
        params.add(String.format(Locale.US, "lang=%s", languageCode(languageType)));
        // The whole message text is encrypted with the session's encryptKey and a fresh salt, so
        // it travels only in encrypted form.
        params.add(String.format(Locale.US, "param=%s", encryptParam(messageText)));

        String paramLine = Conversions.join("&", params);
        //endregion

        boolean exited = true;

        //region ****Send****
        long sendId = Long.MIN_VALUE;

        if (connection != null) {
            long reqId = connection.post(1, 0, messagePath, paramLine);
            sendId = reqId;
        }
        // Recorded with type 4 and the message's action as state, so the reply reaches
        // handleFixResponse. tranId comes back as msg.count. A tranId of Integer.MIN_VALUE is not
        // recorded.
        if (sendId != Long.MIN_VALUE) {
            //--Success to add into queue and process
            putRequest(sendId, tranId, 4, tradeMessage.type);
            exited = false;
        }
        if (exited && listener != null) {
            listener.onTradeResponse(7, null);
        }
        return !exited;
        //endregion
        //endregion
    }
    //endregion

    //region====[ BASIC FUNCTIONS ]====
    public void configure(int loginType, int channelType, int languageType) {
        // Sets the RSA key text for loginType 2 or 3; for any other type it is null, so sendLogin
        // cannot encrypt and returns false. It does not reset session state.
        this.loginType = loginType;
        switch (loginType) {
            case 2:
                this.publicKeyText = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAsm75z7s852l6mToY8zv8B9DpOrhjD8FT1ganI3ppD1ZM6RF1JcHr5pFtD2L5BZLztOy1aUy9bwHGBDk5KZW7ZvWevjKqXVdOkpU/8RHG0QxBTWvyV/8zEVsADV9eKlEWdHM4uHKh8RH/G9BTPU5D67P/b/zVUYbVxfcmXAVrUt7gkBWSFxROqUiIq0fr3Xi+KY2BK3iARlWoEfLZk+0jpZsl0OsZsZRI8ZBoBPUx9d3orSNDhqPnNZTL3y9tGJ9j0ZHkayIW0vxTTbq8dwxCPdf+VOeA8C5s0qbdnYL2DRizf4KkJ50JjRxk5vEqy54PyT2Vw3296UyTWFClvIhtQNfLiLCGRyqk1vBrHKiAZgcpm0Cfyipa7hbM4taDQvEhwBiEd8hHd/oX/8kHvq+AZyY8BYX7aOI7G5P91wlb01jo7v4iFmi51jELEECmuvwANUo7Zhaf8cd7yVNm3eqLHzaE2H/6VesPcl93nBB6b4AgJJx9QgRgJ7qe4AnVeA4UlaBm+tRUhW1QVBIFg+glHKubaU6b7xPgHZqYdM/2pat8HpIIscK7LesegSoi13NSsfdR0oWm5x69th9HZWHR+lcfBqKTUqna+nFiQZXe4BsthUUFwBe0zG92GEAIwl1GMvlAErXFgu9kkcSm8mKasC8J8VpMB0QKniY3NUtBfI0CAwEAAQ==";
                break;
            case 3:
                this.publicKeyText = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkndhXj8eKp0NY56bY7+sBkcnsyOUtICz/dsnURB1ZVJfwnoIZ8WN4ZzwaUDiLmeV7WjmYx5jYAMwx1LMfCRScIqSRELJJuOHEmRnpoEiFjatN6zHLhXdTktPzo1B2CXmO1dInytNyxjUUlAK5x2yWh89cKy2sxgT6bOpTQSjbcS3v9N3nyevgcnjlfXkXFhjQgICzOsbmBVRdKH3zSfYeaHQgC/MEKkFNwgp+wqY8kIkds45nG8Z7YjaPy+gVbqRU7i1WmNAzfrkVbuVR3Gp/XhMYzEBKwMTgwptZ1L4QOYcYgMmCPITs2S2cV/jx2zre0k/oWja23aF5QahlzTU/neC9v0v6j/xc1WtnQJyfvAWIUBUyt0NC37X5BhDokXBqV/zvLcf9ax906b4jIdk6v8YmMP4njGi7rv9OJr+ddwOmqrqG4CFFwlGm3KJ9bxVcQwTItx75GbOVhbpRHaSNZw8yKJ8FUoS2GcCzboaby5D3bf3tjdcRZUKZ/2EcTUvVgLdmRu06oD3yvc5xvIYNqOhO2rG1utAnXzO6CFH7NmCmhLJBFL2yuPlOiH1AfoMJSMtwpvWHKO3dLIT/k6TEWg/K99huP2PdzITBX9jK1XEFhqNaNWXJVGLTRYiMnobMdr5CSLrIyKM5wzVQqSkCMu9Mi5c0VPpm2njSUInHfkCAwEAAQ==";
                break;
            default:
                this.publicKeyText = null;
                break;
        }

        this.channelType = channelType;
        // These static flags are shared by every session and change the type codes that
        // sendMessage chooses.
        Global.vietnamMode = loginType == 3;
        StringUtils.vietnamMode = loginType == 3;
        this.languageType = languageType;


    }
    //endregion
}
