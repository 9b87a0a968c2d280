package response;

import app.protocol.MessageType;

/**
 * Reply about one reference item (a transfer, a bank or an order); the reference fields are the
 * request's (request.DetailRequest).
 */
public class DetailResponse extends Response {
    public String refId = "";
    public String refName = "";
    public String refType = "";
    public String refValue = "";
    public double refAmount = Double.NaN;
    public String refNote = "";
    /**
     * Has no DetailRequest counterpart, so copying the request's fields leaves it at its empty
     * default.
     */
    public String refExtra = "";

    public DetailResponse(int id, MessageType type, boolean success) {
        super(id, type, success);
    }
}
