/*
 * Session outcomes given to notifyListener; NONE means there is nothing to report.
 */
package app.session;

public enum SessionStatus {
    NONE,
    LOGIN_SUCCESS,
    LOGIN_OTP_NEED,
    LOGIN_FAIL,
    ERR_KICKOUT,
    ERR_DISCONNECT,
    ERR_TIMEOUT_RECV,
    ERR_INVALID_PACKET;

    SessionStatus() {
    }
}
