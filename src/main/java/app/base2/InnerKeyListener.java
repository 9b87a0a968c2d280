/*
 * Handles hardware key releases for an InnerEditText. Enter notifies the owner's EditTextListener,
 * Delete removes one character before the cursor, and any key that has a character inserts it.
 * Every event, key presses included, is consumed by returning true.
 */
package app.base2;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class InnerKeyListener implements View.OnKeyListener {
	public final CustEditText.InnerEditText editText;

	public InnerKeyListener(CustEditText.InnerEditText custEditText) {
		this.editText = custEditText;
	}

	@Override
	public final boolean onKey(View view, int keyCode,
			KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			CustEditText.InnerEditText editText = this.editText;
			Editable text = editText.getEditableText();
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					EditTextUpdater bridge = editText.updater;
					if (bridge != null) {
						CustEditText owner = bridge.editText;
						if (keyCode >= 0) {
							EditTextListener listener = owner.listener;
							if (listener != null) {
								listener.onEditAction(owner.self);
							}
						}
					}
					// Enter only notifies the listener, the text is left untouched
					return true;
				case KeyEvent.KEYCODE_DEL:
					CustEditText.InnerEditText.onMobileKeyDelete(editText, text, 1, 0);
					break;
				default:
					char ch = (char) event.getUnicodeChar();
					// A key with no character, such as a modifier, ends here without reporting an
					// edit.
					if (ch == 0) {
						return true;
					}

					editText.applyInput(text, String.valueOf(ch), 1, false);
			}

			// Runs after every delete or insert, whether or not the text actually changed.
			editText.onTextEdited(editText.getEditableText());
		}

		return true;
	}
}
