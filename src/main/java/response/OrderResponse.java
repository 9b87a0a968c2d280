package response;

import app.protocol.MessageType;

/**
 * Reply to an order request (new, amend, cancel) with the server's order id.
 */
public class OrderResponse extends Response {
    public String orderId;
    /**
     * Stays null unless set after construction; the constructor fills only orderId.
     */
    public String refOrderId = null;

    public OrderResponse(int id, MessageType type, String orderId, boolean success) {
        super(id, type, success);
        this.orderId = orderId;
    }
}
