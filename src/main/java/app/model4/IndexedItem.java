/*
 * ModelBase with a second key and a position starting at Integer.MIN_VALUE.
 */
package app.model4;

public final class IndexedItem extends ModelBase {
	public String key2 = null;
	public int position = Integer.MIN_VALUE;
	
	public IndexedItem() {
	}
}
