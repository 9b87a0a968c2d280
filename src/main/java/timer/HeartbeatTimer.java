package timer;

import app.quote2.StreamSession;

/**
 * Heartbeat timer of a stream session (LoginRetryTask gives each new CCOG stream one of 30
 * seconds). The stream it calls back is set after construction and cleared when the timer is
 * replaced, so a discarded timer cannot reach its old stream.
 */
public final class HeartbeatTimer {



    public StreamSession callback = null;

    /**
     * Neither argument is stored; callback has to be set after construction.
     */
    public HeartbeatTimer(int intervalSeconds, boolean repeat) {
    }
}
