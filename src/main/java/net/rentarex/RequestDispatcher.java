/*
 * Sends requests over a FrameReader channel and turns its callbacks into Response objects for a
 * NetworkMgr. sendRequest posts a request and stores the channel id against the caller's
 * requestId. onResponse and onError look that id up, queue a success or failure Response to the
 * listener, and drop the mapping. A failed send is reported through the same listener queue.
 */
package net.rentarex;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.quote3.NetworkMgr;
import app.text.StringUtils;
import v6.FrameReader;
import v6.ResponseCallback;

public final class RequestDispatcher implements ResponseCallback {
    public final FrameReader channel;
    /**
     * Maps each channel id returned by post to the caller's requestId; an entry lives from a
     * successful post until its reply or error arrives.
     */
    public final ConcurrentHashMap<Long, Integer> pendingRequests = new ConcurrentHashMap<>();
    public NetworkMgr listener;

	/**
	 * Configures the channel before use and registers this object as its callback, so replies come
	 * back through onResponse and onError.
	 */
	public RequestDispatcher() {
		new LinkedBlockingQueue<>();
		channel = new FrameReader();
        channel.init();
        channel.timeout = 30;
        channel.compress = false;
        channel.encrypt = false;
        channel.keepAlive = true;
		channel.callback = this;
	}

    @Override
    public void onResponse(long requestUUID, byte[] body) {
        // sendRequest never stores Long.MIN_VALUE, so a callback with that id has nothing to look
        // up.
        if (requestUUID == Long.MIN_VALUE) {
            return;
        }
		final int key = requestIdOf(requestUUID);
		if (key != Long.MIN_VALUE) {
			final Response responseObj = new Response(key, true);
			responseObj.payload = body;
			// The listener is read once into a local, so the null check and the call see the same
			// object even if the field changes in between.
			final NetworkMgr currentListener = listener;
            if (currentListener != null) {
                currentListener.enqueueWebMsg(responseObj);
			}
		}
		pendingRequests.remove(requestUUID);
	}

	@Override
    public void onError(int statusCode, long requestUUID, String message) {
        if (requestUUID == Long.MIN_VALUE) {
            return;
        }
		final int key = requestIdOf(requestUUID);
		if (key != Long.MIN_VALUE) {
			final Response responseObj = new Response(key, false);
			responseObj.statusCode = statusCode;
			responseObj.statusMessage = message;
			final NetworkMgr currentListener = listener;
            if (currentListener != null) {
                currentListener.enqueueWebMsg(responseObj);
			}
		}
		pendingRequests.remove(requestUUID);
	}

    /** The caller's requestId of a channel id, read once sendRequest has stored it. */
    private Integer requestIdOf(long requestUUID) {
        synchronized (pendingRequests) {
            return pendingRequests.get(requestUUID);
        }
    }

    @Override
    public void onProgress(long requestUUID) {

    }

    public boolean sendRequest(String scmKey, String apiKey, int requestId, int userId, int retries) {
        // A request whose id is Integer.MIN_VALUE, or whose scmKey is null or empty, is refused
        // without posting.
        boolean ok = requestId != Integer.MIN_VALUE && !StringUtils.isNullOrEmpty(scmKey);
        if (ok) {
            // The channel answers on its own thread, so the mapping is stored under the lock the
            // callbacks take before reading it: a reply that arrives before the put waits for it.
            synchronized (pendingRequests) {
            final long uuid = channel.post(userId, retries, scmKey, apiKey);
            if (uuid != Long.MIN_VALUE) {
                pendingRequests.put(uuid, requestId);
				ok = true;
            } else {
                ok=false;
            }
            }
        }		
		// Any failure, whether refused input or a post that returned Long.MIN_VALUE, is queued as
		// a Response with status -1 and SEND_FAIL. With no listener, the false return is the only
		// report.
		final NetworkMgr currentListener = listener;
        if (!ok && currentListener != null) {
            Response responseObj = new Response(requestId, false);
			responseObj.statusCode = -1;
			responseObj.statusMessage = "SEND_FAIL";
			currentListener.enqueueWebMsg(responseObj);
		}
		return ok;
	}
}
