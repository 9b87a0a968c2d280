/*
 * ViewItem that also carries a PriceRecord for detail display.
 */
package app.model4;

import app.enums.PageType;
import app.order.PriceRecord;

public final class DetailedViewItem extends ViewItem {
	public PriceRecord details;
	
	public DetailedViewItem(PageType source) {
		super(source);
	}
}
