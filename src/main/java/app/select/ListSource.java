/*
 * Binds an adapter to its SelectorView and column: index 0 is left, any other value is right.
 */
package app.select;

// =====================
// list source
// =====================
final public class ListSource {

	public final int index;
	public final SelectorView owner;

	public ListSource( SelectorView owner, int index ) {

		this.index = index;
		this.owner = owner;
	}
}
