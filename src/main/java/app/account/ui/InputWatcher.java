/*
 * Text watcher for the forgot-password form: on every text change it asks the screen to re-check
 * its errors with refreshErrors(false), whatever action code it holds, and the before and after
 * callbacks do nothing. SubmitClickListener calls refreshErrors(true) when a submitted field is
 * empty.
 */
package app.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputWatcher implements TextWatcher {
	public final int action;
	public final ForgotPasswordFragment screen;

	public InputWatcher(ForgotPasswordFragment screen, int action) {
		this.action = action;
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		ForgotPasswordFragment screen = this.screen;
		int action = this.action;
		switch (action) {
			case 0:
				screen.refreshErrors(false);
				break;
			case 1:
				screen.refreshErrors(false);
				break;
			default:
				screen.refreshErrors(false);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {}
}
