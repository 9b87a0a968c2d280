/*
 * Drains a queue of raw response byte arrays on its own thread and turns each into a TradeMessage
 * for the owning LoginSession. Each response is matched to a pending request using the key this
 * thread was built with, then decrypted, parsed and mapped to a result code. That code either
 * clears the pending request or goes to the session's NetworkMgr listener. The thread shares
 * LoginSession's streamState, pendingRequests and lastActivity with other users of the session.
 */
package app.session2;

import app.layout.DateUtils;
import app.math.Conversions;
import app.quote3.NetworkMgr;
import app.trade.message.ActionType;
import app.trade.message.TradeMessage;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.flags.BitFlags;

import common.Global;

import app.util2.Logger;

import app.text.StringUtils;

public final class ReceiveQueueThread extends Thread {
    public final BlockingQueue<byte[]> queue;
    public boolean stopped = false;
    public final long sessionId;
    public final LoginSession session;

    public ReceiveQueueThread(LoginSession session, long sessionId, LinkedBlockingQueue<byte[]> queue) {
        super("RecvQueueThread");
        this.session = session;
        this.sessionId = sessionId;
        this.queue = queue;
    }

    /**
     * Returns without effect when no pending request matches sessionId, and drops the result
     * unless loginState is 4. Otherwise code 9 removes the pending request. A code for which
     * BitFlags.matches(code, 1) is false goes to onTradeResponse, and a message whose type is not
     * ActionType.None refreshes lastActivity and goes to onG2Response.
     */
    public final void handleResponse(byte[] data) {
        byte[] payload;
        long requestKey = this.sessionId;
        LoginSession loginSession = this.session;
        PendingRequest request = loginSession.findRequest(requestKey);
        if (request != null) {
            if (data.length > 0) {
                String text = Conversions.decodeUtf8Range(data, 0, 0).replaceAll("\r\n", "");
                // Text of 12 characters or fewer cannot hold both the prefix and a body, so it
                // yields a null payload. For example, a 40-character string splits into a
                // 12-character IV part and a 28-character body.
                if (text == null || text.length() <= 12) {
                    payload = null;
                } else {
                    // the first 12 characters carry the IV, the rest the encrypted body
                    String prefix = text.substring(0, 12);
                    String body = text.substring(12);
                    byte[] ivBytes = DateUtils.decodeBase64(prefix);
                    byte[] cipherBytes = DateUtils.decodeBase64(body);
                    String key = loginSession.encryptKey;
                    int mode = loginSession.defaultTimeout;
                    byte[] decrypted = Logger.decryptPbeMd5Des(cipherBytes, key, ivBytes, mode);
                    payload = (decrypted == null || decrypted.length <= 0) ? null : decrypted;
                }
            } else {
                payload = null;
            }
            Logger.logDebug("c", "respStream: %s", StringUtils.truncate(Conversions.decodeUtf8Range(payload, 0, 0)));
            TradeMessage message = Global.parseResponseMessage(payload);
            int code = LoginSession.mapErrorCode(message);
            if (message != null) {
                // When matches is false the message is marked disabled. Otherwise the request's
                // sequence becomes message.count, and a session in streamState 3 moves to 4 with
                // the code forced to 4.
                if (!BitFlags.matches(code, 1)) {
                    message.enabled = false;
                } else {
                    if (loginSession.streamState == 3) {
                        loginSession.streamState = 4;
                        code = 4;
                    }
                    message.count = request.sequence;
                }
            } else if (data.length == 3 && Conversions.decodeUtf8Range(data, 0, 0).equals("KO3")) {
                code = 8;
            }
            // In any other login state the parsed result is dropped here, including the code 9
            // cleanup.
            if (loginSession.loginState != 4) {
                return;
            }
            if (code == 9) {
                long key = request.key;
                if (key != Long.MIN_VALUE && loginSession.pendingRequests.containsKey(Long.valueOf(key))) {
                    loginSession.pendingRequests.remove(Long.valueOf(request.key));
                    return;
                }
                return;
            }
            NetworkMgr networkMgr = loginSession.listener;
            if (!BitFlags.matches(code, 1) && networkMgr != null) {
                networkMgr.onTradeResponse(code, message);
            }
            if (message != null && !message.type.equals(ActionType.None)) {
                loginSession.lastActivity = new Date();
                networkMgr = loginSession.listener;
                if (networkMgr != null) {
                    networkMgr.onG2Response(message.count, message);
                }
            }
        }
    }

    @Override
    public final void run() {
        BlockingQueue<byte[]> blockingQueue = this.queue;
        // The loop ends as soon as the queue is empty, so the thread finishes after draining what
        // is present instead of waiting for more; any exception also ends it.
        while (!this.stopped && blockingQueue.size() > 0) {
            try {
                byte[] data = blockingQueue.poll();
                if (data != null) {
                    handleResponse(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
