/*
 * Handles taps in the left list. The tapped position always goes to selectLeft first, and the mode
 * then decides what else happens.
 */
package app.select;

import android.view.View;
import android.widget.AdapterView;

// ===========================
// ItemClickListener
// ===========================
final public class ItemClickListener implements AdapterView.OnItemClickListener {

	public final SelectorView owner;
	public final Mode mode;

	// ---------------------////
	public ItemClickListener( SelectorView owner, Mode mode ) {
		this.owner = owner;
		this.mode = mode;
	}

	// ---------------------////
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

		owner.selectLeft( position );

		// In Double mode, refreshAdapters makes both columns rebind. In Single mode, the tapped
		// row view also goes to onItemTapped. In None mode, nothing follows the selection.
		switch( mode ) {
			case Double:
				owner.refreshAdapters();
				break;

			case None:
				break;

			case Single:
				owner.onItemTapped( view );
				break;
		}
	}
};
