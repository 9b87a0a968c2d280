/*
 * Routes a click to an EquityConfirmFragment by a fixed action code: 0 closes its popup page; any
 * other code locks the fragment and retries through its parent screen.
 */
package app.order.ui2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
	public final int action;
	public final EquityConfirmFragment owner;

	public ActionClickListener(EquityConfirmFragment owner, int action) {
		this.action = action;
		this.owner = owner;
		return;
	}

	@Override
	public void onClick(View view) {
		final int action = this.action;

		switch (action) {
		case 0: {
			final EquityConfirmFragment owner = this.owner;
			owner.closePopupPage();
			break;
		}

		default: {
			final EquityConfirmFragment owner = this.owner;
			if (owner.parentScreen == null) break;

			owner.setLockedState(true);
			// parentScreen must implement Retryable, or this cast throws ClassCastException.
			Retryable caller = (Retryable) owner.parentScreen;
			caller.retry();
			break;
		}
		}
		return;
	}
}
