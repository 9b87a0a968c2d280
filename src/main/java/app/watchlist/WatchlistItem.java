/*
 * A named watchlist entry with two attribute maps, where a null or empty name is stored as an
 * empty string. included starts true, and the cache loader drops entries that are still included
 * before delivery.
 */
package app.watchlist;

import java.util.HashMap;

import app.text.StringUtils;

public final class WatchlistItem {
	public final String name;
	public String subtitle;
	public String extra;
	public final HashMap attributes;
	public final HashMap extraAttributes;
	public boolean included;

	public WatchlistItem(final String value) {
		this.included = true;
		this.subtitle = null;
		this.extra = null;
		String string;
		if (StringUtils.isNullOrEmpty(value)) {
			string = "";
		} else {
			string = value;
		}
		this.name = string;
		this.attributes = new HashMap();
		this.extraAttributes = new HashMap();
	}
}
