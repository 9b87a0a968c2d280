package app.model3;

/**
 * An order request a page hands to its holder (BasePageFragment.sendItemRequest, which sends it
 * as request type 37 through PageListener.onOrderRequest). The holder reads it; the page only
 * passes it on.
 */
public class RequestModel {
}
