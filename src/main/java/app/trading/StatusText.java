package app.trading;

import java.util.Locale;

/**
 * Log names for the socket events a TradingClient receives and for the result codes it reports
 * to its listener.
 */
public final class StatusText {

    /**
     * Not instantiable; only the static lookups are used.
     */
    private StatusText() {
    }

    /** The 1-based event ids of websocket.ConnectionHandler. */
    public static String eventName(int eventType) {
        switch (eventType) {
            case 3:
                return "Open";
            case 4:
                return "Close";
            case 5:
                return "ConnectFail";
            case 6:
                return "InvalidConfig";
            case 7:
                return "Error";
            case 8:
                return "SendFail";
            default:
                // Unknown ids fall back to a generic name such as "Event2", so logging never fails
                // on an unlisted id. Locale.US keeps the digits ASCII.
                return String.format(Locale.US, "Event%d", eventType);
        }
    }

    /** The result codes passed to NetworkMgr.onLoginResult. */
    public static String describe(int result) {
        switch (result) {
            case 1:
                return "None";
            case 3:
                return "LoginSuccess";
            case 4:
                return "LoginNotSent";
            case 8:
                return "Disconnected";
            case 9:
                return "RequestTimeout";
            case 10:
                return "EmptyMessage";
            case 11:
                return "RequestNotSent";
            default:
                // Unlisted codes become, for example, "Result5".
                return String.format(Locale.US, "Result%d", result);
        }
    }
}
