package response;

import app.data.Resource;
import app.protocol.MessageType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reply of the futures / stock-options trading server (G2ffPushProcessor) to a page's request. It is an
 * engine message, so MessageCenter.post hands it to the onLocalData of the pages of the request's
 * syncState / kind. The flag given to the constructor is the Entity success flag (deleted). It is a
 * trade-server result (Resource) as the equity channel's, which the pages of both take.
 */
public class Response extends Resource {
    /** The server's result code; for a failed order a sequence number -21..-16 (a warning to confirm). */
    public String resultCode = "";
    /** The server's message text. */
    public String error = "";
    /** The account the request was made for. */
    public String accountNo = null;
    /**
     * Unlike resultCode and error, which start empty, accountNo and serverTime start null, so
     * readers must check them before use.
     */
    public Date serverTime = null;

    public Response(int id, MessageType type, boolean success) {
        super(id, type, success);
    }

    /** The request's parameters (the symbols of a price / ticker subscription). */
    public final void setParams(ArrayList<String> params) {
        // Stored in order as the resource's links, so the first param is the one getSymbol later
        // returns.
        addAllLinks(params);
    }

    /** The first parameter of the request: the symbol a subscription reply is for, null when none. */
    public final String getSymbol() {
        return firstLink();
    }
}
