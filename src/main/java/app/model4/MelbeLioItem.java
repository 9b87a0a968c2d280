package app.model4;

/**
 * Request item of an order amendment; only a reply to such an item is delivered
 * (QuoteHandler.handleMessage, ORDER_AMENDMENT_RESPONSE).
 */
public final class MelbeLioItem extends BaseItem {
	public MelbeLioItem(String code) {
		super(code);
	}
}
