/*
 * BaseItem built from a text value, with one optional extra string.
 */
package app.model4;

public final class SimpleItem extends BaseItem {
	public SimpleItem(String text) {
		super(text);
	}

	public String extra = null;
}
