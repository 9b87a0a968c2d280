/*
 * Keeps the owning InnerEditText's actionMode field pointing at the live ActionMode: it is set
 * when the mode is created and cleared when the mode is destroyed, so other handlers can finish
 * it. The mode is always allowed to start, and menu item clicks are left unhandled.
 */
package app.base2;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class InnerActionModeCallback
		implements ActionMode.Callback {
	public final CustEditText.InnerEditText editText;

	public InnerActionModeCallback(CustEditText.InnerEditText custEditText) {
		this.editText = custEditText;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode,
			MenuItem item) {
		return false;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		editText.actionMode = actionMode;
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		editText.actionMode = null;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode,
			Menu menu) {
		return true;
	}
}
