/*
 * Item model that adds category, message mode, titles, code, exchange status, label and request
 * context strings to ModelBase, each starting as None or null.
 */
package app.model4;

import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.protocol.MessageType;
import app.trade.message.ActionType;
import app.text.StringUtils;

public class BaseItem extends ModelBase {
	public ActionType category = ActionType.None;
	public MessageType mode = MessageType.None;
	public String title = null;
	public String subtitle = null;
	public String description = null;
	
	public String code = null;
	public Exchange status = Exchange.None;
	
	public String label = null;
	
	/**
	 * The int argument is stored in index.
	 */
	public BaseItem(int source, PageType target, ScreenMode mode) {
		super(target, mode);
		this.index = source;
	}
	
	/**
	 * Uses the no-argument ModelBase constructor, so source and type stay None; a blank code is
	 * stored as "" in text.
	 */
	public BaseItem(String code) {
		this.text = StringUtils.isBlank(code) ? "" : code;
	}

	/** Values a page may put on a request; the reply hands them back (QuoteHandler). */
	public String accountNumber = null;

	public String accountName = null;

	public String accountType = null;

	public String userTag = null;

	public String userData = null;

	public String userExtra = null;

	public String requestTag = null;

	public String market = null;

	public String product = null;
}
