package app.request;

import app.model4.BaseItem;

/**
 * Descriptor sent with a futures/options request (BasePageFragment.dispatchSubEvent): the account
 * is the code, and the symbols the request is about are kept in items, so a reply can be matched
 * to them.
 */
public class RequestContext extends BaseItem {
	public RequestContext(String account) {
		super(account);
	}

	/**
	 * Each symbol added here is one that a reply may be matched against. The account stays the
	 * code.
	 */
	public final void add(String symbol) {
		items.add(symbol);
	}
}
