package response;

import app.protocol.MessageType;

/**
 * Reply to a cash transfer request with the server's transfer id ("-- [SEQ: n]" when it gave none).
 */
public class TransferResponse extends Response {
    /**
     * Starts empty, never null, until the reply's id is set.
     */
    public String transId = "";

    public TransferResponse(int id, MessageType type, boolean success) {
        super(id, type, success);
    }
}
