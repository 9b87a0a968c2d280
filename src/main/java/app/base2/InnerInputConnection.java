/*
 * Routes input-method input into a CustEditText.InnerEditText. Committed text, deletes and key
 * releases go through the edit text's applyInput or onMobileKeyDelete, and onTextEdited is called
 * only when those report a change. Composing text is applied with the composing argument true and
 * is not reported at that point. finishComposingText sets composingFinished, and the next
 * endBatchEdit reports that edit once and clears the flag. Methods that are not overridden with
 * custom logic defer to BaseInputConnection, which works on the same Editable through getEditable.
 */
package app.base2;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class InnerInputConnection
extends BaseInputConnection {
	public final CustEditText.InnerEditText editText;

	public InnerInputConnection(CustEditText.InnerEditText _editText, View targetView) {
		// The true argument marks this as a full editor, so the input method may read and change
		// the whole text.
		super(targetView, true);
		this.editText = _editText;
	}

	@Override
	public final boolean beginBatchEdit() {
		return super.beginBatchEdit();
	}

	@Override
	public final boolean clearMetaKeyStates(int states) {
		return super.clearMetaKeyStates(states);
	}

	@Override
	public final boolean commitCompletion(CompletionInfo text) {
		return super.commitCompletion(text);
	}

	@Override
	public final boolean commitCorrection(CorrectionInfo correctionInfo) {
		return super.commitCorrection(correctionInfo);
	}

	/**
	 * Returns true even when applyInput reports no change; the edit is reported only when it does
	 * change.
	 */
	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		CustEditText.InnerEditText editText = this.editText;
		Editable editable = editText.getEditableText();
		if (editText.applyInput(editable, text, newCursorPosition, false)) {
			editText.onTextEdited(editText.getEditableText());
		}
		return true;
	}

	@Override
	public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
		CustEditText.InnerEditText editText = this.editText;
		// The edit is reported only when the delete says it changed the text.
		if (CustEditText.InnerEditText.onMobileKeyDelete(editText, editText.getEditableText(), beforeLength, afterLength)) {
			editText.onTextEdited(editText.getEditableText());
		}
		return true;
	}

	/**
	 * The composing edit is reported before its flag is cleared, so it is reported exactly once
	 * per finished composition.
	 */
	@Override
	public final boolean endBatchEdit() {
		boolean res = super.endBatchEdit();
		CustEditText.InnerEditText editText = this.editText;
		if (editText.batchEditPending) {
			editText.batchEditPending = false;
		}

		if (editText.composingFinished) {
			editText.onTextEdited(editText.getEditableText());
			editText.composingFinished = false;
		}

		return res;
	}

	/**
	 * Only marks the composition as finished; the report waits for endBatchEdit.
	 */
	@Override
	public final boolean finishComposingText() {
		boolean res = super.finishComposingText();
		editText.composingFinished = true;
		return res;
	}

	@Override
	public final int getCursorCapsMode(int reqModes) {
		return super.getCursorCapsMode(reqModes);
	}

	/**
	 * Hands back the view's own Editable, so the inherited selection, cursor and composing-region
	 * methods change the same text.
	 */
	@Override
	public final Editable getEditable() {
		return editText.getEditableText();
	}

	/**
	 * Returns a new ExtractedText that the view's extractText fills.
	 */
	@Override
	public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		ExtractedText text = new ExtractedText();
		editText.extractText(request, text);
		return text;
	}

	@Override
	public final CharSequence getSelectedText(int flags) {
		return super.getSelectedText(flags);
	}

	@Override
	public final CharSequence getTextAfterCursor(int n, int flags) {
		return super.getTextAfterCursor(n, flags);
	}

	@Override
	public final CharSequence getTextBeforeCursor(int n, int flags) {
		return super.getTextBeforeCursor(n, flags);
	}

	@Override
	public final boolean performContextMenuAction(int id) {
		return super.performContextMenuAction(id);
	}

	@Override
	public final boolean performEditorAction(int actionCode) {
		return super.performEditorAction(actionCode);
	}

	@Override
	public final boolean performPrivateCommand(String action, Bundle data) {
		return super.performPrivateCommand(action, data);
	}

	@Override
	public final boolean reportFullscreenMode(boolean enabled) {
		return super.reportFullscreenMode(enabled);
	}

	@Override
	public final boolean requestCursorUpdates(int cursorUpdateMode) {
		return super.requestCursorUpdates(cursorUpdateMode);
	}

	/**
	 * Only ACTION_UP changes anything. Every other action is consumed with true and no effect, and
	 * the method returns true for every event.
	 */
	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		char ch = (char) event.getUnicodeChar();
		if (action != KeyEvent.ACTION_UP) {
			return true;
		}

		CustEditText.InnerEditText editText = this.editText;
		boolean isHandled = false;
		switch (keyCode) {
			// Enter only notifies the owner's EditTextListener with owner.self; the text is not
			// changed and no edit is reported.
			case KeyEvent.KEYCODE_ENTER: {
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
			}
			break;
			// Forward delete removes one character after the cursor, and the delete key below
			// removes one before it.
			case KeyEvent.KEYCODE_FORWARD_DEL:

				isHandled = CustEditText.InnerEditText.onMobileKeyDelete(editText, editText.getEditableText(), 0, 1);
				break;
			case KeyEvent.KEYCODE_DEL:
				isHandled = CustEditText.InnerEditText.onMobileKeyDelete(editText, editText.getEditableText(), 1, 0);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				Editable editable = editText.getEditableText();
				if (editable != null) {
					ActionMode mode = editText.actionMode;
					// Any open text-selection action mode is finished before the cursor moves.
					if (mode != null) {
						mode.finish();
					}


					// KEYCODE_DPAD_RIGHT moves one step right; the other key
					// moves one step left. With the selection end at 0, moving left stays at 0.
					// With the end at length, moving right stays at length.
					int i = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
					int j = i != 0 ? 1 : -1;
					// Any selection collapses to a caret. For example, with the selection end at 3
					// in a 5-character text, right moves it to 4 and left moves it to 2.
					int newPos = Selection.getSelectionEnd(editable) + j;
					if (newPos < 0) {
						newPos = 0;
					} else {
						int length = editable.length();
						if (newPos > length) {
							newPos = length;
						}
					}

					Selection.setSelection(editable, newPos, newPos);
				}
			}
			break;
			default:
				// Keys with no character, for which getUnicodeChar gives 0, are consumed without
				// editing.
				if (ch == '\0') {
					return true;
				}

				isHandled = editText.applyInput(editText.getEditableText(), String.valueOf(ch), 1, false);
		}
		if (isHandled) {
			editText.onTextEdited(editText.getEditableText());
		}

		return true;
	}

	@Override
	public final boolean setComposingRegion(int start, int end) {
		return super.setComposingRegion(start, end);
	}

	/**
	 * The composing flag true is passed to applyInput, and its result is not reported; the edit is
	 * reported when composing finishes and the batch ends.
	 */
	@Override
	public final boolean setComposingText(CharSequence text, int newCursorPosition) {
		CustEditText.InnerEditText editText = this.editText;
		Editable editable = editText.getEditableText();
		editText.applyInput(editable, text, newCursorPosition, true);
		return true;
	}

	@Override
	public final boolean setSelection(int start, int end) {
		return super.setSelection(start, end);
	}
}
