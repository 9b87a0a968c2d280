/*
 * Abstract SelectorView built with a null argument, leaving binding, listing and selecting
 * CodedText items to subclasses.
 */
package app.tlog;

import app.keys.CodedText;
import app.select.SelectorView;

import java.util.ArrayList;

public abstract class ItemListBase extends SelectorView {

	protected ItemListBase() {
		super(null);
	}
	public abstract void bindItem(final CodedText value);
	public abstract void setItems(final ArrayList<CodedText> value);
	public abstract void selectItem(final int index);
}
