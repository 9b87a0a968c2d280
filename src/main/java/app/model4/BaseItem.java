package app.model4;

import app.enums.Exchange;
import app.enums.PageType;
import app.enums.ScreenMode;
import app.protocol.MessageType;
import app.trade.message.ActionType;
import app.text.StringUtils;

/**
 * Category, mode and status start as None rather than null.
 */
public class BaseItem extends ModelBase {
	public ActionType category = ActionType.None;
	public MessageType mode = MessageType.None;
	public String title = null;
	public String subtitle = null;
	public String description = null;
	
	public String code = null;
	public Exchange status = Exchange.None;
	
	public String label = null;
	
	public BaseItem(int source, PageType target, ScreenMode mode) {
		super(target, mode);
		this.index = source;
	}
	
	/**
	 * Null or blank codes become empty text, so text is never null here.
	 */
	public BaseItem(String code) {
		this.text = StringUtils.isBlank(code) ? "" : code;
	}
}
