/*
 * Routes a button tap to its SelectorView: kind 0 calls onCancel, and any other kind passes the
 * tapped view to onItemTapped.
 */
package app.select;

import android.view.View;

// ===========================
// ButtonClickListener
// ===========================
final public class ButtonClickListener implements View.OnClickListener {

	public final int kind;
	public final SelectorView owner;

	// ---------------------////
	public ButtonClickListener( SelectorView owner, int kind ) {
		this.kind = kind;
		this.owner = owner;
	}

	// ---------------------////
	@Override
	public final void onClick( final View v ) {
		switch( kind ) {
			case 0: owner.onCancel(); break;
			default: owner.onItemTapped( v ); break;
		}
	}
};
