/*
 * BaseItem built with a null code, adding empty code2 and name strings.
 */
package app.model4;

public final class NoteItem extends BaseItem {
	public String code2;
	public String name = "";
	
	public NoteItem() {
		super(null);
		code2 = "";
	}
}
