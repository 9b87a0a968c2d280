package app.data;

/**
 * Result of an order cancel/amend, fund order or withdrawal request of the G2WS trade channel
 * (QuoteHandler.handleMessage): the order id of the reply, the side, and the OTP state of a
 * request that has to be confirmed by OTP first.
 */
public class QuoteData extends Resource {
    /** Order id the reply refers to (the request's title, or ORDER_ID of a fund order reply). */
    public String ipoCode = null;
    /** The request's label, handed back. */
    public String eipoTotalNum = null;
    /** Buy side: every SIDE but "S". */
    public boolean lotSize = false;
    /** The request must be confirmed by OTP before it is processed. */
    public boolean needsOtp = false;
    /** Why the request was not processed ("OTP" when an OTP is needed). */
    public String reason = null;

    /**
     * Fields keep their defaults (null, false) until a reply sets them.
     */
    public QuoteData(int id, boolean success) {
        super(id, success);
    }
}
