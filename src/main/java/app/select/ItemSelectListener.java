/*
 * Handles taps in the right list. The position goes to selectRight, then refreshAdapters asks both
 * adapters to rebind their rows.
 */
package app.select;

import android.view.View;
import android.widget.AdapterView;

// ===========================
// ItemSelectListener
// ===========================
final public class ItemSelectListener implements AdapterView.OnItemClickListener {

	public final SelectorView owner;

	// ---------------------////
	public ItemSelectListener( SelectorView owner ) {
		this.owner = owner;
	}

	// ---------------------////
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

		owner.selectRight( position );
		owner.refreshAdapters();
	}
};
