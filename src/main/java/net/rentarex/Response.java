package net.rentarex;

/**
 * Result of one request: ok true carries payload, false carries statusCode and
 * statusMessage.
 */
public final class Response {
	public byte[] payload = null;
	/**
	 * Integer.MIN_VALUE stays when no status was set, as on success.
	 */
	public int statusCode = Integer.MIN_VALUE;
	public String statusMessage = "";
	    public final int requestId;
    public final boolean ok;

    public Response(int i, boolean isBinaryPayload) {
        this.requestId = i;
        this.ok = isBinaryPayload;
    }
}
