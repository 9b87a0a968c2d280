/*
 * Base record for the item types: key, value, text, page source, screen mode, counters, a creation
 * timestamp and a list of strings. The list itself is final; setItems replaces its contents under
 * the list's lock, and setItem wraps a single value for it. Equality and hash depend only on
 * source and type.
 */
package app.model4;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.enums.PageType;
import app.enums.ScreenMode;
import app.layout.DateUtils;
import app.text.StringUtils;

public class ModelBase {
	public final ArrayList<String> items;
	public String key = null;
	
	public String value = null;
	public boolean enabled = false;
	
	public String text = null;
	
	public PageType source = PageType.None;
	public ScreenMode type = ScreenMode.None;
	
	public int priority = 1;
	public int index = 0;
	public int version = 0;
	
	public int count = 0;
	public int flags = 0;
	
	public Date timestamp = DateUtils.now();
	
	public Object tag = null;
	
	/**
	 * The sending page's id; below zero until set, so dispatchEvent fills in the page's own.
	 */
	public int sourceId = Integer.MIN_VALUE;
	
	public ModelBase() {
		this.items = new ArrayList<>();
	}
	
	public ModelBase(PageType source) {
		this.items = new ArrayList<>();
		this.source = source;
	}
	
	/**
	 * A non-blank code becomes the only list entry, and type is fixed to Phone.
	 */
	public ModelBase(PageType source, String code) {
		this.items = new ArrayList<>();
		this.source = source;
		this.type = ScreenMode.Phone;
		if(!StringUtils.isBlank(code))
			setItem(code);
	}
	
	public ModelBase(PageType source, ScreenMode mode) {
		this.items = new ArrayList<>();
		this.source = source;
		this.type = mode;
	}
	
	public final void setItem(final String macAddress) {
		if (StringUtils.isBlank(macAddress)) return;
		ArrayList<String> cloned = new ArrayList<>();
		cloned.add(macAddress);
		setItems(cloned);
	}
	
	/**
	 * Clears and then copies under the list's lock; a null or empty argument leaves the list
	 * empty, and the entries are copied rather than the caller's list being kept.
	 */
	public final void setItems(ArrayList<String> clone) {
		synchronized (this.items) {
			if(this.items.size() > 0) {
				this.items.clear();
			}
			if(null != clone && clone.size() > 0) {
				this.items.addAll(clone);
			}
		}
	}
	
	
	
	public final String getFirstItem() {
		String mac = this.items.size() > 0 ? items.get(0) : null;
		if (mac == null) {
			mac = "";
		}
		return mac;
	}
	
	/**
	 * Returns the entry only when exactly one exists, so with two entries this gives "" where
	 * getFirstItem gives the first.
	 */
	public final String getDescription() {
		String mac = this.items.size() == 1 ? items.get(0) : null;
		if (mac == null) {
			mac = "";
		}
		return mac;
	}
	
	/**
	 * hashCode is overridden alongside this equals and uses the same fields.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(source, type);
	}
	
	/**
	 * Two items with the same source and type are equal, whatever their other fields hold.
	 */
	@Override
	public final boolean equals(Object o) {
		return (o instanceof ModelBase
				&& ((ModelBase)o).source.equals(source)
				&& ((ModelBase)o).type.equals(type));
	}
}
